/*
 * Checks the order of the launcher's tiles and two tiles that act in place. The WhatsApp tile
 * views a wa.me link. The Directions tile opens a dialog whose positive button views YouTube,
 * while its neutral button only dismisses it.
 */
package com.allavia.naeemispc;

import static com.allavia.naeemispc.TestSupport.idle;
import static com.allavia.naeemispc.TestSupport.nextStartedActivity;
import static com.allavia.naeemispc.TestSupport.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.allavia.naeemispc.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTwelveTilesInTheOrderOfTheCases() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Lets the grid lay out its rows. findViewHolderForAdapterPosition returns null for
        // positions that are not laid out, so the loop needs every tile to have a holder.
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView title = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            titles.add(title.getText().toString());
        }
        assertEquals(Arrays.asList("All Speeches", "Live", "New Release", "Madhu Rasool", "Sneha Prapancham",
                "Hubbu Rasool", "Khandanam", "Categories", "WhatsApp Group", "Feedback", "Directions",
                "WhatsApp Group 2"), titles);
    }

    @Test
    public void whatsAppTileViewsItsLink() {
        Intent view = tapTile(8);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the prefix up to text= is checked, so the message text that follows can change
        // without breaking the test.
        assertTrue(view.getDataString().startsWith("https://wa.me/10000000001?text="));
    }

    @Test
    public void directionsDialogOpensYoutubeAndCancelOnlyDismisses() {
        // A null result shows that the Directions tap started no activity and showed the dialog
        // instead.
        assertNull(tapTile(10));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Directions:", title.getText().toString());

        // The neutral button dismisses the dialog, and afterwards no activity may have been
        // queued.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(nextStartedActivity());

        // The second tap builds a new main screen and dialog, so the positive button is tested on
        // a dialog that is still showing.
        tapTile(10);
        Dialog again = ShadowDialog.getLatestDialog();
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent youtube = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com", youtube.getDataString());
    }
}
