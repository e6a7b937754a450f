/*
 * Inflates or recycles one row layout per subject and fills its name and a remotely loaded
 * picture; setItems swaps the whole content at once.
 */
package com.rensavan.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.model.ListInfo;

import java.util.List;

/**
 * Subject grid adapter showing the name and picture of each ListInfo.
 */
public class SubjectAdapter extends ArrayAdapter<ListInfo> {

    private Context context;
    private int layoutResId;

    public SubjectAdapter(Context context, int layoutResourceId, List<ListInfo> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters on the row layout's root are not
            // applied.
            row = inflater.inflate(layoutResId, null);
        }
        // getImage is used as a complete URL, with no base prefix as in JokeDetailAdapter.
        ListInfo item = getItem(i);
        ((TextView) row.findViewById(R.id.subject_list_item_txt)).setText(item.getName());
        ((SmartImageView) row.findViewById(R.id.cartoon_subject_item_img)).setImageUrl(
                item.getImage(), R.drawable.default_image, R.drawable.default_image_loading);
        return row;
    }

    public void setItems(ListInfo[] items) {
        // clear and addAll each notify the list while notifyOnChange is on, its default, so no
        // extra call is needed.
        clear();
        addAll(items);
    }

}
