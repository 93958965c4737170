package com.bravalio.platform.android.emulator.checker;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Bound service that EmulatorChecker asks for the CPU type through a Messenger. The native check
 * runs here; a caller that gets no reply within its timeout reports CRASH.
 */
public class EmulatorCheckService extends Service {
    /**
     * One Messenger for the service's lifetime; every bound client gets the same binder.
     */
    private final Messenger mMessenger = new Messenger(new RequestHandler());

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * Answers each request on its replyTo with arg1 = EmulatorChecker.X86 on an emulator, else
     * EmulatorChecker.ARM.
     */
    private static class RequestHandler extends Handler {
        RequestHandler() {
            // Requests are handled one at a time on the main thread of the service's process.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Without replyTo there is nowhere to answer, and the caller then hits its timeout.
            if (msg.replyTo == null) {
                return;
            }
            Message reply = Message.obtain();
            reply.arg1 = EmulatorChecker.isEmulator() ? EmulatorChecker.X86 : EmulatorChecker.ARM;
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                // The client is gone, for instance because its process died; there is no one to
                // report to.
                e.printStackTrace();
            }
        }
    }
}
