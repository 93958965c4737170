/*
 * Builds the image button that moves to the previous page of a post's details, choosing its size
 * and background once in the constructor by switching on Constant.gameID. It uses
 * LinearLayout.LayoutParams, so it is meant to sit in a LinearLayout row. For each game it shares
 * its size figures with GameForumNextButton. It differs in drawable names and in having no left
 * margin. Unlisted IDs get neither layout params nor a background.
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
 * 帖子详情页上一页跳转按钮
 */
public class GameForumPrevButton extends ImageView {

    /**
     * Activity from the constructor, used by the size helpers and the drawable lookup.
     */
    private Activity mActivity;

    /**
     * Throws ClassCastException if the context is not an Activity.
     */
    public GameForumPrevButton(Context context) {
        super(context);
        mActivity = (Activity) context;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = null;
        switch (Constant.gameID) {
            case 97:
            case 93:
                // No margin here. For IDs 93, 97 and 107 the 6-unit gap between the two buttons
                // sits on GameForumNextButton's left side instead.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 45),
                        XinydUtils.getPXWidth(mActivity, 45));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_forum_previous"));
                break;
            case 107:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 114),
                        XinydUtils.getPXWidth(mActivity, 114));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "stoneage_forum_previous"));
                break;
            case 127:
                // Width 46 and height 55, both through getPXWidth.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 46),
                        XinydUtils.getPXWidth(mActivity, 55));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "grand_forum_previous_bg"));
                break;
            case 132:
                // No background is set for this ID, so the button draws nothing of its own and
                // only reserves its 340 by 103 space.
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
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_forum_previous_bg"));
                break;

            case 134:
                // 71 wide by 112 tall, both through getPXHeight, matching the next button for this
                // ID.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 71),
                        XinydUtils.getPXHeight(mActivity, 112));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "puzzle_forum_previous_bg"));
                break;
            case 136:
                // 36 wide by 72 tall through ui2pxMin, so the button is half as wide as it is
                // tall.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.ui2pxMin(mActivity, 36),
                        XinydUtils.ui2pxMin(mActivity, 72));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "nova_chat_del_channel_back_icon"));
                break;
            case 137:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 35),
                        XinydUtils.getPXHeight(mActivity, 41));
                this.setLayoutParams(layoutParams);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "pirate_forum_previous_bg"));
                break;
            // Unlisted IDs get neither layout params nor a background.
            default:
                break;
        }

    }


}
