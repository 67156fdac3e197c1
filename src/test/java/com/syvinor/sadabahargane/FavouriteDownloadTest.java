/*
 * Drives the song screen under Robolectric to check favourites and downloads. The heart button
 * adds songs to and removes them from the wishlist store and the favourites list. The store keeps
 * one row per vlink. Downloads show progress, queue at most three, cancel and complete. Each UI
 * test starts from Screens.home, opens a category tile with Screens.tapTile and
 * Screens.songScreen, and reaches rows through row. Download tests build a SlowServer before the
 * screen opens, because its constructor points the catalogue's video links at its own socket. The
 * assertions read the static MainActivity.downloadManager and downloadProgress directly.
 */
package com.syvinor.sadabahargane;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinor.sadabahargane.activities.HomeAct;
import com.syvinor.sadabahargane.activities.MainActivity;
import com.syvinor.sadabahargane.fragments.FavouriteFragment;
import com.winjit.dm.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AdConfig;
import unnamed.AppData;
import unnamed.DatabaseHelper;
import unnamed.Song;
import unnamed.VideoItem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites and downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteDownloadTest {

    /**
     * Returns the item view at this adapter position of rv_songs. ContentServer.idleUntil is
     * handed the condition that the holder exists before the holder is read. If a position is past
     * the end, the holder stays null and the final dereference throws.
     */
    public static View row(View screen, int position) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.rv_songs);
        ContentServer.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks one child view of a row without waiting, so it can sit inside idleUntil conditions. A
     * missing holder gives false instead of throwing, which lets the caller keep waiting while the
     * list rebinds.
     */
    static boolean rowShows(View screen, int position, int viewId, int visibility) {
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(R.id.rv_songs)).findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.findViewById(viewId).getVisibility() == visibility;
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a connected NetworkInfo of this
     * type, such as TYPE_WIFI or TYPE_MOBILE. When connected is false it sets null, which is how
     * having no network is modelled.
     */
    public static void network(Context context, int type, boolean connected) {
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED) : null;
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void heartSavesAndRemovesAndFavouritesListThem() throws Exception {
        HomeAct home = Screens.home();
        // Drops the first song's lyricist before the screen opens, so favouriting also runs over a
        // song whose JSON lacks that field.
        SongListTest.leaveOutFirstLyricist();
        MainActivity main = Screens.songScreen(Screens.tapTile(home, 0));
        View screen = main.getWindow().getDecorView();
        row(screen, 0).findViewById(R.id.item_iv_fav).performClick();
        assertEquals("Video added to favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_sel, shadowOf(((ImageView) row(screen, 0).findViewById(R.id.item_iv_fav)).getDrawable()).getCreatedFromResId());
        // Row 3 is saved, and row 4 is saved and then unsaved. The favourites therefore end up as
        // rows 0 and 3, Chandni Raat and Mandir Ki Ghanti, in ALL's order.
        row(screen, 3).findViewById(R.id.item_iv_fav).performClick();
        row(screen, 4).findViewById(R.id.item_iv_fav).performClick();
        row(screen, 4).findViewById(R.id.item_iv_fav).performClick();
        assertEquals("Video removed from favourite", ShadowToast.getTextOfLatestToast());

        // Drawer position 2 swaps the favourites fragment into the same activity, so the same
        // decor view is read again.
        SongListTest.pickInDrawer(main, 2);
        assertTrue(SongListTest.shown(main) instanceof FavouriteFragment);
        assertEquals(Arrays.asList("Chandni Raat", "Mandir Ki Ghanti"), Screens.rowTitles(screen));

        // A new screen opened from tile 1 lists the same two favourites, so the saved rows are
        // read back from the store and not kept only in the first screen's views.
        MainActivity again = Screens.songScreen(Screens.tapTile(home, 1));
        assertEquals(SongListTest.ALL, SongListTest.childTitles(2));
        View favourites = again.getWindow().getDecorView();
        assertEquals(Arrays.asList("Chandni Raat", "Mandir Ki Ghanti"), Screens.rowTitles(favourites));
        ((android.support.v7.widget.SearchView) again.findViewById(R.id.searchViewToolbar)).setQuery("bhakti", false);
        // The query keeps Mandir Ki Ghanti and drops Chandni Raat. Unhearting that one filtered
        // row then leaves the filtered list empty.
        assertEquals(Arrays.asList("Mandir Ki Ghanti"), Screens.rowTitles(favourites));
        row(favourites, 0).findViewById(R.id.item_iv_fav).performClick();
        assertEquals(Arrays.asList(), Screens.rowTitles(favourites));

        // Clears the toast record, so the last assertion can only see a toast raised after this
        // point.
        ShadowToast.reset();
        DatabaseHelper store = new DatabaseHelper(main, VideoItem.class);
        // Deletes the one remaining favourite directly in the store, without the UI, so the next
        // screen opens on an empty favourites list.
        store.removeFavourite(store.getAllVideos().get(0));
        Screens.songScreen(Screens.tapTile(home, 1));
        assertEquals("Favorite list is empty.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeKeepsOneRowPerVlink() throws Exception {
        DatabaseHelper store = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication(), VideoItem.class);
        VideoItem item = new VideoItem();
        item.setVlink("v1");
        // addToWishlist returns 1 when it inserts a row and 0 when the vlink is already stored, so
        // adding the same item twice leaves a single row.
        assertEquals(1, store.addToWishlist(item));
        assertEquals(0, store.addToWishlist(item));
        assertTrue(store.containsVlink("v1"));
        assertFalse(store.containsVlink("v2"));
        assertEquals(1, store.getAllVideos().size());
        store.removeFavourite(item);
        assertFalse(store.containsVlink("v1"));
        assertEquals(0, store.getAllVideos().size());
    }

    /**
     * Serves the stand-in's video, holding back its second half until released: a slow network.
     */
    static class SlowServer extends Thread {
        /**
         * Read once per server. The finished download is compared byte for byte against this
         * array.
         */
        final byte[] video = Files.readAllBytes(Paths.get("stubs/content/video.mp4"));
        /**
         * The test counts this down to send the held-back second half. A CountDownLatch stays open
         * once it reaches zero, so every later connection sends both halves without pausing.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Port 0 lets the system pick a free port, which is read back through getLocalPort. The
         * backlog is 10, and the socket is bound to the loopback address only.
         */
        final ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));

        /**
         * Java runs the field initialisers before this body, so the socket is already bound when
         * the thread starts. The daemon flag keeps a server that is left open from holding the JVM
         * alive. The song list is round-tripped through Gson JSON so that every occurrence of
         * ContentServer.BASE plus video.mp4 becomes this server's URL before the list is parsed
         * back into AppData.
         */
        SlowServer() throws Exception {
            setDaemon(true);
            start();
            String json = new Gson().toJson(AppData.getSongs()).replace(ContentServer.BASE + "video.mp4",
                    "http://127.0.0.1:" + server.getLocalPort() + "/video.mp4");
            AppData.setSongs(new Gson().fromJson(json, new TypeToken<ArrayList<Song>>() { }.getType()));
        }

        @Override
        public void run() {
            // Serves one connection at a time until the socket is closed. After that, accept
            // throws, the catch swallows it, and the loop condition ends the thread.
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads and discards request lines up to the blank line that ends the headers.
                    // If the client closes first, readLine returns null and the call throws, which
                    // ends only this connection.
                    while (!request.readLine().isEmpty()) {
                        // the request's headers
                    }
                    OutputStream out = client.getOutputStream();
                    // Advertises the full length, so the client sees an unfinished body until the
                    // rest arrives. For a 1001-byte file, 500 bytes go out now and 501 after
                    // release.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + video.length + "\r\nConnection: close\r\n\r\n").getBytes());
                    out.write(video, 0, video.length / 2);
                    out.flush();
                    // Waits at most ten seconds, so a test that never releases still lets the
                    // connection finish.
                    release.await(10, TimeUnit.SECONDS);
                    out.write(video, video.length / 2, video.length - video.length / 2);
                } catch (Exception e) {
                    // the client went away, or the server closed
                }
            }
        }
    }

    @Test
    public void downloadShowsProgressCompletesAndCancels() throws Exception {
        HomeAct home = Screens.home();
        SlowServer slow = new SlowServer();
        MainActivity main = Screens.songScreen(Screens.tapTile(home, 0));
        View screen = main.getWindow().getDecorView();
        // The download taps below need a connected Wi-Fi network; downloadNeedsNetworkAndWifi
        // covers the refusals otherwise.
        network(main, ConnectivityManager.TYPE_WIFI, true);
        String url = AppData.getSongs().get(0).getVlink();

        row(screen, 0).findViewById(R.id.item_iv_download).performClick();
        // Only the first half has been sent, so the recorded percentage must stay below 100 while
        // the server waits on release.
        ContentServer.idleUntil(() -> MainActivity.downloadProgress.containsKey(url));
        int percent = MainActivity.downloadProgress.get(url);
        assertTrue(percent < 100);
        ProgressBar bar = row(screen, 0).findViewById(R.id.item_pb_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(percent, bar.getProgress());
        assertEquals(DownloadManager.Status.IN_PROGRESS, MainActivity.downloadManager.getStatus(url));

        // While it runs, the next two wait in the queue, and a fourth is refused.
        row(screen, 1).findViewById(R.id.item_iv_download).performClick();
        row(screen, 2).findViewById(R.id.item_iv_download).performClick();
        row(screen, 3).findViewById(R.id.item_iv_download).performClick();
        // The limit is three files: the running one plus the queued rows 1 and 2. The fourth tap
        // is refused, and its download button stays visible.
        assertEquals("We cannot add more than 3 files for downloading.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(screen, 3).findViewById(R.id.item_iv_download).getVisibility());

        // Cancelling the running download leaves its status INCOMPLETE and, as checked at the end,
        // no file on disk for that URL.
        row(screen, 0).findViewById(R.id.item_iv_download_cancel).performClick();
        assertEquals("Download cancelled", ShadowToast.getTextOfLatestToast());
        ContentServer.idleUntil(() -> rowShows(screen, 0, R.id.item_iv_download, View.VISIBLE));
        assertEquals(DownloadManager.Status.INCOMPLETE, MainActivity.downloadManager.getStatus(url));

        // Releasing the latch lets the queued second song finish. Its saved bytes must equal the
        // whole video, so both halves were written.
        slow.release.countDown();
        String second = AppData.getSongs().get(1).getVlink();
        ContentServer.idleUntil(() -> MainActivity.downloadManager.getStatus(second) == DownloadManager.Status.COMPLETE);
        assertArrayEquals(slow.video, Files.readAllBytes(MainActivity.downloadManager.getFile(second).toPath()));
        // A finished row hides its download button and progress bar as INVISIBLE, not GONE.
        ContentServer.idleUntil(() -> rowShows(screen, 1, R.id.item_iv_download, View.INVISIBLE)
                && rowShows(screen, 1, R.id.item_pb_progress, View.INVISIBLE));
        assertFalse(MainActivity.downloadManager.getFile(url).exists());
        // Closing the socket makes accept throw and ends the serving thread.
        slow.server.close();
    }

    /**
     * Narrows the shown list to one song and downloads it over a slow network: its row shows the
     * download's progress, then that it is done.
     */
    static void searchedRowFollowsItsDownload(MainActivity main, SlowServer slow) throws Exception {
        View screen = main.getWindow().getDecorView();
        network(main, ConnectivityManager.TYPE_WIFI, true);
        ((SearchView) main.findViewById(R.id.searchViewToolbar)).setQuery("baarish", false);
        // The search leaves only Baarish Ki Boondein, which is song 1 of the catalogue. Row 0 of
        // the filtered list therefore has to follow the vlink of song 1, not the song at position
        // 0.
        assertEquals(Arrays.asList("Baarish Ki Boondein"), Screens.rowTitles(screen));
        String url = AppData.getSongs().get(1).getVlink();
        row(screen, 0).findViewById(R.id.item_iv_download).performClick();
        ContentServer.idleUntil(() -> MainActivity.downloadProgress.containsKey(url));
        ProgressBar bar = row(screen, 0).findViewById(R.id.item_pb_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The cast unboxes the Integer so that only the long overload of assertEquals applies. An
        // Integer next to an int would match both that overload and the Object one.
        assertEquals((int) MainActivity.downloadProgress.get(url), bar.getProgress());
        slow.release.countDown();
        // Completion is judged by the cancel button and the progress bar both turning INVISIBLE.
        ContentServer.idleUntil(() -> rowShows(screen, 0, R.id.item_iv_download_cancel, View.INVISIBLE)
                && rowShows(screen, 0, R.id.item_pb_progress, View.INVISIBLE));
        assertEquals(DownloadManager.Status.COMPLETE, MainActivity.downloadManager.getStatus(url));
        slow.server.close();
    }

    @Test
    public void searchedCategoryRowFollowsItsDownload() throws Exception {
        HomeAct home = Screens.home();
        SlowServer slow = new SlowServer();
        // Tile 2 opens the single-category pager, which lists Chandni Raat and Baarish Ki
        // Boondein.
        searchedRowFollowsItsDownload(Screens.songScreen(Screens.tapTile(home, 2)), slow);
    }

    @Test
    public void searchedFavouriteRowFollowsItsDownload() throws Exception {
        HomeAct home = Screens.home();
        SlowServer slow = new SlowServer();
        MainActivity main = Screens.songScreen(Screens.tapTile(home, 2));
        // Hearts the pager's first two rows, so the list opened from drawer entry 3 has Baarish Ki
        // Boondein for the helper's search to find.
        row(main.getWindow().getDecorView(), 0).findViewById(R.id.item_iv_fav).performClick();
        row(main.getWindow().getDecorView(), 1).findViewById(R.id.item_iv_fav).performClick();
        SongListTest.pickInDrawer(main, 3);
        searchedRowFollowsItsDownload(main, slow);
    }

    @Test
    public void downloadNeedsNetworkAndWifi() throws Exception {
        MainActivity main = Screens.songScreen(Screens.tapTile(Screens.home(), 0));
        View download = row(main.getWindow().getDecorView(), 0).findViewById(R.id.item_iv_download);
        // With no active network, the tap shows the no-internet message.
        network(main, ConnectivityManager.TYPE_WIFI, false);
        download.performClick();
        assertEquals(AdConfig.noInternetMessage, ShadowToast.getTextOfLatestToast());
        // A connected mobile network is still refused. The refusal leaves the button in place and
        // the download queue empty.
        network(main, ConnectivityManager.TYPE_MOBILE, true);
        download.performClick();
        assertEquals(AdConfig.downloadBlockedMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, download.getVisibility());
        assertTrue(MainActivity.downloadManager.getQueue().isEmpty());
    }
}
