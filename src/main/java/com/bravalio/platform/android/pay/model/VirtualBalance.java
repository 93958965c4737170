package com.bravalio.platform.android.pay.model;

/**
 * One virtual currency balance that a pay method holds for the user, as filled by
 * VirBalanceUtils from query_pay_virtual_amount.
 */
public class VirtualBalance {

    /**
     * All three start as "", so an unfilled balance gives empty text rather than null. The setters
     * do not check their argument.
     */
    private String currencyId = "";
    private String currencyName = "";
    private String virtualAmount = "";

    public VirtualBalance() {
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getVirtualAmount() {
        return virtualAmount;
    }

    public void setVirtualAmount(String virtualAmount) {
        this.virtualAmount = virtualAmount;
    }
}
