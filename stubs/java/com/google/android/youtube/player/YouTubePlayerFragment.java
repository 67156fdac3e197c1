/*
 * Stand-in for the YouTube Android Player API's player fragment (the API is not on any registry,
 * and no video service is reached here). initialize() always succeeds, and the player shows the id
 * of the video it was asked to load.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {

    private TextView screen;
    private String videoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        showVideo();
        return screen;
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        showVideo();
    }

    private void showVideo() {
        if (screen != null && videoId != null) {
            screen.setText("YouTube video: " + videoId);
        }
    }
}
