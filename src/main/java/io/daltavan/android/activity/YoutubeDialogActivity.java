/*
 * Plays one YouTube video whose id arrives in the "videoUrl" extra, using the
 * android-youtube-player view. The view is tied to the activity lifecycle, and the video is loaded
 * from the start only once the player reports it is ready.
 */
package io.daltavan.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.daltavan.android.R;
import io.daltavan.android.Utils;

public class YoutubeDialogActivity extends AppCompatActivity {
    String videoUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investing_videos);
        Utils.reportPageOpenEvent(this, "Youtube Video Play");
        Utils.reportAppmetricaEvent( "Youtube Video Play");
        Intent i = getIntent();
        // Null when the extra is absent; the check in onReady covers that case.
        String videoId = i.getStringExtra("videoUrl");

        YouTubePlayerView youtubePlayerView = findViewById(R.id. youtube_player_fragment);
        // As a lifecycle observer the player view follows the activity's lifecycle events without
        // manual calls.
        getLifecycle().addObserver(youtubePlayerView);

        // The extra is handed to the player as-is once it is ready
        youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // A null or empty id leaves the ready player idle; the 0 is the start time in
                // seconds.
                if(videoId != null && !videoId.isEmpty())
                youTubePlayer.loadVideo(videoId, 0);
            }
        });
    }
}
