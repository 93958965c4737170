/*
 * Sets up the full-screen root container of the game helper screen. Every listed gameID makes it
 * match its parent, and some also set a background image or colour chosen by Constant.gameID.
 */
package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;

public class GameHelperMainLayout extends RelativeLayout {
	private Activity mActivity;

	public GameHelperMainLayout(Context context) {
		super(context);
		mActivity = (Activity) context;
		initView();
	}

	private void initView() {
		// These params are shared by every branch; a gameID not listed never applies them and gets
		// no background either.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		switch (Constant.gameID) {
		case 93:
		case 97:
		case 107:{
			setLayoutParams(params);
		}
			break;
			
		case 128:{
			setLayoutParams(params);
			// The image is looked up by resource name, so that name must exist in the app's
			// resources.
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "bella_villa_main_bg"));
		}
			break;
		
		case 127:{
			setLayoutParams(params);
			setBackgroundColor(Color.rgb(28, 28, 28));
		}
			break;
			
		case 132:{
			setLayoutParams(params);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "museum_main_bg"));
		}
			break;
		case 134:{
			setLayoutParams(params);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "puzzle_main_bg"));
		}
			break;
		}
	}

}
