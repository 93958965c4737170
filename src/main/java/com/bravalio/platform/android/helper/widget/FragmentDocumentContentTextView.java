/*
 * Styles the body text of a help document for each game: layout params, pixel text size, padding,
 * colour and line spacing are chosen by Constant.gameID. Sizes come from XinydUtils conversions,
 * either scaled from screen dimensions or from sp/dip.
 */
package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

public class FragmentDocumentContentTextView extends TextView {
	private Activity mActivity;
	
	public FragmentDocumentContentTextView(Context context) {
		super(context);
		// Throws ClassCastException unless the context is an Activity.
		mActivity= (Activity)context;
		initView();
	}
	
	private void initView() {
		LinearLayout.LayoutParams paramsTextView;
		// Any gameID not listed keeps the plain TextView defaults.
		switch (Constant.gameID) {
		case 93:
		case 97:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(paramsTextView);
			// sp2px already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a
			// second time.
			setTextSize(TypedValue.COMPLEX_UNIT_PX ,XinydUtils.sp2px(mActivity, 16));
			setPadding(XinydUtils.getPXWidth(mActivity, 15), XinydUtils.getPXWidth(mActivity, 15), XinydUtils.getPXWidth(mActivity, 15), 0);
			setTextColor(Color.rgb(247, 200, 148));
			// Adds no extra spacing and multiplies line height by 1.3.
			setLineSpacing(0, 1.3f);
		}
			break;
		case 107:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(paramsTextView);
			setTextSize(TypedValue.COMPLEX_UNIT_PX ,XinydUtils.sp2px(mActivity, 16));
			int padding = XinydUtils.getPXWidth(mActivity, 30);
			setPadding(padding,padding,padding,0);
			setTextColor(Color.rgb(65, 32, 13));
			setLineSpacing(0, 1.3f);
		}
		break;
		
		case 134:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Only a left margin, taken from screen height, shifts the text in from the edge.
			paramsTextView.setMargins(XinydUtils.getPXHeight(mActivity, 30), 0, 0, 0);
			setLayoutParams(paramsTextView);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			setTextColor(0xFF9A978D);
		}
		break;
		
		case 128:{
			// This branch uses a fixed width of 1004 height-scaled units rather than MATCH_PARENT;
			// 132 below uses 864 in the same way.
			paramsTextView = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 1004), LayoutParams.WRAP_CONTENT);
			paramsTextView.setMargins(XinydUtils.getPXHeight(mActivity, 38), XinydUtils.getPXHeight(mActivity, 38), 0, 0);
			setLayoutParams(paramsTextView);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			setTextColor(Color.rgb(108, 67, 50));
		}
			break;
		case 132:{
			paramsTextView = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 864), LayoutParams.WRAP_CONTENT);
			paramsTextView.setMargins(XinydUtils.getPXHeight(mActivity, 108), XinydUtils.getPXHeight(mActivity, 54), 0, 0);
			setLayoutParams(paramsTextView);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			setTextColor(0xFF333333);
		}
			break;
		case 127:{
			paramsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(paramsTextView);
			// Tablets get 26 sp text and phones get 14 sp.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.isTablet(mActivity)? XinydUtils.sp2px(mActivity, 26) : XinydUtils.sp2px(mActivity, 14));
			// Left and right padding are 15 dip on a tablet or 10 dip on a phone, with 5 dip at
			// the top and none at the bottom.
			setPadding(XinydUtils.isTablet(mActivity)? XinydUtils.dip2px(mActivity, 15):XinydUtils.dip2px(mActivity, 10), XinydUtils.dip2px(mActivity, 5), XinydUtils.isTablet(mActivity)? XinydUtils.dip2px(mActivity, 15):XinydUtils.dip2px(mActivity, 10), 0);
			setTextColor(Color.rgb(247, 200, 148));
			setLineSpacing(0, 1.3f);
			// Draws a black shadow offset 5 px right and down with a 1 px blur.
			setShadowLayer(1.0f, 5.0f, 5.0f, Color.BLACK);
		}
			break;
		}
	}
}
