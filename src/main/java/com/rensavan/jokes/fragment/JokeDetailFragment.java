/*
 * Shows one joke above a pull-to-refresh list of its comments and handles the joke's buttons.
 * onCreateView builds the comment list and adapter, binds the list view, then fills the list from
 * a per-joke file cache or, when there is no cache, asks ApiRequests for comments after lastId.
 * Pulling the list repeats that fetch with the current lastId. Clicks reach onClick by view id and
 * change the shared joke object (vote counts, rank, favourite state), store favourites through
 * JokeDao, and send votes, reports and shares out. Its state comes from the constructor, or from
 * the arguments bundle in onCreate when the system re-creates the fragment.
 */
package com.rensavan.jokes.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.CommentInfo;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.adapter.JokeDetailAdapter;
import com.rensavan.jokes.main.ImageActivity;
import com.rensavan.jokes.main.JokeDetailActivity;
import com.rensavan.jokes.main.ShareCustomizeCallback;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.Base64Encoder;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.JokeDao;
import com.rensavan.jokes.util.ObjectFileStore;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class JokeDetailFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	PullToRefreshListView listView;

	JokeDetailAdapter adapter;
	/**
	 * Backing list shared with the adapter; the adapter and cache code fill it, and lastId is read
	 * from its tail.
	 */
	List<CommentInfo> comments;

	/**
	 * Paging cursor passed to fetchComments; it starts at "0" and moves to the last cached
	 * comment's redispk when a cache is found.
	 */
	String lastId;
	private boolean isComment;	//	是否加载评论
	private Context context;
	JokeInfo joke;

	private XHApp app;
	private JokeDetailActivity activity;


	
	private ProgressDialog progressDialog;

	public static JokeDetailFragment newInstance(Context activity, XHApp app, Object handler, JokeInfo joke, boolean isComment) {

	    return new JokeDetailFragment(activity, app, handler, joke, isComment);
	}
	
	/**
	 * The handler argument must be a JokeDetailActivity, or the cast throws. The joke and flag are
	 * also written into the arguments bundle so that onCreate can restore them when the system
	 * re-creates the fragment through the empty constructor.
	 */
	public JokeDetailFragment(Context activity, XHApp app, Object handler, JokeInfo joke, boolean isComment) {
		
		this.context = activity;
		this.app = app;
		this.activity = (JokeDetailActivity) handler;
		this.joke = joke;
	    this.isComment = isComment;
		Bundle args = new Bundle();
		args.putSerializable("joke", joke);
		args.putBoolean("isComment", isComment);
		setArguments(args);
	}

	public JokeDetailFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system through the empty constructor.
		if (context == null) {
			context = activity = (JokeDetailActivity) getActivity();
			app = (XHApp) getActivity().getApplication();
			joke = (JokeInfo) getArguments().getSerializable("joke");
			isComment = getArguments().getBoolean("isComment");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.joke_detail_view, null);

		// Order matters: initData creates the adapter that bindViews attaches, and loadJokes needs
		// both because loadCache pushes cached comments into the adapter.
		initData();
		bindViews(rootView);
		loadJokes();

		return rootView;
	}

	private void initData() {
		lastId = "0";
		comments = new ArrayList<CommentInfo>();
		adapter = new JokeDetailAdapter(this.context, R.layout.joke_header, comments, joke, this);
	}

	private void bindViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_detail_list);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}
	

	
	private void loadJokes() {
		// The key is the comment-list URL with this joke's id and no page id, so each joke has one
		// cache file, matching what cacheComments is given.
		final String cacheKey = XHApp.apiUrls.commentListUrl + "?pid=" + joke.getId() + "&minid=";	

		boolean hasCache = loadCache(cacheKey);
		if (hasCache) {
			showProgress();
			
			adapter.notifyDataSetChanged();

			// Paging continues after the last cached comment. This reads comments, so it relies on
			// the cached comments having reached that list; cacheComments never stores an empty
			// array.
			lastId = comments.get(comments.size() - 1).getRedispk();

			hideProgress();
		}
		else
			fetchJokes();
	}

	//	评论
	private void fetchJokes() {
		// The response handler holds this fragment, so results arrive back here after the request
		// completes.
		ApiRequests.fetchComments(joke.getId(), lastId, new JokeDetailResponseHandler(this));
	}
	
	
	public void showProgress() {
		progressDialog = ProgressDialog.show(context, null, getString(R.string.common_loading));
		progressDialog.setCancelable(true);
	}
	
	/**
	 * Clearing the field lets hideProgress run more than once. showProgress overwrites the field,
	 * so a second show without a hide leaves the first dialog undismissed.
	 */
	public void hideProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}
	

	/**
	 * Copies the list into an array before saving, because loadCache casts the stored object back
	 * to CommentInfo[]. An empty or null list writes nothing and leaves any earlier file in place.
	 */
	synchronized void cacheComments(String key, List<CommentInfo> comments) {
		if (key == null || comments == null) return;
		int cnt = comments.size();
		if (cnt == 0) return;
		CommentInfo[] c = new CommentInfo[cnt];
		for (int i = 0; i < cnt; ++i)
			c[i] = comments.get(i);
		
		ObjectFileStore.saveObject(context, c, key, Context.MODE_PRIVATE);
	}
	
	@SuppressWarnings("unchecked")
	private boolean loadCache(String key) {
		if (key == null) return false;

		// Any stored array, including a zero-length one, counts as a hit; only a null result sends
		// loadJokes to the network.
		CommentInfo[] items = (CommentInfo[]) ObjectFileStore.loadObject(context, key);
		if (items != null) {
			adapter.updateComments(items);
			return true;
		}
		return false;
	}

	private void vote(String joke_id, String action) {
		ApiRequests.reportJokeAction(joke_id, action, CommonUtil.getDeviceId(context), new JokeDetailActionHandler(this));
	}
	private void updateVote(View view, String action) {
		// Rank 0 means not yet voted. Any other rank ends here with a toast, so each joke takes
		// one vote from this screen.
		if (joke.getRank() != 0) {
			XHApp.showToast(R.string.joke_voted);
			return;
		}
		
		// On an up-vote, e.g. fav "12" becomes "13" and rank becomes 1, and both counts are
		// redrawn from the joke object.
		if (action.equals("up")) {
			if (joke.getRank() == 1)
				return;
			else if (joke.getRank() == 2)
				// 如果原来是踩
				joke.setHate(CommonUtil.intToString(CommonUtil.parseInt(joke.getHate()) - 1)); // 踩－1

			joke.setFav(CommonUtil.intToString(CommonUtil.parseInt(joke.getFav()) + 1)); // 顶+1
			joke.setRank(1); // 已经点顶

			// The clicked view is the up button, and its tag must hold the down button, so that
			// both selection states can be set together.
			TextView up = (TextView) view;
			TextView down = (TextView) view.getTag();
			up.setSelected(true);
			down.setSelected(false);
			up.setText(joke.getFav());
			down.setText(joke.getHate());
		}
		else if (action.equals("down")) {
			if (joke.getRank() == 2)
				return;
			else if (joke.getRank() == 1)
				joke.setFav(CommonUtil.intToString(CommonUtil.parseInt(joke.getFav()) - 1)); // 顶－1

			// 踩+1
			joke.setHate(CommonUtil.intToString(CommonUtil.parseInt(joke.getHate()) + 1));
			joke.setRank(2); // 已经点踩

			// 改变顶跟踩的图标
			TextView up = (TextView) view.getTag();
			TextView down = (TextView) view;
			up.setSelected(false);
			down.setSelected(true);
			up.setText(joke.getFav());
			down.setText(joke.getHate());
		}

		// The server is told only after the local counts and icons have changed; the response goes
		// to JokeDetailActionHandler.
		vote(joke.getId(), action);
	}
	
	private void showImages() {
		ArrayList<String> list = new ArrayList<String>();
		// Each stored file name becomes a full URL under imageBaseUrl, and ImageActivity gets the
		// list and the joke's numeric type.
		for (String filename : joke.getCgraph()) {
			list.add(XHApp.apiUrls.imageBaseUrl + filename);
		}
		Intent intent = new Intent(context, ImageActivity.class);
		intent.putExtra("type", CommonUtil.parseInt(joke.getType()));
		intent.putExtra("pic", list);
		startActivity(intent);
	}
	
	private void toggleFavorite(View view) {
		JokeDao dao = new JokeDao(this.context);

		// The button's selected state decides the action: selected removes the joke from the
		// database and from the app's in-memory list, unselected adds it to both, keeping the two
		// in step.
		if (view.isSelected()) {
			view.setSelected(false);
			dao.deleteJoke(joke);
			// 从内存去除
			app.getJokes().remove(joke);
			XHApp.showToast(R.string.joke_nofavorite);
		}
		else {
			view.setSelected(true);
			dao.insertJoke(joke);
			app.getJokes().add(joke);
			XHApp.showToast(R.string.joke_fovorite);
		}
	}

	private void reportJoke(String joke_id) {
		// The token is the Base64 of the joke id and device id joined by a pipe; it is sent
		// through fetchNotices.
		String token = Base64Encoder.encodeBase64(joke_id + "|" + CommonUtil.getDeviceId(context));
		ApiRequests.fetchNotices(token, new JokeDetailToastHandler(this));
	}
	
	private void share() {
		shareJoke(false, null);
	}

	@SuppressLint("NewApi")
	private void shareJoke(boolean silent, String platf) {
		OnekeyShare oks = new OnekeyShare();

		// An empty title falls back to the generic joke string. The share text is the joke text,
		// or the title when the text is empty, followed directly by the joke's page URL.
		String title = (joke.getTitle().isEmpty() ? context.getString(R.string.joke) : joke.getTitle());
		oks.setTitle(title);

		String domain = "http://www.jokeshare.example/";
		String path = joke.getId() + ".html";
		String url = domain + path;

		oks.setTitleUrl(url);

		if (joke.getCtext().isEmpty()) {
			oks.setText(title + url);
		}
		else {
			oks.setText(joke.getCtext() + url);
		}
		
		// Only the first image is attached to the share.
		if (joke.getCgraph().size() != 0) {
			String image = XHApp.apiUrls.imageBaseUrl + joke.getCgraph().get(0);
			oks.setImageUrl(image);
		}
		
		oks.setComment(context.getString(R.string.share_comment));			// 内容描述
		oks.setSite(context.getString(R.string.joke));
		oks.setSiteUrl(url);
		oks.setUrl(url);
		oks.setVenueName("jokeshare");

		// share() passes false and null, so no platform is fixed.
		oks.setSilent(silent);
		if (null != platf) {
			oks.setPlatform(platf);
		}
		// The customize callback is registered before show so it applies to this share.
		oks.setShareContentCustomizeCallback(new ShareCustomizeCallback());
		oks.show(context);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// The header buttons send their clicks here; each case is picked by view id.
		switch(v.getId()) {
			case R.id.btn_up:
				updateVote(v, "up");
			break;
			case R.id.btn_down:
				updateVote(v, "down");
			break;
				
			case R.id.btn_favor:
				toggleFavorite(v);
				break;
			case R.id.btn_images:
				showImages();
				break;
				
			case R.id.btn_share:
				share();
				break;
				
			case R.id.btn_comment:
				activity.showKeyboard();
				break;

			case R.id.btn_report:
				// A report is sent only while the joke's report flag is the empty string.
				if (joke.getReportFlag().equals(""))
					reportJoke(joke.getId());
				break;
		}		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull re-runs the same fetch; lastId is not changed here.
		fetchJokes();
	}

	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	

}
