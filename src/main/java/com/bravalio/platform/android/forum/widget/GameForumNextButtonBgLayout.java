/*
 * Builds the bottom bar of the post detail page as a LinearLayout. initView, called from the
 * constructor, picks its size, gravity, padding and background by switching on Constant.gameID.
 * setIsEnable can be called later to swap the background between enabled and disabled artwork, but
 * it acts only for IDs 93 and 97. Most cases centre their children with Gravity.CENTER, and ID 132
 * sets only a size.
 */
package com.bravalio.platform.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * 帖子详情页底部布局
 */
public class GameForumNextButtonBgLayout extends LinearLayout {
    /**
     * Activity from the constructor, used again by setIsEnable after construction.
     */
    private Activity mActivity;

    /**
     * Throws ClassCastException if the context is not an Activity.
     */
    public GameForumNextButtonBgLayout(Context context) {
        super(context);
        mActivity = (Activity) context;
        initView();
    }

    public void initView() {
        LinearLayout.LayoutParams layoutParams = null;
        switch (Constant.gameID) {
            case 97:
            case 93:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 330),
                        XinydUtils.getPXWidth(mActivity, 120));
                // These 1-pixel side margins are raw pixels, unlike the scaled size and padding.
                layoutParams.setMargins(1, 0, 1, 0);
                this.setLayoutParams(layoutParams);
                // The padding is computed once and used for both top and bottom, leaving the left
                // and right sides unpadded.
                int pd = XinydUtils.getPXWidth(mActivity, 9);
                this.setPadding(0, pd, 0, pd);
                this.setGravity(Gravity.CENTER);
                // The bar starts with its disabled artwork. setIsEnable(true) must be called to
                // show the enabled one.
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_forum_next_background_disable"));
                break;
            case 107:
                // Same 330 by 120 size as IDs 93 and 97, but with no margins, padding or
                // background.
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 330),
                        XinydUtils.getPXWidth(mActivity, 120));
                this.setLayoutParams(layoutParams);
                this.setGravity(Gravity.CENTER);
                break;
            case 127:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 171),
                        XinydUtils.getPXWidth(mActivity, 97));

                this.setLayoutParams(layoutParams);
                this.setGravity(Gravity.CENTER);
                break;
            case 132:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 340),
                        XinydUtils.getPXHeight(mActivity, 103));
                this.setLayoutParams(layoutParams);
                // No gravity is set here, so children keep LinearLayout's default placement.
                break;
            case 133:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360),
                        XinydUtils.getPXHeight(mActivity, 156));
                this.setGravity(Gravity.CENTER);
                this.setLayoutParams(layoutParams);
                // This uses the same selector background that GameForumBackButton builds for this
                // ID.
                this.setBackground(
                        BackgroundDrawable.getSelector(
                                XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_forum_selected_bg")));
                break;
            case 134:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360),
                        XinydUtils.getPXHeight(mActivity, 112));

                this.setLayoutParams(layoutParams);
                this.setGravity(Gravity.CENTER);
                break;
            case 136:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.ui2pxMin(mActivity, 190),
                        XinydUtils.ui2pxMin(mActivity, 160));

                this.setLayoutParams(layoutParams);
                this.setGravity(Gravity.CENTER);
                break;
            case 137:
                layoutParams = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 150),
                        XinydUtils.getPXHeight(mActivity, 50));

                this.setLayoutParams(layoutParams);
                this.setGravity(Gravity.CENTER);
                break;
            default:
                break;
        }
    }

    /**
     * Only IDs 93 and 97 have two background states. For any other ID the call returns without
     * changing anything, so callers can invoke it for every game.
     */
    public void setIsEnable(boolean isEnable) {
        switch (Constant.gameID) {
            case 97:
            case 93:
                // The drawable is looked up by name again on each call, not cached.
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, isEnable ? "mafia_forum_next_background_enable" : "mafia_forum_next_background_disable"));
                break;
        }
    }

}
