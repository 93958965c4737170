// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: keeps every logged app
// event ({String name, Double valueToSum, Bundle parameters}) in loggedEvents and prints it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Unlike the SDK, which sends events to Facebook, this stub ignores the context and only records
 * and prints each event.
 */
public class AppEventsLogger {
    public static final List<Object[]> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        loggedEvents.add(new Object[]{eventName, valueToSum, copy});
        System.out.println("Facebook app event " + eventName + " " + valueToSum + " " + copy);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }
}
