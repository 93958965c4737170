package com.zentatec.hdfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.config.XinydRequestCode;
import com.bravalio.platform.android.forum.widget.GameForumNextButtonBgLayout;
import com.bravalio.platform.android.forum.widget.GameForumPrevButtonBgLayout;
import com.bravalio.platform.android.helper.widget.FragmentDocumentContentTextView;
import com.bravalio.platform.android.helper.widget.FragmentDocumentYesButton;
import com.bravalio.platform.android.helper.widget.GameHelperTabTextView;
import com.unity3d.player.UnityPlayer;
import com.zentatec.hdfy.host.HelpApis;
import com.zentatec.hdfy.host.Host;
import com.zentatec.hdfy.host.PlatformServer;
import com.zentatec.hdfy.host.Screen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The help center and forum screens, opened as the game opens them (MainActivity.openHelperActivity /
 *  openForum) and used as a player would, against the platform server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenJobsTest {
    private Host host;
    /**
     * Index into UnityPlayer.messages taken once startup has settled, so replies() sees only what
     * this test caused and not startup's or an earlier test's messages.
     */
    private int firstMessage;

    @Before
    public void start() throws Exception {
        host = Host.start();
        // Screens are opened only after the game package info fetch has ended, waiting up to 20 s
        // for the flag to clear.
        assertTrue(host.until(() -> !XinydConfig.isGetGamePackageInfoing, 20000));
        // Startup's remaining work runs out before firstMessage is taken, so none of its replies
        // count as this test's.
        host.settle(300, 5000);
        firstMessage = Host.messageCount();
    }

    @After
    public void stop() {
        host.stop();
        // Checked after stop() so exceptions thrown during teardown fail the test too.
        assertTrue("uncaught exceptions: " + Host.crashes, Host.crashes.isEmpty());
    }

    /** The BeCallFunc replies since the test started. */
    private List<String> replies() {
        List<String> list = new ArrayList<>();
        // Held while copying, so no message is appended between reading the size and walking the
        // view of the list.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages.subList(firstMessage, UnityPlayer.messages.size())) {
                // Only BeCallFunc messages are replies; m[1] is the method name and m[2] the
                // payload.
                if (m[1].equals("BeCallFunc")) {
                    list.add(m[2]);
                }
            }
        }
        return list;
    }

    private Screen open() throws Exception {
        Screen screen = Screen.open(host.activity);
        // open() gives null when the game started no screen.
        assertNotNull("no screen was started", screen);
        // Up to 10 s for the screen to load and draw its first content.
        host.settle(300, 10000);
        return screen;
    }

    /** The texts of the shown views of a class, in layout order. */
    private static List<String> texts(View v, Class<?> type) {
        List<String> list = new ArrayList<>();
        // isShown() is false if the view or any ancestor is not visible, so hidden tabs and pages
        // are not counted. The cast needs type to be TextView or a subclass.
        if (v.isShown() && type.isInstance(v)) {
            list.add(((TextView) v).getText().toString().trim());
        }
        // Depth first, parent before children, which yields layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return list;
    }

    /** The shown list drawn on top: the search hits when shown, else the menu's rows. */
    private static ListView shownList(Screen s) {
        ListView top = null;
        for (View v : all(s.activity.getWindow().getDecorView(), ListView.class)) {
            // The last shown ListView in the walk is drawn on top. The result is null if none is
            // shown, so a caller's getAdapter() would throw.
            top = v.isShown() ? (ListView) v : top;
        }
        return top;
    }

    /** The user taps (a view's text or class), types, goes back; the screen gets a frame to redraw. */
    private void tap(Screen s, String what) throws Exception {
        // tap() is false when no view has that text or class name. The 100 ms after it gives the
        // screen a frame to redraw.
        assertTrue("nothing to tap: " + what, s.tap(what));
        host.run(100);
    }

    private void type(Screen s, String text) throws Exception {
        assertTrue(s.type(text));
        host.run(100);
    }

    private void back(Screen s) throws Exception {
        s.back();
        host.run(100);
    }

    private static boolean shown(Screen s, String text) {
        // Exact match against trimmed texts of every shown TextView, subclasses such as tabs and
        // buttons included.
        return texts(s.activity.getWindow().getDecorView(), TextView.class).contains(text);
    }

    // ------------------------------------------------------------------ help center

    /** Menus, an article, yes, a search with and without hits, closing: Unity gets opCode 16 status 1. */
    @Test
    public void helpCenterJob() throws Exception {
        // An empty url makes the screen load the tree from get_help_system.
        host.activity.openHelperActivity("");
        Screen s = open();
        PlatformServer.Call load = host.server.calls("get_help_system").get(0);
        assertEquals("97", load.param("game_id"));

        // the root menu: its menus as rows, no tabs (the root has no parent)
        assertTrue(shown(s, "Account") && shown(s, "Payment") && shown(s, "Events"));
        assertTrue(texts(s.activity.getWindow().getDecorView(), GameHelperTabTextView.class).isEmpty());

        // a menu: its siblings become the tabs, its articles the rows (markers stripped); the node of
        // an unknown type is skipped and the rest of the menu loads
        tap(s, "Account");
        assertEquals(List.of("Account", "Payment", "Events"),
                texts(s.activity.getWindow().getDecorView(), GameHelperTabTextView.class));
        assertTrue(shown(s, "How do I bind my account?") && shown(s, "I forgot my password"));
        // Two rows only: the node of the unknown type adds none.
        assertEquals(2, shownList(s).getAdapter().getCount());
        tap(s, "Payment");
        assertTrue(shown(s, "My gems did not arrive") && shown(s, "Refunds") && !shown(s, "I forgot my password"));
        // Back to Account so the article tapped next is in the shown list.
        tap(s, "Account");

        // an article: HTML content rendered, yes counted by the server, the strip goes away
        tap(s, "How do I bind my account?");
        assertEquals(List.of("Open Settings and tap Bind."),
                texts(s.activity.getWindow().getDecorView(), FragmentDocumentContentTextView.class));
        tap(s, "Yes");
        // The yes request is sent in the background. The server's count for article 101 must reach
        // exactly one.
        assertTrue(host.until(() -> HelpApis.accessNum(host.server, 101) == 1, 10000));
        host.settle(300, 5000);
        assertTrue(texts(s.activity.getWindow().getDecorView(), FragmentDocumentYesButton.class).isEmpty());

        // back to the menu, a search over the whole tree: hits show titles as given
        back(s);
        // The search ignores case: "GEMS" finds "gems".
        type(s, "GEMS");
        tap(s, "GameHelperSearchButton");
        // A hit keeps the "[!]" marker that the menu rows strip.
        assertTrue(shown(s, "[!]My gems did not arrive"));
        assertEquals(1, shownList(s).getAdapter().getCount());
        // Typing again updates the hits without the search button: "how" matches two titles across
        // the tree.
        type(s, "how");
        assertEquals(2, shownList(s).getAdapter().getCount());
        tap(s, "How do refunds work?");
        assertEquals(List.of("Refunds go through the store you paid with."),
                texts(s.activity.getWindow().getDecorView(), FragmentDocumentContentTextView.class));
        back(s);
        type(s, "no such words");
        // No hits still leaves an empty list shown.
        assertEquals(0, shownList(s).getAdapter().getCount());
        // Nothing reaches Unity until the screen closes.
        assertEquals(List.of(), replies());

        // back: hits closed, then up to the root, then the screen closes
        back(s);
        back(s);
        back(s);
        assertTrue(shown(s, "Account") && shown(s, "Payment"));
        // The fourth back, from the root, finishes the screen.
        back(s);
        assertTrue(s.closeIfFinished());
        host.settle(300, 5000);
        // A normal close sends exactly one reply, status 1.
        assertEquals(List.of("{\"opCode\":16,\"status\":1}"), replies());
    }

    /** A tree that does not load (an error answer, a root that is not a menu, no answer at all)
     *  closes the screen with status 0; a url the game gives is used as it is. */
    @Test
    public void helpCenterLoadFailures() throws Exception {
        String[] urls = {
                host.server.url() + "game/apis/sdk/no_such_help",   // error_code 404
                host.server.url() + "game/apis/sdk/get_help_article", // answers a root that is not a menu
                "http://127.0.0.1:9/apis/sdk/get_help_system"};     // nothing listens
        // get_help_article answers an article as the root, so that url loads a tree whose root is
        // not a menu.
        host.server.apis.put("get_help_article", c -> PlatformServer.ok().put("data",
                new JSONObject().put("type", "article").put("article_id", 1).put("title", "t")));
        for (String url : urls) {
            host.activity.openHelperActivity(url);
            Screen s = open();
            // Up to 15 s each, as the unreachable url has to fail its connection first.
            assertTrue(host.until(s::closeIfFinished, 15000));
        }
        host.settle(300, 5000);
        // Each url is requested once, with no retry.
        assertEquals(1, host.server.calls("no_such_help").size());
        assertEquals(1, host.server.calls("get_help_article").size());
        // get_help_system is never asked: a url from the game replaces it.
        assertEquals(0, host.server.calls("get_help_system").size());
        // One status-0 reply per failed load.
        assertEquals(List.of("{\"opCode\":16,\"status\":0}", "{\"opCode\":16,\"status\":0}", "{\"opCode\":16,\"status\":0}"),
                replies());
    }

    // ------------------------------------------------------------------ forum

    private boolean enabled(Screen s, Class<? extends View> type, String name) {
        View v = all(s.activity.getWindow().getDecorView(), type).get(0);
        // The enabled drawable is looked up by name plus "_enable" in the platform's resource
        // package.
        int enable = s.activity.getResources().getIdentifier(name + "_enable", "drawable", Constant.resPackageName);
        // Any other background, such as the disabled one, gives false.
        return shadowOf(v.getBackground()).getCreatedFromResId() == enable;
    }

    /**
     * Unlike texts(), this also collects views that are not shown.
     */
    private static List<View> all(View v, Class<?> type) {
        List<View> list = new ArrayList<>();
        if (type.isInstance(v)) {
            list.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list.addAll(all(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return list;
    }

    /** The page the game names, with its params and the signed common ones; links, prev/next with
     *  their enable states, refresh; a jump reaches Unity as opCode 101 and closes the screen. */
    @Test
    public void forumJob() throws Exception {
        host.activity.openForum("{\"path\":\"/forum/index\"}", "{\"server_id\":\"3\",\"lang\":\"de_DE\"}");
        Screen s = open();
        // page(null) reports the current page's HTTP status.
        assertEquals(200, s.page(null));
        PlatformServer.Call get = host.server.calls("forum/index").get(0);
        assertEquals("3", get.param("server_id"));
        assertEquals("de_DE", get.param("lang"));
        assertEquals("97", get.param("game_id"));
        // The common params come signed, so sign must be present.
        assertFalse(get.param("sign").isEmpty());
        assertTrue("the page's title is the bar's", shown(s, "Forum"));
        // On the first page with no history, both prev and next are disabled.
        assertFalse(enabled(s, GameForumPrevButtonBgLayout.class, "mafia_forum_previous_background"));
        assertFalse(enabled(s, GameForumNextButtonBgLayout.class, "mafia_forum_next_background"));

        assertEquals(200, s.page("Beginner's guide"));
        assertEquals(200, s.page("Next page"));
        assertTrue(shown(s, "Beginner's guide (2/2)"));
        assertTrue(enabled(s, GameForumPrevButtonBgLayout.class, "mafia_forum_previous_background"));
        // Page 2 of 2: prev enabled, next disabled.
        assertFalse(enabled(s, GameForumNextButtonBgLayout.class, "mafia_forum_next_background"));

        tap(s, "GameForumPrevButtonBgLayout");
        s.page(null);
        assertTrue(shown(s, "Beginner's guide (1/2)"));
        assertTrue(enabled(s, GameForumNextButtonBgLayout.class, "mafia_forum_next_background"));
        tap(s, "GameForumNextButtonBgLayout");
        tap(s, "GameForumRefreshButtonBgLayout");
        // Refresh reloads the WebView exactly once. Prev and next navigate without reloading.
        assertEquals(1, shadowOf((android.webkit.WebView) all(s.activity.getWindow().getDecorView(), android.webkit.WebView.class).get(0)).getReloadInvocations());
        s.page(null);
        assertTrue(shown(s, "Beginner's guide (2/2)"));
        assertEquals(List.of(), replies());

        // A jump link loads no page, so page() gives 0.
        assertEquals(0, s.page("p3"));
        host.settle(300, 5000);
        assertEquals(List.of("{\"opCode\":101,\"status\":1,\"params\":{\"type\":\"player\",\"player_id\":\"p3\"}}"), replies());
        assertTrue(s.closeIfFinished());
        // The screen sets the forum result code and clears the close listener as it finishes.
        assertEquals(XinydRequestCode.RESULT_CODE_MAFIA_FORUM, shadowOf(s.activity).getResultCode());
        assertNull(Constant.onCloseMafiaForumActivityListener);
    }

    /** Unusable config/jsonParams close at once without a request; a jump that is not a JSON
     *  object is ignored; back closes with onClosed only (no reply to Unity). */
    @Test
    public void forumRefusalsAndBack() throws Exception {
        // Refused: a config without path, a config that is not JSON, and jsonParams that are not
        // an object. The third config's path is accepted without a leading slash, as the topic
        // below shows.
        String[][] bad = {{"{\"title\":\"Forum\"}", ""}, {"forum/index", ""}, {"{\"path\":\"forum/index\"}", "[1,2]"}};
        for (String[] b : bad) {
            host.activity.openForum(b[0], b[1]);
            Screen s = open();
            assertTrue(s.closeIfFinished());
            assertEquals(XinydRequestCode.RESULT_CODE_MAFIA_FORUM, shadowOf(s.activity).getResultCode());
            assertNull(Constant.onCloseMafiaForumActivityListener);
        }
        // None of the refused opens made a request.
        assertEquals(0, host.server.calls("forum/index").size());

        host.activity.openForum("{\"path\":\"forum/topic\",\"title\":\"News\"}", "{\"topic\":\"2\"}");
        Screen s = open();
        assertEquals(200, s.page(null));
        assertTrue("config's title wins over the page's", shown(s, "News"));
        // The page's XinydForum bridge is called by name, as the page's script would call it.
        Object js = shadowOf((android.webkit.WebView) all(s.activity.getWindow().getDecorView(), android.webkit.WebView.class).get(0))
                .getJavascriptInterface("XinydForum");
        js.getClass().getMethod("jumpTo", String.class).invoke(js, "player gm");
        host.settle(300, 5000);
        // The non-JSON jump is ignored and the screen stays open.
        assertFalse(s.closeIfFinished());

        tap(s, "GameForumBackButton");
        assertTrue(s.closeIfFinished());
        host.settle(300, 5000);
        assertNull(Constant.onCloseMafiaForumActivityListener);
        // Back sends nothing to Unity.
        assertEquals(List.of(), replies());
    }
}
