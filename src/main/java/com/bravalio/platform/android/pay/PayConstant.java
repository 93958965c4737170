/*
 * Holds the pay module's shared static state: the platform type, the SDK version string, region
 * lists, server id, currency, and the pay groups and methods for the current tier. It also
 * declares listener interfaces for pay results and for a pay window opening and closing.
 */
package com.bravalio.platform.android.pay;

import com.bravalio.platform.android.pay.model.PayGroup;
import com.bravalio.platform.android.pay.model.PayMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayConstant {


    public static String DEFAULT_PAY_AREA= "";//默认地区,

    // 支付平台类型
    public static String PAY_PLATFORM_TYPE = "";

    //版本号
    public static String XYD_PAY_VERSION = "1.180428.1";

    //所有服务器支持的国家区域
    public static List<String> regionOrderList = new ArrayList<String>();

    //所有国家区域的order_num和region对应
    public static HashMap<String, String> allRegionsMap = new HashMap<String, String>();

    public interface onPayResultListener {
        public void onSuccessed(String eventId);
    }

    public interface onControlWindowListener {
        public void onOpened();
        public void onClosed();
    }

    //当前档次下的支付渠道
    public static ArrayList<PayGroup> allPayGroups = null;

    public static ArrayList<PayMethod> defaultPayMethod = null;

    //服务器ID
    public static String serverId = "";

    //货币数量
    public static int currencyAmount = 0;

    //货币单位
    public static String currencyUnit = "";
}
