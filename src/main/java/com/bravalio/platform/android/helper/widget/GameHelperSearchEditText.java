/*
 * Builds the search input of the help screen, styled per Constant.gameID, and passes text changes
 * to an optional listener. The switch sets size, colours, hint and background, or hides the field
 * for 107 and 127. A gameID not listed keeps the EditText defaults. Of the three TextWatcher
 * callbacks, only onTextChanged reaches the listener; the other two just log.
 */
package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameHelperSearchEditText extends EditText implements TextWatcher {
	private Activity mActivity;
	/**
	 * May be null; onTextChanged checks it before each call.
	 */
	private onGameHelperSearchListener mListener;
	
	public GameHelperSearchEditText(Context context,onGameHelperSearchListener listener) {
		super(context);
		// The context must be an Activity, or this cast throws.
		mActivity= (Activity) context;
		mListener= listener;
		initView();
	}
	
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
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 850), XinydUtils.getPXWidth(mActivity, 104));
			setLayoutParams(params);
			
			setHintTextColor(Color.rgb(143, 143, 143));
			setTextColor(Color.rgb(143, 143, 143));
			setHint(XinydUtils.getMessage("document_search_hint"));
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 14));
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(0, 0, 0, 0);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"mafia_document_input_bg"));
		}
			break;
		case 134:
		{
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 750), XinydUtils.getPXHeight(mActivity, 72));
			setLayoutParams(params);
			// Changes the same params object already passed to setLayoutParams, adding a 12-unit
			// right margin.
			params.setMargins(0, 0, XinydUtils.getPXHeight(mActivity, 12), 0);
			setPadding(XinydUtils.getPXHeight(mActivity, 5), 0, 0,0);
			setTextColor(0xFF657370);
			setHintTextColor(0xFF232A2B);
			// 32 is a raw pixel size here, not scaled by screen or font settings; the 132 branch
			// does the same with 36.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f);
			setGravity(Gravity.CENTER_VERTICAL);
			setHint(XinydUtils.getMessage("document_search_hint"));
			setTypeface(null, Typeface.BOLD);
			
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"puzzle_document_input_bg"));
		}
			break;
		
		case 128:
		{
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 831), XinydUtils.getPXWidth(mActivity, 104));
			params.setMargins(XinydUtils.getPXHeight(mActivity, 10), 0, 0, 0);
			setLayoutParams(params);
			
			setHintTextColor(Color.rgb(170, 138, 95));
			setTextColor(Color.rgb(170, 138, 95));
			setHint(XinydUtils.getMessage("document_search_hint"));
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 18));
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(0, 0, 0, 0);
			// Removes the default EditText background, so the field draws only text and hint.
			setBackground(null);
		}
			break;
			
		case 127:
		{
			setVisibility(View.GONE);
		}
			break;
			
		case 132:
		{
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 760), XinydUtils.getPXHeight(mActivity, 100));
			setLayoutParams(params);
			
			setPadding(XinydUtils.getPXHeight(mActivity, 25), 0, XinydUtils.getPXHeight(mActivity, 20), 0);
			setTextColor(0xFF333333);
			setHintTextColor(0xFFB2A393);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f);
			setGravity(Gravity.CENTER_VERTICAL);
			setHint(XinydUtils.getMessage("document_search_hint"));
			setTypeface(null, Typeface.BOLD);
			
			setBackground(null);
		}
			break;
		}
	}
	

	@Override
	public void afterTextChanged(Editable s) {
		XinydUtils.logE("afterTextChanged ---> "+ s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		XinydUtils.logE("beforeTextChanged ---> "+ s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The listener gets the full current text, not just the changed range.
		XinydUtils.logE("onTextChanged ---> "+ s);
		if(mListener!= null){
			mListener.onTextChanged(s);
		}
	}

	/**
	 * Lets the owner react to each text change, for example to filter results.
	 */
	public interface onGameHelperSearchListener{
    	public void onTextChanged(CharSequence s);
    }
}
