/*
 * Runnable that hands a scheme string to JavaScript by evaluating androidNativeOnScheme with the
 * scheme as its quoted argument.
 */
package com.ixlenor.cd.scmajiang;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class SchemeCallbackTask implements Runnable {
	final SchemeMgr schemeMgr;
	final String scheme;

	SchemeCallbackTask(SchemeMgr sm, String s) {
		this.schemeMgr = sm;
		this.scheme = s;
	}

	public void run() {
		Cocos2dxJavascriptJavaBridge.evalString("androidNativeOnScheme(\"" + this.scheme + "\");");
	}
}
