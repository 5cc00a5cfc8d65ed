/*
 * Home screen that starts the callers list and the schedule screen, fires an immediate call by
 * broadcasting straight to AlarmReceiver, and asks for camera permission when it isn't yet
 * granted. Back does not close it directly: it opens ExitActivity for a result, and only RESULT_OK
 * from there finishes the task.
 */
package media.mixer.fakevideocall;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import media.mixer.fakevideocall.Reciver.AlarmReceiver;
import media.mixer.fakevideocall.adsplashexit.activity.ExitActivity;

/**
 * Home screen: the callers, a call now after AlarmReceiver's countdown, or a scheduled call. Back
 * opens the exit screen, and the app closes when the exit is confirmed there.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The video call's front-camera preview needs this granted at run time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 identifies this permission request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }

        findViewById(R.id.callers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ContectList.class));
            }
        });
        findViewById(R.id.callnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit broadcast to AlarmReceiver; the tests show it counts down the
                // seconds stored under "time" in prefs "pref" before Ringing starts.
                sendBroadcast(new Intent(MainActivity.this, AlarmReceiver.class));
            }
        });
        findViewById(R.id.shedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SheduledVideoCall.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this screen by itself; the decision is left
        // to ExitActivity's result.
        startActivityForResult(new Intent(this, ExitActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finishAffinity closes this activity and every activity below it in the task; any other
        // result, such as a cancelled exit screen, leaves home open.
        if (resultCode == RESULT_OK) {
            finishAffinity();
        }
    }
}
