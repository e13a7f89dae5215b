package com.allavia.naeemispc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.allavia.naeemispc.Activities.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts screens the way the app joins them, plays the YouTube page's part, and reads and writes
 * the stand-in database.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts screen with intent, as the app would, and lets its first callbacks run. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the main menu tile at position and returns what that started, if anything. */
    public static Intent tapTile(int position) {
        tapItem(Robolectric.buildActivity(MainActivity.class).setup().get(), position);
        idle();
        return nextStartedActivity();
    }

    /** Taps the item at position of the screen's grid or list, where there is one. */
    public static void tapItem(Activity screen, int position) {
        View root = screen.getWindow().getDecorView();
        RecyclerView grid = find(root, RecyclerView.class);
        if (grid != null) {
            grid.scrollToPosition(position);
            idle();
            RecyclerView.ViewHolder item = grid.findViewHolderForAdapterPosition(position);
            if (item != null) {
                item.itemView.performClick();
            }
        } else {
            idle();
            AdapterView<?> list = find(root, AdapterView.class);
            list.performItemClick(list.getChildAt(position), position, position);
        }
    }

    /** The first view of type in view's tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the YouTube player view load its page and signals it ready through the library's
     * bridge, as the page would; returns what the player then asked its web view to run.
     */
    public static String readyPlayer(View playerView) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        idle();
        WebView page = find(playerView, WebView.class);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        idle();
    }

    public static void writeSpeech(String key, String id, String title, String description, String category) {
        Map<String, String> speech = new HashMap<>();
        speech.put("id", id);
        speech.put("title", title);
        speech.put("description", description);
        speech.put("category", category);
        write("Videos/" + key, speech);
    }

    public static DataSnapshot read(String path) {
        DataSnapshot[] value = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }
}
