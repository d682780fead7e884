/*
 * Runnable that logs a pay result and passes it to the script side as a call to
 * androidNativeOnPayResult with the result code, order id and JSON.
 */
package com.ixlenor.cd.scmajiang;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class PayResultCallbackTask implements Runnable{
	final GooglePlayBillingMgr billingMgr;
	final String json;
	final String orderId;
	final int resultCode;

	PayResultCallbackTask(GooglePlayBillingMgr bm, String j, int resultCode, String id){
		super();
		this.billingMgr = bm;
		this.json = j;
		this.resultCode = resultCode;
		this.orderId = id;
	}
	public void run() {
		Log.i("hgkscmj","GooglePlayBillingMgr jniNativeOnPayResult, json: " + this.json);
		// Puts a backslash before each double quote so the JSON can sit inside a quoted script
		// string; for example {"id":1} becomes {\"id\":1}.
		String stringToJs = this.json.replaceAll("\"", "\\\\\"");

        Cocos2dxJavascriptJavaBridge.evalString("androidNativeOnPayResult(" + resultCode + ", \"" + this.orderId + "\", \"" + stringToJs + "\");");
	}
}
