/*
 * Checks the player screen's two sources. One is an ID extra from a speech card. The other is the
 * Live tile, which reads LiveLink/Link and then plays that YouTube id, loads a facebook.com link
 * in a separate web view, or shows a toast and closes when no link is stored. It also checks that
 * the player follows a changed live id and that the two buttons open a chat link and close the
 * screen. readyPlayer signals the player page as ready and returns its last JavaScript call.
 */
package com.allavia.naeemispc;

import static com.allavia.naeemispc.TestSupport.find;
import static com.allavia.naeemispc.TestSupport.idle;
import static com.allavia.naeemispc.TestSupport.nextStartedActivity;
import static com.allavia.naeemispc.TestSupport.open;
import static com.allavia.naeemispc.TestSupport.readyPlayer;
import static com.allavia.naeemispc.TestSupport.tapTile;
import static com.allavia.naeemispc.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.allavia.naeemispc.Activities.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void speechIdIsLoadedIntoThePlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("ID", "idA");
        VideoPlayerActivity player = open(VideoPlayerActivity.class, intent);
        assertEquals(View.VISIBLE, player.findViewById(R.id.web_view).getVisibility());
        // The video id reaches the page only after the ready signal, through a loadVideo call with
        // a start position of 0.0.
        assertEquals("javascript:loadVideo('idA',0.0)", readyPlayer(player.findViewById(R.id.web_view)));
        // Once the player is ready, the progress view must be gone.
        assertEquals(View.GONE, player.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void liveTilePlaysTheStoredYoutubeIdAndFollowsItsChanges() {
        write("LiveLink/Link", "liveId");
        // tapTile(1) starts the player without an ID extra, so the id has to come from
        // LiveLink/Link.
        VideoPlayerActivity player = open(VideoPlayerActivity.class, tapTile(1));
        View playerView = player.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, playerView.getVisibility());
        assertEquals("javascript:loadVideo('liveId',0.0)", readyPlayer(playerView));

        // There is no second readyPlayer call: the activity keeps listening to LiveLink/Link and
        // loads the new id into the player that is already ready.
        write("LiveLink/Link", "nextId");
        assertEquals("javascript:loadVideo('nextId',0.0)", shadowOf(find(playerView, WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void liveFacebookLinkLoadsInTheWebViewShownOnceFinished() {
        write("LiveLink/Link", "https://www.facebook.com/a/live");
        VideoPlayerActivity player = open(VideoPlayerActivity.class, tapTile(1));
        WebView facebook = player.findViewById(R.id.facebook_live);
        // A facebook.com link goes to facebook_live. Both that view and the YouTube view stay
        // hidden until the page has finished loading.
        assertEquals("https://www.facebook.com/a/live", shadowOf(facebook).getLastLoadedUrl());
        assertEquals(View.GONE, facebook.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.web_view).getVisibility());

        // onPageFinished is called by hand, as the web view client would call it, and only then
        // must the Facebook view show and the progress view hide.
        shadowOf(facebook).getWebViewClient().onPageFinished(facebook, "https://www.facebook.com/a/live");
        assertEquals(View.VISIBLE, facebook.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void liveWithoutLinkToastsAndCloses() {
        // This test writes nothing to LiveLink/Link, so the no-link path must show the toast and
        // finish the activity.
        VideoPlayerActivity player = open(VideoPlayerActivity.class, tapTile(1));
        assertEquals("No live video", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void developerButtonViewsChatLinkAndBackButtonCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("ID", "idA");
        VideoPlayerActivity player = open(VideoPlayerActivity.class, intent);
        player.findViewById(R.id.dev_btn).performClick();
        Intent chat = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://wa.me/15555550100", chat.getDataString());

        // back_btn is an on-screen button, separate from the system back key, and its click must
        // finish the activity.
        player.findViewById(R.id.back_btn).performClick();
        assertTrue(player.isFinishing());
    }
}
