/*
 * Wraps Google Play Billing for subscription products and reports each outcome to the game by
 * posting callback tasks onto the GL thread through MainActivity. Initialize must run first: it
 * builds the BillingClient and starts the connection, and only a successful setup sets
 * mIsInitialized, which querySkuDetails, payForProduct and queryPurchase check before doing
 * anything. querySkuDetails fills the mSkuDetailsList cache, and payForProduct can only buy a
 * product found in that cache. Both purchase queries share one listener, and the
 * mQueryPurchasesFlag set just before each query picks which handler reads the answer.
 * Unacknowledged purchases are acknowledged, and the acknowledge listener reports the product and
 * time stored in shared fields just before that call.
 */
package com.ixlenor.cd.scmajiang;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.MainActivity;
import org.json.JSONObject;

public class GooglePlayBillingMgr {
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static GooglePlayBillingMgr instance;

	private MainActivity mActivity = null;
	private PurchasesUpdateListener mMyGooglePlayPurchasesUpdatedListener = new PurchasesUpdateListener();
	private BillingStateListener mMyGooglePlayBillingClientStateListener = new BillingStateListener();
	private SkuDetailsListener mMyGooglePlaySkuDetailsResponseListener = new SkuDetailsListener();
	private AcknowledgePurchaseListener mMyGooglePlayAcknowledgePurchaseResponseListener = new AcknowledgePurchaseListener();
	private QueryPurchasesListener mMyGooglePlayPurchasesResponseListener = new QueryPurchasesListener();
	private BillingClient mBillingClient = null;
	private boolean mIsInitialized = false;
	/**
	 * Becomes the "tip" value in the acknowledge result: true gives "0", false gives "1".
	 * Purchases restored by queryPurchase set it true; purchases from a launched flow or a pending
	 * old subscription set it false.
	 */
	private boolean mIsResumeNoTip = true;
	/**
	 * Product and time of the purchase most recently sent to acknowledgePurchase. The acknowledge
	 * listener reads these fields rather than its response, so they hold one purchase at a time
	 * and the listener reports whatever was stored last.
	 */
	private String mCurProductId = "";
	private long mCurPurchaseTime = 0;
	/**
	 * Set before each queryPurchasesAsync so QueryPurchasesListener knows which handler to call.
	 * It is reset to FLAG_NONE after every response.
	 */
	private int mQueryPurchasesFlag = 0;
	public static final int FLAG_NONE = 0;
	public static final int FLAG_QUERY = 1;
	public static final int FLAG_PAY_QUERY_OLD = 2;
	/**
	 * Set by payForProduct from the cache. realPayForProduct reads them later, possibly after an
	 * asynchronous query, so they must stay untouched between the two calls.
	 */
	private SkuDetails mCurPaySkuDetails = null;
	private SkuDetails mOldSkuDetails = null;
	private Purchase mOldPurhcase = null;
	/**
	 * Null until the first successful product query, which replaces the whole list. It therefore
	 * holds only the products of the latest query.
	 */
	private List<SkuDetails> mSkuDetailsList = null;
	
    /**
     * Synchronized so two threads calling for the first time still end up with a single instance.
     * If construction throws, the stack trace is printed and the current value, possibly null, is
     * returned.
     */
    public static synchronized GooglePlayBillingMgr getInstance()
    {
    	try{
            if (instance == null)
            {
                instance = new GooglePlayBillingMgr();
            }
    	} catch (Exception e){
    		e.printStackTrace();
    	}
        return instance;
    }
    
