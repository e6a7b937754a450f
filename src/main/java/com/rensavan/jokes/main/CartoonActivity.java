/*
 * Hosts the subject list screen by placing a SubjectListFragment into R.id.cartoon_container. The
 * fragment is created only on a fresh start.
 */
package com.rensavan.jokes.main;

import android.os.Bundle;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.fragment.SubjectListFragment;

public class CartoonActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);
        // When the activity is recreated, the FragmentManager restores the earlier fragment, so
        // adding it again here would stack a duplicate.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        SubjectListFragment listFragment = SubjectListFragment.newInstance(
                this, (XHApp) getApplication());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.cartoon_container, listFragment).commit();
    }

}
