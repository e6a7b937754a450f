/*
 * Full-screen viewer for one picture or GIF whose URLs come from the "pic" intent extra. The
 * "type" extra picks a JokeImageView for 2 or 4 and a GifView for 3. A loading dialog shows until
 * either of them calls back as loaded, shown or failed. The bottom-right ImageView starts an
 * ImageSaveThread. downloadPicture, saveToFile and sendBroadcastToGalleryApp fetch the first URL's
 * bytes, write them under the xhcartoon folder and notify the media scanner. A tap anywhere
 * outside that button closes the screen, worked out in onTouchDown.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.image.WebImage;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.gif.GifMode;
import com.rensavan.jokes.gif.GifView;
import com.rensavan.jokes.gif.GifViewListener;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.widget.ImageLoadListener;
import com.rensavan.jokes.widget.JokeImageView;
import com.rensavan.jokes.widget.MyRelativeLayout;
import com.rensavan.jokes.widget.TouchDownListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 大图显示的Activity，支持普通图片和gif
 */
public class ImageActivity extends Activity implements View.OnClickListener,
        GifViewListener, ImageLoadListener, TouchDownListener {

    private XHApp app;

    private ProgressDialog progressDialog;

    /**
     * Reused buffer for the button's x and y coordinates, filled on each ACTION_UP.
     */
    private int[] location = new int[2];

    Context context;

    private ImageView closeButton;

    /**
     * Top of the visible display frame, subtracted from the button's y in the hit test.
     */
    private int statusBarHeight;

    private float downX;

    private float downY;

    /**
     * True from ACTION_DOWN until the finger moves more than 10 px or the press lands on the
     * button.
     */
    private boolean tapped;

    /**
     * The same code picks the view in initViews and the file suffix in saveToFile.
     */
    private int imageType;

    Handler handler = new ImageToastHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        initWindowOffset();
        initViews();
    }

    /**
     * 初始化上下文和Activity位置偏移量
     */
    private void initWindowOffset() {
        app = (XHApp) getApplication();
        context = this;

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
    }

    /**
     * 初始化图片显示所需的View
     */
    @SuppressWarnings("unchecked")
    private void initViews() {
        // The dialog is shown before any view exists; for a type other than 2, 3 or 4 no callback
        // ever hides it, so only a cancel dismisses it.
        showProgress();
        MyRelativeLayout relativeLayout = (MyRelativeLayout) findViewById(R.id.image_root);
        relativeLayout.setOnTouchDownListener(this);
        imageType = getIntent().getIntExtra("type", 0);
        final List<String> pictures = (List<String>) getIntent()
                .getSerializableExtra("pic");
        if (imageType == 2 || imageType == 4) {
            JokeImageView imageView = new JokeImageView(context, app, pictures);
            imageView.setImgListener(this);
            relativeLayout.addView(imageView);
        } else if (imageType == 3) {
            GifView gifView = (GifView) findViewById(R.id.gif_image);
            gifView.setVisibility(View.VISIBLE);
            // Only the first URL is used for a GIF, so the list must not be empty.
            gifView.setGifImageUrl(pictures.get(0));
            gifView.setGifImageType(GifMode.COVER);
            gifView.setOnGifViewListener(this);
            gifView.setOnClickListener(this);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures the final pictures list, so the download uses the same URLs
                // that were displayed.
                startDownload(pictures);
            }

        });

        relativeLayout.addView(closeButton, params);
    }

    public void showProgress() {
        progressDialog = ProgressDialog.show(ImageActivity.this, null,
                getString(R.string.progress_loading));
        progressDialog.setCancelable(true);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private void startDownload(List<String> pictures) {
        ImageSaveThread thread = new ImageSaveThread(this, pictures);
        thread.start();
    }

    /**
     * Downloads only the first URL, using WebImage's getBytes with this activity's context.
     */
    final byte[] downloadPicture(List<String> pictures) {

        WebImage asyncImage = new WebImage(pictures
                .get(0));
        return asyncImage.getBytes(context);
    }

    final File saveToFile(byte[] bytes) throws FileNotFoundException {
        // Writing needs mounted external storage and non-null bytes; otherwise control falls
        // through to the exception.
        if (CommonUtil.isExternalStorageMounted() && bytes != null) {
            String imagePath = Environment.getExternalStorageDirectory()
                    + "/xhcartoon/";

            CommonUtil.createDirectory(imagePath);
            String suffix = "";
            // Types 2 and 4 get ".jpg" and type 3 gets ".gif"; any other type is saved with no
            // extension.
            if (imageType == 2 || imageType == 4)
                suffix = ".jpg";
            else if (imageType == 3)
                suffix = ".gif";

            // The file is named after the current time in milliseconds, so saves made in different
            // milliseconds do not overwrite each other.
            File file = new File(imagePath, System.currentTimeMillis() + suffix);
            FileOutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(bytes);
                outputStream.close();
                return file;
            } catch (IOException e1) {
                e1.printStackTrace();
                try {
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e2) {
                }
                // A failed write deletes the partial file and then reaches the throw below, so
                // callers get either a complete file or a FileNotFoundException.
                file.delete();
            }
        }
        throw new FileNotFoundException();
    }

    final void sendBroadcastToGalleryApp(File file) {
        // Asks the media scanner to index the new file so that gallery apps list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    @Override
    public void onGifShown() {
        hideProgress();
    }

    @Override
    public void onGifError() {
        hideProgress();
    }

    @Override
    public void onImageLoaded() {
        hideProgress();
    }

    /**
     * Treats a press as a tap when the finger stays within 10 px on both axes. For example, down
     * at (100,100) and move to (108,105) is still a tap, while a move to (115,100) is not. On
     * release, a tap closes the activity.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapped = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float deltaX = Math.abs(downX - moveX);
                float deltaY = Math.abs(downY - moveY);

                if (deltaX > 10 || deltaY > 10)
                    tapped = false;
                break;
            case MotionEvent.ACTION_UP:
                closeButton.getLocationOnScreen(location);
                closeButton.getLocationInWindow(location);

                // A press that started right of and below the button's top-left corner (its y
                // shifted up by statusBarHeight) is treated as a press on the button, so it does
                // not close the screen.
                if (downX > location[0] && downY > location[1] - statusBarHeight) {
                    tapped = false;
                }
                if (tapped) {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Finishes only for a view with id image_root; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.image_root:
                finish();
                break;
        }
    }
}
