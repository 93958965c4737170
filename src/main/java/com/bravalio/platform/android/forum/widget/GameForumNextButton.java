/*
 * Builds the image button that moves to the next page of a post's details, sizing it with
 * LinearLayout.LayoutParams and choosing its background drawable by switching on Constant.gameID.
 * The params type means it is meant to sit in a LinearLayout. For each game it uses the same size
 * figures as GameForumPrevButton, but different drawable names. initView runs from the constructor
 * and, being public, can be called again to re-apply the same styling.
 */
package com.bravalio.platform.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * 帖子详情页下一页跳转按钮
 */
public class GameForumNextButton extends ImageView {
    /**
     * Activity from the constructor, used by the size helpers and the drawable lookup.
     */
    private Activity mActivity;

    /**
     * Throws ClassCastException if the context is not an Activity.
     */
    public GameForumNextButton(Context context) {
        super(context);
        mActivity = (Activity) context;
        initView();
    }

    public void initView() {
        LinearLayout.LayoutParams layoutParams = null;
        switch (Constant.gameID) {
            case 97:
            case 93:
                // A 6-unit left margin, scaled with getPXWidth, separates this button from the
                // view before it in the row. GameForumPrevButton has no such margin for these IDs
                // or for 107.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 45),
                        XinydUtils.getPXWidth(mActivity, 45));
                layoutParams.setMargins(XinydUtils.getPXWidth(mActivity, 6), 0, 0, 0);
                setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_forum_next"));
                break;
            case 107:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 114),
                        XinydUtils.getPXWidth(mActivity, 114));
                layoutParams.setMargins(XinydUtils.getPXWidth(mActivity, 6), 0, 0, 0);
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "stoneage_forum_next"));
                break;
            case 127:
                // Width is scaled with getPXHeight from 46 and height with getPXWidth from 55.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 46),
                        XinydUtils.getPXWidth(mActivity, 55));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "grand_forum_next_bg"));
                break;
            case 132:
                // Only a 340 by 103 size is set for this ID; with no background applied, the
                // button draws nothing of its own.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 340),
                        XinydUtils.getPXHeight(mActivity, 103));
                this.setLayoutParams(layoutParams);
                break;
            case 133:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 90),
                        XinydUtils.getPXHeight(mActivity, 90));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_forum_next_bg"));
                break;
            case 134:
                // 71 wide by 112 tall, both through getPXHeight, so the button is taller than it
                // is wide.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 71),
                        XinydUtils.getPXHeight(mActivity, 112));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "puzzle_forum_next_bg"));
                break;
            case 136:
                // 36 by 72 through ui2pxMin, the same helper the back button uses for this ID.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.ui2pxMin(mActivity, 36),
                        XinydUtils.ui2pxMin(mActivity, 72));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "nova_forum_next_bg"));
                break;
            case 137:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 35),
                        XinydUtils.getPXHeight(mActivity, 41));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "pirate_forum_next_bg"));
                break;
            // Unlisted IDs get neither layout params nor a background.
            default:
                break;
        }

    }

}
