package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos2d-x JavaScript bridge: the JavaScript isn't here; a script is logged. */
public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String script) {
		Log.i("evalString", script);
	}
}
