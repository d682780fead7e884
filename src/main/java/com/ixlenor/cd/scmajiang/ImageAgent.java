/*
 * Lets the player take a camera picture or pick one from the gallery, then saves it as the next
 * numbered JPEG in the app's images folder and reports the result to the game on the GL thread.
 * openCamera or openPhoto records the mode and starts the request. MainActivity forwards every
 * activity result to onActivityResult, which reads mMode and mTmpFile, so a second request made
 * before the first returns overwrites them. The result codes are 0 for saved, -1 for cancelled and
 * -2 for a read or write failure.
 */
package com.ixlenor.cd.scmajiang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.javascript.MainActivity;

public class ImageAgent {
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_PHOTO = 1002;
	private static ImageAgent instance;
	private int mMode = 0; // 0 整张图片, 1 居中裁剪成正方形
	/**
	 * The camera writes here; a gallery pick points this at its own copy before decoding.
	 */
	private File mTmpFile = null;

	public static synchronized ImageAgent getInstance() {
		if (instance == null) {
			instance = new ImageAgent();
		}
		return instance;
	}

	public void openCamera(int mode) {
		MainActivity activity = MainActivity.getInstance();
		mMode = mode;
		// Fixed name, so each camera shot overwrites the previous one.
		mTmpFile = new File(activity.getCacheDir(), "camera_tmp.jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void openPhoto(int mode) {
		mMode = mode;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		MainActivity.getInstance().startActivityForResult(intent, REQUEST_PHOTO);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other requests are left alone, because the activity forwards all of them
		// here.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PHOTO) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			// -1 means cancelled; path, count, temp path and URI are left empty.
			imageSaved(-1, "", 0, "", "");
			return;
		}

		MainActivity activity = MainActivity.getInstance();
		String uri = "";
		try {
			if (requestCode == REQUEST_PHOTO) {
				uri = data.getData().toString();
				mTmpFile = new File(activity.getCacheDir(), "photo_tmp.jpg");
				// Copies the picked content into the cache, so both sources are decoded from a
				// file.
				try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
					 OutputStream out = new FileOutputStream(mTmpFile)) {
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks until read reports the end.
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				}
			}

			Bitmap bitmap = BitmapFactory.decodeFile(mTmpFile.getAbsolutePath());
			// decodeFile returns null for data it cannot decode; throwing here makes that case
			// report as -2.
			if (bitmap == null) {
				throw new IOException("can't read " + mTmpFile);
			}
			if (mMode == 1) {
				// Centre-crops to a square of the shorter side: a 40x30 picture gives size 30, x
				// offset (40 - 30) / 2 = 5 and y offset 0, so the result is 30x30.
				int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
				bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
			}

			File dir = new File(activity.getFilesDir(), "images");
			dir.mkdirs();
			// Takes the lowest unused number: with 1.jpg and 2.jpg present the file is 3.jpg, and
			// with only 2.jpg present it is 1.jpg.
			int number = 1;
			while (new File(dir, number + ".jpg").exists()) {
				number++;
			}
			File saved = new File(dir, number + ".jpg");
			try (OutputStream out = new FileOutputStream(saved)) {
				// compress returns false when it cannot write; that case also becomes -2.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
					throw new IOException("can't save " + saved);
				}
			}
			// num counts every entry now in the folder, the new file included, e.g. 2 after the
			// second save; uri is the gallery URI, or "" for a camera shot.
			imageSaved(0, saved.getAbsolutePath(), dir.list().length, mTmpFile.getAbsolutePath(), uri);
		} catch (IOException e) {
			Log.i("hgkscmj", "save image failed, " + e);
			imageSaved(-2, "", 0, "", "");
		}
	}

	private void imageSaved(int code, String path, int num, String tmpPath, String uri) {
		MainActivity.getInstance().runOnGLThread(new ImageSavedCallbackTask(this, code, path, num, tmpPath, uri));
	}
}
