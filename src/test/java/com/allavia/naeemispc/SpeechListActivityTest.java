/*
 * Checks the speech list against three speeches written under "Videos" before each test. It covers
 * ordering, category filtering, search, sharing, opening the player and the up arrow. Screens are
 * reached through menu tiles or the search entry, and each search waits for a filter that runs on
 * another thread. The tests read recyclerListView directly and read the private searchView field
 * by reflection.
 */
package com.allavia.naeemispc;

import static com.allavia.naeemispc.TestSupport.idle;
import static com.allavia.naeemispc.TestSupport.nextStartedActivity;
import static com.allavia.naeemispc.TestSupport.open;
import static com.allavia.naeemispc.TestSupport.tapTile;
import static com.allavia.naeemispc.TestSupport.write;
import static com.allavia.naeemispc.TestSupport.writeSpeech;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allavia.naeemispc.Activities.MainActivity;
import com.allavia.naeemispc.Activities.SpeechListActivity;
import com.allavia.naeemispc.Activities.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechListActivityTest {

    @Before
    public void fillDatabase() {
        // The expected order Talk 12, Talk 3, Opening shows that the list sorts by the digits in
        // each title, putting 12 ahead of 3 and the title without digits last, rather than by key
        // or insertion order.
        writeSpeech("a", "idA", "Talk 3", "The third talk", "Khandanam");
        // The "..." description is the short one that card 0 must hide, while "The third talk" on
        // card 1 stays visible.
        writeSpeech("b", "idB", "Talk 12", "...", "Madhu Rasool");
        writeSpeech("c", "idC", "Opening", "Opening words", "Khandanam");
    }

    private static View card(SpeechListActivity list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // use positions only after open or search has idled the looper.
        return list.recyclerListView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(SpeechListActivity list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.recyclerListView.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) card(list, i).findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    /** Types text into the list's search field and waits for the filter's worker thread. */
    private static void search(SpeechListActivity list, String text, int expectedCount) throws InterruptedException {
        // searchView is private, so it is read by reflection, and the string must match the
        // activity's field name.
        SearchView searchView = ReflectionHelpers.getField(list, "searchView");
        searchView.setQuery(text, false);
        RecyclerView.Adapter<?> adapter = list.recyclerListView.getAdapter();
        // Polls up to 500 times at 10 ms each, about five seconds, until the adapter count
        // matches. Each idle() runs whatever the filter posted to the main looper. If the count
        // never matches, the loop simply ends and the assertions that follow fail.
        for (int i = 0; i < 500 && adapter.getItemCount() != expectedCount; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
    }

    @Test
    public void allSpeechesAreSortedByTitleDigitsWithShortDescriptionsHidden() {
        SpeechListActivity list = open(SpeechListActivity.class, tapTile(0));
        assertEquals(Arrays.asList("Talk 12", "Talk 3", "Opening"), titles(list));
        assertEquals(View.GONE, card(list, 0).findViewById(R.id.description_text).getVisibility());
        assertEquals(View.VISIBLE, card(list, 1).findViewById(R.id.description_text).getVisibility());
        // The latest dialog, shown while loading, must be dismissed once the data has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, list.findViewById(R.id.load_all_speech).getVisibility());
        assertTrue(list.getSupportActionBar().isShowing());
    }

    @Test
    public void emptyListEndsLoading() {
        // Writing null removes "Videos", so this checks that an empty result still ends loading
        // and shows the action bar.
        write("Videos", null);
        SpeechListActivity list = open(SpeechListActivity.class, tapTile(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(list.getSupportActionBar().isShowing());
    }

    @Test
    public void categoryTileListsOnlyThatCategory() {
        // This extra Khandanam speech has the largest digits in its title and so sorts first.
        // "Talk 12", which belongs to Madhu Rasool, must not appear.
        writeSpeech("d", "idD", "Talk 2023-05-12 no 315", "Dated talk", "Khandanam");
        SpeechListActivity list = open(SpeechListActivity.class, tapTile(6));
        assertEquals(Arrays.asList("Talk 2023-05-12 no 315", "Talk 3", "Opening"), titles(list));
        // The action bar title is the category that the tile passed as FROM.
        assertEquals("Khandanam", list.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void searchEntryOpensTheFieldAndFiltersByTitleIgnoringCase() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_entry).performClick();
        SpeechListActivity list = open(SpeechListActivity.class, nextStartedActivity());
        SearchView searchView = ReflectionHelpers.getField(list, "searchView");
        // When the list is reached from the search entry, the search field must already be
        // expanded.
        assertFalse(searchView.isIconified());

        // Upper-case "TALK" matches "Talk 12" and "Talk 3", which shows that matching ignores
        // case. The empty query then brings back all three speeches in the sorted order.
        search(list, "TALK", 2);
        assertEquals(Arrays.asList("Talk 12", "Talk 3"), titles(list));
        search(list, "", 3);
        assertEquals(Arrays.asList("Talk 12", "Talk 3", "Opening"), titles(list));
    }

    @Test
    public void menuSearchFiltersTheListAndShowsItsDescriptions() throws InterruptedException {
        SpeechListActivity list = open(SpeechListActivity.class, tapTile(0));
        search(list, "open", 1);
        assertEquals(Arrays.asList("Opening"), titles(list));
        // The description of "Opening" is long enough to show, and it stays visible in the
        // filtered list.
        assertEquals(View.VISIBLE, card(list, 0).findViewById(R.id.description_text).getVisibility());
    }

    @Test
    public void shareButtonSendsTitleAndShortLink() {
        SpeechListActivity list = open(SpeechListActivity.class, tapTile(0));
        // Card 0 is "Talk 12" with id idB, so the shared text must contain that id's youtu.be
        // link.
        card(list, 0).findViewById(R.id.share_btn).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the title, followed by a line naming the speaker.
        assertTrue(text.startsWith("Talk 12\nSpeech by Dr. Sample Speaker"));
        assertTrue(text.contains("https://youtu.be/idB"));
    }

    @Test
    public void tappedCardOpensThePlayerWithItsId() {
        SpeechListActivity list = open(SpeechListActivity.class, tapTile(0));
        // Card 1 is "Talk 3", so the player must receive idA in its ID extra.
        card(list, 1).performClick();
        Intent player = nextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("idA", player.getStringExtra("ID"));
    }

    @Test
    public void upArrowClosesTheList() {
        SpeechListActivity list = open(SpeechListActivity.class, tapTile(0));
        // android.R.id.home is the action bar's up arrow, and handling it must finish the list.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }
}
