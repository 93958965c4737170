/*
 * Wraps the Google Play Billing client for one activity: connect, look up one product, launch a
 * purchase, then acknowledge or consume it, with every result reported through the listener
 * interfaces declared at the end. `isServiceConnected` is set and cleared only by the connection
 * callbacks, and `checkServiceState` reads it to gate `queryGoogleSKU`, `launchPurchaseFlow` and
 * `consumePurchaseAsync`. Callers must wait for `onStartConnectionFinished` before using those
 * three; before that, each one fails at once. The purchase outcome does not come back from
 * `launchPurchaseFlow` itself. It arrives in the client-wide `PurchasesUpdatedListener` built in
 * the constructor, which forwards it to the listener that the latest launch stored. When
 * `setOrderSn` has been called, non-OK results logged through `logSDKMessag` are also reported as
 * pay-failure events for that order.
 */
package com.bravalio.platform.android.google.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.log.SDKLog;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    /**
     * Built once in the constructor and never reassigned, so one helper holds one client for its
     * whole life.
     */
    private BillingClient mBillingClient;
    private Activity mActivity;

    /**
     * Stored by `launchPurchaseFlow` and read by the purchases-updated callback, so updates go to
     * the listener of the most recent launch. While it is still null, updates are only logged and
     * toasted.
     */
    private onPurchaseFinishedListener mOnPurchaseFinishedListener;

    /**
     * True only after an OK setup result and until a disconnect; `checkServiceState` refuses every
     * operation while it is false.
     */
    private boolean isServiceConnected = false;

    /**
     * Stays null until `setOrderSn`. Only this field, not the `orderSn` argument of
     * `consumePurchaseAsync`, decides whether `logSDKMessag` reports pay-failure events.
     */
    private String orderSn = null;

    public BillingHelper(Activity activity) {
        mActivity = activity;
        // Maps each update's response code onto `onPurchaseFinished` or `onCancelled`. A non-empty
        // list is forwarded even for already-owned or cancelled results, so the caller can still
        // finish those purchases.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Trace for OK with a null list: this test fails, the code is neither
                // `ITEM_ALREADY_OWNED` nor `USER_CANCELED`, so it lands in the final branch and
                // gets a toast plus `onCancelled`.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    if (mOnPurchaseFinishedListener != null) {
                        mOnPurchaseFinishedListener.onPurchaseFinished(list);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    if (list != null) {
                        if (list.size() > 0) {
                            logSDKMessag("onPurchasesUpdated failed, item already owned, purchase list is not null", billingResult);

                            if (mOnPurchaseFinishedListener != null) {
                                mOnPurchaseFinishedListener.onPurchaseFinished(list);
                            }
                        } else {
                            logSDKMessag("onPurchasesUpdated failed, item already owned, but purchase list size is 0", billingResult);

                            if (mOnPurchaseFinishedListener != null) {
                                mOnPurchaseFinishedListener.onCancelled();
                            }
                        }
                    } else {
                        logSDKMessag("onPurchasesUpdated failed, item already owned, but purchase list is null", billingResult);

                        if (mOnPurchaseFinishedListener != null) {
                            mOnPurchaseFinishedListener.onCancelled();
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    if (list != null) {
                        if (list.size() > 0) {
                            logSDKMessag("onPurchasesUpdated failed, user canceled, purchase list is not null", billingResult);
                            if (mOnPurchaseFinishedListener != null) {
                                mOnPurchaseFinishedListener.onPurchaseFinished(list);
                            }
                        } else {
                            logSDKMessag("onPurchasesUpdated failed, user canceled, but purchase list size is 0", billingResult);
                            if (mOnPurchaseFinishedListener != null) {
                                mOnPurchaseFinishedListener.onCancelled();
                            }
                        }
                    } else {
                        logSDKMessag("onPurchasesUpdated failed, user canceled, but purchase list is null", billingResult);
                        if (mOnPurchaseFinishedListener != null) {
                            mOnPurchaseFinishedListener.onCancelled();
                        }
                    }
                } else {

                    // Every other code is logged, shown to the user with its code and debug
                    // message, and reported as a cancellation.
                    logSDKMessag("onPurchasesUpdated failed", billingResult);

                    XinydToastUtil.showMessage(Constant.activity,
                            "Google billing purchase updated failed, errorCode: "
                                    + billingResult.getResponseCode()
                                    + " ,errorMsg: "
                                    + billingResult.getDebugMessage());

                    if (mOnPurchaseFinishedListener != null) {
                        mOnPurchaseFinishedListener.onCancelled();
                    }
                }
            }

        };

        // With pending purchases enabled, a pending purchase can reach the listener with a state
        // other than PURCHASED, and `consumePurchaseAsync` skips such purchases.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(purchasesUpdatedListener)
                // 打开计费库中对挂起交易的支持
                .enablePendingPurchases()
                .build();
    }

    /**
     * Connection is asynchronous, and the flag is set only inside the callback. The same listener
     * can get `onStartConnectionFinished` first and `onStartConnectionFailed` later, when the
     * service disconnects.
     */
    public void startServiceConnection(final onStartServiceConnectionListener listener) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    if (listener != null) {
                        listener.onStartConnectionFinished();
                    }

                } else {

                    logSDKMessag("startConnection failed", billingResult);

                    XinydToastUtil.showMessage(Constant.activity,
                            "Google billing start service connection failed, errorCode: "
                                    + billingResult.getResponseCode()
                                    + " ,errorMsg: "
                                    + billingResult.getDebugMessage());
                    if (listener != null) {
                        listener.onStartConnectionFailed();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                // After a disconnect, queries, launches and consumes fail fast until
                // `startServiceConnection` succeeds again.
                isServiceConnected = false;

                XinydToastUtil.showMessage(Constant.activity, "Google billing start service connection failed");

                if (listener != null) {
                    listener.onStartConnectionFailed();
                }

            }
        });
    }

    /**
     * Builds one `GoogleSKU` from two sources: the synchronously cached owned purchase and the
     * asynchronously fetched product details. An empty SKU or a disconnected client reports
     * failure without querying.
     */
    public void queryGoogleSKU(
            final boolean isSubscription,
            final String SKU,
            final BillingHelper.onQueryGoogleSKUListener listener) {

        if (!checkServiceState()) {
            if (listener != null) {
                listener.onQueryGoogleSKUFailed();
            }
            return;
        }

        if (TextUtils.isEmpty(SKU)) {
            if (listener != null) {
                listener.onQueryGoogleSKUFailed();
            }
            return;
        }

        final String skuType;
        if (isSubscription) {
            skuType = BillingClient.SkuType.SUBS;
        } else {
            skuType = BillingClient.SkuType.INAPP;
        }

        final GoogleSKU googleSku = new GoogleSKU();
        // Reads the client's local purchase cache synchronously. If several cached purchases share
        // the SKU, the last one in the list is kept.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(skuType);
        List<Purchase> purchase = result.getPurchasesList();
        if (purchase != null && purchase.size() > 0) {
            for (Purchase p : purchase) {
                if (p.getSku().equals(SKU)) {
                    googleSku.setParchase(p);
                }
            }
        }

        // Details are requested for this single SKU and matched again by id below.
        List<String> SkuList = new ArrayList<>();
        SkuList.add(SKU);

        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(SkuList).setType(skuType);
        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                            logSDKMessag("querySkuDetailsAsync failed", billingResult);

                            XinydToastUtil.showMessage(Constant.activity,
                                    "Google billing query SKU details failed, errorCode: "
                                            + billingResult.getResponseCode()
                                            + " ,errorMsg: "
                                            + billingResult.getDebugMessage());
                            if (listener != null) {
                                listener.onQueryGoogleSKUFailed();
                            }
                            return;
                        }

                        // If the list is non-empty but no entry matches the SKU, the result is
                        // still reported as finished with null details, so callers must check
                        // `getSkuDetails`.
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails.getSku().equals(SKU)) {
                                    googleSku.setSkuDetails(skuDetails);
                                }
                            }

                            if (listener != null) {
                                listener.onQueryGoogleSKUFinished(googleSku);
                            }

                        } else {

                            // An OK response with a null or empty details list is treated as a
                            // failure, with the same toast as a non-OK response.
                            logSDKMessag("query SKU is null", billingResult);

                            XinydToastUtil.showMessage(Constant.activity,
                                    "Google billing query SKU details failed, errorCode: "
                                            + billingResult.getResponseCode()
                                            + " ,errorMsg: "
                                            + billingResult.getDebugMessage());

                            if (listener != null) {
                                listener.onQueryGoogleSKUFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Only a launch failure is reported here. The actual purchase result arrives later in the
     * purchases-updated callback, which is why the listener is stored before launching.
     */
    public void launchPurchaseFlow(SkuDetails skuDetails,
                                   String obfuscatedProfileId,
                                   onPurchaseFinishedListener listener) {

        if (!checkServiceState()) {
            if (listener != null) {
                listener.onCancelled();
            }
            return;
        }

        if (skuDetails == null) {
            if (listener != null) {
                listener.onCancelled();
            }
            return;
        }

        mOnPurchaseFinishedListener = listener;

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                //额外参数
                .setObfuscatedProfileId(obfuscatedProfileId)
                .setObfuscatedAccountId(Constant.currentUser.getUserID())
                .build();

        BillingResult result = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);

        logSDKMessag("The result is from launchBillingFlow", result);

        // On a failed launch the caller gets `onCancelled` here, while the stored listener stays
        // registered for later updates.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            XinydUtils.logE("errorCode: "
                    + result.getResponseCode()
                    + ","
                    + "and errorMsg: "
                    + result.getDebugMessage());

            XinydToastUtil.showMessage(Constant.activity,
                    "Google billing launch billing flow failed, errorCode: "
                            + result.getResponseCode()
                            + " ,errorMsg: "
                            + result.getDebugMessage());

            if (listener != null) {
                listener.onCancelled();
            }
        }

    }

    /**
     * Subscriptions are acknowledged and one-time products consumed. Both paths report
     * `onConsumeFinished` with the purchase passed in, not with anything returned by the billing
     * call. The `orderSn` argument is only checked for emptiness.
     */
    public void consumePurchaseAsync(boolean isSubscription, final Purchase purchase, String orderSn, onConsumeFinishedListener listener) {

        if (!checkServiceState()) {
            if (listener != null) {
                listener.onConsumeFailed();
            }
            return;
        }

        if (purchase == null || TextUtils.isEmpty(orderSn)) {

            XinydUtils.logE("consume purchase async failed, purchase is null OR orderSn is empty, {orderSn: " + orderSn + "}");
            SDKLog.writeTOFile("consume purchase async failed, purchase is null OR orderSn is empty, {orderSn: " + orderSn + "}", SDKLog.LogLevel.LOG_PURCHASE);

            if (listener != null) {
                listener.onConsumeFailed();
            }
            return;
        }

        // Any state other than PURCHASED, such as pending, returns without calling the listener,
        // so the caller gets no callback at all.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

        } else {
            return;
        }

        // subscriptions are acknowledged, one-time products are consumed
        if (isSubscription) {

            // Acknowledging keeps the subscription owned while confirming it to Play.
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();


            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (listener != null) {
                            listener.onConsumeFinished(purchase);
                        }
                    } else {

                        logSDKMessag("acknowledgePurchase failed", billingResult);
                        XinydToastUtil.showMessage(Constant.activity, billingResult.getDebugMessage());

                        if (listener != null) {
                            listener.onConsumeFailed();
                        }
                    }
                }
            });
        } else {

            // Consuming removes ownership of the one-time product, so the same SKU can be bought
            // again.
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        if (listener != null) {
                            listener.onConsumeFinished(purchase);
                        }

                    } else {

                        logSDKMessag("consumeAsync failed", billingResult);

                        XinydToastUtil.showMessage(Constant.activity,
                                "Google billing consume failed, errorCode: " + billingResult.getResponseCode() + " ,errorMsg: " + billingResult.getDebugMessage());

                        if (listener != null) {
                            listener.onConsumeFailed();
                        }
                    }
                }
            });

        }

    }

    /**
     * When the client is unusable, logs to both logcat and the purchase log file before returning
     * false.
     */
    private boolean checkServiceState() {
        if (!isServiceConnected || mBillingClient == null) {
            XinydUtils.logE("checkServiceState isServiceConnected false or mBillingClient is null");
            SDKLog.writeTOFile("checkServiceState isServiceConnected false or mBillingClient is null", SDKLog.LogLevel.LOG_PURCHASE);
        }

        return isServiceConnected && mBillingClient != null;
    }

    /**
     * Logs every result to logcat and the purchase log file, then, if an order is set and the code
     * is not OK, reports a pay failure. Example: `USER_CANCELED` with content "x" is reported as
     * `logPayFailEvent(orderSn, -9999, debugMessage + " || Content: x")`.
     */
    private void logSDKMessag(String content, BillingResult billingResult) {

        XinydUtils.logE("BillingHelper: " + content
                + ",{errorCode: "
                + billingResult.getResponseCode()
                + ", errorMsg: "
                + billingResult.getDebugMessage() + "}");

        SDKLog.writeTOFile("BillingHelper: " + content
                + ",{errorCode: "
                + billingResult.getResponseCode()
                + ", errorMsg: "
                + billingResult.getDebugMessage() + "}", SDKLog.LogLevel.LOG_PURCHASE);

        if (orderSn != null) {

            int responseCode = billingResult.getResponseCode();

            if (responseCode == BillingClient.BillingResponseCode.OK) {
                return;
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                responseCode = -9999;
            }

            String billingKitErrorMSG = billingResult.getDebugMessage() + " || Content: " + content;
            XinydUtils.logPayFailEvent(orderSn, responseCode, billingKitErrorMSG);
        }

    }

    /**
     * The value stays in effect for all later logging until replaced; passing null stops
     * pay-failure reporting.
     */
    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    //监听器
    public interface onPurchaseFinishedListener {
        /**
         * Receives the whole update list, which may hold purchases other than the one just
         * launched; `onCancelled` covers both failures and cancels.
         */
        void onPurchaseFinished(List<Purchase> purchaseList);

        void onCancelled();
    }

    /**
     * May be called again with the failure callback after an earlier success, when the service
     * disconnects.
     */
    public interface onStartServiceConnectionListener {
        void onStartConnectionFinished();

        void onStartConnectionFailed();
    }

    public interface onQueryGoogleSKUListener {
        /**
         * The purchase inside `googleSku` is null when the SKU is not owned, and its details can
         * be null when no match came back.
         */
        void onQueryGoogleSKUFinished(GoogleSKU googleSku);

        void onQueryGoogleSKUFailed();
    }

    public interface onConsumeFinishedListener {
        /**
         * Used for both acknowledged subscriptions and consumed one-time products.
         */
        void onConsumeFinished(Purchase purchase);

        void onConsumeFailed();
    }
}
