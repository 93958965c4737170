/*
 * Holds one Google Play order as plain values, in the same shape as a google_order row. The
 * constructor fixes the user, player, order number and sku for the life of the object. Price,
 * status, purchase data, trade sequence and extra each have a setter, so they can be updated as
 * the purchase moves through its states.
 */
package com.bravalio.platform.android.model;

/**
 * A Google Play order as kept in the google_order table until the server has confirmed it.
 * orderStatus: 0 created, 1 purchased, 2 consumed, 3 completed by the server, 5 cancelled.
 * extra holds {"item_type":"subs"|"inapp","signature":…} or the bare item type.
 */
public class GoogleOrder {
    private String userID;
    private String playerID;
    private String orderSn;
    private String sku;
    /**
     * Kept as the text it was given; nothing here parses it or checks that it is a number.
     */
    private String priceAmountMicros;
    private String priceCurrencyCode;
    private int orderStatus;
    private String purchaseData;
    private String tradeseq;
    private String extra;

    /**
     * Stores every argument as given, with no null or range check, so an orderStatus outside the
     * documented codes is accepted unchanged.
     */
    public GoogleOrder(String userID, String playerID, String orderSn, String sku,
                       String priceAmountMicros, String priceCurrencyCode, int orderStatus,
                       String purchaseData, String tradeseq, String extra) {
        this.userID = userID;
        this.playerID = playerID;
        this.orderSn = orderSn;
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.orderStatus = orderStatus;
        this.purchaseData = purchaseData;
        this.tradeseq = tradeseq;
        this.extra = extra;
    }

    public String getUserID() {
        return userID;
    }

    public String getPlayerID() {
        return playerID;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getSku() {
        return sku;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Any int is accepted; nothing here checks that a status change follows the documented order
     * of states.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getTradeseq() {
        return tradeseq;
    }

    public void setTradeseq(String tradeseq) {
        this.tradeseq = tradeseq;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Prints every field, including purchaseData and extra in full, so the output can be long
        // and carries the whole purchase payload.
        return "GoogleOrder{userID=" + userID + ", playerID=" + playerID + ", orderSn=" + orderSn
                + ", sku=" + sku + ", priceAmountMicros=" + priceAmountMicros
                + ", priceCurrencyCode=" + priceCurrencyCode + ", orderStatus=" + orderStatus
                + ", purchaseData=" + purchaseData + ", tradeseq=" + tradeseq + ", extra=" + extra + "}";
    }
}
