/*
 * Hosts five activities in a TabHost and switches between them from five TextViews in the layout.
 * onCreate sets the layout, starts ShareSDK, wires each TextView to onClick and registers one
 * Intent-backed tab per activity under a string tag. A click resets all five TextViews to gray and
 * unselected, highlights the clicked one and selects the tab with the matching tag, while
 * selectedTabId remembers the last choice. ShareSDK is stopped in onDestroy, and the back key
 * opens a confirm-to-exit dialog.
 */
package com.rensavan.jokes.main;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.rensavan.jokes.R;

public class RootActivity extends TabActivity implements View.OnClickListener {
	private TabHost tabHost;
	private TextView photoTab, jokeTab, serializeTab, newsTab, meTab;
	private Context context;
	/**
	 * Resource id of the highlighted TextView; onClick compares against it to ignore a tap on the
	 * tab already shown.
	 */
	private int selectedTabId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initFields();
		initViews();
		setupTabs();
	}

	private void initFields() {
		context = this;
		// Starts as the joke TextView because joke is the first tab added in setupTabs, and a
		// TabHost shows the first tab added to it.
		selectedTabId = R.id.tab_joke;
		ShareSDK.initSDK(this);
	}

	private void initViews() {
		tabHost = getTabHost();
		photoTab = (TextView) findViewById(R.id.tab_photo);
		jokeTab = (TextView) findViewById(R.id.tab_joke);
		serializeTab = (TextView) findViewById(R.id.tab_serialize);
		newsTab = (TextView) findViewById(R.id.tab_news);
		meTab = (TextView) findViewById(R.id.tab_me);
		photoTab.setOnClickListener(this);
		jokeTab.setOnClickListener(this);
		serializeTab.setOnClickListener(this);
		newsTab.setOnClickListener(this);
		meTab.setOnClickListener(this);
		
		jokeTab.setSelected(true);
	}

	private void setupTabs() {
		// Tags given here must match the strings passed to setCurrentTabByTag in onClick. The
		// serialize tag opens CartoonActivity.
		tabHost.addTab(tabHost.newTabSpec("joke").setIndicator(getString(R.string.tab_joke))
				.setContent(new Intent(this, JokeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("photo").setIndicator(getString(R.string.tab_photo))
				.setContent(new Intent(this, PhotoActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("news").setIndicator(getString(R.string.tab_news))
				.setContent(new Intent(this, NewsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("serialize").setIndicator(getString(R.string.tab_serialize))
				.setContent(new Intent(this, CartoonActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator(getString(R.string.tab_me))
				.setContent(new Intent(this, MineActivity.class)));
	}

	@Override
	public void onClick(View v) {
		// Example: with joke shown, tapping the photo TextView resets all five to gray and
		// unselected, highlights photo in red, switches to the photo tab and stores its id; a
		// second tap on photo fails this test and does nothing.
		if (selectedTabId != v.getId()) {
			photoTab.setTextColor(getResources().getColor(R.color.gray_666));
			jokeTab.setTextColor(getResources().getColor(R.color.gray_666));
			serializeTab.setTextColor(getResources().getColor(R.color.gray_666));
			newsTab.setTextColor(getResources().getColor(R.color.gray_666));
			meTab.setTextColor(getResources().getColor(R.color.gray_666));
			
			photoTab.setSelected(false);
			jokeTab.setSelected(false);
			serializeTab.setSelected(false);
			newsTab.setSelected(false);
			meTab.setSelected(false);
			switch (v.getId()) {
			case R.id.tab_joke:
				jokeTab.setSelected(true);
				jokeTab.setTextColor(getResources().getColor(R.color.red_f80d22));
				tabHost.setCurrentTabByTag("joke");
				break;
			case R.id.tab_photo:
				photoTab.setSelected(true);
				photoTab.setTextColor(getResources().getColor(R.color.red_f80d22));
				tabHost.setCurrentTabByTag("photo");
				break;
			case R.id.tab_news:
				newsTab.setSelected(true);
				newsTab.setTextColor(getResources().getColor(R.color.red_f80d22));
				tabHost.setCurrentTabByTag("news");
				break;
			case R.id.tab_serialize:
				serializeTab.setSelected(true);
				serializeTab.setTextColor(getResources().getColor(R.color.red_f80d22));
				tabHost.setCurrentTabByTag("serialize");
				break;
			case R.id.tab_me:
				meTab.setSelected(true);
				meTab.setTextColor(getResources().getColor(R.color.red_f80d22));
				tabHost.setCurrentTabByTag("me");
				break;
			default:
				tabHost.setCurrentTabByTag("photo");
				break;
			}
			selectedTabId = v.getId();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key asks for confirmation before leaving the app
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first down event opens the dialog, so holding the key or its repeats do not
			// stack dialogs.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(R.string.exit_if)
						.setNegativeButton(R.string.negative, null)
						.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
			}

			// Every back event is consumed, down and up alike, so the activity only closes through
			// the dialog's positive button.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
