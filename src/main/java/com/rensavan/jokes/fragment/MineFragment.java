/*
 * Shows the user's own tab: a login-aware header, two switches, the cache size and entries for own
 * posts, favourites, the update check, feedback and help. onCreateView inflates the layout and
 * routes every click to this fragment's onClick. onResume re-reads the cache size and the login
 * state from app.user each time the tab comes back, so a login made in another activity shows on
 * return. The own-posts and favourites lists replace fragment_container and go on the back stack.
 * Cache clearing runs in a separate task while an indeterminate progress dialog is shown.
 */
package com.rensavan.jokes.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.main.LoginActivity;
import com.rensavan.jokes.main.UserCenterActivity;
import com.rensavan.jokes.main.WebActivity;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.FileSizeUtil;
import com.rensavan.jokes.util.ObjectFileStore;
import com.rensavan.jokes.widget.OnSwitchListener;
import com.rensavan.jokes.widget.MySlipSwitch;

/**
 * 个人中心页
 * 
 */
@SuppressLint("ValidFragment")
public class MineFragment extends Fragment implements View.OnClickListener,
		OnSwitchListener {
	private View rootView;
	private SharedPreferences preferences;
	/**
	 * Set by the two-argument constructor or, after the system re-creates the fragment, by
	 * onCreate; every later call that needs a Context uses this field.
	 */
	Context context;
	private TextView nicknameView;
	private TextView levelView;
	private SmartImageView avatarImage;
	private TextView cacheSizeView;
	private final int firstCode = 1, secondCode = 2, thirdCode = 3;
	/**
	 * The handler gets a reference to this fragment when it is built.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CacheClearHandler(this);
	private XHApp app;

	public static MineFragment newInstance(Context context, XHApp app) {
		return new MineFragment(context, app);
	}

	/**
	 * The arguments are only held in fields and not put in a Bundle, which is why onCreate has to
	 * fill them again when they are missing.
	 */
	public MineFragment(Context context, XHApp app) {
		this.context = context;
		this.app = app;
	}

	public MineFragment() {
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

        // With a null parent, the layout's root is not attached to container and its
        // parent-dependent layout attributes are not resolved against it.
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        loadPreferences();
        initViews(rootView);
        return rootView;
    }

    private void loadPreferences() {
        preferences = context.getSharedPreferences(
                "config",
                Context.MODE_PRIVATE);
    }

    private void initViews(View rootView) {
		// 头部
		TextView topTitle = (TextView) rootView.findViewById(R.id.text_top);
		topTitle.setText(R.string.title_mine);

		// 个人信息
		nicknameView = (TextView) rootView.findViewById(R.id.nickname);
		levelView = (TextView) rootView.findViewById(R.id.level);
		avatarImage = (SmartImageView) rootView.findViewById(R.id.avatar);
		nicknameView.setOnClickListener(this);
		levelView.setOnClickListener(this);
		avatarImage.setOnClickListener(this);

		// 开关
		MySlipSwitch slipSwitch1 = (MySlipSwitch) rootView
				.findViewById(R.id.switch1);
		// Both switches use the same three drawables and report to onSwitch through this fragment.
		slipSwitch1.setImageResources(R.drawable.mine_btn_bg, R.drawable.button_bg,
				R.drawable.icon_button);
		slipSwitch1.setOnSwitchListener(this);
		MySlipSwitch slipSwitch2 = (MySlipSwitch) rootView
				.findViewById(R.id.switch2);
		slipSwitch2.setImageResources(R.drawable.mine_btn_bg, R.drawable.button_bg,
				R.drawable.icon_button);
		slipSwitch2.setOnSwitchListener(this);

		TextView postButton = (TextView) rootView.findViewById(R.id.post_list);
		TextView favButton = (TextView) rootView.findViewById(R.id.fav_list);
		TextView updateButton = (TextView) rootView
				.findViewById(R.id.version_body);
		TextView feedbackButton = (TextView) rootView
				.findViewById(R.id.feedback_btn);
		TextView helpButton = (TextView) rootView.findViewById(R.id.help_btn);
		RelativeLayout cacheLayout = (RelativeLayout) rootView
				.findViewById(R.id.cache_layout);

		postButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);

		cacheSizeView = (TextView) rootView.findViewById(R.id.cache_size);
	}

	@Override
	public void onResume() {

		super.onResume();
		refreshCacheSize();
		refreshUserInfo();
	}

	/**
	 * Package-private, so other classes in this package can call it to refresh the label; it reads
	 * the size from ObjectFileStore and formats it with FileSizeUtil.
	 */
	final void refreshCacheSize() {

		long size = ObjectFileStore.getCacheSize(context);
		String sizeStr = FileSizeUtil.formatSize(size);
		cacheSizeView.setText(sizeStr);
	}

	/**
	 * Logged in shows the nickname, the level and the avatar from its URL, with head_default as
	 * the image passed with it; otherwise it shows the default nickname and avatar and hides the
	 * level.
	 */
	private void refreshUserInfo() {
		// A null user counts as logged out.
		if ((app.user != null) && (app.user.isLogin())) {
			nicknameView.setText(app.user.getNickname());
			levelView.setVisibility(View.VISIBLE);
			avatarImage.setImageUrl(app.user.getAvatarUrl(), R.drawable.head_default, null,
					CommonUtil.pxToDp(40, context));
		} else {
			nicknameView.setText((R.string.nick_default));
			levelView.setVisibility(View.GONE);
			avatarImage.setImageResource(R.drawable.avatar_default);
		}
	}

	/**
	 * Only analytics events are recorded for each switch position; nothing is stored here.
	 */
	@Override
	public void onSwitch(View view, boolean on) {
		switch (view.getId()) {
		case R.id.switch1:
			if (on) {
				XHApp.trackEvent("examine_yes");
			} else {
				XHApp.trackEvent("examine_no");
			}
			break;
		case R.id.switch2:
			if (on) {
				XHApp.trackEvent("comment_yes");
			} else {
				XHApp.trackEvent("comment_no");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The nickname, the level and the avatar share one case. When the user is logged in they
		// open the user center; otherwise they open login for a result with request code 17.
		switch (v.getId()) {
		case R.id.cache_layout:
			clearCache();
			break;
		case R.id.version_body:
			checkUpdate();
			break;
		case R.id.nickname:
		case R.id.level:
		case R.id.avatar:
			if ((app.user != null) && (app.user.isLogin())) {
				intent = new Intent(context, UserCenterActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 17);
			}
			break;
		case R.id.post_list:
			if ((app.user != null) && (app.user.isLogin())) {
				MyPostFragment fragment = MyPostFragment.newInstance(context,
						app);
				FragmentManager fragmentManager = getFragmentManager();
				// The four animations are, in order, enter, exit, pop-enter and pop-exit.
				// addToBackStack lets the back key, or the list's own back button, return to this
				// tab.
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.slide_right_in,
								R.anim.slide_left_out, R.anim.slide_left_in,
								R.anim.slide_right_out)
						.replace(R.id.fragment_container, fragment)
						.addToBackStack(null).commit();
			} else {
				XHApp.showToast(R.string.please_login);
				intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 17);
			}
			break;
		case R.id.fav_list:
			// The favourites list opens without a login check, unlike the own-posts list above.
			MyFavFragment fragment = MyFavFragment.newInstance(context, app);
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.slide_right_in,
							R.anim.slide_left_out, R.anim.slide_left_in,
							R.anim.slide_right_out)
					.replace(R.id.fragment_container, fragment)
					.addToBackStack(null).commit();
			break;
		case R.id.feedback_btn:
			openFeedback();
			break;
		case R.id.help_btn:
			openHelp();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog can be cancelled by the user, and the task is given both this fragment and the
	 * dialog.
	 */
	private void clearCache() {
		ProgressDialog waitingDialog = new ProgressDialog(context);
		waitingDialog.setCancelable(true);
		waitingDialog.setIndeterminate(true);
		waitingDialog.setMessage(getString(R.string.pd_msg_clear_cache));
		waitingDialog.show();
		CacheClearTask task = new CacheClearTask(this, waitingDialog);
		task.start();
	}

	// 没有更新新版本时弹出提示，反之提示更新
	private void checkUpdate() {
		if (needsUpdate()) {
			showUpdateDialog();
		} else {
			XHApp.showToast(R.string.is_new_app);
		}
	}

	/**
	 * An update is offered only if the server version is newer than the installed one, e.g. "1.10"
	 * against "1.9".
	 */
	private boolean needsUpdate() {
		// The server's version string is compared with the installed one. A result above zero from
		// compareVersions means the server version is newer.
		String newVersion = XHApp.apiUrls.version;
		String curVersion = CommonUtil.getVersionName(context, newVersion);
		return CommonUtil.compareVersions(newVersion, curVersion) > 0;
	}

	private void showUpdateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dl_msg_title);
		builder.setMessage(R.string.dl_msg_content);
		builder.setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				});
		builder.setPositiveButton(R.string.btn_submit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Opens the download URL in whatever app handles ACTION_VIEW for it.
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(XHApp.apiUrls.apkUrl));
						startActivity(myIntent);
					}
				});
		builder.show();
	}

	private void openFeedback() {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", "http://s1.humor-site.example/feedback.php");
		// The title extra is the string resource id as an int, not the text.
		intent.putExtra("title", R.string.feedback_title);
		startActivity(intent);
	}

	private void openHelp() {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", XHApp.apiUrls.adviceUrl);
		intent.putExtra("title", R.string.help_title);
		startActivity(intent);
	}
}
