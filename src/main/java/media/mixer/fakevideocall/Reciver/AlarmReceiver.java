/*
 * On a broadcast, counts down a delay read from the "pref" preferences (key "time", 5 seconds if
 * unset) and shows the seconds left as a brief toast on each tick, then opens the Ringing screen.
 * onFinish closes the result from goAsync only after the activity is started.
 */
package media.mixer.fakevideocall.Reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import media.mixer.fakevideocall.Ringing;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        SharedPreferences prefs = context.getSharedPreferences("pref", 0);
        int timeInSeconds = prefs.getInt("time", 5);
        //set timer here
        int time = 1000*timeInSeconds;
        // A one-element array lets the anonymous timer and Runnable decrement a value captured
        // from a final local.
        final int[] secondsLeft = {timeInSeconds};
        // Keeps the broadcast, and so the process, alive until the call screen is opened.
        final PendingResult pendingResult = goAsync();
        new CountDownTimer(time,1000) {

            public void onTick(long millisUntilFinished)
            {
                final Toast toast = Toast.makeText(context, ""+secondsLeft[0], Toast.LENGTH_SHORT);
                // Each toast is cancelled half a second after it shows and the counter drops at
                // the same moment, so with the default 5 the first toast reads 5 and the next
                // reads 4.
                Handler handler = new Handler();
                toast.show();
                handler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        secondsLeft[0]--;
                        toast.cancel();
                    }
                }, 500);
            }

            public void onFinish()
            {
                Intent incomingCall = new Intent(context, Ringing.class);
                // Needed because the activity is started from a receiver context, not from an
                // activity.
                incomingCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(incomingCall);
                pendingResult.finish();
            }
        }.start();

    }
}
