/*
 * Computes the app's Facebook key hash and hands it back to the game on the GL thread through
 * FacebookSignatureCallbackTask. This happens once per call, with "" if the hash cannot be read.
 */
package com.ixlenor.cd.scmajiang;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

import org.cocos2dx.javascript.MainActivity;

public class FacebookMng {
	private static FacebookMng instance;

	public static synchronized FacebookMng getInstance() {
		if (instance == null) {
			instance = new FacebookMng();
		}
		return instance;
	}

	// Facebook 的 key hash: 第一个签名证书 SHA-1 的 Base64
	public void getApplicationSignatureAsync() {
		MainActivity activity = MainActivity.getInstance();
		// Stays "" when the package has no signatures or the lookup throws; that empty value is
		// still delivered below.
		String signature = "";
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				// Only the first certificate counts; with two signatures, the second is ignored.
				byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
				// NO_WRAP keeps the Base64 on one line without a trailing newline.
				signature = Base64.encodeToString(sha1, Base64.NO_WRAP);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so the callback below still runs.
			Log.i("hgkscmj", "getApplicationSignature failed, " + e);
		}
		activity.runOnGLThread(new FacebookSignatureCallbackTask(this, signature));
	}
}
