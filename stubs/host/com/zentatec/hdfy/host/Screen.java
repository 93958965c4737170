// Part of the stand-ins for the device side (used by UnityGame's '!' actions and by the tests): a
// screen the SDK starts for a result (help center, forum...), run as Android would run it over
// MainActivity, and what the user does on it: tap a view by its text or class, type into its
// edit box, press back, look at it (a PNG of its window, with Robolectric's native graphics), and
// for a WebView what the browser engine does, which Robolectric's WebView does not: fetch the page
// it was asked for from the server, report the load to the page's clients, and follow a link of
// the page or run its script's call (window.<interface>.<method>(data-jump)) on the interface the
// activity registered.
package com.zentatec.hdfy.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Screen {
    private static final Pattern LINK = Pattern.compile("<a ([^>]*)>([^<]*)</a>");
    private static final Pattern HREF = Pattern.compile("href=\"([^\"]*)\"");
    private static final Pattern JUMP = Pattern.compile("data-jump='([^']*)'\\s+onclick=\"(\\w+)\\.(\\w+)\\(this\\.dataset\\.jump\\)\"");
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>");

    private final Activity caller;
    private final ShadowActivity.IntentForResult started;
    public final ActivityController<? extends Activity> controller;
    public final Activity activity;
    /** The HTML of the page the WebView shows last (null before the first load). */
    public String page;

    private Screen(Activity caller, ShadowActivity.IntentForResult started, ActivityController<? extends Activity> controller) {
        this.caller = caller;
        this.started = started;
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Runs the activity the caller started for a result last; null when there is none. */
    @SuppressWarnings("unchecked")
    public static Screen open(Activity caller) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null || started.intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        return new Screen(caller, started, Robolectric.buildActivity(type, started.intent).setup());
    }

    /** When the activity has finished: its result goes back to the caller, it is destroyed, true. */
    public boolean closeIfFinished() {
        if (!activity.isFinishing()) {
            return false;
        }
        ShadowActivity shadow = shadowOf(activity);
        controller.pause().stop().destroy();
        shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        return true;
    }

    /** Clicks the shown view whose text, or class name, is what (through its clickable parent). */
    public boolean tap(String what) {
        View v = find(activity.getWindow().getDecorView(), what);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }

    private static View find(View v, String what) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getClass().getSimpleName().equals(what)
                || (v instanceof TextView && ((TextView) v).getText().toString().equals(what))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the shown edit box in place of what it holds. */
    public boolean type(String text) {
        EditText edit = (EditText) find(activity.getWindow().getDecorView(), EditText.class);
        if (edit != null) {
            edit.setText(text);
        }
        return edit != null;
    }

    private static View find(View v, Class<?> type) {
        if (!v.isShown()) {
            return null;
        }
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void back() {
        activity.onBackPressed();
    }

    /** Saves a PNG of the window. */
    public void shot(String file) throws Exception {
        shot(activity.getWindow().getDecorView(), file);
    }

    /** Saves a PNG of a window's root view, as Robolectric's native graphics draw it. */
    public static void shot(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The WebView's part: with no link, loads the page the WebView is at (first load, back,
     * forward, reload); with a link text, the user taps that link of the shown page: a data-jump
     * link runs the page's script call, another link is loaded. Returns the HTTP status, 0 for a
     * script call, -1 when the page has no such link.
     */
    public int page(String link) throws Exception {
        WebView web = (WebView) find(activity.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        String url = web.getUrl();
        if (link != null) {
            Matcher m = LINK.matcher(page == null ? "" : page);
            boolean found = false;
            while (!found && m.find()) {
                found = m.group(2).equals(link);
            }
            if (!found) {
                return -1;
            }
            Matcher jump = JUMP.matcher(m.group(1));
            if (jump.find()) {
                Object js = shadow.getJavascriptInterface(jump.group(2));
                // Any public method taking one String is called, on this thread; Android's WebView
                // exposes only methods marked @JavascriptInterface and calls them on its own
                // background thread.
                js.getClass().getMethod(jump.group(3), String.class).invoke(js, jump.group(1));
                return 0;
            }
            Matcher href = HREF.matcher(m.group(1));
            href.find();
            url = new URL(new URL(url), href.group(1)).toString();
            web.loadUrl(url);
        }
        if (link != null || web.copyBackForwardList().getSize() == 0) {
            shadow.pushEntryToHistory(url);
        }
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 10);
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        int status = http.getResponseCode();
        // A status of 400 or more only switches to the error body; onReceivedHttpError, which
        // Android's WebView calls then, is never called here.
        try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            page = out.toString(StandardCharsets.UTF_8);
        }
        Matcher title = TITLE.matcher(page);
        if (title.find()) {
            shadow.getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        // isReload is true for every load without a link, first load and back or forward included;
        // Android passes true only for a reload.
        shadow.getWebViewClient().doUpdateVisitedHistory(web, url, link == null);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadow.getWebViewClient().onPageFinished(web, url);
        return status;
    }
}
