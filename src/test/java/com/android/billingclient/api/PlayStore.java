package com.android.billingclient.api;

import org.json.JSONException;

/** Test code alone: empties the billing stand-in's store, puts a paid purchase in. */
public class PlayStore {
	public static void reset() {
		BillingClient.catalogue.clear();
		BillingClient.purchases.clear();
	}

	public static void addPurchase(String json) throws JSONException {
		BillingClient.purchases.add(new Purchase(json));
	}
}
