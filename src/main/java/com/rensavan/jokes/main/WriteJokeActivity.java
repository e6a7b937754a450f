/*
 * Composes a joke from a title, text, an optional image, a location and an anonymous switch, and
 * submits it on a background thread. Camera and gallery results go through onActivityResult to
 * handleImageResult, which resolves a file path, shows a preview and sets imageType. submitJoke
 * first requires a logged-in app.user, then uses getJokeType to turn imageType and the trimmed
 * content into a type code, rejecting code 0, and starts a JokeSubmitThread with this activity,
 * the values read and a progress dialog.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.UserInfo;
import com.rensavan.jokes.util.BitmapUtils;
import com.rensavan.jokes.util.LocationHelper;

public class WriteJokeActivity extends Activity implements View.OnClickListener {
	private EditText contentEdit, titleEdit;
	ImageView anonymousToggle;
	private TextView locationView;
	LocationHelper locationHelper;
	private Context context;
	private XHApp app;
	private ImageView imagePreview;
	/**
	 * 0 with no image, 1 for a still image, 2 for a file ending in .gif or .GIF; set only by
	 * handleImageResult.
	 */
	private int imageType;
	/**
	 * Set by takePhoto to the camera output row, or by handleImageResult to the picked content;
	 * read to resolve imagePath.
	 */
	private Uri imageUri;
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_joke);
		initServices();
		initViews();
	}

	private void initServices() {
		app = (XHApp) getApplication();
		locationHelper = app.getLocationHelper();
		context = this;
	}

	private void initViews() {
		ImageView headerBack = (ImageView) findViewById(R.id.header_back_icon);
		headerBack.setImageResource(R.drawable.back);
		headerBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText(R.string.write_joke);
		ImageView submitBtn = (ImageView) findViewById(R.id.icon);
		submitBtn.setImageResource(R.drawable.icon_sum_new);
		submitBtn.setOnClickListener(this);

		locationView = (TextView) findViewById(R.id.tv_location);
		imagePreview = (ImageView) findViewById(R.id.joke_image);
		contentEdit = (EditText) findViewById(R.id.et_content);
		titleEdit = (EditText) findViewById(R.id.et_title);
		ImageView camera = (ImageView) findViewById(R.id.ib_camera);
		ImageView photo = (ImageView) findViewById(R.id.ib_photo);
		ImageView location = (ImageView) findViewById(R.id.ib_location);
		anonymousToggle = (ImageView) findViewById(R.id.ib_anonymous);
		camera.setOnClickListener(this);
		photo.setOnClickListener(this);
		location.setOnClickListener(this);
		anonymousToggle.setOnClickListener(this);
	}

	private void startLocation() {
		locationHelper.getLocationClient().requestLocation();
		locationHelper.getLocationClient().start();
		locationHelper.setTextView(locationView);
		locationView.setVisibility(View.VISIBLE);
	}

	private void toggleAnonymous() {
		// The selected state is the only place the anonymous choice is kept.
		if (anonymousToggle.isSelected()) {
			anonymousToggle.setSelected(false);
		} else {
			anonymousToggle.setSelected(true);
		}
	}

	private void submitJoke() {
		// If the user is not logged in, LoginActivity opens with code 17 and the result is stored
		// in app.user. The user must then tap submit again.
		if (app.user == null || !app.user.isLogin()) {
			XHApp.showToast(R.string.unlogin);
			Intent intent = new Intent(context, LoginActivity.class);
			startActivityForResult(intent, 17);
			return;
		}

		String uid = String.valueOf(app.user.getUid());
		String title = titleEdit.getText().toString().trim();
		// Trimmed, so text of only spaces counts as empty in getJokeType.
		String content = contentEdit.getText().toString().trim();

		int type = getJokeType(content);
		if (type == 0) {
			XHApp.showToast(R.string.joke_empty);
		} else {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(getString(R.string.submitting_joke));
			progressDialog.show();
			new JokeSubmitThread(this, uid, title, type, content, progressDialog).start();
		}
	}

	private int getJokeType(String content) {
		// The title plays no part. Example: a picked photo.jpg with text gives imageType 1 and
		// type 4; a GIF gives 3 whether or not there is text; no image and no text gives 0, which
		// submitJoke rejects with a toast.
		int type = 0;
		if (imageType == 2) {
			// gif
			type = 3;
		} else if (imageType == 1 && !TextUtils.isEmpty(content)) {
			// img txt
			type = 4;
		} else if (imageType == 0 && !TextUtils.isEmpty(content)) {
			// txt
			type = 1;
		} else if (imageType == 1 && TextUtils.isEmpty(content)) {
			// img
			type = 2;
		} else if (imageType == 0 && TextUtils.isEmpty(content)) {
			// nothing
			type = 0;
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_anonymous:
			toggleAnonymous();
			break;
		case R.id.ib_camera:
			takePhoto();
			break;
		case R.id.ib_location:
			startLocation();
			break;
		case R.id.ib_photo:
			pickImage();
			break;
		case R.id.header_back_icon:
			finish();
			break;
		case R.id.icon:
			submitJoke();
			break;
		}
	}

	private void takePhoto() {
		String state = Environment.getExternalStorageState();
		// The camera is offered only when external storage reports MEDIA_MOUNTED; otherwise a
		// toast says no storage card is present.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserts an empty MediaStore row for the camera to write into; the Uri is kept in
			// imageUri because handleImageResult reads the camera result from there rather than
			// from the returned Intent.
			imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	private void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request codes 1 and 2 both lead to handleImageResult, which tells them apart by code.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keeps only the low 16 bits, so a request code with higher bits set still matches 1, 2 or
		// 17.
		switch (requestCode & 0xFFFF) {
		case 1:// 拍照
		case 2: // 选择图片
			if (resultCode == RESULT_OK) {
				handleImageResult(requestCode, data);
			}
			break;
		case 17: // 用户登录
			if (resultCode == RESULT_OK) {
				app.user = (UserInfo) data.getExtras().get("data");
			} else {
				return;
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleImageResult(int requestCode, Intent intent) {
		// Only a gallery pick carries its Uri in the Intent; for the camera the Uri stored by
		// takePhoto is used.
		if (requestCode == 2) {
			if (intent == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			imageUri = intent.getData();
			if (imageUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// The content Uri is turned into a file path through the DATA column. If the query returns
		// null, no row or no DATA column, imagePath keeps its previous value.
		String[] proj = { MediaStore.Images.Media.DATA };
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(imageUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndex(proj[0]);
			if (column_index >= 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);
			}
			cursor.close();
		}

		Log.i("WriteJokeActivity", "imagePath = " + imagePath);
		if (imagePath != null) {
			imagePreview.setVisibility(View.VISIBLE);
			imagePreview.setImageBitmap(BitmapUtils.decodeFileScaled(imagePath));
			imageType = 1;
			// Only the exact endings .gif and .GIF mark a GIF; a file named photo.Gif stays at
			// imageType 1.
			if (imagePath.endsWith(".gif") || imagePath.endsWith(".GIF")) {
				imageType = 2;
			}
		} else {
			Toast.makeText(this, "选择文件不正确!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.b.a(getClass().getName());
		com.a.a.b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.b.b(getClass().getName());
		com.a.a.b.a(this);
	}
}
