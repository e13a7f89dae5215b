/*
 * Checks the feedback form. A valid submit writes exactly one entry and closes the form. An empty
 * name is refused without a write. A shared plain-text link resolves to this activity and fills
 * the message.
 */
package com.allavia.naeemispc;

import static com.allavia.naeemispc.TestSupport.open;
import static com.allavia.naeemispc.TestSupport.read;
import static com.allavia.naeemispc.TestSupport.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.allavia.naeemispc.Activities.FeedBackSenderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedBackSenderActivityTest {

    /**
     * Clicks the real submit_btn, so the layout's wiring of that button to submit is exercised
     * along with the handler itself.
     */
    private static void fill(FeedBackSenderActivity form, String name, String message) {
        ((EditText) form.findViewById(R.id.name_input)).setText(name);
        ((EditText) form.findViewById(R.id.message_input)).setText(message);
        form.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void submitStoresOneEntryAndCloses() {
        FeedBackSenderActivity form = open(FeedBackSenderActivity.class, tapTile(9));
        fill(form, "Amina", "Please add more talks");
        // "Feedback" is read back as a map of pushed keys to entries. A single submit must leave
        // exactly one key, whose value holds the name and the message.
        Map<?, ?> entries = read("Feedback").getValue(Map.class);
        assertEquals(1, entries.size());
        Map<?, ?> entry = (Map<?, ?>) entries.values().iterator().next();
        assertEquals("Amina", entry.get("name"));
        assertEquals("Please add more talks", entry.get("message"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyNameIsRefusedAndNothingStored() {
        FeedBackSenderActivity form = open(FeedBackSenderActivity.class, tapTile(9));
        fill(form, "", "Please add more talks");
        assertNotNull(((EditText) form.findViewById(R.id.name_input)).getError());
        // exists() being false shows that submit returned before writing anything, rather than
        // storing an empty entry.
        assertFalse(read("Feedback").exists());
        assertFalse(form.isFinishing());
    }

    @Test
    public void sharedTextLandsInTheMessageField() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/idA");
        // Resolving the share first proves that plain-text sends are routed to this activity,
        // before the test opens it directly with the same intent.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertEquals(FeedBackSenderActivity.class.getName(), target.activityInfo.name);

        FeedBackSenderActivity form = open(FeedBackSenderActivity.class, share);
        assertEquals("https://youtu.be/idA", ((EditText) form.findViewById(R.id.message_input)).getText().toString());
    }
}
