/*
 * Sends the SDK's HTTP requests to its platform servers and reports connection failures to a
 * backup server. Platform calls go through makeRequest, which posts a JSON body with an md5 "sign"
 * built by addParamToPayload. On an empty result it moves to the next configured platform URL and
 * finally to an address resolved through the dns.google resolver, rewriting Constant.platformURL
 * along the way. Each failed attempt adds a record to the shared errorLogs array, which
 * reportNetworkErrorLog later posts to the backup server and clears once the server answers with
 * error_code 0. The report helpers retry up to three times and attach DNS server and ping details
 * gathered from system properties and the connectivity service.
 */
package com.bravalio.platform.android.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.log.SDKLog;
import com.bravalio.platform.android.login.model.XinydUserSession;
import com.bravalio.platform.android.ping.Ping;
import com.bravalio.platform.android.ping.PingResult;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class XinydNetwork {

    /**
     * Buffer of failure records shared by every request; logNetworkErrorLog appends to it, and
     * only a successful reportNetworkErrorLog replaces it with an empty array, so records from
     * several failed requests build up and are sent together.
     */
    private static JSONArray errorLogs = new JSONArray();

    /**
     * Probes targetAddress with a GET on a new background thread and returns at once. The target
     * counts as reachable when the response body contains contain_string, or "error_code" when
     * that is empty. When it is not reachable, a "game_connect" report with the HTTP status, DNS
     * server and ping results is posted to the backup server.
     */
    public static void testTargetAddressAvailable(final String targetAddress, final String contain_string) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection connection = null;
                // RES_SUC is the marker looked for in the body; RES_ERR is the message reported
                // when no HTTP status can be read.
                final String RES_SUC = (TextUtils.isEmpty(contain_string) ? "error_code" : contain_string);
                final String RES_ERR = "-233 no network or no connection";
                String errorMessage = RES_ERR;
                try {
                    URL url = new URL(targetAddress);
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoInput(true);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.connect();
                    // HttpURLConnection throws from getInputStream for error statuses such as 404
                    // or 500, so those cases jump to the outer catch rather than reaching the
                    // check below.
                    String codeResult = readInputStream(connection.getInputStream());

                    int iResult;
                    try {
                        // Any body without the marker is treated the same as a failed connection:
                        // iResult becomes the -233 failure value and the report is built.
                        iResult = codeResult.contains(RES_SUC) ? 0 : -233;
                    } catch (Exception e) {
                        e.printStackTrace();
                        iResult = -233;
                    }

                    if (iResult == -233) {
                        Map<String, String> payload = new HashMap<>();
                        payload.put("type", "game_connect");
                        payload.put("device_id", Constant.deviceID);
                        payload.put("game_id", String.valueOf(Constant.gameID));
                        payload.put("dns_ip", getDnsFromIp());
                        if (null != connection) {
                            try {
                                // Reading the status here cannot trigger a new request, because
                                // the connection has already received a response; if it still
                                // fails, the message is sent as an empty string.
                                errorMessage = connection.getResponseCode() + " " + connection.getResponseMessage();
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorMessage = "";
                            }
                        }
                        payload.put("message", errorMessage);

                        // Sends 20 pings; when Ping returns null the report falls back to the
                        // resolved address, or to the raw targetAddress when even that lookup
                        // gives nothing, and is tagged "network_error".
                        PingResult result = Ping.ping(targetAddress, 20);
                        if (null != result) {
                            payload.put("target_ip", result.getTargetIp());
                            payload.put("loss_rate", String.valueOf(result.getLossRate()));
                            payload.put("target_domain", targetAddress);
                        } else {
                            String targetIp = Ping.getTargetIP(targetAddress);
                            payload.put("target_ip", (TextUtils.isEmpty(targetIp) ? targetAddress : targetIp));
                            payload.put("error", "network_error");
                            payload.put("target_domain", targetAddress);
                        }

                        if (!TextUtils.isEmpty(Constant.backupPlatformURL)) {
                            // Up to three posts, stopping at the first reply whose error_code is
                            // 0. After the first call, addParamToPayload has already put rtime,
                            // rkey and sign into payload, so retries reuse that timestamp and key.
                            for (int i = 0; i < 3; i++) {
                                try {
                                    String res = makePostRequest(Constant.backupPlatformURL + "apis/sdk/receive_sdk_error_info", payload);
                                    XinydUtils.logE("receive_sdk_error_info: " + res);
                                    JSONObject resObj = new JSONObject(res);
                                    int err = resObj.optInt("error_code", -1);
                                    if (err == 0) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    int iResult = -233;
                    if (null != connection) {
                        try {
                            // getErrorStream returns null when there is no error body;
                            // readInputStream then gives "" and iResult stays at the failure
                            // value.
                            String codeResult = readInputStream(connection.getErrorStream());
                            iResult = codeResult.contains(RES_SUC) ? 0 : -233;
                        } catch(Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            // This second read can override the error-stream result only toward
                            // success; an exception here leaves whatever the error stream decided.
                            String codeResult = readInputStream(connection.getInputStream());
                            if (codeResult.contains(RES_SUC)) {
                                iResult = 0;
                            }
                        } catch(Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Same report as in the success path, built from the state left by the failed
                    // connection; errorMessage starts as RES_ERR and is replaced only when a
                    // status line can be read.
                    if (iResult == -233) {
                        Map<String, String> payload = new HashMap<>();
                        payload.put("type", "game_connect");
                        payload.put("device_id", Constant.deviceID);
                        payload.put("game_id", String.valueOf(Constant.gameID));
                        payload.put("dns_ip", getDnsFromIp());
                        if (null != connection) {
                            try {
                                errorMessage = connection.getResponseCode() + " " + connection.getResponseMessage();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                errorMessage = "";
                            }
                        }
                        payload.put("message", errorMessage);

                        PingResult result = Ping.ping(targetAddress, 20);
                        if (null != result) {
                            payload.put("target_ip", result.getTargetIp());
                            payload.put("loss_rate", String.valueOf(result.getLossRate()));
                            payload.put("target_domain", targetAddress);
                        } else {
                            String targetIp = Ping.getTargetIP(targetAddress);
                            payload.put("target_ip", (TextUtils.isEmpty(targetIp) ? targetAddress : targetIp));
                            payload.put("error", "network_error");
                            payload.put("target_domain", targetAddress);
                        }

                        if (!TextUtils.isEmpty(Constant.backupPlatformURL)) {
                            for (int i = 0; i < 3; i++) {
                                try {
                                    String res = makePostRequest(Constant.backupPlatformURL + "apis/sdk/receive_sdk_error_info", payload);
                                    XinydUtils.logE("receive_sdk_error_info: " + res);
                                    JSONObject resObj = new JSONObject(res);
                                    int err = resObj.optInt("error_code", -1);
                                    if (err == 0) {
                                        break;
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Adds the common fields to payload in place and returns them as a JSON object with an md5
     * "sign". Each common field is added only when its key is absent, and attribute_lang,
     * package_name and player_id are also skipped when their constant is empty. Because the
     * caller's map is changed, a map reused across calls keeps the fields from the first call.
     */
    public static JSONObject addParamToPayload(Map<String, String> payload) {
        if (!payload.containsKey("device_id")) {
            payload.put("device_id", Constant.deviceID);
        }
        if (!payload.containsKey("game_id")) {
            payload.put("game_id", String.valueOf(Constant.gameID));
        }
        if (!payload.containsKey("lang")) {
            payload.put("lang", Constant.language);
        }
        if (!payload.containsKey("sdk_version")) {
            payload.put("sdk_version", Constant.XYD_SDK_VERSION);
        }
        if (!payload.containsKey("attribute_lang")) {
            if (!TextUtils.isEmpty(Constant.attributeLang)) {
                payload.put("attribute_lang", Constant.attributeLang);
            }
        }
        if (!payload.containsKey("package_name")) {
            if (!TextUtils.isEmpty(Constant.packageName)) {
                payload.put("package_name", Constant.packageName);
            }
        }
        if (!payload.containsKey("player_id")) {
            if (!TextUtils.isEmpty(Constant.currentPlayerID)) {
                payload.put("player_id", Constant.currentPlayerID);
            }
        }

        String mictime = getmicTime();
        String rkey = XinydEncrypt.getHttpRKey(mictime);
        // rtime and rkey are added only when both are absent, so a payload that already has one of
        // them keeps what it has and gets neither generated value.
        if ((!payload.containsKey("rtime")) && (!payload.containsKey("rkey"))) {
            payload.put("rtime", mictime);
            payload.put("rkey", rkey);
        }

        // Builds the string that is signed. Keys are sorted and joined as key=value pairs with
        // "&", then URL-decoded back to raw text; for example {b:"2", a:"1"} becomes "a=1&b=2".
        // Null or empty values become "", and "sign" itself is not part of the signed text.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        Object[] arr = payload.keySet().toArray();
        Arrays.sort(arr);
        for(Object p : arr) {
            String sv = payload.get(p);
            sv = TextUtils.isEmpty(sv) ? "" : sv;
            list.add(new BasicNameValuePair(String.valueOf(p), sv));
        }
        String result = URLDecoder.decode(URLEncodedUtils.format(list, "utf-8"));
        String md5 = XinydUtils.md5(result);
        JSONObject json = new JSONObject();
        try {
            // The JSON body holds the same keys and values as the signed string, plus "sign". It
            // is sent as the request body, not as form data.
            for(String p : payload.keySet()) {
                String sv = payload.get(p);
                sv = (TextUtils.isEmpty(sv) ? "" : sv);
                json.put(p, sv);
            }
            json.put("sign", md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Posts the signed JSON body for payload to inputURL exactly as given, without the "apis/sdk/"
     * prefix, and returns the response body. It returns "" when the request fails or the server
     * answers with an error status, because those exceptions are caught and only printed.
     * IOException can still come from closing streams in the finally block.
     */
    public static String makePostRequest(String inputURL, Map<String, String> payload) throws IOException {
        HttpURLConnection connection = null;
        BufferedOutputStream writer = null;
        InputStream reader = null;
        String result = "";
        String msgSend = String.valueOf(addParamToPayload(payload));
        XinydUtils.logE(inputURL + " : " + msgSend);
        try {
            URL url = new URL(inputURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.connect();

            writer = new BufferedOutputStream(connection.getOutputStream());
            writer.write(msgSend.getBytes("UTF-8"));
            writer.flush();
            // Setting writer to null after closing keeps the finally block from flushing a stream
            // that is already closed.
            writer.close();
            writer = null;

            reader = connection.getInputStream();
            result = readInputStream(reader);
            XinydUtils.logE("url result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != writer) {
                writer.flush();
                writer.close();
            }
            if (null != reader) {
                reader.close();
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Same as the four-argument form with reportFailure false, so a final failure is not reported
     * to the backup server.
     */
    public static String makeRequest(String platformURL, Map<String, String> payload, String midURL) {
        return makeRequest(platformURL, payload, midURL, false);
    }

    /**
     * Tries platformURL and returns the first response that makeRequestWithException accepts, or
     * "". On an empty result it recurses to the next URL in the configured platform list, storing
     * each new URL in Constant.platformURL so later calls start there. Once the list is used up it
     * makes a single attempt against the address from getGoogleDNS. When reportFailure is true and
     * that attempt also fails or yields no address, the collected errorLogs are reported.
     */
    public static String makeRequest(String platformURL, Map<String, String> payload, String midURL, boolean reportFailure) {
        XinydUtils.logE("mid: " + midURL + ", url: " + platformURL);
        String result = makeRequestWithException(platformURL, payload, midURL);
        if (TextUtils.isEmpty(result)) {
            String nextPlatform = getNextPlatformURL(platformURL);
            if (!TextUtils.isEmpty(nextPlatform)) {
                // The recursion ends because getNextPlatformURL returns "" at the last list entry.
                // For a list [A, B, C] starting at A, the calls go A, B, C and then move on to the
                // DNS fallback.
                return makeRequest(Constant.platformURL = nextPlatform, payload, midURL, reportFailure);
            } else {
                String googleNDS = getGoogleDNS();
                if (!TextUtils.isEmpty(googleNDS)) {
                    result = makeRequestWithException(Constant.platformURL = "https://" + googleNDS + "/", payload, midURL);
                    if (TextUtils.isEmpty(result) && reportFailure) {
                        reportNetworkErrorLog();
                    }
                } else {
                    if (reportFailure) {
                        reportNetworkErrorLog();
                    }
                }

            }
        }

        return result;
    }

    /**
     * Posts the signed payload to inputURL + "apis/sdk/" + midURL with the session cookies and
     * returns the body only if it parses as JSON containing "error_code". Any other body, error
     * status, timeout or SSL failure gives "" and appends a record to errorLogs. inputURL is
     * expected to end with "/".
     */
    private static String makeRequestWithException(String inputURL, Map<String, String> payload, String midURL) {
        String result = "";
        HttpURLConnection connection = null;
        BufferedOutputStream writer = null;

        InputStream reader = null;
        String msgSend = String.valueOf(addParamToPayload(payload));
        // Installs a new CookieManager as the process-wide default on every call, so its store
        // holds only cookies received by this request; those are then copied into the user
        // session.
        CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
        try {
            URL url = new URL(inputURL + "apis/sdk/" + midURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Connection", "Keep-Alive");
            String cookieStr = "";
            // A Cookie header with all four session values is sent only when currentUser exists
            // and all four are non-empty; otherwise an empty Cookie header is sent.
            if (Constant.currentUser != null) {
                XinydUserSession userSession = Constant.currentUser.getUserSession();
                if (!TextUtils.isEmpty(userSession.getSID()) && !TextUtils.isEmpty(userSession.getToken())
                        && !TextUtils.isEmpty(userSession.getUID()) && !TextUtils.isEmpty(userSession.getUNAME())) {
                    cookieStr = "QQWSID" + "=" + userSession.getSID() + ";" + "QQWTOKEN" + "=" + userSession.getToken() + ";" + "QQWUID" + "=" + userSession.getUID() + ";" + "QQWUNAME" + "=" + userSession.getUNAME();
                }
            }
            connection.setRequestProperty("Cookie", cookieStr);
            connection.connect();

            writer = new BufferedOutputStream(connection.getOutputStream());
            XinydUtils.logD(midURL + " : " + msgSend);
            writer.write(msgSend.getBytes("UTF-8"));
            writer.flush();
            writer.close();
            writer = null;

            // Reading the header fields forces the response headers to be received, so the
            // CookieManager has stored any Set-Cookie values before the store is read below.
            connection.getHeaderFields();
            List<HttpCookie> cookies = manager.getCookieStore().getCookies();
            for(HttpCookie cookie : cookies) {
                // Each stored cookie is passed to setCookie as its string form, for example
                // "QQWTOKEN=value", which updates the matching field of the current user session.
                setCookie(cookie.toString());
            }

            reader = connection.getInputStream();
            result = readInputStream(reader);
            reader = null;
            // A body that is not JSON throws here and is handled by the generic catch, which logs
            // it like a network failure.
            return new JSONObject(result).has("error_code") ? result : "";
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            SDKLog.writeTOFile(inputURL + "，发生SSL异常", SDKLog.LogLevel.LOG_NETWORK);
            // getHttpResponseCode gives -9999 when no HTTP status can be read, so SSL failures can
            // be told apart in the reports.
            logNetworkErrorLog(inputURL, getHttpResponseCode(-9999, connection), inputURL + "，发生SSL异常");
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.writeTOFile(inputURL + ", " + getExceptionAllInfo(e) + ", result: " + result, SDKLog.LogLevel.LOG_NETWORK);
            // -9998 marks other failures that have no HTTP status; the full stack trace text goes
            // into response_body.
            logNetworkErrorLog(inputURL, getHttpResponseCode(-9998, connection), inputURL + ", " + getExceptionAllInfo(e));
        }
        finally {
            try {
                if (null != writer) {
                    writer.flush();
                    writer.close();
                }
                if (null != reader) {
                    reader.close();
                }
                if (null != connection) {
                    connection.disconnect();
                }
            } catch (Exception e) {}
        }
        return "";
    }

    /**
     * Reads the whole stream and returns its lines joined with no separators, so line breaks in
     * the body are lost. It uses the platform's default charset, returns "" for a null stream and
     * closes the stream when done.
     */
    public static String readInputStream(InputStream inStream) throws IOException {
        if (null == inStream) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        String line = "";
        BufferedReader br = new BufferedReader(new InputStreamReader(inStream), 1024);
        while ((line = br.readLine()) != null) {
            result.append(line);
        }
        inStream.close();
        return result.toString();
    }

    /**
     * Builds a microsecond timestamp from wall-clock milliseconds times 1000 plus the
     * sub-millisecond part of nanoTime. For example, millis 1000 and nanoTime 123456789 give
     * 123456789 - 123000000 = 456789 ns, or 456 µs, so the result is "1000456". The added part is
     * always between 0 and 999.
     */
    public static String getmicTime() {
        long l = System.currentTimeMillis() * 1000;
        long n = System.nanoTime();
        long t = l + (n - n/1000000 * 1000000)/1000;
        return String.valueOf(t);
    }

    /**
     * Copies one cookie into the current user session, chosen by which cookie name its text
     * contains; the checks run in order, so the first matching name wins. The value is the text
     * between the first and second "=", and any text after a second "=" is dropped.
     */
    private static void setCookie(String cookie) {
        XinydUserSession userSession = Constant.currentUser.getUserSession();
        if (cookie.contains("QQWSID")) {
            String[] cookieArray = cookie.split("=");
            userSession.setSID(cookieArray[1]);
        } else if (cookie.contains("QQWUID")) {
            String[] cookieArray = cookie.split("=");
            userSession.setUID(cookieArray[1]);
        } else if (cookie.contains("QQWUNAME")) {
            String[] cookieArray = cookie.split("=");
            userSession.setUNAME(cookieArray[1]);
        } else if (cookie.contains("QQWTOKEN")) {
            String[] cookieArray = cookie.split("=");
            userSession.setTOKEN(cookieArray[1]);
        }
    }

    private static void logNetworkErrorLog(String errorPlatform, int responseCode, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("target_domain", errorPlatform);
            jsonObject.put("response_code", responseCode);
            jsonObject.put("response_body", message);
            jsonObject.put("dns_ip", getDnsFromIp());
            String targetDomain = "";
            if (!TextUtils.isEmpty(errorPlatform)) {
                if (errorPlatform.contains("https://")) {
                    targetDomain = errorPlatform.substring(8, errorPlatform.length() - 1);
                } else if (errorPlatform.contains("http://")) {
                    targetDomain = errorPlatform.substring(7, errorPlatform.length() - 1);
                }
                // When the host cannot be resolved, the host name itself is stored as target_ip so
                // the record still names the target; an empty errorPlatform gives an empty
                // target_ip.
                String targetIP = Ping.getTargetIP(targetDomain);
                if (TextUtils.isEmpty(targetIP)) {
                    jsonObject.put("target_ip", targetDomain);
                } else {
                    jsonObject.put("target_ip", targetIP);
                }

            } else {
                jsonObject.put("target_ip", "");
            }
            errorLogs.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the connection's HTTP status, or defaultCode when connection is null or no status
     * can be read, since both cases throw inside the try.
     */
    private static int getHttpResponseCode(int defaultCode, HttpURLConnection connection) {
        int responseCode = defaultCode;
        try {
            responseCode = connection.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseCode;
    }

    /**
     * Returns the first DNS server found, trying system properties first and the connectivity
     * service only when they yield none; it returns "" when both are empty.
     */
    public static String getDnsFromIp() {
        String[] dnsArr = getDnsFromCmd();
        if (null == dnsArr || dnsArr.length == 0) {
            dnsArr = getDnsFromConnectionManager(Constant.activity);
        }
        if (dnsArr.length > 0) {
            return dnsArr[0];
        }
        return "";
    }

    private static String[] getDnsFromCmd() {
        List<String> servers = new LinkedList<String>();
        try {
            String line;
            java.lang.Process process = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = process.getInputStream();
            LineNumberReader lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream));
            while ((line = lineNumberReader.readLine()) != null) {
                int split = line.indexOf("]: [");
                if (split == -1) {
                    continue;
                }
                String property = line.substring(1, split);
                String value = line.substring(split + 4, line.length() - 1);

                if (property.endsWith(".dns") || property.endsWith(".dns1") ||
                        property.endsWith(".dns2") || property.endsWith(".dns3") ||
                        property.endsWith(".dns4")) {

                    // normalize the address
                    InetAddress ip = InetAddress.getByName(value);
                    if (ip == null)
                        continue;
                    String ipAddr = ip.getHostAddress();
                    if (ipAddr == null)
                        continue;
                    if (ipAddr.length() == 0)
                        continue;
                    servers.add(ipAddr);
                }
            }
            lineNumberReader.close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return servers.isEmpty() ? new String[] {} : servers.toArray(new String[servers.size()]);
    }

    /**
     * Collects the DNS servers of every network whose type matches the active network, since
     * several networks of one type can exist at once. It returns an empty array before API 21,
     * when context is null, or when there is no active network.
     */
    private static String[] getDnsFromConnectionManager(Context context) {
        List<String> servers = new LinkedList<String>();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || context == null) {
            return servers.isEmpty() ? new String[] {} : servers.toArray(new String[servers.size()]);
        }

        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return new String[] {};

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork == null)
            return new String[] {};

        // Have to iterate all network classes here, using getActiveNetworkInfo() just returns the single preferred one
        Network[] allNetworks = cm.getAllNetworks();

        for(Network network : allNetworks) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo == null || networkInfo.getType() != activeNetwork.getType())
                continue;

            List<InetAddress> dns = cm.getLinkProperties(network).getDnsServers();

            for(InetAddress address : dns) {
                servers.add(address.getHostAddress());
            }
        }

        return servers.isEmpty() ? new String[] {} : servers.toArray(new String[servers.size()]);
    }

    /**
     * Returns the platform URL after currentPlatform in the list for Constant.platformID, or ""
     * when there is no list, the list is empty or currentPlatform is the last entry. An http URL
     * is switched to https before the lookup because the list is matched in that form. A URL not
     * in the list gives indexOf -1, which selects the first entry.
     */
    private static String getNextPlatformURL(String currentPlatform) {
        if (currentPlatform.startsWith("http://")) {
            currentPlatform = currentPlatform.replace("http:", "https:");
        }
        ArrayList<String> platformList = XinydConfig.platformMap.get(Constant.platformID);
        if (null == platformList) {
            return "";
        }
        if (platformList.size() == 0) {
            return "";
        }
        int platformIndex = platformList.indexOf(currentPlatform);
        if (platformIndex == platformList.size() - 1) {
            return "";
        }
        return platformList.get(platformIndex + 1);
    }

    /**
     * Posts all buffered errorLogs as one "web_connect" message to the backup server, retrying up
     * to three times. It clears the buffer only when a reply has error_code 0, so records are kept
     * for a later report after failures or when there is no Wi-Fi or mobile connection.
     */
    private static void reportNetworkErrorLog() {
        Map<String, String> payload = new HashMap<>();
        payload.put("type", "web_connect");
        payload.put("device_id", Constant.deviceID);
        payload.put("game_id", String.valueOf(Constant.gameID));
        payload.put("sdk_version", Constant.XYD_SDK_VERSION);
        payload.put("package_name", Constant.packageName);
        payload.put("message", errorLogs.toString());
        if (!isNetworkAvailable()) {
            return;
        }
        if (!TextUtils.isEmpty(Constant.backupPlatformURL)) {
            for (int i = 0; i < 3; i++) {
                try {
                    String res = makePostRequest(Constant.backupPlatformURL + "apis/sdk/receive_sdk_error_info", payload);
                    XinydUtils.logE("receive_sdk_error_info: " + res);
                    JSONObject resObj = new JSONObject(res);
                    int err = resObj.optInt("error_code", -1);
                    if (err == 0) {
                        errorLogs = new JSONArray();
                        break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * Posts message under the given type to the backup server on a new thread, with up to three
     * attempts that stop at the first error_code 0. Nothing is started when no backup URL is set.
     */
    public static void reportTPLoginError(final String message, final String type) {
        if (!TextUtils.isEmpty(Constant.backupPlatformURL)) {
            new Thread() {
                @Override
                public void run() {
                    Map<String, String> payload = new HashMap<>();
                    payload.put("type", type);
                    payload.put("device_id", Constant.deviceID);
                    payload.put("game_id", String.valueOf(Constant.gameID));
                    payload.put("message", message);
                    for (int i = 0; i < 3; i++) {
                        try {
                            String res = makePostRequest(Constant.backupPlatformURL + "apis/sdk/receive_sdk_error_info", payload);
                            JSONObject resObj = new JSONObject(res);
                            int err = resObj.optInt("error_code", -1);
                            if (err == 0) {
                                break;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            }.start();
        }
    }

    /**
     * Like reportTPLoginError but always uses type "game_connect" and adds the DNS server. When
     * showToast is true, it shows a toast after the third attempt gets a non-zero error_code and
     * after every attempt that throws. The toast is called from this worker thread.
     */
    public static void reportMessageToBackupPlatform(final String message, final boolean showToast) {
        if (!TextUtils.isEmpty(Constant.backupPlatformURL)) {
            new Thread() {
                @Override
                public void run() {
                    Map<String, String> payload = new HashMap<>();
                    payload.put("type", "game_connect");
                    payload.put("device_id", Constant.deviceID);
                    payload.put("game_id", String.valueOf(Constant.gameID));
                    payload.put("message", message);
                    payload.put("dns_ip", getDnsFromIp());
                    for (int i = 0; i < 3; i++) {
                        try {
                            String res = makePostRequest(Constant.backupPlatformURL + "apis/sdk/receive_sdk_error_info", payload);
                            JSONObject resObj = new JSONObject(res);
                            int err = resObj.optInt("error_code", -1);
                            if (err == 0) {
                                break;
                            } else {
                                if (i == 2 && showToast) {
                                    XinydToastUtil.showMessage(Constant.activity, "report msg to backup platform failed, errorCode: " + resObj.optInt("error_code", -1));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (showToast) {
                                XinydToastUtil.showMessage(Constant.activity, "report msg to backup platform failed, errorMsg: " + e.getMessage());
                            }
                        }
                    }

                }
            }.start();
        }
    }

    /**
     * Reports with the failure toast turned on.
     */
    public static void reportMessageToBackupPlatform(final String message) {
        reportMessageToBackupPlatform(message, true);
    }

    /**
     * Counts the device as online only when the active network is connected and is Wi-Fi or
     * mobile. Other types such as Ethernet or VPN return false, and Constant.activity must be set.
     */
    private static boolean isNetworkAvailable() {
        Context context = Constant.activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 获取当前活动网络的信息
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
        }
        return false;
    }

    // 获取Google DNS
    public static String getGoogleDNS() {
        // Resolves the host of the last platform URL for Constant.platformID through the
        // dns.google JSON resolver, with a 1000 ms connect timeout, and returns the "data" field
        // of the last Answer entry. When there is no Answer array, no list or the request fails,
        // the exception is caught, a -9997 record is added to errorLogs and "" is returned.
        String googleDNS = "";
        try {
            String currentPlatform = XinydConfig.platformMap.get(Constant.platformID).get(XinydConfig.platformMap.get(Constant.platformID).size() - 1);
            URL url = new URL(currentPlatform);
            URL resolveURL = new URL("https://dns.google/resolve?name=" + url.getHost() + "&type=A");
            HttpURLConnection connection = (HttpURLConnection) resolveURL.openConnection();
            connection.setConnectTimeout(1000);
            connection.setRequestMethod("GET");
            connection.connect();
            String resStr = readInputStream(connection.getInputStream());
            JSONObject resObj = new JSONObject(resStr);
            JSONArray dataAry = resObj.optJSONArray("Answer");
            // Each entry overwrites googleDNS, so the result comes from the final Answer entry;
            // for a CNAME chain that is the last record in the chain.
            for (int i = 0; i < (dataAry.length()); i++) {
                googleDNS = dataAry.getJSONObject(i).optString("data", "");
                XinydUtils.logE("data ---> " + googleDNS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logNetworkErrorLog("", -9997, "获取Google DNS 失败");
        }
        return googleDNS;
    }

    /**
     * Returns the exception's full stack trace as text, written through a PrintStream into memory
     * and decoded with the platform's default charset.
     */
    public static String getExceptionAllInfo(Exception ex) {
        ByteArrayOutputStream byStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(byStream);
        ex.printStackTrace(printStream);
        String msg = new String(byStream.toByteArray());
        printStream.close();
        try {
            byStream.close();
        } catch (Exception ec) {}
        return msg;
    }

}
