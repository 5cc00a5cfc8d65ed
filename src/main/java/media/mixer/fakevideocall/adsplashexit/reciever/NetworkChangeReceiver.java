package media.mixer.fakevideocall.adsplashexit.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import media.mixer.fakevideocall.adsplashexit.activity.ExitActivity;
import media.mixer.fakevideocall.adsplashexit.activity.ThirdSplashActivity;

/**
 * Registered by the splash and exit screens; on every connectivity change it lets the screen that
 * registered it fill its app list again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    Activity activity;

    public NetworkChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any activity other than ThirdSplashActivity is cast to ExitActivity, so only those two
        // screens may register this receiver.
        if (activity instanceof ThirdSplashActivity) {
            ((ThirdSplashActivity) activity).setNetworkdetail();
        } else {
            ((ExitActivity) activity).setNetworkdetail();
        }
    }
}
