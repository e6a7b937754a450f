package com.rensavan.jokes.fragment;

import android.view.View;

public class JokeFragment$MyOnClickListener implements View.OnClickListener {
		final JokeFragment fragment;
		private int tabIndex = 0;

		public JokeFragment$MyOnClickListener(JokeFragment fragment, int tabIndex) {
			this.fragment = fragment;
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Tapping the tab already shown moves to the next one and wraps after the third. For
			// example, tapping tab 2 while it is current goes to 0.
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
