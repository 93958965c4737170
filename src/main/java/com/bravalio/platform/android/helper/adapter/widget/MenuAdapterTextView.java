package com.bravalio.platform.android.helper.adapter.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * Row title, at the left of MenuAdapterMainLayout; the adapters give it id TEXTVIEW_ID (1) and
 * the badges follow it.
 */
public class MenuAdapterTextView extends TextView {
	private Activity mActivity;

	public MenuAdapterTextView(Context context) {
		super(context);
		// The context must be an Activity; the cast throws otherwise.
		mActivity = (Activity) context;
		initView();
	}

	private void initView() {
		RelativeLayout.LayoutParams params;
		switch (Constant.gameID) {
		case 93:
		case 97:
		{
			// The width wraps the text, so the badges sit right after a short title. A long title
			// is capped by the maximum width below.
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			setLayoutParams(params);
			// One line, cut short so the badges and the arrow keep their room.
			setSingleLine(true);
			setEllipsize(TextUtils.TruncateAt.END);
			// Past 780 the title ends in an ellipsis, which leaves room for the 72-wide badges and
			// the arrow.
			setMaxWidth(XinydUtils.getPXHeight(mActivity, 780));
			setGravity(Gravity.CENTER_VERTICAL);
			// The size is converted to pixels first and set as COMPLEX_UNIT_PX, so it is not
			// scaled a second time.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
			setTextColor(Color.rgb(247, 200, 148));
		}
			break;
		}
	}
}
