/*
 * Robolectric tests for the splash and exit screens, which fetch a JSON app list and show it in
 * the rvApplist RecyclerView. Each test either points the request URL held in Globals at a local
 * HttpServer or makes the device look offline and seeds the saved JSON preference. It then builds
 * the activity and fires a connectivity broadcast. The last test drives AppListAdapterExit
 * directly to check row backgrounds and the download button's intent handling.
 */
package media.mixer.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

import media.mixer.fakevideocall.adsplashexit.activity.ExitActivity;
import media.mixer.fakevideocall.adsplashexit.activity.ThirdSplashActivity;
import media.mixer.fakevideocall.adsplashexit.adapter.AppListAdapterExit;
import media.mixer.fakevideocall.adsplashexit.global.Globals;
import media.mixer.fakevideocall.adsplashexit.model.AppList;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {
    /**
     * A format string whose %s becomes the status literal true or false; both variants carry the
     * same two apps and the same ac_link.
     */
    static final String JSON = "{\"status\":%s,\"ac_link\":\"https://example.com/more\",\"data\":["
            + "{\"app_name\":\"One\",\"app_image\":\"\",\"app_url\":\"https://example.com/1\"},"
            + "{\"app_name\":\"Two\",\"app_image\":\"\",\"app_url\":\"https://example.com/2\"}]}";
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by serve and stopped after each test so that no listener carries over into the next
     * test.
     */
    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts a server on this machine that answers with the given JSON; returns its address. */
    String serve(final String json) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back on the return line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // json.length() counts chars, which matches the byte count only because every body
            // passed here is ASCII.
            exchange.sendResponseHeaders(200, json.length());
            exchange.getResponseBody().write(json.getBytes());
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Polls up to 100 times at 50 ms (about five seconds), idling the main looper after each sleep
     * so queued work can run; returns null if no adapter was set in time.
     */
    static RecyclerView.Adapter<?> waitForRows(Activity activity) throws InterruptedException {
        RecyclerView rows = activity.findViewById(R.id.rvApplist);
        for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows.getAdapter();
    }

    /**
     * Broadcasts a connectivity change and runs the queued main-thread work, so any receiver the
     * screen registered handles it before the asserts.
     */
    void connectivityChange() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void splashFillsItsRowFromTheServerAndSavesIt() throws Exception {
        Globals.splashstr = serve(String.format(JSON, "true"));
        ThirdSplashActivity splash = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        connectivityChange();

        assertEquals(2, waitForRows(splash).getItemCount());
        // The fetched body is expected to be saved under splash_json, so an offline launch can
        // reuse it.
        assertTrue(Globals.getPrefString(context, "splash_json").contains("\"One\""));
        assertEquals("https://example.com/more", Globals.accountLink);

        splash.findViewById(R.id.ad_more).performClick();
        assertEquals(Uri.parse("https://example.com/more"), shadowOf(splash).getNextStartedActivity().getData());
        splash.findViewById(R.id.ad_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Tapping the ad image should show a loading dialog that is gone once the looper clock has
        // advanced two seconds.
        splash.findViewById(R.id.ivAdImage).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineSplashReadsTheSavedListUnlessItsStatusIsFalse() {
        // Offline from the start, so only the saved preference can fill the list.
        setOffline();
        Globals.setPrefString(context, "splash_json", String.format(JSON, "true"));
        ThirdSplashActivity splash = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        connectivityChange();
        RecyclerView rows = splash.findViewById(R.id.rvApplist);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Same two apps but status false: the screen must set no adapter at all.
        Globals.setPrefString(context, "splash_json", String.format(JSON, "false"));
        splash = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        connectivityChange();
        rows = splash.findViewById(R.id.rvApplist);
        assertNull(rows.getAdapter());
    }

    @Test
    public void failedRequestGivesAnEmptyListAndTheExitBar() throws Exception {
        Globals.exitAppList = new ArrayList<>();
        // The path /missing plus the removed context make the server answer 404, so the request
        // fails.
        Globals.exitstr = serve("") + "missing";
        server.removeContext("/");
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityChange();

        // A failed request still yields an adapter, with zero rows, and shows the bottom bar
        // straight away.
        assertEquals(0, waitForRows(exit).getItemCount());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.llBottom).getVisibility());
    }

    @Test
    public void exitScreenBackRevealsTheBarNoClosesYesConfirms() {
        setOffline();
        Globals.setPrefString(context, "exit_json", String.format(JSON, "true"));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityChange();
        assertEquals(2, ((RecyclerView) exit.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        // With a loaded list the exit bar starts hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.llBottom).getVisibility());

        // The first back press only reveals the bar and leaves the activity open.
        exit.onBackPressed();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.llBottom).getVisibility());
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.llYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        // Tapping the thanks dialog's view confirms the exit with RESULT_OK.
        thanks.findViewById(R.id.exit_dialog).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());

        // A fresh screen with no broadcast: llNo must finish it with RESULT_CANCELED.
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.llNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test
    public void exitRowsTakeTheirBackgroundByPositionAndOpenTheAppUrl() {
        ArrayList<AppList> apps = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            apps.add(new AppList("App " + i, "", "https://example.com/" + i));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView.Adapter adapter = new AppListAdapterExit(activity, apps);
        FrameLayout parent = new FrameLayout(activity);
        // Pairs of adapter position and expected background drawable; 0 and 28 both expect bg6 and
        // 1 and 24 both expect bg3, so the choice is checked across a 30-row list.
        int[][] expected = {{0, R.drawable.ad_splashbg6}, {1, R.drawable.ad_splashbg3}, {6, R.drawable.ad_splashbg2},
                {23, R.drawable.ad_splashbg5}, {24, R.drawable.ad_splashbg3}, {27, R.drawable.ad_splashbg4},
                {28, R.drawable.ad_splashbg6}};
        for (int[] row : expected) {
            // Each sampled row gets its own holder, bound directly without a RecyclerView.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, row[0]);
            View background = holder.itemView.findViewById(R.id.llbg);
            assertEquals("position " + row[0], row[1], shadowOf(background.getBackground()).getCreatedFromResId());
        }

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Measure and layout make the RecyclerView create child views; getChildAt(0) is then the
        // row for App 0.
        list.measure(0, 0);
        list.layout(0, 0, 500, 2000);
        View button = list.getChildAt(0).findViewById(R.id.btn_download);
        // With activity checking on, starting an intent nothing resolves fails, so the first click
        // takes the no-Google-Play toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/0"));
        // Registering a resolver for App 0's URL lets the second click start the ACTION_VIEW
        // intent carrying that URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
        button.performClick();
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
