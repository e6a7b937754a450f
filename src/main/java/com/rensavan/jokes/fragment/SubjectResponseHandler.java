package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.rensavan.jokes.model.ListInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

class SubjectResponseHandler extends AsyncHttpResponseHandler {
    final SubjectListFragment fragment;

    SubjectResponseHandler(SubjectListFragment paramSubjectListFragment) {
        this.fragment = paramSubjectListFragment;
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
        // The progress dialog is dismissed here and after every body in the other overload.
        Toast.makeText(this.fragment.context, this.fragment.getString(2131165312), 0).show();
        this.fragment.dismissProgress();
    }

    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
        System.out.println(new String(paramArrayOfByte));
        ArrayList<ListInfo> localArrayList = new ArrayList<ListInfo>();
        // Items are appended to the list behind the adapter first, so the background save sees
        // them through the adapter.
        if (JsonUtil.parseCategories(new String(paramArrayOfByte), localArrayList)) {
            this.fragment.subjects.addAll(localArrayList);
            this.fragment.subjectAdapter.notifyDataSetChanged();
            new SubjectReloadThread(this).start();
        } else {
            Toast.makeText(this.fragment.context, this.fragment.getString(2131165312), 0).show();
        }
        this.fragment.dismissProgress();
    }
}
