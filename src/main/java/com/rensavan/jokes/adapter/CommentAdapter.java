/*
 * Binds Comment objects to comment rows that show avatar, nickname, location, formatted time and
 * text, reusing a CommentViewHolder kept in each row's tag. Replies nested inside a comment are
 * drawn by a MyFloorView, which is shown only when the comment has at least one reply.
 */
package com.rensavan.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.rensavan.jokes.R;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.widget.MyFloorView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<Comment> comments;
	private Context context;
	
	public CommentAdapter(Context context, List<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}
	@Override
	public int getCount() {
		
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CommentViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows reuse the holder stored
		// in their tag.
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new CommentViewHolder(this);
			view = inflater.inflate(R.layout.item_comment_list, null);
			holder.avatar = (SmartImageView) view.findViewById(R.id.comment_logo);
			holder.name = (TextView) view.findViewById(R.id.comment_name);
			holder.location = (TextView) view.findViewById(R.id.fromaddr);
			holder.time = (TextView) view.findViewById(R.id.floor);
			holder.content = (TextView) view.findViewById(R.id.comment_content);
			holder.floorView = (MyFloorView) view.findViewById(R.id.floorview);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) view.getTag();
		}
		// The position must be within comments, since getCount reports that list's size.
		Comment comment = comments.get(position);
		// The default avatar is shown while the passport image loads and again if loading fails.
		holder.avatar.setImageUrl(comment.passport.img_url, R.drawable.default_avatar, R.drawable.default_avatar);
		holder.name.setText(comment.passport.nickname);
		holder.location.setText(comment.ip_location);
		holder.time.setText(CommonUtil.formatDateTime(comment.create_time));
		holder.content.setText(comment.content);
		// comment.comments must not be null. A non-empty list is handed to the floor view with the
		// border drawable and populated, while an empty list hides the floor view so a recycled
		// row drops its old replies.
		if(comment.comments.size() > 0) {
			holder.floorView.setVisibility(View.VISIBLE);
			holder.floorView.setComments(comment.comments);
			holder.floorView.setBoundDrawer(context.getResources().getDrawable(R.drawable.cmy));
			holder.floorView.populate();
		} else {
			holder.floorView.setVisibility(View.GONE);
		}
		
		return view;
	}

}
