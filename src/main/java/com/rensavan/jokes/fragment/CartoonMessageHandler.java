/*
 * Turns result codes 1 and 2 (the same codes CartoonLoadThread sends) into long toasts on the
 * fragment's context, and drops any other code.
 */
package com.rensavan.jokes.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rensavan.jokes.R;

class CartoonMessageHandler extends Handler {
    final CartoonContentFragment fragment;

    CartoonMessageHandler(CartoonContentFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 1:
                Toast.makeText(this.fragment.context, R.string.picture_saved, Toast.LENGTH_LONG).show();
                return;
            // Case 2 breaks out of the switch so that it reaches the failure toast below.
            case 2:
        }

        Toast.makeText(this.fragment.context, R.string.picture_save_fail, Toast.LENGTH_LONG).show();
    }
}
