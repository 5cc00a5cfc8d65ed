/*
 * Robolectric run that starts whatever activity the manifest declares as launcher, as a tap on the
 * launcher icon would, and nudges its connectivity receiver. It waits for the app list to fill,
 * then prints the visible screen text and the row count. It asserts nothing, and it expects the
 * launcher screen to have an rvApplist view.
 */
package media.mixer.fakevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does what Android does for a user who taps the launcher icon, then prints the screen.
 * Run with the app-list stand-in up: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is resolved from the launch intent, so the run follows the manifest rather
        // than naming a screen.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // The connectivity broadcast reaches any receiver the screen registered for it, such as
        // one that fills the app list again.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView rows = screen.findViewById(R.id.rvApplist);
        // Polls at most 100 times at 100 ms, about 10 seconds, idling the main looper each time so
        // work posted from background threads, such as the parser's runOnUiThread callback, gets
        // to run.
        for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        System.out.println("App rows: " + (rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount()));
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning before the children means an invisible or gone view hides its whole
            // subtree from the printout.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in order, so text prints depth-first in layout order.
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
