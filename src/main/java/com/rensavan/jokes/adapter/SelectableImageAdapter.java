/*
 * Lists channels as icon-and-name rows and paints the row at selectedPosition with a highlight
 * drawable, while every other row gets a transparent background. setSelectedPosition moves the
 * highlight and makes visible rows rebind.
 */
package com.rensavan.jokes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.model.ChannelInfo;

import java.util.List;

/**
 * Channel list adapter that highlights the selected row.
 */
public class SelectableImageAdapter extends ArrayAdapter {

    private Context context;
    /**
     * Row index to highlight; a value that matches no index, such as -1, leaves every row
     * transparent.
     */
    private int selectedPosition;
    /**
     * Prepended to each channel's logo path to form the icon URL.
     */
    private String urlPrefix;

    private List<ChannelInfo> items;

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

     /**
      * Always reports non-empty, so an attached AdapterView never switches to its empty view, even
      * when there are no channels.
      */
     @Override
     public boolean isEmpty() {
         return false;
     }

    public SelectableImageAdapter(Context context, String urlPrefix, int selectedPosition,
                                  int layoutResourceId, List<ChannelInfo> nodes) {
        super(context, layoutResourceId, nodes);
        this.context = context;
        this.urlPrefix = urlPrefix;
        this.items = nodes;
        this.selectedPosition = selectedPosition;
    }

    public ChannelInfo getEntry(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View row = convertView;
        ChannelInfo item = getEntry(i);
        ChannelViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_channel, null);

            holder = new ChannelViewHolder(this);
            holder.icon = (SmartImageView) row.findViewById(R.id.icon);
            holder.name = (TextView) row.findViewById(R.id.channel_name);
            row.setTag(holder);

        } else {
            holder = (ChannelViewHolder) row.getTag();
        }
        holder.icon.setImageUrl(urlPrefix + item.getLogo());
        holder.name.setText(item.getTitle());

        // Both branches set a background because rows are recycled; without the else branch a
        // reused row would keep an old highlight.
        if (i == this.selectedPosition) {
            row.setBackgroundResource(R.drawable.sc_drawer_selected_holo_dark);
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }

        return row;
    }

    /**
     * notifyDataSetChanged makes getView run again for visible rows; for example, moving from 2 to
     * 5 clears row 2 and highlights row 5.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

}
