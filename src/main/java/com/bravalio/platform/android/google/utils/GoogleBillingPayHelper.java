/*
 * Drives one Google Play purchase through a status kept in a local order row: 0 created, 1
 * purchased, 2 consumed, 3 after the platform server accepts it, and 5 when cancelled or when
 * nothing is bought. The two-argument constructor leaves the order null, and the background run
 * then only looks up the SKU's currency into a shared constant. The full constructor loads or
 * inserts the order row. doInBackground then resumes from its stored status: a consumed order goes
 * straight to completion, and otherwise it connects to billing, queries the SKU and any owned
 * purchase, then launches the purchase flow, consumes, or completes. A successful consume leads to
 * completeGoogleOrder, which posts the purchase to the server on a new thread; the callbacks all
 * share mHelper, mGoogleOrder and the price fields.
 */
package com.bravalio.platform.android.google.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.appevents.AppEventsLogger;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydAFTracking;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.database.GoogleOrderDBManager;
import com.bravalio.platform.android.database.ThirdPartyOrderDBManager;
import com.bravalio.platform.android.firebase.Analytic;
import com.bravalio.platform.android.log.SDKLog;
import com.bravalio.platform.android.model.GoogleOrder;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only doInBackground is overridden, and it just starts billing calls whose callbacks finish
 * later, so the task returns before the purchase work is done.
 */
