package com.bravalio.platform.android.pay.model;

/**
 * An order to create on the platform: the giftbag bought and, when it comes from a pay window,
 * the pay method chosen there. Server, channel and extra are taken from PayConstant/Constant,
 * which XinydUtils.pay sets before dispatching.
 */
public class PayOrder {

    /**
     * Until set, giftbagId is "" and payMethod is null; PayWindow sets both before dispatching.
     */
    private String giftbagId = "";
    private PayMethod payMethod = null;

    public PayOrder() {
    }

    public String getGiftbagId() {
        return giftbagId;
    }

    public void setGiftbagId(String giftbagId) {
        this.giftbagId = giftbagId;
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(PayMethod payMethod) {
        this.payMethod = payMethod;
    }
}
