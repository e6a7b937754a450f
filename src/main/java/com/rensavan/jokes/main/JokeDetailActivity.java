/*
 * Pages through jokes with a ViewPager, one JokeDetailFragment per joke, and lets the user post a
 * comment on the visible one. The list is read from the application's "jokelist" extra, which the
 * opener must set first. The "position" extra picks the first page. onPageSelected keeps
 * currentPosition in step, so sendComment targets the joke on screen. With "isComment", a
 * JokeDetailTimerTask runs after 500 ms, and onDestroy cancels the Timer so the task cannot fire
 * after the screen is gone.
 */
package com.rensavan.jokes.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.FragmentPageAdapter;
import com.rensavan.jokes.fragment.JokeDetailFragment;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 显示笑话正文和内容的Activity，让用户进行回复操作
 */
public class JokeDetailActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Built in initData before initViews hands it to the adapter, so the order of the two calls in
     * onCreate matters.
     */
    private List<Fragment> fragments;

    private XHApp app;
    private int currentPosition;

    private ViewPager viewPager;

    /**
     * Shared with the fragments by index; position i in the pager is jokes.get(i).
     */
    private List<JokeInfo> jokes;

    EditText commentInput;

    private boolean showComment;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initData();
        initViews();

    }

    @SuppressWarnings("unchecked")
    private void initData() {
        app = (XHApp) getApplication();
        // The list comes from application state, not the intent, and must be non-null, since the
        // loop below walks it at once.
        jokes = (List<JokeInfo>) app.getExtra("jokelist");
        currentPosition = getIntent().getIntExtra("position", 0);
        showComment = getIntent().getBooleanExtra("isComment", false);
        // The timer starts before any view exists, so the task runs at least 500 ms into the
        // lifecycle, on the Timer's own thread.
        if (showComment)
            scheduleCommentPopup();

        fragments = new ArrayList<Fragment>();

        // Every fragment is created up front, so memory grows with the list size.
        for (JokeInfo joke : jokes) {
            JokeDetailFragment fragment = JokeDetailFragment.newInstance(this,
                    (XHApp) getApplication(), this, joke, showComment);
            fragments.add(fragment);
        }
    }

    /**
     * 500毫秒后执行定时任务
     */
    private void scheduleCommentPopup() {
        timer = new Timer();
        timer.schedule(new JokeDetailTimerTask(this), 500);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.detail_pager);
        FragmentPageAdapter fragmentAdapter = new FragmentPageAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Must come after setAdapter; currentPosition must be a valid index into jokes.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(this);

        ImageView backView = (ImageView) findViewById(R.id.act_back);
        backView.setImageResource(R.drawable.back);
        backView.setOnClickListener(this);
        ImageView commentView = (ImageView) findViewById(R.id.act_comment);
        commentView.setImageResource(R.drawable.comment);
        commentView.setOnClickListener(this);
        // The comment icon gets a click handler but is hidden; its case in onClick runs only if it
        // is made visible.
        commentView.setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(R.id.detail_title);
        titleView.setText(R.string.comment);
        commentInput = (EditText) findViewById(R.id.comment_input);
        TextView postView = (TextView) findViewById(R.id.post_comment);
        postView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pending task; timer is null when no comment popup was scheduled.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Kept so sendComment can pick the joke on the page currently shown.
        currentPosition = position;
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard: it opens if hidden and closes if it was opened this way.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_comment:
                sendComment();
                break;
            case R.id.act_comment:
                // Focus is requested first so the keyboard that opens types into the comment
                // field.
                commentInput.requestFocus();
                showKeyboard();
                break;
            case R.id.act_back:
                finish();
                break;
        }
    }

    private void sendComment() {
        System.out.println("doSendComment");
        final String comment = commentInput.getText().toString().trim();
        // Whitespace-only input is rejected after trimming, with a toast.
        if (comment.equals("")) {
            XHApp.showToast(R.string.comment_content_null_hint);
        } else {
            // Posts for the joke on the page shown, with empty strings for the second and fourth
            // arguments and the device id from CommonUtil.
            ApiRequests.postComment(jokes.get(currentPosition).getId(), "",
                    comment, "", CommonUtil.getDeviceId(this),
                    new JokeCommentResponseHandler(this));
        }
    }
}
