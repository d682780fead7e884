/*
 * The game's activity. onCreate publishes itself through getInstance, lays a splash image over the
 * game view, initializes the billing, Firebase, TalkingData and ads managers, and gives the launch
 * intent to SchemeMgr. Later deep links arrive through onNewIntent, and picture results are passed
 * on to ImageAgent; setUiInitialized removes the splash.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixlenor.cd.scmajiang.AdmobAdsMgr;
import com.ixlenor.cd.scmajiang.FirebaseMng;
import com.ixlenor.cd.scmajiang.GooglePlayBillingMgr;
import com.ixlenor.cd.scmajiang.ImageAgent;
import com.ixlenor.cd.scmajiang.R;
import com.ixlenor.cd.scmajiang.SchemeMgr;
import com.ixlenor.cd.scmajiang.TalkingDataMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {
	private static MainActivity instance;
	private ImageView mSplashView = null;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the managers start, since many of the classes driven from here look up the
		// activity through getInstance.
		instance = this;

		mSplashView = new ImageView(this);
		mSplashView.setImageResource(R.drawable.splash);
		mSplashView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Added last, so it draws over the game view until it is removed.
		mFrameLayout.addView(mSplashView);

		GooglePlayBillingMgr.getInstance().Initialize(this);
		FirebaseMng.getInstance().Initialize(this);
		TalkingDataMgr.getInstance().Initialize(this);
		AdmobAdsMgr.getInstance().Initialize(this);
		// A link in the launch intent waits in SchemeMgr until the UI is initialized.
		SchemeMgr.getInstance().handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent.
		setIntent(intent);
		SchemeMgr.getInstance().handleIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImageAgent.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void setUiInitialized() {
		mFrameLayout.removeView(mSplashView);
	}
}
