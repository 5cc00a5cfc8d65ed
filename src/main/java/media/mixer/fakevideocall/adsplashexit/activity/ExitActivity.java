/*
 * Shows the app's exit screen: a fullscreen layout with a three-column grid of promoted apps, yes
 * and no buttons, a more-apps link and a thank-you dialog. onCreate sets up and loads an
 * interstitial ad, then wires the views and builds the dialog. The grid is filled from the cached
 * Globals.exitAppList and a fresh request whose result arrives in OnAppListReceived, or, when
 * offline, from JSON saved in preferences under exit_json. A NetworkChangeReceiver is registered
 * in onResume and unregistered in onPause.
 */
package media.mixer.fakevideocall.adsplashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import media.mixer.fakevideocall.R;
import media.mixer.fakevideocall.adsplashexit.adapter.AppListAdapterExit;
import media.mixer.fakevideocall.adsplashexit.global.Globals;
import media.mixer.fakevideocall.adsplashexit.model.AppList;
import media.mixer.fakevideocall.adsplashexit.parser.AppListJSONParser;
import media.mixer.fakevideocall.adsplashexit.reciever.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {

	private LinearLayout llBottom;
	private LinearLayout llYes;
	private LinearLayout llNo;
	RecyclerView recyclerView;
	private TextView txtMoreApps;

	AppListJSONParser appListParser;

	ArrayList<AppList> appList;
	BroadcastReceiver networkReceiver;
	private AppListAdapterExit objAppListAdapter;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.ad_activity_exit);
 		// The interstitial is prepared here so it is ready to show when the user taps yes.
 		initAdmobInterstitial();
		loadAdmobInterstitial();

		appListParser = new AppListJSONParser();
		// bindConfirmExit assigns recyclerView, so it must run before setRecyclerviewLayout, which
		// would otherwise dereference null.
		bindConfirmExit();
		setRecyclerviewLayout();

	}

	private void setRecyclerviewLayout() {
		recyclerView.setHasFixedSize(true);

		GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
	}

	private void bindConfirmExit() {
		appList = new ArrayList<>();
		recyclerView = findViewById(R.id.rvApplist);
		llBottom = findViewById(R.id.llBottom);

		// The confirm bar starts hidden; only a back press or an empty app list reveals it.
		llBottom.setVisibility(View.GONE);

		llNo = findViewById(R.id.llNo);
		llYes = findViewById(R.id.llYes);
		llYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is never null here, because thanksDialog runs at the end of this method,
				// before any click can arrive.
				showAdmobIntrestitial();
				dialog.show();
			}
		});

		TextView tvprivacyandpolicy = findViewById(R.id.tvprivacyandpolicy);
		tvprivacyandpolicy.setTypeface(Typeface.createFromAsset(getAssets(),
				"BreeSerif-Regular.ttf"));


		TextView tvYes = findViewById(R.id.txt_exit);
		tvYes.setTypeface(Typeface.createFromAsset(getAssets(),
				"BreeSerif-Regular.ttf"));


		TextView tvMoreApps = findViewById(R.id.txtMoreApps);
		tvMoreApps.setTypeface(Typeface.createFromAsset(getAssets(),
				"teen.ttf"));

		TextView txt1 = findViewById(R.id.txt1);
		txt1.setTypeface(Typeface.createFromAsset(getAssets(),
				"teen.ttf"));

		TextView txt2 = findViewById(R.id.txt2);
		txt2.setTypeface(Typeface.createFromAsset(getAssets(),
				"teen.ttf"));

		// This is the same view as tvMoreApps above, kept in a field for the click handler.
		txtMoreApps = findViewById(R.id.txtMoreApps);
		txtMoreApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Any exception, not only a missing store app, ends in the same toast, for example
				// a null Globals.accountLink.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(Globals.accountLink)));
				} catch (Exception e) {
					Toast.makeText(ExitActivity.this,
							"You don't have Google Play installed",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		llNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishing here sets no result, unlike the dialog's exit button.
				finish();
			}
		});

		thanksDialog();
	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity: the first press slides the confirm bar in, and later
		// presses do nothing while the bar is visible.
		if (llBottom.getVisibility() == View.GONE) {
			llBottom.setVisibility(View.VISIBLE);
			llBottom.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.ad_anim_bottom_slide));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver is made on each resume; onPause unregisters exactly this instance, so
		// the two calls must stay paired.
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
	}

	public void setNetworkdetail() {
		// When online, the cached list is shown at once and a new request is still sent to refresh
		// it; when offline, the saved JSON is used instead.
		if (Globals.CheckNet(this)) {
			if (Globals.exitAppList.size() > 0) {

				setRecyclerView(Globals.exitAppList);

			}
			requestAppListExit();
		} else {
			showMoreApps();

		}

	}

	private void showMoreApps() {

		String savedJson=Globals.getPrefString(this,"exit_json");

		// The saved JSON needs a boolean status and a data array; a missing key throws a
		// JSONException, which is caught, and the grid stays as it was. Non-empty ac_link and
		// privacy_link values overwrite the globals.
		if( !TextUtils.isEmpty(savedJson)){
			try {




				JSONObject jsonObject=new JSONObject(savedJson);
				if(jsonObject.getBoolean("status")){
					if(jsonObject.optString("ac_link")!=null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))){
						Globals.accountLink = jsonObject.optString("ac_link");
					}
					if(jsonObject.optString("privacy_link")!=null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))){
						Globals.privacyPolicy = jsonObject.optString("privacy_link");
					}
					JSONArray jsonArray=jsonObject.getJSONArray("data");

					// An empty data array leaves the grid untouched.
					if(jsonArray.length()!=0) {
						ArrayList<AppList> appList=appListParser.SetAppListPropertiesFromJSONArray(jsonArray);
						setRecyclerView(appList);



					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}



		}
	}

	private void requestAppListExit() {
		// The activity implements AppListListener, and the result is handled in OnAppListReceived;
		// true marks this as the exit list.
		appListParser.SelectAllApps(ExitActivity.this, Globals.exitstr, true);
	}

	private void setRecyclerView(ArrayList<AppList> appList) {
		recyclerView.setVisibility(View.VISIBLE);
		objAppListAdapter = new AppListAdapterExit(ExitActivity.this,
				appList);
		recyclerView.setAdapter(objAppListAdapter);
		// The adapter is set even for a null or empty list; in that case the confirm bar is shown
		// so the screen is not left blank.
		if (appList != null && appList.size() > 0) {
		} else {
			llBottom.setVisibility(View.VISIBLE);
			llBottom.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.ad_anim_bottom_slide));
		}
	}

	@Override
	public void OnAppListReceived(ArrayList<AppList> appList, boolean isExit) {
		// A non-empty result replaces the cache. A null or empty result resets it to an empty
		// list, which clears the grid and reveals the confirm bar.
		if (appList != null && appList.size() > 0) {
			Globals.exitAppList = appList;

			setRecyclerView(appList);

		} else {
			Globals.exitAppList = new ArrayList<>();
			setRecyclerView(Globals.exitAppList);
		}

	}
	private void thanksDialog()
	{

		dialog= new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.ad_dailog_thank_you);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {


			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
								 KeyEvent event) {
				// Every key event is consumed except the release of the back key
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {


					if (event.getAction() == KeyEvent.ACTION_UP) {
						// Returning false on release lets the Dialog's default back handling run,
						// which cancels it, since it is cancelable by default.
						return false;
					}

					return true;
				}


				return true;
			}
		});
		Typeface teenFont=Typeface.createFromAsset(getAssets(), "teen.ttf");
		LinearLayout nativeAdContainer=dialog.findViewById(R.id.native_ad_container);
		TextView exit_msg = dialog.findViewById(R.id.exit_msg);

		TextView exit_msg1 = dialog.findViewById(R.id.txt1);
		Typeface breeSerifFont=Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf");
		exit_msg.setTypeface(breeSerifFont);
		exit_msg1.setTypeface(breeSerifFont);
		// The message puts the app name between two heart characters.
		exit_msg.setText("\u2665 For using "+getString(R.string.app_name)+" \u2665");
		final TextView exit_dialog = dialog.findViewById(R.id.exit_dialog);
		exit_dialog.setTypeface(teenFont);
		exit_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// RESULT_OK tells a caller that started this activity for a result that the user
				// confirmed exit.
				setResult(RESULT_OK);
				finish();
			}
		});
		final TextView send_feedback = dialog.findViewById(R.id.send_feedback);
		send_feedback.setTypeface(teenFont);
		send_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoStoreRate();
			}
		});
		// The native ad is placed when the dialog is built, before it is ever shown.
		showAdmobAdvanceMedium(nativeAdContainer);
	}
	public void gotoStoreRate() {
		// The market scheme opens this app's own store listing; if no app handles it, an
		// ActivityNotFoundException is caught and a toast is shown.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());

		Intent ai = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(ai);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ExitActivity.this,
					"You don't have Google Play installed", Toast.LENGTH_LONG)
					.show();
		}
	}
}
