/*
 * MySlipSwitch calls this only when a touch actually changes its state.
 */
package com.rensavan.jokes.widget;

import android.view.View;

/**
 * Switch callback that receives the switch and its new state.
 */
public interface OnSwitchListener {
	public void onSwitch(View view,boolean on);
}
