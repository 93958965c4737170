/*
 * Styles a Button for a RelativeLayout parent, with size, margins, text and background chosen by
 * Constant.gameID and a default branch for any other id. Every branch puts the button on the
 * parent's right edge, or on the left when Constant.language is "ar_SA". The constructor needs an
 * Activity context and calls initView once.
 */
package com.bravalio.platform.android.uploadImgToGM.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameImageSendButton extends Button {
    private Activity mActivity;

    public GameImageSendButton(Context context) {
        super(context);
        mActivity = (Activity)context;
        initView();
    }

    private void initView(){
        switch (Constant.gameID){
            case 127:{
                // Both sides use getPXHeight, giving 80 by 84 through that helper. The equal
                // getPXHeight(34) side margins keep the gap the same on either edge.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity,80),
                        XinydUtils.getPXHeight(mActivity,84)
                );
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(Constant.language.equals("ar_SA")?RelativeLayout.ALIGN_PARENT_LEFT:RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(XinydUtils.getPXHeight(mActivity,34),0,XinydUtils.getPXHeight(mActivity,34),0);
                setLayoutParams(layoutParams);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"grand_upload_send_btn"));
                break;
            }
            case 134:{
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXHeight(mActivity,299),
                        XinydUtils.getPXHeight(mActivity,116)
                );
                // There is no vertical-centre rule here, so the getPXHeight(106) top margin sets
                // the position down from the parent's top.
                layoutParams.addRule(Constant.language.equals("ar_SA")?RelativeLayout.ALIGN_PARENT_LEFT:RelativeLayout.ALIGN_PARENT_RIGHT);
                // Text colour belongs to the button, not the params, so setting it before
                // setLayoutParams has no effect on layout.
                setTextColor(0xffb2c8cc);
                layoutParams.setMargins(XinydUtils.getPXHeight(mActivity,34),XinydUtils.getPXHeight(mActivity,106),XinydUtils.getPXHeight(mActivity,34),0);
                setLayoutParams(layoutParams);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setGravity(Gravity.CENTER);
                setBackground(XinydPictureUtils.getDrawableFromResource(mActivity,"btn_normal_mid_280"));
                break;
            }
            default:{
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        XinydUtils.getPXWidth(mActivity,360),
                        XinydUtils.getPXWidth(mActivity,120)
                );
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(Constant.language.equals("ar_SA")?RelativeLayout.ALIGN_PARENT_LEFT:RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0,0,XinydUtils.getPXWidth(mActivity,10),0);
                setLayoutParams(layoutParams);
                // 15 is in sp, as no unit is passed. Branch 127 sets no text size or colour and
                // keeps the Button defaults.
                setTextSize(15);
                setTextColor(Color.WHITE);
                // Clears the Button's default padding so the text can use the whole
                // mafia_send_image background area.
                setPadding(0,0,0,0);
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"mafia_send_image"));
                break;
            }
        }

    }
}
