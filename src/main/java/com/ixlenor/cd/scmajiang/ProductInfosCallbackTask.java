/*
 * Runnable that delivers product information to the script side by evaluating
 * androidNativeOnGetProductInfos with the response code, request id and product text.
 */
package com.ixlenor.cd.scmajiang;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class ProductInfosCallbackTask implements Runnable{
	final GooglePlayBillingMgr billingMgr;
	final String productInfos;
	final int responseCode;
        final String requestId;

	ProductInfosCallbackTask(GooglePlayBillingMgr bm, String pi, int rc, String id){
		super();
		this.billingMgr = bm;
		this.productInfos = pi;
		this.responseCode = rc;
                this.requestId = id;
	}
	public void run() {
                // Puts a backslash before every double quote so the product text stays one quoted
                // script string; for example {"p":"a"} turns into {\"p\":\"a\"}.
                String stringForJs = this.productInfos.replaceAll("\"", "\\\\\"");
		Cocos2dxJavascriptJavaBridge.evalString("androidNativeOnGetProductInfos(" + this.responseCode + ", \"" + this.requestId + "\", " + "\"" + stringForJs + "\");");
	}
}
