/*
 * Shows a list of categories. Tapping one starts SpeechListActivity with the "FROM" extra set to
 * the tapped entry's text, which is the same extra key that MainActivity's search entry sets to
 * "search".
 */
package com.allavia.naeemispc.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.allavia.naeemispc.R;

/**
 * Lists the categories of R.array.categories; a tapped one opens SpeechListActivity for it.
 */
public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ListView categoryList = findViewById(R.id.category_list);
        // No adapter is set in this code, so the list's entries are expected to come from the
        // layout. The tapped item is cast to String, so each entry has to be a string or the cast
        // throws.
        categoryList.setOnItemClickListener((parent, view, position, id) -> {
            Intent speech = new Intent(CategoryActivity.this, SpeechListActivity.class);
            speech.putExtra("FROM", (String) parent.getItemAtPosition(position));
            startActivity(speech);
        });
    }
}
