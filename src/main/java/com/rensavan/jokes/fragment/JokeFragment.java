/*
 * Hosts three joke lists as pages of a ViewPager, with a title, a write button and a "more" popup
 * menu. The joke type picks which list codes the pages get: 1, 2 and 3 for type 1, and 4, 5 and 6
 * for any other type. The middle page is always a hot list, and the outer two are detail lists.
 * Popup choices are routed to the page at index selectedTab. Tab labels move the pager through the
 * shared currentTab field. All views and children are created in onCreateView, so the click and
 * popup callbacks depend on it having run.
 */
package com.rensavan.jokes.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.FragmentPageAdapter;
import com.rensavan.jokes.main.WriteJokeActivity;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.widget.ItemPopupWindow;
import com.rensavan.jokes.widget.PopupItem;
import com.rensavan.jokes.widget.PopupItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ValidFragment is suppressed because this fragment takes its context, app and type through the
 * constructor; the type is also kept in its arguments, for the system's re-creation.
 */
@SuppressLint("ValidFragment")
public class JokeFragment extends Fragment implements View.OnClickListener,
		PopupItemSelectListener {
	/**
	 * Holds two items in a fixed order: position 0 refreshes and position 1 loads, matching the
	 * cases in onItemSelected.
	 */
	private ItemPopupWindow popupMenu;

	/**
	 * Page order equals tab index 0 to 2, and refreshPage and loadPage cast by that index.
	 */
	private List<Fragment> fragments;
	ViewPager viewPager;

	int indicatorWidth;
	TextView titleText;
	private TextView tabFirst;
	private TextView tabSecond;
	private TextView tabThird;

	/**
	 * Page index last chosen through a tab label. MyOnClickListener both reads and updates it.
	 */
	int currentTab;
	/**
	 * Index into fragments for popup actions. The switch in refreshPage and loadPage adds one, so
	 * index 0 becomes case 1.
	 */
	int selectedTab = 0;

	private Context context;
	private XHApp app;
	private int jokeType;

	public JokeFragment(Context context, XHApp app, int type) {
		this.context = context;
		this.app = app;
		this.jokeType = type;
		// The type is copied into the arguments so that onCreate can restore it after the empty
		// constructor is used.
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	public JokeFragment() {
	}

	public static JokeFragment newInstance(Context context, XHApp app, int type) {
		return new JokeFragment(context, app, type);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system through the empty constructor.
		if (context == null) {
			context = getActivity();
			app = (XHApp) getActivity().getApplication();
			jokeType = getArguments().getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_joke, null);
		initIndicatorWidth();
		initViews(view);
		return view;
	}

	private void initIndicatorWidth() {
		indicatorWidth = CommonUtil.dpToPx(context, 78);
	}

	@SuppressWarnings("deprecation")
	private void initViews(View view) {
		popupMenu = new ItemPopupWindow(context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupMenu.addItem(new PopupItem(context, R.string.joke_refresh,
				R.drawable.popup_refresh));
		popupMenu.addItem(new PopupItem(context, R.string.joke_load,
				R.drawable.popup_load_more));
		popupMenu.setItemSelectListener(this);

		ImageView writeBtn = (ImageView) view.findViewById(R.id.joke_write);
		ImageView moreBtn = (ImageView) view.findViewById(R.id.joke_more);
		writeBtn.setImageResource(R.drawable.icon_write);
		moreBtn.setImageResource(R.drawable.icon_more);
		writeBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new JokeTabPageListener(this));
		titleText = (TextView) view.findViewById(R.id.joke_title);
		titleText.setText(R.string.joke_tab1);

		tabFirst = (TextView) view.findViewById(R.id.joke_tab1);
		tabSecond = (TextView) view.findViewById(R.id.joke_tab2);
		tabThird = (TextView) view.findViewById(R.id.joke_tab3);
		tabFirst.setOnClickListener(new MyOnClickListener(this, 0));
		tabSecond.setOnClickListener(new MyOnClickListener(this, 1));
		tabThird.setOnClickListener(new MyOnClickListener(this, 2));
		tabFirst.setText(R.string.joke_tab1);
		tabSecond.setText(R.string.joke_tab2);
		tabThird.setText(R.string.joke_tab3);

		fragments = new ArrayList<Fragment>();
		// For example, type 1 builds detail(1), hot(2), detail(3), and type 2 builds detail(4),
		// hot(5), detail(6); each code picks that list's URL.
		if (jokeType == 1){
			JokeDetailListFragment f1 = JokeDetailListFragment.newInstance(context, app, 1);
			JokeHotListFragment f2 = JokeHotListFragment.newInstance(context, app, 2);
			JokeDetailListFragment f3 = JokeDetailListFragment.newInstance(context, app, 3);
			fragments.add(f1);
			fragments.add(f2);
			fragments.add(f3);
		}else{
			JokeDetailListFragment f1 = JokeDetailListFragment.newInstance(context, app, 4);
			JokeHotListFragment f2 = JokeHotListFragment.newInstance(context, app, 5);
			JokeDetailListFragment f3 = JokeDetailListFragment.newInstance(context, app, 6);
			fragments.add(f1);
			fragments.add(f2);
			fragments.add(f3);
		}

		FragmentPageAdapter adapter = new FragmentPageAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// With three pages, a limit of 3 keeps every page alive, so the casts in refreshPage and
		// loadPage reach built fragments.
		viewPager.setOffscreenPageLimit(3);
	}



	private void refreshPage() {
		// Each case must name the class placed at that index in initViews: index 0 is a detail
		// list, 1 is the hot list and 2 is a detail list; a mismatch throws ClassCastException.
		switch (selectedTab + 1) {
		case 1:
		case 4:
			((JokeDetailListFragment) fragments.get(selectedTab)).startRefresh();
			break;
		case 2:
		case 5:
			((JokeHotListFragment) fragments.get(selectedTab)).showRefreshing();
			break;
		case 3:
		case 6:
			((JokeDetailListFragment) fragments.get(selectedTab)).startRefresh();
			break;
		}
	}

	/**
	 * Uses the same index-to-class mapping as refreshPage, but asks each child for more data
	 * instead of a refresh.
	 */
	private void loadPage() {
		switch (selectedTab + 1) {
		case 1:
		case 4:
			((JokeDetailListFragment) fragments.get(selectedTab)).startTask();
			break;
		case 2:
		case 5:
			((JokeHotListFragment) fragments.get(selectedTab)).downloadJokes();
			break;
		case 3:
		case 6:
			((JokeDetailListFragment) fragments.get(selectedTab)).startTask();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.joke_write:
			Intent intent = new Intent(context, WriteJokeActivity.class);
			startActivity(intent);
			break;
		case R.id.joke_more:
			popupMenu.showAt(v);
			break;
		}
	}

	@Override
	public void onItemSelected(PopupItem item, int position) {
		switch (position) {
		case 0:
			refreshPage();
			break;
		case 1:
			loadPage();
			break;
		}
	}

	/**
	 * Each of the three labels gets its own instance, holding that label's page index.
	 */
	public static class MyOnClickListener implements View.OnClickListener {
		final JokeFragment fragment;
		private int tabIndex = 0;

		public MyOnClickListener(JokeFragment fragment, int tabIndex) {
			this.fragment = fragment;
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Tapping the label of the current page moves on to the next page and wraps around, so
			// with currentTab 2 it becomes 3 and then 0. Tapping another label jumps straight to
			// that page.
			if (fragment.currentTab == tabIndex) {
				fragment.currentTab++;
				if (fragment.currentTab >= 3) {
					fragment.currentTab = 0;
				}
				fragment.viewPager.setCurrentItem(fragment.currentTab);
			} else {
				fragment.currentTab = tabIndex;
				fragment.viewPager.setCurrentItem(tabIndex);
			}
		}
	}
}
