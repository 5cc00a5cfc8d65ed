/*
 * Binds AppList entries to second-splash rows, each with a name and a clipped icon. The adapter
 * keeps the caller's list and takes its item count from it. Tapping a card opens that entry's app
 * URL, with a toast when no app can open it.
 */
package media.mixer.fakevideocall.adsplashexit.adapter;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import media.mixer.fakevideocall.R;
import media.mixer.fakevideocall.adsplashexit.model.AppList;

public class AppListAdapterSecondSplash extends RecyclerView.Adapter<AppListAdapterSecondSplash.AppListViewHolder> {
    ArrayList<AppList> appList = new ArrayList<AppList>();
    Context context;
    View inflatedView;
    LayoutInflater inflater;

    public AppListAdapterSecondSplash(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        inflatedView = inflater.inflate(R.layout.ad_list_appstore_second_splash, parent, false);
        return new AppListViewHolder(inflatedView);
    }

    @TargetApi(21)
    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position)
    {
        holder.nameView.setText(appList.get(position).getAppName());
        // Clips the icon to the view's outline, so a shaped background in the layout trims the
        // square bitmap; setClipToOutline needs API 21.
        holder.logoView.setClipToOutline(true);
        // Loads a center-cropped bitmap, with the launcher icon as a placeholder while it loads.
        Glide.with(context).asBitmap().load(appList.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoView);
    }

    @Override
    public int getItemCount()
    {
        return appList.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        ImageView logoView;
        LinearLayout cardView;

        public AppListViewHolder(View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
			// Selecting the name view lets it scroll if the layout gives it marquee ellipsizing.
			nameView.setSelected(true);
            logoView = itemView.findViewById(R.id.imgLogo);
            cardView = itemView.findViewById(R.id.cvApp);

			 // The position is read at tap time, so a recycled holder opens the entry it currently
			 // shows.
			 cardView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
					} catch (ActivityNotFoundException e) {
						 Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}
				}
			});
        }
    }
}
