/*
 * Stand-in for the maker's download library (com.winjit.dm), which no registry serves. A small
 * working download manager: each URL is fetched with a plain HTTP GET into a file in the app's own
 * storage, one download at a time, reporting progress in percent; a URL whose file is there counts
 * as COMPLETE.
 */
package com.winjit.dm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    public enum Status {IN_QUEUE, IN_PROGRESS, COMPLETE, INCOMPLETE}

    /**
     * Told from the download thread.
     */
    public interface DownloadListener {
        void onProgress(String url, int percent);

        void onStatusChanged(Downloader.DownloadStatus status, String url, String message);
    }

    final File folder;
    /**
     * Queued and running downloads only; any other URL is COMPLETE or INCOMPLETE by its file.
     */
    final Map<String, Status> active = new ConcurrentHashMap<>();
    final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public DownloadManager(Context context) {
        folder = new File(context.getFilesDir(), "downloads");
        folder.mkdirs();
    }

    public void download(String url, DownloadListener listener) {
        cancelled.remove(url);
        active.put(url, Status.IN_QUEUE);
        worker.execute(new Downloader(this, url, listener));
    }

    public Status getStatus(String url) {
        Status status = active.get(url);
        if (status != null) {
            return status;
        }
        return getFile(url).exists() ? Status.COMPLETE : Status.INCOMPLETE;
    }

    public Status getDownloadStatus(String url) {
        return getStatus(url);
    }

    /**
     * The URLs queued or downloading.
     */
    public List<String> getQueue() {
        return new ArrayList<>(active.keySet());
    }

    /**
     * Stops a queued or running download: it counts as INCOMPLETE at once, and the download stops
     * at its next chunk, removing its partial file.
     */
    public void cancelDownload(String url) {
        if (active.remove(url) != null) {
            cancelled.add(url);
        }
    }

    /**
     * Where the file of this URL is, once downloaded.
     */
    public File getFile(String url) {
        return new File(folder, Integer.toHexString(url.hashCode()) + "_" + new File(url).getName());
    }
}
