/*
 * Styles a full-width RelativeLayout bar pinned to the top of its parent, with height, padding,
 * background and child gravity chosen by Constant.gameID. initView runs once from the constructor,
 * which needs an Activity context. A gameID with no case gets no layout params and no background.
 */
package com.bravalio.platform.android.uploadImgToGM.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameImageNavBar extends RelativeLayout {

    private Activity mActivity;

    public GameImageNavBar(Context context) {
        super(context);
        mActivity = (Activity)context;
        initView();
    }

    /**
     * Public, so calling it again rebuilds the params. For gameIDs outside the cases it changes
     * nothing.
     */
    public void initView(){
        switch (Constant.gameID){
            case 93:
            case 97:{
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        XinydUtils.getPXWidth(mActivity,150)
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                setLayoutParams(layoutParams);
                // Only this branch pads the bar: getPXWidth(30) on the left and zero elsewhere,
                // which shifts children placed from the left edge.
                setPadding(
                        XinydUtils.getPXWidth(mActivity,30),
                        0,
                        0,
                        0
                );
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"mafia_document_title_background"));
                break;
            }
            case 107:{
                // The height of 100 is used as given, not passed through the XinydUtils helpers.
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        100
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                setLayoutParams(layoutParams);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"stoneage_document_title_background"));
                break;
            }
            case 127:{
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        XinydUtils.getPXWidth(mActivity,114)
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                setLayoutParams(layoutParams);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"document_title_background"));
                // Vertically centres children that set no vertical rule of their own. 93, 97 and
                // 107 keep the default gravity.
                setGravity(Gravity.CENTER_VERTICAL);
                break;
            }
            case 134:{
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        XinydUtils.getPXWidth(mActivity,133)
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                setLayoutParams(layoutParams);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"puzzle_document_title_background"));
                setGravity(Gravity.CENTER_VERTICAL);
                break;
            }
        }
    }
}
