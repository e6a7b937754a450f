/*
 * Lists the user's favourite jokes held in app.getJokes() and lets the user open, vote on, share,
 * report and favourite or unfavourite each one. The adapter is given this fragment, and the row
 * buttons' clicks reach onClick. Each handler reads the JokeViewHolder from the clicked view's tag
 * and fetches the joke with adapter.getJoke(holder.position). Favouriting writes to the local
 * database through JokeDao and updates the in-memory list in the same step. onResume redraws the
 * list so any change to the shared list made elsewhere is shown.
 */
package com.rensavan.jokes.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.adapter.JokeListAdapter;
import com.rensavan.jokes.adapter.JokeViewHolder;
import com.rensavan.jokes.main.ImageActivity;
import com.rensavan.jokes.main.JokeDetailActivity;
import com.rensavan.jokes.main.ShareCustomizeCallback;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.Base64Encoder;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.JokeDao;

import java.util.ArrayList;
import java.util.List;

/*
 * 收藏
 */
@SuppressLint("ValidFragment")
public class MyFavFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;
	JokeListAdapter adapter;
	Context context;
	XHApp app;
	// The list on screen: the favourites here, the user's own jokes in MyPostFragment.
	List<JokeInfo> jokes;
	public static MyFavFragment newInstance(Context context, XHApp app) {
		return new MyFavFragment(context, app);
	}

	public MyFavFragment(Context context, XHApp app) {
		this.context = context;
		this.app = app;
		// jokes is taken from the app here, before any lifecycle call.
		this.jokes = app.getJokes();
	}

	public MyFavFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Re-created by the system through the empty constructor.
		if (context == null) {
			context = getActivity();
			app = (XHApp) getActivity().getApplication();
			if (jokes == null)
				jokes = app.getJokes();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_my_fav, null);
		initAdapter();
		initViews(rootView);
		return rootView;
	}

	private void initAdapter() {
		
		List<JokeInfo> infos = app.getJokes();
		// This fragment, which implements View.OnClickListener, is passed to the adapter along
		// with the app's favourites list.
		adapter = new JokeListAdapter(context, this,
				R.layout.item_joke, infos);
	}

	private void initViews(View rootView) {
		
		TextView topTextView = (TextView) rootView.findViewById(R.id.text_top);
		topTextView.setText(R.string.title_fav);

		ImageView backImageView = (ImageView) rootView
				.findViewById(R.id.img_left);
		backImageView.setImageResource(R.drawable.icon_left_back);
		backImageView.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.joke_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// The empty-list toast is shown each time the view is created, not only on first open.
		if (app.getJokes().size() == 0) {
			// 收藏为空时给提示
			XHApp.showToast(R.string.fav_isEmpty);
		}
	}

	/**
	 * Sends the vote action ("up" or "down") with the device id; JokeRequestCallback handles the
	 * reply.
	 */
	private void submitRequest(String pid, String action) {
		ApiRequests.reportJokeAction(pid, action, CommonUtil.getDeviceId(context),
				new JokeRequestCallback(this));
	}
	
	/**
	 * Rank 0 means the joke has not been voted on, 1 means up and 2 means down. Any nonzero rank
	 * only shows vote_repeat. Counts are strings, parsed and written back. Example: fav "12" with
	 * rank 0 and action "up" becomes fav "13" with rank 1, and the fav button is selected. The new
	 * counts go to the row, then the request is sent, and a second tap only shows the toast.
	 */
	private void voteJoke(View view, String action) {

		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		JokeInfo info = adapter.getJoke(holder.position);
		if (info.getRank() != 0) {
			XHApp.showToast(R.string.vote_repeat);
		} else {
			if (action.equals("up")) {
				if (info.getRank() == 1) {
					return;
				}
				if (info.getRank() == 2) {
					int currentHate = CommonUtil.parseInt(info.getHate());
					info.setHate(CommonUtil.intToString(currentHate - 1));
				}
				int currentFav = CommonUtil.parseInt(info.getFav());
				info.setFav(CommonUtil.intToString(currentFav + 1));
				info.setRank(1);
				holder.fav.setSelected(true);
				holder.hate.setSelected(false);
			} else if (action.equals("down")) {
				if (info.getRank() == 2) {
					return;
				}
				if (info.getRank() == 1) {
					int currentFav = CommonUtil.parseInt(info.getFav());
					info.setFav(CommonUtil.intToString(currentFav - 1));
				}
				int currentHate = CommonUtil.parseInt(info.getHate());
				info.setHate(CommonUtil.intToString(currentHate + 1));
				info.setRank(2);
				holder.fav.setSelected(false);
				holder.hate.setSelected(true);
			}
			holder.fav.setText(info.getFav());
			holder.hate.setText(info.getHate());
			submitRequest(info.getId(), action);
		}
	}
	
	/**
	 * The joke id and device id are joined with "|" and Base64-encoded before sending;
	 * FavResponseHandler gets the reply.
	 */
	private void reportJoke(String pid) {

		ApiRequests.fetchNotices(Base64Encoder.encodeBase64(pid + "|"
				+ CommonUtil.getDeviceId(context)), new FavResponseHandler(this));
	}

	/**
	 * Each relative image path is prefixed with imageBaseUrl, and the joke type is passed as an
	 * int with the list.
	 */
	private void openImages(View v) {
        JokeViewHolder holder = (JokeViewHolder) v.getTag();
        JokeInfo info = adapter.getJoke(holder.position);
        ArrayList<String> urls = new ArrayList<String>();
        for (String url : info.getCgraph()) {
            urls.add(XHApp.apiUrls.imageBaseUrl + url);
        }
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("type", CommonUtil.parseInt(info.getType()));
        intent.putExtra("pic", urls);
        startActivity(intent);
    }
	
	private void openComments(View view) {
		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		JokeInfo info = adapter.getJoke(holder.position);
		Intent intent = new Intent(context, JokeDetailActivity.class);
		// The list on screen travels through the app object, the position and flag in the intent.
		app.putExtra("jokelist", jokes);
		intent.putExtra("position", holder.position);
		intent.putExtra("isComment", true);
		startActivity(intent);
	}
	
	/**
	 * The button's selected state tells whether the joke is now a favourite. Tapping flips it,
	 * then deletes or inserts the row in the database and the app's list, and notifyDataSetChanged
	 * redraws the rows.
	 */
	private void toggleFavorite(View view) {
		JokeDao dao = new JokeDao(context);
		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		JokeInfo info = adapter.getJoke(holder.position);
		
		if (view.isSelected()) {
			view.setSelected(false);
			dao.deleteJoke(info);
			app.getJokes().remove(info);
			XHApp.showToast(R.string.unfav_succ);
		} else {
			view.setSelected(true);
			dao.insertJoke(info);
			app.getJokes().add(info);
			XHApp.showToast(R.string.fav_succ);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void shareJoke(View view) {

		doShare(view, false, null);
	}
	
	/**
	 * An empty title falls back to the app's title string. The share text is the joke text, or the
	 * title when the text is empty, with the joke's page URL appended directly. Only the first
	 * image, if any, is attached. shareJoke passes silent false and no platform.
	 */
	@SuppressLint("NewApi")
	private void doShare(View view, boolean silent, String platform) {

		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		JokeInfo info = adapter.getJoke(holder.position);
		OnekeyShare oks = new OnekeyShare();
		String title = "";
		if (info.getTitle().isEmpty()) {
			title = context.getString(R.string.title_content);
		} else {
			title = info.getTitle();
		}
		oks.setTitle(title);
		String url = "http://www.humor-site.example/" + info.getId() + ".html";
		oks.setTitleUrl(url);
		if (info.getCtext().isEmpty()) {
			oks.setText(title + url);
		} else {
			oks.setText(info.getCtext() + url);
		}
		if (info.getCgraph().size() != 0) {
			oks.setImageUrl(XHApp.apiUrls.imageBaseUrl + info.getCgraph().get(0));
		}
		oks.setComment(context.getString(R.string.share_text));
		oks.setSite(context.getString(R.string.title_content));
		oks.setSiteUrl("http://www.humor-site.example/");
		oks.setUrl(url);
		oks.setVenueName("humorsite");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareCustomizeCallback());
		oks.show(context);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.image:
			openImages(v);
			break;
		case R.id.share:
			shareJoke(v);
			break;
		case R.id.reply:
			openComments(v);
			break;
		case R.id.favorite:
			toggleFavorite(v);
			break;
		case R.id.fav:
			voteJoke(v, "up");
			break;
		case R.id.hate:
			voteJoke(v, "down");
			break;
		// Reports the joke on this row by its id.
		case R.id.pin:
			JokeViewHolder holder = (JokeViewHolder) v.getTag();
			JokeInfo info = adapter.getJoke(holder.position);
			reportJoke(info.getId());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(context, JokeDetailActivity.class);
		// The detail screen gets the whole list on screen through the app and indexes it by the
		// position in the intent.
		app.putExtra("jokelist", jokes);
		intent.putExtra("position", position);
		intent.putExtra("isComment", false);
		startActivity(intent);
	}

	/**
	 * Redraws the rows each time the fragment resumes, picking up any change to the shared
	 * favourites list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}
}
