package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * The "was this article helpful?" question of FragmentDocumentAccessLayout, styled by
 * Constant.gameID. For 93/97 it sits above the yes/no row in the vertical strip; for 128/132 it
 * sits left of the buttons in the horizontal row.
 */
public class FragmentDocumentChooseTextView extends TextView {
	private Activity mActivity;

	public FragmentDocumentChooseTextView(Context context) {
		super(context);
		// The context must be an Activity; the cast throws otherwise.
		mActivity = (Activity) context;
		initView();
	}

	/**
	 * Only 93 and 97 give the question a fixed height of 100 across the whole strip. Games 128 and
	 * 132 let it wrap its text, so the buttons follow it on the same row. Other games get no text.
	 */
	private void initView() {
		LinearLayout.LayoutParams params;
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			// The strip is 300 high but sits under a 1420 scroll, the article title and the 135 title
			// bar, so only about its top 230 shows on a 1920 screen: the question (100) and the
			// button row (115) are kept inside that.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, XinydUtils.getPXWidth(mActivity, 100));
			setLayoutParams(params);
			setGravity(Gravity.CENTER);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			setTextColor(Color.rgb(247, 200, 148));
			// The same message key is used for every game; only the styling differs.
			setText(XinydUtils.getMessage("document_choose_textview"));
		}
			break;
		case 128:
		{
			// Wrapping the text keeps the question to its own width in the horizontal row and
			// leaves the rest of the row to the buttons.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
			setGravity(Gravity.CENTER_VERTICAL);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			setTextColor(Color.rgb(108, 67, 50));
			setText(XinydUtils.getMessage("document_choose_textview"));
		}
			break;
		case 132:
		{
			// Same layout as 128; only the text colour differs.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
			setGravity(Gravity.CENTER_VERTICAL);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			setTextColor(0xFF333333);
			setText(XinydUtils.getMessage("document_choose_textview"));
		}
			break;
		}
	}
}
