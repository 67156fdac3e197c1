/*
 * Plays one video or audio clip full-screen with a MediaController, taking its source from the
 * launch extras: a raw resource id, an http URL or a local path. onCreate sets up the views and
 * listeners in initViews, which ends by calling startPlayback. Preparation starts playback, and
 * completion closes the screen. The static savedPosition carries the playback point from onPause
 * to onResume and is reset to zero when playback finishes or the activity is destroyed.
 * AdConfig.videoScreenVisible is set true on creation and resume and false on pause and destroy.
 */
package com.syvinor.sadabahargane.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;

import com.syvinor.sadabahargane.CustomVideoView;
import com.syvinor.sadabahargane.R;
import com.winjit.rateus.AnalyticsHelper;

import unnamed.AdConfig;
import unnamed.AppPrefs;

public class VideoViewActivity extends Activity {

    public static String TAG = "VideoViewActivity";
    /**
     * Static fields are shared by every instance of this activity and persist after it closes.
     */
    static AppPrefs preferences;

    static Context appContext;

    /**
     * Updated by the custom view's play and pause callbacks.
     */
    static boolean isPlaying;
    /**
     * In milliseconds; zero means start from the beginning, and any other value is sought to in
     * onResume.
     */
    static int savedPosition;
    static boolean unusedFlag;
    public String title = "";
    ImageView audioImage;
    Handler handler;
    int unusedCounter;
    MediaController mediaController;
    int unusedIndex = 0;
    String videoUrl = "";
    boolean isAudio = false;
    int videoId;
    /**
     * Boxed flag read from the israw extra; true selects the raw-resource branch in startPlayback.
     */
    Boolean isRaw;
    private CustomVideoView videoView;

    // Pauses playback once it reaches 30 seconds, otherwise checks again a second later
    public Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0
                    && videoView != null) {

                // 30000 ms is 30 seconds. Each check below that mark reposts itself one second
                // later, so a clip at 29,500 ms is checked again near 30,500 ms and paused then.
                // After a pause no further check is queued, and messages that arrive after
                // onDestroy nulls videoView are ignored.
                if (videoView.getCurrentPosition() >= 30000) {
                    videoView.pause();
                } else
                    schedulePositionCheck();
            }

        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, and
        // onConfigurationChanged sets it again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        noOp();
        initViews();
        Log.d(TAG, "onCreate: ");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d(TAG, "onConfigurationChanged: ");
    }


    /**
     * Reads the videoUrl, isaudio, id, israw and TITLE extras, dereferencing getExtras() directly,
     * so the intent must carry extras. It wires the controller and listeners before startPlayback
     * so the prepared, completion and error callbacks are in place when the source is set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViews() {
        appContext = this;
        preferences = new AppPrefs(this);

        AdConfig.videoScreenVisible = true;
        videoUrl = getIntent().getExtras().getString("videoUrl");
        isAudio = getIntent().getBooleanExtra("isaudio", false);
        videoId = getIntent().getExtras().getInt("id");
        isRaw = getIntent().getExtras().getBoolean("israw");
        title = getIntent().getExtras().getString("TITLE");
        preferences.initSettings();

        audioImage = findViewById(R.id.imageView1);
        // For audio the image is made visible over the player; otherwise it keeps its layout
        // visibility.
        if (isAudio) {
            audioImage.setVisibility(View.VISIBLE);
        }

        videoView = findViewById(R.id.VideoView);
        mediaController = new MediaController(appContext);
        // A timeout of 0 keeps the controller showing until hide is called.
        mediaController.show(0);
        videoView.setMediaController(mediaController);


        videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {

            @Override
            public void onPlay() {
                isPlaying = true;
                Log.d(TAG, "onPlay: ");
            }

            @Override
            public void onPause() {
                isPlaying = false;
                Log.d(TAG, "onPause: ");
            }
        });

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                Log.d(TAG, "onPrepared: ");
                preferences.refreshSettings();

                videoView.requestFocus();
                // Playback starts only once the player is prepared; any position saved by onPause
                // is sought to in onResume, not here.
                videoView.start();
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                Log.d(TAG, "onCompletion: ");

                // Completion closes the screen and clears the saved position.
                finishPlayback();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "onError: ");
                preferences.refreshSettings();

                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
        startPlayback();

    }

    /**
     * finish only schedules the close, so the reset on the next line still runs; the zero keeps a
     * later instance from seeking to this clip's position.
     */
    public void finishPlayback() {

        this.finish();
        savedPosition = 0;
    }

    private void startPlayback() {

        try {
            if (isRaw) {
                Uri uri = Uri
                        .parse("android.resource://" + getPackageName() + "/" + videoId);
                videoView.setVideoURI(uri);
                AnalyticsHelper.getInstance(this).TrackEvent("Video View", "Video Playing : " + uri, "Video Playing : " + uri, null);

            } else {
                if (videoUrl.contains("http")) {
                    videoView.setVideoURI(Uri.parse(videoUrl));
                    AnalyticsHelper.getInstance(this).TrackEvent("Video View", "Video Playing : " + videoUrl, "Video Playing : " + videoUrl, null);
                } else {
                    videoView.setVideoPath(videoUrl);
                }
            }
        } catch (Exception e) {
            // If setting the source throws, settings are refreshed and the player is stopped.
            preferences.refreshSettings();

            if (videoView != null)
                videoView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        AdConfig.videoScreenVisible = false;
        preferences.refreshSettings();

        if (videoView != null) {
            // Saved before pausing so onResume can return to this point; because the field is
            // static, another instance can see it too.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        AdConfig.videoScreenVisible = true;

        if (videoView != null) {
            videoView.requestFocus();
            // A saved position leaves the video paused at that point instead of restarting it from
            // the beginning.
            if (savedPosition != 0) {
                videoView.pause();
                videoView.seekTo(savedPosition);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        try {
            AdConfig.videoScreenVisible = false;

            if (videoView != null) {
                videoView.stopPlayback();
                // Nulling the view also ends the 30-second check loop, which ignores messages once
                // videoView is null. Any exception here, including one from super.onDestroy, is
                // caught and ignored.
                videoView = null;
                savedPosition = 0;
                preferences.refreshSettings();
            }
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    private void noOp() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "onBackPressed: ");
    }


    void schedulePositionCheck() {
        playbackHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aboutus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen and still falls through to the superclass, while share is
        // consumed and returns true.
        if (id == R.id.action_home) {

            this.finish();

        } else if (id == R.id.action_share_app) {
            shareVideo(title);
            return true;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends a plain-text message built from the clip title and app strings through a chooser, so
     * the user picks the receiving app.
     */
    private void shareVideo(String title) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this cool video " + title + "\n by '" + getString(R.string.client_name) + "' available at Google Playstore \n" + getString(R.string.bitly_link));
        sharingIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
        sharingIntent.setType("text/plain");

        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

}
