// Part of the platform server's stand-in (see PlatformServer): the account endpoints (login,
// bind_tp, unbind_tp, query_bind_tp, get_tp_user_game_info, bind_email, update_email_subscription)
// and the platform's third-party sign-in page
// login/<type> that the SDK opens in the browser for LINE, Twitter, VK and Google without Play
// services, a page that sends the browser back to the app's return URL. That page stands in for
// the third party's own sign-in too: it signs in the account that a test or the Unity stand-in
// set with setBrowserUser, else the user backs out. browse() is the browser's stand-in.
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.error;
import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AccountApis {
    /** The third-party types the platform logs in and binds with. */
    static final Set<String> TP_TYPES = Set.of("fb", "google", "line", "twitter", "vk");
    /** The sign-in pages' types ("goo" is Google). */
    static final Set<String> PAGE_TYPES = Set.of("line", "twitter", "vk", "goo");
    private static final Pattern REFRESH = Pattern.compile("http-equiv=\"refresh\" content=\"0;url=([^\"]*)\"");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Per page type (line, twitter, vk, goo): {id, name, email} of the user signed in to the third party. */
    private static final Map<String, String[]> browserUsers = new ConcurrentHashMap<>();

    private AccountApis() {
    }

    /** Test hook: the account the user signs in with on the login/<type> page; a null id makes the user back out. */
    public static void setBrowserUser(String pageType, String id, String name, String email) {
        if (id == null) {
            browserUsers.remove(pageType);
        } else {
            browserUsers.put(pageType, new String[]{id, name == null ? "" : name, email == null ? "" : email});
        }
    }

    static void register(PlatformServer s) {
        s.apis.put("login", c -> login(s, c));
        s.apis.put("bind_tp", c -> bind(s, c));

        s.apis.put("unbind_tp", c -> {
            JSONObject e = c.notUser("uid");
            if (e == null) {
                e = c.missing("tp_type");
            }
            if (e != null) {
                return e;
            }
            if (c.account().bindings.remove(c.param("tp_type")) == null) {
                return error(12, c.param("tp_type") + " is not bound to this account");
            }
            return ok();
        });

        s.apis.put("query_bind_tp", c -> {
            JSONObject e = c.notUser("uid");
            if (e != null) {
                return e;
            }
            JSONArray types = new JSONArray();
            for (String type : new String[]{"fb", "google", "line", "twitter", "vk"}) {
                if (c.account().bindings.containsKey(type)) {
                    types.put(type);
                }
            }
            return ok().put("bind_tp_list", types);
        });

        s.apis.put("get_tp_user_game_info", c -> {
            JSONObject e = c.missing("tp_type", "tp_user_id");
            if (e != null) {
                return e;
            }
            PlatformServer.Account a = s.accountByBinding(c.param("tp_type"), c.param("tp_user_id"));
            if (a == null) {
                return error(2, "no game account for this third-party account").put("data", new JSONObject()
                        .put("tp_user_id", c.param("tp_user_id")).put("tp_user_name", c.param("tp_user_name")));
            }
            JSONArray played = new JSONArray();
            for (Map.Entry<String, String> p : a.playedServers.entrySet()) {
                if (c.param("server_id").isEmpty() || c.param("server_id").equals(p.getKey())) {
                    played.put(new JSONObject().put("server_internal_id", p.getKey()).put("player_id", p.getValue()));
                }
            }
            return ok().put("data", new JSONObject().put("uid", a.uid).put("user_name", a.name)
                    .put("tp_user_id", c.param("tp_user_id")).put("tp_user_name", c.param("tp_user_name"))
                    .put("played_servers", played));
        });

        s.apis.put("bind_email", c -> {
            JSONObject e = c.notUser("uid");
            if (e == null) {
                e = c.missing("email", "verification_code");
            }
            if (e != null) {
                return e;
            }
            if (!EMAIL.matcher(c.param("email")).matches()) {
                return error(21, "invalid email: " + c.param("email"));
            }
            Map<String, String> data = c.account().data;
            data.put("email", c.param("email"));
            data.put("is_subscribed", c.param("is_subscribed"));
            data.put("email_game_server", c.param("game_server"));
            data.put("email_character_id", c.param("character_id"));
            data.put("email_character_lv", c.param("character_lv"));
            return ok().put("data", new JSONObject().put("email", data.get("email")).put("is_subscribed", data.get("is_subscribed")));
        });

        s.apis.put("update_email_subscription", c -> {
            JSONObject e = c.notUser("uid");
            if (e == null) {
                e = c.missing("email", "is_subscribed");
            }
            if (e != null) {
                return e;
            }
            String bound = c.account().data.get("email");
            if (bound == null) {
                return error(22, "no email is bound to this account");
            }
            if (!bound.equalsIgnoreCase(c.param("email"))) {
                return error(23, c.param("email") + " is not the email bound to this account");
            }
            c.account().data.put("is_subscribed", c.param("is_subscribed"));
            return ok();
        });

        for (String page : PAGE_TYPES) {
            s.pages.put("login/" + page, c -> signInPage(s, c, page));
        }
    }

    /**
     * The browser: opens url (the platform's sign-in page) and follows the page's redirect;
     * answers where it leads (the app's return URL), or null when the page leads nowhere.
     */
    public static String browse(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        connection.disconnect();
        Matcher m = REFRESH.matcher(html);
        // Only &amp; is decoded here, while a browser decodes every character reference in the
        // attribute; a browser also honours refreshes written with other spacing or quotes, which
        // REFRESH does not match.
        return status == 200 && m.find() ? m.group(1).replace("&amp;", "&") : null;
    }

    /**
     * login/<type>?game_id=&device_id=&return_url=: signs the user in to the third party and
     * sends the browser back to <return_url><type>?id=&name=&email= (empty id and name: the user
     * backed out). A page without redirect tells what is wrong with the request.
     */
    private static String signInPage(PlatformServer s, PlatformServer.Call c, String page) {
        String problem = c.param("game_id").isEmpty() || c.param("return_url").isEmpty() ? "game_id or return_url is empty"
                : !s.gameId.equals(c.param("game_id")) ? "unknown game: " + c.param("game_id")
                : !c.param("return_url").equals(s.packageName + "://") ? "return_url is not the game's: " + c.param("return_url")
                : null;
        if (problem != null) {
            return "<html><body><p>" + problem + "</p></body></html>";
        }
        String[] user = browserUsers.get(page);
        String location = c.param("return_url") + page + "?id=" + encode(user == null ? "" : user[0])
                + "&name=" + encode(user == null ? "" : user[1]) + "&email=" + encode(user == null ? "" : user[2]);
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + location.replace("&", "&amp;")
                + "\"></head><body></body></html>";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static JSONObject login(PlatformServer s, PlatformServer.Call c) throws Exception {
        String type = c.param("login_type");
        PlatformServer.Account a;
        boolean isNew = false;
        if (type.equals("anonymous")) {
            JSONObject e = c.missing("device_id");
            if (e != null) {
                return e;
            }
            a = guestOf(s, c.param("device_id"));
            if (a == null) {
                a = s.newAccount(c.param("device_id"), "");
                a.data.put("guest", "1");
                isNew = true;
            }
        } else if (TP_TYPES.contains(type)) {
            JSONObject e = c.missing("tp_user_id");
            if (e != null) {
                return e;
            }
            a = s.accountByBinding(type, c.param("tp_user_id"));
            if (a == null) {
                a = s.newAccount(c.param("device_id"), c.param("tp_user_name"));
                a.bindings.put(type, c.param("tp_user_id"));
                isNew = true;
            }
        } else {
            return error(6, "unknown login_type: " + type);
        }
        c.setSession(s.openSession(a));
        return ok().put("uid", a.uid).put("is_new_user", isNew ? 1 : 0);
    }

    /** The guest account of a device: the one its first anonymous login made. */
    private static PlatformServer.Account guestOf(PlatformServer s, String deviceId) {
        for (PlatformServer.Account a : s.accountsOf(deviceId)) {
            if ("1".equals(a.data.get("guest"))) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject bind(PlatformServer s, PlatformServer.Call c) throws Exception {
        JSONObject e = c.notUser("uid");
        if (e == null) {
            e = c.missing("tp_type", "tp_user_id");
        }
        if (e != null) {
            return e;
        }
        String type = c.param("tp_type");
        if (!TP_TYPES.contains(type)) {
            return error(6, "unknown tp_type: " + type);
        }
        PlatformServer.Account owner = s.accountByBinding(type, c.param("tp_user_id"));
        if (owner != null && owner != c.account()) {
            return error(10, "this " + type + " account is bound to another account").put("data", new JSONObject()
                    .put("uid", owner.uid).put("tp_user_id", c.param("tp_user_id")).put("tp_user_name", c.param("tp_user_name")));
        }
        if (c.account().bindings.containsKey(type)) {
            return error(11, "this account is already bound to " + type);
        }
        c.account().bindings.put(type, c.param("tp_user_id"));
        return ok().put("data", new JSONObject().put("tp_user_id", c.param("tp_user_id"))
                .put("tp_user_name", c.param("tp_user_name")).put("tp_email", c.param("tp_email")));
    }
}
