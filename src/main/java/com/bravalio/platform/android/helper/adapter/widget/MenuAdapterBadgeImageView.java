/*
 * Shared base of the row badges: each subclass passes the id of the view to follow and a drawable
 * name. For games 93 and 97 the badge becomes a 72 by 36 image right of that view; other games
 * leave it unstyled.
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
 * A badge of a menu row (MenuAdapterHotImageView, MenuAdapterNewImageView), right of the view with
 * id rightOfId and styled by Constant.gameID: for 93/97 its mafia background.
 */
class MenuAdapterBadgeImageView extends ImageView {
	private Activity mActivity;

	MenuAdapterBadgeImageView(Context context, int rightOfId, String mafiaBackground) {
		super(context);
		// The context must be an Activity, since the scaling helpers and the drawable lookup take
		// one.
		mActivity = (Activity) context;
		initView(rightOfId, mafiaBackground);
	}

	private void initView(int rightOfId, String mafiaBackground) {
		RelativeLayout.LayoutParams params;
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			params = new RelativeLayout.LayoutParams(XinydUtils.getPXWidth(mActivity, 72), XinydUtils.getPXWidth(mActivity, 36));
			params.addRule(RelativeLayout.RIGHT_OF, rightOfId);
			// A left gap of 15, scaled by getPXHeight, separates the badge from the view it
			// follows.
			params.setMargins(XinydUtils.getPXHeight(mActivity, 15), 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			setLayoutParams(params);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, mafiaBackground));
		}
			break;
		}
	}
}
