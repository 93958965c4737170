package com.bravalio.platform.android.helper.adapter.widget;

import android.content.Context;

import com.bravalio.platform.android.helpcenter.adapter.HelpCenterFragmentMenuAdapter;

/**
 * "Hot" badge right of the row title (id 1). The adapters give it id IMAGEVIEW_HOT_ID (2) and hide
 * it for anything but a hot article.
 */
public class MenuAdapterHotImageView extends MenuAdapterBadgeImageView {

	/**
	 * Follows TEXTVIEW_ID, so the row's title must carry that id.
	 */
	public MenuAdapterHotImageView(Context context) {
		super(context, HelpCenterFragmentMenuAdapter.TEXTVIEW_ID, "mafia_document_hot");
	}
}
