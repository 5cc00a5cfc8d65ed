// Stand-in for the Google Mobile Ads (AdMob) SDK's AdView. No ad server is reached: like a request
// with no fill, loadAd leaves the view empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    AdSize adSize;
    String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
