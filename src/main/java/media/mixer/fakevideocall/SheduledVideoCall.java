/*
 * Lets the user pick a time of day for a scheduled fake video call and arms an RTC_WAKEUP alarm
 * that broadcasts to SheduledAlarmVideo at that moment. The on/off state ("onoff", 0 or 1) and the
 * armed time in epoch milliseconds ("milisec") live in the "pref3" preferences. This lets the
 * screen show them on later visits and lets the status button cancel or re-arm the same alarm.
 * Picking a time arms the alarm, stores it and closes the screen, and ads load when the screen
 * opens.
 */
package media.mixer.fakevideocall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Calendar;
import java.util.Date;

import media.mixer.fakevideocall.Reciver.SheduledAlarmVideo;
import media.mixer.fakevideocall.adsplashexit.activity.BaseActivity;

public class SheduledVideoCall extends BaseActivity
{
    Button startAlarmButton,statusButton;
    int onOffState;
    TextView alarmPrompt;
    AlarmManager alarmManager;
    PendingIntent alarmIntent;
    TimePickerDialog timePickerDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor editor,timeEditor;
    /**
     * Armed time, read from preferences once in onCreate; 0 means no time has ever been stored.
     */
    Long alarmTime;

    private InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheduled_video_call);

       showFbFullAd();
       showAdmobAdvanceSmall(findViewById(R.id.native_ad_container));


        alarmPrompt= findViewById(R.id.alarmprompt);
        statusButton = findViewById(R.id.alarmstatus);
        prefs = getSharedPreferences("pref3", 0);
        onOffState = prefs.getInt("onoff", 0);
        // With nothing stored, the default 0 is shown as the epoch date.
        alarmTime = prefs.getLong("milisec", 0);
        Date d = new Date(alarmTime);
        String s = d.toString();
        alarmPrompt.setText(s);

        if (onOffState == 0)
        {
            statusButton.setText("OFF");
        }
        else
        {
            statusButton.setText("ON");
        }
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs = getSharedPreferences("pref3", 0);
                onOffState = prefs.getInt("onoff", 0);

                // Without a stored time there is nothing to arm or cancel, so only a prompt is
                // shown.
                if (alarmTime == 0)
                {
                    Toast.makeText(SheduledVideoCall.this, "Please Set Time First !!", Toast.LENGTH_SHORT).show();
                }
                else {

                    if (onOffState == 0) {

                        // Re-arms at the stored time; if that moment has already passed,
                        // AlarmManager delivers the alarm right away.
                        setAlarm(alarmTime);


                        statusButton.setText("ON");
                        prefs = getSharedPreferences("pref3", 0);
                        editor = prefs.edit();
                        editor.putInt("onoff", 1);
                        editor.commit();
                    } else {
                        AlarmManager cancelAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        Intent cancelIntent = new Intent(SheduledVideoCall.this, SheduledAlarmVideo.class);

                        // Request code 1 and an Intent for the same receiver class match the
                        // PendingIntent made in setAlarm, which is what lets cancel find and
                        // remove that alarm.
                        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(SheduledVideoCall.this,
                                1, cancelIntent, 0);
                        assert cancelAlarmManager != null;
                        cancelAlarmManager.cancel(cancelPendingIntent);

                        statusButton.setText("OFF");
                        prefs = getSharedPreferences("pref3", 0);
                        editor = prefs.edit();
                        editor.putInt("onoff", 0);
                        editor.commit();

                    }
                }


            }
        });
        startAlarmButton=findViewById(R.id.startAlaram);
        startAlarmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Clears the prompt while the picker is open; false opens the picker in 12-hour
                // mode.
                alarmPrompt.setText("");
                openTimePickerDialog(false);
            }
        });
    }

    private void openTimePickerDialog(boolean is24HourView)
    {
        Calendar calendar = Calendar .getInstance();
        timePickerDialog=new TimePickerDialog(
                SheduledVideoCall.this,
                timeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                is24HourView);
        timePickerDialog.setTitle("Set Alarm Time");
        timePickerDialog.show();
    }

    TimePickerDialog.OnTimeSetListener timeSetListener =new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            Calendar c = Calendar.getInstance();
            // c2 keeps the current instant for comparison, while c is moved to the chosen hour and
            // minute of today with seconds cleared.
            Calendar c2 = (Calendar) c .clone();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // a time already past today is moved to tomorrow
            if (c.compareTo(c2) <= 0)
            {
                // For example, at 14:30:20 picking 09:00 gives today 09:00:00, which is before
                // now, so the alarm lands at 09:00 tomorrow; picking 14:30 gives 14:30:00, also
                // not after now, so it moves to tomorrow as well.
                c.add(Calendar.DATE, 1);
            }
            statusButton.setText("ON");
            prefs = getSharedPreferences("pref3", 0);
            editor = prefs.edit();
            editor.putInt("onoff", 1);
            editor.commit();
            setAlarm(c.getTimeInMillis());
            // The armed time is stored, so the prompt and a later re-arm from the status button
            // use it.
            timeEditor = prefs.edit();
            timeEditor.putLong("milisec", c.getTimeInMillis());
            timeEditor.commit();

            // Marks a scheduled call as pending; VideoCall clears it when the call is cut.
            MyUtils.exit=true;



            Toast.makeText(SheduledVideoCall.this, "Video Call Will Start In Short Time", Toast.LENGTH_SHORT).show();

            // Closes the screen, so the next visit reads the on state and the time back from
            // preferences.
            finish();
        }
    };

    /**
     * Builds the broadcast PendingIntent with request code 1 and registers it; a later call with
     * the same request code and receiver replaces the earlier alarm, so only one scheduled call is
     * pending at a time.
     */
    private void setAlarm(Long timeInMillis)
    {
        Intent intent =new Intent(getBaseContext(), SheduledAlarmVideo.class);
        alarmIntent=PendingIntent.getBroadcast(getBaseContext(),1,intent,0);
        alarmManager=(AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);
    }



    /**
     * Loads a full-screen ad with the fb_inter placement ID and shows it as soon as it has loaded;
     * the other callbacks are empty, so a failed load just shows nothing.
     */
    private void showFbFullAd(){
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(
                new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
        interstitialAd.loadAd();
    }

}
