package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's client (whose service is the Play Store's), its own builder. Its store: a
 * catalogue, and purchases that only test code puts in. Unpaid: a billing flow ends user canceled.
 */
public class BillingClient {
	static final List<SkuDetails> catalogue = new ArrayList<>();
	static final List<Purchase> purchases = new ArrayList<>();
	private PurchasesUpdatedListener purchasesUpdatedListener;

	public @interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
	}

	public @interface SkuType {
		String SUBS = "subs";
	}

	public @interface FeatureType {
		String SUBSCRIPTIONS = "subscriptions";
	}

	public static void addProduct(SkuDetails skuDetails) {
		catalogue.add(skuDetails);
	}

	public static BillingClient newBuilder(Context context) {
		return new BillingClient();
	}

	public BillingClient setListener(PurchasesUpdatedListener listener) {
		purchasesUpdatedListener = listener;
		return this;
	}

	public BillingClient enablePendingPurchases() {
		return this;
	}

	public BillingClient build() {
		return this;
	}

	private static BillingResult ok() {
		return new BillingResult(BillingResponseCode.OK, "");
	}

	public void startConnection(BillingClientStateListener listener) {
		// Answers synchronously; Play Billing connects asynchronously.
		listener.onBillingSetupFinished(ok());
	}

	/**
	 * Ignores the feature and always answers OK.
	 */
	public BillingResult isFeatureSupported(String feature) {
		return ok();
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
		List<SkuDetails> found = new ArrayList<>();
		for (SkuDetails skuDetails : catalogue) {
			if (params.skusList.contains(skuDetails.getSku()) && skuDetails.getType().equals(params.skuType)) {
				found.add(skuDetails);
			}
		}
		listener.onSkuDetailsResponse(ok(), found);
	}

	public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
		// Ignores skuType and returns every stored purchase.
		listener.onQueryPurchasesResponse(ok(), new ArrayList<>(purchases));
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
				purchase.acknowledged = true;
			}
		}
		// Answers OK even when no purchase has the token.
		listener.onAcknowledgePurchaseResponse(ok());
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		BillingFlowParams.SubscriptionUpdateParams update = params.subscriptionUpdateParams;
		Log.i("BillingClient", "launchBillingFlow " + params.skuDetails.getSku()
				+ (update == null ? "" : " replacing " + update.oldSkuPurchaseToken + " mode " + update.replaceSkusProrationMode));
		// Unlike Play Billing, no purchase screen appears; the listener always gets USER_CANCELED.
		new Handler(Looper.getMainLooper()).post(() -> purchasesUpdatedListener.onPurchasesUpdated(
				new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null));
		return ok();
	}
}
