/*
 * Builds list rows for a flat list of HelpDocuments, using the same widgets, badges and click
 * handling as the menu adapter. Unlike that adapter, it shows titles unchanged, markers included.
 * getView creates a new row for every call and ignores the recycled view. Tapping a row passes its
 * document to the hosting GameHelpCenterActivity.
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
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterArrowImageView;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterHotImageView;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterMainLayout;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterNewImageView;
import com.bravalio.platform.android.helper.adapter.widget.MenuAdapterTextView;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;

public class HelpCenterSearchResultAdapter extends BaseAdapter {
	public static final int TEXTVIEW_ID = 1;
	public static final int IMAGEVIEW_HOT_ID = 2;
	public static final int ARROW_IMAGE_VIEW_ID = 3;

	private Activity mActivity;
	/**
	 * Held by reference, so later changes by the caller affect getCount; the list must not be
	 * null.
	 */
	private ArrayList<HelpDocument> mDocumentList;

	public HelpCenterSearchResultAdapter(Activity activity,
			ArrayList<HelpDocument> list) {
		this.mActivity = activity;
		this.mDocumentList = list;
	}

	@Override
	public int getCount() {

		// The count follows the held list on every call, so the adapter needs notifying after the
		// list changes.
		return mDocumentList.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows keep their document in the click listener, so getItem and getItemId return null and
		// 0.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		try {
			// A position past the end of the list throws inside the try, and getView then returns
			// null.
			final HelpDocument document = mDocumentList.get(position);
			// main background view
			RelativeLayout convertView = new MenuAdapterMainLayout(mActivity);

			// text
			TextView menuText = new MenuAdapterTextView(mActivity);
			// Titles are used as given; the "[?]" and "[!]" stripping done by the menu adapter
			// does not happen here.
			menuText.setText(document.getTitle());
			menuText.setId(TEXTVIEW_ID);

			// hot image
			ImageView imageHot = new MenuAdapterHotImageView(mActivity);
			imageHot.setId(IMAGEVIEW_HOT_ID);
			// Badges show only for article entries flagged as hot or new; other documents hide
			// both.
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
			// The cast to GameHelpCenterActivity runs when the row is tapped, outside the try
			// block.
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
