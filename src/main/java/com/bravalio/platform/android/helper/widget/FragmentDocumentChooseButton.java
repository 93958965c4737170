package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * One answer of FragmentDocumentAccessLayout (FragmentDocumentYesButton, FragmentDocumentNoButton),
 * added to its horizontal choose row and styled by Constant.gameID: for 93/97 its left margin and
 * background, for all its text (a message key).
 */
class FragmentDocumentChooseButton extends Button {
	private Activity mActivity;

	/**
	 * mafiaMarginLeft and mafiaBackground apply only to 93 and 97. Games 128 and 132 use a fixed
	 * margin of 30 and a plain colour. textKey is resolved through getMessage for every listed
	 * game.
	 */
	FragmentDocumentChooseButton(Context context, int mafiaMarginLeft, String mafiaBackground, String textKey) {
		super(context);
		// The context must be an Activity; the cast throws otherwise.
		mActivity = (Activity) context;
		initView(mafiaMarginLeft, mafiaBackground, textKey);
	}

	private void initView(int mafiaMarginLeft, String mafiaBackground, String textKey) {
		LinearLayout.LayoutParams params;
		// A game not listed here gets neither params nor text, so the button has no label.
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			// The row is as wide as the screen (1080 on the short side). Margins of 180 before yes
			// and 260 before no centre the two 230-wide buttons: 180 + 230 + 260 + 230 + 180.
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 230), XinydUtils.getPXWidth(mActivity, 100));
			params.setMargins(XinydUtils.getPXHeight(mActivity, mafiaMarginLeft), 0, 0, 0);
			setLayoutParams(params);
			setPadding(0, 0, 0, 0);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, mafiaBackground));
			setGravity(Gravity.CENTER);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 14));
			setTextColor(Color.WHITE);
			setText(XinydUtils.getMessage(textKey));
		}
			break;
		case 128:
		{
			// Games 128 and 132 share the 150-by-90 size and the 30 gap; they differ only in their
			// colours.
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 150), XinydUtils.getPXWidth(mActivity, 90));
			params.setMargins(XinydUtils.getPXHeight(mActivity, 30), 0, 0, 0);
			setLayoutParams(params);
			setPadding(0, 0, 0, 0);
			setBackgroundColor(Color.rgb(108, 67, 50));
			setGravity(Gravity.CENTER);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 14));
			setTextColor(Color.rgb(227, 195, 133));
			setText(XinydUtils.getMessage(textKey));
		}
			break;
		case 132:
		{
			params = new LinearLayout.LayoutParams(XinydUtils.getPXHeight(mActivity, 150), XinydUtils.getPXWidth(mActivity, 90));
			params.setMargins(XinydUtils.getPXHeight(mActivity, 30), 0, 0, 0);
			setLayoutParams(params);
			setPadding(0, 0, 0, 0);
			setBackgroundColor(0xFF333333);
			setGravity(Gravity.CENTER);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 14));
			setTextColor(0xFFD7D0C3);
			setText(XinydUtils.getMessage(textKey));
		}
			break;
		}
	}
}
