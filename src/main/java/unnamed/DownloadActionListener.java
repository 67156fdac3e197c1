package unnamed;

import com.winjit.dm.Downloader;

/**
 * What MainActivity passes on from the download manager, on the main thread.
 */
public interface DownloadActionListener {

    void onItemDownloadProgressChanged(String url, int percent);

    void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String message);
}
