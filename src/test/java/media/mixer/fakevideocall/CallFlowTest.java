/*
 * Robolectric tests that walk the app's call flows through real clicks: building callers and
 * choosing one, the ringing and video-call screens, the timed call-now and the scheduled call, the
 * camera preview's lifecycle and the exit screen. Shadows supply the picker results, toasts,
 * alarms and camera. Camera permission is granted before each test, so screens that check it
 * proceed.
 */
package media.mixer.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Calendar;

import media.mixer.fakevideocall.adsplashexit.activity.ExitActivity;

@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Reads the next intent this activity started; used when the start came from the activity
     * itself.
     */
    static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String nextStartedClass() {
        // Reads from the application instead, where starts made from a receiver or the app context
        // are recorded, as for call now and the alarm.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Fills the callers screen's form and saves it, picking the picture and the video as documents. */
    static void addCaller(ContectList screen, String name, String image, String video) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.number)).setText("555 " + name.length());
        // The picture is optional; when given, its URI gets an empty stream in the shadow resolver
        // and goes through the same picker round trip as the video.
        if (image != null) {
            shadowOf(screen.getContentResolver()).registerInputStream(Uri.parse(image), new ByteArrayInputStream(new byte[0]));
            screen.findViewById(R.id.pickimage).performClick();
            Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(image)));
        }
        screen.findViewById(R.id.pickvideo).performClick();
        // Each pick click queues one started-for-result intent, which is fed back as RESULT_OK
        // carrying the chosen URI.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(video)));
        // The number was set to "555 " plus the name's length, e.g. "555 3" for Bob.
        screen.findViewById(R.id.save).performClick();
    }

    @Test
    public void chosenCallerRingsAndTheVideoCallPlaysTheirVideo() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.callers).performClick();
        ContectList callers = Robolectric.buildActivity(ContectList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        addCaller(callers, "Ann", null, "content://videos/ann");
        addCaller(callers, "Bob", "content://images/bob", "content://videos/bob");

        // Ann's video plus Bob's picture and video give three persisted read grants.
        assertEquals(3, context.getContentResolver().getPersistedUriPermissions().size());
        // A fresh screen proves the two callers were stored, not only kept in memory.
        callers = Robolectric.buildActivity(ContectList.class).setup().get();
        ListView list = callers.findViewById(R.id.callerlist);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is Bob because callers keep the order they were added in.
        list.performItemClick(null, 1, 1);
        assertEquals("Bob will call you", ShadowToast.getTextOfLatestToast());

        Ringing ringing = Robolectric.buildActivity(Ringing.class).setup().get();
        assertEquals("Bob", ((TextView) ringing.findViewById(R.id.callername)).getText().toString());
        assertEquals("555 3", ((TextView) ringing.findViewById(R.id.callernumber)).getText().toString());
        ringing.findViewById(R.id.answer).performClick();
        assertEquals(VideoCall.class.getName(), startedClass(ringing));
        // Answering both starts the call and finishes the ringing screen.
        assertTrue(ringing.isFinishing());
        assertEquals("content://videos/bob", Ringing.videopath);

        // The call screen plays the video chosen for Bob.
        VideoCall call = Robolectric.buildActivity(VideoCall.class).setup().get();
        VideoView video = call.findViewById(R.id.videoView);
        assertEquals("content://videos/bob", shadowOf(video).getVideoURIString());

        // A second ringing screen checks decline on its own.
        ringing = Robolectric.buildActivity(Ringing.class).setup().get();
        ringing.findViewById(R.id.decline).performClick();
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void callerNeedsANameAndAVideo() {
        ContectList callers = Robolectric.buildActivity(ContectList.class).setup().get();
        // The name check comes first, so an empty form reports the name.
        callers.findViewById(R.id.save).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        ((EditText) callers.findViewById(R.id.name)).setText("Ann");
        callers.findViewById(R.id.save).performClick();
        assertEquals("Please choose a video", ShadowToast.getTextOfLatestToast());
        // Neither failed save adds a caller.
        assertEquals(0, ((ListView) callers.findViewById(R.id.callerlist)).getAdapter().getCount());
    }

    @Test
    public void callNowCountsDownTheStoredDelayThenRings() {
        // A stored delay of 3 seconds for call now.
        context.getSharedPreferences("pref", 0).edit().putInt("time", 3).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.callnow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // By 2.5 s the countdown has shown three toasts but started nothing.
        assertEquals(3, ShadowToast.shownToastCount());
        // One more second passes the 3-second delay, and Ringing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Ringing.class.getName(), nextStartedClass());
    }

    /** A front camera that another app holds: opening it fails as on a device. */
    @Implements(Camera.class)
    public static class ShadowBusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            // Opening fails as it does for a camera another app holds.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    public void previewCameraIsReleasedWithItsSurfaceAndOpenedAgainOnReturn() {
        VideoCall call = Robolectric.buildActivity(VideoCall.class).setup().get();
        // The surface callbacks are called directly; creating the surface opens the camera and
        // starts its preview.
        call.surfaceCreated(call.surfaceHolder);
        Camera camera = call.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        call.surfaceDestroyed(call.surfaceHolder);
        // Destroying the surface releases that camera.
        assertTrue(shadowOf(camera).isReleased());
        call.surfaceCreated(call.surfaceHolder);
        // A new surface opens a fresh camera in call.camera.
        assertTrue(shadowOf(call.camera).isPreviewing());
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void aBusyCameraLeavesTheCallRunningWithoutPreview() {
        VideoCall call = Robolectric.buildActivity(VideoCall.class).setup().get();
        call.surfaceCreated(call.surfaceHolder);
        // The failed open leaves camera null while the call screen keeps running.
        assertNull(call.camera);
        assertFalse(call.isFinishing());
    }

    @Test
    public void cutGoesHomeAndThePreviewCanBeDragged() {
        // exit is set first so the test can see cut clear it.
        MyUtils.exit = true;
        VideoCall call = Robolectric.buildActivity(VideoCall.class).setup().get();
        View preview = call.findViewById(R.id.surfaceview);
        float x = preview.getX(), y = preview.getY();
        long now = SystemClock.uptimeMillis();
        // Down at 10,10 then a move to 60,90 should shift the preview by 50 and 80.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 90, 0));
        assertEquals(x + 50, preview.getX(), 0.01);
        assertEquals(y + 80, preview.getY(), 0.01);

        call.findViewById(R.id.cutcall).performClick();
        // Cut starts home, resets MyUtils.exit and finishes the call screen.
        assertEquals(MainActivity.class.getName(), startedClass(call));
        assertFalse(MyUtils.exit);
        assertTrue(call.isFinishing());
    }

    @Test
    public void scheduledCallIsArmedForThePickedTimeAndRings() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.shedule).performClick();
        SheduledVideoCall schedule = Robolectric.buildActivity(SheduledVideoCall.class, shadowOf(home).getNextStartedActivity()).setup().get();
        schedule.findViewById(R.id.alarmstatus).performClick();
        // Toggling the alarm before any time is set only warns.
        assertEquals("Please Set Time First !!", ShadowToast.getTextOfLatestToast());

        // A time already past today goes to tomorrow.
        Calendar now = Calendar.getInstance();
        schedule.findViewById(R.id.startAlaram).performClick();
        // Picking the current hour and minute gives a time at or just before now.
        schedule.timeSetListener.onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is stored under "milisec" in prefs "pref3" and armed as an alarm at
        // that same time.
        long stored = context.getSharedPreferences("pref3", 0).getLong("milisec", 0);
        assertEquals(stored, alarm.triggerAtTime);
        // e.g. picked at 14:30:20, 14:30 tomorrow is 23 h 59 min 40 s away, inside these bounds.
        assertTrue(stored > System.currentTimeMillis() + 23 * 3600 * 1000L);
        assertTrue(stored <= System.currentTimeMillis() + 24 * 3600 * 1000L);
        // Setting the time closes the schedule screen.
        assertTrue(schedule.isFinishing());

        schedule = Robolectric.buildActivity(SheduledVideoCall.class).setup().get();
        TextView status = schedule.findViewById(R.id.alarmstatus);
        // A new screen reads the stored alarm and shows ON.
        assertEquals("ON", status.getText().toString());
        status.performClick();
        assertEquals("OFF", status.getText().toString());
        // Switching to OFF cancels the alarm.
        assertNull(alarms.getNextScheduledAlarm());
        status.performClick();
        assertEquals("ON", status.getText().toString());
        alarm = alarms.getNextScheduledAlarm();
        // Switching back to ON arms it again at the stored time.
        assertEquals(stored, alarm.triggerAtTime);

        // Firing the alarm's pending intent starts Ringing and marks the call as scheduled.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Ringing.class.getName(), nextStartedClass());
        assertTrue(MyUtils.fromsheduled);
    }

    @Test
    public void backAtHomeOpensTheExitScreenAndItsConfirmationClosesTheApp() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // A cancelled exit screen leaves home open, while RESULT_OK finishes it.
        shadowOf(home).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
        shadowOf(home).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }
}
