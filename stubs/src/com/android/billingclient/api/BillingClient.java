// Stand-in for Google Play Billing Library 3's com.android.billingclient.api.BillingClient.
// The Play store is played by static state a test sets: the products on sale (addProduct) and
// whether the user pays (sells, off by default: the user backs out of every billing flow).
// Purchases it makes are signed with signingKeys; callbacks arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BillingClient {
    /** Test hook: products on sale by sku. */
    public static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    /** Test hook: purchases made and still owned (in-app ones until consumed), by purchase token. */
    public static final Map<String, Purchase> owned = new LinkedHashMap<>();
    /** Test hook: true lets the user pay in the billing flow; false makes the user cancel. */
    public static boolean sells;
    /** The app's licence key pair: purchases are signed SHA1withRSA with its private key. */
    public static final KeyPair signingKeys = newKeyPair();

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test hook: puts a product on sale; type is SkuType.INAPP or SkuType.SUBS. */
    public static void addProduct(String sku, String type, String price, long priceAmountMicros,
                                  String currency) throws JSONException {
        products.put(sku, new SkuDetails(new JSONObject().put("productId", sku).put("type", type)
                .put("price", price).put("price_amount_micros", priceAmountMicros)
                .put("price_currency_code", currency).toString()));
    }

    /** Test hook: no products, no purchases, the user does not pay. */
    public static void reset() {
        products.clear();
        owned.clear();
        sells = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Reports OK on the main looper without contacting Play and never calls
     * onBillingServiceDisconnected, unlike the library, which binds to the Play service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Reads only the static owned map, where the library asks the Play Store.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned.values()) {
            if (skuType.equals(typeOf(p.getSku()))) list.add(p);
        }
        return new Purchase.PurchasesResult(list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            if (params.type.equals(typeOf(sku))) list.add(products.get(sku));
        }
        post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    /**
     * Always returns OK and ignores the activity, showing no purchase screen; the outcome reaches
     * the listener later from finishBillingFlow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(() -> finishBillingFlow(params));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private void finishBillingFlow(BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (typeOf(sku) == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is unavailable for purchase."), null);
        } else if (!sells) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null);
        } else if (owns(sku)) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
        } else {
            Purchase p = purchase(sku, params);
            owned.put(p.getPurchaseToken(), p);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(p));
        }
    }

    /**
     * Leaves the stored purchase's JSON at acknowledged false, unlike Play, where an acknowledged
     * purchase is later reported as acknowledged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingResult result = ownedResult(owned.containsKey(params.purchaseToken));
        post(() -> l.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        BillingResult result = ownedResult(owned.remove(params.purchaseToken) != null);
        post(() -> l.onConsumeResponse(result, params.purchaseToken));
    }

    private static BillingResult ownedResult(boolean owned) {
        return owned ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
    }

    private static String typeOf(String sku) {
        SkuDetails d = products.get(sku);
        return d == null ? null : d.getType();
    }

    private static boolean owns(String sku) {
        for (Purchase p : owned.values()) {
            if (p.getSku().equals(sku)) return true;
        }
        return false;
    }

    /**
     * Purchases are always complete, never pending, unlike Play, which can report pending
     * purchases.
     */
    private Purchase purchase(String sku, BillingFlowParams params) {
        try {
            Random r = new Random();
            String json = new JSONObject()
                    .put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", r.nextInt(10000),
                            r.nextInt(10000), r.nextInt(10000), r.nextInt(100000)))
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId)
                    .put("acknowledged", false).toString();
            // Signs with a key pair made anew each process, so signatures check only against
            // signingKeys' public key, not the app's Play licence key.
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(signingKeys.getPrivate());
            s.update(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.getEncoder().encodeToString(s.sign()));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchases) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(context, listener);
        }
    }
}
