/*
 * Hosts a JokeFragment built with argument 2 in fragment_container. The fragment is added only on
 * a fresh start, so a recreated activity keeps the restored fragment.
 */
package com.rensavan.jokes.main;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.fragment.JokeFragment;

/**
 * The photo tab: the joke pages with list types 4 to 6.
 */
public class PhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        JokeFragment jokeFragment = JokeFragment.newInstance(this,
                (XHApp) getApplication(), 2);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, jokeFragment).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change this activity handles itself puts the requested orientation
        // back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
