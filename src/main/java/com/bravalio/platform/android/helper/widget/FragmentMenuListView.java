package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * List of help-center rows. isSearchResult false: the menu list that HelpCenterFragment returns as
 * its view. isSearchResult true: the search-hit list of GameHelpCenterActivity, laid over the
 * fragment, hidden until a search shows it and opaque so the menu underneath does not show
 * through.
 */
public class FragmentMenuListView extends ListView {
	private Activity mActivity;
	private boolean mIsSearchResult;

	public FragmentMenuListView(Context context, boolean isSearchResult) {
		super(context);
		// The context must be an Activity; the cast throws otherwise.
		mActivity = (Activity) context;
		mIsSearchResult = isSearchResult;
		initView();
	}

	private void initView() {
		// Hidden for every game, not only 93 and 97, so the search list never covers the menu
		// before a search.
		if (mIsSearchResult) {
			setVisibility(View.GONE);
		}
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setBackgroundColor(mIsSearchResult ? Color.rgb(28, 28, 28) : Color.TRANSPARENT);
			// A transparent cache hint and selector stop the list from painting a solid colour
			// while scrolling or pressing. The divider between rows is 3 high.
			setCacheColorHint(Color.TRANSPARENT);
			setSelector(new ColorDrawable(Color.TRANSPARENT));
			setDivider(new ColorDrawable(Color.rgb(72, 65, 56)));
			setDividerHeight(XinydUtils.getPXWidth(mActivity, 3));
		}
			break;
		}
	}
}
