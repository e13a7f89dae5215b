/*
 * Checks that picking a category opens the speech list for that category. The category screen is
 * reached through menu tile 7, as a user would reach it.
 */
package com.allavia.naeemispc;

import static com.allavia.naeemispc.TestSupport.nextStartedActivity;
import static com.allavia.naeemispc.TestSupport.open;
import static com.allavia.naeemispc.TestSupport.tapItem;
import static com.allavia.naeemispc.TestSupport.tapTile;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.allavia.naeemispc.Activities.CategoryActivity;
import com.allavia.naeemispc.Activities.SpeechListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void tappedCategoryOpensItsList() {
        CategoryActivity categories = open(CategoryActivity.class, tapTile(7));
        // Item 1 must be "Madhu Rasool", so this test pins the order of the category entries as
        // well as the FROM extra that is handed on.
        tapItem(categories, 1);
        Intent speech = nextStartedActivity();
        assertEquals(SpeechListActivity.class.getName(), speech.getComponent().getClassName());
        assertEquals("Madhu Rasool", speech.getStringExtra("FROM"));
    }
}
