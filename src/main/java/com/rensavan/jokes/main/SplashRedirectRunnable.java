/*
 * Runnable that leaves the splash screen: it starts RootActivity and finishes the splash activity,
 * so going back does not return to it.
 */
package com.rensavan.jokes.main;

import android.content.Intent;

class SplashRedirectRunnable implements Runnable {

    final SplashActivity activity;

    SplashRedirectRunnable(SplashActivity splashActivity) {
        super();
        activity = splashActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, RootActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
