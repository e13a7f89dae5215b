/*
 * Plays a single video, either a live link stored in the database or a YouTube id passed in the
 * intent. All three views start hidden, and each branch shows only the one it uses. With a "FROM"
 * extra it listens on "LiveLink/Link": a value containing "facebook" is loaded as a page in a
 * WebView, any other value is loaded in the YouTube player as a video id, and a missing value
 * shows a toast and leaves. Without "FROM" it plays the "ID" extra once the player is ready. The
 * player view observes the activity lifecycle so it follows the activity's lifecycle events.
 */
package com.allavia.naeemispc.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.allavia.naeemispc.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class VideoPlayerActivity extends AppCompatActivity {
    private YouTubePlayerView youTubePlayerView;
    private WebView facebookliveWebView;

    String videoId, from;
    Intent intent;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getSupportActionBar().hide();
        intent = getIntent();
        progressBar = findViewById(R.id.progress);

        youTubePlayerView = findViewById(R.id.web_view);
        // The view initializes the player on its own, so no explicit initialize call is needed
        // before the callbacks below.
        youTubePlayerView.setEnableAutomaticInitialization(true);

        youTubePlayerView.enableBackgroundPlayback(true);
        getLifecycle().addObserver(youTubePlayerView);

        facebookliveWebView = findViewById(R.id.facebook_live);


        progressBar.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.GONE);
        facebookliveWebView.setVisibility(View.GONE);


        if (intent.hasExtra("FROM")) {
            from = intent.getExtras().getString("FROM");
            // A persistent listener, so each later change of the stored link runs onDataChange
            // again while the activity exists.
            FirebaseDatabase.getInstance().getReference().child("LiveLink").child("Link").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        videoId = snapshot.getValue(String.class);
                        // Matching is a plain substring test; anything without "facebook" is
                        // passed to loadVideo, which expects a video id rather than a full URL.
                        if (videoId.contains("facebook")) {

                           progressBar.setVisibility(View.VISIBLE);
                            facebookliveWebView.getSettings().setLoadsImagesAutomatically(true);
                            // JavaScript is turned on for the loaded page.
                            facebookliveWebView.getSettings().setJavaScriptEnabled(true);
                            facebookliveWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                            facebookliveWebView.loadUrl(videoId);
                            facebookliveWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    // The page view stays hidden behind the progress bar until the
                                    // first page finishes loading.
                                    facebookliveWebView.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            });

                        } else {
                            youTubePlayerView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            // Called at once when the player is already ready, so a later
                            // link is loaded too.
                            youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
                                @Override
                                public void onYouTubePlayer(@NonNull YouTubePlayer youTubePlayer) {
                                    progressBar.setVisibility(View.GONE);
                                    youTubePlayer.loadVideo(videoId, 0);
                                }
                            });
                        }

                    } else {
                        Toast.makeText(VideoPlayerActivity.this, "No live video", Toast.LENGTH_LONG).show();
                        // Calls the inherited back handling directly, skipping this class's
                        // onBackPressed override.
                        VideoPlayerActivity.super.onBackPressed();
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // Only a toast; the views stay hidden and the activity stays open.
                    Toast.makeText(VideoPlayerActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Without "FROM", the launching intent has to carry an "ID" extra.
            videoId = intent.getExtras().getString("ID");
            youTubePlayerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    progressBar.setVisibility(View.GONE);
                    // Starts at 0 seconds.
                    youTubePlayer.loadVideo(videoId, 0);
                }
            });
        }

    }

    public void goBack(View view) {
        // Signature matching a layout click handler; it also bypasses the override below.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Explicitly finishes the activity after the inherited back handling.
        finish();
    }

    public void toDev(View view) {
        // Replaces the stored launching intent with this one, so intent no longer refers to
        // getIntent() afterward.
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://wa.me/15555550100"));
        // Hands the link to whichever app handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if no app can.
        startActivity(intent);

    }
}
