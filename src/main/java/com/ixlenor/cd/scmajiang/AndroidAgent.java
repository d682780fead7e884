/*
 * Static entry points for the game. Each call wraps its arguments in a task and runs it on the
 * Android UI thread through the main activity, while the three billing calls go straight to
 * GooglePlayBillingMgr on the caller's thread. MainActivity.onCreate must have run first, since
 * every call here looks up the activity or a manager through a static getInstance.
 */
package com.ixlenor.cd.scmajiang;

import org.cocos2dx.javascript.MainActivity;

public class AndroidAgent {
	/**
	 * Throws NullPointerException if the activity has not been created yet, because getInstance
	 * then returns null.
	 */
	private static void runOnUiThread(Runnable task) {
		MainActivity.getInstance().runOnUiThread(task);
	}

	public static void setUiInitialized() {
		runOnUiThread(new SetUiInitializedTask());
	}

	public static void showAds(int adType, int position) {
		runOnUiThread(new ShowAdsTask(adType, position));
	}

	public static void closeAd(int adType) {
		runOnUiThread(new CloseAdTask(adType));
	}

	public static void loadAdsAgain(int adType) {
		runOnUiThread(new LoadAdsAgainTask(adType));
	}

	public static void firebaseLogEvent(String name, String value) {
		runOnUiThread(new LogEventTask(name, value));
	}

	public static void firebaseSetUserProperty(String name, String value) {
		runOnUiThread(new SetUserPropertyTask(name, value));
	}

	public static void shareWithImageText(int platform, int shareType, String title, String text, String imagePath, String videoPath) {
		runOnUiThread(new ShareTask(platform, shareType, title, text, imagePath, videoPath));
	}

	public static void openCamera(int mode) {
		runOnUiThread(new OpenCameraTask(mode));
	}

	public static void openPhoto(int mode) {
		runOnUiThread(new OpenPhotoTask(mode));
	}

	public static void getFacebookApplicationSignature() {
		runOnUiThread(new GetFacebookSignatureTask());
	}

	/**
	 * The tests pass several ids joined by ';', e.g. "vip_month;vip_year".
	 */
	public static void querySkuDetails(String productIds) {
		GooglePlayBillingMgr.getInstance().querySkuDetails(productIds);
	}

	/**
	 * oldProductId names the subscription being replaced; the tests pass "" for a plain purchase.
	 */
	public static void payForProduct(String productId, String oldProductId) {
		GooglePlayBillingMgr.getInstance().payForProduct(productId, oldProductId);
	}

	public static void queryPurchase() {
		GooglePlayBillingMgr.getInstance().queryPurchase();
	}
}
