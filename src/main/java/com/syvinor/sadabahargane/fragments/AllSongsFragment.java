/*
 * Shows one screen's song list in a RecyclerView and lets the user narrow it with a filter dialog,
 * a genre sub-filter, the toolbar search view or a typed search dialog. Two lists drive it:
 * allSongs is loaded once from AppData in onViewCreated, and songs is the displayed list, which
 * each filter clears and refills before notifying the adapter. The toolbar views belong to
 * MainActivity and are wired in setupViews, so onAttach must already have stored mainActivity.
 * Download clicks go to MainActivity and its download manager, and progress and status callbacks
 * map a URL back to a visible row to redraw it. The chosen filter and the layout mode live in
 * static fields, so a new instance starts where the last one left off.
 */
package com.syvinor.sadabahargane.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import unnamed.DownloadActionListener;
import unnamed.DownloadProgressListener;
import unnamed.LanguagePrefs;
import unnamed.Song;
import unnamed.SongAdapter;

/**
 * Acts as the search view's text and close listener, as MainActivity's genre callback and as the
 * download action, progress and status listener for its own rows.
 */
public class AllSongsFragment extends Fragment implements SearchView.OnQueryTextListener,
		MainActivity.PositionCallback, DownloadActionListener, DownloadProgressListener,
		LanguagePrefs.DownloadHelperListener, SearchView.OnCloseListener {

	public static final String TAG = "AllSongsFragment";

	MainActivity mainActivity;
	private SongAdapter songsAdapter;
	/**
	 * Static, so it is shared by all instances and survives recreation; it indexes
	 * AppData.getFilters() and must stay within that list's size.
	 */
	public static int selectedFilterIndex = 0;

	/**
	 * Rows currently shown. Every filter and search changes this list in place and then notifies
	 * the adapter rather than building a new adapter.
	 */
	ArrayList<Song> songs = new ArrayList<>();
	/**
	 * Unfiltered copy loaded once; searches and onClose start from it, not from the filtered
	 * songs.
	 */
	ArrayList<Song> allSongs = new ArrayList<>();

	private RecyclerView songsRecycler;
	private GridLayoutManager layoutManager;
	private Context context;
	View rootView;
	String category;
	ImageView layoutToggle;

	private MenuItem searchMenuItem;
	SearchView searchView;
	private SearchView menuSearchView;

	AppData songRepository;
	ImageView filterButton;
	LanguagePrefs languagePrefs;

	/**
	 * Sized to the filter count in setupViews but only filled with titles when the filter dialog
	 * is opened.
	 */
	String[] filterNames;

	Handler handler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be hosted by MainActivity; any other host throws
		// ClassCastException here.
		mainActivity = (MainActivity) activity;
		// Registers for download callbacks as soon as it is attached, before any view exists.
		mainActivity.setDownloadListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_all_songs, container,
				false);

		// Needed for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		languagePrefs = new LanguagePrefs(getActivity());

		// getArguments() must not be null here. Only the Hindi video title or "All Songs" loads
		// songs; any other category leaves both lists empty until a filter or search fills them.
		if (getArguments().containsKey(MainActivity.titleExtraKey)) {
			category = getArguments().getString(MainActivity.titleExtraKey);
			if (getArguments().getString(MainActivity.titleExtraKey) != null) {
				if (category.equalsIgnoreCase("वीडियो")
						|| category.equalsIgnoreCase("All Songs")) {
					songs.addAll(AppData.getSongs());
					allSongs.addAll(AppData.getSongs());
				}
			}
		}

		// setupViews sets context, which the delayed task below reads, so it has to run before
		// that task fires.
		setupViews(view);

		// Hide the soft keyboard shortly after the view is shown
		handler = new Handler();
		// Waits 500 ms so the keyboard that may open when the toolbar search view appears is
		// hidden after the window has settled.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 500);

	}

	/**
	 * Substring match, case-sensitive, on each song's category text. For example, a category of
	 * "Sad, Romantic" is kept for the filter title "Sad" but dropped for "sad".
	 */
	private ArrayList<Song> filterSongs(String category) {
		ArrayList<Song> songs = new ArrayList<>();
		for (int i = 0; i < AppData.getSongs().size(); i++) {
			if (AppData.getSongs().get(i).getCategory().contains(category)) {
				songs.add(AppData.getSongs().get(i));
			}
		}

		Log.d(TAG, "getVideoList: Filter Size" + songs.size());
		return songs;
	}
	
	/**
	 * Exact match ignoring case; a song with a null genre never matches, because
	 * equalsIgnoreCase(null) returns false.
	 */
	private ArrayList<Song> filterByGenre(String genre) {
		ArrayList<Song> songs = new ArrayList<>();
		for (int i = 0; i < AppData.getSongs().size(); i++) {
			if (genre.equalsIgnoreCase(AppData.getSongs().get(i).getGenre())) {
				songs.add(AppData.getSongs().get(i));
			}
		}

		return songs;
	}

	private void setupViews(View view) {
		context = getActivity();

		// The toggle, search view, filter button and sub-filter list are MainActivity's toolbar
		// views, so this fragment only changes their state and listeners.
		layoutToggle = mainActivity.findViewById(R.id.base_iv_rc_layout);

		searchView = mainActivity.findViewById(R.id.searchViewToolbar);

		// Uses the support SearchView's internal edit frame id to clear its margins and
		// right-align the text.
		LinearLayout searchEditFrame = searchView.findViewById(R.id.search_edit_frame);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
		params.leftMargin = 0;
		params.rightMargin = 0;
		searchEditFrame.setGravity(Gravity.RIGHT);
		searchView.setGravity(Gravity.RIGHT);
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);

		songRepository = AppData.getInstance();

		songsRecycler = view.findViewById(R.id.rv_songs);
		// Only the size is taken now; the titles are copied in when the dialog opens.
		filterNames = new String[AppData.getFilters().size()];

		// columnCount 1 means a single-column list, anything else a two-column grid. The icon
		// shows the mode the toggle will switch to.
		if (MainActivity.columnCount == 1) {
			layoutManager = new GridLayoutManager(getActivity(), 1);
			layoutToggle.setImageResource(R.drawable.ic_grid_view);
		} else {
			layoutManager = new GridLayoutManager(getActivity(), 2);
			layoutToggle.setImageResource(R.drawable.ic_list_view);
		}
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		songsRecycler.setHasFixedSize(true);

		songsRecycler.setLayoutManager(layoutManager);

		// The adapter gets the download manager so each row can show its download state.
		songsAdapter = new SongAdapter(context, songs, this, MainActivity.downloadManager);

		songsRecycler.setAdapter(songsAdapter);
		
		// The genre sub-filter list is shown only when the stored filter is Genre, so a recreated
		// fragment shows the same controls as before.
		if (AppData.getFilters().get(selectedFilterIndex).getTitleEnglish().equalsIgnoreCase("Genre")) {
			mainActivity.subFilterList.setVisibility(View.VISIBLE);
		} else {
			mainActivity.subFilterList.setVisibility(View.GONE);
		}
		
		layoutToggle.setVisibility(View.VISIBLE);
		// region Show/Hide Listview/GridView
		if (layoutToggle != null) {
			layoutToggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switches between 1 and 2 columns and records the choice in columnCount, so
					// the next setup starts in the same layout.
					if (layoutManager.getSpanCount() == 1) {
						layoutToggle
								.setImageResource(R.drawable.ic_list_view);
						layoutManager.setSpanCount(2);

						MainActivity.columnCount = 2;
						songsAdapter.notifyDataSetChanged();

					} else if (layoutManager.getSpanCount() == 2) {
						layoutToggle
								.setImageResource(R.drawable.ic_grid_view);
						layoutManager.setSpanCount(1);

						MainActivity.columnCount = 1;
						songsAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		// endregion

		filterButton = mainActivity.findViewById(R.id.base_iv_filter);

		if (filterButton != null) {
			filterButton.setVisibility(View.VISIBLE);
			filterButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("Search");

					for (int i = 0; i < filterNames.length; i++) {
						filterNames[i] = AppData.getFilters().get(i).getTitle();
					}

					// Tapping an item writes selectedFilterIndex at once, before Ok. The dialog is
					// made non-cancelable below so the choice is always applied by Ok.
					builder.setSingleChoiceItems(filterNames, selectedFilterIndex,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									selectedFilterIndex = which;

								}
							});
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Filters are matched on their English title while the dialog
									// lists the display titles, so the index is the only link
									// between the two.
									String titleString = AppData.getFilters()
											.get(selectedFilterIndex)
											.getTitleEnglish();
									// These filters show the full list; any other filter narrows it by category
									if (titleString
											.equalsIgnoreCase("All Songs")
											|| titleString
													.equalsIgnoreCase("Genre")
											|| titleString
													.equalsIgnoreCase("Search by Track/Singer/Movie name")) {
										// The three full-list filters reset songs to every song in
										// AppData; the search filter then opens the typed search
										// dialog over that list.
										songs.clear();
										songs.addAll(AppData.getSongs());
										songsAdapter.notifyDataSetChanged();
										
										// Only chooses the label for the analytics event below.
										String search_type = null;
										
										if (titleString.equalsIgnoreCase("Search by Track/Singer/Movie name")) {
											showSearchDialog();
											search_type = "Search by Track/Singer/Movie name";
										} else if (titleString.equalsIgnoreCase("Genre")) {
											search_type = "Genre";
										} else {
											search_type = "All Songs";
										}
										
										AnalyticsHelper.getInstance(getActivity())
										.TrackEvent("Songs Screen", "Search Type " + search_type, search_type, null);
									} else {
										songs.clear();
										// The filter's English title doubles as the category
										// substring; for example "Sad" keeps each song whose
										// category contains "Sad".
										songs.addAll(filterSongs(AppData.getFilters()
												.get(selectedFilterIndex)
												.getTitleEnglish()));
										songsAdapter.notifyDataSetChanged();
										AnalyticsHelper.getInstance(getActivity())
										.TrackEvent("Songs Screen", "Search Type " + AppData.getFilters()
												.get(selectedFilterIndex)
												.getTitleEnglish(), AppData.getFilters()
												.get(selectedFilterIndex)
												.getTitleEnglish(), null);
									}
									
									// Checked after the list update so the sub-filter list matches
									// the filter just applied.
									if (AppData.getFilters().get(selectedFilterIndex).getTitleEnglish().equalsIgnoreCase("Genre")) {
										mainActivity.subFilterList.setVisibility(View.VISIBLE);
									} else {
										mainActivity.subFilterList.setVisibility(View.GONE);
									}
									

									Log.d(TAG, "Filter List SIze " + songs.size());

								}
							});
					AlertDialog dialog = builder.create();
					dialog.setCancelable(false);
					dialog.show();
				}
			});

		}

	}

	/**
	 * Keeps current songs whose English title contains the text, ignoring case. It installs a new
	 * adapter over that copy, so songs itself is left unchanged and songsAdapter now points at the
	 * copy.
	 */
	public void applyLocalFilter(String searchString) {
		ArrayList<Song> filteredSongs = new ArrayList<>();
		for (int i = 0; i <= songs.size() - 1; i++) {
			if (songs.get(i).getTitleEnglish().toLowerCase()
					.contains(searchString.toLowerCase())) {
				filteredSongs.add(songs.get(i));
			}
		}
		// filteredSongs is created above and is never null, so this branch always runs.
		if (filteredSongs != null) {
			songsAdapter = new SongAdapter(context, filteredSongs, this, MainActivity.downloadManager);
			songsRecycler.setAdapter(songsAdapter);
		}
	}

	// region DownloadProgressListener Callbacks
	@Override
	public void onFavouriteToggled(int position, String title) {
		AnalyticsHelper.getInstance(getActivity())
		.TrackEvent("Favourite", title, title, null);
		songsAdapter.notifyDataSetChanged();
	}

	/**
	 * position indexes songs, so it assumes the adapter is showing that same list.
	 */
	@Override
	public void onDownloadClicked(final int position, String url) {
		// Registers again in case another screen took the listener since onAttach.
		mainActivity.setDownloadListener(this);
		String songTitle = songs.get(position).getTitleEnglish();

		AnalyticsHelper.getInstance(getActivity())
		.TrackEvent("Songs Screen", "Item Download Button Clicked" + url, "Item Download Button Clicked - " + songTitle, null);

		// Starts the download, then redraws the row now and again after one second, so the row is
		// drawn again once the download has had time to change state.
		mainActivity.startItemDownloading(position, url);
		songsAdapter.notifyItemChanged(position);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				songsAdapter.notifyItemChanged(position);
			}
		}, 1000);
	}

	@Override
	public void onDownloadCancelled(final int aPosition, String url) {
		// The progress entry is removed first; its return value tells whether this URL had
		// reported any progress.
		String songTitle = songs.get(aPosition).getTitleEnglish();
		Integer iProgress = MainActivity.downloadProgress.remove(url);
		AnalyticsHelper.getInstance(mainActivity)
		.TrackEvent("Songs Screen", "Songs List Cancel Clicked", "Songs List Cancel Clicked - " + songTitle, null);
		// The status is read before cancelDownload, since cancelling can change it.
		DownloadManager.Status currStatus = MainActivity.downloadManager.getDownloadStatus(url);
		MainActivity.downloadManager.cancelDownload(url);
		// Only notify the user when a running or queued download was actually cancelled
		if ((currStatus == DownloadManager.Status.IN_PROGRESS
				|| currStatus == DownloadManager.Status.IN_QUEUE || currStatus == DownloadManager.Status.INCOMPLETE)
				&& iProgress != null) {
			Toast toast = Toast.makeText(mainActivity,
					"Download cancelled", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		// As with a click, the row is redrawn now and again after one second.
		songsAdapter.notifyItemChanged(aPosition);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				songsAdapter.notifyItemChanged(aPosition);
			}
		}, 1000);
	}

	@Override
	public void onItemAction(int aAction, String aSenderInfo) {
	}

	// endregion DownloadProgressListener Callbacks

	@Override
	public void onItemDownloadProgressChanged(String aUrl, int iProgress) {
		Log.d(TAG, "onItemDownloadProgressChanged url=" + aUrl
				+ "; iProgress=" + iProgress);
		// Stores the progress in MainActivity's shared map, then redraws only the visible row with
		// this URL, if there is one.
		synchronized (aUrl) {

			try {
				MainActivity.downloadProgress.put(aUrl, iProgress);
				// Only on-screen positions are scanned; a song that is off screen picks up its
				// progress from the map when it is next bound.
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i != RecyclerView.NO_POSITION) {
						if (aUrl.equalsIgnoreCase(songs.get(i).getVlink())) {
							// Child views are indexed from the first visible row. For example, if
							// the first visible position is 10 and the match is 12, the child is
							// at index 2.
							View parentView = songsRecycler.getChildAt(i
									- layoutManager
											.findFirstVisibleItemPosition());
							// Rebind the visible row directly, otherwise schedule a change notification
							if (parentView != null) {
								SongAdapter.SongViewHolder viewHolder = (SongAdapter.SongViewHolder) songsRecycler.getChildViewHolder(parentView);
								// Rebinding the existing holder updates the progress without the
								// full change animation that notifyItemChanged runs.
								songsAdapter.bindViewHolder(viewHolder, i);
							} else {
								final int position = i;
								// Posted to the RecyclerView's thread, since this callback may
								// arrive on another thread.
								songsRecycler.post(new Runnable() {
									@Override
									public void run() {
										songsAdapter.notifyItemChanged(position);
									}
								});
							}
							// Stops at the first row with this URL, so a duplicate link lower in
							// the list is not updated.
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
	public void onDownloadStatusChanged(Downloader.DownloadStatus aDownloadStatus,
			String aUrl, String aData) {
		try {
			synchronized (aUrl) {
				// Same visible-row scan as the progress callback, but asks for a normal item
				// change.
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i != RecyclerView.NO_POSITION) {
						if (aUrl.equalsIgnoreCase(songs.get(i).getVlink())) {
							Log.d(TAG,
									"onDownloadStatusChanged notifyItemChanged start i="
											+ i + "; Url=" + aUrl + ";");
							songsAdapter.notifyItemChanged(i);
							Log.d(TAG,
									"onDownloadStatusChanged notifyItemChanged finish i="
											+ i + "; Url=" + aUrl + ";");
							break;
						}
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d(TAG, "onDownloadStatusChanged Exception e="
					+ ex.getMessage());
			// If the scan fails, for example because songs shrank during the loop, the whole list
			// is redrawn on the view's thread instead.
			songsRecycler.post(new Runnable() {
				@Override
				public void run() {
					songsAdapter.notifyDataSetChanged();
				}
			});
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the SearchView; results are already shown from
		// onQueryTextChange.
		return false;
	}

	public void searchSongs(String myQuery) {
		// Every call logs an analytics event with the query, so a query typed into the toolbar is
		// logged once per keystroke.
		AnalyticsHelper.getInstance(getActivity())
		.TrackEvent("Songs Screen", "Search Query " + myQuery, myQuery, null);
		
		ArrayList<Song> searchResultsList = new ArrayList<>();
		try {
			// Searches allSongs, not the currently filtered list. A song is added once, on the
			// first field whose lowercased text contains the query, and an empty query matches
			// every song with one of these fields set; a null field matches nothing.
			for (int i = 0; i <= allSongs.size() - 1; i++) {
				if (FavouriteFragment.fieldContains(allSongs.get(i).getSinger(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				} else if (FavouriteFragment.fieldContains(allSongs.get(i).getSingerLocal(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				}  else if (FavouriteFragment.fieldContains(allSongs.get(i).getAlbumEnglish(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				} else if (FavouriteFragment.fieldContains(allSongs.get(i).getAlbumHindi(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				} else if (FavouriteFragment.fieldContains(allSongs.get(i).getMusicDirector(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				} else if (FavouriteFragment.fieldContains(allSongs.get(i).getMusicDirectorLocal(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				} else if (FavouriteFragment.fieldContains(allSongs.get(i).getLyricist(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				} else if (FavouriteFragment.fieldContains(allSongs.get(i).getTitleHindi(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				} else if (FavouriteFragment.fieldContains(allSongs.get(i).getTitleEnglish(), myQuery)) {
					searchResultsList.add(allSongs.get(i));
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "SearchQuery: " + e.getMessage());
		}
		// searchResultsList is created above and is never null, so the displayed list is always
		// replaced, even by an empty result.
		if (searchResultsList != null) {
			songs.clear();
			songs.addAll(searchResultsList);

			songsAdapter.notifyDataSetChanged();
			// When nothing matches, the list is emptied and a centered toast explains why.
			if (searchResultsList.size() == 0) {
				Toast toast = Toast.makeText(mainActivity, "No Results Found", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Each text change runs a full search over allSongs.
		searchSongs(newText);
		return false;
	}

	@Override
	public boolean onClose() {
		songs.clear();
		songs.addAll(allSongs);
		songsAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public void refreshList() {
		// Redraws all rows, for example after a language change that alters the displayed titles.
		songsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			// Runs after super.onDestroyView so the view tree is taken apart only once the
			// fragment has let go of it; errors are logged, not thrown.
			recycleViews(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();

	}

	// Releases background drawables and detaches child views recursively
	private void recycleViews(View v) {
		// Depth first: children are visited before removeAllViews, because removing them first
		// would leave getChildCount at zero and skip them. Clearing each drawable callback stops
		// the drawable from keeping a reference to its view.
		try {
			if (v.getBackground() != null) {
				v.getBackground().setCallback(null);
			}

			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					recycleViews(((ViewGroup) v).getChildAt(i));
				}

				((ViewGroup) v).removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGenreSelected(int position) {
		songs.clear();
		songs.addAll(filterByGenre(AppData.getSubFilters().get(position).getTitleEnglish()));
		songsAdapter.notifyDataSetChanged();
		AnalyticsHelper.getInstance(getActivity())
		.TrackEvent("Songs Screen", "Genre Selected " + AppData.getSubFilters().get(position).getTitleEnglish(), AppData.getSubFilters().get(position).getTitleEnglish(), null);
	}
	
	/**
	 * Builds a one-field text dialog at run time; the LinearLayout wrapper is there so the 20 px
	 * side margins on the EditText take effect.
	 */
	private void showSearchDialog() {
		final EditText edittext = new EditText(getActivity());
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 0, 20, 0);
		edittext.setLayoutParams(lp);
		edittext.setSingleLine();
		edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edittext.setHint("Track/Singer/Movie name");
		linearLayout.addView(edittext);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("Search");
		// Any typed text is searched across allSongs, not just the list currently shown.
		alert.setMessage("Videos from All Songs");

		alert.setView(linearLayout);
		alert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							int whichButton) {
						
						String value = edittext.getText().toString();
						// An empty entry passes "" to searchSongs.
						searchSongs(value);
					}
				});

		// Cancel only closes the dialog; the full list set by the filter dialog stays shown.
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});

		alert.show();
	}

}
