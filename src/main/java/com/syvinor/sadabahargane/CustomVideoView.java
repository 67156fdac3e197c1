/*
 * Wraps VideoView so that every start() and pause() call is also reported to one optional
 * listener, after the base class has acted on it.
 */
package com.syvinor.sadabahargane;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when playback starts and pauses.
 */
public class CustomVideoView extends VideoView {

    /**
     * Null until setPlayPauseListener is called. While it is null, both overrides only run the
     * base method.
     */
    private PlayPauseListener playPauseListener;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        playPauseListener = listener;
    }

    @Override
    public void start() {
        // The base call runs first, so the listener hears of the change after the view has already
        // acted.
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
