// Part of the platform server's stand-in (see PlatformServer): the device endpoints the SDK calls
// at start and after login (init, update_device_info, record_reg_id, update_played_server).
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.error;
import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONObject;

import java.util.Iterator;

final class DeviceApis {

    static void register(PlatformServer s) {
        s.apis.put("init", c -> init(s, c));

        s.apis.put("update_device_info", c -> {
            PlatformServer.Device d = c.device();
            if (d == null) {
                return error(1, "unknown device: " + c.param("device_id"));
            }
            remember(d, c.plainParams());
            return ok();
        });

        s.apis.put("record_reg_id", c -> {
            JSONObject e = c.missing("reg_id");
            if (e != null) {
                return e;
            }
            PlatformServer.Device d = c.device();
            if (d == null) {
                return error(1, "unknown device: " + c.param("device_id"));
            }
            d.regId = c.param("reg_id");
            d.info.put("reg_subtype", c.param("subtype"));
            return ok();
        });

        s.apis.put("update_played_server", c -> {
            JSONObject e = c.notUser("uid");
            if (e == null) {
                e = c.missing("server_internal_id");
            }
            if (e != null) {
                return e;
            }
            c.account().playedServers.put(c.param("server_internal_id"), c.param("player_id"));
            return ok();
        });
    }

    /**
     * A device the server knows keeps its id. One it does not know by id but knows by its
     * sub_device_id (ANDROID_ID) is a re-install; when the SDK also found no stored id
     * (sdk_flag IFTFT) that is a return install. Otherwise the server makes a new device.
     */
    private static JSONObject init(PlatformServer s, PlatformServer.Call c) throws Exception {
        JSONObject e = c.missing("game_id", "package_name");
        if (e != null) {
            return e;
        }
        if (!s.gameId.equals(c.param("game_id"))) {
            return error(1, "unknown game: " + c.param("game_id"));
        }
        if (!s.packageName.equals(c.param("package_name"))) {
            return error(1, "unknown package: " + c.param("package_name"));
        }
        String sub = c.param("sub_device_id");
        boolean isNew = false;
        boolean isReturn = false;
        PlatformServer.Device d;
        synchronized (s.devices) {
            d = c.device();
            if (d == null && !sub.isEmpty()) {
                d = s.deviceBySubId(sub);
                isReturn = d != null && "IFTFT".equals(c.param("sdk_flag"));
            }
            if (d == null) {
                d = s.newDevice(sub.isEmpty() ? c.param("device_id") : sub);
                isNew = true;
            }
            if (!sub.isEmpty()) {
                d.subDeviceId = sub;
            }
        }
        remember(d, c.plainParams());
        if (d.attributeLang.isEmpty()) {
            d.attributeLang = c.param("attribute_lang").isEmpty() ? c.param("lang") : c.param("attribute_lang");
        }

        JSONObject pubsub = new JSONObject();
        pubsub.put("project_id", s.pubsubProject);
        pubsub.put("topic", s.pubsubTopic);
        pubsub.put("access_token", s.newPubsubToken());
        pubsub.put("error_topic", s.pubsubErrorTopic);
        pubsub.put("curr_time", System.currentTimeMillis());

        JSONObject info = new JSONObject(s.packageInfo.toString());
        info.put("game_domain", s.host());
        info.put("pubsub_info", pubsub);

        JSONObject a = ok();
        a.put("device_id", d.id);
        a.put("attribute_lang", d.attributeLang);
        a.put("is_new_install", isNew);
        a.put("is_return_install", isReturn);
        a.put("events_not_track", new JSONObject(s.eventsNotTrack.toString()));
        a.put("origkey", s.origKey);
        a.put("package_info", info);
        return a;
    }

    private static void remember(PlatformServer.Device d, JSONObject params) throws Exception {
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String k = it.next();
            d.info.put(k, params.getString(k));
        }
    }
}
