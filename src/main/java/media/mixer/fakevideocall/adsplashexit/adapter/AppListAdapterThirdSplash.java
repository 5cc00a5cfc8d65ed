/*
 * Binds AppList entries to rows of the third splash screen's horizontal list, each with a name, an
 * icon and a background color chosen by position. It stores the list it is given, which
 * ThirdSplashActivity passes as a fresh shuffled copy, and reports that list's size as the item
 * count. Tapping a row's background or its get-apk view opens the entry's app URL with an
 * ACTION_VIEW intent, with a toast when no app can handle it.
 */
package media.mixer.fakevideocall.adsplashexit.adapter;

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

public class AppListAdapterThirdSplash extends RecyclerView.Adapter<AppListAdapterThirdSplash.AppListViewHolder> {
    /**
     * The constructor replaces this with its argument; the adapter reads that list directly, not a
     * copy.
     */
    ArrayList<AppList> appList = new ArrayList<AppList>();
    Context context;
    View inflatedView;
    LayoutInflater inflater;

    public AppListAdapterThirdSplash(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to the parent on inflate; RecyclerView adds it itself.
        inflatedView = inflater.inflate(R.layout.ad_list_appstore_third_splash, parent, false);
        return new AppListViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.nameView.setText(appList.get(position).getAppName());
        // Loads a center-cropped bitmap, with the launcher icon as a placeholder until the image
        // loads.
        Glide.with(context).asBitmap().load(appList.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoView);
        // Positions 1 to 23 cycle through six backgrounds: 1 splashbg3, 2 splashbg6, 3 splashbg1,
        // 4 splashbg4, 5 splashbg5, and 6 splashbg2 through the else; 7 starts the cycle again.
        // Position 0 and every position from 24 on also fall to the else and get splashbg2, so a
        // 30-item list shows splashbg2 on its first row and on rows 24 to 29.
        if (position == 1 || position == 7 || position == 13 || position == 19) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg3));
        } else if (position == 2 || position == 8 || position == 14 || position == 20) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg6));
        } else if (position == 3 || position == 9 || position == 15 || position == 21) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg1));
        } else if (position == 4 || position == 10 || position == 16 || position == 22) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg4));
        } else if (position == 5 || position == 11 || position == 17 || position == 23) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg5));
        } else {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg2));
        }
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;
        LinearLayout backgroundView, getApkView;

        /**
         * Views are looked up once per holder, and the listeners read the position at tap time, so
         * a recycled row opens the app it now shows.
         */
        public AppListViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
            logoView = itemView.findViewById(R.id.imgLogo);
            backgroundView = itemView.findViewById(R.id.llbg);
            getApkView = itemView.findViewById(R.id.getapk);


            backgroundView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The get-apk view opens the same URL as the background, so both targets behave alike.
            getApkView.setOnClickListener(new View.OnClickListener() {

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
