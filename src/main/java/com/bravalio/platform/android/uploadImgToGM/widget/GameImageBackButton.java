/*
 * Styles an ImageButton for a RelativeLayout parent, picking its size, placement and background
 * image from Constant.gameID in initView, which the constructor calls once. Every branch pins the
 * button to the parent's left edge and centres it vertically. A gameID with no case leaves the
 * button with no layout params and no background.
 */
package com.bravalio.platform.android.uploadImgToGM.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameImageBackButton extends ImageButton {

    /**
     * Held as an Activity because the XinydUtils and XinydPictureUtils helpers are given an
     * Activity. It is set once in the constructor.
     */
    private Activity mActivity;

    public GameImageBackButton(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity, so this view can
        // only be built from one.
        mActivity = (Activity) context;
        initView();
    }

    /**
     * Public, so it can be called again. Each call builds a fresh params object and replaces the
     * background.
     */
    public void initView(){
        switch (Constant.gameID){
            // 93 and 97 share one branch: a square of getPXWidth(120) on each side.
            case 93:
            case 97:{
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity,120),
                        XinydUtils.getPXWidth(mActivity,120)
                );
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                setLayoutParams(layoutParams);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"mafia_document_back"));
                break;
            }
            case 107:{
                // 168 by 98 are used as given, not passed through the XinydUtils helpers as in the
                // other branches.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        168,
                        98
                );
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                setLayoutParams(layoutParams);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"stoneage_document_back"));
                break;
            }
            case 127:{
                // Both sides come from getPXHeight(98), so this square follows the height helper,
                // unlike 93/97 and 134, which use getPXWidth. The left margin below is derived the
                // same way.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity,98),
                        XinydUtils.getPXHeight(mActivity,98)
                );
                layoutParams.setMargins(XinydUtils.getPXHeight(mActivity,12),0,0,0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                setLayoutParams(layoutParams);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"document_back"));
                break;
            }
            case 134:{
                // Not square: getPXWidth(130) wide by getPXWidth(126) tall, with a getPXWidth(12)
                // left margin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity,130),
                        XinydUtils.getPXWidth(mActivity,126)
                );
                layoutParams.setMargins(XinydUtils.getPXWidth(mActivity,12),0,0,0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                setLayoutParams(layoutParams);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"btn_back_new"));
                break;
            }
        }
    }
}
