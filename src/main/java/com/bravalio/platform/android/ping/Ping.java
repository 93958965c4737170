package com.bravalio.platform.android.ping;

import android.text.TextUtils;

import com.bravalio.platform.android.utils.XinydUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Reachability of a host measured with TCP connects (an app cannot send ICMP echo requests
 * without privileges): each attempt opens a connection to host:port with a short timeout and
 * closes it again. Every call blocks, so it runs on a background thread.
 */
public class Ping {
    /**
     * An unreachable host costs up to one second per attempt, so a run blocks for about count
     * seconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 1000;

    /**
     * Pings a URL such as "https://host/" on its port: the URL's own port, else 443 for https
     * and 80 otherwise. Null when the target cannot be read or its host does not resolve.
     */
    public static PingResult ping(String target, int count) {
        URI uri = parse(target);
        if (uri == null) {
            return null;
        }
        int port = uri.getPort();
        if (port == -1) {
            port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        }
        return measure(uri.getHost(), port, count);
    }

    /**
     * Pings an address given as a URL ("https://host/") or as "host[:port]", on the port written
     * in the address if it has one, else on the given port. Null when the address or port cannot
     * be read or the host does not resolve.
     */
    public static PingResult ping(String address, String port, int count) {
        URI uri = parse(address);
        if (uri == null) {
            return null;
        }
        int targetPort = uri.getPort();
        if (targetPort == -1) {
            try {
                // A null or non-numeric port lands in the catch and gives null.
                targetPort = Integer.parseInt(port.trim());
            } catch (Exception e) {
                XinydUtils.logE("ping: bad port " + port);
                return null;
            }
        }
        return measure(uri.getHost(), targetPort, count);
    }

    /**
     * The IP address the host of a URL or "host[:port]" resolves to; "" when it does not.
     */
    public static String getTargetIP(String hostOrUrl) {
        URI uri = parse(hostOrUrl);
        if (uri == null) {
            return "";
        }
        try {
            // Only the first address the host resolves to is returned.
            return InetAddress.getByName(uri.getHost()).getHostAddress();
        } catch (Exception e) {
            XinydUtils.logE("getTargetIP: " + hostOrUrl + " does not resolve: " + e.getMessage());
            return "";
        }
    }

    /**
     * Reads "scheme://host[:port][/path]" or "host[:port][/path]"; null when no host can be read.
     */
    private static URI parse(String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        String text = target.trim();
        try {
            // Without "//", "host:8080" would read as scheme "host". With it, host and port are
            // read as the authority.
            URI uri = new URI(text.contains("://") ? text : "//" + text);
            return TextUtils.isEmpty(uri.getHost()) ? null : uri;
        } catch (Exception e) {
            XinydUtils.logE("ping: cannot read target " + target);
            return null;
        }
    }

    private static PingResult measure(String host, int port, int count) {
        // Rejects a port outside 1..65535 and a non-positive count, which would also divide by
        // zero below.
        if (count <= 0 || port <= 0 || port > 65535) {
            return null;
        }
        InetAddress address;
        try {
            // The host is resolved once before timing, so name lookup is not part of any delay.
            address = InetAddress.getByName(host);
        } catch (Exception e) {
            XinydUtils.logE("ping: " + host + " does not resolve: " + e.getMessage());
            return null;
        }
        int answered = 0;
        long totalNanos = 0;
        for (int i = 0; i < count; i++) {
            // A stopped ping run (PingUtils.shutdownPingAction interrupts its thread) gives no result.
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            Socket socket = new Socket();
            // Only the connect is timed; the close in finally is not.
            long start = System.nanoTime();
            try {
                socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                totalNanos += System.nanoTime() - start;
                answered++;
            } catch (IOException e) {
                // counted as lost
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    // nothing left to release
                }
            }
        }
        // Example: count 4 with 3 answered and 120 ms in total gives a loss rate of 0.25 and a
        // delay of 40 ms.
        float lossRate = (count - answered) / (float) count;
        float averageDelay = answered == 0 ? -1f : totalNanos / 1000000f / answered;
        XinydUtils.logE("ping " + host + ":" + port + " ip: " + address.getHostAddress()
                + ", loss rate: " + lossRate + ", average delay: " + averageDelay + " ms");
        return new PingResult(address.getHostAddress(), lossRate, averageDelay);
    }
}
