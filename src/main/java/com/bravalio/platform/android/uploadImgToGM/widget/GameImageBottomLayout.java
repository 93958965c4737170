/*
 * Styles a RelativeLayout strip pinned to the bottom of its parent at full width, with a
 * background picked from Constant.gameID. The constructor needs an Activity context and runs
 * initView once.
 */
package com.bravalio.platform.android.uploadImgToGM.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameImageBottomLayout extends RelativeLayout {
    private Activity mActivity;
    public GameImageBottomLayout(Context context) {
        super(context);
        mActivity = (Activity)context;
        initView();
    }

    private void initView(){
        // The default height is getPXWidth(150). It stays for 93, 97 and 107 and for any gameID
        // without a case; those unlisted ids also get no background.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,XinydUtils.getPXWidth(mActivity,150));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
        switch (Constant.gameID){
            case 93:
            case 97:{
                setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"mafia_bottom_background"));
                break;
            }
            case 107:{
                setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"stoneage_document_bottom_background"));
                break;
            }
            case 127:{
                // These params were already passed to setLayoutParams, so writing height here
                // changes the view's own params. It takes effect because this runs in the
                // constructor, before any layout pass.
                layoutParams.height = XinydUtils.getPXHeight(mActivity,114);
                setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"grand_common_bottom_bg"));
                break;
            }
            case 134:{
                layoutParams.height = XinydUtils.getPXHeight(mActivity,247);
                setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"puzzle_chat_bottom_bg"));
                break;
            }
        }
    }
}
