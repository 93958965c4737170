package com.bravalio.platform.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts for the SDK's messages. Callable from any thread: the toast is always shown on the UI
 * thread.
 */
public class XinydToastUtil {

    /**
     * Shows the message as a long toast. A null context (SDK not initialised) or an empty
     * message shows nothing.
     */
    public static void showMessage(Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            XinydUtils.logE("toast not shown: " + message);
            return;
        }
        // The application context, so a toast still waiting does not hold an activity.
        final Context appContext = context.getApplicationContext();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
            }
        };
        // On the main thread the toast is shown before returning; from other threads it is posted
        // and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
