// Part of the platform server's stand-in (see PlatformServer): the Pub/Sub settings the SDK asks
// for (a fresh access token each time, which the publish path of PlatformServer accepts) and the
// Pub/Sub failures it reports.
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONObject;

final class PubSubApis {

    static void register(PlatformServer s) {
        s.apis.put("get_pubsub_info", c -> {
            JSONObject a = ok();
            a.put("project_id", s.pubsubProject);
            a.put("topic", s.pubsubTopic);
            a.put("access_token", s.newPubsubToken());
            a.put("error_topic", s.pubsubErrorTopic);
            a.put("curr_time", System.currentTimeMillis());
            return a;
        });

        s.apis.put("send_pub_msg", c -> {
            JSONObject e = c.missing("topic");
            if (e != null) {
                return e;
            }
            s.keep(c);
            return ok();
        });
    }
}
