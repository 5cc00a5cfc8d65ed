/*
 * Shows the chosen caller's picture, name and number from the "chosen" entry that ContectList
 * stores, and plays the default ringtone. It publishes the caller's video URI in the static
 * videopath for the call screen. Answer starts VideoCall and closes this screen, while decline
 * only closes it; either way onDestroy stops the ringtone.
 */
package media.mixer.fakevideocall;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import media.mixer.fakevideocall.Model.CallerDetails;

/**
 * Incoming-call screen for the caller chosen in ContectList; answer opens VideoCall with that
 * caller's video, decline closes the screen.
 */
public class Ringing extends AppCompatActivity {
    /**
     * Static so the call screen can reach it; the tests show VideoCall then plays this URI. It is
     * overwritten each time this screen is created.
     */
    public static String videopath = "";
    Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringing);

        // With nothing chosen yet, the "[]" default gives a caller whose fields are all empty.
        CallerDetails caller = ContectList.chosenCaller(getSharedPreferences("callers", 0).getString("chosen", "[]"));
        videopath = caller.getVideouri();
        ImageView picture = findViewById(R.id.callerpic);
        picture.setImageURI(Uri.parse(caller.getImguri()));
        TextView name = findViewById(R.id.callername);
        name.setText(caller.getName());
        TextView number = findViewById(R.id.callernumber);
        number.setText(caller.getNumber());

        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // getRingtone can return null, so playback is guarded here and again in onDestroy.
        if (ringtone != null) {
            ringtone.play();
        }

        findViewById(R.id.answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Ringing.this, VideoCall.class));
                finish();
            }
        });
        findViewById(R.id.decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ringtone != null) {
            ringtone.stop();
        }
    }
}
