/*
 * Styles the forum title text, a SimpleStrokeTextView, with per-game layout params, colour, size,
 * typeface, gravity and stroke, picked from Constant.gameID when the constructor calls initView.
 * It is meant to sit inside a LinearLayout such as the title bar, since every branch builds
 * LinearLayout.LayoutParams. Text sizes are passed in pixels after XinydUtils has converted them
 * from sp or from design units.
 */
package com.bravalio.platform.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.helper.widget.SimpleStrokeTextView;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameForumTitleTextView extends SimpleStrokeTextView {

    private Activity mActivity;

    public GameForumTitleTextView(Context context) {
        super(context);
        // The cast requires an Activity context.
        mActivity = (Activity)context;
        initView();
    }

    private void initView() {
        int gameID = Constant.gameID;
        switch (gameID) {
            case 97:
            //黑帮
            case 93:
                // The view fills its parent in both directions, so the centered text and its
                // background span the whole title bar.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                this.setLayoutParams(params1);
                this.setTextColor(Color.WHITE);
                // COMPLEX_UNIT_PX makes setTextSize treat the already converted value as raw
                // pixels, so the 16 sp are not scaled a second time.
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16.0F));
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_document_title_text_background"));
                this.setGravity(Gravity.CENTER);
                break;

            //石器
            case 107:
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                this.setTextColor(Color.WHITE);
                this.setLayoutParams(params);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 16.0F));
                this.setGravity(Gravity.CENTER);
                break;
            case 132:
                setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setTextColor(Color.WHITE);
                // The size is tied to 60 units through getPXHeight rather than to sp.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 60));
                setGravity(Gravity.CENTER);
                // A stroke colour outlines the white text; no stroke width is set here, unlike
                // game 134.
                setStrokeColor(0xFF0F4E81);
                break;
            case 133:
                setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setTextColor(Color.WHITE);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 52));
                setGravity(Gravity.CENTER);
                break;
            case 134:
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Game 134 sets both stroke width and colour, plus a bold typeface, for outlined
                // bold text.
                setStrokeWidth(2);
                setStrokeColor(0xFF1F1F1F);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setLayoutParams(params3);
                setTextColor(0xFF7094A1);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.getPXHeight(mActivity, 40));
                setGravity(Gravity.CENTER);
                break;

            case 127:
                // Game 127 wraps its height and sets a 128-unit left margin with default gravity,
                // so the text starts after that offset instead of being centered.
                LinearLayout.LayoutParams  params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params2.setMargins(XinydUtils.getPXWidth(mActivity,128),0,0,0);
                this.setLayoutParams(params2);
                // Color.rgb builds an opaque colour from the three channel values.
                this.setTextColor(Color.rgb(200,195,184));
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.sp2px(mActivity, 20.0F));
                break;
            //新星
            case 136:
                LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.setLayoutParams(params0);
                setTextColor(0xFFC9CDCB);
                // ui2pxMin is the same helper GameForumTitleLayout uses for this game's 90-unit
                // bar height, so the text scales with that bar.
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, XinydUtils.ui2pxMin(mActivity, 36));
                this.setGravity(Gravity.CENTER);
            // Game 136 falls through into default, whose break ends the switch.
            default:
                break;
        }

    }
}
