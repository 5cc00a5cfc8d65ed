package media.mixer.fakevideocall.adsplashexit.model;

/**
 * One promoted app: its name, the address of its icon and the link a click opens.
 */
public class AppList {
    /**
     * Kept as received. The parser fills all three from required keys, so none comes out null
     * there.
     */
    String appName, appImage, appUrl;

    public AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
