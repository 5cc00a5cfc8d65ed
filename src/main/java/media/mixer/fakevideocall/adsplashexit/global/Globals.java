package media.mixer.fakevideocall.adsplashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import media.mixer.fakevideocall.adsplashexit.model.AppList;

/**
 * Links and app lists shared by the splash and exit screens. The two request addresses point at
 * the app-list server; the saved JSON lives in shared prefs "ad_pref".
 */
public class Globals {
    /**
     * The parser replaces these two with ac_link and privacy_link from a server answer, but only
     * when those are non-empty.
     */
    public static String accountLink = "https://play.google.com/store/apps";
    public static String privacyPolicy = "";
    public static String splashstr = "http://localhost:8080/splash";
    public static String exitstr = "http://localhost:8080/exit";
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // "" when the key was never saved, for example before the first answer arrives.
        return context.getSharedPreferences("ad_pref", 0).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // commit blocks until written; the parser calls this from its background thread.
        context.getSharedPreferences("ad_pref", 0).edit().putString(key, value).commit();
    }
}
