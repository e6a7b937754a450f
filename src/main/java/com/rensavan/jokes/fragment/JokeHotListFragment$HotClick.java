package com.rensavan.jokes.fragment;

import android.view.View;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;

class JokeHotListFragment$HotClick implements View.OnClickListener {
		final JokeHotListFragment fragment;

		JokeHotListFragment$HotClick(JokeHotListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The loading dialog is shown before the tag check, on every tap; a tap on the tab
			// already shown closes it again.
			fragment.showLoading();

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

				// Both cursors are cleared because they referred to the previous sort order's
				// items.
				fragment.newerId = "";
				fragment.olderId = "";

				fragment.jokeList.clear();
				fragment.adapter.notifyDataSetChanged();
				switch (v.getId()) {
				case R.id.pjoke_daily:
					fragment.sortType = "d";
					fragment.dayTab.setBackgroundResource(R.drawable.bg_btn_selected);
					fragment.dayTab.setTextSize(18);

					// A non-empty saved list for this period is shown at once and the dialog is
					// closed. Otherwise jokeList stays empty until the request answers.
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
				fragment.hideLoading();
			}

		}
	}
