/*
 * Shows a full-screen promotional screen with buttons, a native ad slot and a horizontal list of
 * other apps. onCreate sets up the window, loads an interstitial and prepares the parser and a
 * loading dialog. onResume rebinds the views and registers a connectivity receiver, which onPause
 * unregisters. When setNetworkdetail runs while online, it shows the cached Globals.splashAppList
 * at once and asks the parser for a fresh list, which replaces it through OnAppListReceived;
 * offline, it rebuilds the list from the JSON saved under "splash_json". Every list is shuffled as
 * a copy, so the shared global lists keep their order.
 */
package media.mixer.fakevideocall.adsplashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import media.mixer.fakevideocall.MainActivity;
import media.mixer.fakevideocall.R;
import media.mixer.fakevideocall.adsplashexit.adapter.AppListAdapterThirdSplash;
import media.mixer.fakevideocall.adsplashexit.global.Globals;
import media.mixer.fakevideocall.adsplashexit.model.AppList;
import media.mixer.fakevideocall.adsplashexit.parser.AppListJSONParser;
import media.mixer.fakevideocall.adsplashexit.reciever.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSplashActivity extends BaseActivity implements View.OnClickListener, AppListJSONParser.AppListListener {


    private LinearLayout nativeAdContainer;

    private ImageView ad_start, ad_creation, ad_more, ad_rate;
    private Dialog dialog;
    private AppListAdapterThirdSplash objAppListAdapter;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private RecyclerView rvApplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay above
        // it; they drop the title bar and hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_third_splash);

        initAdmobInterstitial();
        loadAdmobInterstitial();
        // Installs a VM policy built with no checks or penalties, replacing whatever VM policy was
        // set before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The parser must exist before setNetworkdetail or showMoreApps runs, since both use it.
        objAppListJSONParser = new AppListJSONParser();
        bindview();
        adsDialog();
    }

    /**
     * Builds the full-screen translucent loading dialog but does not show it; the ad image click
     * shows it for two seconds before the interstitial.
     */
    private void adsDialog() {
        dialog = new Dialog(ThirdSplashActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.ad_loding_dailog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Only the release of the back key is passed on; every other key is consumed
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Looks up every view and makes this activity their click listener. It runs from onCreate and
     * again on each onResume, so the listeners and the list's layout manager are replaced each
     * time.
     */
    private void bindview() {
        nativeAdContainer = findViewById(R.id.native_ad_container);
        rvApplist = findViewById(R.id.rvApplist);

        findViewById(R.id.txtMore).setOnClickListener(this);
        findViewById(R.id.ivAdImage).setOnClickListener(this);
        ad_start = findViewById(R.id.ad_start);
        ad_start.setOnClickListener(this);
        ad_creation = findViewById(R.id.ad_creation);
        ad_creation.setOnClickListener(this);
        ad_more = findViewById(R.id.ad_more);
        ad_more.setOnClickListener(this);
        ad_rate = findViewById(R.id.ad_rate);
        ad_rate.setOnClickListener(this);
        setRecyclerviewLayout();
    }

    /**
     * Lays the items out in one horizontal row, not reversed; fixed size tells the list that its
     * own size does not depend on the adapter contents.
     */
    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ThirdSplashActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvApplist.setLayoutManager(mLayoutManager);
    }

    /**
     * Each call makes a new adapter, so each new list replaces the old one wholesale; the list is
     * made visible even when loadedApps is empty.
     */
    private void setRecyclerView(ArrayList<AppList> loadedApps) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterThirdSplash(ThirdSplashActivity.this, loadedApps);
        rvApplist.setAdapter(objAppListAdapter);
    }

    /**
     * Public entry point for the connectivity state; the receiver registered in onResume is handed
     * this activity. Example: online with three cached apps, the three show at once in random
     * order, then requestAppList fetches a newer list that replaces them.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(ThirdSplashActivity.this)) {
            showNativeAd(nativeAdContainer);
            // With no cached apps, the list is left as it is until the fetch result arrives.
            if (Globals.splashAppList.size() > 0) {
                ArrayList<AppList> shuffledApps = new ArrayList<>();
                shuffledApps.addAll(Globals.splashAppList);
                Collections.shuffle(shuffledApps);
                setRecyclerView(shuffledApps);
            }
            requestAppList();
        } else {
            showMoreApps();
        }
    }

    private void requestAppList() {
        // The false flag marks this as a splash request, so a result delivered to
        // OnAppListReceived fills the splash list rather than the exit list.
        objAppListJSONParser.SelectAllApps(ThirdSplashActivity.this, Globals.splashstr, false);
    }

    /**
     * Offline fallback: it needs a saved JSON object whose "status" is true and whose "data" array
     * is non-empty; otherwise nothing is shown.
     */
    private void showMoreApps() {
        String finalResult = Globals.getPrefString(ThirdSplashActivity.this, "splash_json");
        if (!TextUtils.isEmpty(finalResult)) {
            try {
                JSONObject result = new JSONObject(finalResult);
                // getBoolean throws if "status" is missing or not a boolean; that lands in the
                // catch below, and nothing is shown.
                Boolean flag = result.getBoolean("status");
                if (flag) {
                    // A link is only overwritten when the saved value is non-empty, so an absent
                    // key keeps the earlier global value.
                    if (result.optString("ac_link") != null && !TextUtils.isEmpty(result.optString("ac_link"))) {
                        Globals.accountLink = result.optString("ac_link");
                    }
                    if (result.optString("privacy_link") != null && !TextUtils.isEmpty(result.optString("privacy_link"))) {
                        Globals.privacyPolicy = result.optString("privacy_link");
                    }
                    // A missing "data" array also throws and ends in the catch, after the links
                    // above may already have been updated.
                    JSONArray jsonarray = result.getJSONArray("data");
                    if (jsonarray.length() != 0) {
                        ArrayList<AppList> loadedApps = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonarray);
                        ArrayList<AppList> shuffledApps = new ArrayList<>();
                        shuffledApps.addAll(loadedApps);
                        Collections.shuffle(shuffledApps);
                        setRecyclerView(shuffledApps);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Parser callback. For a splash result it replaces the global list, turning null or empty
     * input into a new empty list, and shows a shuffled copy. For an exit result it only updates
     * Globals.exitAppList and leaves the screen untouched.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> loadedApps, boolean isExit) {
        if (!isExit) {
            if (loadedApps != null && loadedApps.size() > 0) {
                Globals.splashAppList = loadedApps;
            } else {
                Globals.splashAppList = new ArrayList<>();
            }
            ArrayList<AppList> shuffledApps = new ArrayList<>();
            shuffledApps.addAll(Globals.splashAppList);
            Collections.shuffle(shuffledApps);
            // This runs even when the list is empty, so an empty result clears a list shown
            // earlier from the cache.
            setRecyclerView(shuffledApps);
        } else if (loadedApps != null && loadedApps.size() > 0) {
            Globals.exitAppList = loadedApps;
        } else {
            Globals.exitAppList = new ArrayList<>();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindview();
        // A fresh receiver is made on each resume because onPause unregistered the previous one;
        // the register and unregister calls must stay paired, or unregisterReceiver throws.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(ThirdSplashActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // ad_start opens the main screen without finishing this one. ad_more and txtMore open
        // Globals.accountLink. ad_rate opens this app's store page through a market URI. ivAdImage
        // shows the loading dialog and then the interstitial.
        switch (v.getId()) {
            case R.id.ad_start:
                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent1);
                break;
            case R.id.ad_more:
                // Any exception is caught here, which covers both a missing handler app and an
                // unusable link value.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception e) {
                    Toast.makeText(ThirdSplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ad_rate:
                // The market scheme needs an app that handles it; without one, startActivity
                // throws ActivityNotFoundException and the toast is shown.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txtMore:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception e) {
                    Toast.makeText(ThirdSplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivAdImage:
                dialog.show();
                // The handler uses the main thread's looper, so after 2000 ms the dialog is
                // dismissed and the interstitial is shown on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showAdmobIntrestitial();
                    }
                }, 2000);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 101 is set before finish, so an activity that started this one for a result
        // can tell that the back button closed it.
        setResult(101);
        finish();
    }
}
