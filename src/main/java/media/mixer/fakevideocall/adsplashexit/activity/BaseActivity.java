/*
 * Gives subclasses helpers to show AdMob ads: an interstitial that must be created with
 * initAdmobInterstitial before loadAdmobInterstitial is called, and ad views sized as banner,
 * medium rectangle or large banner placed into a container the caller supplies.
 */
package media.mixer.fakevideocall.adsplashexit.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import media.mixer.fakevideocall.R;

/**
 * Ads for the screens that extend it: an AdMob interstitial shown only once it has loaded, and
 * AdMob ad views of three sizes put into a given container.
 */
public class BaseActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;

    /**
     * Must run before loadAdmobInterstitial, which uses the field directly.
     */
    public void initAdmobInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
    }

    public void loadAdmobInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAdmobIntrestitial() {
        // Before the ad has loaded this does nothing, and the show request is not remembered.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void showAdmobAdvanceSmall(LinearLayout container) {
        showAdView(container, AdSize.BANNER);
    }

    public void showAdmobAdvanceMedium(LinearLayout container) {
        showAdView(container, AdSize.MEDIUM_RECTANGLE);
    }

    public void showNativeAd(LinearLayout container) {
        showAdView(container, AdSize.LARGE_BANNER);
    }

    /**
     * Each call builds a new view with the banner unit and replaces whatever the container held,
     * so a container shows one ad at a time.
     */
    private void showAdView(LinearLayout container, AdSize size) {
        AdView adView = new AdView(this);
        adView.setAdSize(size);
        adView.setAdUnitId(getString(R.string.admob_banner));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
