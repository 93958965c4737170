/*
 * Supplies one row per entry of a HelpDocumentMenu to the list that HelpCenterFragment builds.
 * getView builds each row fresh, with the title, hot and new badges and an arrow inside a
 * RelativeLayout, and ignores the recycled view it is given. Tapping a row passes its HelpDocument
 * to loadDocumentObject on the hosting GameHelpCenterActivity, so the adapter must be created with
 * that activity.
 */
package com.bravalio.platform.android.helpcenter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalio.platform.android.helpcenter.GameHelpCenterActivity;
import com.bravalio.platform.android.helpcenter.model.HelpDocument;
import com.bravalio.platform.android.helpcenter.model.HelpDocumentMenu;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterArrowImageView;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterHotImageView;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterMainLayout;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterNewImageView;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterTextView;
import com.bravalio.platform.android.utils.XinydUtils;

public class HelpCenterFragmentMenuAdapter extends BaseAdapter {
	/**
	 * Fixed view IDs for a row's text, hot badge and arrow; the new badge gets no ID.
	 */
	public static final int TEXTVIEW_ID = 1;
	public static final int IMAGEVIEW_HOT_ID = 2;
	public static final int ARROW_IMAGE_VIEW_ID = 3;

	private Activity mActivity;
	private HelpDocumentMenu mMenu;



	public HelpCenterFragmentMenuAdapter(Activity activity,
			HelpDocumentMenu menu) {
		this.mActivity = activity;
		this.mMenu = menu;
	}

	@Override
	public int getCount() {

		// The count is read from the menu's list on every call, so that list must not change
		// without notifying the adapter.
		return mMenu.getList().size();
	}

	@Override
	public Object getItem(int position) {

		// getItem returns null and getItemId returns 0 for every position; each row keeps its
		// document in its click listener instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// If building a row throws, the exception is printed and getView returns null for that
		// position.
		try {
			XinydUtils.logE("HelpCenter: menu size " + mMenu.getList().size());
			final HelpDocument document = mMenu.getList().get(position);
			// main background view
			RelativeLayout convertView = new MenuAdapterMainLayout(mActivity);

			// text
			TextView menuText = new MenuAdapterTextView(mActivity);
			String title = null;
			// Only one marker kind is stripped, and "[?]" is checked before "[!]". replace removes
			// every occurrence of that marker, so the title "[?]A[!]" is shown as "A[!]".
			if (document.getTitle().contains("[?]")) {
				title = document.getTitle().replace("[?]", "");
				menuText.setText(title);
			} else if(document.getTitle().contains("[!]")){
				title = document.getTitle().replace("[!]", "");
				menuText.setText(title);
			} else {
				menuText.setText(document.getTitle());
			}
			
			menuText.setId(TEXTVIEW_ID);

			// hot image
			ImageView imageHot = new MenuAdapterHotImageView(mActivity);
			imageHot.setId(IMAGEVIEW_HOT_ID);
			// The hot badge shows only for articles flagged as hot; a sub-menu entry hides both
			// badges.
			if (!document.isArticle()) {
				imageHot.setVisibility(View.GONE);
			} else if (!document.getArticle().getIsHot()) {
				imageHot.setVisibility(View.GONE);
			}

			// new image
			ImageView imageNew;
			imageNew = new MenuAdapterNewImageView(mActivity);

			if (!document.isArticle()) {
				imageNew.setVisibility(View.GONE);
			} else if (!document.getArticle().getIsNew()) {
				imageNew.setVisibility(View.GONE);
			}
			// arrow
			ImageView imageArrow;
			imageArrow = new MenuAdapterArrowImageView(mActivity);

			imageArrow.setId(ARROW_IMAGE_VIEW_ID);
			// The listener covers the whole row. The cast runs at click time, outside the try
			// block, so an activity that is not a GameHelpCenterActivity throws a
			// ClassCastException there.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					XinydUtils.logE("click:" + document.getTitle() + ",class:"
							+ document.getClass());

					((GameHelpCenterActivity) mActivity).loadDocumentObject(
							document);

				}
			});

			convertView.addView(menuText);
			convertView.addView(imageHot);
			convertView.addView(imageNew);
			convertView.addView(imageArrow);

			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
