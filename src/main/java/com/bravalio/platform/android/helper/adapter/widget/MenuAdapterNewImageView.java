package com.bravalio.platform.android.helper.adapter.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.helpcenter.adapter.HelpCenterFragmentMenuAdapter;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * "New" badge after the hot badge; the adapters hide it for anything but a new article.
 */
public class MenuAdapterNewImageView extends ImageView {
	private Activity mActivity;

	public MenuAdapterNewImageView(Context context) {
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
			params = new RelativeLayout.LayoutParams(XinydUtils.getPXWidth(mActivity, 72), XinydUtils.getPXWidth(mActivity, 36));
			// Placed after the hot badge (id 2); when that one is GONE, RelativeLayout follows its own
			// RIGHT_OF rule back to the title, so this badge takes its place.
			params.addRule(RelativeLayout.RIGHT_OF, HelpCenterFragmentMenuAdapter.IMAGEVIEW_HOT_ID);
			params.setMargins(XinydUtils.getPXHeight(mActivity, 15), 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			setLayoutParams(params);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_document_new"));
		}
			break;
		}
	}
}
