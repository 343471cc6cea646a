package unnamed;

/** Holds the ad settings and the app-closed state for the whole app. */
public class AdManager {
    private static AdManager instance;

    // Google's published sample id for native ads; the ad views are stand-ins that load nothing.
    private final String nativeAdId = "ca-app-pub-3940256099942544/2247696110";
    private boolean appClosed;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public String getNativeAdId() {
        return nativeAdId;
    }

    public void setAppClosed(boolean appClosed) {
        this.appClosed = appClosed;
    }
}
