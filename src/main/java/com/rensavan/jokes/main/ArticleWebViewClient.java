/*
 * Keeps every link click inside the activity's own WebView, showing the activity's progress bar
 * while a page loads and hiding it when loading finishes.
 */
package com.rensavan.jokes.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {
    final WebActivity activity;

    ArticleWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The check looks for "tel:" anywhere in the URL, not only at the start, and such links
        // load nothing; returning true in both branches means the WebView never handles a click by
        // itself.
        if (url.indexOf("tel:") < 0) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.webView.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }
}
