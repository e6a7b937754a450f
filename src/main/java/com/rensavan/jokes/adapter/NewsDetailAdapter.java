/*
 * Renders an article as a list of blocks, each a string map whose type key selects the row
 * content. Type "1" shows indented black text; any other type is a picture scaled to the screen
 * width. Pictures whose content URL contains "gif" go to a GifView and others to a SmartImageView,
 * and all three holder views are hidden before the matching one is shown.
 */
package com.rensavan.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.gif.GifMode;
import com.rensavan.jokes.gif.GifView;
import com.rensavan.jokes.util.CommonUtil;

import java.util.List;
import java.util.Map;

public class NewsDetailAdapter extends BaseAdapter {

	Context context;
	/**
	 * Each map needs a type key; picture blocks also need content, width and height, and the sizes
	 * may end in "px".
	 */
	private List<Map<String, String>> blocks;

	public NewsDetailAdapter(Context context,
			List<Map<String, String>> blocks) {
		this.context = context;
		this.blocks = blocks;
	}

	public int getCount() {
		return blocks.size();
	}

	public Object getItem(int position) {
		return blocks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		NewsDetailViewHolder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_news_detail, null);
			holder = new NewsDetailViewHolder(this);
			holder.textView = (TextView) view.findViewById(R.id.text);
			holder.imageView = (SmartImageView) view.findViewById(R.id.detail_image);
			holder.gifView = (GifView) view.findViewById(R.id.gif_iamge);
			view.setTag(holder);
		} else {
			holder = (NewsDetailViewHolder) view.getTag();
		}

		Map<String, String> item = blocks.get(position);
		String type = item.get("type");
		// Hiding all three views first clears whatever a recycled row showed, so exactly one view
		// is visible afterwards.
		holder.textView.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.GONE);
		holder.gifView.setVisibility(View.GONE);
		if (type.equals("1")) {
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText("      " + item.get("content"));
			holder.textView.setTextColor(context.getResources().getColor(
					android.R.color.black));
			// The text size is in scaled pixels and the padding in raw pixels, the same 20 by 5
			// used for pictures.
			holder.textView.setTextSize(18.0f);
			holder.textView.setPadding(20, 5, 20, 5);
		} else {
			// For example, "640px" becomes "640" and then 640 through CommonUtil.parseInt.
			int width = CommonUtil.parseInt(item.get("width").replace(
					"px", ""));
			int height = CommonUtil.parseInt(item.get("height").replace(
					"px", ""));
			float scale = computeScale(width, height);
			String url = item.get("content");
			// Any occurrence of "gif" in the URL counts, not only the file extension.
			if (url.lastIndexOf("gif") != -1) {
				ViewGroup.LayoutParams params = holder.gifView.getLayoutParams();
				params.width = (int) (width * scale);
				params.height = (int) (height * scale);
				holder.gifView.setVisibility(View.VISIBLE);
				holder.gifView.setGifImageUrl(item.get("content"));
				holder.gifView.setPadding(20, 5, 20, 5);
				holder.gifView.setLayoutParams(params);
				holder.gifView.setGifImageType(GifMode.COVER);
				holder.gifView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} else {
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				params.width = (int) (width * scale);
				params.height = (int) (height * scale);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setPadding(20, 5, 20, 5);
				holder.imageView.setLayoutParams(params);
				holder.imageView.setImageUrl(item.get("content"), R.drawable.default_image, R.drawable.default_image_loading);
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}

		}
		return view;
	}

	/**
	 * Only the width matters: both sizes are multiplied by screen width over picture width, which
	 * keeps the aspect ratio. On a 1080 px screen, a 540x300 picture gets a scale of 2.0 and
	 * becomes 1080x600.
	 */
	private float computeScale(int width, int height) {
		return (float)CommonUtil.getScreenWidth(context)/(float)width;
	}
}
