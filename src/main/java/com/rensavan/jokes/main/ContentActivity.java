/*
 * Shows a series' cartoon content inside a right-side SlidingMenu activity. The ListInfo comes
 * from the "subject" intent extra and is passed to a CartoonContentFragment. That fragment is
 * placed in the menu frame behind the main content. It also repeats the com.a.a.b resume and pause
 * calls, because it extends SlidingFragmentActivity rather than BaseActivity. Orientation is
 * forced to portrait, and custom transitions run on resume and back.
 */
package com.rensavan.jokes.main;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.fragment.CartoonContentFragment;
import com.rensavan.jokes.model.ListInfo;
import com.rensavan.jokes.util.CommonUtil;

/**
 * 显示漫画内容的Activity
 */
public class ContentActivity extends SlidingFragmentActivity {

    /**
     * Series passed in by the caller; it stays null if the extra is missing.
     */
    private ListInfo subject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setBehindContentView(R.layout.menu_frame);

        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.RIGHT);
        // With margin touch mode, only a drag from the screen edge opens the menu.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // How much of the content stays visible when the menu is open, from CommonUtil.pxToDp(80).
        sm.setBehindOffset(CommonUtil.pxToDp(80, this));
        sm.setFadeEnabled(false);
        sm.getMenu().setBackgroundColor(Color.BLACK);
        // The subject must be loaded before the fragment is built, since it is passed to
        // newInstance.
        loadSubject();
        if (savedInstanceState == null) {
            showCartoonFragment();
        }
    }

    /**
     * 获取系列信息
     */
    private void loadSubject() {
        subject = (ListInfo) getIntent().getSerializableExtra("subject");
    }

    /**
     * 显示漫画内容fragment
     */
    private void showCartoonFragment() {
        CartoonContentFragment contentFragment = CartoonContentFragment
                .newInstance(getApplicationContext(),
                        (XHApp) getApplication(), subject, 0, 0, 0);
        // The fragment goes into R.id.menu_frame, the layout set as the behind view, and not into
        // content_frame.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.menu_frame, contentFragment).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.a.a.b.b(getClass().getName());
        com.a.a.b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.a.a.b.a(getClass().getName());
        com.a.a.b.b(this);
        // Runs on every resume, not only on first entry, so returning from another screen also
        // plays the rotate animation.
        overridePendingTransition(R.anim.rotate_pop_enter,
                R.anim.rotate_pop_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change sets the requested orientation back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed(), which starts the finish, so the exit animation
        // replaces the default.
        overridePendingTransition(R.anim.rotate_push_left_in,
                R.anim.rotate_push_left_out);
    }
}
