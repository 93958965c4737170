/*
 * Holds one pay method as the server sent it. Every field except the balance list is set once by
 * the constructor. The balance list is loaded separately and replaced through its setter.
 */
package com.bravalio.platform.android.pay.model;

import java.util.ArrayList;

/**
 * One pay method of a pay group (for example google, mycard_ingame, web_atm), as returned by
 * query_pay_methods. The balance list stays null until query_pay_virtual_amount fills it.
 */
public class PayMethod {

    private String methodCode;
    private String methodName;
    private String methodIcon;
    /**
     * PayGroupUtils uses this value as the key when it matches default_pay_methods to methods.
     */
    private String paymentUniqueId;
    /**
     * 0 when the server reply has no rebate_rate, because PayGroupUtils reads it with
     * optDouble(..., 0).
     */
    private double rebateRate;
    /**
     * Null means the balances were never loaded, which differs from an empty list, meaning loaded
     * with none.
     */
    private ArrayList<VirtualBalance> virtualBalanceList = null;

    public PayMethod(String methodCode, String methodName, String methodIcon, String paymentUniqueId, double rebateRate) {
        this.methodCode = methodCode;
        this.methodName = methodName;
        this.methodIcon = methodIcon;
        this.paymentUniqueId = paymentUniqueId;
        this.rebateRate = rebateRate;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMethodIcon() {
        return methodIcon;
    }

    public String getPaymentUniqueId() {
        return paymentUniqueId;
    }

    public double getRebateRate() {
        return rebateRate;
    }

    public ArrayList<VirtualBalance> getVirtualBalanceList() {
        return virtualBalanceList;
    }

    public void setVirtualBalanceList(ArrayList<VirtualBalance> virtualBalanceList) {
        this.virtualBalanceList = virtualBalanceList;
    }
}
