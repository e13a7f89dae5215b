package com.allavia.naeemispc;

import static com.allavia.naeemispc.TestSupport.find;
import static com.allavia.naeemispc.TestSupport.idle;
import static com.allavia.naeemispc.TestSupport.nextStartedActivity;
import static com.allavia.naeemispc.TestSupport.open;
import static com.allavia.naeemispc.TestSupport.readyPlayer;
import static com.allavia.naeemispc.TestSupport.tapItem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allavia.naeemispc.Activities.MainActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here; no test. It launches the launcher activity
 * (the stand-in database reads the file that -Dfirebase.database.file names) and prints what the
 * screen shows. Then, in turn, each step of -Dtap (comma-separated): a number taps that item of
 * the screen's grid or list, an id name (such as share_btn) clicks that view, name=text types
 * into that field ("search" is the list's search field); each screen reached is printed too.
 * Where the YouTube player shows, the host plays its page's part: it signals the player ready
 * and prints what the player asked the page to do.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        show(screen);
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("\n> " + step);
            if (step.matches("\\d+")) {
                tapItem(screen, Integer.parseInt(step));
            } else if (step.contains("=")) {
                String[] field = step.split("=", 2);
                View view = field[0].equals("search") ? find(screen.getWindow().getDecorView(), SearchView.class)
                        : screen.findViewById(id(field[0]));
                if (view instanceof SearchView) {
                    ((SearchView) view).setQuery(field[1], false);
                    Thread.sleep(500); // the list's filter runs on a worker thread
                } else {
                    ((TextView) view).setText(field[1]);
                }
            } else {
                screen.findViewById(id(step)).performClick();
            }
            idle();
            Intent next = nextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } else if (next != null) {
                Intent sent = next.hasExtra(Intent.EXTRA_INTENT) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                System.out.println("started " + next.getAction() + ": "
                        + (sent.getData() != null ? sent.getDataString() : sent.getStringExtra(Intent.EXTRA_TEXT)));
            }
            show(screen);
        }
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.allavia.naeemispc");
    }

    private static void show(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + (screen.isFinishing() ? ", closing" : "") + "]");
        if (screen instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                System.out.println("action bar: " + bar.getTitle());
            }
        }
        print(screen.findViewById(android.R.id.content));
        YouTubePlayerView player = find(screen.getWindow().getDecorView(), YouTubePlayerView.class);
        if (player != null && player.getVisibility() == View.VISIBLE) {
            System.out.println("YouTube player ran: " + readyPlayer(player));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    private static void print(View view) {
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            boolean shown = view.getVisibility() == View.VISIBLE;
            System.out.println("  web page (" + (shown ? "shown" : "loading") + "): " + ((WebView) view).getUrl());
        } else if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
        } else if (view instanceof ViewGroup && !(view instanceof YouTubePlayerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
