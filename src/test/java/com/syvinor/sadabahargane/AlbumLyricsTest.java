/*
 * Robolectric tests that drive the real screens, mostly against the served content. An album tile
 * opens its sub-categories and then a song screen, and a text tile lists articles and loads one's
 * lyrics. A lyric load that fails shows a message, and leaving while lyrics load dismisses the
 * spinner. Screens and SongListTest supply the navigation and title helpers; the two helpers here
 * read row titles and check banner slots.
 */
package com.syvinor.sadabahargane;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.syvinor.sadabahargane.activities.ArticleActivity;
import com.syvinor.sadabahargane.activities.HomeAct;
import com.syvinor.sadabahargane.activities.LyricsAcctivity;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.syvinor.sadabahargane.activities.SubCategoryAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Albums, lyrics and banners.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumLyricsTest {

    /**
     * Waits until every adapter item has a laid-out child, then reads textId from each child in
     * order. RecyclerView lays out only visible rows, so this suits lists short enough to fit on
     * screen; longer ones time out.
     */
    static List<String> titles(RecyclerView list, int textId) throws Exception {
        ContentServer.idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    /**
     * Asserts that an AdView was placed in the slot, then waits for the slot to be hidden.
     */
    static void assertBannerTriedAndHidden(int slotId, android.app.Activity screen) throws Exception {
        LinearLayout slot = screen.findViewById(slotId);
        assertTrue(slot.getChildAt(0) instanceof AdView);
        ContentServer.idleUntil(() -> slot.getVisibility() == View.GONE);
    }

    @Test
    public void albumTileShowsItsSubCategoriesAndOneOpensItsSongs() throws Exception {
        HomeAct home = Screens.home();
        // Robolectric only records the started intent, so the test builds SubCategoryAct from it
        // by hand.
        Intent intent = Screens.tapTile(home, 3);
        SubCategoryAct albums = Robolectric.buildActivity(SubCategoryAct.class, intent).setup().get();
        assertEquals("Albums", ((Toolbar) albums.findViewById(R.id.sub_category_toolbar)).getTitle().toString());
        RecyclerView grid = albums.findViewById(R.id.rv_sub_category);
        assertEquals(Arrays.asList("Evergreen", "Duets"), titles(grid, R.id.txtvwTitle));
        // Only the first album is flagged new, so only its badge shows.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.category_iv_new).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.category_iv_new).getVisibility());
        assertBannerTriedAndHidden(R.id.ll_adview_sub_category, albums);

        // Opening "Evergreen" yields a drawer of the album's sub-categories between the header and
        // the fixed entries.
        grid.getChildAt(0).performClick();
        MainActivity songs = Screens.songScreen(shadowOf(albums).getNextStartedActivity());
        assertEquals(Arrays.asList("Menu", "Evergreen", "Duets", "Favourite", "Rate Us", "Share", "About us"),
                SongListTest.drawerTitles(songs));
        assertEquals(Arrays.asList("Purani Yaadein", "Mandir Ki Ghanti"), Screens.rowTitles(songs.getWindow().getDecorView()));
        assertEquals(Arrays.asList("Dil Ki Baat"), SongListTest.childTitles(2));
    }

    @Test
    public void textTileListsArticlesAndOneShowsItsFetchedLyrics() throws Exception {
        HomeAct home = Screens.home();
        // Tile 5 leads to the article list.
        Intent intent = Screens.tapTile(home, 5);
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        RecyclerView list = articles.findViewById(R.id.rv_articles);
        assertEquals(Arrays.asList("चाँदनी रात", "दिल की बात"), titles(list, R.id.text_tv_name));

        // Row 1 is the second article. Its DataURL is checked, then the same intent builds the
        // lyrics screen.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(articles).getNextStartedActivity();
        assertEquals(ContentServer.BASE + "lyrics/dil-ki-baat.txt", open.getStringExtra("DataURL"));
        LyricsAcctivity lyrics = Robolectric.buildActivity(LyricsAcctivity.class, open).setup().get();
        assertEquals("दिल की बात", ((Toolbar) lyrics.findViewById(R.id.text_toolbar)).getTitle().toString());
        TextView text = lyrics.findViewById(R.id.text_tv_scrolltextview);
        // The lyrics arrive over HTTP, so the test polls until the text view fills.
        ContentServer.idleUntil(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().contains("दिल की बात ज़ुबाँ पे आई,"));
        assertBannerTriedAndHidden(R.id.ll_adview, lyrics);
    }

    @Test
    public void lyricsThatCannotBeLoadedSayUnableToLoad() throws Exception {
        // Started directly, since this test does not go through launch().
        ContentServer.start();
        Intent missing = new Intent().putExtra("Title", "x").putExtra("DataURL", ContentServer.BASE + "lyrics/missing.txt");
        LyricsAcctivity failed = Robolectric.buildActivity(LyricsAcctivity.class, missing).setup().get();
        // A URL the server lacks shows the message but keeps the screen open.
        ContentServer.idleUntil(() -> "Unable to load data.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failed.isFinishing());

        ShadowToast.reset();
        // With no DataURL at all, the same message shows and the screen finishes during setup.
        Intent noUrl = new Intent().putExtra("Title", "x");
        LyricsAcctivity closed = Robolectric.buildActivity(LyricsAcctivity.class, noUrl).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals("Unable to load data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileLyricsLoadClosesTheSpinner() throws Exception {
        // Port 0 picks a free port. The socket never accepts or answers, so the request stays
        // pending and the spinner is still up when the activity is destroyed.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Intent open = new Intent().putExtra("Title", "x").putExtra("DataURL", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        ActivityController<LyricsAcctivity> lyrics = Robolectric.buildActivity(LyricsAcctivity.class, open).setup();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        lyrics.pause().stop().destroy();
        assertFalse(spinner.isShowing());
        silent.close();
    }
}
