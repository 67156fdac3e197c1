package com.syvinor.sadabahargane;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvinor.sadabahargane.activities.HomeAct;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.syvinor.sadabahargane.fragments.AllSongsFragment;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: walks from the start to a screen as a user taps through it.
 */
public class Screens {

    /**
     * The start, then Home, with the app's static state as a new process has it.
     */
    public static HomeAct home() throws Exception {
        AllSongsFragment.selectedFilterIndex = 0;
        MainActivity.columnCount = 1;
        MainActivity.downloadManager = null;
        MainActivity.downloadProgress.clear();
        Intent intent = ContentServer.launch();
        HomeAct home = Robolectric.buildActivity(HomeAct.class, intent).setup().get();
        ContentServer.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_category)).getChildCount() > 0);
        return home;
    }

    /**
     * Taps the tile of this category on Home and returns the intent it starts.
     */
    public static Intent tapTile(HomeAct home, int index) throws Exception {
        RecyclerView tiles = home.findViewById(R.id.rv_category);
        tiles.scrollToPosition(index);
        ContentServer.idleUntil(() -> tiles.findViewHolderForAdapterPosition(index) != null);
        tiles.findViewHolderForAdapterPosition(index).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    public static MainActivity songScreen(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ContentServer.idleUntil(() -> main.findViewById(R.id.rv_songs) != null);
        return main;
    }

    /**
     * The titles of the rows the song list shows.
     */
    public static List<String> rowTitles(View screen) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.rv_songs);
        ContentServer.idleUntil(() -> true);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            final int position = i;
            ContentServer.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
            titles.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_tv_title)).getText().toString());
        }
        return titles;
    }
}
