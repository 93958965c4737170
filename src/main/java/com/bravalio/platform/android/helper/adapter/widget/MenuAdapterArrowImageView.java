/*
 * Arrow image at the right end of a help-center row. Only games 93 and 97 get its size, placement
 * and background; any other Constant.gameID leaves the ImageView unstyled.
 */
package com.bravalio.platform.android.helper.adapter.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * Arrow at the right end of a row; the adapters give it id ARROW_IMAGE_VIEW_ID (3).
 */
public class MenuAdapterArrowImageView extends ImageView {
	private Activity mActivity;

	public MenuAdapterArrowImageView(Context context) {
		super(context);
		// The context must be an Activity, because the scaling helpers and the drawable lookup
		// take one; any other Context throws ClassCastException.
		mActivity = (Activity) context;
		initView();
	}

	private void initView() {
		RelativeLayout.LayoutParams params;
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			// 36 wide and 54 high, both scaled by getPXWidth, right-aligned and centred vertically
			// in the row.
			params = new RelativeLayout.LayoutParams(XinydUtils.getPXWidth(mActivity, 36), XinydUtils.getPXWidth(mActivity, 54));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			setLayoutParams(params);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_document_arrow"));
		}
			break;
		}
	}
}
