/*
 * Robolectric tests that call AndroidAgent as the game would and check what comes back: scripts
 * that reached the JavaScript (Start.js()), views, started intents and logs. Each test first calls
 * Start.launch, which resets the managers and the store and offers vip_month and vip_year.
 */
package com.ixlenor.cd.scmajiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.PlayStore;

import java.io.File;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import org.cocos2dx.javascript.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidAgentTest {
	/**
	 * The pay result the billing tests expect once a launched purchase flow ends, with code -7.
	 */
	private static final String CANCELED = "androidNativeOnPayResult(-7, \"user canceled\", \"\");";

	private static long adsShown() {
		// Counts log lines under tag "Ads" that end in " shown", one per ad displayed.
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.endsWith(" shown")).count();
	}

	@Test
	public void launchScreenOverGameUntilUiInitialized() throws Exception {
		ViewGroup content = Start.launch(null).findViewById(android.R.id.content);
		// The first child of the content view holds the game; the splash was added to it last, so
		// it is the final child.
		ViewGroup game = (ViewGroup) content.getChildAt(0);
		ImageView launchScreen = (ImageView) game.getChildAt(game.getChildCount() - 1);
		assertEquals(R.drawable.splash, shadowOf(launchScreen.getDrawable()).getCreatedFromResId());
		AndroidAgent.setUiInitialized();
		// After setUiInitialized the splash has no parent, so it was removed.
		assertNull(launchScreen.getParent());
	}

	@Test
	public void deepLinkReachesJavaScriptOnceUiIsReady() throws Exception {
		MainActivity activity = Start.launch("scmajiang://room?id=42");
		// Before the UI is initialized, the launch link is held back.
		assertEquals(List.of(), Start.js());
		AndroidAgent.setUiInitialized();
		// The second call sends nothing, because the link was cleared after the first.
		AndroidAgent.setUiInitialized();
		// The intent without data is ignored; the second link is sent at once because the UI is
		// ready.
		for (Intent intent : List.of(new Intent(), new Intent(Intent.ACTION_VIEW, Uri.parse("scmajiang://room?id=7")))) {
			InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent);
		}
		assertEquals(List.of("androidNativeOnScheme(\"scmajiang://room?id=42\");", "androidNativeOnScheme(\"scmajiang://room?id=7\");"), Start.js());
	}

	@Test
	public void productInfosThenUnpaidPay() throws Exception {
		Start.launch(null);
		// Paying before any product query yields -3 "not skudetails info".
		AndroidAgent.payForProduct("vip_month", "");
		// The unknown id is left out of the product list; only vip_month appears, with 990000
		// micros and "$0.99".
		AndroidAgent.querySkuDetails("vip_month;not_in_catalogue");
		// Now that the product is known, a purchase flow starts and ends cancelled.
		AndroidAgent.payForProduct("vip_month", "");
		assertEquals(List.of("androidNativeOnPayResult(-3, \"not skudetails info\", \"\");",
				"androidNativeOnGetProductInfos(0, \"\", \"[{\\\"priceMicros\\\":\\\"990000\\\",\\\"productId\\\":\\\"vip_month\\\",\\\"priceText\\\":\\\"$0.99\\\"}]\");",
				CANCELED), Start.js());
	}

	@Test
	public void restoreWithNoneThenAcknowledgesPaidPurchase() throws Exception {
		Start.launch(null);
		// With no purchases, the first query yields the restored line with an empty productId and
		// purchaseTime "0", built below by replace.
		AndroidAgent.queryPurchase();
		// A paid purchase (purchaseState 1) that is not yet acknowledged.
		PlayStore.addPurchase("{\"productId\":\"vip_month\",\"purchaseToken\":\"token-1\",\"purchaseTime\":17,\"purchaseState\":1}");
		AndroidAgent.queryPurchase();
		AndroidAgent.queryPurchase();
		String restored = "androidNativeOnPayResult(0, \"\", \"{\\\"productId\\\":\\\"vip_month\\\",\\\"purchaseTime\\\":\\\"17\\\",\\\"tip\\\":\\\"0\\\"}\");";
		// The expected order: first the empty result. On the second query, the unacknowledged
		// purchase gives the restored line followed by 99999 "resume purchase". On the third
		// query, the restored line is followed by 0.
		assertEquals(List.of(restored.replace("vip_month", "").replace("17", "0"), restored,
				"androidNativeOnGetPurchaseResult(99999, \"resume purchase\");", restored, "androidNativeOnGetPurchaseResult(0, \"\");"), Start.js());
	}

	@Test
	public void replacingSubscriptionLaunchesFlowWithOldPurchaseToken() throws Exception {
		Start.launch(null);
		// An acknowledged vip_month subscription that holds token-old.
		PlayStore.addPurchase("{\"productId\":\"vip_month\",\"purchaseToken\":\"token-old\",\"purchaseState\":1,\"acknowledged\":true}");
		AndroidAgent.querySkuDetails("vip_month;vip_year");
		AndroidAgent.payForProduct("vip_year", "vip_month");
		// Index 0 is the product list from the query; index 1 is the cancelled flow.
		assertEquals(CANCELED, Start.js().get(1));
		// The billing log shows the vip_year flow carrying the old purchase's token.
		assertEquals("launchBillingFlow vip_year replacing token-old mode 4", ShadowLog.getLogsForTag("BillingClient").get(0).msg);
	}

	@Test
	public void bannerShownAtTopThenClosed() throws Exception {
		ViewGroup content = Start.launch(null).findViewById(android.R.id.content);
		// The banner is the last child of the content view, since Initialize added it with
		// addContentView.
		View banner = content.getChildAt(content.getChildCount() - 1);
		// Without this call, showAds would return before touching the banner.
		AndroidAgent.setUiInitialized();
		AndroidAgent.showAds(1, 1);
		assertEquals(List.of(View.VISIBLE, Gravity.TOP | Gravity.CENTER_HORIZONTAL),
				List.of(banner.getVisibility(), ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity));
		AndroidAgent.closeAd(1);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void interstitialShownWhenUiReadyAndLoadedElseLoadedAgain() throws Exception {
		Start.launch(null);
		// Ignored, because the UI is not initialized yet.
		AndroidAgent.showAds(11, 0);
		AndroidAgent.setUiInitialized();
		// Type 5 matches no ad and does nothing.
		AndroidAgent.showAds(5, 0);
		assertEquals(0, adsShown());
		// Expected counts per round: round one shows the ad (1) and then reloads it; round two
		// shows it (2). In round three the ad is not loaded, so showAds requests it instead and
		// the count stays at 2; round four shows that reload (3). These expectations imply that a
		// shown interstitial is no longer loaded.
		for (int shows : new int[] {1, 2, 2, 3}) {
			AndroidAgent.showAds(11, 0);
			assertEquals(shows, adsShown());
			if (shows == 1) {
				AndroidAgent.loadAdsAgain(11);
			}
		}
	}

	@Test
	public void shareTextThroughChooserAndImageToFacebookApp() throws Exception {
		MainActivity activity = Start.launch(null);
		// Platform 1, but Facebook is not installed, so a chooser opens; the send intent travels
		// inside it as EXTRA_INTENT.
		AndroidAgent.shareWithImageText(1, 0, "Mahjong", "Come and play", "", "");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(List.of(Intent.ACTION_CHOOSER, "Mahjong", Intent.ACTION_SEND, "text/plain", "Mahjong", "Come and play"),
				List.of(chooser.getAction(), chooser.getStringExtra(Intent.EXTRA_TITLE), send.getAction(), send.getType(),
						send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)));

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Once the Facebook package is installed, the image share goes straight to it without a
		// chooser.
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		AndroidAgent.shareWithImageText(1, 1, "Mahjong", "My hand", "/sdcard/hand.jpg", "");
		send = shadowOf(activity).getNextStartedActivity();
		assertEquals(List.of("com.facebook.katana", "image/*", Uri.fromFile(new File("/sdcard/hand.jpg"))),
				List.of(send.getPackage(), send.getType(), (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
	}

	@Test
	public void facebookKeyHashIsSha1OfFirstSignature() throws Exception {
		MainActivity activity = Start.launch(null);
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
		// Two signatures are installed; the key hash must come from the first only.
		info.signatures = new Signature[] {new Signature(new byte[] {1, 2}), new Signature(new byte[] {3})};
		shadowOf(activity.getPackageManager()).installPackage(info);
		AndroidAgent.getFacebookApplicationSignature();
		// java.util.Base64's basic encoder adds no line breaks, matching NO_WRAP.
		String keyHash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(new byte[] {1, 2}));
		assertEquals(List.of("androidNativeOnGetFacebookApplicationSignature(\"" + keyHash + "\");"), Start.js());
	}

	@Test
	public void cameraPictureSavedSquarePickedPhotoWholeCancelledPickAnswered() throws Exception {
		MainActivity activity = Start.launch(null);
		// Mode 1 crops the 40x30 picture from Start.answer to 30x30.
		AndroidAgent.openCamera(1);
		Start.answer(activity, Activity.RESULT_OK);
		// A gallery pick kept whole, then a cancelled pick that is answered with -1.
		for (int resultCode : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
			AndroidAgent.openPhoto(0);
			Start.answer(activity, resultCode);
		}
		String images = activity.getFilesDir() + "/images/";
		// The number after each saved path is the folder count: 1 after the camera shot, 2 after
		// the pick.
		assertEquals(List.of("androidNativeOnImageSaved(0, \"" + images + "1.jpg\",1, \"" + activity.getCacheDir() + "/camera_tmp.jpg\", \"\");",
				"androidNativeOnImageSaved(0, \"" + images + "2.jpg\",2, \"" + activity.getCacheDir() + "/photo_tmp.jpg\", \"content://media/external/images/media/7\");",
				"androidNativeOnImageSaved(-1, \"\",0, \"\", \"\");"), Start.js());
		Bitmap square = BitmapFactory.decodeFile(images + "1.jpg"), whole = BitmapFactory.decodeFile(images + "2.jpg");
		// The crop gives a 30x30 square, and the whole picture stays 40x30.
		assertEquals(List.of(30, 30, 40, 30), List.of(square.getWidth(), square.getHeight(), whole.getWidth(), whole.getHeight()));
	}
}