public class GoogleBillingPayHelper extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Product id; each purchase's SKU is compared with it to tell this order's purchase from a
	 * continuity purchase of another SKU.
	 */
	private String mSKU;
	/**
	 * Platform order number, passed to the purchase flow, used as a payload fallback and sent on
	 * completion after a consume.
	 */
	private String mOrderSn;
	private Activity mActivity;
	/**
	 * Created in doInBackground and null before that, which is why each callback and helper method
	 * checks it first.
	 */
	@SuppressWarnings("deprecation")
	private BillingHelper mHelper;
	/**
	 * Null only on the currency-lookup instance, and that null is how doInBackground picks its
	 * branch.
	 */
	private GoogleOrder mGoogleOrder;
	
	/**
	 * Selects the item type for the query and consume and which server method completes the order.
	 */
	private boolean isSubs = false;
	/**
	 * When no owned purchase exists, true launches the purchase flow and false marks the order 5
	 * instead.
	 */
	private boolean isBuying = false;
	/**
	 * When true, a successful completion also queries refill gift bags for the refill listener.
	 */
	private boolean isRefillOrder = false;
	/**
	 * Filled from the SKU details query; both stay empty until that query succeeds on this
	 * instance.
	 */
	private String mPriceAmountMicros = "";
	private String mPriceCurrencyCode = "";	

	/**
	 * Currency-lookup form: with no order, doInBackground only fetches the currency code.
	 */
	public GoogleBillingPayHelper(Activity mActivity, String sku) {
		this.mActivity = mActivity;
		this.mSKU = sku;
		XinydUtils.logE("查询币种信息, SKU: " + sku);
	}
	
    public GoogleBillingPayHelper(Activity mActivity, String sku, String orderSn, boolean isSubs, boolean isBuying, boolean isRefillOrder) {
    	this.mActivity = mActivity;
    	this.mSKU = sku;
		this.mOrderSn = orderSn;	
		this.isSubs = isSubs;
		this.isBuying = isBuying;
		this.isRefillOrder = isRefillOrder;
		// Reuses the stored row for this order number, so a resumed order keeps its status, trade
		// seq and extra.
		mGoogleOrder = GoogleOrderDBManager.getGoogleOrderByOrderSn(mActivity, mOrderSn);
		String extra = "";
		// extra holds a JSON object with item_type, and the signature is added to it later; if
		// building it fails, extra stays empty and the later signature writes are skipped, since
		// they require a non-empty extra.
		try {
			JSONObject extraObj = new JSONObject();
			extraObj.put("item_type", isSubs ? "subs" : "inapp");
			extra = extraObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mGoogleOrder==null) {
			// A new row starts at status 0 with empty price and purchase fields;
			// Constant.currentUser must be set by now.
			mGoogleOrder = new GoogleOrder(
					Constant.currentUser.getUserID(),
					Constant.currentPlayerID, orderSn, sku, "", 
					"", 0, "", "", extra);
			GoogleOrderDBManager.insertGoogleOrder(mActivity, mGoogleOrder);
		}
		
		logPurchase("google billing pay start, isBuying: " + isBuying);
	}
    
	@SuppressWarnings("deprecation")
	@Override
	protected Void doInBackground(Void... voids) {
		if(mGoogleOrder==null) {
			XinydUtils.logE("开始查询币种信息");
			mHelper = new BillingHelper(mActivity);
			mHelper.startServiceConnection(new BillingHelper.onStartServiceConnectionListener() {
				
				@Override
				public void onStartConnectionFinished() {
					if(mHelper == null) {
						XinydUtils.logE("查询币种失败");
						return ;
					}
					// Always queries as an in-app item (false), whatever the SKU's real type.
					mHelper.queryGoogleSKU(false, mSKU, new BillingHelper.onQueryGoogleSKUListener() {
						
						@Override
						public void onQueryGoogleSKUFinished(GoogleSKU googleSKU) {
							SkuDetails skuDetails = googleSKU.getSkuDetails();
							if(skuDetails == null) {
								XinydUtils.logE("SKU details is null");
								return ;
							}
							// Stored only in the shared Constant, not on any order row.
							Constant.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
							XinydUtils.logE("查询币种： " + Constant.priceCurrencyCode);
						}
						
						@Override
						public void onQueryGoogleSKUFailed() {
						}
					});
				}
				
				@Override
				public void onStartConnectionFailed() {					
				}
			});
			
			// Returns at once; the query completes later through the callbacks.
			return null;
		}
		
		int orderStatus = mGoogleOrder.getOrderStatus();
        // Consumed but not yet completed: no billing connection is needed and the stored data is
        // sent again, with the signature read from extra, or empty if it is absent or unparsable.
        if(orderStatus == 2) { // CONSUMED
        	String signature = "";
        	try {
        		String extra = mGoogleOrder.getExtra();
        		if(!TextUtils.isEmpty(extra)) {
        			JSONObject extraJson = new JSONObject(extra);
        			signature = extraJson.optString("signature", "");
        		}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        	// isContinue 0, so a server success moves this order to status 3.
        	completeGoogleOrder(mGoogleOrder.getOrderSn(), mGoogleOrder.getPlayerID(), mGoogleOrder.getPurchaseData(), mGoogleOrder.getTradeseq(), signature, 0);
        } else {
        	mHelper = new BillingHelper(mActivity);
        	if(mGoogleOrder.getOrderSn() != null) {
        		mHelper.setOrderSn(mGoogleOrder.getOrderSn());
        	}
        	mHelper.startServiceConnection(new BillingHelper.onStartServiceConnectionListener() {
				
				@Override
				public void onStartConnectionFinished() {
					if(mHelper == null) {
						logPurchase("google billing helper is null");
						return ;
					}
					logPurchase("startServiceConnection, start query google SKU");
					// The result carries the SKU details and, through getParchase, any purchase
					// found for the SKU, and the branches below depend on both.
					mHelper.queryGoogleSKU(isSubs, mSKU, new BillingHelper.onQueryGoogleSKUListener() {
						
						@Override
						public void onQueryGoogleSKUFinished(GoogleSKU googleSKU) {
							SkuDetails skuDetails = googleSKU.getSkuDetails();
							if(skuDetails == null) {
								logPurchase("query google SKU failed: sku details is null");
								return ;
							}
							// Price and currency are kept on the helper as well as on the order,
							// because completeGoogleOrder sends the fields rather than the stored
							// order. A consumed order (status 2) never reaches this point, so its
							// completion request sends empty price strings.
							mPriceAmountMicros = String.valueOf(skuDetails.getPriceAmountMicros());
							mPriceCurrencyCode = skuDetails.getPriceCurrencyCode();
							XinydUtils.logE("price -----> " + skuDetails.getPrice());
							XinydUtils.logE("price -----> " + skuDetails.toString());
			            	mGoogleOrder.setPriceAmountMicros(mPriceAmountMicros);
			            	mGoogleOrder.setPriceCurrencyCode(mPriceCurrencyCode);
			            	GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
			            	
			            	int orderStatus = mGoogleOrder.getOrderStatus();
							// Only statuses 0 and 1 act here; any other status (such as 3 or 5)
							// only gets its price saved above.
							if(orderStatus == 0) { // CREATED
								Purchase purchase = googleSKU.getParchase();
								// No owned purchase: buy now, or when not buying record 5 so the
								// order is not left at 0.
								if(purchase == null) {
									logPurchase("query google SKU success, and purchase is null, start purchasing");
									if(isBuying) {
										doLaunchPurchaseFlow(skuDetails);
									} else {
										mGoogleOrder.setOrderStatus(5);
										GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
									}
				            	} else {
				            	    String sku = purchase.getSku();
				            	    String tradeSeq = purchase.getOrderId();
				            	    String purchaseData = purchase.getOriginalJson();
				            	    String purchaseSignature = purchase.getSignature();
				            	    XinydUtils.logE("getDeveloperPayload: " + purchase.getDeveloperPayload());
				            	    XinydUtils.logE("getOrderId: " + purchase.getOrderId());
				            	    XinydUtils.logE("getOriginalJson: " + purchase.getOriginalJson());
				            	    XinydUtils.logE("getSignature: " + purchase.getSignature());
				            	    XinydUtils.logE("getPackageName: " + purchase.getPackageName());
				            	    XinydUtils.logE("getPurchaseState: " + purchase.getPurchaseState());
				            	    XinydUtils.logE("getPurchaseToken: " + purchase.getPurchaseToken());
				            	    XinydUtils.logE("getSku: " + purchase.getSku());
				            	    // State 1 is the Play Billing purchased state; a pending
				            	    // purchase or another SKU is only logged and the order stays
				            	    // at 0.
				            	    if(purchase.getPurchaseState() == 1 && sku.equals(mSKU)) {
				            	    	logPurchase("current order status is CTEATED, but has purchase, and purchaseStatus is purchased, and tradeSeq: {" + tradeSeq + "}, " + "start consuming");
				            	    	
				            	    	// Status 1 and the purchase data are saved before
				            	    	// consuming, so if the consume never finishes a later run
				            	    	// takes the PURCHASED branch.
				            	    	mGoogleOrder.setOrderStatus(1);
			                        	mGoogleOrder.setTradeseq(tradeSeq);
			                        	mGoogleOrder.setPurchaseData(purchaseData);
			                        	try {
			                        		String extra = mGoogleOrder.getExtra();
			                        		if(!TextUtils.isEmpty(extra)) {
			                        			JSONObject extraJson = new JSONObject(extra);
				                        		// The signature goes into extra because the stored
				                        		// order has no field of its own for it, and the
				                        		// consumed and purchased-without-purchase paths read
				                        		// it back.
				                        		extraJson.put("signature", purchaseSignature);
				                        		mGoogleOrder.setExtra(extraJson.toString());
			                        		}
			                    		} catch (Exception e) {
			                    			e.printStackTrace();
			                    		}
			                        	GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
			                    		
				            			doConsumePurchaseAsync(purchase, 0);
				            	    } else {
				            	    	logPurchase("current order status is CREATED, but purchaseStatus is " + purchase.getPurchaseState());
				            	    }
				            	}
							} else if(orderStatus == 1) { // PURCHASED
								Purchase purchase = googleSKU.getParchase();
								// The purchase is no longer returned (for example, it was already
								// consumed), so completion uses the trade seq, data and signature
								// stored earlier.
								if(purchase == null) {
									String orderSn = mGoogleOrder.getOrderSn();
			            	    	String tradeSeq = mGoogleOrder.getTradeseq();
			            	    	String purchaseData = mGoogleOrder.getPurchaseData();
			            	    	String purchaseSignature = ""; 
			            	    	try {
				                		String extra = mGoogleOrder.getExtra();
				                		if(!TextUtils.isEmpty(extra)) {
				                			JSONObject extraJson = new JSONObject(extra);
				                			purchaseSignature = extraJson.optString("signature", "");
				                		}
			            	    	} catch (Exception e) {
			            	    		e.printStackTrace();
			            	    	}
			            	    	logPurchase("current order status is PURCHASED, but no purchase, and tradeSeq: {" + tradeSeq + "}, " + "start completing order");
			            	    	completeGoogleOrder(orderSn, mGoogleOrder.getPlayerID(), purchaseData, tradeSeq, purchaseSignature, 0);
								} else {
									String sku = purchase.getSku();
			            		    String tradeSeq = purchase.getOrderId();
			            		    String purchaseData = purchase.getOriginalJson();
			            		    String purchaseSignature = purchase.getSignature();
			            		    // Still owned: refresh the stored fields from the live
			            		    // purchase and consume it; a mismatch here is ignored without
			            		    // a log.
			            		    if(purchase.getPurchaseState() == 1 && sku.equals(mSKU)) {
			            		    	logPurchase("current order status is PURCHASED, but has purchase, and purchaseStatus is purchased, and tradeSeq: {" + tradeSeq + "}, " + "start consuming");
			            		    	mGoogleOrder.setOrderStatus(1);
			                        	mGoogleOrder.setTradeseq(tradeSeq);
			                        	mGoogleOrder.setPurchaseData(purchaseData);
			                        	try {
			                        		String extra = mGoogleOrder.getExtra();
			                        		if(!TextUtils.isEmpty(extra)) {
			                        			JSONObject extraJson = new JSONObject(extra);
				                        		extraJson.put("signature", purchaseSignature);
				                        		mGoogleOrder.setExtra(extraJson.toString());
			                        		}
			                    		} catch (Exception e) {
			                    			e.printStackTrace();
			                    		}
			                        	GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
			                    		
			            		    	doConsumePurchaseAsync(purchase, 0);
			            		    }
								}
							}
						}
						
						@Override
						public void onQueryGoogleSKUFailed() {
						}
					});
				}
				
				@Override
				public void onStartConnectionFailed() {					
				}
			});
        }
		
		return null;
	}
    
    private void doLaunchPurchaseFlow(SkuDetails skuDetails) {
    	if(mHelper==null) {
    		logPurchase("google billing helper is null");
    		return ;
    	}
		// The listener receives every purchase returned by the flow, which may include purchases
		// of other SKUs.
		mHelper.launchPurchaseFlow(skuDetails, mOrderSn, new BillingHelper.onPurchaseFinishedListener() {
			
			@Override
			public void onPurchaseFinished(List<Purchase> purchases) {
				for(Purchase purchase : purchases) {
					String sku = purchase.getSku();
					String tradeSeq = purchase.getOrderId();
					String purchaseData = purchase.getOriginalJson();
					String purchaseSignature = purchase.getSignature();
					XinydUtils.logE("sku --> " + sku );
					XinydUtils.logE("tradeSeq --> " + tradeSeq);
					XinydUtils.logE("purchaseData --> " + purchaseData);
					XinydUtils.logE("purchaseSignature --> " + purchaseSignature);
					// Purchases of other SKUs are treated as continuity purchases: consumed with
					// isContinue 1 and never written to this order.
					if(sku.equals(mSKU)) {
						if(purchase.getPurchaseState() == 1) {

							// Same status-1 recording as the resume path, done before consuming so
							// the data survives a failed consume.
							mGoogleOrder.setOrderStatus(1);
							mGoogleOrder.setTradeseq(tradeSeq);
							mGoogleOrder.setPurchaseData(purchaseData);
							try {
								String extra = mGoogleOrder.getExtra();
								if(!TextUtils.isEmpty(extra)) {
									JSONObject extraJson = new JSONObject(extra);
									extraJson.put("signature", purchaseSignature);
									mGoogleOrder.setExtra(extraJson.toString());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
							
							logPurchase("launch purchase flow success, trade seq: {" + tradeSeq + "}, " + "start consuming");
	    		    		doConsumePurchaseAsync(purchase, 0);
						} else {
							logPurchase("launch purchase flow failed, trade seq: {" + tradeSeq + "}, purchase status is " + purchase.getPurchaseState());
						}
					} else {
						if(purchase.getPurchaseState() == 1) {
							logPurchase("launch continuity purchase flow success, trade seq: {" + tradeSeq + "}, " + "start consuming");
							doConsumePurchaseAsync(purchase, 1);
						} else {
							logPurchase("launch continuity purchase flow failed, trade seq: {" + tradeSeq + "}, purchase status is " + purchase.getPurchaseState());
						}
					}
				}
			}
			
			@Override
			public void onCancelled() {
				// A cancelled flow marks the order 5, so a later run with isBuying false or true
				// finds no pending work at status 0.
				if(mGoogleOrder!=null) {
					logPurchase("launch purchase flow failed, user cancel purchase");
					mGoogleOrder.setOrderStatus(5); // CANCEL
	                GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
				}
			}
		});
    }
	    
	/**
	 * isContinue is 0 for this order's purchase and 1 for another SKU's. The payload is the
	 * purchase's developer payload, else the stored order number, else mOrderSn; for example, an
	 * empty payload with stored order A1 gives A1.
	 */
	private void doConsumePurchaseAsync(Purchase purchase, final int isContinue) {
		if(mHelper==null) {
			logPurchase("google billing helper is null");
    		return ;
    	}
		String devPayload = "";
		if(!TextUtils.isEmpty(purchase.getDeveloperPayload())) {
			devPayload = purchase.getDeveloperPayload();
		} else if(!TextUtils.isEmpty(mGoogleOrder.getOrderSn())) {
			devPayload = mGoogleOrder.getOrderSn();
		} else if(!TextUtils.isEmpty(mOrderSn)) {
			devPayload = mOrderSn;
		}
		
		mHelper.consumePurchaseAsync(isSubs, purchase, devPayload, new BillingHelper.onConsumeFinishedListener() {
			
			@Override
			public void onConsumeFinished(Purchase purchase) {
				logPurchase("consume purchase success, start completing order");
				// Only this order's own purchase moves it to 2; a continuity consume leaves its
				// status alone.
				if(isContinue == 0) {
					mGoogleOrder.setOrderStatus(2); // CONSUMED
					GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
				}
				String tradeSeq = purchase.getOrderId();
				String purchaseData = purchase.getOriginalJson();
				String purchaseSignature = purchase.getSignature();
				// Completion uses the consumed purchase's values and mOrderSn rather than the
				// stored row.
				completeGoogleOrder(mOrderSn, mGoogleOrder.getPlayerID(), purchaseData, tradeSeq, purchaseSignature, isContinue);
			}
			
			@Override
			public void onConsumeFailed() {
			}
		});
	}

	/**
	 * Appends the order number to each message and writes it both to the log and to the SDK
	 * purchase log file.
	 */
	private void logPurchase(String content) {
		XinydUtils.logE(content + ", {orderSn : " + mOrderSn + "}");
		SDKLog.writeTOFile(content + ", {orderSn : " + mOrderSn + "}", SDKLog.LogLevel.LOG_PURCHASE);
	}
	
	/**
	 * orderSn, purchaseData and tradeseq must all be non-empty; otherwise it returns without a
	 * request and the stored status stays as it was.
	 */
	private void completeGoogleOrder(final String orderSn, final String playerID, final String purchaseData,
			final String tradeseq, final String purchaseSignature,final int isContinue) {
		logPurchase("google billing consume purchase success, complete order start");
		XinydUtils.logE("orderSn: " + orderSn);
		XinydUtils.logE("purchaseData: " + purchaseData);
		XinydUtils.logE("tradeseq: " + tradeseq);
		if (TextUtils.isEmpty(orderSn) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(tradeseq)) {
			logPurchase("complete googole order failed, params is null");
			return;
		}
		
		// The request and its result handling run on a new thread, so the caller returns at once
		// and any follow-up happens on that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				try {
					String methodName = "";
					if(isSubs) {
						methodName = "complete_google_subscription";
					} else {
						methodName = "complete_google_order_new";
					}
					Map<String, String> customParamsMap = new HashMap<String, String>();
					customParamsMap.put("os_type", "android");
					customParamsMap.put("purchase", purchaseData);
					customParamsMap.put("order_sn", orderSn);
					customParamsMap.put("tradeseq", tradeseq);
					customParamsMap.put("signature", purchaseSignature);
					customParamsMap.put("is_continue", String.valueOf(isContinue));
					// These are empty strings unless the SKU query succeeded on this instance, as
					// on the consumed path.
					customParamsMap.put("price_amount_micros", mPriceAmountMicros);
					customParamsMap.put("price_currency_code", mPriceCurrencyCode);
					customParamsMap.put("player_id", playerID);
					// Every value, including the empty price fields, is sent as a string parameter
					// of the chosen method.
					result = XinydNetwork.makeRequest(Constant.platformURL, customParamsMap, methodName);
					XinydUtils.logE(methodName + ": " + result);
					
					// A response that is not JSON throws here and ends in the catch below, leaving
					// the order unchanged.
					JSONObject resultObj = new JSONObject(result);
					// A missing error_code counts as -1, so only an explicit 0 is success.
					int error_code = resultObj.optInt("error_code", -1);
					String error_msg = resultObj.optString("error_msg", "");
					if (error_code == 0) {
						logPurchase("complete order success, and change order status");
						
						// The order is read again from the database before being marked 3 so that
						// changes saved during the request are kept. If it is missing, it is
						// rebuilt; in that case extra holds the bare item type instead of JSON.
						// A continuity purchase, of another SKU, leaves this order as it is.
						if (isContinue == 0) {
							mGoogleOrder = GoogleOrderDBManager.getGoogleOrderByOrderSn(mActivity, orderSn);
							if (mGoogleOrder == null) {
								mGoogleOrder = new GoogleOrder(
									Constant.currentUser.getUserID(),
									Constant.currentPlayerID, orderSn, mSKU, mPriceAmountMicros, 
									mPriceCurrencyCode, 3, purchaseData, tradeseq, isSubs ? "subs" : "inapp");
							} else {
								mGoogleOrder.setOrderStatus(3);
								mGoogleOrder.setPurchaseData(purchaseData);
								mGoogleOrder.setTradeseq(tradeseq);
							}
							GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
						}
						
						// Runs for continuity purchases too, since it is outside the isContinue
						// check.
						Analytic.logPlatformEvent();
                		
                		if(isRefillOrder) {
                			// Refill gift bags are queried only when a refill player id is set and
                			// a listener is registered, and the result or failure reason is passed
                			// straight to that listener.
                			if (!TextUtils.isEmpty(Constant.refillOrderPlayerId) && Constant.mOnMonitorRefillOrderListener != null) {
    							XinydUtils.queryRefillGiftbags(Constant.refillOrderPlayerId, new XinydInterface.onQueryRefillGiftbagsListener() {
									
									@Override
									public void onSuccess(String giftbag) {
										Constant.mOnMonitorRefillOrderListener.onSuccess(giftbag);
									}
									
									@Override
									public void onFailed(String resionMsg) {
										Constant.mOnMonitorRefillOrderListener.onFailed(resionMsg);
									}
								});
                			}
                		}
					} else {						
						// A server rejection leaves the stored status unchanged and shows the
						// server's message to the user.
						logPurchase("complete order failed, errorMsg: " + error_msg + ", ");
						
						XinydToastUtil.showMessage(mActivity, error_msg);
					}
				} catch (Exception e) {
					// Catches network and JSON failures alike; the raw result is logged to help
					// tell them apart.
					logPurchase("complete order failed, errorMsg: " + e.getMessage() + ", result: " + result);
					
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Each analytics block first probes its SDK with Class.forName, so a missing SDK throws and
	 * skips only that block. An empty price returns before any tracking, and a price that is not a
	 * number throws inside each block.
	 */
	private void sendPurchaseEvent(String orderSn, String price) {
		if(TextUtils.isEmpty(price)) return ;
		try {
            Class.forName("com.appsflyer.AppsFlyerLib");
            XinydAFTracking.purchaseTracking(price, orderSn);
            
            HashMap<String,Object> e2eInfoMap = new HashMap<>();
            // Thresholds stack: 9.99 sends both events, 5.00 sends only the small one; the same
            // map is reused, so the plus event carries af_param_2 plus.
            if(Double.parseDouble(price)>=4.99) {
        		e2eInfoMap.put("af_param_2", "small");
        		XinydAFTracking.tracking("af_purchase_small", e2eInfoMap);
            }
            if(Double.parseDouble(price)>=9.99) {
        		e2eInfoMap.put("af_param_2", "plus");
        		XinydAFTracking.tracking("af_purchase_plus", e2eInfoMap);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
			Bundle params = new Bundle();
			// Currency is fixed to USD whatever the price's real currency.
			params.putString("currency", "USD");
			params.putDouble("value", Double.valueOf(price));
			params.putString("order_sn", orderSn);
			Analytic.logEvent("purchase", params);
			Analytic.logEvent("purchase_90days", params);
			if(Double.parseDouble(price)>=4.99) {
        		Analytic.logEvent("purchase_small", new Bundle());
            }
            if(Double.parseDouble(price)>=9.99) {
        		Analytic.logEvent("purchase_plus", new Bundle());
            }
		} catch (Exception e) {
		}
		
        try {
			Class.forName("com.facebook.appevents.AppEventsLogger");
			// Returning here also returns before the order deletions at the end of the method.
			if(Constant.fbEventsNoTrackList.contains("fb_purchase")) return ;
			
			// The amount is zero unless amount tracking is enabled, so the event is still logged
			// without a value.
			final BigDecimal purchaseAmount = BigDecimal.valueOf(Constant.isNeedFbPurchaseAmountTracking ? Double.valueOf(price) : 0.0);
			
            // The logger is created on the UI thread of Constant.activity and the purchase is
            // logged from a new thread.
            Constant.activity.runOnUiThread(new Runnable() {
                public void run() {
                	final AppEventsLogger fbAppEventsLogger = AppEventsLogger.newLogger(Constant.activity);
                	new Thread() {
                		@Override
                		public void run() {
                			fbAppEventsLogger.logPurchase(purchaseAmount, Currency.getInstance(Locale.US));
                		}
                	}.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Removes the order from both the third-party and the Google order stores.
        ThirdPartyOrderDBManager.deleteOrder(orderSn);
        
        GoogleOrderDBManager.deleteGoogleOrder(Constant.activity, orderSn);
	}
}
