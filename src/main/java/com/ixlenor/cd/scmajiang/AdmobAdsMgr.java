/*
 * Shows a banner, an interstitial and a rewarded video through the Google Mobile Ads SDK, each
 * picked by an integer type: 1 is the banner, 11 the interstitial and 21 the rewarded video, and
 * any other type is ignored. Initialize must run first, because every other method uses the ad
 * objects it builds. setUiInitialized then opens the gate that showAds checks and requests all
 * three ads. An ad that is not loaded when shown is requested again instead, so the caller has to
 * ask to show it once more.
 */
package com.ixlenor.cd.scmajiang;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.cocos2dx.javascript.MainActivity;

public class AdmobAdsMgr {
	private static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
	private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
	private static final String REWARDED_VIDEO_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
	/**
	 * Built lazily by getInstance; the fields below belong to this one shared object.
	 */
	private static AdmobAdsMgr instance;
	private AdView mAdView = null;
	private InterstitialAd mInterstitialAd = null;
	private RewardedVideoAd mRewardedVideoAd = null;
	/**
	 * False until setUiInitialized runs; while false, showAds only logs and returns.
	 */
	private boolean mIsUiInitialized = false;

	public static synchronized AdmobAdsMgr getInstance() {
		if (instance == null) {
			instance = new AdmobAdsMgr();
		}
		return instance;
	}

	public void Initialize(MainActivity activity) {
		MobileAds.initialize(activity);

		mAdView = new AdView(activity);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(BANNER_AD_UNIT_ID);
		// Starts hidden; only showAds(1, ...) makes it visible, and only closeAd(1) hides it
		// again.
		mAdView.setVisibility(View.GONE);
		// addContentView lays the banner over the existing content, bottom-centred until showAds
		// moves it.
		activity.addContentView(mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		// The rewarded video gets its unit id with each load request rather than here.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
	}

	public void setUiInitialized() {
		mIsUiInitialized = true;
		loadAdsAgain(1);
		loadAdsAgain(11);
		loadAdsAgain(21);
	}

	public void showAds(int type, int position) {
		if (!mIsUiInitialized) {
			Log.i("hgkscmj", "showAds " + type + " before ui initialized");
			return;
		}

		if (type == 1) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdView.getLayoutParams();
			// position 1 places the banner at the top and any other value at the bottom:
			// showAds(1, 1) gives TOP | CENTER_HORIZONTAL, showAds(1, 0) gives BOTTOM |
			// CENTER_HORIZONTAL.
			params.gravity = (position == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
			mAdView.setLayoutParams(params);
			mAdView.setVisibility(View.VISIBLE);
		} else if (type == 11) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				// Nothing is shown on this call; the ad only requests loading.
				loadAdsAgain(type);
			}
		} else if (type == 21) {
			if (mRewardedVideoAd.isLoaded()) {
				mRewardedVideoAd.show();
			} else {
				loadAdsAgain(type);
			}
		}
	}

	public void closeAd(int type) {
		if (type == 1) {
			mAdView.setVisibility(View.GONE);
		}
	}

	public void loadAdsAgain(int type) {
		// Each call builds a fresh request.
		AdRequest adRequest = new AdRequest.Builder().build();
		if (type == 1) {
			mAdView.loadAd(adRequest);
		} else if (type == 11) {
			mInterstitialAd.loadAd(adRequest);
		} else if (type == 21) {
			mRewardedVideoAd.loadAd(REWARDED_VIDEO_AD_UNIT_ID, adRequest);
		}
	}
}
