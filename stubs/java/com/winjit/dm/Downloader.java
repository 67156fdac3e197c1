/*
 * Stand-in for the maker's download library (com.winjit.dm), which no registry serves: one
 * download, a plain HTTP GET written to a partial file that becomes the URL's file when complete.
 */
package com.winjit.dm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader implements Runnable {

    public enum DownloadStatus {STARTED, COMPLETED, CANCELLED, FAILED}

    private final DownloadManager manager;
    private final String url;
    private final DownloadManager.DownloadListener listener;

    Downloader(DownloadManager manager, String url, DownloadManager.DownloadListener listener) {
        this.manager = manager;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (manager.cancelled.remove(url)) {
            listener.onStatusChanged(DownloadStatus.CANCELLED, url, "Download cancelled");
            return;
        }
        manager.active.replace(url, DownloadManager.Status.IN_PROGRESS);
        listener.onStatusChanged(DownloadStatus.STARTED, url, "Download started");
        File target = manager.getFile(url);
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (manager.cancelled.contains(url)) {
                        throw new IOException("Download cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(url, percent);
                    }
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("Cannot save " + target);
            }
            manager.active.remove(url);
            listener.onStatusChanged(DownloadStatus.COMPLETED, url, target.getPath());
        } catch (IOException e) {
            part.delete();
            manager.active.remove(url);
            boolean wasCancelled = manager.cancelled.remove(url);
            listener.onStatusChanged(wasCancelled ? DownloadStatus.CANCELLED : DownloadStatus.FAILED, url, e.getMessage());
        }
    }
}
