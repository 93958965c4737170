/*
 * Sizes, centers and paints a LinearLayout that holds a forum's previous-page control, choosing
 * every setting by the global Constant.gameID. The constructor runs initView once, and initView
 * applies the per-game layout params, padding, gravity and background. setIsEnable can then swap
 * the background between enabled and disabled art for the games that have both. Game IDs matched
 * by no case keep the framework defaults.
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
 * The sizes take effect as given when the parent is a LinearLayout, since every sizing branch
 * builds LinearLayout.LayoutParams.
 */
public class GameForumPrevButtonBgLayout extends android.widget.LinearLayout {

    private Activity mActivity;

    public GameForumPrevButtonBgLayout(Context context) {
        super(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here, before initView runs.
        mActivity = (Activity)context;

        initView();
    }

    public void initView() {

        // The game ID is read on every call, so calling initView again after Constant.gameID
        // changes re-applies the settings of the new game.
        int gameID = Constant.gameID;
        switch (gameID) {
            // Game 97 has no statements of its own and falls through to game 93, so both share the
            // 330 by 120 unit box and the same art.
            case 97:
            //黑帮
            case 93:
                this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 330), XinydUtils.getPXWidth(mActivity, 120)));
                // The same 9-unit value pads the top and the bottom, narrowing the space the child
                // gets inside the 120-unit height.
                int paddingNomal = XinydUtils.getPXWidth(mActivity, 9);
                this.setPadding(0, paddingNomal, 0, paddingNomal);
                this.setGravity(Gravity.CENTER);
                // New instances start with the disabled art, so the control looks disabled until
                // setIsEnable(true) is called.
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_forum_previous_background_disable"));
                break;

            //石器
            case 107:
                this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 330), XinydUtils.getPXWidth(mActivity, 120)));
                this.setGravity(Gravity.CENTER);
                break;
            // Game 132 only sets a size, scaled with getPXHeight rather than getPXWidth, and keeps
            // default gravity and no background.
            case 132:
                this.setLayoutParams(new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 340), XinydUtils.getPXHeight(mActivity, 103)));
                break;
            case 133:
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360), XinydUtils.getPXHeight(mActivity, 156));
                this.setGravity(Gravity.CENTER);
                this.setLayoutParams(params);
                this.setBackground(BackgroundDrawable.getSelector(XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_forum_selected_bg")));
            break;
            case 134:
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360), XinydUtils.getPXHeight(mActivity, 112));
                this.setGravity(Gravity.CENTER);
                this.setLayoutParams(params2);
                break;
            case 127:
                this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 171), XinydUtils.getPXWidth(mActivity, 97)));
                this.setGravity(Gravity.CENTER);
            break;
            //新星
            case 136:
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                 XinydUtils.ui2pxMin(mActivity, 190), XinydUtils.ui2pxMin(mActivity, 160));
                this.setGravity(Gravity.CENTER);
                this.setLayoutParams(params1);
                break;
            //海盗
            case 137:
                this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 150), XinydUtils.getPXHeight(mActivity, 50)));
                this.setGravity(Gravity.CENTER);
            // Game 137 reaches the empty default after setGravity, which changes nothing more.
            default:
        }
    }

    /**
     * Only games 97 and 93 react, and any other game ID leaves the background untouched. Each call
     * loads a new drawable by resource name, whether or not the state changed.
     */
    public void setIsEnable(boolean isEnable) {
        int gameID = Constant.gameID;
        switch (gameID) {
            case 97:
            //黑帮
            case 93:
                if (isEnable) {
                    this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_forum_previous_background_enable"));

                } else {
                    this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_forum_previous_background_disable"));
                }
            default:
        }
    }

}
