/*
 * Runnable that hands a Facebook application signature back to the script side by evaluating a
 * call to androidNativeOnGetFacebookApplicationSignature, with the signature as its single quoted
 * string argument.
 */
package com.ixlenor.cd.scmajiang;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class FacebookSignatureCallbackTask implements Runnable{
	final FacebookMng facebookMng;
	final String signature;

	FacebookSignatureCallbackTask(FacebookMng fm, String s){
		super();
		this.facebookMng = fm;
		this.signature = s;
	}
	public void run() {
                String formatStr = "androidNativeOnGetFacebookApplicationSignature(\"" + this.signature + "\");";
                Log.i("hgkscmj", "evalString " + formatStr);
		Cocos2dxJavascriptJavaBridge.evalString(formatStr);
	}
}
