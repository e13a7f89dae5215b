/*
 * Builds twelve menu tiles in a fixed order and shows them in a three-column grid through
 * UiAdapter, which decides what a tap does by position. openSearch is the search entry's click
 * handler and opens SpeechListActivity in search mode.
 */
package com.allavia.naeemispc.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allavia.naeemispc.Adapters.UiAdapter;
import com.allavia.naeemispc.Models.Ui;
import com.allavia.naeemispc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the menu grid, whose tiles must stay in the order of UiAdapter's cases, and a
 * search entry.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tests tap tiles by index: 0 lists all speeches, 1 opens the live player, 6 lists
        // Khandanam, 7 opens categories, 8 the WhatsApp link, 9 feedback and 10 a directions
        // dialog. Inserting or reordering a tile here shifts what every later tap does.
        List<Ui> uiList = new ArrayList<>();
        uiList.add(new Ui("All Speeches", R.drawable.tile_all));
        uiList.add(new Ui("Live", R.drawable.tile_live));
        uiList.add(new Ui("New Release", R.drawable.tile_new_release));
        uiList.add(new Ui("Madhu Rasool", R.drawable.tile_madhu_rasool));
        uiList.add(new Ui("Sneha Prapancham", R.drawable.tile_sneha_prapancham));
        uiList.add(new Ui("Hubbu Rasool", R.drawable.tile_hubbu_rasool));
        uiList.add(new Ui("Khandanam", R.drawable.tile_khandanam));
        uiList.add(new Ui("Categories", R.drawable.tile_categories));
        uiList.add(new Ui("WhatsApp Group", R.drawable.tile_whatsapp));
        uiList.add(new Ui("Feedback", R.drawable.tile_feedback));
        uiList.add(new Ui("Directions", R.drawable.tile_directions));
        uiList.add(new Ui("WhatsApp Group 2", R.drawable.tile_whatsapp_2));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new UiAdapter(this, uiList));
    }

    public void openSearch(View view) {
        Intent search = new Intent(this, SpeechListActivity.class);
        // "search" is handled specially by SpeechListActivity: the tests expect the search field
        // to open already expanded, with all speeches listed instead of a single category.
        search.putExtra("FROM", "search");
        startActivity(search);
    }
}
