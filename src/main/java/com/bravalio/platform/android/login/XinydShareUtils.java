/*
 * Opens third-party share targets for text or rich posts and reports each send to the platform.
 * sdkShare and share store the caller's listener. They then either build a web share URL for LINE,
 * Twitter or VK and open it with ACTION_VIEW, or hand content to an Android chooser, and finally
 * call recordShareData. onActivityResult, fed the host activity's results, calls the listener once
 * when the share request code returns and then clears it. The listener is a single static field,
 * so a newer share replaces an older pending one.
 */
package com.bravalio.platform.android.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.config.XinydRequestCode;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class XinydShareUtils {

    /**
     * Shared by both entry points and onActivityResult; null means no share is waiting for a
     * result.
     */
    private static XinydInterface.onThirdPartyShareListener mListener;

    /**
     * Empty text opens nothing but still records the share. An unknown tpCode clears the listener
     * and returns before recording.
     */
    public static void sdkShare(String tpCode, String text, String type, XinydInterface.onThirdPartyShareListener listener) {
        mListener = listener;
        if (!TextUtils.isEmpty(text)) {
            // 'mobile' skips URL building and goes straight to the text chooser.
            if (tpCode.equals("mobile")) {
                shareTextToOtherApp(text);
            } else {
                try {
                    String shareUrl = "";
                    switch (tpCode) {

                        case "line": {
                            shareUrl = "https://social-plugins.line.me/lineit/share?url=" + Uri.encode(text);
                            break;
                        }
                        case "twitter": {
                            // URLEncoder writes a space as '+', whereas the Uri.encode used for
                            // LINE writes '%20'.
                            shareUrl = "https://twitter.com/intent/tweet?" + "url=" + URLEncoder.encode(text, "UTF-8");
                            break;
                        }
                        case "mobile": {
                            shareTextToOtherApp(text);
                            break;
                        }
                        case "vk": {
                            shareUrl = "https://vk.com/share.php?url=" + URLEncoder.encode(text, "UTF-8");
                            break;
                        }
                        default: {
                            mListener = null;
                            return;
                        }
                    }
                    XinydUtils.logE(tpCode + " share url:" + shareUrl);
                    // shareUrl stays empty only when no web case ran, and then no VIEW intent is
                    // started.
                    if (!TextUtils.isEmpty(shareUrl)) {
                        Uri uri = Uri.parse(shareUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        Constant.activity.startActivityForResult(intent, XinydRequestCode.REQUEST_CODE_THIRD_PARTY_SHARE);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        recordShareData(tpCode, type);
    }

    /**
     * For a rich share, title, description, image and redirectUrl feed a page on platformURL that
     * each network links to. For Instagram, image is instead a local file path. As in sdkShare, an
     * unknown tpCode returns without recording.
     */
    public static void share(String tpCode, String type, String title, String description, String image, String redirectUrl, String hashtags, XinydInterface.onThirdPartyShareListener listener) {
        mListener = listener;
        if (tpCode.equals("instagram")) {
            instagramShare(image);
        } else {
            try {
                String shareUrl = "";
                switch (tpCode) {

                    case "line": {
                        // title, description, image and redirectUrl are escaped in the inner URL,
                        // then the whole inner URL is encoded for LINE.
                        String baseUrl = String.format("%shome/line_share?title=%s&description=%s&image=%s&redirect_url=%s",
                                Constant.platformURL, Uri.encode(title), Uri.encode(description), Uri.encode(image), Uri.encode(redirectUrl));
                        shareUrl = "https://social-plugins.line.me/lineit/share?url=" + Uri.encode(baseUrl);
                        break;
                    }
                    case "twitter": {
                        // Inner parameters are encoded here and the whole baseUrl is encoded again
                        // below. A title 'a b' therefore becomes 'a+b' inside baseUrl and 'a%2Bb'
                        // in the final tweet link.
                        String baseUrl = Constant.platformURL + "home/twitter_share?&title=" + URLEncoder.encode(title, "UTF-8") + "&image=" + URLEncoder.encode(image, "UTF-8") + "&redirect_url=" + URLEncoder.encode(redirectUrl, "UTF-8");
                        if (!TextUtils.isEmpty(hashtags)) {
                            // Every '#' is removed, so '#fun,#game' is sent as 'fun,game'.
                            hashtags = hashtags.replaceAll("#", "");
                        }
                        // description becomes the tweet text. An empty hashtags value still leaves
                        // an empty 'hashtags=' parameter in the link.
                        shareUrl = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(description, "UTF-8") + "&hashtags=" + (TextUtils.isEmpty(hashtags) ? "" : URLEncoder.encode(hashtags, "UTF-8")) + "&" + "url=" + URLEncoder.encode(baseUrl, "UTF-8");
                        break;
                    }
                    case "mobile": {
                        // Only description is sent and no URL is built, so the check below starts
                        // nothing.
                        shareTextToOtherApp(description);
                        break;
                    }
                    case "vk": {
                        // title, image and redirectUrl are escaped inside the inner URL; the whole
                        // inner URL is then encoded once for VK.
                        String baseUrl = Constant.platformURL + "home/vk_share?" + "&title=" + URLEncoder.encode(title, "UTF-8") + "&image=" + URLEncoder.encode(image, "UTF-8") + "&redirect_url=" + URLEncoder.encode(redirectUrl, "UTF-8");
                        shareUrl = "https://vk.com/share.php?url=" + URLEncoder.encode(baseUrl, "UTF-8");
                        break;
                    }
                    default: {
                        mListener = null;
                        return;
                    }
                }
                XinydUtils.logE(tpCode + " share url:" + shareUrl);
                if (!TextUtils.isEmpty(shareUrl)) {
                    Uri uri = Uri.parse(shareUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    Constant.activity.startActivityForResult(intent, XinydRequestCode.REQUEST_CODE_THIRD_PARTY_SHARE);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        recordShareData(tpCode, type);
    }

    /**
     * Runs on a new thread and returns at once, and an empty type skips reporting entirely.
     * value_1 carries the share type, value_2 the OS and value_3 the network code.
     */
    public static void recordShareData(final String platform, final String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("timestamp", String.valueOf(System.currentTimeMillis()));
                params.put("event_name", "share:send");
                params.put("device_id", Constant.deviceID);
                params.put("uid", Constant.currentUser.getUserID());
                params.put("player_id", Constant.currentPlayerID);
                params.put("value_1", type);
                params.put("value_2", "android");

                params.put("value_3", platform);

                // Makes up to three requests. error_code 0 stops, a nonzero or missing error_code
                // retries, and any network or JSON exception stops without retrying.
                int count = 0;
                while (count < 3) {
                    try {
                        String response = XinydNetwork.makeRequest(Constant.platformURL, params, "record_share_data");
                        XinydUtils.logE("record_share_data result: " + response);
                        JSONObject jsonObject = new JSONObject(response);
                        int errorCode = jsonObject.optInt("error_code", -1);
                        if (errorCode == 0) {
                            break;
                        } else {
                            count++;
                            if (count >= 3) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

            }
        }).start();
    }

    /**
     * Sends plain text through the system chooser with an empty title. It uses startActivity
     * rather than startActivityForResult, so onActivityResult is never called for it and a stored
     * listener stays set until the next share or result.
     */
    public static void shareTextToOtherApp(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        Constant.activity.startActivity(Intent.createChooser(intent, ""));
    }

    private static void instagramShare(String localImage) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        File imageFile = new File(localImage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, XinydFileUtils.getImageContentUriFromInternal(imageFile));
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        }
        Constant.activity.startActivityForResult(Intent.createChooser(shareIntent, "Share to"), XinydRequestCode.REQUEST_CODE_THIRD_PARTY_SHARE);
    }

    /**
     * Any result code counts as success, including a cancelled chooser or browser, as long as the
     * request code matches. Clearing the listener makes it fire at most once per share.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == XinydRequestCode.REQUEST_CODE_THIRD_PARTY_SHARE) {
            if (mListener != null) {
                mListener.onSuccessed();
                mListener = null;
            }
        }
    }
}
