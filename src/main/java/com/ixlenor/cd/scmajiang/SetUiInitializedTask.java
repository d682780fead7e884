/*
 * Runnable that marks the UI as initialized in MainActivity, then in SchemeMgr, then in
 * AdmobAdsMgr, each through its singleton.
 */
package com.ixlenor.cd.scmajiang;

import org.cocos2dx.javascript.MainActivity;

final class SetUiInitializedTask implements Runnable
{
	public void run() {
		MainActivity.getInstance().setUiInitialized();
                SchemeMgr.getInstance().setUiInitialized();
                AdmobAdsMgr.getInstance().setUiInitialized();
	}
}
