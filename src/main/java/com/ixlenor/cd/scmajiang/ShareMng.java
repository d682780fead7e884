/*
 * Shares text, an image or a video through an ACTION_SEND intent that carries the title as
 * subject, plus the text. For platform 1 with the Facebook app installed, the intent goes straight
 * to that app; otherwise the system chooser opens, titled with the title.
 */
package com.ixlenor.cd.scmajiang;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

import org.cocos2dx.javascript.MainActivity;

public class ShareMng {
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private static ShareMng instance;

	public static synchronized ShareMng getInstance() {
		if (instance == null) {
			instance = new ShareMng();
		}
		return instance;
	}

	// shareType 0 文字, 1 图片, 2 视频
	public void shareWithImageText(int platform, int shareType, String title, String text, String imagePath, String videoPath) {
		MainActivity activity = MainActivity.getInstance();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Any shareType other than 1 or 2 shares plain text and ignores both paths.
		if (shareType == 1) {
			intent.setType("image/*");
			// The path is wrapped as a file: URI.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else if (shareType == 2) {
			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
		} else {
			intent.setType("text/plain");
		}

		// Platform 1 without the Facebook app, and every other platform, fall back to the chooser.
		if (platform == 1 && isInstalled(FACEBOOK_PACKAGE)) {
			intent.setPackage(FACEBOOK_PACKAGE);
			activity.startActivity(intent);
		} else {
			activity.startActivity(Intent.createChooser(intent, title));
		}
	}

	private boolean isInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is read as false.
			MainActivity.getInstance().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
