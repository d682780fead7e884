package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing's Purchase, made from the store's JSON of it. */
public class Purchase {
	private final JSONObject json;
	/**
	 * Mutable here so acknowledgePurchase can set it; Play Billing's Purchase is read-only.
	 */
	boolean acknowledged;

	Purchase(String jsonPurchaseInfo) throws JSONException {
		json = new JSONObject(jsonPurchaseInfo);
		acknowledged = json.optBoolean("acknowledged");
	}

	public int getPurchaseState() {
		return json.optInt("purchaseState");
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public List<String> getSkus() {
		return List.of(json.optString("productId"));
	}

	public long getPurchaseTime() {
		return json.optLong("purchaseTime");
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}
}
