/*
 * Handles the server's subject list for SubjectListFragment. Parsed subjects are added to the
 * fragment's list and saved. Otherwise a load-failure toast shows. The progress dialog closes
 * either way.
 */
package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.rensavan.jokes.R;
import com.rensavan.jokes.model.ListInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

class SubjectResponseHandler extends AsyncHttpResponseHandler {
    final SubjectListFragment fragment;

    SubjectResponseHandler(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // No retry is made. The toast and the closed dialog end the load.
        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.cartoon_load_fail), Toast.LENGTH_SHORT).show();
        this.fragment.dismissProgress();
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Prints the raw body to standard output before it is parsed.
        System.out.println(new String(responseBody));
        ArrayList<ListInfo> subjects = new ArrayList<ListInfo>();
        if (JsonUtil.parseCategories(new String(responseBody), subjects)) {
            this.fragment.subjects.addAll(subjects);
            this.fragment.subjectAdapter.notifyDataSetChanged();
            // The save thread starts only after the subjects are in the list and the adapter is
            // told.
            new SubjectSaveThread(this).start();
        } else {
            Toast.makeText(this.fragment.context, this.fragment.getString(R.string.cartoon_load_fail), Toast.LENGTH_SHORT).show();
        }
        this.fragment.dismissProgress();
    }
}
