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
 * "Hot" badge right of the row title (id 1). The adapters give it id IMAGEVIEW_HOT_ID (2) and hide
 * it for anything but a hot article.
 */
public class MenuAdapterHotImageView extends ImageView {
	private Activity mActivity;

	public MenuAdapterHotImageView(Context context) {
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
			params.addRule(RelativeLayout.RIGHT_OF, HelpCenterFragmentMenuAdapter.TEXTVIEW_ID);
			params.setMargins(XinydUtils.getPXHeight(mActivity, 15), 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			setLayoutParams(params);
			setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_document_hot"));
		}
			break;
		}
	}
}
