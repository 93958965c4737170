package com.bravalio.platform.android.helpcenter.model;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.bravalio.platform.android.utils.XinydUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article node: "article_id" (required), "title", "content" (plain text or HTML),
 * "is_hot" and "is_new" (1 marks the badge).
 */
public class HelpDocumentArticle {
	/**
	 * Matches an opening or closing tag whose name starts with a letter, such as <p> or </b>. Text
	 * like "a < b" or "<3" does not match, so it is shown as plain text.
	 */
	private static final Pattern HTML_TAG = Pattern.compile("<(/?[a-zA-Z][a-zA-Z0-9]*)[^>]*>");

	private int articleId;
	private String title;
	private String content;
	private boolean isHot;
	private boolean isNew;

	public HelpDocumentArticle(JSONObject obj) throws JSONException {
		// An article without an id cannot be reported by the access strip, so it is rejected.
		articleId = obj.getInt("article_id");
		title = obj.optString("title", "");
		content = obj.optString("content", "");
		// Any value other than 1, including a missing key, leaves the badge off.
		isHot = obj.optInt("is_hot", 0) == 1;
		isNew = obj.optInt("is_new", 0) == 1;
	}

	public String getTitle() {
		return title;
	}

	public int getArticleId() {
		return articleId;
	}

	public boolean getIsHot() {
		return isHot;
	}

	public boolean getIsNew() {
		return isNew;
	}

	/**
	 * Fills target with the content on the UI thread; content holding HTML tags is rendered as
	 * HTML, anything else is shown as it is.
	 */
	@SuppressWarnings("deprecation")
	public void showContent(Activity activity, final TextView target) {
		// The HTML conversion runs on the calling thread; only setText is posted to the UI thread.
		final CharSequence text;
		if (HTML_TAG.matcher(content).find()) {
			// The flags overload exists from API 24 (N). Older devices use the one-argument form,
			// which is why the deprecation warning is suppressed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
			} else {
				text = Html.fromHtml(content);
			}
		} else {
			text = content;
		}
		XinydUtils.logE("HelpCenter: showContent " + articleId);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				target.setText(text);
			}
		});
	}
}
