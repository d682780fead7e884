package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** Stand-in for AdMob's MobileAds (not served): it logs what it is asked. */
public class MobileAds {
	public static void initialize(Context context) {
		Log.i("Ads", "initialize");
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}
}
