/*
 * Shows favourite VideoItem rows with a title, thumbnail, new badge, favourite toggle and download
 * controls. Each bind runs setupFavourite, then sets the title by saved language, then calls
 * updateDownloadState, then sets the badge and thumbnail. Download state comes from
 * DownloadManager.getStatus for the row's vlink, with percentages from the shared
 * MainActivity.downloadProgress map. Favourite state comes from a DatabaseHelper over VideoItem,
 * checked by vlink. Button taps go to the DownloadProgressListener, while a tap on the thumbnail
 * or title goes to MainActivity, which the context must be.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.winjit.dm.DownloadManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class FavouriteAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<VideoItem> items;
    DownloadProgressListener listener;
    DownloadManager downloadManager;
    /**
     * Store for the VideoItem table; containsVlink decides both the icon drawn at bind time and
     * the add or remove branch taken on tap.
     */
    DatabaseHelper favouriteStore;
    /**
     * Supplies the network check, the download-permission check and the blocked-download message
     * used by the download button.
     */
    AppPrefs networkChecker;
    LanguagePrefs prefs;



    public FavouriteAdapter(Context context, ArrayList<VideoItem> items, DownloadProgressListener listener, DownloadManager downloadManager) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.downloadManager = downloadManager;
        networkChecker = new AppPrefs(context);
        prefs = new LanguagePrefs(context);
        favouriteStore = new DatabaseHelper(context, VideoItem.class);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFavouriteViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((FavouriteViewHolder) holder, i);
    }

    public FavouriteViewHolder createFavouriteViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's XML layout params are kept;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_songs, viewGroup, false);
        return new FavouriteViewHolder(view);

    }

    public void bindViewHolder(final FavouriteViewHolder holder, final int i) {
        // The favourite icon and its listener are set first, and each bind replaces the listener
        // left on a recycled holder.
        setupFavourite(holder, i);
        if (prefs.getLanguage().equalsIgnoreCase("Hindi"))
            holder.titleView.setText(items.get(i).getTitleHindi());
        else
            holder.titleView.setText(items.get(i).getTitleEnglish());
        // bindNewBadge has an empty body; the badge is set further down from newFlag.
        bindNewBadge(holder, i);
        updateDownloadState(holder, i);

        // Only "true", in any case, shows the badge; null or any other text hides it with GONE.
        if (items.get(i).getNewFlag() != null) {
            if (items.get(i).getNewFlag().equalsIgnoreCase("true"))
                holder.newBadge.setVisibility(View.VISIBLE);
            else
                holder.newBadge.setVisibility(View.GONE);
        } else
            holder.newBadge.setVisibility(View.GONE);
        // One column fits thumbnails and two stretch them. An empty tlink leaves the reused
        // view's previous image.
        if(MainActivity.columnCount==1) {
            if (items.get(i).getTlink() != null) {
                if (!items.get(i).getTlink().equalsIgnoreCase("")) {
                    holder.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Picasso.with(context).load(items.get(i).getTlink()).error(R.drawable.ic_default_launcher).placeholder(R.drawable.ic_default_launcher).into(holder.thumbView);
                }
            } else {
                holder.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(context).load(R.drawable.ic_default_launcher).into(holder.thumbView);
            }
        } else {
            if (items.get(i).getTlink() != null) {
                if (!items.get(i).getTlink().equalsIgnoreCase("")) {
                    holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Picasso.with(context).load(items.get(i).getTlink()).error(R.drawable.ic_default_launcher).placeholder(R.drawable.ic_default_launcher).into(holder.thumbView);
                }
            } else {
                holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(context).load(R.drawable.ic_default_launcher).into(holder.thumbView);
            }
        }


    }

    /**
     * The list the rows show; row positions index it.
     */
    public ArrayList<VideoItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    private void bindNewBadge(final FavouriteViewHolder holder, final int i) {

    }


    /**
     * Sets the download, cancel and progress views from the manager's status for the row's vlink.
     * COMPLETE hides all three. INCOMPLETE shows only the download button, with the bar reset to
     * 0. IN_QUEUE shows only cancel. IN_PROGRESS shows cancel plus a bar drawn from
     * downloadProgress. A status matching none of these leaves the views as the recycled holder
     * had them, and the two click listeners are replaced on every bind.
     */
    private void updateDownloadState(final FavouriteViewHolder holder, final int i) {
        String url = items.get(i).getVlink();
        DownloadManager.Status status = downloadManager.getStatus(url);
        if (status == DownloadManager.Status.COMPLETE) {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.INVISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
        }
        if (status == DownloadManager.Status.INCOMPLETE) {
            holder.cancelButton.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.progressBar.setProgress(0);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }
        if (status == DownloadManager.Status.IN_QUEUE) {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
        }
        if (status == DownloadManager.Status.IN_PROGRESS) {
            holder.downloadButton.setVisibility(View.INVISIBLE);
            // With no entry for this url yet, the bar stays hidden at 0 while cancel still shows.
            // A stored 42 draws the bar at 42, while 100 or a negative value hides it.
            if (MainActivity.downloadProgress.containsKey(url)) {
                int percent = MainActivity.downloadProgress.get(url);
                if (percent >= 0 && percent < 100) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(percent);
                } else {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.progressBar.setProgress(0);
                }

                holder.downloadButton.setVisibility(View.INVISIBLE);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.setProgress(0);
            }
            holder.cancelButton.setVisibility(View.VISIBLE);
        }
        // The listener captures the bind-time position i, so a tap acts on the row index as it was
        // when last bound.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, then queue room, then download permission. The
                // first check that fails shows its message and stops.
                if (!networkChecker.isNetworkAvailable()) {
                    Toast toast = Toast.makeText(context, AdConfig.noInternetMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Room is checked strictly: with a limit of 3, a queue of 2 lets the tap
                    // through, while a queue of 3 shows the limit toast and keeps the button
                    // visible.
                    if (downloadManager.getQueue().size() < MainActivity.maxConcurrentDownloads) {

                        if (networkChecker.isDownloadAllowed()) {
                            // The button is hidden before the listener is told, leaving it out of
                            // view until the next bind reads the new status.
                            holder.downloadButton.setVisibility(View.INVISIBLE);
                            listener.onDownloadClicked(i, items.get(i).getVlink());
                        } else {
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            if (networkChecker != null) {
                                networkChecker.showMessage(AdConfig.downloadBlockedMessage);
                            }
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "We cannot add more than " + MainActivity.maxConcurrentDownloads + " files for downloading.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        holder.downloadButton.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides its own button and reports the position and vlink; the other
                // views change when the row is next bound.
                holder.cancelButton.setVisibility(View.INVISIBLE);
                listener.onDownloadCancelled(i, items.get(i).getVlink());
            }
        });
    }

    /**
     * Forms the shared URL by appending the vlink to the youtube string resource, then opens a
     * plain-text send chooser with the app name as subject and title.
     */
    private void shareSong(String title, String vLink) {
        String vUrl = context.getResources().getString(R.string.youtube) + vLink;
        String shareBody = "I am listening to '" + title + "' (" + vUrl + ") song from " + context.getResources().getString(com.winjit.rateus.R.string.app_name) + ".\n" + "Now you can also listen, download the app at " + context.getResources().getString(R.string.bitly_link);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(com.winjit.rateus.R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(com.winjit.rateus.R.string.app_name));
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "Share via..."));
    }

    /**
     * The icon reflects whether the store held this vlink at bind time: the selected tint for a
     * favourite, the normal tint otherwise.
     */
    public void setupFavourite(final FavouriteViewHolder holder, final int i) {
        if (favouriteStore.containsVlink(items.get(i).getVlink())) {
            holder.favButton.setImageResource(R.drawable.fav_sel);
            holder.favButton.setColorFilter(ContextCompat.getColor(context, R.color.colorIconTintSelected));
        } else {
            holder.favButton.setImageResource(R.drawable.fav);
            holder.favButton.setColorFilter(ContextCompat.getColor(context, R.color.colorIconTint));
        }
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh VideoItem is filled from the row's id, albums, titles, links and artist;
                // this copy is what gets added to or removed from the store.
                VideoItem video = new VideoItem();
                video.setId(items.get(i).getId());
                video.setAlbumHindi(items.get(i).getAlbumHindi());
                video.setAlbumEnglish(items.get(i).getAlbumEnglish());
                video.setTitleHindi(items.get(i).getTitleHindi());
                video.setTitleEnglish(items.get(i).getTitleEnglish());
                video.setVlink(items.get(i).getVlink());
                video.setTlink(items.get(i).getTlink());
                video.setArtistName(items.get(i).getArtistName());
                // The store is checked again at tap time, so the branch follows its current
                // contents rather than the icon drawn at bind.
                if (favouriteStore.containsVlink(items.get(i).getVlink())) {
                    Toast.makeText(context, "Video removed from favourite", Toast.LENGTH_SHORT).show();
                    // The listener hears of the change before the store is updated, with a message
                    // built from the Hindi title.
                    listener.onFavouriteToggled(i, "Favourite Removed : " + items.get(i).getTitleHindi());
                    try {
                        favouriteStore.removeFavourite(video);
                        // The item is dropped from the backing list only after removeFavourite
                        // returns. On SQLException the trace is printed and the list keeps the
                        // item.
                        items.remove(i);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "Video added to favourite", Toast.LENGTH_SHORT).show();
                    listener.onFavouriteToggled(i, "Favourite Added : " + items.get(i).getTitleHindi());
                    // Only the icon is swapped here; the tint is drawn from the store on the next
                    // bind.
                    holder.favButton.setImageResource(R.drawable.fav_sel);
                    favouriteStore.addToWishlist(video);
                }

            }
        });
    }

    public class FavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView downloadButton;
        ImageView newBadge;
        ImageView cancelButton;
        ImageView thumbView;
        ImageView favButton;
        ImageView previewView;
        ImageView playButton;
        TextView titleView;
        TextView subtitleView;
        ProgressBar progressBar;

        public FavouriteViewHolder(View view) {
            super(view);
            downloadButton = view.findViewById(R.id.item_iv_download);
            favButton = view.findViewById(R.id.item_iv_fav);
            thumbView = view.findViewById(R.id.item_iv_thumb);
            titleView = view.findViewById(R.id.item_tv_title);
            cancelButton = view.findViewById(R.id.item_iv_download_cancel);
            progressBar = view.findViewById(R.id.item_pb_progress);
            newBadge = view.findViewById(R.id.item_iv_new);
            // Only the thumbnail and title open the video; the buttons get their listeners during
            // bind.
            thumbView.setOnClickListener(this);
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == thumbView || v == titleView) {
                MainActivity activity = (MainActivity) context;
                // Unlike the button listeners, this reads getAdapterPosition at tap time. It
                // passes that position, the row's Hindi title and the whole list to MainActivity.
                activity.onFavouriteVideoSelected(getAdapterPosition(), items.get(getAdapterPosition()).getTitleHindi(), items);

            }
        }
    }
}
