package com.bravalio.platform.android.helpcenter.model;

import com.bravalio.platform.android.utils.XinydUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One node of the help-center tree, parsed from JSON: {"title", "type": "menu"|"article", ...}.
 * A menu node carries "desc" and "list" (read by HelpDocumentMenu), an article node carries the
 * fields read by HelpDocumentArticle. Any other type is rejected, and the menu that holds the node
 * skips it.
 */
public class HelpDocument {
	private String title;
	private HelpDocument parent;
	private HelpDocumentMenu menu;
	private HelpDocumentArticle article;

	/**
	 * Fails with IllegalArgumentException on an unknown type, or with JSONException when the node
	 * is an article without article_id. On success exactly one of menu and article is set, so
	 * isMenu and isArticle never both hold.
	 */
	public HelpDocument(JSONObject obj, HelpDocument parent, int position) throws JSONException {
		this.parent = parent;
		this.title = obj.optString("title", "");
		// A missing type reads as "" and so lands in the rejection below.
		String type = obj.optString("type", "");
		XinydUtils.logE("HelpCenter: New Document " + position + " type: " + type + " title: " + title);

		if ("menu".equals(type)) {
			// The children's parent is this document, the one that owns the menu.
			menu = new HelpDocumentMenu(obj, this);
		} else if ("article".equals(type)) {
			article = new HelpDocumentArticle(obj);
		} else {
			throw new IllegalArgumentException("参数错误 type: " + type);
		}
	}

	public String getTitle() {
		return title;
	}

	public HelpDocument getParent() {
		return parent;
	}

	public HelpDocumentMenu getMenu() {
		return menu;
	}

	public boolean isMenu() {
		return menu != null;
	}

	public boolean isArticle() {
		return article != null;
	}

	public HelpDocumentArticle getArticle() {
		return article;
	}
}
