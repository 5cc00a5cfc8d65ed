// Stand-in for the Google Mobile Ads (AdMob) SDK's InterstitialAd. No ad server is reached: like a
// request with no fill, nothing loads, isLoaded stays false and so show is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
