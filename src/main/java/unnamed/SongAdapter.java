/*
 * Shows Song rows with a title, thumbnail, new badge, favourite toggle and download controls. Each
 * bind sets the title by saved language, then the favourite state from a VideoItem-backed
 * DatabaseHelper matched by vlink. It then sets the download views from DownloadManager status and
 * the shared MainActivity.downloadProgress map, followed by the badge and thumbnail. Button taps
 * go to the DownloadProgressListener, and thumbnail or title taps go to MainActivity, which the
 * context must be. Two share helpers build plain-text send intents from string resources.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.syvinor.sadabahargane.R;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.winjit.dm.DownloadManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<Song> items;
    DownloadProgressListener listener;
    DownloadManager downloadManager;
    /**
     * Favourites are stored as VideoItem rows even though this list holds Song, so a tapped song
     * is copied into a VideoItem first.
     */
    DatabaseHelper favouriteStore;


    /**
     * Supplies the network check, the download-permission check and the blocked-download message.
     */
    AppPrefs networkChecker;
    LanguagePrefs prefs;



    public SongAdapter(Context context, ArrayList<Song> items, DownloadProgressListener listener, DownloadManager downloadManager) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.downloadManager = downloadManager;
        networkChecker = new AppPrefs(context);
        prefs = new LanguagePrefs(context);
        favouriteStore = new DatabaseHelper(context, VideoItem.class);
    }


    /**
     * The list the rows show; row positions index it.
     */
    public ArrayList<Song> getItems() {
        return items;
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for a row reporting the same type, which is the same position, and onCreateViewHolder
     * receives that position as i.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSongViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((SongViewHolder) holder, i);
    }

    public SongViewHolder createSongViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's XML layout params are kept;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_songs, viewGroup, false);
        return new SongViewHolder(view);
    }

    public void bindViewHolder(final SongViewHolder holder, final int position) {

        // Any language other than Hindi, compared ignoring case, shows the English title.
        if (prefs.getLanguage().equalsIgnoreCase("Hindi"))
            holder.titleView.setText(items.get(position).getTitleHindi());
        else
            holder.titleView.setText(items.get(position).getTitleEnglish());


        // Binding the favourite also replaces the click listener left on a recycled holder.
        setupFavourite(holder, position);

        // bindNewBadge has an empty body; the badge is set below from newFlag.
        bindNewBadge(holder, position);
        updateDownloadState(holder, position);

        // Only "true", in any case, shows the badge; null or any other text hides it with GONE.
        if (items.get(position).getNewFlag() != null) {
            if (items.get(position).getNewFlag().equalsIgnoreCase("true"))
                holder.newBadge.setVisibility(View.VISIBLE);
            else
                holder.newBadge.setVisibility(View.GONE);
        } else
            holder.newBadge.setVisibility(View.GONE);

        // One column fits thumbnails inside the view and two stretch them. A null tlink loads
        // the default icon, while an empty tlink matches neither branch and leaves the previous
        // image in place.
        if (MainActivity.columnCount == 1) {
            if (items.get(position).getTlink() != null) {
                if (!items.get(position).getTlink().equalsIgnoreCase("")) {
                    holder.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Picasso.with(context).load(items.get(position).getTlink()).error(R.drawable.ic_default_launcher).placeholder(R.drawable.ic_default_launcher).into(holder.thumbView);
                }
            } else {
                holder.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(context).load(R.drawable.ic_default_launcher).into(holder.thumbView);
            }
        } else {
            if (items.get(position).getTlink() != null) {
                if (!items.get(position).getTlink().equalsIgnoreCase("")) {
                    holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Picasso.with(context).load(items.get(position).getTlink()).error(R.drawable.ic_default_launcher).placeholder(R.drawable.ic_default_launcher).into(holder.thumbView);
                }
            } else {
                holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(context).load(R.drawable.ic_default_launcher).into(holder.thumbView);
            }
        }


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


    private void bindNewBadge(final SongViewHolder holder, final int position) {

    }


    /**
     * Sets the download, cancel and progress views from the manager's status for the row's vlink.
     * COMPLETE hides all three. INCOMPLETE shows only the download button, with the bar reset to
     * 0. IN_QUEUE and IN_PROGRESS both show cancel. A status matching none of the four leaves the
     * views as the holder last had them, and the download and cancel listeners are replaced on
     * every bind.
     */
    private void updateDownloadState(final SongViewHolder holder, final int position) {
        String url = items.get(position).getVlink();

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
        // Queued rows show only cancel and hide the download button; the progress bar is not
        // touched here, so it keeps whatever the holder last showed.
        if (status == DownloadManager.Status.IN_QUEUE) {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
        }
        // Progress comes from downloadProgress keyed by url. Only 0 to 99 is drawn: 42 shows the bar
        // at 42, while 100 or a negative value hides it and resets it to 0.
        if (status == DownloadManager.Status.IN_PROGRESS) {
            holder.downloadButton.setVisibility(View.INVISIBLE);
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
        // The listener captures the bind-time position. Checks run in order: network, then queue
        // room, then download permission, each failure showing its own message.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                            listener.onDownloadClicked(position, items.get(position).getVlink());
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
                listener.onDownloadCancelled(position, items.get(position).getVlink());
            }
        });
    }

    /**
     * Builds a plain-text message naming the story, the app name and the client_name string,
     * ending with the link string resource. It then opens the message in a send chooser with the
     * app name as subject and title.
     */
    private void shareStory(String storyName) {

        String shareBody = "Watch this '" + storyName + "' Story from " + context.getResources().getString(com.winjit.rateus.R.string.app_name) + ".\n" +
                "Now you can also watch, download the app by " + context.getResources().getString(R.string.client_name) + " at \n" + context.getResources().getString(R.string.bitly_link);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(com.winjit.rateus.R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(com.winjit.rateus.R.string.app_name));
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "Share via..."));
    }

    /**
     * Static, so it needs only a Context and no adapter; shares a fixed invitation text built from
     * the app name and the link string resource.
     */
    public static void shareApp(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(com.winjit.rateus.R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Check out this cool app " + "'" + context.getResources().getString(com.winjit.rateus.R.string.app_name) + "'" + " available free on Google Play Store\n " +
                        context.getString(R.string.bitly_link));
        shareIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(com.winjit.rateus.R.string.app_name));
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "Share via..."));
    }


    /**
     * The icon reflects whether the store held this vlink at bind time: the selected tint for a
     * favourite, the normal tint otherwise.
     */
    public void setupFavourite(final SongViewHolder holder, final int position) {
        if (favouriteStore.containsVlink(items.get(position).getVlink())) {
            holder.favButton.setImageResource(R.drawable.fav_sel);
            holder.favButton.setColorFilter(ContextCompat.getColor(context, R.color.colorIconTintSelected));

        } else {
            holder.favButton.setImageResource(R.drawable.fav);
            holder.favButton.setColorFilter(ContextCompat.getColor(context, R.color.colorIconTint));
        }
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy carries more than titles and links: newFlag, the landscape thumbnail
                // link, and the actor, actress, singer, lyricist and genre fields all go into the
                // stored favourite.
                VideoItem video = new VideoItem();
                video.setId(items.get(position).getId());
                video.setAlbumHindi(items.get(position).getAlbumHindi());
                video.setAlbumEnglish(items.get(position).getAlbumEnglish());
                video.setTitleEnglish(items.get(position).getTitleEnglish());
                video.setTitleHindi(items.get(position).getTitleHindi());
                video.setVlink(items.get(position).getVlink());
                video.setTlink(items.get(position).getTlink());
                video.setNewFlag(items.get(position).getNewFlag());
                video.setTlinkLandscape(items.get(position).getTlinkLandscape());
                video.setArtistName(items.get(position).getArtistName());
                video.setActor(items.get(position).getActor());
                video.setActress(items.get(position).getActress());
                video.setMaleSinger(items.get(position).getMaleSinger());
                video.setFemaleSinger(items.get(position).getFemaleSinger());
                video.setLyricist(items.get(position).getLyricist());
                video.setGenre(items.get(position).getGenre());

                // The store is checked again at tap time, so the branch follows its current
                // contents, not the icon drawn at bind.
                if (favouriteStore.containsVlink(items.get(position).getVlink())) {

                    Toast.makeText(context, "Video removed from favourite", Toast.LENGTH_SHORT).show();
                    // The listener is told before the store changes. On SQLException from
                    // removeFavourite the trace is printed, and the list of songs is never altered
                    // in this branch.
                    listener.onFavouriteToggled(position, "Favourite Removed : " + items.get(position).getTitleHindi());
                    try {
                        favouriteStore.removeFavourite(video);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {

                    Toast.makeText(context, "Video added to favourite", Toast.LENGTH_SHORT).show();
                    listener.onFavouriteToggled(position, "Favourite Added : " + items.get(position).getTitleHindi());
                    // Only the icon switches here; the tint is redrawn from the store on the next
                    // bind.
                    holder.favButton.setImageResource(R.drawable.fav_sel);
                    favouriteStore.addToWishlist(video);
                }
            }
        });
    }


    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView downloadButton;
        ImageView newBadge;
        ImageView cancelButton;
        ImageView thumbView;
        ImageView favButton;
        TextView titleView;
        TextView genreView;
        TextView artistView;
        TextView albumView;
        ProgressBar progressBar;
        RelativeLayout containerLayout;
        LinearLayout rootLayout;

        public SongViewHolder(View view) {
            super(view);
            downloadButton = view.findViewById(R.id.item_iv_download);
            newBadge = view.findViewById(R.id.item_iv_new);
            cancelButton = view.findViewById(R.id.item_iv_download_cancel);
            favButton = view.findViewById(R.id.item_iv_fav);
            thumbView = view.findViewById(R.id.item_iv_thumb);
            titleView = view.findViewById(R.id.item_tv_title);
            progressBar = view.findViewById(R.id.item_pb_progress);
            // Only the thumbnail and title are tap targets for selection; the buttons get their
            // listeners during bind.
            thumbView.setOnClickListener(this);
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == thumbView || v == titleView) {
                MainActivity activity = (MainActivity) context;
                // The tap-time adapter position, the row's Hindi title and the whole Song list go
                // to MainActivity.onVideoSelected.
                activity.onVideoSelected(getAdapterPosition(), items.get(getAdapterPosition()).getTitleHindi(), items);
            }
        }
    }
}
