package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * Row holding the article title (FragmentDocumentTitleTextView) at the top of
 * FragmentDocumentMainLayout, styled by Constant.gameID.
 */
public class FragmentDocumentTitleLayout extends LinearLayout {
	private Activity mActivity;

	public FragmentDocumentTitleLayout(Context context) {
		super(context);
		// The context must be an Activity; the cast throws otherwise.
		mActivity = (Activity) context;
		initView();
	}

	/**
	 * Only 93 and 97 are styled. Other games keep LinearLayout's default horizontal orientation
	 * and have no padding.
	 */
	private void initView() {
		LinearLayout.LayoutParams params;
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			// Full width, so the title can use the whole row.
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			// Same side padding as the content text below it, so title and text line up; no
			// vertical padding, the title text already has its own 45sp row.
			setPadding(XinydUtils.getPXWidth(mActivity, 15), 0, XinydUtils.getPXWidth(mActivity, 15), 0);
			setBackgroundColor(Color.TRANSPARENT);
		}
			break;
		}
	}
}
