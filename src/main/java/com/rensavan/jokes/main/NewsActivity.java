/*
 * Shows the news list. On create it fills the adapter from the copy stored under the list URL,
 * then fetches the list from that URL; after a good parse it shows and stores the new list.
 * newsList is shared by the adapter, saveNews and onItemClick, so all three work on the same
 * items. A failed fetch or parse leaves the stored list on screen.
 */
package com.rensavan.jokes.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.HttpHelper;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.ImageTextAdapter;
import com.rensavan.jokes.model.NewsInfo;
import com.rensavan.jokes.util.JsonUtil;
import com.rensavan.jokes.util.ObjectFileStore;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表，打开时先显示保存的列表，再从服务器更新
 */
public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<NewsInfo> newsList;
    private ImageTextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initViews();
        // Read before the fetch so a saved list appears at once; loadNews replaces it when the
        // server answers.
        readNews(XHApp.apiUrls.zbaoListUrl);
        loadNews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText(R.string.tab_news);
        newsList = new ArrayList<NewsInfo>();
        adapter = new ImageTextAdapter(this, R.layout.list_item_news, newsList);
        ListView listView = (ListView) findViewById(R.id.lv_news);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadNews() {
        HttpHelper.get(XHApp.apiUrls.zbaoListUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                List<NewsInfo> items = new ArrayList<NewsInfo>();
                // parseTopics returns false on a body it cannot read; then only a toast shows and
                // the saved file is not overwritten.
                if (JsonUtil.parseTopics(new String(responseBody), items)) {
                    adapter.updateItems(items.toArray(new NewsInfo[items.size()]));
                    // Saved after updateItems, so the stored copy holds the items just shown.
                    saveNews(XHApp.apiUrls.zbaoListUrl);
                } else {
                    XHApp.showToast(R.string.load_fail);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                XHApp.showToast(R.string.network_error);
            }
        });
    }

    /**
     * A null key (no config yet) neither saves nor reads.
     */
    private void saveNews(String key) {
        if (key != null) {
            ObjectFileStore.saveObject(this, newsList.toArray(new NewsInfo[newsList.size()]), key, Context.MODE_PRIVATE);
        }
    }

    private void readNews(String key) {
        if (key != null) {
            // The stored object is cast to NewsInfo[], the same type that saveNews writes.
            adapter.updateItems((NewsInfo[]) ObjectFileStore.loadObject(this, key));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // position indexes newsList directly; NewsDetailActivity reads this extra back with
        // getSerializableExtra.
        intent.putExtra("news", newsList.get(position));
        startActivity(intent);
    }
}
