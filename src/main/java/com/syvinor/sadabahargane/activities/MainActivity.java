/*
 * Hosts the song screens. onCreate sets the toolbar title, the horizontal genre bar and the drawer
 * from the static navItems, then opens the entry at the FIRST_FRAGMENT_INDEX extra. openEntry
 * swaps the fragment in fragment_container after hiding and clearing the toolbar tools, so each
 * new fragment must set up the tools it uses. Genre taps reach the shown fragment through
 * PositionCallback, and download events are posted to the main thread for the one registered
 * DownloadActionListener. A picked song first runs CampaignActivity for a result; onActivityResult
 * then plays the remembered pick.
 */
package com.syvinor.sadabahargane.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.campaign.CampaignActivity;
import com.syvinor.sadabahargane.fragments.AllSongsFragment;
import com.syvinor.sadabahargane.fragments.PagerFragment;
import com.winjit.dm.DownloadManager;
import com.winjit.dm.Downloader;
import com.winjit.rateus.RateDialog;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppData;
import unnamed.DownloadActionListener;
import unnamed.MenuEntry;
import unnamed.Song;
import unnamed.SongAdapter;
import unnamed.SubFilterAdapter;
import unnamed.VideoItem;

/**
 * Song screen: a toolbar with search, filter and layout toggle, the genre bar, the shown fragment
 * and a drawer listing navItems. It also starts downloads and plays the picked song.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The drawer rows, set by HomeAct or SubCategoryAct before this screen starts.
     */
    public static ArrayList<MenuEntry> navItems = new ArrayList<>();
    public static String titleExtraKey = "TITLE";
    public static String rateUsLabel = "Rate Us";
    public static String rateUsHindiLabel = "रेट करें";
    /**
     * 1 shows the songs as a list, 2 as a grid.
     */
    public static int columnCount = 1;
    /**
     * Download progress in percent, by URL.
     */
    public static HashMap<String, Integer> downloadProgress = new HashMap<>();
    public static int maxConcurrentDownloads = 3;
    /**
     * Static, so the one manager and its download state outlive each MainActivity. It is built
     * from the application context rather than the activity.
     */
    public static DownloadManager downloadManager;
    public static boolean interstitialPending;
    public static boolean campaignShowing;

    /**
     * Ties onActivityResult back to openCampaign; results for any other request code are ignored.
     */
    static final int CAMPAIGN_REQUEST = 201;

    /**
     * Implemented by fragments that narrow their list by genre. selectFilter calls it only on the
     * fragment currently in fragment_container.
     */
    public interface PositionCallback {
        void onGenreSelected(int position);
    }

    public RecyclerView subFilterList;
    SubFilterAdapter subFilterAdapter;
    DrawerLayout drawerLayout;
    DownloadActionListener downloadListener;
    /**
     * Bound to the main looper, so download callbacks reach the listener on the UI thread
     * whichever thread they arrive on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The last pick, kept while CampaignActivity runs. Each selection method overwrites only its
     * own list, so onActivityResult must read the list that matches the returned isFavResult flag.
     */
    int pickedPosition;
    ArrayList<Song> pickedSongs;
    ArrayList<VideoItem> pickedFavourites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(titleExtraKey));
        setSupportActionBar(toolbar);

        // Only the first MainActivity creates the manager; later ones reuse it.
        if (downloadManager == null) {
            downloadManager = new DownloadManager(getApplicationContext());
        }

        subFilterList = findViewById(R.id.subFilterList);
        subFilterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given AppData's sub-filter list, the same one selectFilter changes, so
        // those changes show after notifyDataSetChanged.
        subFilterAdapter = new SubFilterAdapter(this, AppData.getSubFilters());
        subFilterList.setAdapter(subFilterAdapter);

        drawerLayout = findViewById(R.id.activity_main);
        // Drawer rows carry titles only. A tap's position indexes navItems directly, so both lists
        // must keep the same order.
        ArrayList<String> titles = new ArrayList<>();
        for (MenuEntry entry : navItems) {
            titles.add(entry.getTitle());
        }
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                openEntry(position);
            }
        });

        // With no extra, entry 1 opens. In the album flow that is "Evergreen", the row after the
        // "Menu" header at index 0.
        openEntry(getIntent().getIntExtra("FIRST_FRAGMENT_INDEX", 1));
    }

    /**
     * An entry with a target class shows a new fragment of it, with the entry's link as argument,
     * under the entry's title; a song list of one category is shown by PagerFragment. The toolbar's
     * tools are hidden and let go first, and the new fragment shows and joins the ones it drives.
     * Rate Us and Share act at once; the header does nothing.
     */
    private void openEntry(int index) {
        // Throws IndexOutOfBoundsException for an index past the end, including when navItems is
        // still empty.
        MenuEntry entry = navItems.get(index);
        if (entry.getTargetClass() != null) {
            Class<?> fragmentClass = entry.getTargetClass();
            // Example: an AllSongsFragment entry with link "Evergreen" is shown by PagerFragment,
            // while the links "All Songs" and "वीडियो" keep AllSongsFragment. The comparison
            // ignores case.
            if (fragmentClass == AllSongsFragment.class && !"वीडियो".equalsIgnoreCase(entry.getLink())
                    && !"All Songs".equalsIgnoreCase(entry.getLink())) {
                fragmentClass = PagerFragment.class;
            }
            getSupportActionBar().setTitle(entry.getTitle());
            // The search view belongs to the activity, not the fragment, so the old fragment's
            // listeners and query are removed before the next one can claim it.
            SearchView searchView = findViewById(R.id.searchViewToolbar);
            searchView.setOnQueryTextListener(null);
            searchView.setOnCloseListener(null);
            searchView.setQuery("", false);
            searchView.setVisibility(View.GONE);
            // The filter and layout-toggle buttons are reset the same way.
            for (int toolId : new int[]{R.id.base_iv_filter, R.id.base_iv_rc_layout}) {
                findViewById(toolId).setOnClickListener(null);
                findViewById(toolId).setVisibility(View.GONE);
            }
            subFilterList.setVisibility(View.GONE);
            try {
                // newInstance needs a public no-argument constructor. Any failure is only printed,
                // and the previous fragment stays with its tools already hidden.
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                Bundle arguments = new Bundle();
                // The entry's link travels under the same key, "TITLE", as the toolbar title
                // extra.
                arguments.putString(titleExtraKey, entry.getLink());
                fragment.setArguments(arguments);
                // commit() schedules the swap on the main thread; it has not happened when
                // openEntry returns.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rateUsLabel.equals(entry.getTitle()) || rateUsHindiLabel.equals(entry.getTitle())) {
            startActivity(new Intent(this, RateDialog.class));
        } else if (entry.isExpanded()) {
            SongAdapter.shareApp(this);
        }
    }

    /**
     * Marks the tapped genre selected and narrows the shown list to it.
     */
    public void selectFilter(int position) {
        // Exactly the entry at position ends up selected. A position outside the list clears every
        // flag.
        for (int i = 0; i < AppData.getSubFilters().size(); i++) {
            AppData.getSubFilters().get(i).setSelected(i == position);
        }
        subFilterAdapter.notifyDataSetChanged();
        // A fragment that does not implement PositionCallback keeps its list unchanged.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown instanceof PositionCallback) {
            ((PositionCallback) shown).onGenreSelected(position);
        }
    }

    public void setDownloadListener(DownloadActionListener listener) {
        downloadListener = listener;
    }

    /**
     * Each call registers a new listener with the shared manager. The runnables read
     * downloadListener when they run, so events go to the listener set at that moment, not the one
     * set when the download began.
     */
    public void startItemDownloading(int position, String url) {
        downloadManager.download(url, new DownloadManager.DownloadListener() {
            @Override
            public void onProgress(final String url, final int percent) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onItemDownloadProgressChanged(url, percent);
                    }
                });
            }

            @Override
            public void onStatusChanged(final Downloader.DownloadStatus status, final String url, final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onDownloadStatusChanged(status, url, message);
                    }
                });
            }
        });
    }

    /**
     * Only remembers the pick and opens the campaign screen; playback waits for onActivityResult.
     */
    public void onVideoSelected(int position, String title, ArrayList<Song> songs) {
        pickedPosition = position;
        pickedSongs = songs;
        openCampaign(false);
    }

    public void onFavouriteVideoSelected(int position, String title, ArrayList<VideoItem> favourites) {
        pickedPosition = position;
        pickedFavourites = favourites;
        openCampaign(true);
    }

    private void openCampaign(boolean isFavourite) {
        Intent intent = new Intent(this, CampaignActivity.class);
        // isFav tells CampaignActivity which list was picked. The returned isFavResult flag
        // chooses the list again.
        intent.putExtra("isFav", isFavourite);
        startActivityForResult(intent, CAMPAIGN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no intent plays nothing; resultCode itself is not checked.
        if (requestCode != CAMPAIGN_REQUEST || data == null) {
            return;
        }
        // When the flag is absent it defaults to false, so the pick is read from pickedSongs.
        if (data.getBooleanExtra("isFavResult", false)) {
            VideoItem favourite = pickedFavourites.get(pickedPosition);
            play(favourite.getVlink(), favourite.getTitleHindi());
        } else {
            Song song = pickedSongs.get(pickedPosition);
            play(song.getVlink(), song.getTitleHindi());
        }
    }

    /**
     * A downloaded song plays from its file; any other opens the YouTube player.
     */
    private void play(String vlink, String title) {
        Intent intent;
        // Example: a vlink whose download is COMPLETE plays the local file's path in
        // VideoViewActivity with its title. A pending or failed one is passed as-is as VIDEO_ID.
        if (downloadManager.getStatus(vlink) == DownloadManager.Status.COMPLETE) {
            intent = new Intent(this, VideoViewActivity.class);
            intent.putExtra("videoUrl", downloadManager.getFile(vlink).getPath());
            intent.putExtra("TITLE", title);
        } else {
            intent = new Intent(this, YoutubeDDActivity.class);
            intent.putExtra("VIDEO_ID", vlink);
        }
        startActivity(intent);
    }
}
