/*
 * Lets the user take a photo with the camera (request 1) or pick an image (request 2). The chosen
 * content Uri is then resolved to a file path through MediaStore's DATA column. takePhoto keeps
 * the camera target in photoUri for onActivityResult. The path goes back as "photo_path" with
 * RESULT_OK; if no path is found, the activity finishes without a result.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.rensavan.jokes.R;

/**
 * Picks or takes a photo and returns its file path as "photo_path".
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// An empty MediaStore row gives the camera a Uri to write the picture into.
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new ContentValues());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, 1);
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns here without finishing, so this screen stays open.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request 2 uses the picked Uri; request 1, or request 2 with no data, uses photoUri.
		Uri uri = requestCode == 2 && data != null ? data.getData() : photoUri;
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = uri == null ? null : getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			// Checks that the column exists and that a row is there, since not every provider
			// returns DATA.
			if (cursor.getColumnIndex(proj[0]) >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
			}
			cursor.close();
		}
		// Without a path no result is set, so the caller sees RESULT_CANCELED.
		if (path != null) {
			Intent result = new Intent();
			result.putExtra("photo_path", path);
			setResult(RESULT_OK, result);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			pickPhoto();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
