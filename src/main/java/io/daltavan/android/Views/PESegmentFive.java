/*
 * Shows a demo card with an embedded YouTube player that cues a fixed video once the player is
 * ready, without starting playback.
 */
package io.daltavan.android.Views;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.daltavan.android.R;
import io.daltavan.android.activity.NewPortfolioEvaluationActivity;

public class PESegmentFive extends LinearLayout {

    String videoUrl;
    YouTubePlayerView playerView;
    CardView cardViewDemo;

    public PESegmentFive(Context context) {
        super(context);

        inflate(context, R.layout.layout_pesegment_five, this);
        cardViewDemo = findViewById(R.id.cardView_five);
        videoUrl = "rdmH2jij1Fg";
        playerView = findViewById(R.id.youtube_player_fragment);
        ((NewPortfolioEvaluationActivity) context).getLifecycle().addObserver(playerView);
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youtubePlayer) {

                // Guards against an unset id; cueVideo with start 0 loads the video at its
                // beginning.
                if(videoUrl!=null && !videoUrl.isEmpty()){
                    youtubePlayer.cueVideo(videoUrl, 0);
                }
            }
        });
    }
}
