package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingFlowParams, its own builder. */
public class BillingFlowParams {
	SkuDetails skuDetails;
	SubscriptionUpdateParams subscriptionUpdateParams;

	/**
	 * Play Billing returns a separate Builder; this stub builds in place, as
	 * SubscriptionUpdateParams does.
	 */
	public static BillingFlowParams newBuilder() {
		return new BillingFlowParams();
	}

	public BillingFlowParams setSkuDetails(SkuDetails skuDetails) {
		this.skuDetails = skuDetails;
		return this;
	}

	public BillingFlowParams setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
		this.subscriptionUpdateParams = subscriptionUpdateParams;
		return this;
	}

	public BillingFlowParams build() {
		return this;
	}

	public @interface ProrationMode {
		int DEFERRED = 4;
	}

	public static class SubscriptionUpdateParams {
		String oldSkuPurchaseToken;
		int replaceSkusProrationMode;

		public static SubscriptionUpdateParams newBuilder() {
			return new SubscriptionUpdateParams();
		}

		public SubscriptionUpdateParams setOldSkuPurchaseToken(String purchaseToken) {
			oldSkuPurchaseToken = purchaseToken;
			return this;
		}

		public SubscriptionUpdateParams setReplaceSkusProrationMode(int prorationMode) {
			replaceSkusProrationMode = prorationMode;
			return this;
		}

		public SubscriptionUpdateParams build() {
			return this;
		}
	}
}
