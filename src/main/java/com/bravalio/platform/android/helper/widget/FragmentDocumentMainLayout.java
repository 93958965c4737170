package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;

/**
 * Root view of an article page (title, scroll, access strip, in that order). HelpCenterFragment
 * stacks them, so the layout is vertical for every game; only the look depends on
 * Constant.gameID.
 */
public class FragmentDocumentMainLayout extends LinearLayout {
	private Activity mActivity;

	public FragmentDocumentMainLayout(Context context) {
		super(context);
		// The context must be an Activity; the cast throws otherwise.
		mActivity = (Activity) context;
		initView();
	}

	private void initView() {
		// Set before the switch so that every game, listed or not, stacks vertically.
		setOrientation(VERTICAL);
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			// Plain ViewGroup params. Games 128 and 132 get no params or background from this
			// class.
			setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setBackgroundColor(Color.TRANSPARENT);
		}
			break;
		}
	}
}
