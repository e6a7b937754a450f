/*
 * Timer task that asks the joke detail activity to show the keyboard when it fires.
 */
package com.rensavan.jokes.main;

import java.util.TimerTask;

class JokeDetailTimerTask extends TimerTask {

    final JokeDetailActivity activity;

    JokeDetailTimerTask(JokeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showKeyboard();
    }
}
