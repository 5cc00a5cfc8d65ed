/*
 * Feeds a list view of callers: each row is built from the caller_item layout and filled with one
 * CallerDetails entry's picture, name and number. The list and the ContectList activity are given
 * once in the constructor, and each row reads the list at the moment it is built.
 */
package media.mixer.fakevideocall.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import media.mixer.fakevideocall.ContectList;
import media.mixer.fakevideocall.Model.CallerDetails;
import media.mixer.fakevideocall.R;

public class CallerAdapter extends BaseAdapter {
    ContectList contactList;
    ArrayList<CallerDetails> callers;

    /**
     * The untyped list is kept as ArrayList<CallerDetails>, so every element must be a
     * CallerDetails or getView fails with a ClassCastException.
     */
    public CallerAdapter ( ContectList contectList, ArrayList callers) {
        this.contactList=contectList;
        this.callers=callers;
    }

    @Override
    public int getCount() {
        return callers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The inflater comes from the ContectList activity, since the adapter holds no context of
        // its own.
        LayoutInflater inflater = (LayoutInflater)contactList. getSystemService(Context. LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View customView = inflater.inflate(R.layout.caller_item, null);
        ImageView picture=customView.findViewById(R.id.propic);
        TextView name=customView.findViewById(R.id.name_item);
        TextView number=customView.findViewById(R.id.number_item);

        // The stored image string is parsed as a URI and loaded straight into the row's ImageView.
        picture.setImageURI(Uri.parse(callers.get(position).getImguri()));
        name.setText(callers.get(position).getName());
        number.setText(callers.get(position).getNumber());

        return customView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
