/*
 * Shows one category of jokes in a pull-to-refresh list that pages both ways and handles each
 * row's buttons. onCreateView creates the list and adapter, then shows a cached page and
 * refreshes, or shows a progress dialog and fetches. maxId and sinceId form the paging cursor:
 * pulling down asks for jokes newer than the first row, and pulling up asks for older ones than
 * the last row. Row buttons carry a JokeViewHolder tag whose position indexes the adapter, and the
 * clicked JokeInfo is changed in place. JokeLoader progress and error callbacks are posted as
 * messages to a Handler created with the fragment, not handled on the caller's thread.
 */
package com.rensavan.jokes.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.adapter.JokeListAdapter;
import com.rensavan.jokes.adapter.JokeViewHolder;
import com.rensavan.jokes.main.ImageActivity;
import com.rensavan.jokes.main.JokeDetailActivity;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.Base64Encoder;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.JokeDao;
import com.rensavan.jokes.util.JokeLoader;
import com.rensavan.jokes.util.ObjectFileStore;
import com.rensavan.jokes.util.ProgressListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class JokeDetailListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ProgressListener {

	PullToRefreshListView listView;

	JokeListAdapter adapter;
	List<JokeInfo> jokes;

	
	/**
	 * Only one of maxId and sinceId is set for each fetch, depending on the pull direction; both
	 * start empty.
	 */
	String maxId;
	String sinceId;
	Context context;
	private int type;
	
	private XHApp app;
	
	private ProgressDialog progressDialog;
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new JokeListMessageHandler(this);


	
	public static JokeDetailListFragment newInstance(Context activity, XHApp app, int type) {
		return new JokeDetailListFragment(activity, app, type);
	}
	
	/**
	 * The type is also put into the arguments bundle so that onCreate can restore it after
	 * re-creation through the empty constructor.
	 */
	public JokeDetailListFragment(Context activity, XHApp app, int type) {
		this.context = activity;
		this.app = app;
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	public JokeDetailListFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system through the empty constructor.
		if (context == null) {
			context = getActivity();
			app = (XHApp) getActivity().getApplication();
			type = getArguments().getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.joke_list_view, null);

		initData();
		bindViews(rootView);
		// initData must run first because bindViews attaches its adapter and loadData fills that
		// adapter from the cache.
		loadData();

		return rootView;
	}

	private void initData() {
		maxId = "";
		sinceId = "";
		jokes = new ArrayList<JokeInfo>();
		adapter = new JokeListAdapter(this.context, this, R.layout.joke_list_cell, jokes);
	}

	private void bindViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}
	

	public void showProgress(int messageId) {
		progressDialog = ProgressDialog.show(context, null, getString(messageId));
		progressDialog.setCancelable(true);
	}
	
	public void hideProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	/**
	 * Unlike showProgress, this builds a determinate dialog in the given style; updateProgress
	 * later moves its bar. It replaces any dialog already held in the field.
	 */
	public void showProgressDialog(int msg, int style) {
		ProgressDialog dlg = new ProgressDialog(context);
		dlg.setTitle(null);
		dlg.setMessage(context.getText(msg));
		dlg.setIndeterminate(false);
		dlg.setCancelable(true);
		dlg.setOnCancelListener(null);
		dlg.setProgressStyle(style);
		dlg.show();
		progressDialog = dlg;
    }

	//	每种类型的段子对应不同的URL
	final String getCategoryKey() {
		String key = "";
		// Types 1 to 6 each pick their own list URL, which serves both as the cache key and as the
		// category sent to fetchJokeList.
		switch (type) {
			case 1:
				key = XHApp.apiUrls.jokeListType1Url;
				break;
			case 2:
				key = XHApp.apiUrls.jokeListType2Url;
				break;
			case 3:
				key = XHApp.apiUrls.jokeListType3Url;
				break;
			case 4:
				key = XHApp.apiUrls.jokeListType4Url;
				break;
			case 5:
				key = XHApp.apiUrls.jokeListType5Url;
				break;
			case 6:
				key = XHApp.apiUrls.jokeListType6Url;
				break;
			default:
				break;
		}
		return key;
	}
	
	//	加载数据
	private void loadData() {
		final String cacheKey = getCategoryKey();

		boolean hasCache = loadCache(cacheKey);
		if (hasCache) {
			adapter.notifyDataSetChanged();
			// With a cache, the cached rows show at once and a pull-down refresh runs over them
			// with no blocking dialog. Without one, the dialog covers the first fetch.
			startRefresh();
		}
		else {
			showProgress(R.string.common_loading);
			fetchJokes();
		}
	}

	private void fetchJokes() {
		ApiRequests.fetchJokeList(getCategoryKey(), maxId, sinceId, "", new JokeListResponseHandler(this));
	}
	
	
	/**
	 * Status 1 opens a horizontal dialog, 2 moves its bar to pro, and 3 closes it. Status 2 relies
	 * on an earlier status 1 having created the dialog.
	 */
	final void updateProgress(int status, int pro) {
		switch (status) {
	    case 1:
	      showProgressDialog(R.string.common_downloading, ProgressDialog.STYLE_HORIZONTAL);
	      break;
	    case 2:
			progressDialog.setProgress(pro);
	      break;
	    case 3:
	    	hideProgress();
	    }
	}
	
	

	synchronized void cacheJokes(String key, List<JokeInfo> jokes) {
		if (key == null || jokes == null) return;
		int cnt = jokes.size();
		if (cnt == 0) return;
		// At most the first 100 jokes are saved; for example, a list of 250 stores items 0 to 99.
		if (cnt > 100) cnt = 100;
		JokeInfo[] items = new JokeInfo[cnt];
		for (int i = 0; i < cnt; ++i)
			items[i] = jokes.get(i);
		
		ObjectFileStore.saveObject(context, items, key, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	private boolean loadCache(String key) {
		if (key == null) return false;

		JokeInfo[] items = (JokeInfo[]) ObjectFileStore.loadObject(context, key);
		if (items != null) {
			adapter.updateItems(items);
			return true;
		}
		return false;
	}

	public void startRefresh() {
		// setRefreshing shows the header, and calling the pull-down handler directly starts the
		// actual fetch.
		listView.setRefreshing(true);
		onPullDownToRefresh(listView);
	}

	public void startTask() {
		// This fragment is the loader's ProgressListener, so loading reports back through
		// onProgress and onError.
		JokeLoader loader = new JokeLoader(this.context, getCategoryKey(), "");
		loader.setListener(this);
		loader.loadFirstPage();
	}
		
	private void vote(String joke_id, String action) {
		ApiRequests.reportJokeAction(joke_id, action, CommonUtil.getDeviceId(context), new JokeListActionHandler(this));
	}
	private void updateVote(View view, String action) {
		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		// The tag's position is the row's index in the adapter, so the joke changed is the same
		// object held in jokes.
		JokeInfo joke = adapter.getJoke(holder.position);

		// Only an unvoted joke (rank 0) gets past this check; any other rank shows the
		// already-voted toast.
		if (joke.getRank() != 0) {
			XHApp.showToast(R.string.joke_voted);
			return;
		}
		
		if (action.equals("up")) {
			if (joke.getRank() == 1)
				return;
			else if (joke.getRank() == 2)
				// 如果原来是踩
				joke.setHate(CommonUtil.intToString(CommonUtil.parseInt(joke.getHate()) - 1)); // 踩－1
			
			joke.setFav(CommonUtil.intToString(CommonUtil.parseInt(joke.getFav()) + 1)); // 顶+1
			joke.setRank(1); // 已经点顶

			holder.fav.setSelected(true);
			holder.hate.setSelected(false);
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
			holder.fav.setSelected(false);
			holder.hate.setSelected(true);
		}
		// Both counts are redrawn from the joke after either branch, e.g. fav "7" turns to "8"
		// after an up-vote.
		holder.fav.setText(joke.getFav());
		holder.hate.setText(joke.getHate());
		vote(joke.getId(), action);
	}
	
	private void reportJoke(String joke_id) {
		String token = Base64Encoder.encodeBase64(joke_id + "|" + CommonUtil.getDeviceId(context));
		ApiRequests.fetchNotices(token, new JokeListToastHandler(this));
	}
	
	private void showImages(View view) {
		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		JokeInfo item = adapter.getJoke(holder.position);
		
		ArrayList<String> list = new ArrayList<String>();
		for (String filename : item.getCgraph()) {
			list.add(XHApp.apiUrls.imageBaseUrl + filename);
		}
		Intent intent = new Intent(context, ImageActivity.class);
		intent.putExtra("type", CommonUtil.parseInt(item.getType()));
		intent.putExtra("pic", list);
		startActivity(intent);
	}

	private void openComments(View view) {
		Intent intent;
		intent = new Intent(context, JokeDetailActivity.class);
		// The whole list goes through the app object; only the position and the isComment flag go
		// in the Intent.
		app.putExtra("jokelist", jokes);

		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		intent.putExtra("position", holder.position);
		intent.putExtra("isComment", true);
		startActivity(intent);
	}
	
	private void toggleFavorite(View view) {
		JokeDao dao = new JokeDao(this.context);

		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		JokeInfo item = adapter.getJoke(holder.position);
		// The selected state of the button decides whether to remove the joke from or add it to
		// the database and the app's list.
		if (view.isSelected()) {
			view.setSelected(false);
			dao.deleteJoke(item);
			app.getJokes().remove(item);
			XHApp.showToast(R.string.joke_nofavorite);
		}
		else {
			view.setSelected(true);
			dao.insertJoke(item);
			app.getJokes().add(item);
			XHApp.showToast(R.string.joke_fovorite);
		}
	}

	private void share(View view) {
		shareJoke(view, false, null);
	}

	@SuppressLint("NewApi")
	private void shareJoke(View view, boolean silent, String platf) {
		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		JokeInfo item = adapter.getJoke(holder.position);
		OnekeyShare oks = new OnekeyShare();

		// The title falls back to the generic joke string. The text is the joke text, or the title
		// when it is empty, followed by the joke URL. The site URL is the bare domain, not the
		// joke page.
		String title = (item.getTitle().isEmpty() ? context.getString(R.string.joke) : item.getTitle());
		oks.setTitle(title);

		String domain = "http://www.jokeshare.example/";
		String path = item.getId() + ".html";
		String url = domain + path;

		oks.setTitleUrl(url);

		if (item.getCtext().isEmpty()) {
			oks.setText(title + url);
		}
		else {
			oks.setText(item.getCtext() + url);
		}

		if (item.getCgraph().size() != 0) {
			String image = XHApp.apiUrls.imageBaseUrl + item.getCgraph().get(0);
			oks.setImageUrl(image);
		}
		
		oks.setComment(context.getString(R.string.share_list_comment));			// 内容描述
		oks.setSite(context.getString(R.string.joke));
		oks.setSiteUrl(domain);
		oks.setUrl(url);

		oks.setSilent(silent);
		if (null != platf) {
			oks.setPlatform(platf);
		}
		oks.show(context);
		// The listener is set after show has been called.
		oks.setCallback(oneKeyShareCallback());
	}

	private PlatformActionListener oneKeyShareCallback() {
		return new ShareActionListener(this);		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.fav:
				updateVote(v, "up");
			break;
			case R.id.hate:
				updateVote(v, "down");
			break;
			
			case R.id.favorite:
				toggleFavorite(v);
				break;
			case R.id.image:
				showImages(v);
				break;
				
			case R.id.share:
				share(v);
				break;
				
			case R.id.reply:
				openComments(v);
				break;

			case R.id.pin:
				// Unlike the detail screen, a report is sent here without checking the report
				// flag.
				reportJoke(adapter.getJoke(((JokeViewHolder) v.getTag()).position).getId());
				break;
		}		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For a pull-down, sinceId takes the newest row's redispk, e.g. the first row's "900", and
		// maxId is cleared so that only newer jokes are requested. An empty list clears both.
		maxId = "";
		if (jokes.size() != 0) {
			sinceId = jokes.get(0).getRedispk();
		}
		else
			sinceId = "";
		fetchJokes();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (jokes.size() != 0) {
			// For a pull-up, maxId takes the last row's redispk so that older jokes are requested.
			maxId = jokes.get(jokes.size() - 1).getRedispk();
		}
		else
			maxId = "";
		sinceId = "";				// 由于上来，更新更早的数据，让sinceid无效
		fetchJokes();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
		Intent intent;
		intent = new Intent(context, JokeDetailActivity.class);
		app.putExtra("jokelist", jokes);
		// The clicked row's position minus one is the index into jokes here, whereas the reply
		// button passes the holder position as it is.
		intent.putExtra("position", position - 1);
		intent.putExtra("isComment", false);
		startActivity(intent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Ends a pull-to-refresh still running so the list does not stay in its refreshing state
		// while stopped.
		if (listView.isRefreshing())
			listView.onRefreshComplete();
	}

	@Override
	public void onError() {
		Message message = new Message();
		// Posts an empty message with what = 18 to the handler instead of acting on the caller's
		// thread.
		message.what = 18;
		handler.sendMessage(message);
	}

	@Override
	public void onProgress(int status, int pro) {
		// Packs the loader's status and value into a bundle under the keys "status" and "pro" and
		// posts it with what = 17.
		Bundle bundle = new Bundle();
		bundle.putInt("status", status);
		bundle.putInt("pro", pro);
		Message message = new Message();
		message.what = 17;
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Redraws the rows on return so any change to the joke objects made while paused is shown.
		adapter.notifyDataSetChanged();
	}

}
