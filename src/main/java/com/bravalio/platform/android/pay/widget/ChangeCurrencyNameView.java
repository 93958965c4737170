/*
 * Shows the given names as a scrollable column of 120-unit rows on a panel 600 design units
 * across, wrapping its content in the other dimension. Each row is compared with the current name
 * using equals: a match is drawn white on the region background, and every other row is black.
 * Tapping a row removes the panel through mWindow, which createWindow stores, and then passes that
 * row's name to the listener.
 */
package com.bravalio.platform.android.pay.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.utils.XinydPictureUtils;

import java.util.ArrayList;

/**
 * Picker over a list of names (the pay regions); the current one is marked. Picking a name
 * closes the picker and reports it.
 **/
public class ChangeCurrencyNameView {
    private Activity mActivity;
    private String mCurrent;
    private ArrayList<String> mTitles;
    private onSelectedItemListener mOnSelectedItemListener;
    private View mWindow;

    public ChangeCurrencyNameView(String current, ArrayList<String> titles, onSelectedItemListener onSelectedItemListener) {
        mActivity = Constant.activity;
        mCurrent = current;
        mTitles = titles;
        mOnSelectedItemListener = onSelectedItemListener;
    }

    public void showWindow() {
        // Only the 600-unit dimension is fixed; the other one follows the number of names, and the
        // ScrollView limits it when the list is long.
        PayUtils.showPayPanel(mActivity, createWindow(), PayUtils.getPXHeight(mActivity, 600), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private View createWindow() {
        ScrollView scrollView = new ScrollView(mActivity);
        scrollView.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "new_purchase_background"));
        LinearLayout itemList = new LinearLayout(mActivity);
        itemList.setOrientation(LinearLayout.VERTICAL);
        // With duplicate names, each copy that equals the current name is marked, and each copy
        // reports the same string.
        for (final String title : mTitles) {
            TextView item = new TextView(mActivity);
            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 120)));
            item.setGravity(Gravity.CENTER);
            item.setText(title);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 45));
            // The current name is shown on the region colour, the others black on the panel.
            if (title != null && title.equals(mCurrent)) {
                item.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "region_background"));
                item.setTextColor(Color.WHITE);
            } else {
                item.setTextColor(Color.BLACK);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is removed before the listener runs, so a listener that opens
                    // another panel does not have this one left on top.
                    PayUtils.removePayPanel(mActivity, mWindow);
                    if (mOnSelectedItemListener != null) {
                        mOnSelectedItemListener.onSelected(title);
                    }
                }
            });
            itemList.addView(item);
        }
        scrollView.addView(itemList);
        mWindow = scrollView;
        return mWindow;
    }

    /**
     * Receives the tapped name exactly as it appears in the list given to the constructor.
     */
    public interface onSelectedItemListener {
        void onSelected(String newItem);
    }
}
