/*
 * Pages a caller-owned list of fragments through a FragmentStatePagerAdapter and keeps the list
 * pointing at whichever fragment instance the pager actually shows.
 */
package com.rensavan.jokes.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments = null;

	public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	/** A page that the system restored takes the place of the new one in the list. */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// After state restoration the manager may hand back a restored fragment, so writing it
		// into the list keeps later getItem calls on the live instance.
		fragments.set(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
