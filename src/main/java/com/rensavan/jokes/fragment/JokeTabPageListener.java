package com.rensavan.jokes.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class JokeTabPageListener implements ViewPager.OnPageChangeListener {
    final JokeFragment fragment;

    public JokeTabPageListener(JokeFragment paramJokeFragment) {
        this.fragment = paramJokeFragment;
    }

    public void onPageScrollStateChanged(int paramInt) {
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public void onPageSelected(int paramInt) {
        // The start offset must be read from selectedTab before it is overwritten. With
        // indicatorWidth 100, going from tab 0 to tab 2 slides from x 0 to x 200 in 150 ms.
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(this.fragment.indicatorWidth * this.fragment.selectedTab, this.fragment.indicatorWidth * paramInt, 0.0F, 0.0F);
        this.fragment.selectedTab = paramInt;
        // A swipe moves the current tab too, so a later tab tap compares against the page shown.
        this.fragment.currentTab = paramInt;
        // Keeps the view at the end offset after the animation stops.
        localTranslateAnimation.setFillAfter(true);
        localTranslateAnimation.setDuration(150L);
        this.fragment.titleText.startAnimation(localTranslateAnimation);
        TextView localTextView = this.fragment.titleText;
        int[] arrayOfInt = new int[3];
        arrayOfInt[0] = 2131165298;
        arrayOfInt[1] = 2131165299;
        arrayOfInt[2] = 2131165300;
        // The array holds three titles, so paramInt must be 0 to 2. A fourth page would throw
        // ArrayIndexOutOfBoundsException.
        localTextView.setText(arrayOfInt[this.fragment.selectedTab]);
    }
}
