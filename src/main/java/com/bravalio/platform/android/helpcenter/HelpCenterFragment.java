/*
 * Builds the screen for one help document: a list of entries when the document is a menu, or a
 * titled, scrollable page when it is an article. The document comes from the constructor argument,
 * or from GameHelpCenter's current document when the system uses the no-argument constructor.
 * onCreateView checks isMenu before isArticle and passes the matching part to one of two builders.
 * Both builders create every widget in code instead of inflating a layout.
 */
package com.bravalio.platform.android.helpcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.helpcenter.adapter.HelpCenterFragmentMenuAdapter;
import com.bravalio.platform.android.helpcenter.model.HelpDocument;
import com.bravalio.platform.android.helpcenter.model.HelpDocumentArticle;
import com.bravalio.platform.android.helpcenter.model.HelpDocumentMenu;
import com.bravalio.platform.android.helper.widget.FragmentDocumentAccessLayout;
import com.bravalio.platform.android.helper.widget.FragmentDocumentContentTextView;
import com.bravalio.platform.android.helper.widget.FragmentDocumentMainLayout;
import com.bravalio.platform.android.helper.widget.FragmentDocumentTitleLayout;
import com.bravalio.platform.android.helper.widget.FragmentDocumentTitleTextView;
import com.bravalio.platform.android.helper.widget.FragmentMenuListView;
import com.bravalio.platform.android.utils.XinydUtils;

public class HelpCenterFragment extends Fragment {
	/**
	 * Set once in a constructor and read in onCreateView; if it is null, the fragment falls back
	 * to the default view.
	 */
	HelpDocument document = null;

	/**
	 * The system recreates the fragment through this constructor, before the help center is
	 * cleared, so it takes the document shown then.
	 */
	public HelpCenterFragment() {
		this.document = GameHelpCenter.getCurDocument();
	}

	/**
	 * A null document is only logged here, and later it produces no view.
	 */
	public HelpCenterFragment(HelpDocument document) {
		this.document = document;
		XinydUtils.logE("object fragment new instance:"
				+ (document == null ? "null object" : document.getTitle()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (document != null) {
			XinydUtils.logE("Document fragment on create view,object title:"
					+ document.getTitle());

			// The menu check runs first, so a document that reports both kinds is shown as a menu.
			if (document.isMenu()) {
				XinydUtils.logE("perpareMenu");
				return perpareMenuView(document.getMenu());
			} else if (document.isArticle()) {
				XinydUtils.logE("perpareDocument");
				return perpareDocumentView(document.getArticle());
			}
		}

		// Reached when document is null or is neither a menu nor an article, so the fragment shows
		// no view of its own.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * The adapter gives each row its own click handling, so the list needs no item listener.
	 */
	private View perpareMenuView(HelpDocumentMenu menu) {
		ListView lv = new FragmentMenuListView(getActivity(), false);
		HelpCenterFragmentMenuAdapter adapter = new HelpCenterFragmentMenuAdapter(
				getActivity(), menu);
		lv.setAdapter(adapter);
		XinydUtils.logE("HelpCenter: prepareMenu " + menu.getDesc() + " "
				+ menu.getList().size());

		// A view returned from onCreateView must not already belong to a parent, so the list is
		// detached from any parent first.
		ViewGroup vp = (ViewGroup) lv.getParent();
		if (vp != null) {
			vp.removeView(lv);
		}

		return lv;

	}

	/**
	 * The layout is nested as follows: mainLayout holds the title bar and then the scroll view,
	 * and the scroll view's only child, scrollLayout, holds the content text and, for most game
	 * IDs, the access layout.
	 */
	private View perpareDocumentView(HelpDocumentArticle doc) {
		LinearLayout mainLayout = new FragmentDocumentMainLayout(getActivity());
		LinearLayout titleLayout = new FragmentDocumentTitleLayout(getActivity());
		TextView title = new FragmentDocumentTitleTextView(getActivity());
		title.setText(doc.getTitle());

		titleLayout.addView(title);

		ScrollView scroll = new ScrollView(getActivity());
		// For these three game IDs, the scroll area gets a fixed height from XinydUtils.getPXWidth
		// with 1420, instead of filling its parent.
		if(Constant.gameID == 93 || Constant.gameID == 97 || Constant.gameID == 128){
			scroll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,  XinydUtils.getPXWidth(getActivity(), 1420)));
		}
		else {
			scroll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		LinearLayout scrollLayout = new LinearLayout(getActivity());
		scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		scrollLayout.setOrientation(LinearLayout.VERTICAL);

		FragmentDocumentContentTextView content = new FragmentDocumentContentTextView(getActivity());
		scrollLayout.addView(content);

		if (doc != null) {
			doc.showContent(getActivity(), content);
		}

		// The access layout receives the article id as a string.
		FragmentDocumentAccessLayout accessLayout = new FragmentDocumentAccessLayout(
				getActivity(), String.valueOf(doc.getArticleId()));

		mainLayout.addView(titleLayout);
		mainLayout.addView(scroll);
		// A ScrollView takes only one direct child, so all scrolling content goes inside
		// scrollLayout.
		scroll.addView(scrollLayout);
		// For game IDs 93 and 97, the access layout is placed below the scroll area and stays
		// fixed. For every other ID, including 128, it follows the content and scrolls with it.
		if(Constant.gameID == 93 || Constant.gameID == 97){
			mainLayout.addView(accessLayout);
		}
		else {
			scrollLayout.addView(accessLayout);
		}

		return mainLayout;
	}

}
