// Part of the platform/backup servers' stand-in (see PlatformServer): what the SDK reports
// (sdk events, front logs, error reports, log uploads, batches) and the back end's events for an
// account.
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.error;
import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

final class ReportApis {

    static void register(PlatformServer s) {
        s.apis.put("record_sdk_event", c -> keep(s, c, "event_name"));
        s.apis.put("record_front_log", c -> keep(s, c, "log"));
        s.apis.put("receive_sdk_error_info", c -> keep(s, c, "type"));

        s.apis.put("is_upload_for_logs", c -> s.logRequests.contains(c.param("device_id"))
                ? ok() : error(1, "no log upload asked of this device"));

        s.apis.put("upload_sdk_logs", c -> {
            if (c.files.isEmpty()) {
                return error(1, "no file uploaded");
            }
            s.uploads.addAll(c.files);
            s.logRequests.remove(c.param("device_id"));
            return ok();
        });

        s.apis.put("batch_request", c -> batch(s, c));

        s.apis.put("get_backend_event", c -> {
            JSONObject e = c.notUser("uid");
            if (e != null) {
                return e;
            }
            JSONArray list = new JSONArray();
            List<JSONObject> queued = s.backendEvents.remove(c.account().uid);
            if (queued != null) {
                for (JSONObject event : queued) {
                    list.put(event);
                }
            }
            return ok().put("event_list", list);
        });
    }

    private static JSONObject keep(PlatformServer s, PlatformServer.Call c, String required) throws Exception {
        JSONObject e = c.missing(required);
        if (e != null) {
            return e;
        }
        s.keep(c);
        return ok();
    }

    /**
     * Two forms: the platform's [{type, body}] (notification feedback, kept as events) and the
     * backup's [{method, params}] (each run through its own handler, with the request's files).
     * Each item's result is {error, error_description} in response[], in order.
     */
    private static JSONObject batch(PlatformServer s, PlatformServer.Call c) throws Exception {
        JSONObject e = c.missing("batch");
        if (e != null) {
            return e;
        }
        JSONArray items;
        try {
            items = new JSONArray(c.param("batch"));
        } catch (Exception notArray) {
            return error(1, "batch is not a JSON array");
        }
        JSONArray response = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject result;
            if (item != null && item.has("method")) {
                JSONObject params = new JSONObject();
                JSONObject given = item.optJSONObject("params");
                if (given != null) {
                    for (Iterator<String> it = given.keys(); it.hasNext(); ) {
                        String k = it.next();
                        params.put(k, String.valueOf(given.get(k)));
                    }
                }
                PlatformServer.Call inner = new PlatformServer.Call(s, item.getString("method"), params, c.files, c.session);
                JSONObject answer = s.dispatch(inner);
                result = new JSONObject();
                result.put("error", answer.optInt("error_code", -1));
                result.put("error_description", answer.optString("error_msg", ""));
                for (Iterator<String> it = answer.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!k.equals("error_code") && !k.equals("error_msg")) {
                        result.put(k, answer.get(k));
                    }
                }
            } else if (item != null && item.has("type")) {
                JSONObject feedback = s.keep(c);
                feedback.put("endpoint", "batch_request:" + item.get("type"));
                feedback.put("params", item);
                result = new JSONObject().put("error", 0).put("error_description", "");
            } else {
                result = new JSONObject().put("error", 1).put("error_description", "item " + i + " has neither method nor type");
            }
            response.put(result);
        }
        return ok().put("response", response);
    }
}
