package com.bravalio.platform.android.helper.adapter.widget;

import android.content.Context;

import com.bravalio.platform.android.helpcenter.adapter.HelpCenterFragmentMenuAdapter;

/**
 * "New" badge after the hot badge; the adapters hide it for anything but a new article.
 */
public class MenuAdapterNewImageView extends MenuAdapterBadgeImageView {

	/**
	 * The hot badge must be a sibling in the same row, even when it is GONE, so that this RIGHT_OF
	 * rule resolves.
	 */
	public MenuAdapterNewImageView(Context context) {
		// Placed after the hot badge (id 2); when that one is GONE, RelativeLayout follows its own
		// RIGHT_OF rule back to the title, so this badge takes its place.
		super(context, HelpCenterFragmentMenuAdapter.IMAGEVIEW_HOT_ID, "mafia_document_new");
	}
}
