/*
 * Binds a list of AppList entries to exit-screen rows that show each app's name and icon on a
 * colored background. The adapter holds the caller's list rather than a copy, and getItemCount
 * reads its size directly. Each view holder wires three click targets, and all of them open the
 * row's app URL with an ACTION_VIEW intent, showing a toast when no app can handle it.
 * onBindViewHolder picks the background drawable from the row position alone.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import media.mixer.fakevideocall.R;
import media.mixer.fakevideocall.adsplashexit.model.AppList;

public class AppListAdapterExit extends RecyclerView.Adapter<AppListAdapterExit.AppListViewHolder> {
    /**
     * The constructor replaces this initial empty list with its argument, so the list passed in
     * must not be null.
     */
    ArrayList<AppList> appList = new ArrayList<AppList>();
    Context context;
    View inflatedView;
    LayoutInflater inflater;

    /**
     * Later changes to the passed list reach the rows only after the adapter is notified.
     */
    public AppListAdapterExit(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent; RecyclerView attaches it itself.
        inflatedView = inflater.inflate(R.layout.ad_list_appstore_exit, parent, false);
        return new AppListViewHolder(inflatedView);
    }

    @TargetApi(16)
    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.nameView.setText(appList.get(position).getAppName());
        // Loads the icon as a center-cropped bitmap, showing the launcher icon until it arrives.
        Glide.with(context).asBitmap().load(appList.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoView);
        // Backgrounds follow a six-step cycle by position: 1 splashbg3, 2 splashbg6, 3 splashbg1,
        // 4 splashbg4, 5 splashbg5, 6 splashbg2, repeating through 22. The tests run in order and
        // the first match wins, so 23 matches the fifth test and gets splashbg5. Positions 24 to
        // 27 reach the later tests and get splashbg3, splashbg6, splashbg1 and splashbg4. Position
        // 0 and 28 onward fall to the final else and get splashbg6.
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
        } else if (position == 6 || position == 12 || position == 18 || position == 23) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg2));
        } else if (position == 7 || position == 13 || position == 19 || position == 24) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg3));
        } else if (position == 8 || position == 14 || position == 20 || position == 25) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg6));
        } else if (position == 9 || position == 15 || position == 21 || position == 26) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg1));
        } else if (position == 10 || position == 16 || position == 22 || position == 27) {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg4));
        } else {
            holder.backgroundView.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg6));
        }
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Looks up the row's views once and sets click listeners that read the position at click time,
     * so a recycled holder opens the app it currently shows.
     */
    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;
        RelativeLayout cardView;
        LinearLayout backgroundView;
        Button downloadButton;

        public AppListViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
            // If the name view uses marquee ellipsizing in its layout, it only scrolls while
            // selected.
            nameView.setSelected(true);
            downloadButton = itemView.findViewById(R.id.btn_download);
            logoView = itemView.findViewById(R.id.imgLogo);
            cardView = itemView.findViewById(R.id.cvApp);
            backgroundView = itemView.findViewById(R.id.llbg);

            // The background, the card and the download button each start the same intent, so a
            // tap anywhere on the row opens the app URL.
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

            downloadButton.setOnClickListener(new View.OnClickListener() {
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
