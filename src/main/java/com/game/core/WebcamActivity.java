/*
 * Handles one picture request per instance. startService packs the action, path, callback name and
 * format into the intent, and onCreate opens the camera for "TakePhoto" and the image picker
 * otherwise. onActivityResult saves the picture, calls the named Lua function and always finishes.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;

/** Takes or picks a picture, saves it at the path and answers Lua: 1 with the path, -1 cancelled, 0 failed. */
public class WebcamActivity extends Activity {
	public static void startService(Activity act, String action, String path, String func, String format) {
		act.startActivity(new Intent(act, WebcamActivity.class).putExtra("action", action).putExtra("path", path)
				.putExtra("func", func).putExtra("format", format));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		// Any other action, including a missing one, opens the gallery.
		if ("TakePhoto".equals(getIntent().getStringExtra("action"))) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		}
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String func = getIntent().getStringExtra("func");
		String path = getIntent().getStringExtra("path");
		// A cancel, or a result with no data, reports -1 with an empty string.
		if (resultCode != RESULT_OK || data == null) {
			GameHelper.callLuaFunction(func, -1, "");
		} else {
			try {
				// The camera hands back a thumbnail in "data", the gallery a content uri.
				Bitmap bitmap;
				if (data.getData() != null) {
					try (InputStream in = getContentResolver().openInputStream(data.getData())) {
						bitmap = BitmapFactory.decodeStream(in);
					}
				} else {
					bitmap = (Bitmap) data.getExtras().get("data");
				}
				// Only "png" gives PNG; any other format, null included, saves JPEG at quality 90,
				// a setting PNG ignores.
				boolean png = "png".equals(getIntent().getStringExtra("format"));
				try (FileOutputStream out = new FileOutputStream(path)) {
					bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
				}
				GameHelper.callLuaFunction(func, 1, path);
			} catch (Exception e) {
				// Any failure, such as an unreadable uri or an undecodable image leaving bitmap
				// null, reports 0 with the exception text in place of the path.
				GameHelper.callLuaFunction(func, 0, e.toString());
			}
		}
		finish();
	}
}
