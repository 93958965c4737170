// Stand-in for the apps a share is handed to on a device (LINE, Twitter, VK through their web share
// links, Instagram or any app picked in the system chooser): what such an app reads from the Intent
// that left the game. For a web share link, its link preview fetches the page behind the link's
// `url` parameter (the platform's share page) and shows the page's og: title, description and
// image; for a picture it reads the picture's bytes through the content Uri; for text, the text.
package com.zentatec.hdfy.host;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShareApps {
    private static final Pattern OG = Pattern.compile("<meta property=\"og:(\\w+)\" content=\"([^\"]*)\">");

    private ShareApps() {
    }

    /** What the app the Intent goes to sees of the share. */
    public static String read(Intent intent) throws Exception {
        if (intent == null) {
            return "no app was started";
        }
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            Uri link = intent.getData();
            StringBuilder s = new StringBuilder("link " + link);
            for (String name : link.getQueryParameterNames()) {
                s.append("\n  ").append(name).append(" = [").append(link.getQueryParameter(name)).append(']');
            }
            String page = link.getQueryParameter("url");
            return s.append("\n  preview: ").append(page == null ? "no page" : preview(page)).toString();
        }
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream != null) {
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
                return intent.getType() + " " + stream + ": " + in.readAllBytes().length + " bytes";
            } catch (Exception e) {
                return intent.getType() + " " + stream + ": unreadable (" + e + ")";
            }
        }
        if (intent.hasExtra(Intent.EXTRA_STREAM)) {
            return intent.getType() + ": no picture";
        }
        return intent.getType() + " text: " + intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The link preview of a page: its HTTP status and og: values. */
    public static String preview(String page) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
            int status = c.getResponseCode();
            if (status != 200) {
                return "HTTP " + status;
            }
            String html;
            try (InputStream in = c.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            StringBuilder s = new StringBuilder("HTTP 200");
            Matcher m = OG.matcher(html);
            while (m.find()) {
                s.append(' ').append(m.group(1)).append("=[").append(m.group(2).replace("&quot;", "\"")
                        .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")).append(']');
            }
            return s.toString();
        } catch (Exception e) {
            return "unreachable (" + e + ")";
        }
    }
}
