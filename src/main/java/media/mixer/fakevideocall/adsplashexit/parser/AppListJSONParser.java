/*
 * Fetches an app list over HTTP on a new thread and stores the raw reply in the ad prefs under
 * "splash_json" or "exit_json". When the reply's status is true, it updates the shared account and
 * privacy links in Globals and parses the reply's "data" array. The resulting list, empty on any
 * failure, is always posted to the activity's OnAppListReceived on the main thread together with
 * the isExit flag, so the activity passed in must implement AppListListener.
 */
package media.mixer.fakevideocall.adsplashexit.parser;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import media.mixer.fakevideocall.adsplashexit.global.Globals;
import media.mixer.fakevideocall.adsplashexit.model.AppList;

/**
 * Requests an app list off the main thread, saves the answer for offline use and hands the parsed
 * list back to the activity on the main thread.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> loadedApps, boolean isExit);
    }

    public void SelectAllApps(final Activity activity, final String address, final boolean isExit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppList> loadedApps = new ArrayList<>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads the whole body in 4 KB chunks until read returns -1 at end of stream.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    String answer = out.toString("UTF-8");
                    // The raw reply is saved before it is parsed, so it is stored even when its
                    // status is false or its JSON is invalid.
                    Globals.setPrefString(activity, isExit ? "exit_json" : "splash_json", answer);
                    JSONObject result = new JSONObject(answer);
                    if (result.getBoolean("status")) {
                        // A blank or missing link keeps the value Globals already holds.
                        if (!TextUtils.isEmpty(result.optString("ac_link"))) {
                            Globals.accountLink = result.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(result.optString("privacy_link"))) {
                            Globals.privacyPolicy = result.optString("privacy_link");
                        }
                        loadedApps = SetAppListPropertiesFromJSONArray(result.getJSONArray("data"));
                    }
                } catch (Exception e) {
                    // Any network, read or JSON error is only logged; loadedApps then stays empty
                    // and the listener still runs.
                    e.printStackTrace();
                }
                // A final copy is needed for the inner Runnable, since loadedApps is reassigned
                // above.
                final ArrayList<AppList> apps = loadedApps;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AppListListener) activity).OnAppListReceived(apps, isExit);
                    }
                });
            }
        }).start();
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> apps = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject app = jsonArray.getJSONObject(i);
            // getString throws on a missing key, so one incomplete entry fails the whole array; in
            // SelectAllApps this turns, e.g., two apps where the second lacks app_url into an
            // empty list.
            apps.add(new AppList(app.getString("app_name"), app.getString("app_image"), app.getString("app_url")));
        }
        return apps;
    }
}
