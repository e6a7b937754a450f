/*
 * Works out whether the soft keyboard is open from layout changes: when the content view is more
 * than 100 pixels shorter than its root view, the keyboard counts as open. The reply area is shown
 * or hidden only when that state changes, which is tracked in the activity's keyboardVisible flag.
 */
package com.rensavan.jokes.main;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewsCommentActivity activity;
    final View rootView;

    KeyboardLayoutListener(NewsCommentActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {

        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        // With a root 1920 high and content 1200, the difference of 720 counts as open; a
        // difference of 0 or 60 counts as closed.
        if (heightDiff > 100) {
            if (!activity.keyboardVisible) {
                // keyboard is opened
                activity.setReplyVisible(true);
            }
            activity.keyboardVisible = true;
        } else {
            if (activity.keyboardVisible) {
                activity.setReplyVisible(false);
                activity.keyboardVisible = false;
            }
        }
    }
}
