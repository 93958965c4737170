/*
 * Holds static navigation state for a tree of help documents: the root, a target, the current
 * document, its parent, a selected tab index and tab titles built from the parent menu's entries.
 * setCurDocument(HelpDocument) rebuilds the titles only when the parent changes, while the int
 * overload picks a sibling by index without rebuilding. clear resets every field to its initial
 * value.
 */
package com.bravalio.platform.android.helpcenter;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.helpcenter.model.HelpDocument;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;

public class GameHelpCenter {

	public static HelpDocument rootDocument;
	public static HelpDocument targetDocument;
	public static String targetTitle;
	public static int targetId = -9999;
	private static HelpDocument curDocument;
	private static HelpDocument parentDocument;
	private static ArrayList<String> tabList = new ArrayList<>();
	private static int curTab = -1;

	public static HelpDocument getCurDocument() {
		return curDocument;
	}

	public static void setCurDocument(HelpDocument curDocument) {
		GameHelpCenter.curDocument = curDocument;
		XinydUtils.logE("HelpCenter: Cur " + curDocument.getTitle());
		// parentDocument still holds the previous parent here, so tabs rebuild only on moving to
		// another level; curDocument is already set, which updateTabList reads.
		if (parentDocument != curDocument.getParent()) {
			updateTabList();
		}
		parentDocument = curDocument.getParent();

	}
	
	public static void setCurDocument(int position) {
		// An out-of-range position is caught and printed, leaving curDocument unchanged.
		try {
			if (parentDocument != null) {
				curDocument = parentDocument.getMenu().getMenuList().get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setCurTab(int curTab) {
		GameHelpCenter.curTab = curTab;
	}

	public static int getCurTab() {
		return curTab;
	}

	public static void updateTabList() {
		tabList.clear();
		if (curDocument != null && curDocument.getParent() != null) {
			for (HelpDocument document : curDocument.getParent().getMenu().getMenuList()) {
				String title = document.getTitle();
				XinydUtils.logE("HelpCenter updateTabList: " + title);
				// Only one marker kind is stripped, "[?]" first, so "Pay[?][!]" becomes "Pay[!]".
				if (!Constant.language.equals("ar_SA")) {
					if (title.contains("[?]")) {
						title = title.replace("[?]", "");
					} else if (title.contains("[!]")) {
						title = title.replace("[!]", "");
					} 
				}
				XinydUtils.logE("HelpCenter updateTabList after: " + title);
				tabList.add(title);
			}
		}
	}

	public static ArrayList<String> getTabList() {
		return tabList;
	}

	/**
	 * Also true when nothing is set yet or the current document has no parent.
	 */
	public static boolean isRoot() {
		if (rootDocument == null || curDocument == null) {
			return true;
		}
		if (rootDocument == curDocument || curDocument == targetDocument) {
			return true;
		}
		if (curDocument.getParent() == null) {
			return true;
		}
		return false;
	}

	public static void clear() {
		rootDocument = null;
		curDocument = null;
		parentDocument = null;
		targetDocument = null;
		targetTitle = null;
		targetId = -9999;
		tabList.clear();
		curTab = -1;
	}
}
