/*
 * Shows a web page whose address and header title come from the launching Intent's url and title
 * extras. JavaScript is enabled and page events go to an ArticleWebViewClient given this activity;
 * the back key walks back through the WebView history before leaving the screen.
 */
package com.rensavan.jokes.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensavan.jokes.HttpHelper;
import com.rensavan.jokes.R;

public class WebActivity extends Activity implements View.OnClickListener {
	ProgressBar progressBar;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		ImageView headerBack = (ImageView) findViewById(R.id.header_back_icon);
		headerBack.setImageResource(R.drawable.back);
		headerBack.setOnClickListener(this);
		ImageView headerIcon = (ImageView) findViewById(R.id.icon);
		headerIcon.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.header_title);
		// The title extra is read as a string resource id, not as text.
		title.setText(getIntent().getIntExtra("title", 0));
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_load);
		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(getResources().getColor(android.R.color.white));
		Log.v("com.rensavan.jokes", getIntent().getStringExtra("url"));
		// Hosts written in the code reach the server through the app's one base address.
		webView.loadUrl(HttpHelper.resolveUrl(getIntent().getStringExtra("url")));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ArticleWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: after following two links, the first two back presses go back one page each and
		// the third reaches super, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
