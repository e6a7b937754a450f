/*
 * Binds NewsInfo items to list rows showing title, author, summary and a remotely loaded logo,
 * using a view holder stored in each row's tag. updateItems merges a fresh batch into the same
 * list the ArrayAdapter displays, refreshing known items in place and appending new ones.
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
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.NewsInfo;

import java.util.List;

public class ImageTextAdapter extends ArrayAdapter<NewsInfo> {


    private Context context;
    private int layoutResId;
    /**
     * This is the same list passed to the superclass, so add() and indexOf work on the displayed
     * data.
     */
    private List<NewsInfo> items;

    public ImageTextAdapter(Context context, int layoutResourceId, List<NewsInfo> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = items;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View row = convertView;
        NewsInfo item = getItem(i);
        ItemViewHolder holder;

        // A recycled row without a holder tag is rebuilt rather than cast, so the cast below never
        // meets a null tag.
        if (row == null || row.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResId, null);

            holder = new ItemViewHolder(this);
            holder.title = (TextView) row.findViewById(R.id.news_title);
            holder.author = (TextView) row.findViewById(R.id.news_author);
            holder.summary = (TextView) row.findViewById(R.id.news_summary);
            holder.logo = (SmartImageView) row.findViewById(R.id.news_logo);

            row.setTag(holder);
        } else {
            holder = (ItemViewHolder) row.getTag();
        }

        holder.title.setText(item.getTitle());
        holder.author.setText(item.getAuthor());
        holder.summary.setText(item.getIntro());
        // The logo is fetched from the news image base URL plus the item's path, showing
        // default_image_loading while it loads and default_image on failure.
        holder.logo.setImageUrl(XHApp.apiUrls.newsImageBaseUrl + item.getLogo(),
                R.drawable.default_image, R.drawable.default_image_loading);

        return row;
    }

    public void updateItems(NewsInfo[] newItems) {
        if (newItems != null) {
            for (NewsInfo news : newItems) {
                // An id of "0" is skipped. Matching uses NewsInfo equals: an incoming item equal
                // to element 3 overwrites that element's fields via copyFrom, while unmatched
                // items are appended through ArrayAdapter.add, which notifies the view.
                if (!news.getId().equals("0")) {
                    int index = items.indexOf(news);
                    if (index > -1) {
                        items.get(index).copyFrom(news);
                    } else {
                        add(news);
                    }
                }
            }
        }
    }

}
