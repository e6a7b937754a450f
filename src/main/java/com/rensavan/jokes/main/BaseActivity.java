/*
 * Base activity that makes paired calls on com.a.a.b in onResume and onPause, passing the class
 * name and the activity itself.
 */
package com.rensavan.jokes.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume pair mirrors the pause pair in onPause, with a and b swapped for each
        // argument.
        com.a.a.b.a(getClass().getName());
        com.a.a.b.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.a.a.b.b(getClass().getName());
        com.a.a.b.a(this);
    }

}
