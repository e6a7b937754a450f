/*
 * Binds JokeInfo items to feed rows whose layout varies by joke type: text, photo, GIF, or photo
 * with text. getView fills a JokeViewHolder for each row, sets favorite and vote state, sizes the
 * image with resizeImage, and routes each clickable child to one shared listener, tagging it with
 * the holder. Favorite state comes from a JokeDao lookup on every bind. updateItems merges new
 * batches into the same backing list the ArrayAdapter renders.
 */
package com.rensavan.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.TopCropImageView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.JokeDao;

import java.util.List;

public class JokeListAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;

    /**
     * This is the list handed to super, so add() in updateItems and getJoke read and write the
     * same data.
     */
    private List<JokeInfo> items;
    /**
     * Optional; when it is null, no click handlers are attached to the row's children.
     */
    private View.OnClickListener clickListener;

    /**
     * Returns the same element ArrayAdapter would return, since items is its backing list.
     */
    public Object getItem(int position) {
        return getJoke(position);
    }

    public JokeListAdapter(Context context, View.OnClickListener clickListener, int layoutResourceId, List<JokeInfo> items) {

        super(context, layoutResourceId, items);
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = items;
        this.clickListener = clickListener;
    }


    public JokeInfo getJoke(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View row = convertView;
        JokeInfo item = getJoke(i);
        JokeViewHolder holder;
        // Only a null convertView triggers inflation; otherwise the tag is expected to hold a
        // JokeViewHolder set here earlier.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResId, null);

            holder = new JokeViewHolder(this);
            holder.avatar = (SmartImageView) row.findViewById(R.id.logo);
            holder.image = (TopCropImageView) row.findViewById(R.id.image);
            holder.gifLabel = (TextView) row.findViewById(R.id.group);
            holder.pin = (TextView) row.findViewById(R.id.pin);
            holder.author = (TextView) row.findViewById(R.id.author);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.date = (TextView) row.findViewById(R.id.date);
            holder.content = (TextView) row.findViewById(R.id.content);
            holder.longLabel = (TextView) row.findViewById(R.id.long_content);
            holder.fav = (TextView) row.findViewById(R.id.fav);
            holder.hate = (TextView) row.findViewById(R.id.hate);
            holder.reply = (TextView) row.findViewById(R.id.reply);
            holder.share = (ImageView) row.findViewById(R.id.share);
            holder.favorite = (ImageView) row.findViewById(R.id.favorite);


            row.setTag(holder);

        } else {
            holder = (JokeViewHolder) row.getTag();
        }
        // Each clickable child carries the holder, and the holder carries the current position, so
        // the shared listener can tell which row and joke were clicked, even after the row is
        // recycled.
        holder.pin.setTag(holder);
        holder.fav.setTag(holder);
        holder.hate.setTag(holder);
        holder.reply.setTag(holder);
        holder.share.setTag(holder);
        holder.favorite.setTag(holder);
        holder.image.setTag(holder);

        holder.position = i;
        holder.avatar.setImageUrl(XHApp.apiUrls.avatarBaseUrl + item.getAvatar(), R.drawable.default_avatar,
                R.drawable.default_avatar, CommonUtil.pxToDp(40, this.context));
        // The label is reset first because the GIF case turns it on, and a recycled row may still
        // show it.
        holder.gifLabel.setVisibility(View.GONE);
        holder.author.setText(item.getUname());
        holder.date.setText(CommonUtil.formatDate(item.getCredate()));
        holder.title.setText(item.getTitle());
        holder.fav.setText(item.getFav());
        holder.hate.setText(item.getHate());
        holder.reply.setText(item.getSpeak());

        // An extra value of "1" gives the top label, "0" the hot label and an empty value the
        // fresh label; any other value leaves the text a recycled row already had.
        if (!item.getExtra().equals("")) {
            if (item.getExtra().equals("1")) {
                holder.pin.setText(R.string.top);
            } else if (item.getExtra().equals("0")) {
                holder.pin.setText(R.string.hot);
            }
        } else {
            holder.pin.setText(R.string.fresh);
        }
        // Favorite state is recomputed from local storage on every bind and written back to the
        // item, so the star matches what JokeDao holds.
        JokeDao jokeDao = new JokeDao(this.context);
        if (jokeDao.hasJoke(item)) {
            item.setPinned(true);
        } else {
            item.setPinned(false);
        }
        if (item.isPinned()) {
            holder.favorite.setSelected(true);
        } else {
            holder.favorite.setSelected(false);
        }
        // Rank 0 clears both vote buttons, 1 selects fav and 2 selects hate; any other rank leaves
        // the previous selection in place.
        switch (item.getRank()) {
            case 0:
                holder.fav.setSelected(false);
                holder.hate.setSelected(false);
                break;
            case 1:
                holder.fav.setSelected(true);
                holder.hate.setSelected(false);
                break;
            case 2:
                holder.fav.setSelected(false);
                holder.hate.setSelected(true);
                break;
        }

        // A type outside 1 to 4 leaves visibility as the last bind set it.
        switch (CommonUtil.parseInt(item.getType())) {
            case 1: // text
                holder.title.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                // Text jokes hide the long-image label here because resizeImage, which normally
                // decides it, is not called.
                holder.image.setVisibility(View.GONE);
                holder.longLabel.setVisibility(View.GONE);
                holder.content.setText(item.getCtext());
                break;
            case 2: // photo
                holder.title.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                resizeImage(holder, item);
                // Only the first picture is shown; with an empty list the image view keeps
                // whatever it displayed before.
                if (item.getCgraph().size() > 0) {
                    holder.image.setImageUrl(XHApp.apiUrls.imageBaseUrl
                            + item.getCgraph().get(0), R.drawable.default_image,
                            R.drawable.default_image_loading);
                }
                break;
            case 3: //gif
                holder.title.setVisibility(View.VISIBLE);
                holder.gifLabel.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                resizeImage(holder, item);
                if (item.getCgraph().size() > 0) {
                    // Unlike the photo cases, this URL has the literal suffix "!160" appended.
                    holder.image.setImageUrl(XHApp.apiUrls.imageBaseUrl
                            + item.getCgraph().get(0)
                            + "!160", R.drawable.default_image,
                            R.drawable.default_image_loading);
                }
                break;
            case 4:
                holder.title.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                // Photo-with-text jokes show text only when there is some, prefixed with eight
                // spaces as an indent.
                if (!item.getCtext().equalsIgnoreCase("")) {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText("        " + item.getCtext());
                } else {
                    holder.content.setVisibility(View.GONE);
                }
                resizeImage(holder, item);
                if (item.getCgraph().size() > 0) {
                    holder.image.setImageUrl(XHApp.apiUrls.imageBaseUrl
                            + item.getCgraph().get(0), R.drawable.default_image,
                            R.drawable.default_image_loading);
                }
                break;
        }
        if (this.clickListener != null) {
            holder.pin.setOnClickListener(this.clickListener);
            holder.fav.setOnClickListener(this.clickListener);
            holder.hate.setOnClickListener(this.clickListener);
            holder.reply.setOnClickListener(this.clickListener);
            holder.share.setOnClickListener(this.clickListener);
            holder.favorite.setOnClickListener(this.clickListener);
            holder.image.setOnClickListener(this.clickListener);
        }
        return row;
    }

    /**
     * Sets the image's layout size to the screen width minus side padding, with a height that
     * keeps the picture's aspect ratio, and caps tall images. Example: at density 2, 16*2+0.5 is
     * 32.5 px, (int)(10+32.5) is 42, and doubled that is 84, so a 1080 px screen gives a width of
     * 996. A 500x1500 picture has ratio 3 and height 2988, which reaches 2.5*996=2490, so the
     * height is cut to 2.2*996, floored to 2191, and the long label appears.
     */
    private void resizeImage(JokeViewHolder holder, JokeInfo item) {
        try {
            float dpForPadding = (float)16;
            float pxForPadding = dpForPadding * CommonUtil.getDensity(context) + 0.5f;
            // The int cast applies only to the sum before doubling, so the fraction is dropped
            // once.
            int nPadding = (int) (10 + pxForPadding) * 2;
            int screenWidth = CommonUtil.getScreenWidth(context) - nPadding;
            // A non-numeric width or height throws here; the catch below swallows the exception,
            // so the layout keeps its previous size.
            float imageWidth = Float.parseFloat(item.getWidth());
            float imageHeight = Float.parseFloat(item.getHeight());
            // A zero width with a positive height gives an infinite ratio, which passes the cap
            // test and is trimmed to 2.2 screen widths.
            float ratio = imageHeight / imageWidth;
            float newHeight = ratio * (float) screenWidth;
            if (newHeight >= 2.5 * (float) screenWidth) {
                newHeight = (float) 2.2 * (float) screenWidth;
                holder.longLabel.setVisibility(View.VISIBLE);
            } else {
                holder.longLabel.setVisibility(View.GONE);
            }
            android.view.ViewGroup.LayoutParams params = holder.image
                    .getLayoutParams();
            params.width = (int) Math.floor(screenWidth);
            params.height = (int) Math.floor(newHeight);
            holder.image.setLayoutParams(params);
        } catch (Exception e) {

        }

    }


    /**
     * Merges a server batch: entries with id "0" are dropped, items equal to an existing element
     * under JokeInfo equals are copied into it, and the rest are appended through
     * ArrayAdapter.add, which also notifies the view.
     */
    public void updateItems(JokeInfo[] newItems) {

        if (newItems != null) {
            for (JokeInfo j : newItems) {
                if( !j.getId().equals("0") ) {
                    int index = items.indexOf(j);
                    if (index > -1) {
                        items.get(index).copyFrom(j);
                    } else {
                        add(j);
                    }
                }
            }
        }

    }
}
