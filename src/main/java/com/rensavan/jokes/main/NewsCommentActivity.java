/*
 * Lists the comments of one Cyan topic and lets the user post a comment or a reply. onCreate runs
 * initData before initViews because initViews hands the adapter built in initData to the list. It
 * then loads the first page and schedules one refresh 500 ms later. Package-private fields such as
 * parentId, clearOnNextLoad, keyboardVisible and handler can be reached by the listener, task and
 * handler classes of this package.
 */
package com.rensavan.jokes.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.CommentAdapter;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 新闻评论列表，点击一条评论可回复它
 */
public class NewsCommentActivity extends BaseActivity implements View.OnClickListener {

    List<Comment> comments;
    CommentAdapter commentAdapter;
    TextView tipsView;
    TextView replyHint;
    EditText commentInput;
    /**
     * Sent unchanged as the parent id by sendComment; it stays 0 until it is set from outside this
     * class.
     */
    long parentId;
    boolean clearOnNextLoad;
    boolean keyboardVisible;
    Handler handler;

    private XHApp app;
    private long topicId;
    private CyanSdk cyanSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        initData();
        initViews();
        loadComments();
        // A one-shot Timer task that runs 500 ms after the first load request, on the Timer's own
        // thread.
        new Timer().schedule(new CommentsRefreshTask(this), 500);
    }

    private void initData() {
        app = (XHApp) getApplication();
        // Defaults to 0 when the starting intent has no topicId extra.
        topicId = getIntent().getLongExtra("topicId", 0);
        comments = new ArrayList<Comment>();
        commentAdapter = new CommentAdapter(this, comments);
        handler = new CommentRefreshHandler(this);
        cyanSdk = CyanSdk.getInstance(this);
    }

    private void initViews() {
        findViewById(R.id.act_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.detail_title)).setText(getIntent().getStringExtra("title"));
        tipsView = (TextView) findViewById(R.id.tv_tips);
        ListView listView = (ListView) findViewById(R.id.lv_comment);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        replyHint = (TextView) findViewById(R.id.txt_reply);
        commentInput = (EditText) findViewById(R.id.comment_input);
        findViewById(R.id.post_comment).setOnClickListener(this);
        View rootView = findViewById(R.id.mainRelLayout);
        // Registered on the root view's tree observer, so the listener runs on every global layout
        // pass of this screen.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this, rootView));
    }

    final void loadComments() {
        // Requests 30 comments of page 1 only; the result goes to CommentsLoadListener.
        cyanSdk.getTopicComments(topicId, 30, 1, new CommentsLoadListener(this));
    }

    private void sendComment() {
        String content = commentInput.getText().toString().trim();
        if (content.equals("")) {
            XHApp.showToast(R.string.comment_content_null_hint);
            return;
        }
        // A guest posts under the default nickname with an empty avatar; a logged-in user posts
        // under their own nickname and avatar URL.
        String nickname = getString(R.string.nick_default);
        String avatar = "";
        if (app.user != null && app.user.isLogin()) {
            nickname = app.user.getNickname();
            avatar = app.user.getAvatarUrl();
        }
        cyanSdk.submitComment(topicId, content, parentId, nickname, avatar,
                new CommentSubmitListener(this));
    }

    public void showKeyboard() {
        // Focus comes first, since showSoftInput only works for the view that has input focus.
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, so it hides the keyboard whichever view in the window has
        // focus.
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    /**
     * 回复提示栏随键盘显示或隐藏
     */
    final void setReplyVisible(boolean visible) {
        replyHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_comment:
                sendComment();
                break;
            case R.id.act_back:
                finish();
                break;
        }
    }
}
