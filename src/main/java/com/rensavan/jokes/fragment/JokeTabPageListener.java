package com.rensavan.jokes.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.rensavan.jokes.R;

public class JokeTabPageListener implements ViewPager.OnPageChangeListener {
    final JokeFragment fragment;

    public JokeTabPageListener(JokeFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // The start offset must be read from selectedTab before it is overwritten. With
        // indicatorWidth 100, going from tab 0 to tab 2 slides from x 0 to x 200 in 150 ms.
        TranslateAnimation animation = new TranslateAnimation(this.fragment.indicatorWidth * this.fragment.selectedTab, this.fragment.indicatorWidth * position, 0.0F, 0.0F);
        this.fragment.selectedTab = position;
        // A swipe moves the current tab too, so a later tab tap compares against the page shown.
        this.fragment.currentTab = position;
        // Keeps the view at the end offset after the animation stops.
        animation.setFillAfter(true);
        animation.setDuration(150L);
        this.fragment.titleText.startAnimation(animation);
        int[] titles = new int[3];
        titles[0] = R.string.joke_tab1;
        titles[1] = R.string.joke_tab2;
        titles[2] = R.string.joke_tab3;
        // The array holds three titles, so position must be 0 to 2. A fourth page would throw
        // ArrayIndexOutOfBoundsException.
        this.fragment.titleText.setText(titles[this.fragment.selectedTab]);
    }
}
