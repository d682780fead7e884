/*
 * Holds the latest deep-link URI until the UI is initialized, then passes it to the game on the GL
 * thread; after that, each new link is sent at once. Only one link can wait: a second link
 * arriving before initialization replaces the first.
 */
package com.ixlenor.cd.scmajiang;

import android.content.Intent;

import org.cocos2dx.javascript.MainActivity;

public class SchemeMgr {
	private static SchemeMgr instance;
	private String mScheme = null;
	private boolean mIsUiInitialized = false;

	public static synchronized SchemeMgr getInstance() {
		if (instance == null) {
			instance = new SchemeMgr();
		}
		return instance;
	}

	public void handleIntent(Intent intent) {
		// An intent without data, such as a plain launch, leaves any waiting link untouched.
		if (intent.getData() == null) {
			return;
		}
		mScheme = intent.getData().toString();
		if (mIsUiInitialized) {
			sendScheme();
		}
	}

	public void setUiInitialized() {
		mIsUiInitialized = true;
		sendScheme();
	}

	private void sendScheme() {
		if (mScheme != null) {
			MainActivity.getInstance().runOnGLThread(new SchemeCallbackTask(this, mScheme));
			// Cleared after sending, so a repeated setUiInitialized sends nothing again.
			mScheme = null;
		}
	}
}
