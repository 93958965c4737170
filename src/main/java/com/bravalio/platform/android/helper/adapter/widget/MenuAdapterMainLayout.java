package com.bravalio.platform.android.helper.adapter.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * One row of a help-center list (menu entries and search hits). It holds the title, the hot and
 * new badges and the arrow, which place themselves with RelativeLayout rules on the adapters' ids.
 */
public class MenuAdapterMainLayout extends RelativeLayout {
	private Activity mActivity;

	public MenuAdapterMainLayout(Context context) {
		super(context);
		// The context must be an Activity; the cast throws otherwise.
		mActivity = (Activity) context;
		initView();
	}

	/**
	 * For games other than 93 and 97 nothing is set, so the row has no explicit height or
	 * background.
	 */
	private void initView() {
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			// The row is a ListView child, so its params are AbsListView ones.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, XinydUtils.getPXWidth(mActivity, 150));
			setLayoutParams(params);
			// A padding of 40 on each side keeps the left title and the right-aligned arrow off
			// the row edges.
			setPadding(XinydUtils.getPXHeight(mActivity, 40), 0, XinydUtils.getPXHeight(mActivity, 40), 0);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_document_menu_item_bg"));
		}
			break;
		}
	}
}
