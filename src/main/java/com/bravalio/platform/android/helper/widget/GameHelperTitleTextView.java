/*
 * Styles the title line of the game helper panel at construction time. Layout, colour, gravity,
 * text size and, through the parent SimpleStrokeTextView, stroke settings are chosen from the
 * global Constant.gameID. Only the constructor runs initView and there is no later update method,
 * so the ID must be set before the view is created. An ID not in the switch leaves the view
 * unstyled.
 */
package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * Only a Context constructor is provided. The context must be an Activity, or the cast throws
 * ClassCastException.
 */
public class GameHelperTitleTextView extends SimpleStrokeTextView {
    private Activity mActivity;

    public GameHelperTitleTextView(Context context) {
        super(context);
        mActivity = (Activity)context;
        initView();
    }

    private void initView(){
        // Declared before the switch so each case assigns its own instance. Width is always
        // MATCH_PARENT, while height is MATCH_PARENT only for 132 and 134.
        LinearLayout.LayoutParams layoutParams;
        switch (Constant.gameID) {
            case 107: //石器
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                this.setLayoutParams(layoutParams);
                this.setTextColor(Color.WHITE);
                this.setShadowLayer(1, 5, 5, Color.BLACK);
                this.setGravity(Gravity.CENTER);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,  XinydUtils.sp2px(mActivity, 16));
                break;

            case 97:
            case 93:
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                this.setLayoutParams(layoutParams);
                this.setTextColor(Color.WHITE);
                this.setGravity(Gravity.CENTER);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,  XinydUtils.sp2px(mActivity, 16));
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_document_title_text_background"));
                break;

            case 132:
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                this.setLayoutParams(layoutParams);
                this.setTextColor(Color.WHITE);
                this.setGravity(Gravity.CENTER);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,  XinydUtils.sp2px(mActivity, 20));
                // Only the stroke colour is set for 132, so the stroke width stays at whatever
                // SimpleStrokeTextView starts with.
                this.setStrokeColor(0xFF0F4E81);
                break;

            case 127:
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // The left margin plus CENTER_VERTICAL gravity leaves this title left-aligned and
                // offset by getPXWidth(128) pixels, unlike the centred titles of the other IDs.
                layoutParams.setMargins(XinydUtils.getPXWidth(mActivity, 128), 0, 0, 0);
                this.setLayoutParams(layoutParams);
                this.setTextColor(Color.rgb(200, 195, 184));
                this.setGravity(Gravity.CENTER_VERTICAL);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,  XinydUtils.sp2px(mActivity, 20));
                break;

            case 134://拼图
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                // 134 is the only ID that sets a stroke width, here 2, and it also makes the title
                // bold through the default bold typeface.
                this.setStrokeWidth(2);
                this.setStrokeColor(0xFF1f1f1f);
                this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.setLayoutParams(layoutParams);
                this.setTextColor(0xFF7094A1);
                this.setGravity(Gravity.CENTER);
                // Text size here scales with getPXHeight(40), while the other IDs convert 16 or 20
                // sp.
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,  XinydUtils.getPXHeight(mActivity, 40));
                break;

            case 128:
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                this.setLayoutParams(layoutParams);
                this.setTextColor(Color.WHITE);
                this.setGravity(Gravity.CENTER);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,  XinydUtils.sp2px(mActivity, 20));
                break;
        }
    }
}
