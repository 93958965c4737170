/*
 * Styles a tab label for the game helper panel from the global Constant.gameID. It does this once
 * at construction and again each time the tab's selection state changes. The constructor stores
 * the context as an Activity and runs initView, which sets layout size, base text size, gravity,
 * padding and shadow for the current game ID. The owner then calls managerTextView with the
 * selection flag and label to swap colour, background and text; for most IDs it also re-picks the
 * text size from the label length. Both methods switch on the same ID set, so an ID missing from
 * either switch leaves that step with plain TextView defaults.
 */
package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.helper.model.LineDrawable;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * Only a Context constructor exists, so this view is built in code and cannot be inflated from an
 * XML layout.
 */
public class GameHelperTabTextView extends TextView {
    /**
     * Used by the scaling helpers and resource lookups. Because of the constructor's cast, any
     * Context that is not an Activity throws ClassCastException.
     */
    private Activity mActivity;
    public GameHelperTabTextView(Context context) {
        super(context);
        mActivity = (Activity)context;
        initView();
    }

    /**
     * Sizes come in pixels from the scaling helpers and are passed with COMPLEX_UNIT_PX, so
     * Android does not scale them a second time.
     */
    private void initView(){
        switch (Constant.gameID) {
            case 107: //石器
            case 97:
            case 93:
                int textWidth = XinydUtils.getPXHeight(mActivity, 360);
                int textHeight = XinydUtils.getPXWidth(mActivity, 135);

                // layoutParams is declared in this first case but lives in the switch's single
                // scope, so later cases assign it without redeclaring. Moving or deleting this
                // case means moving the declaration too.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        textWidth,
                        textHeight
                );
                this.setLayoutParams(layoutParams);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,XinydUtils.sp2px(mActivity, 16));
                this.setBackgroundColor(Color.TRANSPARENT);
                this.setGravity(Gravity.CENTER);
                break;

            case 132:
                layoutParams = new ViewGroup.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360),
                        XinydUtils.getPXWidth(mActivity, 118)
                );
                this.setLayoutParams(layoutParams);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 36));
                this.setBackgroundColor(Color.TRANSPARENT);
                this.setGravity(Gravity.CENTER);
                this.setTypeface(null, Typeface.BOLD);
                break;

            case 127:
                layoutParams = new ViewGroup.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360),
                        XinydUtils.getPXWidth(mActivity, 118)
                );
                this.setLayoutParams(layoutParams);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 14));
                this.setBackgroundColor(Color.TRANSPARENT);
                this.setGravity(Gravity.CENTER_HORIZONTAL);
                this.setPadding(0, XinydUtils.dip2px(mActivity, 10), 0, 0);
                // The shadow for 127 is set only here, because managerTextView never touches it
                // for this ID, so it stays across selection changes.
                this.setShadowLayer(1, 5, 5, Color.BLACK);
                break;

            case 134://拼图
                layoutParams = new ViewGroup.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360),
                        XinydUtils.getPXWidth(mActivity, 93)
                );
                this.setLayoutParams(layoutParams);
                this.setShadowLayer(1.6f, 0, 2, 0xFF1F1F1F);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 34));
                this.setPadding(XinydUtils.getPXHeight(mActivity, 10), 0, XinydUtils.getPXHeight(mActivity, 10), 0);
                // One line plus uniform auto-size from 20 to 34 scaled pixels, in 1 px steps, lets
                // long labels shrink before the end is cut with an ellipsis.
                this.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, XinydUtils.getPXHeight(mActivity, 20), XinydUtils.getPXHeight(mActivity, 34), 1, TypedValue.COMPLEX_UNIT_PX);
                this.setEllipsize(TextUtils.TruncateAt.END);
                this.setBackgroundColor(Color.TRANSPARENT);
                this.setGravity(Gravity.CENTER);
                this.setTypeface(null, Typeface.BOLD);
                break;

            case 128:
                layoutParams = new ViewGroup.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360),
                        XinydUtils.getPXWidth(mActivity, 118)
                );
                this.setLayoutParams(layoutParams);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,XinydUtils.sp2px(mActivity, 18));
                this.setBackgroundColor(Color.TRANSPARENT);
                this.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * Applies the selected or unselected look and sets the label, and must be called again after
     * each selection change because nothing here remembers the previous state. For every listed ID
     * except 134, text must be non-null, since its length() is read to choose the size.
     */
    public void managerTextView(boolean isSelect, CharSequence text){
        switch (Constant.gameID) {
            case 107: //石器
                this.setTextColor(isSelect ? Color.WHITE : Color.rgb(140, 134, 122));
                this.setShadowLayer(1, 5, 5, Color.BLACK);
                this.setBackground(isSelect ? XinydPictureUtils.getDrawableFromResource(mActivity, "stoneage_menu_selected") : XinydPictureUtils.getDrawableFromResource(mActivity, "stoneage_menu_unselected"));
                this.setText(text);
                // Labels longer than 15 characters drop to the smaller size. For example, a
                // 16-character label gets sp2px(10) instead of sp2px(16), while exactly 15 keeps
                // the larger size.
                if (text.length() > 15) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 10));
                } else {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
                }
                break;

            case 97:
            case 93:
                this.setTextColor(isSelect ? Color.WHITE : Color.rgb(178, 178, 178));
                this.setBackground(isSelect ? XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_menu_selected") : XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_menu_unselected"));
                this.setText(text);
                if (text.length() > 15) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 10));
                } else {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16));
                }
                break;

            case 132:
                this.setTextColor((isSelect ? 0xFF333333 : 0xFFB2A393));
                // Selected and unselected tabs differ only in the LineDrawable's second argument,
                // dip2px of 8 versus 3, and a new drawable is built on every call.
                this.setBackground(new LineDrawable(mActivity, XinydUtils.dip2px(mActivity,(isSelect ? 8 : 3))));
                this.setText(text);
                if (text.length() > 15) {
                    // Unlike the sp-based IDs, 132 scales both sizes with getPXHeight, and the
                    // long size of 36 matches the one set in initView.
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 20));
                } else {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 36));
                }
                break;

            case 127:
                this.setTextColor(isSelect ? Color.WHITE : Color.rgb(163, 163, 163));
                this.setBackground(isSelect ? XinydPictureUtils.getDrawableFromResource(mActivity, "menu_selected") : XinydPictureUtils.getDrawableFromResource(mActivity, "menu_unselected"));
                this.setText(text);
                if (text.length() > 15) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 10));
                } else {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 14));
                }
                break;

            // No text size is set for this ID, so the auto-size range from initView keeps adapting
            // the label to its length.
            case 134://拼图
                this.setTextColor((isSelect ? 0xFFA4AFB3 : 0xFF858C8F));
                this.setBackground(isSelect ? XinydPictureUtils.getDrawableFromResource(mActivity, "puzzle_menu_selected") : XinydPictureUtils.getDrawableFromResource(mActivity, "puzzle_menu_unselected"));
                this.setText(text);
                break;

            case 128:
                this.setTextColor((isSelect ? Color.rgb(108, 67, 50) : Color.rgb(205,168,101)));
                this.setBackground(new LineDrawable(mActivity, XinydUtils.dip2px(mActivity,(isSelect ? 8 : 3))));
                this.setText(text);
                if (text.length() > 15) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 10));
                } else {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 18));
                }
                break;
        }
    }
}
