/*
 * Feeds a ListView with a joke header row and its comment rows, reusing recycled views per view
 * type. The header reads the joke's type code to choose which of title, text, group and picture
 * appear, and checks the local joke store on every bind to mark the favourite button.
 * updateComments only grows the list it was given, so the caller must notify the adapter before
 * the new rows appear.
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
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.CommentInfo;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.JokeDao;

import java.util.List;

/**
 * Row 0 is the joke with its buttons (header layout), the rows after it are its comments. Every
 * button of the header goes to the given listener; up and down carry each other as tag.
 */
public class JokeDetailAdapter extends BaseAdapter {
	private Context context;
	private int headerResId;
	/**
	 * The caller's list itself, not a copy, so updateComments and the caller share it and it must
	 * accept add.
	 */
	private List<CommentInfo> comments;
	private JokeInfo joke;
	private View.OnClickListener clickListener;

	public JokeDetailAdapter(Context context, int headerResId, List<CommentInfo> comments,
			JokeInfo joke, View.OnClickListener clickListener) {
		this.context = context;
		this.headerResId = headerResId;
		this.comments = comments;
		this.joke = joke;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// Comments plus one for the header, so with no comments the joke is still shown.
		return comments.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? joke : comments.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Separate view types keep ListView from giving a recycled comment row to the header
		// position or the other way round.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (position == 0) {
			View view = convertView != null ? convertView : inflater.inflate(headerResId, null);
			bindHeader(view);
			return view;
		}
		View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_comment, null);
		CommentInfo item = comments.get(position - 1);
		((SmartImageView) view.findViewById(R.id.comment_logo)).setImageUrl(
				XHApp.apiUrls.avatarBaseUrl + item.getAvatar(), R.drawable.default_avatar,
				R.drawable.default_avatar);
		((TextView) view.findViewById(R.id.comment_name)).setText(item.getUname());
		((TextView) view.findViewById(R.id.date)).setText(CommonUtil.formatDate(item.getCredate()));
		((TextView) view.findViewById(R.id.comment_content)).setText(item.getCtext());
		return view;
	}

	private void bindHeader(View view) {
		((SmartImageView) view.findViewById(R.id.logo)).setImageUrl(
				XHApp.apiUrls.avatarBaseUrl + joke.getAvatar(), R.drawable.default_avatar,
				R.drawable.default_avatar);
		((TextView) view.findViewById(R.id.author)).setText(joke.getUname());
		((TextView) view.findViewById(R.id.date)).setText(CommonUtil.formatDate(joke.getCredate()));
		// Type 1 hides title and picture, 2 hides the text, 3 hides the text and shows the group;
		// other values show the title and, when non-empty, the text.
		int type = CommonUtil.parseInt(joke.getType());
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(joke.getTitle());
		title.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(joke.getCtext());
		// getCtext, getReportFlag and getCgraph are used without null checks, so the joke must
		// carry non-null values for them.
		content.setVisibility(type == 2 || type == 3 || joke.getCtext().equals("") ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.group).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		SmartImageView image = (SmartImageView) view.findViewById(R.id.btn_images);
		image.setVisibility(type == 1 || joke.getCgraph().size() == 0 ? View.GONE : View.VISIBLE);
		// Only the first picture is loaded; it is loaded even for type 1, where the view stays
		// hidden.
		if (joke.getCgraph().size() > 0) {
			image.setImageUrl(XHApp.apiUrls.imageBaseUrl + joke.getCgraph().get(0),
					R.drawable.default_image, R.drawable.default_image_loading);
		}

		TextView up = (TextView) view.findViewById(R.id.btn_up);
		TextView down = (TextView) view.findViewById(R.id.btn_down);
		up.setText(joke.getFav());
		down.setText(joke.getHate());
		up.setSelected(joke.getRank() == 1);
		down.setSelected(joke.getRank() == 2);
		// Lets the shared listener reach the opposite vote button from the one tapped.
		up.setTag(down);
		down.setTag(up);
		((TextView) view.findViewById(R.id.btn_comment)).setText(joke.getSpeak());
		View favor = view.findViewById(R.id.btn_favor);
		// A JokeDao is created on every header bind to see whether the joke is stored locally.
		favor.setSelected(new JokeDao(context).hasJoke(joke));
		View report = view.findViewById(R.id.btn_report);
		report.setVisibility(joke.getReportFlag().equals("") ? View.VISIBLE : View.GONE);

		// All header buttons share one listener, which has to tell them apart by view id.
		int[] buttons = { R.id.btn_up, R.id.btn_down, R.id.btn_favor, R.id.btn_images,
				R.id.btn_share, R.id.btn_comment, R.id.btn_report };
		for (int id : buttons) {
			view.findViewById(id).setOnClickListener(clickListener);
		}
	}

	/**
	 * Appends the given comments, as loaded from the cache.
	 */
	public void updateComments(CommentInfo[] items) {
		// Null adds nothing; otherwise items go after the existing comments in array order with no
		// duplicate check.
		if (items != null) {
			for (CommentInfo c : items) {
				comments.add(c);
			}
		}
	}
}
