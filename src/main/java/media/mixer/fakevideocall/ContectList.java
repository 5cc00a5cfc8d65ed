/*
 * Keeps a list of fake callers that the user builds from a name, a number, an optional picture and
 * a required video, and marks one of them as the caller that rings. onCreate rebuilds the list
 * from shared prefs. The pick buttons start a document picker whose result lands in imageUri or
 * videoUri. Save appends a caller, rewrites the whole stored list and clears the form. toJson and
 * chosenCaller are the two halves of the stored format, and Ringing reads the chosen entry back
 * through chosenCaller.
 */
package media.mixer.fakevideocall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import media.mixer.fakevideocall.Adapter.CallerAdapter;
import media.mixer.fakevideocall.Model.CallerDetails;

/**
 * Adds callers and chooses who calls. The callers are kept in shared prefs "callers" under "list",
 * the chosen one under "chosen", each caller as a JSON array of name, number, image and video.
 */
public class ContectList extends AppCompatActivity {
    /**
     * Request codes that tell onActivityResult which of the two pickers answered.
     */
    static final int PICK_IMAGE = 1, PICK_VIDEO = 2;
    EditText nameText, numberText;
    /**
     * URIs from the last successful pick, empty until then; save requires videoUri to be non-empty
     * and resets both afterwards, so every caller needs its own pick.
     */
    String imageUri = "", videoUri = "";
    /**
     * In-memory copy of the stored list and the adapter's backing data; the stored list is always
     * rewritten from it, so the order on screen and in storage is the order of adding.
     */
    ArrayList<CallerDetails> callers = new ArrayList<>();
    CallerAdapter callerAdapter;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contect_list);
        nameText = findViewById(R.id.name);
        numberText = findViewById(R.id.number);
        prefs = getSharedPreferences("callers", 0);
        try {
            // The stored list is a JSON array of strings, each string itself a toJson array, so an
            // entry is read with getString and then parsed again; an empty store reads as "[]" and
            // gives no callers.
            JSONArray saved = new JSONArray(prefs.getString("list", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                callers.add(chosenCaller(saved.getString(i)));
            }
        } catch (JSONException e) {
            // Unreadable stored text is only logged, and the screen opens with whatever callers
            // were read before the failure.
            e.printStackTrace();
        }

        ListView callerList = findViewById(R.id.callerlist);
        callerAdapter = new CallerAdapter(this, callers);
        callerList.setAdapter(callerAdapter);
        callerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen caller is stored as its own toJson text, apart from the list, so
                // Ringing can load it without reading the list; commit writes it synchronously
                // before the toast.
                prefs.edit().putString("chosen", toJson(callers.get(position))).commit();
                Toast.makeText(ContectList.this, callers.get(position).getName() + " will call you", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.pickimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("image/*", PICK_IMAGE);
            }
        });
        findViewById(R.id.pickvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("video/*", PICK_VIDEO);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameText.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(ContectList.this, "Please enter a name", Toast.LENGTH_SHORT).show();
                } else if (videoUri.isEmpty()) {
                    Toast.makeText(ContectList.this, "Please choose a video", Toast.LENGTH_SHORT).show();
                } else {
                    // The number is stored untrimmed and may be empty, and imageUri may still be
                    // empty when no picture was picked.
                    callers.add(new CallerDetails(name, numberText.getText().toString(), imageUri, videoUri));
                    // The whole list is serialized again rather than appended to, keeping storage
                    // identical to the in-memory list; e.g. after adding Bob to [Ann] the stored
                    // value holds two toJson strings, Ann's first.
                    JSONArray list = new JSONArray();
                    for (CallerDetails caller : callers) {
                        list.put(toJson(caller));
                    }
                    prefs.edit().putString("list", list.toString()).commit();
                    callerAdapter.notifyDataSetChanged();
                    nameText.setText("");
                    numberText.setText("");
                    imageUri = "";
                    videoUri = "";
                }
            }
        });
    }

    /**
     * Opens the system document picker for one MIME type; documents returned by
     * ACTION_OPEN_DOCUMENT are what allow the persistable read grant taken in onActivityResult.
     */
    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an answer without a URI leaves the previous pick in place.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Kept so that Ringing and VideoCall can still open it after a restart.
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Only the two codes sent by pick arrive here, so anything that is not PICK_IMAGE is
            // taken as the video.
            if (requestCode == PICK_IMAGE) {
                imageUri = uri.toString();
            } else {
                videoUri = uri.toString();
            }
        }
    }

    /**
     * Serializes a caller as a four-element JSON array in the fixed order name, number, image,
     * video; chosenCaller reads the same positions back.
     */
    static String toJson(CallerDetails caller) {
        return new JSONArray().put(caller.getName()).put(caller.getNumber())
                .put(caller.getImguri()).put(caller.getVideouri()).toString();
    }

    /**
     * The caller saved as {@link #toJson}; a caller with empty fields when nothing is saved.
     */
    static CallerDetails chosenCaller(String json) {
        JSONArray caller;
        try {
            caller = new JSONArray(json);
        } catch (JSONException e) {
            // Unparseable text becomes an empty array, and optString returns an empty string for
            // any missing index, so a short array such as ["Ann"] gives a caller with only a name.
            caller = new JSONArray();
        }
        return new CallerDetails(caller.optString(0), caller.optString(1), caller.optString(2), caller.optString(3));
    }
}
