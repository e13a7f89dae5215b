package com.allavia.naeemispc.Models;

/**
 * One child of the "Videos" node, mapped by the database: the YouTube video id, title and
 * description.
 */
public class Speech {
    private String id, title, description;

    public Speech() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
