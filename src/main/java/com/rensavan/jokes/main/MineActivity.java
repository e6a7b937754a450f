/*
 * Hosts MineFragment in fragment_container.
 */
package com.rensavan.jokes.main;

import android.os.Bundle;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.fragment.MineFragment;

public class MineActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the old one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        MineFragment mineFragment = MineFragment.newInstance(this,
                (XHApp) getApplication());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mineFragment).commit();
    }
}
