/*
 * Shows a grid of subjects and opens ContentActivity for the one tapped. When the view is created,
 * the progress dialog goes up and loadSubjects tries the stored copy first. Only if nothing is
 * stored does it ask the server. In that case SubjectResponseHandler adds the parsed subjects,
 * starts SubjectSaveThread and closes the dialog. Every load path closes the dialog.
 */
package com.rensavan.jokes.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.ListInfo;
import com.rensavan.jokes.adapter.SubjectAdapter;
import com.rensavan.jokes.main.ContentActivity;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.ObjectFileStore;

import java.util.ArrayList;
import java.util.List;

public class SubjectListFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private ProgressDialog progressDialog;
    Context context;
    /**
     * Backing list for subjectAdapter. It is rebuilt empty in every onCreateView.
     */
    List<ListInfo> subjects;
    SubjectAdapter subjectAdapter;
    private XHApp app;

    public static SubjectListFragment newInstance(Context context, XHApp app) {
        return new SubjectListFragment(context, app);
    }

    /**
     * Both values come through this constructor; the system's re-creation takes them from the host.
     */
    public SubjectListFragment(Context context, XHApp app) {
        this.context = context;
        this.app = app;
    }

    public SubjectListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor.
        if (context == null) {
            context = getActivity();
            app = (XHApp) getActivity().getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The data and adapter are made before the views because initViews attaches the adapter.
        // The dialog is shown before loading so that either load path can dismiss it.
        View view = inflater.inflate(R.layout.subject_list_fragment, null);
        initData();
        initViews(view);
        showProgress();
        loadSubjects();
        return view;
    }

    private void initData() {
        subjects = new ArrayList<ListInfo>();
        subjectAdapter = new SubjectAdapter(getActivity(), R.layout.category_item, subjects);
        progressDialog = null;
    }

    private void initViews(View container) {
        GridView subjectListView = (GridView) container
                .findViewById(R.id.subject_list_view);
        subjectListView.setOnItemClickListener(this);
        subjectListView.setAdapter(subjectAdapter);

        TextView titleText = (TextView) container
                .findViewById(R.id.title_text);
        titleText.setText(getString(R.string.app_name));

    }

    private void loadSubjects() {
        // Storage is read under the same key SubjectSaveThread writes. When the read succeeds,
        // no request is made from here.
        if (!readSubjects("http://comics.example/mhindex.php")) {
            ApiRequests.fetchHome(new SubjectResponseHandler(this));
        } else {
            // The stored copy is already in the adapter, so the grid is redrawn and the dialog
            // closed.
            subjectAdapter.notifyDataSetChanged();
            dismissProgress();
        }
    }

    public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
        // The subject is put in the intent as an extra, so ListInfo must be Serializable or
        // Parcelable for this call to compile.
        ListInfo subject = subjectAdapter.getItem(index);
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("subject", subject);
        startActivity(intent);
    }

    public void showProgress() {
        progressDialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.loading_subject_list_info));
        // Cancelable, so the user can close the dialog with back before the load ends.
        progressDialog.setCancelable(true);
    }

    /**
     * The field is nulled after dismissing, so a second call does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Reads the items from the adapter, not from the subjects field, copies them into an array and
     * stores it under key in private mode. A null key, a null adapter or zero items stores
     * nothing.
     */
    final void saveSubjects(String key) {
        if (key != null && subjectAdapter != null) {
            int count = subjectAdapter.getCount();
            if (count != 0) {
                ListInfo[] subjects = new ListInfo[count];
                for (int i = 0; i < count; i++) {
                    subjects[i] = subjectAdapter.getItem(i);
                }
                ObjectFileStore.saveObject(getActivity(), subjects, key, Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Returns true only when a stored array is found under key, and its items then go to the
     * adapter through setItems. A null key or nothing stored returns false.
     */
    private boolean readSubjects(String key) {
        boolean success = false;
        if (key != null) {
            ListInfo[] subjects = (ListInfo[]) ObjectFileStore.loadObject(
                    getActivity(), key);
            if (subjects != null) {
                success = true;
                subjectAdapter.setItems(subjects);
            }
        }
        return success;
    }

}
