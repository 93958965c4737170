// Part of the stand-ins for the device side (used by the Unity game's stand-in UnityGame and by the
// tests): starts the platform server's stand-in, points the SDK at it, gives the device an
// ANDROID_ID and its networks link properties (a DNS server: this machine), binds the SDK's
// EmulatorCheckService as Android would, reports uncaught exceptions
// as Android's default handler does (FATAL EXCEPTION, kept in crashes), starts MainActivity under
// Robolectric, and runs the main looper in step with real time while the SDK's threads work.
package com.zentatec.hdfy.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Looper;
import android.provider.Settings;

import com.bravalio.platform.android.emulator.checker.EmulatorCheckService;
import com.unity3d.player.UnityPlayer;
import com.zentatec.hdfy.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {
    public final PlatformServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /** Uncaught exceptions of any thread (on a device each would end the app). */
    public static final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
    private long lastStep = System.nanoTime();

    private Host(PlatformServer server, ActivityController<MainActivity> controller) {
        this.server = server;
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Server up, SDK pointed at it, MainActivity created, started and resumed. */
    public static Host start() throws Exception {
        PlatformServer server = new PlatformServer();
        server.start();
        System.setProperty("xinyd.platform.url", server.url());
        System.setProperty("xinyd.pubsub.url", server.url());

        crashes.clear();
        // Android's default handler would end the app after logging. This one only records the
        // throwable in crashes, and the process and its other threads run on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            crashes.add(e);
            System.out.println("[device] FATAL EXCEPTION in thread " + thread.getName());
            e.printStackTrace(System.out);
        });

        Application app = RuntimeEnvironment.getApplication();
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, PlatformServer.randomHex(8));
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivity.getAllNetworks()) {
            if (connectivity.getLinkProperties(network) == null) {
                LinkProperties link = new LinkProperties();
                link.setDnsServers(List.of(InetAddress.getLoopbackAddress()));
                shadowOf(connectivity).setLinkProperties(network, link);
            }
        }
        Intent bind = new Intent(app, EmulatorCheckService.class);
        EmulatorCheckService service = Robolectric.setupService(EmulatorCheckService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, EmulatorCheckService.class), service.onBind(bind));

        MediaStoreProvider.install(); // mounted shared storage with its media provider (MediaStore)
        return new Host(server, Robolectric.buildActivity(MainActivity.class).setup());
    }

    public void stop() {
        server.stop();
        System.clearProperty("xinyd.platform.url");
        System.clearProperty("xinyd.pubsub.url");
    }

    /** Runs until no UnitySendMessage and no server request came for quietMs, at most maxMs. */
    public void settle(long quietMs, long maxMs) throws InterruptedException {
        long start = System.currentTimeMillis();
        long lastChange = start;
        int messages = messageCount();
        int calls = server.calls.size();
        while (System.currentTimeMillis() - start < maxMs) {
            step();
            int m = messageCount();
            int c = server.calls.size();
            if (m != messages || c != calls) {
                messages = m;
                calls = c;
                lastChange = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastChange >= quietMs) {
                return;
            }
        }
    }

    /** Runs for ms. */
    public void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs until the condition holds (true) or maxMs passed (false). */
    public boolean until(BooleanSupplier condition, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** The first UnitySendMessage from index `from` on, sent through method (any when null), whose
     *  JSON has that opCode; null if none came within maxMs. A message that looks like JSON and is
     *  not fails the test. */
    public JSONObject reply(String method, int opCode, int from, long maxMs) throws InterruptedException {
        JSONObject[] found = new JSONObject[1];
        until(() -> (found[0] = find(method, opCode, from)) != null, maxMs);
        return found[0];
    }

    private static JSONObject find(String method, int opCode, int from) {
        synchronized (UnityPlayer.messages) {
            for (int i = from; i < UnityPlayer.messages.size(); i++) {
                String[] m = UnityPlayer.messages.get(i);
                if ((method == null || m[1].equals(method)) && m[2].startsWith("{")) {
                    try {
                        JSONObject o = new JSONObject(m[2]);
                        if (o.optInt("opCode", -1) == opCode) {
                            return o;
                        }
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        return null;
    }

    public static int messageCount() {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.size();
        }
    }

    /** Lets the other threads work a little, then runs what came due on the main looper, moving
     *  its clock on by the real time that passed. */
    private void step() throws InterruptedException {
        Thread.sleep(10);
        long now = System.nanoTime();
        long ms = (now - lastStep) / 1_000_000;
        lastStep += ms * 1_000_000;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        } catch (RuntimeException | Error e) {
            // An exception from a main-looper task is only recorded here. The looper keeps being
            // driven, where on a device the app would end.
            crashes.add(e);
            System.out.println("[device] FATAL EXCEPTION in thread main");
            e.printStackTrace(System.out);
        }
    }
}
