/*
 * Runnable that passes a purchase result code and purchase JSON to the script side by evaluating
 * androidNativeOnGetPurchaseResult.
 */
package com.ixlenor.cd.scmajiang;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class PurchaseResultCallbackTask implements Runnable{
	final GooglePlayBillingMgr billingMgr;
	final String purchaseJson;
	final int resultCode;

	PurchaseResultCallbackTask(GooglePlayBillingMgr bm, int resultCode, String pj){
		super();
		this.billingMgr = bm;
		this.purchaseJson = pj;
		this.resultCode = resultCode;
	}
	public void run() {
		// The code goes in bare, followed by the JSON between double quotes as the second
		// argument.
		Cocos2dxJavascriptJavaBridge.evalString("androidNativeOnGetPurchaseResult(" + this.resultCode + ", " + "\"" + this.purchaseJson + "\");");
	}
}
