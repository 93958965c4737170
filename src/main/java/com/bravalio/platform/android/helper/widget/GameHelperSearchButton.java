/*
 * Styles the search button of the help screen for each game. Only games 93, 97 and 134 show it,
 * with size, background and text set here. Every other gameID, including any not listed, hides it
 * with GONE.
 */
package com.bravalio.platform.android.helper.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameHelperSearchButton extends Button {
	private Activity mActivity;
	
	public GameHelperSearchButton(Context context) {
		super(context);
		mActivity= (Activity) context;
		initView();
	}
	
	/**
	 * setBackground needs API 16, and this suppression keeps lint from flagging it.
	 */
	@SuppressLint("NewApi")
	private void initView(){
		LinearLayout.LayoutParams params;
		switch (Constant.gameID) {
		case 107:
		{
			setVisibility(View.GONE);
		}
			break;
			
		case 93:
		case 97:
		{
			// The width is scaled from screen height and the height from screen width, so both
			// follow the shorter or longer side depending on orientation.
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 230), XinydUtils.getPXWidth(mActivity, 100));
			setPadding(0, 0, 0, 0);
			setLayoutParams(params);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"mafia_document_search_btn"));
			// The label comes from XinydUtils.getMessage by key, not from Android string
			// resources.
			setText(XinydUtils.getMessage("document_search"));
			setTextColor(Color.WHITE);
		}
			break;
			
		case 128:
		{
			setVisibility(View.GONE);
		}
			break;
			
		case 127:
		{
			setVisibility(View.GONE);
		}
			break;
			
		case 132:
		{
			setVisibility(View.GONE);
		}
			break;
		case 134:
		{
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 280), XinydUtils.getPXHeight(mActivity, 96));
			setPadding(0, 0, 0, 0);
			setLayoutParams(params);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"btn_normal_mid_280"));
			setText(XinydUtils.getMessage("document_search"));
			setTextColor(0xFFB2C8CC);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 32));
			
			Drawable searchIcon = XinydPictureUtils.getDrawableFromResource(mActivity, "puzzle_search_btn");
			// The bounds put the icon 33 units in from the left, ending at 72 by 49.
			// setCompoundDrawables draws with these bounds, so the icon has no size without this
			// call.
			searchIcon.setBounds(XinydUtils.getPXHeight(mActivity, 33), 0, PayUtils.getPXHeight(mActivity, 72), PayUtils.getPXHeight(mActivity, 49));
			setCompoundDrawables(searchIcon, null, null, null);
			setGravity(Gravity.CENTER);
			setTypeface(null, Typeface.BOLD);
			
			// Adds a dark shadow 3 px below the text with a 1.6 px blur.
			setShadowLayer(1.6f, 0f, 3.0f, 0xFF1F1F1F);
			setCompoundDrawablePadding(0);
			
		}
			break;
		default:
		{
			setVisibility(View.GONE);
		}
			break;
		}
	}
}
