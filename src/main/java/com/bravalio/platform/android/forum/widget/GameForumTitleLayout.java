/*
 * Builds the title bar pinned to the top of a RelativeLayout parent, with height, background and
 * gravity chosen by Constant.gameID in initView, which the constructor calls once. Most games
 * style this view directly. Game 134 instead nests a FrameLayout holding an oversized background
 * image and an inner LinearLayout, which it exposes through the public linearLayout field for
 * callers to fill. Game 136 paints a solid colour and, on API 28 and later, posts a resize so the
 * bar can grow by the display cutout's top inset.
 */
package com.bravalio.platform.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameForumTitleLayout extends LinearLayout {

    private Activity mActivity;
    /**
     * Assigned only for game 134; for every other game it stays null, so callers must check it
     * before adding children.
     */
    public LinearLayout linearLayout;

    public GameForumTitleLayout(Context context) {
        super(context);
        mActivity = (Activity)context;
        initView();
    }

    private void initView() {
        int gameID = Constant.gameID;
        switch (gameID) {
            case 97:
            //黑帮
            case 93:
                // ALIGN_PARENT_TOP takes effect only when the parent is a RelativeLayout, the type
                // of params built in every branch.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, XinydUtils.getPXWidth(mActivity, 135));
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(params1);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "mafia_document_title_background"));
                this.setGravity(Gravity.CENTER_VERTICAL);
                break;

            //石器
            case 107:
                // Game 107's height is a fixed 100 pixels, passed through no scaling helper, so
                // its apparent size varies with screen density.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(params);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "stoneage_document_title_background"));
                this.setGravity(Gravity.CENTER_VERTICAL);
                break;
            case 132:
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, XinydUtils.getPXHeight(mActivity, 134));
                params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(params2);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "museum_document_title_background"));
                this.setGravity(Gravity.CENTER_VERTICAL);
                break;
            case 133:
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, XinydUtils.getPXHeight(mActivity, 151));
                params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(params3);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "everlegion_document_title_background"));
                this.setGravity(Gravity.CENTER_VERTICAL);
                break;
            case 134:
                // Clipping is turned off here and on the FrameLayout so the 133-unit background
                // image can draw past this bar's 115-unit height instead of being cut at its
                // bottom edge.
                this.setClipChildren(false);

                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, XinydUtils.getPXHeight(mActivity, 115));
                params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(params4);

                FrameLayout frameLayout = new FrameLayout(mActivity);
                frameLayout.setClipChildren(false);
                // The FrameLayout stacks its children in order, so the image sits behind the inner
                // LinearLayout added after it.
                this.addView(frameLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ImageView imageView = new ImageView(mActivity);
                imageView.setImageDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "puzzle_document_title_background"));
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, XinydUtils.getPXHeight(mActivity, 133)));
                frameLayout.addView(imageView);

                linearLayout = new LinearLayout(mActivity);
                // Top padding of 18 units lowers the inner row within the bar.
                linearLayout.setPadding(0, XinydUtils.getPXHeight(mActivity, 18), 0, 0);
                frameLayout.addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                this.setLayoutParams(params4);
                // Gravity is set on the inner row rather than on this view, since this game's
                // title content goes into linearLayout.
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                break;
            case 127:
                RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        XinydUtils.getPXWidth(mActivity, 114));
                params5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(params5);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "document_title_background"));
                this.setGravity(Gravity.CENTER_VERTICAL);
                break;
            //新星
            case 136:
                RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, XinydUtils.ui2pxMin(mActivity, 90));
                params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(params0);
                // An opaque ARGB colour is used here; unlike the other games, no drawable is
                // loaded.
                this.setBackgroundColor(0xFF353733);
                this.setGravity(Gravity.CENTER_VERTICAL);

                // getRootWindowInsets().getDisplayCutout() needs API 28, so older devices keep the
                // plain 90-unit bar.
                if (Build.VERSION.SDK_INT >= 28) {
                    // Posting defers the work to a later pass of the view's message queue, after
                    // it has been attached to a window, so the root insets can be read.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            DisplayCutout displayCutout = mActivity.getWindow()
                                    .getDecorView().getRootWindowInsets().getDisplayCutout();
                            if (null != displayCutout) {
                                ViewGroup.LayoutParams params = getLayoutParams();
                                // The height grows by the top safe inset, which keeps the 90-unit
                                // content area intact; for example, a 120-pixel bar with an
                                // 80-pixel inset becomes 200 pixels. The existing params object is
                                // changed in place.
                                params.height = XinydUtils.ui2pxMin(mActivity, 90) + displayCutout.getSafeInsetTop();
                                // Matching top padding pushes the children below the cutout, and
                                // bottom padding reserves any bottom inset; with no cutout the
                                // block is skipped and the bar keeps its size.
                                setPadding(0, displayCutout.getSafeInsetTop(), 0, displayCutout.getSafeInsetBottom());
                            }
                        }
                    });
                }
                break;
            //海盗
            case 137:
                RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, XinydUtils.getPXHeight(mActivity, 100));
                params6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.setLayoutParams(params6);
                this.setBackground(XinydPictureUtils.getDrawableFromResource(mActivity, "pirate_document_title_background"));
                this.setGravity(Gravity.CENTER_VERTICAL);
            // Game 137 falls into the empty default.
            default:
        }
    }
}
