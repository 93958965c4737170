/*
 * Entry point for payments. initXinydPay stores the platform type and starts a query of pay
 * methods. When that query completes, it queries the virtual balance and downloads the pay icons.
 * horizontalPay and verticalPay open the landscape or portrait pay window for a gift bag on the UI
 * thread of Constant.activity.
 */
package com.bravalio.platform.android.pay;

import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.pay.horizontal.HorizontalPayWindow;
import com.bravalio.platform.android.pay.model.PayGroup;
import com.bravalio.platform.android.pay.model.PayMethod;
import com.bravalio.platform.android.pay.utils.PayGroupUtils;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.pay.utils.VirBalanceUtils;
import com.bravalio.platform.android.pay.vertical.VerticalPayWindow;
import com.bravalio.platform.android.utils.XinydUtils;

public class XinydPay {

    public static void initXinydPay(String platformType) {
        XinydUtils.logE("xyd_android_pay_sdk version: " + PayConstant.XYD_PAY_VERSION);

        // An empty platform type stops setup before any query is made and leaves PAY_PLATFORM_TYPE
        // unchanged.
        if (TextUtils.isEmpty(platformType)) {
            XinydUtils.logE("传入的platformType字符串为空，停止初始化");
            return;
        }
        PayConstant.PAY_PLATFORM_TYPE = platformType;
        PayGroupUtils.queryPayMethodAmounts(new PayGroupUtils.onQueryPayMethodAmountsListener() {
            @Override
            public void onFailed() {
                XinydUtils.logE("支付系统初始化失败，请重启游戏");
            }

            @Override
            public void onCompleted() {
                // Runs only after the query has reported completion. The loop below reads
                // PayConstant.allPayGroups.
                VirBalanceUtils.queryPayVirtualAmount();

                //下载支付icon
                for (int i=0; i<PayConstant.allPayGroups.size();i++) {
                    PayGroup payGroup =  PayConstant.allPayGroups.get(i);
                    PayUtils.downloadPayIcon(payGroup.getGroupCode());

                    // A group's own icon is always fetched. Its methods' icons are fetched only
                    // when it has two or more methods, e.g. one method gives one download and
                    // three methods give four.
                    if (payGroup.getMethods().size() > 1)
                    {
                        for (int j=0;j<payGroup.getMethods().size();j++)
                        {
                            PayMethod method =  payGroup.getMethods().get(j);
                            PayUtils.downloadPayIcon(method.getMethodIcon());
                        }
                    }
                }
            }
        });


    }

    public static void horizontalPay(final String giftbagId,final String giftbagName,final String price, final String ggCurrencyName, final String ggPrice) {
        // The window is built and shown through runOnUiThread because views must be created on the
        // main thread, and callers may be on any thread.
        Constant.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HorizontalPayWindow window = new HorizontalPayWindow(giftbagId,giftbagName ,price , ggCurrencyName,ggPrice);
                window.showWindow();
            }
        });
    }

    public static void verticalPay(final String giftbagId,final String giftbagName,final String price,  final String ggCurrencyName,final String ggPrice) {
        Constant.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VerticalPayWindow window = new VerticalPayWindow(giftbagId, giftbagName ,price,ggCurrencyName, ggPrice);
                window.showWindow();
            }
        });
    }
}
