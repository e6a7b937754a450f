/*
 * Supplies FloorView's child views for Comment entries, building both kinds from
 * R.layout.comment_floorview. A floor shows only the comment part with the nickname, floor number
 * and text. The collapsed placeholder shows only the loader part.
 */
package com.rensavan.jokes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.rensavan.jokes.R;

public class MyFloorView extends FloorView<Comment> {

	public MyFloorView(Context context) {
		super(context);
	}

	public MyFloorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFloorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View createFloorView(Comment comment, int position, ViewGroup parent) {
		// Inflated with no parent, the view takes the layout parameters that
		// FloorView.applyMargins sets afterwards.
		final View view = inflate(getContext(),
				R.layout.comment_floorview, null);

		final ViewGroup commentView = (ViewGroup) view
				.findViewById(R.id.comment_item);
		final ViewGroup loadMoreView = (ViewGroup) view
				.findViewById(R.id.comment_loader);

		commentView.setVisibility(View.VISIBLE);
		loadMoreView.setVisibility(View.GONE);
		// 用户昵称
		((TextView) view.findViewById(R.id.comment_user_nickname))
				.setText(comment.passport.nickname);

		// 用户楼层
		((TextView) view.findViewById(R.id.comment_user_floor))
				.setText((position + 1) + "");

		// 评论内容
		((TextView) view.findViewById(R.id.comment_user_content))
				.setText(comment.content);

		return view;
	}

	@Override
	public View createCollapsedView(final Comment comment, ViewGroup parent) {
		// The comment argument is not read; every placeholder looks the same, and FloorView
		// attaches its click handler.
		final View collapseView = inflate(getContext(),
				R.layout.comment_floorview, null);
		final ViewGroup commentView = (ViewGroup) collapseView
				.findViewById(R.id.comment_item);
		final ViewGroup loadMoreView = (ViewGroup) collapseView
				.findViewById(R.id.comment_loader);
		commentView.setVisibility(View.GONE);
		loadMoreView.setVisibility(View.VISIBLE);

		return collapseView;
	}
}
