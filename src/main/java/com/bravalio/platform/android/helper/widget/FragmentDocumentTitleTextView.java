/*
 * Styles a help document's title text for each game by Constant.gameID. Each branch sets layout
 * params, colour, pixel text size, gravity and background, and some add bold or a shadow. A gameID
 * not listed leaves the TextView defaults.
 */
package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class FragmentDocumentTitleTextView extends TextView {
	private Activity mActivity;
	
	public FragmentDocumentTitleTextView(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws.
		mActivity= (Activity)context;
		initView();
	}
	
	private void initView() {
		LinearLayout.LayoutParams paramsTextView ;
		switch (Constant.gameID) {
		case 93:
		case 97:{
			// The row height comes from sp2px(45), so it grows with the user's font scale like the
			// 18 sp text inside it.
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, XinydUtils.sp2px(mActivity, 45));
			setLayoutParams(paramsTextView);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 18));
			setTextColor(Color.rgb(255, 175, 6));
		}
			break;
		case 107:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, XinydUtils.sp2px(mActivity, 45));
			paramsTextView.topMargin = XinydUtils.getPXWidth(mActivity, 60);
			setLayoutParams(paramsTextView);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 18));
			setTextColor(Color.rgb(253, 250, 217));
			setGravity(Gravity.CENTER);
			// The background drawable is looked up by resource name at run time.
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "document_content_title_bg"));
			setPadding(0, 0, 0, 0);
		}
				break;
		case 128:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(paramsTextView);
			setTextColor(Color.rgb(108, 67, 50));
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 20));
			setGravity(Gravity.LEFT);
			setBackgroundColor(Color.TRANSPARENT);
			// Bolds the text by painting rather than through a bold typeface.
			getPaint().setFakeBoldText(true);
		}
			break;
		case 132:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			paramsTextView.setMargins(0, 0, 0, 0);
			setLayoutParams(paramsTextView);
			setTextColor(0xFF333333);
			// The text size here is scaled from screen height instead of from sp, so it ignores
			// the user's font scale.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 48));
			setGravity(Gravity.LEFT);
			setBackgroundColor(Color.TRANSPARENT);
			getPaint().setFakeBoldText(true);
		}
			break;
		case 134:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			paramsTextView.setMargins(0, XinydUtils.getPXHeight(mActivity, 50), 0, XinydUtils.getPXHeight(mActivity, 50));
			setLayoutParams(paramsTextView);
			setTextColor(0xFFD8AD55);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 40));
			setGravity(Gravity.LEFT);
			setBackgroundColor(Color.TRANSPARENT);
			setTypeface(Typeface.DEFAULT_BOLD);
			// This replaces the LEFT gravity set above, so CENTER_VERTICAL is what stays in
			// effect.
			setGravity(Gravity.CENTER_VERTICAL);
		}
			break;
		case 127:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(paramsTextView);
			setTextColor(Color.rgb(252, 229, 121));
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 15));
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundColor(Color.TRANSPARENT);
			// Horizontal padding is 15 dip on a tablet or 10 dip on a phone, with no vertical
			// padding.
			setPadding(XinydUtils.isTablet(mActivity)? XinydUtils.dip2px(mActivity, 15):XinydUtils.dip2px(mActivity, 10), 0, XinydUtils.isTablet(mActivity)? XinydUtils.dip2px(mActivity, 15):XinydUtils.dip2px(mActivity, 10), 0);
			setShadowLayer(1.0f, 5.0f, 5.0f, Color.BLACK);
		}
		break;
		}
	}
	
}
