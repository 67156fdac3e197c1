/*
 * Checks the app's start under Robolectric with native graphics. ContentServer.launch returns the
 * intent for Home with the catalogue in AppData, Home shows one tile per category, and the
 * first-run dialog sets the default language. The first test prints the tile titles and draws the
 * Home window into target/home.png. The second test checks that picking a language stores it and
 * relabels the tiles, and that a second start shows no new dialog.
 */
package com.syvinor.sadabahargane;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvinor.sadabahargane.activities.HomeAct;
import com.syvinor.sadabahargane.activities.SubCategoryAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppData;
import unnamed.AppPrefs;
import unnamed.LanguagePrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The start and the default language. Also the README's start command: it prints Home's titles
 * and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Reads only the tiles already laid out as children, so tiles off screen are not counted.
     */
    static List<String> tileTitles(HomeAct home) throws Exception {
        RecyclerView tiles = home.findViewById(R.id.rv_category);
        ContentServer.idleUntil(() -> tiles.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            titles.add(((TextView) tiles.getChildAt(i).findViewById(R.id.txtvwTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startFetchesCatalogueAndHomeShowsTiles() throws Exception {
        Intent home = ContentServer.launch();
        assertEquals(HomeAct.class.getName(), home.getComponent().getClassName());
        assertEquals(6, AppData.getCategories().size());
        assertEquals(6, AppData.getSongs().size());
        assertEquals("Chandni Raat", AppData.getSongs().get(0).getTitleEnglish());

        HomeAct homeAct = Robolectric.buildActivity(HomeAct.class, home).setup().get();
        List<String> titles = tileTitles(homeAct);
        assertEquals("Video", titles.get(0));
        RecyclerView tiles = homeAct.findViewById(R.id.rv_category);
        // Only the first tile shows the new badge.
        assertEquals(View.VISIBLE, tiles.getChildAt(0).findViewById(R.id.category_iv_new).getVisibility());
        assertEquals(View.GONE, tiles.getChildAt(1).findViewById(R.id.category_iv_new).getVisibility());
        System.out.println("Home shows: " + String.join(" | ", titles));

        View screen = homeAct.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and native graphics mode lets draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    @Test
    public void firstRunAsksLanguageOnceAndRelabelsTiles() throws Exception {
        Intent home = ContentServer.launch();
        HomeAct homeAct = Robolectric.buildActivity(HomeAct.class, home).setup().get();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Default Language", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());

        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(0);
        assertEquals("Hindi", new LanguagePrefs(homeAct).getLanguage());
        assertEquals("Hindi", new AppPrefs(homeAct).getString(LanguagePrefs.LANGUAGE_KEY, ""));
        assertEquals("वीडियो", tileTitles(homeAct).get(0));
        Intent albums = Screens.tapTile(homeAct, 3);
        assertEquals("एल्बम", albums.getStringExtra(SubCategoryAct.CATEGORY_NAME_TO_DISPLAY_KEY));

        // A second Home built on the same intent must not show the dialog again, so the latest
        // dialog is still the first one.
        Robolectric.buildActivity(HomeAct.class, home).setup();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
