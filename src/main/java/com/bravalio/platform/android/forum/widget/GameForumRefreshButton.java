/*
 * Gives a forum refresh ImageView its per-game size and art, chosen by Constant.gameID when the
 * constructor calls initView. Each branch builds LinearLayout.LayoutParams, so the sizes are meant
 * for a LinearLayout parent. The art is set as the background rather than the image, so it
 * stretches to fill those bounds. Unmatched game IDs leave the view unsized and blank.
 */
package com.bravalio.platform.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameForumRefreshButton extends android.widget.ImageView {

    private Activity mActivity;

    public GameForumRefreshButton(Context context) {
        super(context);
        // The cast requires an Activity context, which is then used for resource lookups and unit
        // scaling.
        mActivity = (Activity)context;

        initView();
    }

    public void initView() {
        int gameID = Constant.gameID;
        switch (gameID) {
            case 97:
            //黑帮
            case 93:
                // One scaled value serves as both width and height, keeping the button square at
                // 45 units; games 107, 133, 136 and 137 are also square.
                int width = XinydUtils.getPXWidth(mActivity, 45);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                // Only a left margin of 6 units is set, spacing the button from whatever precedes
                // it in the row.
                params.setMargins(XinydUtils.getPXWidth(mActivity, 6), 0, 0, 0);
                this.setLayoutParams(params);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_forum_refresh"));
                break;

            //石器
            case 107:
                int width1 = XinydUtils.getPXWidth(mActivity, 114);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width1, width1);
                params1.setMargins(XinydUtils.getPXWidth(mActivity, 6), 0, 0, 0);
                this.setLayoutParams(params1);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "stoneage_forum_refresh"));
                break;
            case 132:
                // Game 132 uses the same 340 by 103 box as its previous-page container, so the
                // refresh art fills a button-sized area rather than a small icon.
                this.setLayoutParams(new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 340), XinydUtils.getPXHeight(mActivity, 103)));
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "museum_forum_refresh_bg"));
                break;

            case 133:
                this.setLayoutParams(new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 90), XinydUtils.getPXHeight(mActivity, 90)));
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_forum_refresh_bg"));
                break;

            case 134:
                this.setLayoutParams(new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 108), XinydUtils.getPXHeight(mActivity, 107)));
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "puzzle_forum_refresh_bg"));
                break;
            case 127:
                // Game 127 is scaled by width and is taller than it is wide, 46 by 55 units.
                this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity, 46), XinydUtils.getPXWidth(mActivity, 55)));
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "grand_forum_fresh_bg"));
                break;
            //新星
            case 136:
                this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        XinydUtils.ui2pxMin(mActivity, 60), XinydUtils.ui2pxMin(mActivity, 60)));
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "nova_forum_refresh"));
                break;
            //海盗
            case 137:
                this.setLayoutParams(new LinearLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity, 50),XinydUtils.getPXHeight(mActivity, 50)));
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "pirate_forum_refresh_bg"));
            // Game 137 falls into the empty default, so no further settings follow.
            default:
        }
    }

}
