/*
 * Shows a pull-up-to-load list of channel covers for one tid, keeping the caller's item list,
 * selection and page number. A pull calls loadCovers, and its CoverResponseHandler appends each
 * parsed batch to items, refreshes the adapter and notifies the CoverListener. CoverSaveThread
 * then advances page and stores the batch through saveCovers. Item clicks mark the adapter's
 * selection and pass the item index to the listener, and selectItem lets the host do the same from
 * outside.
 */
package com.rensavan.jokes.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensavan.jokes.HttpHelper;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.ChannelInfo;
import com.rensavan.jokes.adapter.SelectableImageAdapter;
import com.rensavan.jokes.util.ObjectFileStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because data comes in through a constructor with arguments, while a
 * re-creation by the system goes through the empty one.
 */
@SuppressLint("ValidFragment")
public class CoverListFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private Fragment parentFragment;
	Context context;
	List<ChannelInfo> items;
	/**
	 * This is the row that is scrolled to and marked selected when the views are first built.
	 */
	private int initialPosition;

	private XHApp app;
	CoverListener listener;

	SelectableImageAdapter adapter;
	PullToRefreshListView pullListView;
	private ListView listView;

	/**
	 * Sent as p with each request. CoverSaveThread increments it once per parsed batch.
	 */
	int page;
	/**
	 * Sent as tid with each request, and it is also part of each storage key.
	 */
	int tid;

	public static CoverListFragment newInstance(Fragment parentFragment,
			Context context, XHApp app, List<ChannelInfo> items,
			int initialIndex, int page, int tid) {

		return new CoverListFragment(parentFragment,
				context, app, items, initialIndex, page, tid);
	}

	public CoverListFragment(Fragment parentFragment, Context context,
			XHApp app, List<ChannelInfo> items, int initialIndex, int page,
			int tid) {
		this.parentFragment = parentFragment;
		this.context = context;
		this.app = app;
		this.items = items;
		this.initialPosition = initialIndex;
		this.page = page;
		this.tid = tid;
	}

	/** Re-created by the system: an empty list, until the reader puts its own in its place. */
	public CoverListFragment() {
		items = new ArrayList<ChannelInfo>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null context means the empty constructor ran, so context and app are taken from the
		// host activity.
		if (context == null) {
			context = getActivity();
			app = (XHApp) getActivity().getApplication();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent. The adapter is built before the views because
		// initViews attaches it to the list.
		View view = inflater.inflate(R.layout.cover_list_fragment, null);
		initAdapter();
		initViews(view);
		return view;
	}

	private void initAdapter() {
		adapter = new SelectableImageAdapter(context,
				XHApp.apiUrls.coverImageUrl, initialPosition,
				R.layout.cover_list_item, items);
	}

	private void initViews(View container) {
		pullListView = (PullToRefreshListView) container
				.findViewById(R.id.cover_list_view);
		pullListView.setOnItemClickListener(this);
		pullListView.setOnRefreshListener(this);
		// getLoadingLayoutProxy(false, true) addresses only the end layout, so these labels belong
		// to the pull-up load.
		pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
		listView = pullListView.getRefreshableView();
		registerForContextMenu(listView);
		listView.setAdapter(adapter);
		listView.setSelection(initialPosition);
	}

	public void selectItem(int position) {
		adapter.setSelectedPosition(position);
		// Sets the adapter's highlight and scrolls that row into view. listView is set only in
		// initViews, so the view must exist first.
		listView.setSelection(position);
	}

	public void setListener(CoverListener listener) {
		this.listener = listener;
	}

	private void loadCovers(int page) {
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("token", "");
		params.put("tid", "" + tid);
		params.put("p", "" + page);
		client.post(HttpHelper.resolveUrl("http://comics.example/mhcover.php"), params,
				new CoverResponseHandler(this));
	}

	/**
	 * Copies the batch into an array and stores it under key in private mode. A null key, a null
	 * list or an empty list stores nothing. The method is synchronized on the fragment, so save
	 * threads write one at a time.
	 */
	final synchronized void saveCovers(String key, List<ChannelInfo> items) {
		if (key != null && items != null) {
			int count = items.size();
			if (count != 0) {
				ChannelInfo[] chapters = new ChannelInfo[count];
				for (int i = 0; i < count; i++) {
					chapters[i] = items.get(i);
				}
				ObjectFileStore.saveObject(getActivity(), chapters, key, Context.MODE_PRIVATE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The reported position is one past the item index, so a click at position 3 selects and
		// reports item 2.
		adapter.setSelectedPosition(position - 1);
		if (listener != null) {
			listener.onItemSelected(position - 1);
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		final String label = DateUtils.formatDateTime(getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"最后加载时间：" + label);
		// page advances only after a parsed batch, so a failed load repeats the same page on the
		// next pull.
		loadCovers(page);
	}

}
