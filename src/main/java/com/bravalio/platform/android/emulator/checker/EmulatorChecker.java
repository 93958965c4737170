/*
 * Asks a bound service whether the device runs on ARM or X86, reports the answer once through a
 * CheckResult callback and caches it in Constant.CPUType. checkEmulator sets a pending flag, arms
 * a three-second timeout and binds EmulatorCheckService; once connected, the service is sent a
 * message whose replyTo points at ClientHandler. Whichever reaches ClientHandler first, the reply
 * or the timeout, is reported, and clearing the flag then turns later messages into no-ops.
 */
package com.bravalio.platform.android.emulator.checker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

public class EmulatorChecker {
    /**
     * Used both as reply codes in arg1 and, for ARM, as the what of the timeout message.
     */
    public static final int CRASH = -1;
    public static final int ARM = 0;
    public static final int X86 = 1;

    private boolean isChecked = false;
    private Messenger sMessenger;
    private Messenger mMessenger;
    private ServiceConnection mServiceConnection;
    private ClientHandler mHandler;
    private CheckResult result;

    static {
        // Loaded when the class is first initialized, so a missing library makes class
        // initialization fail.
        System.loadLibrary("emulator_checker");
    }

    native static boolean isEmulator();

    public EmulatorChecker() {
        mServiceConnection = new MyServiceConnection();
    }

    private void startCheckService() {
        Intent intent = new Intent(Constant.activity, EmulatorCheckService.class);
        Constant.activity.bindService(intent,
                mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void checkEmulator(final CheckResult result) {
        Constant.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XinydUtils.logE("开始模拟器检测");
                // A cached non-empty CPUType answers at once without binding; a CRASH result
                // caches "", so the next call checks again.
                if (!TextUtils.isEmpty(Constant.CPUType)) {
                    result.onReceive(Constant.CPUType);
                    return;
                }

                isChecked = true;

                // Created on the UI thread, so both the replies and the timeout are handled on the
                // main looper.
                mHandler = new ClientHandler();
                mMessenger = new Messenger(mHandler);
                // report CRASH if the service does not answer within 3 seconds
                Message msg = Message.obtain(null, ARM, CRASH, 0);
                mHandler.sendMessageDelayed(msg, 3 * 1000);
                EmulatorChecker.this.result = result;


                startCheckService();
            }
        });
    }

    public interface CheckResult {
        void onReceive(String cpuType);
    }

    private class ClientHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only the first message after checkEmulator is acted on; isChecked is cleared below,
            // so a late reply or timeout is ignored. Example: a reply with arg1 1 caches and
            // reports "X86".
            if (isChecked) {
                removeMessages(ARM);
                if (msg.arg1 == CRASH) {
                    XinydUtils.logE("模拟器检测收到消息：CRASH");
                    Constant.CPUType = "";
                    EmulatorChecker.this.result.onReceive("");
                } else if (msg.arg1 == ARM) {
                    XinydUtils.logE("模拟器检测收到消息：ARM");
                    Constant.CPUType = "ARM";
                    EmulatorChecker.this.result.onReceive("ARM");
                } else if (msg.arg1 == X86) {
                    XinydUtils.logE("模拟器检测收到消息：X86");
                    Constant.CPUType = "X86";
                    EmulatorChecker.this.result.onReceive("X86");
                } else {
                    XinydUtils.logE("Unexpected cpu type:" + msg.arg1);
                    Constant.CPUType = "";
                    EmulatorChecker.this.result.onReceive("");
                }

                isChecked = false;
                try {
                    // Unbinding after each answer lets a later check bind again; any exception it
                    // throws is only logged.
                    Constant.activity.unbindService(mServiceConnection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Sends an otherwise empty request whose replyTo gives the service a channel back to
            // ClientHandler.
            if (isChecked) {
                sMessenger = new Messenger(service);
                Message msg = Message.obtain();
                msg.replyTo = mMessenger;
                try {
                    sMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
