/*
 * Plays a single YouTube video by id in the layout's YouTubePlayerFragment. onCreate clears
 * MainActivity.interstitialPending, colours the status bar and reads and trims the VIDEO_ID extra.
 * It then initialises the fragment with AdConfig.youtubeDeveloperKey, passing itself as the
 * listener, and the video is loaded in onInitializationSuccess. The static cleanContent helper
 * strips HTML markup from text and has no part in playback.
 */
package com.syvinor.sadabahargane.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.syvinor.sadabahargane.R;

import unnamed.AdConfig;
import unnamed.AppPrefs;

public class YoutubeDDActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    String videoId = "";
    String titleText = "";
    String descriptionText = "";
    AppPrefs preferences;
    LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_deshdoot);

        preferences = new AppPrefs(this);
        MainActivity.interstitialPending = false;

        applyStatusBarColor();

        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                videoId = bundle.getString("VIDEO_ID");
                // Trimming removes stray whitespace around the id; a missing extra leaves videoId
                // null.
                if (videoId != null) {
                    videoId = videoId.trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        initPlayer();
    }


    /**
     * Removes, in order, HTML comments, gallery shortcodes, div, iframe, img, h4, noscript and
     * script tags and doubled line breaks, then trims. Whole script blocks go before lone script
     * tags; otherwise the tags would vanish and the script body would stay. Here . does not match
     * line breaks, so a comment or script body that spans lines stays in the text. Example:
     * "<div>Hi</div><!-- x -->" gives "Hi". Null input throws inside the try and comes back as
     * null.
     */
    public static String cleanContent(String content, String delimiter) {
        try {
            content = content.replaceAll("<!--(.*?)-->", "");
            content = content.replaceAll("\\[gallery(.*?)]", "");
            content = content.replaceAll("</?div[^>]*>", "");
            content = content.replaceAll("</?iframe[^>]*>", "");
            content = content.replaceAll("<script(.*?)<\\/script>", "");
            content = content.replaceAll("</?img[^>]*>", "");
            content = content.replaceAll("</?h4[^>]*>", "");
            content = content.replaceAll("</?noscript[^>]*>", "");
            content = content.replaceAll("</?script[^>]*>", "");
            content = content.replaceAll("<br /><br />", "");
            content = content.replaceAll("<br/><br/>", "");

            content = content.trim();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private void applyStatusBarColor() {

        // Status bar colouring needs API 21, so older versions keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, acts as Back; the return value then comes from
        // the superclass.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    void initPlayer() {
        final YouTubePlayerFragment youtubeFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // Without the fragment in the layout no player is initialised and nothing plays.
        if (youtubeFragment != null) {
            youtubeFragment.initialize(AdConfig.youtubeDeveloperKey, this);
        }
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        // A restored player keeps its own state, so the video is loaded only on a fresh start.
        if (!wasRestored) {
            try {
                player.loadVideo(videoId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable failures get the library's error dialog with request code 1, and other
        // failures are ignored.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();

        }
    }

}
