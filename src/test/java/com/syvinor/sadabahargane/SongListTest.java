/*
 * Drives the song screens under Robolectric. It covers the Video tile's all-songs list, the
 * list/grid toggle, the filter dialog and genre bar, the search box, the single-category pager,
 * the drawer entries with their titles and toolbar tools, the rate, share and about-us actions,
 * and ItemLink's parcel round trip. Each UI test starts at Screens.home, taps a Home tile and
 * builds MainActivity from the intent that tile started. The static helpers drive the drawer and
 * the filter dialog and read the shown fragment. FavouriteDownloadTest reuses them together with
 * ALL.
 */
package com.syvinor.sadabahargane;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.sadabahargane.activities.HomeAct;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.syvinor.sadabahargane.fragments.AboutUsFragment;
import com.syvinor.sadabahargane.fragments.AllSongsFragment;
import com.syvinor.sadabahargane.fragments.PagerFragment;
import com.winjit.rateus.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.AppData;
import unnamed.ItemLink;
import unnamed.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All songs, the song list tools, one category and the drawer extras.
 */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    /**
     * English titles of the six songs in catalogue order. Assertions compare whole lists, so this
     * order matters.
     */
    static final List<String> ALL = Arrays.asList("Chandni Raat", "Baarish Ki Boondein", "Purani Yaadein",
            "Mandir Ki Ghanti", "Dil Ki Baat", "Subah Ka Tara");

    /**
     * Collects each drawer adapter item's toString in position order, including entries that are
     * not on screen.
     */
    static List<String> drawerTitles(MainActivity main) {
        ListView drawer = main.findViewById(R.id.drawer_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            titles.add(drawer.getItemAtPosition(i).toString());
        }
        return titles;
    }

    /**
     * Clicks through the ListView shadow by position, not through a child view. The always-true
     * idleUntil follows, as it does after every action whose effects are read next.
     */
    public static void pickInDrawer(MainActivity main, int position) throws Exception {
        shadowOf((ListView) main.findViewById(R.id.drawer_list)).performItemClick(position);
        ContentServer.idleUntil(() -> true);
    }

    /**
     * The titles of the songs that the drawer's entry at this position carries.
     */
    static List<String> childTitles(int entry) {
        // Reads the static MainActivity.navItems instead of a view and maps each child Song to its
        // English title.
        return MainActivity.navItems.get(entry).getChildren().stream().map(Song::getTitleEnglish).collect(Collectors.toList());
    }

    /**
     * The catalogue as a server may send it, with the first song's lyricist left out.
     */
    static void leaveOutFirstLyricist() {
        // replaceFirst removes only the first Lyricist key, with its string value and trailing
        // comma, so the JSON stays valid. A lyricist written last in an object has no comma after
        // it and would not match. Parsing back through a TypeToken keeps the list typed as Song.
        String json = new Gson().toJson(AppData.getSongs()).replaceFirst("\"Lyricist\":\"[^\"]*\",", "");
        AppData.setSongs(new Gson().fromJson(json, new TypeToken<ArrayList<Song>>() { }.getType()));
    }

    /**
     * Returns the fragment now in fragment_container, or null if there is none.
     */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Opens the filter dialog, checks that it offers one row per AppData filter, then picks row
     * which and confirms. performItemClick gets a null view, so the choice rests on the index
     * alone.
     */
    static void chooseFilter(MainActivity main, int which) throws Exception {
        main.findViewById(R.id.base_iv_filter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AppData.getFilters().size(), dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, which, which);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ContentServer.idleUntil(() -> true);
    }

    @Test
    public void videoTileOpensAllSongsWithHomesDrawer() throws Exception {
        HomeAct home = Screens.home();
        // Picks the first language in the first-run dialog, which StartTest shows is Hindi, so the
        // drawer and row titles come out in Hindi.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        MainActivity main = Screens.songScreen(Screens.tapTile(home, 0));
        // Drawer positions used elsewhere follow this list: 1 is the video list, 2 favourites, 3
        // old songs, 4 rate, 5 share and 6 about us.
        assertEquals(Arrays.asList("मेनू", "वीडियो", "मेरी पसंद", "पुराने गाने", "रेट करें", "शेयर", "हमारे बारे में"), drawerTitles(main));
        assertTrue(shown(main) instanceof AllSongsFragment);
        List<String> rows = Screens.rowTitles(main.getWindow().getDecorView());
        assertEquals(6, rows.size());
        assertEquals("चाँदनी रात", rows.get(0));
    }

    @Test
    public void listGridToggleAndFilterDialog() throws Exception {
        MainActivity main = Screens.songScreen(Screens.tapTile(Screens.home(), 0));
        RecyclerView rows = main.findViewById(R.id.rv_songs);
        View toggle = main.findViewById(R.id.base_iv_rc_layout);
        // The toggle flips the GridLayoutManager between one and two spans and stores the count in
        // the static MainActivity.columnCount, which Screens.home resets to 1.
        toggle.performClick();
        assertEquals(2, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
        assertEquals(2, MainActivity.columnCount);
        toggle.performClick();
        assertEquals(1, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());

        View root = main.getWindow().getDecorView();
        // A category filter keeps the songs whose category contains it.
        chooseFilter(main, 3);
        // With filter 3, the genre bar stays GONE and only the first two songs remain.
        assertEquals(Arrays.asList("Chandni Raat", "Baarish Ki Boondein"), Screens.rowTitles(root));
        assertEquals(View.GONE, main.subFilterList.getVisibility());

        // Filter 1 shows the genre bar but narrows nothing until a genre is picked.
        chooseFilter(main, 1);
        assertEquals(View.VISIBLE, main.subFilterList.getVisibility());
        assertEquals(ALL, Screens.rowTitles(root));

        // Filter 2 opens a second dialog. Its text field is found by walking the dialog's views,
        // because findEditText needs no id.
        chooseFilter(main, 2);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(ask.getWindow().getDecorView()).setText("sita");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Chandni Raat", "Mandir Ki Ghanti"), Screens.rowTitles(root));

        // Filter 0 clears all narrowing and hides the bar again.
        chooseFilter(main, 0);
        assertEquals(ALL, Screens.rowTitles(root));
        assertEquals(View.GONE, main.subFilterList.getVisibility());
    }

    /**
     * Searches depth-first in child order and returns the first EditText it meets, or null when
     * the tree has none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void genreBarNarrowsAndMarksTheGenre() throws Exception {
        MainActivity main = Screens.songScreen(Screens.tapTile(Screens.home(), 0));
        chooseFilter(main, 1);
        RecyclerView bar = main.subFilterList;
        // Waits until the bar holds three genre buttons. Tapping the second keeps two songs and
        // marks that sub-filter as the only selected one in AppData, so the selection lives in
        // shared data, not only in the view.
        ContentServer.idleUntil(() -> bar.getChildCount() == 3);
        bar.getChildAt(1).findViewById(R.id.btn_Sub_filter).performClick();
        assertEquals(Arrays.asList("Baarish Ki Boondein", "Purani Yaadein"), Screens.rowTitles(main.getWindow().getDecorView()));
        assertTrue(AppData.getSubFilters().get(1).isSelected());
        assertFalse(AppData.getSubFilters().get(0).isSelected());
        assertFalse(AppData.getSubFilters().get(2).isSelected());
    }

    @Test
    public void searchBoxNarrowsByEachFieldAndCloseRestores() throws Exception {
        HomeAct home = Screens.home();
        // The first song loses its lyricist, so searches over that field have to cope with the
        // missing value.
        leaveOutFirstLyricist();
        MainActivity main = Screens.songScreen(Screens.tapTile(home, 0));
        SearchView search = main.findViewById(R.id.searchViewToolbar);
        View root = main.getWindow().getDecorView();
        search.setQuery("kishan", false);      // music director
        assertEquals(Arrays.asList("Chandni Raat", "Baarish Ki Boondein"), Screens.rowTitles(root));
        search.setQuery("यादें", false);        // movie, in Hindi
        assertEquals(Arrays.asList("Purani Yaadein"), Screens.rowTitles(root));
        search.setQuery("hari om", false);     // lyricist
        assertEquals(Arrays.asList("Mandir Ki Ghanti", "Subah Ka Tara"), Screens.rowTitles(root));
        search.setQuery("usha", false);        // singer
        assertEquals(Arrays.asList("Dil Ki Baat", "Subah Ka Tara"), Screens.rowTitles(root));
        search.setQuery("boondein", false);    // title
        assertEquals(Arrays.asList("Baarish Ki Boondein"), Screens.rowTitles(root));
        // A query that matches nothing empties the list and raises a toast.
        search.setQuery("nothing like this", false);
        assertEquals(0, Screens.rowTitles(root).size());
        assertEquals("No Results Found", ShadowToast.getTextOfLatestToast());

        // The search view's close button brings all six rows back.
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals(ALL, Screens.rowTitles(root));
    }

    @Test
    public void pagerTileAndDrawerEntryListOneCategory() throws Exception {
        HomeAct home = Screens.home();
        // Tile 2 opens a pager over one category, while the navItems entry at 2 still carries all
        // six songs.
        MainActivity pager = Screens.songScreen(Screens.tapTile(home, 2));
        assertEquals(ALL, childTitles(2));
        assertTrue(shown(pager) instanceof PagerFragment);
        assertEquals(Arrays.asList("Chandni Raat", "Baarish Ki Boondein"), Screens.rowTitles(pager.getWindow().getDecorView()));

        MainActivity main = Screens.songScreen(Screens.tapTile(home, 0));
        // From the video screen, navItems entry 3 carries the pager's two songs, and picking
        // drawer position 3 shows them in a PagerFragment.
        assertEquals(Arrays.asList("Chandni Raat", "Baarish Ki Boondein"), childTitles(3));
        pickInDrawer(main, 3);
        assertTrue(shown(main) instanceof PagerFragment);
        assertEquals(Arrays.asList("Chandni Raat", "Baarish Ki Boondein"), Screens.rowTitles(main.getWindow().getDecorView()));
    }

    /**
     * Compares each tool's visibility with the expected View constant, in the order search,
     * filter, toggle.
     */
    static void assertTools(MainActivity main, int search, int filter, int toggle) {
        assertEquals(search, main.findViewById(R.id.searchViewToolbar).getVisibility());
        assertEquals(filter, main.findViewById(R.id.base_iv_filter).getVisibility());
        assertEquals(toggle, main.findViewById(R.id.base_iv_rc_layout).getVisibility());
    }

    @Test
    public void eachDrawerEntryGetsItsTitleAndOnlyTheToolsItDrives() throws Exception {
        MainActivity main = Screens.songScreen(Screens.tapTile(Screens.home(), 0));
        assertEquals("Video", main.getSupportActionBar().getTitle().toString());
        assertTools(main, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        chooseFilter(main, 1);
        SearchView search = main.findViewById(R.id.searchViewToolbar);
        // The genre bar and query set here do not carry into Old Songs: the bar is hidden and both
        // of its songs show.
        search.setQuery("chandni", false);

        pickInDrawer(main, 3);
        assertEquals("Old Songs", main.getSupportActionBar().getTitle().toString());
        assertTools(main, View.VISIBLE, View.GONE, View.GONE);
        assertEquals(View.GONE, main.subFilterList.getVisibility());
        View root = main.getWindow().getDecorView();
        assertEquals(Arrays.asList("Chandni Raat", "Baarish Ki Boondein"), Screens.rowTitles(root));
        search.setQuery("baarish", false);
        assertEquals(Arrays.asList("Baarish Ki Boondein"), Screens.rowTitles(root));
        // An empty query brings back both songs.
        search.setQuery("", false);
        assertEquals(Arrays.asList("Chandni Raat", "Baarish Ki Boondein"), Screens.rowTitles(root));

        pickInDrawer(main, 2);
        assertEquals("Favourite", main.getSupportActionBar().getTitle().toString());
        assertTools(main, View.VISIBLE, View.GONE, View.VISIBLE);

        pickInDrawer(main, 6);
        assertEquals("About us", main.getSupportActionBar().getTitle().toString());
        assertTools(main, View.GONE, View.GONE, View.GONE);
        // About us hides all three tools. These clicks on the hidden filter and toggle have to
        // pass without throwing.
        main.findViewById(R.id.base_iv_filter).performClick();
        main.findViewById(R.id.base_iv_rc_layout).performClick();

        // Returning to entry 1 shows the genre bar and the full list again.
        pickInDrawer(main, 1);
        assertEquals(View.VISIBLE, main.subFilterList.getVisibility());
        assertEquals(ALL, Screens.rowTitles(root));
    }

    @Test
    public void drawerRateShareAndAboutUs() throws Exception {
        MainActivity main = Screens.songScreen(Screens.tapTile(Screens.home(), 0));
        pickInDrawer(main, 4);
        // Rate starts RateDialog as an activity, read back from the shadow's started-activity
        // record.
        assertEquals(RateDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        pickInDrawer(main, 5);
        // Share starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this cool app 'Sada Bahar Gane'"));

        pickInDrawer(main, 1);
        // Picking the header at 0 after entry 1 leaves AllSongsFragment in the container.
        pickInDrawer(main, 0);
        assertTrue(shown(main) instanceof AllSongsFragment);

        pickInDrawer(main, 6);
        assertTrue(shown(main) instanceof AboutUsFragment);
        View about = shown(main).getView();
        assertTrue(((TextView) about.findViewById(R.id.xtxtAboutText)).getText().toString().startsWith("Sada Bahar Gane"));
        // Each logo opens its web link from string resources, and the rate text opens RateDialog
        // like the drawer entry.
        about.findViewById(R.id.ximgvwBrandLogo).performClick();
        assertEquals(main.getString(R.string.web_link_winjit), shadowOf(main).getNextStartedActivity().getDataString());
        about.findViewById(R.id.ximgvwClientLogo).performClick();
        assertEquals(main.getString(R.string.web_link_client), shadowOf(main).getNextStartedActivity().getDataString());
        about.findViewById(R.id.xtxtvwRateus).performClick();
        assertEquals(RateDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemLinkComesBackFromItsParcel() {
        ItemLink link = new ItemLink();
        link.setId(7);
        link.setTitle("Sitare");
        link.setLink(ContentServer.BASE + "thumb.png");
        Parcel parcel = Parcel.obtain();
        link.writeToParcel(parcel, 0);
        // The parcel's position is rewound to 0 before reading, because writing leaves it at the
        // end of the data.
        parcel.setDataPosition(0);
        ItemLink back = (ItemLink) ItemLink.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList(7, "Sitare", link.getLink()), Arrays.asList(back.getId(), back.getTitle(), back.getLink()));
    }
}
