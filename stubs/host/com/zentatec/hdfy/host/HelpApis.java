// Part of the platform server's stand-in (see PlatformServer): the game's help center (the document
// tree of get_help_system and the "was this helpful" counts of add_help_system_accessnum) and its
// forum, whose pages the SDK's forum screen shows in a WebView (GET <platform>forum/...).
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.error;
import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class HelpApis {
    /** The help text: menus ("desc", "list") and articles ("article_id", "content", "is_hot", "is_new"). */
    public final JSONObject tree;
    /** Forum topics: title and pages, each page its posts (poster, text). */
    public final List<Topic> topics = new ArrayList<>();

    public static final class Topic {
        public final String title;
        public final List<String[][]> pages = new ArrayList<>();

        Topic(String title) {
            this.title = title;
        }
    }

    private HelpApis() throws Exception {
        tree = menu("Help", "Help center",
                menu("Account", "Account questions",
                        article(101, "[?]How do I bind my account?",
                                "<p>Open <b>Settings</b> and tap <i>Bind</i>.</p>", true, false),
                        article(102, "I forgot my password",
                                "Plain text content is shown as it is.", false, true),
                        new JSONObject().put("type", "video").put("title", "A node of another type")),
                menu("Payment", "Payment questions",
                        article(201, "[!]My gems did not arrive",
                                "Gems arrive within 5 minutes. Restart the game if they do not.", true, true),
                        menu("Refunds", "", article(202, "How do refunds work?",
                                "Refunds go through the store you paid with.", false, false))),
                menu("Events", "", new JSONObject[0]));

        Topic guide = new Topic("Beginner's guide");
        guide.pages.add(new String[][]{{"p1", "Build the farm first."}, {"p2", "Join a family early."}});
        guide.pages.add(new String[][]{{"p3", "Gems are best spent on builders."}});
        topics.add(guide);
        Topic news = new Topic("Server news");
        news.pages.add(new String[][]{{"gm", "Maintenance on Monday."}});
        topics.add(news);
    }

    static void register(PlatformServer s) {
        HelpApis help;
        try {
            help = new HelpApis();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.apis.put("get_help_system", c -> {
            if (!c.param("game_id").equals(s.gameId)) {
                return error(1, "no help center for game " + c.param("game_id"));
            }
            return ok().put("data", help.tree);
        });
        s.apis.put("add_help_system_accessnum", c -> {
            JSONObject e = c.missing("article_id");
            if (e != null) {
                return e;
            }
            int id;
            try {
                id = Integer.parseInt(c.param("article_id"));
            } catch (NumberFormatException ex) {
                return error(2, "article_id is not a number");
            }
            if (!help.articleIds(help.tree).contains(id)) {
                return error(3, "no article " + id);
            }
            s.keep(c);
            return ok().put("data", new JSONObject().put("article_id", id).put("access_num", accessNum(s, id)));
        });
        s.pages.put("forum/index", c -> help.index());
        s.pages.put("forum/topic", c -> help.topic(c.param("topic"), c.param("page")));
    }

    /** The yes answers kept for an article. */
    public static int accessNum(PlatformServer s, int articleId) {
        int n = 0;
        synchronized (s.events) {
            for (JSONObject e : s.events) {
                if (e.optString("endpoint").equals("add_help_system_accessnum")
                        && e.optJSONObject("params").optString("article_id").equals(String.valueOf(articleId))) {
                    n++;
                }
            }
        }
        return n;
    }

    private List<Integer> articleIds(JSONObject node) {
        List<Integer> ids = new ArrayList<>();
        if ("article".equals(node.optString("type"))) {
            ids.add(node.optInt("article_id"));
        }
        JSONArray list = node.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            ids.addAll(articleIds(list.optJSONObject(i)));
        }
        return ids;
    }

    private static JSONObject menu(String title, String desc, JSONObject... list) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) {
            a.put(o);
        }
        return new JSONObject().put("type", "menu").put("title", title).put("desc", desc).put("list", a);
    }

    private static JSONObject article(int id, String title, String content, boolean hot, boolean isNew) throws Exception {
        return new JSONObject().put("type", "article").put("article_id", id).put("title", title)
                .put("content", content).put("is_hot", hot ? 1 : 0).put("is_new", isNew ? 1 : 0);
    }

    // ---------------------------------------------------------------- forum pages

    private String index() {
        StringBuilder b = new StringBuilder("<html><head><title>Forum</title></head><body><h1>Topics</h1>");
        for (int i = 0; i < topics.size(); i++) {
            b.append("<p><a href=\"topic?topic=").append(i + 1).append("&page=1\">")
                    .append(topics.get(i).title).append("</a></p>");
        }
        return b.append("</body></html>").toString();
    }

    /** null (not found) for an unknown topic or page. */
    private String topic(String topicParam, String pageParam) {
        int t, p;
        try {
            t = Integer.parseInt(topicParam);
            p = pageParam.isEmpty() ? 1 : Integer.parseInt(pageParam);
        } catch (NumberFormatException e) {
            return null;
        }
        if (t < 1 || t > topics.size() || p < 1 || p > topics.get(t - 1).pages.size()) {
            return null;
        }
        Topic topic = topics.get(t - 1);
        StringBuilder b = new StringBuilder("<html><head><title>").append(topic.title).append(" (")
                .append(p).append('/').append(topic.pages.size()).append(")</title></head><body>");
        for (String[] post : topic.pages.get(p - 1)) {
            b.append("<p>").append(post[1]).append(" <a href=\"#\" data-jump='{\"type\":\"player\",\"player_id\":\"")
                    .append(post[0]).append("\"}' onclick=\"XinydForum.jumpTo(this.dataset.jump)\">")
                    .append(post[0]).append("</a></p>");
        }
        if (p < topic.pages.size()) {
            b.append("<p><a href=\"topic?topic=").append(t).append("&page=").append(p + 1).append("\">Next page</a></p>");
        }
        return b.append("<p><a href=\"index\">Topics</a></p></body></html>").toString();
    }
}
