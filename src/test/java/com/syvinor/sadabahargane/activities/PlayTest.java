/*
 * Robolectric tests that drive the app's screens and check what each one starts, shows or stores.
 * The helper play() taps a song row, passes through the campaign page that every tap opens first,
 * feeds that page's result back to MainActivity and returns the player it starts next. The tests
 * check which player a song goes to (YouTube, a downloaded file, or a favourite), the campaign
 * page's URL handling and result, the Home back-press sequence of rate, thanks and exit dialogs,
 * and the video screen's playback state, position and menu. They share static state: AppData's
 * songs, MainActivity.downloadManager, VideoViewActivity.isPlaying and the values kept in
 * AppPrefs.
 */
package com.syvinor.sadabahargane.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvinor.sadabahargane.ContentServer;
import com.syvinor.sadabahargane.CustomVideoView;
import com.syvinor.sadabahargane.FavouriteDownloadTest;
import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.Screens;
import com.syvinor.sadabahargane.SongListTest;
import com.syvinor.sadabahargane.campaign.CampaignActivity;
import com.winjit.dm.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AdConfig;
import unnamed.AppData;
import unnamed.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing, the campaign page, leaving Home and the video screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Taps the row's title, closes the campaign page it opens and returns what MainActivity starts then.
     */
    static Intent play(MainActivity main, int row, boolean favourite) throws Exception {
        // A title tap is expected to start CampaignActivity for a result before any player starts.
        FavouriteDownloadTest.row(main.getWindow().getDecorView(), row).findViewById(R.id.item_tv_title).performClick();
        Intent campaign = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CampaignActivity.class.getName(), campaign.getComponent().getClassName());
        // The default passed is !favourite, so an intent without "isFav" fails here instead of
        // matching by chance.
        assertEquals(favourite, campaign.getBooleanExtra("isFav", !favourite));
        // The page is built from the very intent MainActivity sent, so it sees the same extras.
        CampaignActivity page = Robolectric.buildActivity(CampaignActivity.class, campaign).setup().get();
        page.findViewById(R.id.iv_close_campaign).performClick();
        assertTrue(page.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own. This call hands
        // the page's result code and intent to MainActivity, and the intent returned below is what
        // MainActivity starts in answer.
        shadowOf(main).receiveResult(campaign, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void songPlaysAfterCampaignFromFileOrYoutube() throws Exception {
        HomeAct home = Screens.home();
        MainActivity main = Screens.songScreen(Screens.tapTile(home, 0));
        // Row 0 has no downloaded file, so it goes to the YouTube player with the song's vlink as
        // VIDEO_ID.
        Intent youtube = play(main, 0, false);
        assertEquals(YoutubeDDActivity.class.getName(), youtube.getComponent().getClassName());
        String vlink = AppData.getSongs().get(0).getVlink();
        assertEquals(vlink, youtube.getStringExtra("VIDEO_ID"));
        YoutubeDDActivity player = Robolectric.buildActivity(YoutubeDDActivity.class, youtube).setup().get();
        // The player fragment's view here is a TextView that shows "YouTube video: " followed by
        // the id it was asked to load.
        TextView screen = (TextView) player.getFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
        assertEquals("YouTube video: " + vlink, screen.getText().toString());

        View songs = main.getWindow().getDecorView();
        // The download button needs a connection, so a connected Wi-Fi network is reported first.
        FavouriteDownloadTest.network(main, ConnectivityManager.TYPE_WIFI, true);
        FavouriteDownloadTest.row(songs, 1).findViewById(R.id.item_iv_download).performClick();
        String second = AppData.getSongs().get(1).getVlink();
        // The download runs on the manager's worker thread. COMPLETE is only reported once the
        // song is no longer queued or running and its file exists.
        ContentServer.idleUntil(() -> MainActivity.downloadManager.getStatus(second) == DownloadManager.Status.COMPLETE);
        // With the file present, the same tap now opens VideoViewActivity with the local file path
        // instead of a YouTube id.
        Intent file = play(main, 1, false);
        assertEquals(VideoViewActivity.class.getName(), file.getComponent().getClassName());
        assertEquals(MainActivity.downloadManager.getFile(second).getPath(), file.getStringExtra("videoUrl"));
        assertEquals("बारिश की बूँदें", file.getStringExtra("TITLE"));

        // Marks the song in row 3 as a favourite. Picking drawer entry 2 then shows a list whose
        // row 0 is that song, played with isFav true.
        FavouriteDownloadTest.row(songs, 3).findViewById(R.id.item_iv_fav).performClick();
        SongListTest.pickInDrawer(main, 2);
        Intent favourite = play(main, 0, true);
        assertEquals(AppData.getSongs().get(3).getVlink(), favourite.getStringExtra("VIDEO_ID"));
    }

    @Test
    public void campaignLoadsItsPageThanksOnVoteAndReturnsTheKind() throws Exception {
        // The page is expected to echo this "isFav" back as "isFavResult".
        Intent intent = new Intent().putExtra("isFav", true);
        CampaignActivity page = Robolectric.buildActivity(CampaignActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView_campaign);
        ShadowWebView shadow = shadowOf(web);
        // With no campaign id stored in AppPrefs, the page loads the default campaign URL.
        assertEquals(AdConfig.CAMPAIGN_DEFAULT_URL, shadow.getLastLoadedUrl());

        // A URL without the thank-you page is loaded in the WebView itself, and the page stays
        // open.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, ContentServer.BASE + "other.html");
        assertEquals(ContentServer.BASE + "other.html", shadow.getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // The thank-you URL is not loaded. It shows a toast and finishes with RESULT_OK.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, ContentServer.BASE + "THANKYOU.html?vote=1");
        assertEquals("Thanks for vote..", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("isFavResult", false));

        // A stored ADMOB_CAMPAIGN_ID replaces the default URL for pages built after this.
        new AppPrefs(page).putString("ADMOB_CAMPAIGN_ID", ContentServer.BASE + "thankyou.html");
        CampaignActivity stored = Robolectric.buildActivity(CampaignActivity.class, new Intent()).setup().get();
        assertEquals(ContentServer.BASE + "thankyou.html", shadowOf((WebView) stored.findViewById(R.id.webView_campaign)).getLastLoadedUrl());
        stored.findViewById(R.id.iv_close_campaign).performClick();
        // This intent carried no "isFav", so closing must return false. The default true makes a
        // missing extra fail.
        assertFalse(shadowOf(stored).getResultIntent().getBooleanExtra("isFavResult", true));
    }

    @Test
    public void backOnHomeAsksToRateUntilRatedThenToExit() throws Exception {
        HomeAct home = Screens.home();
        // While the app is not yet rated, the first back press on Home shows the rate dialog.
        home.onBackPressed();
        // The rate dialog is a support-library AlertDialog, which ShadowAlertDialog's lookup does
        // not return, so the generic latest dialog is used.
        final android.support.v7.app.AlertDialog rate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissal may only take effect on a later pass of the main looper, so the test waits for
        // it.
        ContentServer.idleUntil(() -> !rate.isShowing());
        // The positive button only closes the dialog; Home stays open.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        android.support.v7.app.AlertDialog again = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button stores RATE_US as 1 and opens the app's Play Store page for a result.
        again.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        ContentServer.idleUntil(() -> !again.isShowing());
        assertEquals(1, new AppPrefs(home).getInt("RATE_US", 0));
        Intent store = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.syvinor.sadabahargane"), store.getData());
        // Even a cancelled return from the store is answered with the thank-you dialog.
        shadowOf(home).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals("Thank You For Rating App.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Now that RATE_US is 1, back shows the exit confirmation, and its positive button
        // finishes Home.
        home.onBackPressed();
        android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ContentServer.idleUntil(home::isFinishing);
    }

    @Test
    public void videoScreenPlaysKeepsPositionAndShares() throws Exception {
        Intent intent = new Intent().putExtra("videoUrl", "/sdcard/song.mp4").putExtra("TITLE", "दिल की बात");
        // setup() runs create, start and resume. A "videoUrl" that is a file path is given to the
        // view as a path.
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        CustomVideoView video = controller.get().findViewById(R.id.VideoView);
        assertEquals("/sdcard/song.mp4", shadowOf(video).getVideoPath());
        // The shadow never prepares the video, so the prepared callback is fired by hand. That
        // callback is what sets the static isPlaying.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(VideoViewActivity.isPlaying);

        // The position is taken at pause. Resetting the view to 0 before resume shows that the
        // activity saves the 12000 ms and seeks back to it, rather than the view keeping it.
        video.seekTo(12000);
        controller.pause();
        assertFalse(VideoViewActivity.isPlaying);
        video.seekTo(0);
        controller.resume();
        assertEquals(12000, video.getCurrentPosition());

        assertTrue(controller.get().getActionBar().isShowing());
        shadowOf(controller.get()).clickMenuItem(R.id.action_share_app);
        // The share item starts a chooser, and the share intent itself is inside its EXTRA_INTENT.
        Intent share = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this cool video दिल की बात"));
        // The home menu item finishes the video screen.
        shadowOf(controller.get()).clickMenuItem(R.id.action_home);
        assertTrue(controller.get().isFinishing());
        controller.destroy();

        // A "videoUrl" under the server's base URL is set as a URI, so the view reports no file
        // path.
        Intent stream = new Intent().putExtra("videoUrl", ContentServer.BASE + "video.mp4");
        VideoViewActivity streaming = Robolectric.buildActivity(VideoViewActivity.class, stream).setup().get();
        assertEquals(ContentServer.BASE + "video.mp4", shadowOf((CustomVideoView) streaming.findViewById(R.id.VideoView)).getVideoURIString());
        assertNull(shadowOf((CustomVideoView) streaming.findViewById(R.id.VideoView)).getVideoPath());
    }
}
