package unnamed;

/**
 * Fixed texts, ad ids and addresses, and the video screen's visibility flag.
 */
public class AdConfig {

    public static final String noInternetMessage = "No internet connection. Please connect and try again.";

    public static final String downloadBlockedMessage = "Downloads are allowed over Wi-Fi only. Please connect to Wi-Fi.";

    public static final String DEFAULT_BANNER_ID = "default-banner";

    /**
     * The content stand-in's campaign page on this machine (see README).
     */
    public static final String CAMPAIGN_DEFAULT_URL = "http://127.0.0.1:8808/campaign.html";

    public static final String REDIRECT_TITLE = "Redirect";

    public static final String REDIRECT_FAILED_MESSAGE = "No internet connection. Unable to open the link.";

    public static boolean videoScreenVisible = false;

    public static final String youtubeDeveloperKey = "";
}
