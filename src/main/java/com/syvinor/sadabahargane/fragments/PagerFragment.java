/*
 * Shows one category of songs from the shared AppData song list in a two-column grid, filters it
 * by English title as the toolbar search text changes, and keeps the rows in step with downloads.
 * The category comes from the MainActivity.titleExtraKey argument: one fixed title loads every
 * song, and any other title keeps songs whose category matches it, ignoring case. onAttach
 * registers the fragment as the activity's download listener. The download callbacks find rows by
 * comparing the URL with each visible item's vlink, and they store progress in the shared
 * MainActivity.downloadProgress map.
 */
package com.syvinor.sadabahargane.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.winjit.dm.DownloadManager;
import com.winjit.dm.Downloader;
import com.winjit.rateus.AnalyticsHelper;

import java.util.ArrayList;

import unnamed.AppData;
import unnamed.DownloadActionListener;
import unnamed.DownloadProgressListener;
import unnamed.Song;
import unnamed.SongAdapter;

public class PagerFragment extends Fragment implements DownloadActionListener, DownloadProgressListener,
        SearchView.OnQueryTextListener {
    public static final String TAG = "AllSongsFragment";
    /**
     * Title read from the arguments; stays null when the key is absent.
     */
    String category;
    MainActivity activity;
    /**
     * Starts empty, so a missing argument key gives an empty grid rather than an error.
     */
    ArrayList<Song> songs = new ArrayList<>();
    AppData songStore;
    Handler handler;
    private RecyclerView songList;
    private GridLayoutManager layoutManager;
    private SongAdapter adapter;
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        this.activity.setDownloadListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_songs, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments to be set; without them getArguments() returns null and this line
        // throws.
        if (getArguments().containsKey(MainActivity.titleExtraKey)) {
            category = getArguments().getString(MainActivity.titleExtraKey);
            // A match, ignoring case, loads the whole AppData list; any other title runs the
            // category filter.
            if (category.equalsIgnoreCase("ऑल सॉन्ग्स")) {
                songs = AppData.getSongs();
            }
            else {
                songs = getSongsByCategory(category);
            }

        }
        setupViews(view);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * Scans AppData.getSongs() in order and keeps songs whose category equals cat, ignoring case.
     * No match gives an empty list, and a song with a null category throws NullPointerException.
     */
    private ArrayList<Song> getSongsByCategory(String cat) {
        ArrayList<Song> songs = new ArrayList<>();
        for (int i = 0; i < AppData.getSongs().size(); i++) {
            if (AppData.getSongs().get(i).getCategory().equalsIgnoreCase(cat)) {
                songs.add(AppData.getSongs().get(i));
            }
        }
        return songs;
    }

    /**
     * Unlike the favourites screen, the grid always has two columns regardless of
     * MainActivity.columnCount, and the adapter is set even when songs is empty.
     */
    private void setupViews(View view) {
        context = getActivity();
        songStore = AppData.getInstance();
        songList = view.findViewById(R.id.rv_songs);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        songList.setHasFixedSize(true);
        songList.setLayoutManager(layoutManager);
        // This adapter holds the songs list itself; filterSongs later replaces it with an adapter
        // over new lists.
        adapter = new SongAdapter(context, songs, this, MainActivity.downloadManager);
        songList.setAdapter(adapter);
        SearchView searchView = activity.findViewById(R.id.searchViewToolbar);
        searchView.setVisibility(View.VISIBLE);
        // Takes over the toolbar search view's listener, so typing now filters this screen.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; returning false keeps the SearchView's default behaviour.
        filterSongs(newText);
        return false;
    }

    @Override
    public void onFavouriteToggled(int index, String vlink) {
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite", vlink, vlink, null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(int iIndex, String Url) {

    }

    /**
     * Matches a substring of the English title only, ignoring case, and keeps list order. For
     * example, the query "love" matches "Endless Love", and an empty query matches every song. A
     * null title or a null query throws, and this method does not catch it.
     */
    public void filterSongs(final String query) {
        ArrayList<Song> searchResults = new ArrayList<>();
        for (int i = 0; i <= songs.size() - 1; i++) {
            if (songs.get(i).getTitleEnglish().toLowerCase().contains(query.toLowerCase())) {
                searchResults.add(songs.get(i));
            }
        }
        if (searchResults != null) {
            // Row indexes in later download callbacks refer to this result list until the next
            // search.
            adapter = new SongAdapter(context, searchResults, this, MainActivity.downloadManager);
            songList.setAdapter(adapter);
        }
    }

    @Override
    public void onDownloadClicked(final int iIndex, String Url) {
        activity.setDownloadListener(this);
        String songTitle = adapter.getItems().get(iIndex).getTitleEnglish();
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Songs Screen", "Item Download Button Clicked" + Url, "Item Download Button Clicked - " + songTitle, null);
        activity.startItemDownloading(iIndex, Url);
        adapter.notifyItemChanged(iIndex);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(iIndex);
            }
        }, 1000);
    }

    @Override
    public void onDownloadCancelled(final int iIndex, String Url) {
        String songTitle = adapter.getItems().get(iIndex).getTitleEnglish();
        // Removing the progress entry before cancelling lets the toast below depend on whether any
        // progress had been reported.
        Integer progress = MainActivity.downloadProgress.remove(Url);
        AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Cancel Clicked", "Songs List Cancel Clicked - " + songTitle, null);
        DownloadManager.Status downloadStatus = MainActivity.downloadManager.getDownloadStatus(Url);
        MainActivity.downloadManager.cancelDownload(Url);
        // The status was read before cancelDownload, so it reflects the state the download was in
        // when the user cancelled.
        if((downloadStatus == DownloadManager.Status.IN_PROGRESS) || (downloadStatus == DownloadManager.Status.IN_QUEUE) || ((downloadStatus == DownloadManager.Status.INCOMPLETE))) {
            if (progress != null) {
                Toast toast = Toast.makeText(activity, "Download cancelled", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        adapter.notifyItemChanged(iIndex);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(iIndex);
            }
        }, 1000);
    }

    @Override
    public void onItemDownloadProgressChanged(String Url, int iProgress) {
        Log.d(TAG, "onItemDownloadProgressChanged url="+Url+"; iProgress="+iProgress);
        synchronized (Url) {
            try {
                MainActivity.downloadProgress.put(Url, iProgress);
                // Rebind only the visible row that belongs to this download
                for(int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (i != RecyclerView.NO_POSITION) {
                        if (Url.equalsIgnoreCase(adapter.getItems().get(i).getVlink())) {
                            // Converts the adapter position to a child index. For example,
                            // position 4 with first visible position 4 is child 0.
                            View childView = songList.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                            if (childView != null) {
                                SongAdapter.SongViewHolder holder = (SongAdapter.SongViewHolder) songList.getChildViewHolder(childView);
                                adapter.bindViewHolder(holder, i);
                            } else {
                                final int index = i;
                                songList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyItemChanged(index);
                                    }
                                });
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(Downloader.DownloadStatus enumDownloadStatus, String Url, String strMessage) {
        try{
            synchronized (Url) {
                for(int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (i != RecyclerView.NO_POSITION) {
                        if(Url.equalsIgnoreCase(adapter.getItems().get(i).getVlink())) {
                            Log.d(TAG, "onDownloadStatusChanged notifyItemChanged start i=" + i + "; Url=" + Url +";");
                            adapter.notifyItemChanged(i);
                            Log.d(TAG, "onDownloadStatusChanged notifyItemChanged finish i=" + i + "; Url=" + Url +";");
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "onDownloadStatusChanged Exception e=" + e.getMessage());
            songList.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
