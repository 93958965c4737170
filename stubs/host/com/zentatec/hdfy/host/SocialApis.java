// Part of the platform server's stand-in (see PlatformServer): shares, the fan page's likes and
// the chat translation. The share pages home/line_share, home/twitter_share and home/vk_share are
// what LINE, Twitter and VK fetch for a shared link's preview: og: tags from the page's title,
// description and image, and a page that sends a reader on to redirect_url (none when it is empty). The stand-in cannot translate: it answers the text tagged with the target
// language. The last two are plain posts without a session; their answers carry error and
// error_description, as the SDK reads them, besides error_code.
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.error;
import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONObject;

final class SocialApis {

    static void register(PlatformServer s) {
        s.apis.put("record_share_data", c -> {
            JSONObject e = c.missing("event_name", "value_3");
            if (e == null && !c.param("uid").isEmpty()) {
                e = c.notUser("uid");
            }
            if (e != null) {
                return e;
            }
            JSONObject share = c.plainParams();
            share.put("received", System.currentTimeMillis());
            s.shares.add(share);
            return ok();
        });

        for (String platform : new String[]{"line", "twitter", "vk"}) {
            s.pages.put("home/" + platform + "_share", SocialApis::sharePage);
        }

        s.apis.put("get_fb_fanpage_like_status", c -> {
            if (!s.gameId.equals(c.param("game_id"))) {
                return web(1, "unknown game: " + c.param("game_id"));
            }
            return web(0, "").put("result", String.valueOf(s.fanpageLikes));
        });

        s.apis.put("translate_frontend", c -> {
            for (String name : new String[]{"text", "target"}) {
                if (c.param(name).isEmpty()) {
                    return web(1, name + " is empty");
                }
            }
            JSONObject data = new JSONObject();
            data.put("msgID", c.param("msgID"));
            data.put("time", c.param("time"));
            data.put("sid", c.param("sid"));
            data.put("source", c.param("source"));
            data.put("target", c.param("target"));
            data.put("text", "[" + c.param("target") + "] " + c.param("text"));
            return web(0, "").put("data", data);
        });
    }

    private static String sharePage(PlatformServer.Call c) {
        String title = html(c.param("title")), redirect = html(c.param("redirect_url"));
        StringBuilder page = new StringBuilder("<html><head>\n<title>").append(title).append("</title>\n");
        page.append("<meta property=\"og:title\" content=\"").append(title).append("\">\n");
        if (!c.param("description").isEmpty()) {
            page.append("<meta property=\"og:description\" content=\"").append(html(c.param("description"))).append("\">\n");
        }
        if (!c.param("image").isEmpty()) {
            page.append("<meta property=\"og:image\" content=\"").append(html(c.param("image"))).append("\">\n");
        }
        if (!redirect.isEmpty()) {
            page.append("<meta property=\"og:url\" content=\"").append(redirect).append("\">\n");
            page.append("<meta http-equiv=\"refresh\" content=\"0; url=").append(redirect).append("\">\n");
        }
        return page.append("</head><body><h1>").append(title).append("</h1></body></html>\n").toString();
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JSONObject web(int code, String msg) throws Exception {
        return error(code, msg).put("error", code).put("error_description", msg);
    }
}
