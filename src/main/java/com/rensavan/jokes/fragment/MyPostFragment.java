/*
 * Lists the logged-in user's own jokes with MyFavFragment's click handling and its own layout and
 * title. Building the view makes a new adapter over the jokes list and requests the jokes at once;
 * the reply replaces the list contents in place and notifies the adapter.
 */
package com.rensavan.jokes.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.JokeListAdapter;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/*
 * 我的发布: the favourites list's row actions, row tap and back arrow over the user's own jokes.
 */
@SuppressLint("ValidFragment")
public class MyPostFragment extends MyFavFragment {

	public static MyPostFragment newInstance(Context context, XHApp app) {
		return new MyPostFragment(context, app);
	}

	public MyPostFragment(Context context, XHApp app) {
		super(context, app);
		// Both constructors set the inherited jokes list so onCreateView can give it to the
		// adapter before any reply arrives.
		jokes = new ArrayList<JokeInfo>();
	}

	public MyPostFragment() {
		jokes = new ArrayList<JokeInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_mypost, null);
		// Made anew on each view creation over the same list, so a recreated view shows jokes
		// already loaded until the reply comes.
		adapter = new JokeListAdapter(context, this, R.layout.item_joke, jokes);

		TextView topTextView = (TextView) rootView.findViewById(R.id.text_top);
		topTextView.setText(R.string.title_post);
		ImageView backImageView = (ImageView) rootView.findViewById(R.id.img_left);
		backImageView.setImageResource(R.drawable.icon_left_back);
		backImageView.setOnClickListener(this);
		ListView listView = (ListView) rootView.findViewById(R.id.lv_my_post);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		loadPosts();
		return rootView;
	}

	// the user's own jokes, newest first
	private void loadPosts() {
		// Sends uid 0 when no login was stored, as XHApp restores it.
		ApiRequests.fetchUserJokes(String.valueOf(app.user.getUid()), "",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Cleared before parsing, so the list never mixes old and new replies; the
						// no-items toast shows only when parsing succeeded with no jokes.
						jokes.clear();
						if (JsonUtil.parseJokes(new String(responseBody), jokes)
								&& jokes.size() == 0) {
							XHApp.showToast(R.string.no_items);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the current list is kept.
						XHApp.showToast(R.string.network_error);
					}
				});
	}
}
