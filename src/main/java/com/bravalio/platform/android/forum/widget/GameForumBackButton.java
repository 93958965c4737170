/*
 * Builds the forum back button, choosing its size, position and artwork once in the constructor by
 * switching on Constant.gameID. Each listed game gets RelativeLayout.LayoutParams pinned to a
 * corner of the parent, so the button only lands where intended inside a RelativeLayout. Most
 * cases set a background drawable looked up by name through XinydPictureUtils. Two cases show an
 * image inside the button instead, and one leaves a transparent area that can still be tapped. An
 * unlisted ID gets no layout params and no artwork of its own.
 */
package com.bravalio.platform.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * bbs 返回按钮
 */
public class GameForumBackButton extends ImageButton {

    /**
     * Kept from the constructor so the XinydUtils size helpers and the drawable lookups in
     * initView can use it.
     */
    private Activity mActivity;

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException
     * before initView runs.
     */
    public GameForumBackButton(Context context) {
        super(context);
        mActivity = (Activity) context;
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams layoutParams = null;
        // Constant.gameID is read only here, so changing it later does not restyle a button that
        // already exists.
        switch (Constant.gameID) {
            case 97:
            case 93:
                // Both sides come from the same getPXWidth call with 105, so the button stays
                // square whatever that helper returns. The 15 margin is also computed once and
                // used for both left and top.
                layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 105),
                        XinydUtils.getPXWidth(mActivity, 105));
                int mg = XinydUtils.getPXWidth(mActivity, 15);
                layoutParams.setMargins(mg, mg, 0, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_document_back"));
                break;
            case 107:
                // Unlike every other branch, 168 and 98 are raw pixels passed straight to
                // LayoutParams, with no XinydUtils scaling.
                layoutParams = new RelativeLayout.LayoutParams(
                        168,
                        98);
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(layoutParams);
                // Clearing the drawable and then setting a transparent colour leaves a fully
                // transparent, yet still tappable, 168 by 98 pixel area.
                this.setBackground(null);
                this.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 127:
                layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 98),
                        XinydUtils.getPXWidth(mActivity, 98));
                layoutParams.setMargins(XinydUtils.getPXWidth(mActivity, 10), XinydUtils.getPXHeight(mActivity, 8), 0, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "document_back"));
                break;
            case 132:
                layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 92),
                        XinydUtils.getPXWidth(mActivity, 92));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Both margins here go through getPXHeight, including the left one, while the 92
                // by 92 size uses getPXWidth.
                layoutParams.setMargins(XinydUtils.getPXHeight(mActivity, 20), XinydUtils.getPXHeight(mActivity, 17), 0, 0);
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "museum_document_back"));
                break;
            case 133:
                layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360),
                        XinydUtils.getPXHeight(mActivity, 151));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(layoutParams);
                // The 30-unit top and bottom padding shrinks the area the image may use.
                // FIT_CENTER then scales the image to fit inside it and keeps its aspect ratio.
                // The selector background still covers the full 360 by 151 area.
                this.setPadding(0, XinydUtils.getPXHeight(mActivity, 30), 0, XinydUtils.getPXHeight(mActivity, 30));
                this.setScaleType(ScaleType.FIT_CENTER);
                this.setBackground(
                        BackgroundDrawable.getSelector(
                                XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_forum_selected_bg")));
                this.setImageDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_forum_back_bg"));
                break;
            case 134:
                layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 130),
                        XinydUtils.getPXHeight(mActivity, 126));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(XinydUtils.getPXHeight(mActivity, 15), XinydUtils.getPXHeight(mActivity, 3), 0, 0);
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "btn_back_new"));

                //阴影
                if (Build.VERSION.SDK_INT >= 21) {
                    // setElevation exists only from API 21, hence the guard, so older devices get
                    // the button without the shadow. The 15 is in pixels.
                    this.setElevation(15);
                    this.bringToFront();
                }

                break;
            case 136:
                layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.ui2pxMin(mActivity, 68),
                        XinydUtils.ui2pxMin(mActivity, 68));
                // This is the only branch anchored to the bottom-right corner, not the top.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.setLayoutParams(layoutParams);
                // The 10-unit padding on every side shrinks the area left for the image set below.
                this.setPadding(XinydUtils.ui2pxMin(mActivity, 10), XinydUtils.ui2pxMin(mActivity, 10),
                        XinydUtils.ui2pxMin(mActivity, 10), XinydUtils.ui2pxMin(mActivity, 10));
                // These margins go onto the params object already passed to setLayoutParams. The
                // view keeps that same object, so the 46 and 44 margins still take effect.
                layoutParams.setMargins(0, 0, XinydUtils.ui2pxMin(mActivity, 46),
                        XinydUtils.ui2pxMin(mActivity, 44));
                this.setImageDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "nova_btn_close_chat"));
                // With the background cleared, only the padded image is drawn.
                this.setBackground(null);
                break;
            case 137:
                layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 52),
                        XinydUtils.getPXWidth(mActivity, 52));
                // Anchored to the top-right corner; the 60 right margin sets its distance from the
                // right edge.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(XinydUtils.getPXWidth(mActivity, 60),
                        XinydUtils.getPXHeight(mActivity, 24),
                        XinydUtils.getPXWidth(mActivity, 60), 0);
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "pirate_document_back"));
                break;
            // Unlisted IDs skip both setLayoutParams and setBackground, so the button keeps the
            // ImageButton defaults and whatever params its parent assigns.
            default:
                break;
        }
    }

}
