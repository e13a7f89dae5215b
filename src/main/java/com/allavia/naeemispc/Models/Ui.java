package com.allavia.naeemispc.Models;

/**
 * One tile of the main menu grid: its title and the drawable shown above it.
 */
public class Ui {
    private String title;
    private int image;

    public Ui(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
