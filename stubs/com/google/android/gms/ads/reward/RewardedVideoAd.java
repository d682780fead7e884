package com.google.android.gms.ads.reward;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for AdMob's rewarded video: a load marks it loaded, a show logs it under "Ads" and uses it up. */
public class RewardedVideoAd {
	private String adUnitId;

	public void loadAd(String adUnitId, AdRequest adRequest) {
		this.adUnitId = adUnitId;
	}

	public boolean isLoaded() {
		return adUnitId != null;
	}

	public void show() {
		Log.i("Ads", "rewarded video " + adUnitId + " shown");
		adUnitId = null;
	}
}
