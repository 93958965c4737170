package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * Thank-you text that replaces the question and buttons of FragmentDocumentAccessLayout after an
 * answer. Only 128 and 132 add it to the strip. textColor and backgroundColor are 128's palette
 * (the strip passes it for every game); 132 uses its own palette, that of its content text and
 * strip.
 */
public class FragmentDocumentThankTextView extends TextView {
	private Activity mActivity;
	private int mTextColor;
	private int mBackgroundColor;

	/**
	 * textColor and backgroundColor take effect only for 128. Game 132 ignores them, and any other
	 * game sets nothing at all.
	 */
	public FragmentDocumentThankTextView(Context context, int textColor, int backgroundColor) {
		super(context);
		// The context must be an Activity; the cast throws otherwise.
		mActivity = (Activity) context;
		mTextColor = textColor;
		mBackgroundColor = backgroundColor;
		initView();
	}

	private void initView() {
		LinearLayout.LayoutParams params;
		switch (Constant.gameID) {
		case 128:
		{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
			// Padding of 30 at the sides and 10 above and below lets the coloured background frame
			// the text.
			setPadding(XinydUtils.getPXHeight(mActivity, 30), XinydUtils.getPXHeight(mActivity, 10), XinydUtils.getPXHeight(mActivity, 30), XinydUtils.getPXHeight(mActivity, 10));
			setGravity(Gravity.CENTER);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			setTextColor(mTextColor);
			setBackgroundColor(mBackgroundColor);
			setText(XinydUtils.getMessage("document_thank_textview"));
		}
			break;
		case 132:
		{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
			setPadding(XinydUtils.getPXHeight(mActivity, 30), XinydUtils.getPXHeight(mActivity, 10), XinydUtils.getPXHeight(mActivity, 30), XinydUtils.getPXHeight(mActivity, 10));
			setGravity(Gravity.CENTER);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			// Fixed colours are used here because the passed ones carry the 128 palette.
			setTextColor(0xFF333333);
			setBackgroundColor(0xFFD7D0C3);
			setText(XinydUtils.getMessage("document_thank_textview"));
		}
			break;
		}
	}
}
