package unnamed;

/**
 * What the song rows tell their screen: download, cancel and favourite taps.
 */
public interface DownloadProgressListener {

    void onDownloadClicked(int position, String url);

    void onDownloadCancelled(int position, String url);

    void onFavouriteToggled(int position, String message);

    void onItemAction(int action, String senderInfo);
}
