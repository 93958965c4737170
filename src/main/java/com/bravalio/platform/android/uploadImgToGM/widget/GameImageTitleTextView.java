/*
 * Styles a TextView as a centred, white, 20 sp title, then lets Constant.gameID change it. 93 and
 * 97 add a background image, while 127 and 134 replace the layout params and use pixel text sizes.
 * Any other id keeps the base style. Needs an Activity context; initView is public and is first
 * called by the constructor.
 */
package com.bravalio.platform.android.uploadImgToGM.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameImageTitleTextView extends TextView {
    private Activity mActivity;

    public GameImageTitleTextView(Context context) {
        super(context);
        mActivity = (Activity)context;
        initView();
    }

    public void initView(){
        // Base params: wrap-content width, getPXWidth(80) tall, centred in the parent. Only 93, 97
        // and ids without a case keep them.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                XinydUtils.getPXWidth(mActivity,80)
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        setTextSize(20);
        setTextColor(Color.WHITE);
        setPadding(0,0,0,0);
        setGravity(Gravity.CENTER);
        switch (Constant.gameID){
            case 93:
            case 97:{
                setBackground(XinydPictureUtils.getDrawableFromResource( mActivity,"mafia_document_title_text_background"));
                break;
            }
            case 127:{
                // A new params object replaces the base one entirely, so CENTER_IN_PARENT and the
                // 80 height no longer apply; the view fills the parent's height instead.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1.setMargins(XinydUtils.getPXHeight(mActivity,140),0,0,0);
                setLayoutParams(layoutParams1);
                setTextColor(0xffa3a3a3);
                // The pixel unit overrides the 20 sp set above, using getPXHeight(46).
                setTextSize(TypedValue.COMPLEX_UNIT_PX,XinydUtils.getPXHeight(mActivity,46));
                break;
            }
            case 134:{
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                // Unlike 127, the text is centred in the bar rather than left-aligned, and it is
                // drawn bold.
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams1.setMargins(XinydUtils.getPXHeight(mActivity,140),0,0,0);
                setLayoutParams(layoutParams1);
                setTextColor(0xff7094a1);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setTextSize(TypedValue.COMPLEX_UNIT_PX,XinydUtils.getPXHeight(mActivity,46));
                break;
            }
        }
    }
}
