/*
 * Lists the saved favourite videos in a RecyclerView whose column count follows the shared
 * MainActivity.columnCount, filters them as the toolbar search text changes, and keeps the rows in
 * step with downloads. onAttach registers the fragment as the activity's download listener, and
 * onViewCreated then builds the views and loads the list from the database. Each search swaps in a
 * new FavouriteAdapter over its matches. Progress values go into the shared
 * MainActivity.downloadProgress map, which onDownloadCancelled later reads to decide whether to
 * show a toast.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.winjit.dm.DownloadManager;
import com.winjit.dm.Downloader;
import com.winjit.rateus.AnalyticsHelper;

import java.util.ArrayList;

import unnamed.AppData;
import unnamed.AppPrefs;
import unnamed.DatabaseHelper;
import unnamed.DownloadActionListener;
import unnamed.DownloadProgressListener;
import unnamed.FavouriteAdapter;
import unnamed.LanguagePrefs;
import unnamed.VideoItem;

/**
 * Favourites screen. It loads saved videos from the database, searches them locally, and mirrors
 * download progress into the visible rows. Row positions in the download callbacks are looked up
 * in the adapter's current list.
 */
public class FavouriteFragment extends Fragment implements SearchView.OnQueryTextListener, DownloadActionListener, DownloadProgressListener, LanguagePrefs.DownloadHelperListener{
    public static final String TAG = "FavouriteFragment";
    SearchView searchView;
    MainActivity activity;
    /**
     * Full list read from the database in setupViews; searches copy matches into new lists and
     * leave this one unchanged.
     */
    ArrayList<VideoItem> favourites = new ArrayList<>();
    AppData songStore;
    DatabaseHelper favouriteLoader;
    AppPrefs messenger;
    int viewMode = 1;
    Handler handler;
    ImageView viewToggle;
    private RecyclerView songList;
    private GridLayoutManager layoutManager;
    /**
     * Null when the loaded list was null or empty, until a search creates one.
     */
    private FavouriteAdapter adapter;
    /**
     * Set in setupViews, so the delayed keyboard task and the adapters built by searches rely on
     * setupViews having run first.
     */
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        this.activity.setDownloadListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_all_songs, container, false);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
     * The search view and the layout toggle belong to the activity's toolbar, not to this
     * fragment's view, so they are looked up through activity.
     */
    private void setupViews(final View view) {
        searchView = activity.findViewById(R.id.searchViewToolbar);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnQueryTextListener(this);
        // Clears the search edit frame's side margins and aligns its content to the right inside
        // the search view.
        LinearLayout searchEditFrame = searchView.findViewById(R.id.search_edit_frame);
        ((LinearLayout.LayoutParams)searchEditFrame.getLayoutParams()).leftMargin = 0;
        ((LinearLayout.LayoutParams)searchEditFrame.getLayoutParams()).rightMargin = 0;
        searchEditFrame.setGravity(Gravity.RIGHT);

        viewToggle = activity.findViewById(R.id.base_iv_rc_layout);
        context = getActivity();
        messenger = new AppPrefs(context);
        favouriteLoader = new DatabaseHelper(context, VideoItem.class);
        favourites = favouriteLoader.getAllVideos();
        songList = view.findViewById(R.id.rv_songs);
        // MainActivity.columnCount is shared between screens. 1 gives a single-column list with
        // the grid icon; any other value gives two columns with the list icon. The icon always
        // shows the mode a tap switches to.
        if(MainActivity.columnCount == 1) {
            layoutManager = new GridLayoutManager(getActivity(), 1);
            viewToggle.setImageResource(R.drawable.ic_grid_view);
        }
        else{
            layoutManager = new GridLayoutManager(getActivity(), 2);
            viewToggle.setImageResource(R.drawable.ic_list_view);
        }

        // A null list and an empty list both end in the same message, and songList then gets
        // neither a layout manager nor an adapter.
        if (favourites != null) {
            if (favourites.size() > 0) {
                songStore = AppData.getInstance();
                if(MainActivity.columnCount == 1)
                    layoutManager = new GridLayoutManager(getActivity(), 1);
                else
                    layoutManager = new GridLayoutManager(getActivity(), 2);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                // Tells the RecyclerView that item changes do not change its own size, so it need
                // not lay itself out again on each update.
                songList.setHasFixedSize(true);
                songList.setLayoutManager(layoutManager);
                adapter = new FavouriteAdapter(context, favourites, this, MainActivity.downloadManager);
                songList.setAdapter(adapter);
            } else {
                messenger.showMessage("Favorite list is empty.");
            }
        } else {
            messenger.showMessage("Favorite list is empty.");
        }

        viewToggle.setVisibility(View.VISIBLE);
        if (viewToggle != null) {
            // Switches between the single-column list and the two-column grid
            viewToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only span counts 1 and 2 are handled. Writing columnCount here makes the
                    // next screen open in the same mode.
                    if (layoutManager.getSpanCount() == 1) {
                        viewToggle.setImageResource(R.drawable.ic_list_view);
                        layoutManager.setSpanCount(2);
                        MainActivity.columnCount = 2;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else if (layoutManager.getSpanCount() == 2) {
                        viewToggle.setImageResource(R.drawable.ic_grid_view);
                        layoutManager.setSpanCount(1);
                        MainActivity.columnCount = 1;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchSongs(newText);
        return false;
    }

    /**
     * Case-insensitive substring match over nine text fields. The else-if chain adds each item at
     * most once, even if several fields match. A null field matches nothing, so an empty query
     * matches every item with at least one of these fields set.
     */
    private void searchSongs(final String query) {
        // Matches go into a new list, so favourites keeps the full set for the next query.
        ArrayList<VideoItem> searchResults = new ArrayList<>();
        // An exception, such as one from a null favourites list, is logged, and the matches
        // gathered before it are still shown.
        try {
            for (int i = 0; i <= favourites.size() - 1; i++) {
                if (fieldContains(favourites.get(i).getAlbumHindi(), query)) {
                    searchResults.add(favourites.get(i));
                } else if (fieldContains(favourites.get(i).getAlbumEnglish(), query)) {
                    searchResults.add(favourites.get(i));

                } else if (fieldContains(favourites.get(i).getActor(), query)) {
                    searchResults.add(favourites.get(i));

                } else if (fieldContains(favourites.get(i).getActress(), query)) {
                    searchResults.add(favourites.get(i));

                } else if (fieldContains(favourites.get(i).getMaleSinger(), query)) {
                    searchResults.add(favourites.get(i));

                } else if (fieldContains(favourites.get(i).getFemaleSinger(), query)) {
                    searchResults.add(favourites.get(i));

                } else if (fieldContains(favourites.get(i).getLyricist(), query)) {
                    searchResults.add(favourites.get(i));

                } else if (fieldContains(favourites.get(i).getTitleHindi(), query)) {
                    searchResults.add(favourites.get(i));

                } else if (fieldContains(favourites.get(i).getTitleEnglish(), query)) {
                    searchResults.add(favourites.get(i));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "SearchQuery: " + e.getMessage());
        }
        if (searchResults != null) {
            // The new adapter replaces the old one. Row indexes in later download callbacks
            // therefore refer to these results until the next search.
            adapter = new FavouriteAdapter(context, searchResults, this, MainActivity.downloadManager);
            songList.setAdapter(adapter);
            if (searchResults.size() == 0) {
                Toast toast = Toast.makeText(activity, "No Results Found", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Whether a text field holds the query, ignoring case. A missing (null) field holds nothing.
     */
    static boolean fieldContains(String field, String query) {
        // Both sides are lowercased with the default locale. For example, the field "Kishore
        // Kumar" with the query "KUMAR" gives true, and a null field gives false without reading
        // query.
        return field != null && field.toLowerCase().contains(query.toLowerCase());
    }

    /**
     * Keeps items whose Hindi title contains the query, ignoring case, and whose vlink the
     * database still reports through containsVlink. Unlike searchSongs it catches nothing, so a
     * null Hindi title throws. When called before the view exists, songList is null and no adapter
     * is set.
     */
    public void filterByTitle(final String query) {
        ArrayList<VideoItem> searchResults = new ArrayList<>();

        for (int i = 0; i <= favourites.size() - 1; i++) {
            if (favourites.get(i).getTitleHindi().toLowerCase().contains(query.toLowerCase())) {
                if (favouriteLoader.containsVlink(favourites.get(i).getVlink()))
                    searchResults.add(favourites.get(i));
            }
        }

        if (searchResults != null) {
            if (songList != null) {
                adapter = new FavouriteAdapter(context, searchResults, this, MainActivity.downloadManager);
                songList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onFavouriteToggled(int index, String vlink) {
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite", vlink, vlink, null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadClicked(final int iIndex, String Url) {
        activity.setDownloadListener(this);
        // iIndex refers to the adapter's current list, which after a search is the filtered
        // results rather than favourites.
        String songTitle = adapter.getItems().get(iIndex).getTitleHindi();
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
        String songTitle = adapter.getItems().get(iIndex).getTitleHindi();
        // Map.remove returns the previous value, or null if no progress was ever stored for this
        // URL.
        Integer progress = MainActivity.downloadProgress.remove(Url);
        AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Cancel Clicked", "Songs List Cancel Clicked - " + songTitle, null);
        DownloadManager.Status downloadStatus = MainActivity.downloadManager.getDownloadStatus(Url);
        MainActivity.downloadManager.cancelDownload(Url);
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
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(int iIndex, String Url) {

    }

    @Override
    public void onItemDownloadProgressChanged(String Url, int iProgress) {
        Log.d(TAG, "onItemDownloadProgressChanged url="+Url+"; iProgress="+iProgress);
        // Locks on the String object itself, so only callers that pass the same String instance
        // wait for each other.
        synchronized (Url) {
            try {
                MainActivity.downloadProgress.put(Url, iProgress);
                // Rebind only the visible row that belongs to this download
                for(int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (i != RecyclerView.NO_POSITION) {
                        if (Url.equalsIgnoreCase(adapter.getItems().get(i).getVlink())) {
                            // getChildAt takes an index among the attached children, so the
                            // position is shifted by the first visible one. For example, position
                            // 7 with first visible position 5 is child 2.
                            View childView = songList.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                            if (childView != null) {
                                FavouriteAdapter.FavouriteViewHolder holder = (FavouriteAdapter.FavouriteViewHolder) songList.getChildViewHolder(childView);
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