	/**
	 * The activity kept here is the one later passed to launchBillingFlow. The Play Services check
	 * below uses MainActivity.getInstance() instead of this argument.
	 */
	public void Initialize(MainActivity activity) {
		mActivity = activity;

		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		// When Play Services are not ready, the user is asked to make them available. The result
		// of the second check is discarded, so the billing client is built either way.
		if (googleApiAvailability.isGooglePlayServicesAvailable(MainActivity.getInstance().getApplicationContext()) != ConnectionResult.SUCCESS){
			googleApiAvailability.makeGooglePlayServicesAvailable(MainActivity.getInstance());
			googleApiAvailability.isGooglePlayServicesAvailable(MainActivity.getInstance().getApplicationContext());
		}

		// 初始化支付服务
		mBillingClient = BillingClient.newBuilder(mActivity)
				.setListener(mMyGooglePlayPurchasesUpdatedListener).enablePendingPurchases().build();
		// Setup completes asynchronously in BillingStateListener. Until it reports OK, every
		// public request method returns early.
		mBillingClient.startConnection(mMyGooglePlayBillingClientStateListener);
	}

	/**
	 * Receives the result of every billing flow started by realPayForProduct and passes it on
	 * unchanged.
	 */
	private class PurchasesUpdateListener implements PurchasesUpdatedListener {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
			Log.i("hgkscmj", "onPurchasesUpdated");
			handlePurchaseResult(billingResult, list);
		}
	}
	
	private class BillingStateListener implements BillingClientStateListener {

		@Override
		public void onBillingServiceDisconnected() {
			Log.i("hgkscmj", "billing clinet disconnnected");
			// Only Initialize starts a connection, so after a disconnect every request keeps
			// failing its initialization check until Initialize runs again.
			mIsInitialized = false;
		}

		@Override
		public void onBillingSetupFinished(BillingResult billingResult) {
			if (billingResult.getResponseCode() == BillingResponseCode.OK) {
				Log.i("hgkscmj", "billing clinet setup finish");
				mIsInitialized = true;
			} else {
				Log.i("hgkscmj", "billing clinet setup failed, " + billingResult.getDebugMessage());
			}
		}
		
	}
	
	private class SkuDetailsListener implements SkuDetailsResponseListener {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {        
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {        
            	Log.i("hgkscmj", "SkuDetailsResponse OK");
            	// A fresh list is built on each OK response, so products from earlier queries drop
            	// out of the cache.
            	mSkuDetailsList = new ArrayList<SkuDetails>();
            	// Builds the JSON array by hand, adding a comma only between elements. For two
            	// products the result is "[{...},{...}]"; an empty list gives "[]".
            	String skuInfo = "[";
				for (int i = 0; i < skuDetailsList.size(); i++) {
					mSkuDetailsList.add(skuDetailsList.get(i));
					Map<String,String> skuMap = new HashMap<>();
					skuMap.put("productId", skuDetailsList.get(i).getSku());
					skuMap.put("priceText", skuDetailsList.get(i).getPrice());
					// The price in millionths of the currency unit. For example, a 1.99 price
					// becomes "1990000".
					skuMap.put("priceMicros", String.valueOf(skuDetailsList.get(i).getPriceAmountMicros()));
					
					skuInfo += new JSONObject(skuMap).toString();
					if (i != skuDetailsList.size() - 1) {
						skuInfo += ",";
					}
				}
				skuInfo += "]";
				Log.i("hgkscmj", "skuInfo json: " + skuInfo);
            	jniNativeOnGetProductInfos(com.android.billingclient.api.BillingClient.BillingResponseCode.OK, "", skuInfo);
            } else {
            	Log.i("hgkscmj", "SkuDetailsResponse failed, " + billingResult.getDebugMessage());
            }
        }
    }
	
	/**
	 * Handles results of launched billing flows. On OK, each purchase with state 1 that is not yet
	 * acknowledged is acknowledged, and its result is reported later by the acknowledge listener.
	 * Already acknowledged purchases produce no callback here. OK with a null list reports 11111,
	 * user cancel reports -7, and any other code reports -8 with the debug message.
	 */
	public void handlePurchaseResult(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() == BillingResponseCode.OK) {
			Log.i("hgkscmj", "handlePurchaseResult OK");
			 
			if (purchases != null) {
				Log.i("hgkscmj", "handlePurchaseResult purchase size " + purchases.size());
				for (Purchase purchase : purchases) {
					if (purchase.getPurchaseState() == 1) {
						//已完成购买操作
						//请求购买确认

						Log.i("hgkscmj", "handlePurchaseResult purchase found");
						  
						if (!purchase.isAcknowledged()) {
							//是否已经购买确认
							 mIsResumeNoTip = false;
							 // Only the first SKU of the purchase is reported.
							 mCurProductId = purchase.getSkus().get(0);
							 mCurPurchaseTime = purchase.getPurchaseTime();
							AcknowledgePurchaseParams ackPurchase = AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(purchase.getPurchaseToken())
       								.build();
							mBillingClient.acknowledgePurchase(ackPurchase, mMyGooglePlayAcknowledgePurchaseResponseListener);
						}
					}
				}
			} else {
				Log.i("hgkscmj", "handlePurchaseResult OK but purchases is null");
				jniNativeOnPayResult(11111, "", "");
			}
		} else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
			Log.i("hgkscmj", "handlePurchaseResult canceled");
			jniNativeOnPayResult(-7, "user canceled", "");
		} else {
			Log.i("hgkscmj", "handlePurchaseResult failed, " + billingResult.getDebugMessage());
			jniNativeOnPayResult(-8, "failed " + billingResult.getDebugMessage(), "");
		}
	}
	
	/**
	 * Handles the answer to queryPurchase. Purchases already acknowledged are reported at once
	 * with tip "0". Unacknowledged ones are acknowledged and reported later by the listener. After
	 * the loop, one purchase-result callback signals 99999 if any acknowledge was started,
	 * otherwise OK. A non-OK response sends nothing to the game.
	 */
	public void handleQueryPurchaseResult(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode()  == BillingResponseCode.OK) {
			Log.i("hgkscmj", "handleQueryPurchaseResult OK");
			 
			if (purchases != null && purchases.size() != 0) {
				Log.i("hgkscmj", "handleQueryPurchaseResult purchase size " + purchases.size());
				boolean bResume = false;
				for (Purchase purchase : purchases) {
					if (purchase.getPurchaseState() == 1) {
						//该物品已完成购买操作
						//请求购买确认
						Log.i("hgkscmj", "handleQueryPurchaseResult purchase found");
						  
						if (!purchase.isAcknowledged()) {
							//是否已经请求购买确认
							 mIsResumeNoTip = true;
							 mCurProductId = purchase.getSkus().get(0);
							 mCurPurchaseTime = purchase.getPurchaseTime();
							AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(purchase.getPurchaseToken())
       								.build();
							mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, mMyGooglePlayAcknowledgePurchaseResponseListener);
							bResume = true;
						} else {
							Map<String, String> payMap = new HashMap<>();
							payMap.put("productId", purchase.getSkus().get(0));
							payMap.put("purchaseTime", String.valueOf(purchase.getPurchaseTime()));
							payMap.put("tip", "0");
		
							String payJson = new JSONObject(payMap).toString();
							jniNativeOnPayResult(com.android.billingclient.api.BillingClient.BillingResponseCode.OK, "", payJson);
						}
					}
				}
				
				if (bResume) {
					jniNativeOnGetPurchaseResult(99999, "resume purchase");
				} else {
					jniNativeOnGetPurchaseResult(com.android.billingclient.api.BillingClient.BillingResponseCode.OK, "");
				}
				
				// More than one owned subscription is logged to analytics, but every purchase in
				// the list has already been processed above.
				if (purchases.size() > 1) {
					Log.i("hgkscmj", "query error purchases size " + purchases.size());
					AndroidAgent.firebaseLogEvent("query_error", "query_error_size=" + purchases.size());
				}
			} else {
				// With no purchases, the game still gets an OK pay result: empty productId,
				// purchaseTime "0", tip "0".
				Map<String, String> payMap = new HashMap<>();
				payMap.put("productId", "");
				payMap.put("purchaseTime", "0");
				payMap.put("tip", "0");

				String payJson = new JSONObject(payMap).toString();
				jniNativeOnPayResult(com.android.billingclient.api.BillingClient.BillingResponseCode.OK, "", payJson);
			}
		}
	}
	
	/**
	 * Builds the success JSON from the shared mCurProductId, mCurPurchaseTime and mIsResumeNoTip
	 * fields rather than from the response. Any acknowledge failure reports -9.
	 */
	private class AcknowledgePurchaseListener implements AcknowledgePurchaseResponseListener {
    	@Override
    	public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    		if (billingResult.getResponseCode() == BillingResponseCode.OK) {
    			//请求确认已完成
    			Log.i("hgkscmj", "AcknowledgePurchaseResponse OK");

    			Map<String, String> payMap = new HashMap<>();
    			payMap.put("productId", mCurProductId);
    			payMap.put("purchaseTime", String.valueOf(mCurPurchaseTime));
    			payMap.put("tip", mIsResumeNoTip ? "0" : "1");

    			String payJson = new JSONObject(payMap).toString();
             
    			jniNativeOnPayResult(com.android.billingclient.api.BillingClient.BillingResponseCode.OK, "", payJson);
    		} else {
    			//失败
    			Log.i("hgkscmj", "AcknowledgePurchaseResponse failed, " + billingResult.getDebugMessage());
    			jniNativeOnPayResult(-9, "acknowledge failed", "");
    		}
    	}
    }
	
	private class QueryPurchasesListener implements PurchasesResponseListener {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {           
        	// The flag chooses the handler: FLAG_QUERY comes from queryPurchase and
        	// FLAG_PAY_QUERY_OLD from payForProduct. Any other value is only logged.
        	if (mQueryPurchasesFlag == FLAG_QUERY) {
        		handleQueryPurchaseResult(billingResult, purchases);
        	} else if (mQueryPurchasesFlag == FLAG_PAY_QUERY_OLD) {
        		handlePayForProductQueryOldPurchaseResult(billingResult, purchases);
        	} else {
        		Log.i("hgkscmj", "unknown query flag " + mQueryPurchasesFlag);
        	}
        	
        	// Cleared after each response, so an answer that arrives without a new flag set hits
        	// the unknown branch.
        	mQueryPurchasesFlag = FLAG_NONE;
        }
    }
	
	/**
	 * Each of these three methods wraps its arguments in a task and runs it on the GL thread
	 * through MainActivity, instead of calling the game from the billing callback's thread.
	 */
	public void jniNativeOnGetProductInfos(int httpCode, String param, String json) {
		Log.i("hgkscmj", "GooglePlayBillingMgr jniNativeOnGetProductInfos");
        MainActivity.getInstance().runOnGLThread(new ProductInfosCallbackTask(this, json, httpCode, param));
    }
	
	public void jniNativeOnGetPurchaseResult(int httpCode, String param) {
		Log.i("hgkscmj", "GooglePlayBillingMgr jniNativeOnGetPurchaseResult");
        MainActivity.getInstance().runOnGLThread(new PurchaseResultCallbackTask(this, httpCode, param));
    }
	
	public void jniNativeOnPayResult(int httpCode, String param, String json) {
		Log.i("hgkscmj", "GooglePlayBillingMgr jniNativeOnPayResult");
        MainActivity.getInstance().runOnGLThread(new PayResultCallbackTask(this, json, httpCode, param));
    }

	/**
	 * Takes product ids separated by ";", so "a;b" queries [a, b] as subscriptions. An empty
	 * string splits into one empty id. Every early return is silent: no callback reaches the game.
	 */
	public void querySkuDetails(String productIds) {
		if (mBillingClient == null) {
			Log.i("hgkscmj", "querySkuDetails billing clinet is null");
			return;
		}

		if (!mIsInitialized) {
			Log.i("hgkscmj", "querySkuDetails billing clinet not initialized");
			return;
		}
		
		if (productIds == null) {
			Log.i("hgkscmj", "querySkuDetails productIds is null");
			return;
		}
		
		String[] itemids = productIds.split(";");
		List<String> skuList = new ArrayList<> ();
		for (int i = 0; i < itemids.length; i++)
			skuList.add(itemids[i]);
		
    	SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
    	params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(), mMyGooglePlaySkuDetailsResponseListener);
    }

	/**
	 * Reports -1 when the client is missing, -2 when not initialized, -3 when the product is not
	 * cached, and -4 when subscriptions are unsupported. With a known old product, the purchase
	 * continues asynchronously through the old-purchase query; otherwise it starts right away.
	 */
	public void payForProduct(String productId, String oldProductId) {
		if (mBillingClient == null) {
			Log.i("hgkscmj", "payForProduct billing clinet is null");
			jniNativeOnPayResult(-1, "billing client is null", "");
			return;
		}

		if (!mIsInitialized) {
			Log.i("hgkscmj", "payForProduct billing clinet not initialized");
			jniNativeOnPayResult(-2, "billing client not initialized", "");
			return;
		}

		// 检索出要购买的对象
		mCurPaySkuDetails = null;
		mOldSkuDetails = null;
		mOldPurhcase = null;
		
		if (mSkuDetailsList != null) {
			// The loop does not stop at a match, so with duplicate ids the last entry wins. A null
			// oldProductId matches nothing, and the purchase then runs as a new subscription.
			for (int i = 0; i < mSkuDetailsList.size(); i++) {
				if (mSkuDetailsList.get(i).getSku().equals(productId)) {
					mCurPaySkuDetails = mSkuDetailsList.get(i);
				}
				
				if (mSkuDetailsList.get(i).getSku().equals(oldProductId)) {
					mOldSkuDetails = mSkuDetailsList.get(i);
					Log.i("hgkscmj", "find old sku " + oldProductId);
				}
			}
		}

		if (mCurPaySkuDetails == null) {
			Log.i("hgkscmj", "payForProduct can't find product id " + productId);
			jniNativeOnPayResult(-3, "not skudetails info", "");
			return;
		}

		if (mCurPaySkuDetails.getType().equals(BillingClient.SkuType.SUBS)) {
			BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
			if (billingResult.getResponseCode() != BillingResponseCode.OK) {
				Log.i("hgkscmj", "payForProduct not support subscriptions");
				jniNativeOnPayResult(-4, "not support device", "");
				return;
			}
		}
		
		// 订阅版本替换现在的订阅版本
		if (mOldSkuDetails != null) {
			// The old purchase's token is needed to replace it, so owned subscriptions are queried
			// first, and the handler then continues to realPayForProduct.
			mQueryPurchasesFlag = FLAG_PAY_QUERY_OLD;
			mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, mMyGooglePlayPurchasesResponseListener);
		} else {
			realPayForProduct();
		}
	}
	
	/**
	 * Restores owned subscriptions. Results go to handleQueryPurchaseResult through the shared
	 * listener. Early returns send nothing to the game.
	 */
	public void queryPurchase() {
		if (mBillingClient == null) {
			Log.i("hgkscmj", "queryPurchase billing clinet is null");
			return;
		}

		if (!mIsInitialized) {
			Log.i("hgkscmj", "queryPurchase billing clinet not initialized");
			return;
		}
		
		mQueryPurchasesFlag = FLAG_QUERY;
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, mMyGooglePlayPurchasesResponseListener);
    }
	
	/**
	 * Looks for a purchase with state 1 whose first SKU matches the old product. If that purchase
	 * is unacknowledged, it reports 88888, acknowledges it and stops without starting the new
	 * purchase. If it is acknowledged, it becomes the purchase to replace.
	 */
	public void handlePayForProductQueryOldPurchaseResult(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode()  == BillingResponseCode.OK) {

			Log.i("hgkscmj", "query old purchase size " + purchases.size());
			for (Purchase purchase : purchases) {
				if (purchase.getPurchaseState() != 1) {
					continue;
				}
				
				Log.i("hgkscmj", "payForProduct purchase found");
				if (purchase.getSkus().get(0).equals(mOldSkuDetails.getSku())) {
					if (!purchase.isAcknowledged()) {
						Log.i("hgkscmj", "payForProduct old product is not Acknowledged");
						jniNativeOnGetPurchaseResult(88888, "pay resume purchase");
						 mIsResumeNoTip = false;
						 mCurProductId = purchase.getSkus().get(0);
						 mCurPurchaseTime = purchase.getPurchaseTime();
						AcknowledgePurchaseParams ackPurchase = AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
   								.build();
						mBillingClient.acknowledgePurchase(ackPurchase, mMyGooglePlayAcknowledgePurchaseResponseListener);
						return;
					} else {
						Log.i("hgkscmj", "find old sku " + mOldSkuDetails.getSku() + " old purchase");
						mOldPurhcase = purchase;
						break;
					}
				
				}
			}
			
			// When no purchase matched and exactly one was returned, that purchase is used as the
			// one to replace, whatever its SKU or state. Its details are reported as an OK pay
			// result with tip "0", and the new purchase still goes ahead. Any other count reports
			// -5.
			if (mOldPurhcase == null) {
				if (purchases.size() == 1) {
					Log.i("hgkscmj", "replace old sku " + mOldSkuDetails.getSku() + " find " + (purchases.get(0).getSkus().get(0) != null ? purchases.get(0).getSkus().get(0) : ""));
					AndroidAgent.firebaseLogEvent("replace_subs", "replace_subs_old_sku=" + mOldSkuDetails.getSku() + ",replace_subs_query_sku=" + (purchases.get(0).getSkus().get(0) != null ? purchases.get(0).getSkus().get(0) : ""));
					mOldPurhcase = purchases.get(0);
					
					Map<String,String> payMap = new HashMap<>();
					payMap.put("productId", mOldPurhcase.getSkus().get(0));
					payMap.put("purchaseTime", String.valueOf(mOldPurhcase.getPurchaseTime()));
					payMap.put("tip", "0");
					
					String payJson = new JSONObject(payMap).toString();
					jniNativeOnPayResult(com.android.billingclient.api.BillingClient.BillingResponseCode.OK, "", payJson);
				} else {
					Log.i("hgkscmj", "replace old sku " + mOldSkuDetails.getSku() + " but purchases size " + purchases.size());
					AndroidAgent.firebaseLogEvent("replace_subs_failed", "replace_subs_failed_old_sku=" + mOldSkuDetails.getSku() + ",replace_subs_failed_query_size=" + purchases.size());
					jniNativeOnPayResult(-5, "query old purchase failed", "");
					return;
				}
			}
			
			realPayForProduct();
		} else {
			Log.i("hgkscmj", "payForProduct query old product failed");
			jniNativeOnPayResult(-5, "query old purchase failed", "");
		}
	}
	
	/**
	 * Needs mCurPaySkuDetails set by payForProduct. It builds replacement parameters only when
	 * both the old SKU and its purchase are known; otherwise it starts a plain purchase.
	 */
	public void realPayForProduct() {
		BillingFlowParams billingFlowParams;
		
		if (mOldSkuDetails != null && mOldPurhcase != null) {
			Log.i("hgkscmj", "payForProduct old sku " + mOldSkuDetails.getSku() + " new sku " + mCurPaySkuDetails.getSku());
			
			BillingFlowParams.SubscriptionUpdateParams upgradeVersion  = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
					.setOldSkuPurchaseToken(mOldPurhcase.getPurchaseToken())
					.setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.DEFERRED)
					.build();
			
			 billingFlowParams = BillingFlowParams.newBuilder()
             		.setSubscriptionUpdateParams(upgradeVersion)
                     .setSkuDetails(mCurPaySkuDetails)
                     .build();
		} else {
			Log.i("hgkscmj", "payForProduct new sku " + mCurPaySkuDetails.getSku());
			
			billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(mCurPaySkuDetails)
                    .build();
		}

		// An OK launch result only means the flow opened. The purchase outcome arrives later in
		// PurchasesUpdateListener, and a failed launch reports -6.
		BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
		if (billingResult.getResponseCode() != BillingResponseCode.OK) {
			Log.i("hgkscmj", "payForProduct launch billing failed");
			jniNativeOnPayResult(-6, "launch billing failed", "");
		}
	}
}
