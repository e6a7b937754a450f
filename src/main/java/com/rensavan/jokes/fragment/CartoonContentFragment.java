/*
 * Drives one subject's reader. Creating the view requests a chapter page; CartoonResponseHandler
 * then fills cartoons, mounts the chapter list through showCovers and starts a thread that caches
 * the batch and advances pageCount. Picking a chapter redraws the pictures and opens the sliding
 * menu, and the save button starts CartoonLoadThread once a chapter exists. Several fields are
 * package-visible because those helper classes read and write them directly.
 */
package com.rensavan.jokes.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.WebImage;
import com.rensavan.jokes.HttpHelper;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.ChannelInfo;
import com.rensavan.jokes.model.ListInfo;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.ObjectFileStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of the chosen chapter of a subject, puts the chapter list (CoverListFragment)
 * beside it and saves the chapter as one picture. All state comes through the constructor.
 */
@SuppressLint("ValidFragment")
public class CartoonContentFragment extends Fragment implements CoverListener,
		View.OnClickListener {
	Context context;
	private XHApp app;
	private ListInfo subject;

	/**
	 * Filled only by CartoonResponseHandler and recreated empty in every onCreateView, so a new
	 * view always starts over from the request.
	 */
	List<ChannelInfo> cartoons;
	/**
	 * Index into cartoons of the chapter on screen; anything at or past cartoons.size() shows
	 * nothing and disables saving.
	 */
	int currentPage;
	/**
	 * Page number to request; CartoonSaveThread raises it by one off the main thread after caching
	 * each batch.
	 */
	int pageCount;
	int cartoonId;
	Handler handler;

	private LinearLayout pictureLayout;

	/**
	 * currentPage is the chapter shown first and pageCount the chapter page loaded first (from 0);
	 * position is not used.
	 */
	public static CartoonContentFragment newInstance(Context context, XHApp app,
			ListInfo subject, int currentPage, int pageCount, int position) {
		return new CartoonContentFragment(context, app, subject, currentPage,
				pageCount, position);
	}

	/**
	 * subject must not be null, as its id is read at once; the same values go into the arguments
	 * so onCreate can restore a system-recreated instance.
	 */
	public CartoonContentFragment(Context context, XHApp app, ListInfo subject,
			int currentPage, int pageCount, int position) {
		this.context = context;
		this.app = app;
		this.subject = subject;
		this.currentPage = currentPage;
		this.pageCount = pageCount;
		this.cartoonId = subject.getId();
		Bundle args = new Bundle();
		args.putSerializable("subject", subject);
		args.putInt("currentPage", currentPage);
		args.putInt("pageCount", pageCount);
		setArguments(args);
	}

	/**
	 * Used by the system when recreating the fragment; fields stay unset until onCreate reads the
	 * arguments.
	 */
	public CartoonContentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system through the empty constructor.
		if (context == null) {
			context = getActivity().getApplicationContext();
			app = (XHApp) getActivity().getApplication();
			subject = (ListInfo) getArguments().getSerializable("subject");
			currentPage = getArguments().getInt("currentPage");
			pageCount = getArguments().getInt("pageCount");
			cartoonId = subject.getId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cartoon_content, null);
		cartoons = new ArrayList<ChannelInfo>();
		handler = new CartoonMessageHandler(this);
		((TextView) view.findViewById(R.id.tv_title_content)).setText(subject.getName());
		view.findViewById(R.id.btn_save_content).setOnClickListener(this);
		pictureLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		loadCartoons();
		return view;
	}

	private void loadCartoons() {
		RequestParams params = new RequestParams();
		params.put("token", "");
		params.put("tid", "" + cartoonId);
		// Both go as decimal strings: cartoonId 12 with pageCount 0 sends tid 12 and p 0.
		params.put("p", "" + pageCount);
		// HttpHelper.post moves this absolute URL onto the configured base host, keeping only its
		// path.
		HttpHelper.post("http://comics.example/mhcover.php", params,
				new CartoonResponseHandler(this));
	}

	/**
	 * Puts the chapter list beside the pictures once the first page is in, in place of any list
	 * the system restored; page is the page it loads on its first pull.
	 */
	final void showCovers(int page) {
		CoverListFragment coverList = CoverListFragment.newInstance(this, context,
				app, cartoons, currentPage, page, cartoonId);
		coverList.setListener(this);
		getFragmentManager().beginTransaction()
				.replace(R.id.cartoon_fragment, coverList).commit();
		showPictures();
	}

	private void showPictures() {
		pictureLayout.removeAllViews();
		if (currentPage < cartoons.size()) {
			for (String url : cartoons.get(currentPage).getCgraphs()) {
				SmartImageView imageView = new SmartImageView(context);
				imageView.setAdjustViewBounds(true);
				pictureLayout.addView(imageView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setImageUrl(url, R.drawable.default_image,
						R.drawable.default_image_loading);
			}
		}
	}

	@Override
	public void onItemSelected(int position) {
		currentPage = position;
		showPictures();
		((SlidingFragmentActivity) getActivity()).getSlidingMenu().showMenu();
	}

	@Override
	public void onLoadFinished() {
	}

	@Override
	public void onClick(View v) {
		if (currentPage < cartoons.size()) {
			new CartoonLoadThread(this).start();
		}
	}

	/**
	 * Throws FileNotFoundException when a picture of the chapter cannot be had.
	 */
	final List<Bitmap> loadBitmaps(ChannelInfo chapter) throws FileNotFoundException {
		// Pictures are fetched in list order; the first one that comes back null throws, so the
		// chapter is all or nothing.
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (String url : chapter.getCgraphs()) {
			Bitmap bitmap = new WebImage(url).getBitmap(context);
			if (bitmap == null) {
				throw new FileNotFoundException(url);
			}
			bitmaps.add(bitmap);
		}
		return bitmaps;
	}

	/**
	 * Stacks the pictures top to bottom (as wide as the widest, as high as all together) and saves
	 * the result as one picture under external storage.
	 */
	final Bitmap mergeBitmaps(List<Bitmap> bitmaps) throws FileNotFoundException {
		// Pictures of 600x800 and 720x1000 give a 720x1800 canvas, the narrower one left-aligned.
		// An empty list gives 0x0, which createBitmap rejects, so at least one picture is needed.
		int width = 0;
		int height = 0;
		for (Bitmap bitmap : bitmaps) {
			width = Math.max(width, bitmap.getWidth());
			height += bitmap.getHeight();
		}
		Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(merged);
		int top = 0;
		for (Bitmap bitmap : bitmaps) {
			canvas.drawBitmap(bitmap, 0, top, null);
			top += bitmap.getHeight();
		}
		// The file name is cartoonId, an underscore and the id of the chapter at currentPage when
		// this runs, so saving a chapter again overwrites its file.
		String path = Environment.getExternalStorageDirectory() + "/xhcartoon/";
		CommonUtil.createDirectory(path);
		FileOutputStream out = new FileOutputStream(new File(path, cartoonId + "_"
				+ cartoons.get(currentPage).getId() + ".jpg"));
		merged.compress(Bitmap.CompressFormat.JPEG, 90, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return merged;
	}

	/**
	 * Runs on a background thread, like CoverListFragment.saveCovers.
	 */
	final synchronized void saveCartoons(String key, List<ChannelInfo> items) {
		// Nothing is written for a null key or a null or empty list; synchronized, so overlapping
		// save threads write one at a time.
		if (key != null && items != null && items.size() != 0) {
			ObjectFileStore.saveObject(context,
					items.toArray(new ChannelInfo[items.size()]), key, Context.MODE_PRIVATE);
		}
	}
}
