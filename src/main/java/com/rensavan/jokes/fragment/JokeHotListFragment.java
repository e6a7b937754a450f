/*
 * Shows a pull-to-refresh list of jokes for one list code (1 to 6), sorted by day, week or month.
 * On view creation it reads a file cache keyed by URL plus sort; on a hit it shows the cached
 * jokes and refreshes, and otherwise it opens a loading dialog and requests. Pulls set the olderId
 * and newerId cursors before each ApiRequests call, and results return through
 * JokeHotResponseHandler. Loader progress and errors arrive as messages 17 and 18 on HotHandler.
 * Row buttons carry a JokeViewHolder tag, and onClick uses it to find the joke to vote on, save,
 * share, report, open or view.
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
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.JokeListAdapter;
import com.rensavan.jokes.adapter.JokeViewHolder;
import com.rensavan.jokes.main.ImageActivity;
import com.rensavan.jokes.main.JokeDetailActivity;
import com.rensavan.jokes.main.ShareCustomizeCallback;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.Base64Encoder;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.JokeDao;
import com.rensavan.jokes.util.JokeLoader;
import com.rensavan.jokes.util.ObjectFileStore;
import com.rensavan.jokes.util.ProgressListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class JokeHotListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ProgressListener {

    // Their tags "d", "w" and "m" are compared with sortType by HotClick.
    TextView dayTab;
    TextView weekTab;
    TextView monthTab;

	private ProgressDialog progressDialog;

	PullToRefreshListView pullListView;
	ListView listView;
	JokeListAdapter adapter;
	// Backs the adapter and is changed in place, so that notifyDataSetChanged shows the changes.
	// The three per-sort lists hold copies that are reused when a sort tab is selected again.
	List<JokeInfo> jokeList;
	List<JokeInfo> dayJokes;
	List<JokeInfo> weekJokes;
	List<JokeInfo> monthJokes;
	// Paging cursors sent with each request; an empty string means no bound in that direction.
	String olderId;
	String newerId;

	// Sent with each request and used in the cache key, for example base URL plus "t=d".
	String sortType = "d";

	@SuppressLint("HandlerLeak")
	private Handler handler = new HotHandler(this);

	private Context context;
	private XHApp app;
	private int type;

	public JokeHotListFragment(Context context, XHApp app, int type) {
		this.context = context;
		this.app = app;
		this.type = type;
		// Keeps the type in the arguments so that onCreate can restore it after the empty
		// constructor is used.
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	public JokeHotListFragment() {
	}

	public static JokeHotListFragment newInstance(Context context, XHApp app,
			int type) {
		return new JokeHotListFragment(context, app, type);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_joke_list, null);
		// This order matters: initViews needs the adapter from initData, and loadData needs the
		// list view from initViews.
		initData();
		initViews(view);
		loadData();
		return view;
	}

	private void initData() {
		olderId = "";
		newerId = "";

		jokeList = new ArrayList<JokeInfo>();
		dayJokes = new ArrayList<JokeInfo>();
		weekJokes = new ArrayList<JokeInfo>();
		monthJokes = new ArrayList<JokeInfo>();

		// The adapter is given jokeList itself and this fragment as its click listener, which is
		// how row buttons reach onClick.
		adapter = new JokeListAdapter(context, this,
				R.layout.fragment_joke_detail_list_item, jokeList);
	}

	private void initViews(View view) {
		dayTab = (TextView) view.findViewById(R.id.pjoke_daily);
		weekTab = (TextView) view.findViewById(R.id.pjoke_week);
		monthTab = (TextView) view.findViewById(R.id.pjoke_month);
		dayTab.setOnClickListener(new HotClick(this));
		weekTab.setOnClickListener(new HotClick(this));
		monthTab.setOnClickListener(new HotClick(this));
		dayTab.setTag("d");
		weekTab.setTag("w");
		monthTab.setTag("m");

		pullListView = (PullToRefreshListView) view.findViewById(R.id.pjoke_list);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(this);
		pullListView.setOnRefreshListener(this);

		listView = pullListView.getRefreshableView();
		// Registers the inner ListView, not the pull wrapper.
		registerForContextMenu(listView);
	}

	// Replaces the stored dialog reference, so only the newest dialog can be dismissed by
	// hideLoading.
	public void showLoading() {
		progressDialog = ProgressDialog.show(context, null,
				getString(R.string.loading));
		progressDialog.setCancelable(true);
	}

	public void hideLoading() {
		// With no dialog open this only clears the field, so repeated calls do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	// Opens a determinate dialog of the given style and stores it, so that later progress statuses
	// update it and the complete status dismisses it.
	public void showProgress(int msgId, int style) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(null);
		dialog.setMessage(context.getText(msgId));
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(null);
		dialog.setProgressStyle(style);
		dialog.show();

		progressDialog = dialog;
	}

    final String getBaseUrl()
    {
		String url = "";
    	// Maps list codes 1 to 6 to their URLs; any other code returns "".
    	switch (type) {
		case 1:
			url = XHApp.apiUrls.firstTabUrl;
			break;
		case 2:
			url = XHApp.apiUrls.hotTabUrl;
			break;
		case 3:
			url = XHApp.apiUrls.thirdTabUrl;
			break;
		case 4:
			url = XHApp.apiUrls.otherFirstTabUrl;
			break;
		case 5:
			url = XHApp.apiUrls.otherHotTabUrl;
			break;
		case 6:
			url = XHApp.apiUrls.otherThirdTabUrl;
			break;
		}
    	return url;
    }
	// 先读缓存，没有缓存再请求
	private void loadData() {
		// The key joins the base URL, "t=" and the sort. A hit copies the shown jokes into
		// dayJokes and then pulls newer items; a miss blocks with a dialog until data arrives.
		String baseurl = getBaseUrl();
		if (loadFromCache(baseurl+"t="+sortType)) {
			dayJokes.addAll(jokeList);
			adapter.notifyDataSetChanged();
			showRefreshing();
		} else {
			showLoading();
			requestJokes();
		}
	}

	final void requestJokes()
	{
		// The cursors set by the pull handlers decide which page the server returns.
		ApiRequests.fetchJokeList(getBaseUrl(), olderId, newerId, sortType,
				new JokeHotResponseHandler(this));
	}

	final void handleStatus(int status, int pro)
	{
		// Status 2 sets progress on the stored dialog, so status 1 must come first to create it.
		// Status 3 closes the dialog.
		switch (status) {
		case JOKE_STATUS_DOWNLOAD_START:
			showProgress(R.string.joke_update_start,
					ProgressDialog.STYLE_HORIZONTAL);
			break;
		case JOKE_STATUS_DOWNLOAD_PROGRESS:
			progressDialog.setProgress(pro);
			break;
		case JOKE_STATUS_DOWNLOAD_COMPLETE:
			hideLoading();
			break;
		}
	}

	// Saves at most the first 100 jokes, so a list of 150 stores indices 0 to 99. A null key, a
	// null list or an empty list writes nothing, which leaves any older file in place.
	synchronized void cacheJokes(String key, List<JokeInfo> jokes) {
		if (key != null && jokes != null) {
			int size = jokes.size();
			if (size != 0) {
				if (size > 100)
				{
					size = 100;
				}
				JokeInfo[] info = new JokeInfo[size];
				for (int i = 0; i < size; i++) {
					info[i] = jokes.get(i);
				}
				ObjectFileStore.saveObject(context, info, key, Context.MODE_PRIVATE);
			}
		}
	}

	// Returns true only when a stored array exists, and fills the adapter from it. The cast
	// matches the JokeInfo[] that cacheJokes writes.
	private boolean loadFromCache(String key) {
		if (key == null) {
			return false;
		}

		JokeInfo[] info = (JokeInfo[]) ObjectFileStore.loadObject(
				context, key);
		if (info != null) {
			adapter.updateItems(info);
			return true;
		} else {
			return false;
		}
	}

	public void showRefreshing() {
		// Shows the spinner, then runs the same request path as a user pull-down.
		pullListView.setRefreshing(true);
		onPullDownToRefresh(pullListView);
	}

	public void downloadJokes() {
		// The loader reports to this fragment as ProgressListener, so its status values reach
		// handleStatus through messages on the handler.
		JokeLoader loader = new JokeLoader(context,
				getBaseUrl(), sortType);
		loader.setListener(this);
		loader.loadFirstPage();
	}

	private void submitReport(String id, String act)
	{
		// Sends the vote action ("up" or "down") with the joke id and device id.
		ApiRequests.reportJokeAction(id, act,
				CommonUtil.getDeviceId(this.context),
				new SubmitCallback(this));
	}

	// Counts are stored as strings and parsed, so a favourite count of "12" becomes "13" on up. A
	// joke whose rank is not 0 only gets a toast. Otherwise up sets rank 1 and down sets rank 2,
	// and the matching button becomes selected. The text of both counts is then refreshed and the
	// vote is reported.
	private void voteJoke(View view, String action) {
		JokeViewHolder holder = (JokeViewHolder) view.getTag();
		JokeInfo item = adapter.getJoke(holder.position);
		String id = item.getId();
		if (item.getRank() != 0) {
			XHApp.showToast(R.string.commit_rank);
			return;
		}

		if (action.equals("up")) { // 顶
			if (item.getRank() == 1) { // 已顶
				return;
			} else if (item.getRank() == 2) { // 已踩
				// 否决踩
				int count = CommonUtil.parseInt(item.getHate());
				item.setHate(CommonUtil.intToString(count - 1));

			}
			int count = CommonUtil.parseInt(item.getFav());
			item.setFav(CommonUtil.intToString(count + 1));
			item.setRank(1);
			holder.fav.setSelected(true);
			holder.hate.setSelected(false);

		} else if (action.equals("down")) { // 踩
			if (item.getRank() == 2) { // 已踩
				return;
			} else if (item.getRank() == 1) { // 已顶
				// 否决顶
				int count = CommonUtil.parseInt(item.getFav());
				item.setFav(CommonUtil.intToString(count - 1));
			}
			int count = CommonUtil.parseInt(item.getHate());
			item.setHate(CommonUtil.intToString(count + 1));
			item.setRank(2);
			holder.fav.setSelected(false);
			holder.hate.setSelected(true);
		}

		holder.fav.setText(item.getFav());
		holder.hate.setText(item.getHate());
		submitReport(id, action);
	}

	private void reportJoke(String id) {
		// Joins the id and device id with "|" and Base64-encodes the result before sending it.
		String value = id + "|" + CommonUtil.getDeviceId(this.context);
		value = Base64Encoder.encodeBase64(value);
		ApiRequests.fetchNotices(value,
				new ReportCallback(this));
	}

	private void openImages(View v) {
		JokeViewHolder holder = (JokeViewHolder) v.getTag();
		JokeInfo joke = adapter.getJoke(holder.position);
		ArrayList<String> pic = new ArrayList<String>();
		for (String src : joke.getCgraph()) {
			// Image entries are relative paths and are prefixed with imageBaseUrl.
			src = XHApp.apiUrls.imageBaseUrl + src;
			pic.add(src);
		}
		Intent intent = new Intent(context, ImageActivity.class);
		intent.putExtra("type", CommonUtil.parseInt(joke.getType()));
		intent.putExtra("pic", pic);
		startActivity(intent);
	}

	// 详情
	private void openDetail(View v) {
		JokeViewHolder holder = (JokeViewHolder) v.getTag();
		adapter.getJoke(holder.position);
		Intent intent = new Intent(context,
				JokeDetailActivity.class);
		// The whole list goes through the app object rather than the intent. The position comes
		// from the row tag, and isComment is true.
		app.putExtra("jokelist", jokeList);
		intent.putExtra("position", ((JokeViewHolder) v.getTag()).position);
		intent.putExtra("isComment", true);
		startActivityForResult(intent, 1);
	}

	private void toggleFavorite(View v) {
		JokeDao dao = new JokeDao(context);
		JokeInfo joke = adapter
				.getJoke(((JokeViewHolder) v.getTag()).position);
		// The view's selected state decides the action: if selected, the joke is removed from the
		// database and the app list; if not, it is added to both.
		if (v.isSelected()) {
			v.setSelected(false);
			dao.deleteJoke(joke);
			app.getJokes().remove(joke);
			XHApp.showToast(R.string.fav_delete);
		} else {
			v.setSelected(true);
			dao.insertJoke(joke);
			app.getJokes().add(joke);
			XHApp.showToast(R.string.fav_save);
		}

	}

	private void shareJoke(View v) {
		shareJokeTo(v, false, null);
	}

	private void shareJokeTo(View v, boolean isDialog, String platform) {
		JokeInfo joke = adapter.getJoke(((JokeViewHolder) v.getTag()).position);
		OnekeyShare oks = new OnekeyShare();
		// An empty title falls back to the app name. The share text is the joke text, or the title
		// when there is no text, followed by the page URL. Only the first image is attached.
		String title = joke.getTitle().isEmpty() ? context
				.getString(R.string.app_name) : joke.getTitle();
		oks.setTitle(title);

		String url = "http://www.funsite.example/" + joke.getId() + ".html";
		oks.setTitleUrl(url);
		if (joke.getCtext().isEmpty()) {
			oks.setText(title + url);
		} else {
			oks.setText(joke.getCtext() + url);
		}
		if (joke.getCgraph().size() != 0) {
			oks.setImageUrl(XHApp.apiUrls.imageBaseUrl + joke.getCgraph().get(0));
		}

		oks.setComment(context.getString(R.string.share));
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.funsite.example/");

		oks.setUrl(url);
		oks.setVenueName("funsite");
		oks.setSilent(isDialog);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setShareContentCustomizeCallback(new ShareCustomizeCallback());

		oks.show(context);
	}

	// Status codes that arrive through onProgress and are compared in handleStatus.
	final static int JOKE_STATUS_DOWNLOAD_START = 1;
	final static int JOKE_STATUS_DOWNLOAD_PROGRESS = 2;
	final static int JOKE_STATUS_DOWNLOAD_COMPLETE = 3;

	@Override
	public void onClick(View v) {
		// Item buttons find their joke through the JokeViewHolder in their tag, and the pin button
		// reports that joke's id.
		switch (v.getId()) {
		case R.id.share:
			shareJoke(v);
			break;
		case R.id.favorite:
			toggleFavorite(v);
			break;
		case R.id.pin:
			reportJoke(adapter.getJoke(((JokeViewHolder) v.getTag()).position).getId());
			break;
		case R.id.fav:
			voteJoke(v, "up");
			break;
		case R.id.hate:
			voteJoke(v, "down");
			break;
		case R.id.reply:
			openDetail(v);
			break;
		case R.id.image:
			openImages(v);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends a pending pull indicator when the fragment stops.
		if (pullListView.isRefreshing())
		{
			pullListView.onRefreshComplete(); // 下拉刷新停止
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(context,
				JokeDetailActivity.class);

		app.putExtra("jokelist", jokeList);
		// Converts the clicked row to a jokeList index by subtracting one, so row 3 opens joke 2.
		intent.putExtra("position", position - 1);
		intent.putExtra("isComment", false);
		startActivity(intent);
	}

	// 下拉：请求比第一条更新的数据
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down asks only for items newer than the first one shown; with an empty list both
		// cursors are empty.
		olderId = "";
		if (jokeList.size() != 0)
			newerId = jokeList.get(0).getRedispk();
		else
			newerId = "";
		requestJokes();
	}

	// 上拉：请求比最后一条更早的数据
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up asks only for items older than the last one shown.
		if (jokeList.size() != 0)
			olderId = jokeList.get(jokeList.size() - 1).getRedispk();
		else
			olderId = "";
		newerId = "";
		requestJokes();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows on return, for example after the favourite or vote state has changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError() {
		Message m = new Message();
		// Error code, handled by HotHandler.
		m.what = 18;
		handler.sendMessage(m);
	}

	@Override
	public void onProgress(int status, int pro) {
		Bundle bundle = new Bundle();
		bundle.putInt("status", status);
		bundle.putInt("pro", pro);
		Message m = new Message();
		// Progress code; the status and value travel in the bundle.
		m.what = 17;
		m.setData(bundle);
		handler.sendMessage(m);
	}

	// One instance is attached to each sort tab, and the tapped tab is told apart by its tag and
	// id.
	static class HotClick implements View.OnClickListener {
		final JokeHotListFragment fragment;

		HotClick(JokeHotListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The loading dialog is shown before the tag check, on every tap; a tap on the tab
			// already shown closes it again.
			fragment.showLoading();

			// A tab switch is refused while a pull refresh is running.
			if (fragment.pullListView.isRefreshing())
			{
				XHApp.showToast(R.string.loading_hold); // 下拉刷新
				fragment.hideLoading();
				return;
			}

			// 判断点击tag
			if (!v.getTag().equals(fragment.sortType)) {
				fragment.listView.setSelection(0);

				fragment.dayTab.setBackgroundResource(R.drawable.bg_btn_normal);
				fragment.weekTab.setBackgroundResource(R.drawable.bg_btn_normal);
				fragment.monthTab.setBackgroundResource(R.drawable.bg_btn_normal);

				fragment.dayTab.setTextSize(14);
				fragment.weekTab.setTextSize(14);
				fragment.monthTab.setTextSize(14);

				// 当前tab
				if (fragment.sortType.equals("d")) {
					fragment.dayTab.setBackgroundResource(R.drawable.bg_btn_selected_inner);
					fragment.dayTab.setTextSize(16);
				} else if (fragment.sortType.equals("w")) {
					fragment.weekTab.setBackgroundResource(R.drawable.bg_btn_selected_inner);
					fragment.weekTab.setTextSize(16);
				} else if (fragment.sortType.equals("m")) {
					fragment.monthTab.setBackgroundResource(R.drawable.bg_btn_selected_inner);
					fragment.monthTab.setTextSize(16);
				}

				// Clearing both cursors makes the next request start from the top.
				fragment.newerId = "";
				fragment.olderId = "";

				fragment.jokeList.clear();
				fragment.adapter.notifyDataSetChanged();
				switch (v.getId()) {
				case R.id.pjoke_daily:
					fragment.sortType = "d";
					fragment.dayTab.setBackgroundResource(R.drawable.bg_btn_selected);
					fragment.dayTab.setTextSize(18);

					// A filled per-sort list is reused and the dialog is closed here. An empty one
					// triggers a request while the dialog stays open.
					if (fragment.dayJokes.size() != 0) {
						fragment.jokeList.addAll(fragment.dayJokes);
						fragment.adapter.notifyDataSetChanged();
						fragment.hideLoading();
					} else {
						fragment.requestJokes();
					}

					break;
				case R.id.pjoke_week:
					fragment.sortType = "w";
					fragment.weekTab.setBackgroundResource(R.drawable.bg_btn_selected);
					fragment.weekTab.setTextSize(18);

					if (fragment.weekJokes.size() != 0) {
						fragment.jokeList.addAll(fragment.weekJokes);
						fragment.adapter.notifyDataSetChanged();
						fragment.hideLoading();
					} else {
						fragment.requestJokes();
					}

					break;

				case R.id.pjoke_month:
					fragment.sortType = "m";
					fragment.monthTab.setBackgroundResource(R.drawable.bg_btn_selected);
					fragment.monthTab.setTextSize(18);

					if (fragment.monthJokes.size() != 0) {
						fragment.jokeList.addAll(fragment.monthJokes);
						fragment.adapter.notifyDataSetChanged();
						fragment.hideLoading();
					} else {
						fragment.requestJokes();
					}

					break;
				}

			} else {
				// A tap on the tab that is already shown only closes the dialog opened above.
				fragment.hideLoading();
			}

		}
	}
}
