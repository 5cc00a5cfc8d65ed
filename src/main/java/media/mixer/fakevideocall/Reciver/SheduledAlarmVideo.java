/*
 * Runs when the scheduled alarm goes off: it sets the shared fromsheduled flag on MyUtils before
 * starting the Ringing screen in a new task.
 */
package media.mixer.fakevideocall.Reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import media.mixer.fakevideocall.MyUtils;
import media.mixer.fakevideocall.Ringing;

public class SheduledAlarmVideo extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        MyUtils.fromsheduled=true;
        Intent scheduledScreen = new Intent(context, Ringing.class);
        scheduledScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(scheduledScreen);
    }
}
