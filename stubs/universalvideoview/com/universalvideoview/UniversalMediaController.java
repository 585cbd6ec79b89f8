// Stand-in for UniversalVideoView's UniversalMediaController (com.universalvideoview), which no
// registry serves: a bar built in code with play/pause, a seek bar and a fullscreen switch that
// drive the UniversalVideoView it is attached to.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A horizontal bar built in code with play/pause, a seek bar and a fullscreen switch drives the
 * attached UniversalVideoView, and update() redraws it once a second while playing. In this stub
 * the bar stays visible at all times, unlike the library's controller, which hides itself after a
 * timeout and reappears on touch.
 */
public class UniversalMediaController extends LinearLayout {

    private UniversalVideoView videoView;
    private final Button play;
    private final Button scale;
    private final SeekBar seekBar;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        play = new Button(context);
        seekBar = new SeekBar(context);
        scale = new Button(context);
        play.setTextColor(Color.WHITE);
        scale.setTextColor(Color.WHITE);
        play.setBackgroundColor(Color.TRANSPARENT);
        scale.setBackgroundColor(Color.TRANSPARENT);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) return;
                if (videoView.isPlaying()) videoView.pause();
                else videoView.start();
            }
        });
        scale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) videoView.setFullscreen(!videoView.isFullscreen());
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser && videoView != null) videoView.seekTo(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        update();
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        update();
    }

    /** Shows the player's state; while it plays, repeats every second. */
    void update() {
        boolean playing = videoView != null && videoView.isPlaying();
        play.setText(playing ? "暂停" : "播放");
        scale.setText(videoView != null && videoView.isFullscreen() ? "退出全屏" : "全屏");
        if (videoView != null) {
            seekBar.setMax(Math.max(videoView.getDuration(), 0));
            seekBar.setProgress(videoView.getCurrentPosition());
        }
        removeCallbacks(progress);
        if (playing) postDelayed(progress, 1000);
    }
}
