/*
 * Sizes the LinearLayout that wraps a forum refresh button, choosing layout params, padding,
 * gravity and background by Constant.gameID when the constructor runs initView. Its structure
 * mirrors the previous-page container, but games 97 and 93 start with the enabled background here,
 * and the class has no method to change it afterwards. Games 132 and 137 add horizontal margins of
 * 5 units to space the box from its neighbours.
 */
package com.bravalio.platform.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameForumRefreshButtonBgLayout extends android.widget.LinearLayout {

    private Activity mActivity;

    public GameForumRefreshButtonBgLayout(Context context) {
        super(context);
        // A non-Activity context fails this cast with ClassCastException.
        mActivity = (Activity)context;

        initView();
    }

    public void initView() {

        // initView is public and reads the ID fresh, so a second call re-applies the layout params
        // and, for some games, the background over the current ones.
        int gameID = Constant.gameID;
        switch (gameID) {
            case 97:
            //黑帮
            case 93:
                this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 330), XinydUtils.getPXWidth(mActivity, 120)));
                // Padding of 9 units at top and bottom insets the child within the 120-unit-high
                // box.
                int paddingNomal = XinydUtils.getPXWidth(mActivity, 9);
                this.setPadding(0, paddingNomal, 0, paddingNomal);
                this.setGravity(Gravity.CENTER);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_forum_refresh_background_enable"));
                break;

            //石器
            case 107:
                this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 330), XinydUtils.getPXWidth(mActivity, 120)));
                this.setGravity(Gravity.CENTER);
                break;

            case 132:
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 340), XinydUtils.getPXHeight(mActivity, 103));
                // The margins are scaled with getPXHeight like the size: 5 units on the left and 5
                // on the right.
                params.setMargins(XinydUtils.getPXHeight(mActivity, 5), 0, XinydUtils.getPXHeight(mActivity, 5), 0);
                setLayoutParams(params);
                break;

            case 133:
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360), XinydUtils.getPXHeight(mActivity, 156));
                this.setGravity(Gravity.CENTER);
                this.setLayoutParams(params3);
                // Game 133 uses the same selected-state art as its previous-page container,
                // wrapped by BackgroundDrawable.getSelector.
                this.setBackground(BackgroundDrawable.getSelector(XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_forum_selected_bg")));
                break;

            case 134:
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 360), XinydUtils.getPXHeight(mActivity, 107));
                this.setGravity(Gravity.CENTER);
                this.setLayoutParams(params4);
                break;

            case 127:
                // Game 127's box is 317 by 97 units, wider than that game's 171-unit previous-page
                // box.
                LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 317), XinydUtils.getPXWidth(mActivity, 97));
                this.setGravity(Gravity.CENTER);
                this.setLayoutParams(params5);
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
                LinearLayout.LayoutParams params2 =
                        new LinearLayout.LayoutParams(XinydUtils.getPXWidth(mActivity, 130), XinydUtils.getPXHeight(mActivity, 50));
                params2.setMargins(XinydUtils.getPXHeight(mActivity, 5), 0, XinydUtils.getPXHeight(mActivity, 5), 0);
                this.setLayoutParams(params2);
                this.setGravity(Gravity.CENTER);
            // Game 137 then reaches the empty default.
            default:
        }
    }

}
