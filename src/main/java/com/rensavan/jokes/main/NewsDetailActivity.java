/*
 * Shows one news article and its Cyan comment count. onCreate reads the NewsInfo passed as "news",
 * opens a progress dialog and starts two loads at once. The article goes through
 * NewsDetailResponseHandler, which fills topic and calls setupListView; the Cyan topic goes
 * through TopicLoadListener. cyanTopicId links this page to the comment page: loadCommentCount and
 * goToCommentListPage pass it on.
 */
package com.rensavan.jokes.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.rensavan.jokes.HttpHelper;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.NewsDetailAdapter;
import com.rensavan.jokes.model.NewsInfo;
import com.rensavan.jokes.model.ArticleInfo;
import com.sohu.cyan.android.sdk.api.CyanSdk;

/**
 * 显示新闻正文和评论数的Activity
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    ArticleInfo topic;
    /**
     * Stays 0 until it is set from outside this class; onResume takes 0 to mean the topic is not
     * loaded yet.
     */
    long cyanTopicId;
    private NewsInfo news;
    private ProgressDialog progressDialog;
    private CyanSdk cyanSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_deltail);
        // Set by NewsActivity from the tapped row; initViews and both loads read it, so it must be
        // present.
        news = (NewsInfo) getIntent().getSerializableExtra("news");
        topic = new ArticleInfo();
        cyanSdk = CyanSdk.getInstance(this);
        initViews();
        showProgress();
        loadNews();
        // Looked up by the news id and title; TopicLoadListener gets the result.
        cyanSdk.loadTopic(news.getId(), news.getTitle(), new TopicLoadListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is asked again when coming back from the comment page.
        if (cyanTopicId != 0) {
            loadCommentCount();
        }
    }

    private void initViews() {
        findViewById(R.id.act_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.detail_title)).setText(news.getTitle());
    }

    private void loadNews() {
        RequestParams rp = new RequestParams();
        rp.put("id", news.getId());
        // The article is fetched by its news id, sent as the id query parameter.
        HttpHelper.get(XHApp.apiUrls.zbaoContentUrl, rp, new NewsDetailResponseHandler(this));
    }

    final void loadCommentCount() {
        cyanSdk.getCommentCount(cyanTopicId, new TopicCountListener(this));
    }

    public void showProgress() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
        progressDialog.setCancelable(true);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    final void setupListView() {
        ListView listView = (ListView) findViewById(R.id.lv_news_detail);
        // Built only after the article is parsed, so the adapter gets the filled item list.
        listView.setAdapter(new NewsDetailAdapter(this, topic.getItems()));
    }

    final void goToCommentListPage() {
        Intent intent = new Intent(this, NewsCommentActivity.class);
        intent.putExtra("topicId", cyanTopicId);
        intent.putExtra("title", news.getTitle());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                goToCommentListPage();
                break;
            case R.id.act_back:
                finish();
                break;
        }
    }
}
