/*
 * Styles a CheckBox for a RelativeLayout parent. A base pass centres it vertically with equal side
 * margins, then a Constant.gameID branch adjusts the height, margins, icon and text. The stock
 * check mark is removed and a drawable from XinydPictureUtils is shown as a compound drawable
 * instead. When Constant.language is "ar_SA" the drawable sits on the right and the box aligns to
 * the parent's right; otherwise both are on the left. Needs an Activity context.
 */
package com.bravalio.platform.android.uploadImgToGM.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameImageCheckBox extends CheckBox {

    private Activity mActivity;

    public GameImageCheckBox(Context context) {
        super(context);
        mActivity = (Activity)context;
        initView();
    }

    private void initView(){
        // The width wraps the text. The getPXWidth(120) height holds for the default branch, while
        // 127 and 134 replace it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,XinydUtils.getPXWidth(mActivity,120));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(Constant.language.equals("ar_SA")?RelativeLayout.ALIGN_PARENT_RIGHT:RelativeLayout.ALIGN_PARENT_LEFT);
        int margin = XinydUtils.getPXWidth(mActivity,30);
        // Left and right margins are equal, so the gap is the same whichever edge the rule above
        // picks.
        layoutParams.setMargins(margin,0,margin,0);
        setLayoutParams(layoutParams);
        // Clears the built-in check mark, so the compound drawable set below is the only visible
        // box.
        setButtonDrawable(null);
        switch (Constant.gameID){
            case 127:{
                // Edits the params object already set on the view. This works because layout has
                // not yet run.
                layoutParams.height = XinydUtils.getPXHeight(mActivity,114);
                int margin1 = XinydUtils.getPXWidth(mActivity,36);
                layoutParams.setMargins(margin1,0,margin1,0);
                Drawable drawable = XinydPictureUtils.getDrawableFromResource(mActivity,"grand_checkbox_style");
                // setCompoundDrawables draws with the bounds the drawable already has, so the
                // bounds must be set first; here they are a getPXHeight(28) square.
                drawable.setBounds(0,0, XinydUtils.getPXHeight(mActivity,28), XinydUtils.getPXHeight(mActivity,28));
                if(Constant.language.equals("ar_SA")){
                    setCompoundDrawables(null,null,drawable,null);
                }else{
                    setCompoundDrawables(drawable,null,null,null);
                }
                setGravity(Gravity.CENTER);
                setTextSize(TypedValue.COMPLEX_UNIT_PX,XinydUtils.getPXHeight(mActivity,32));
                setTextColor(0xfff7c894);
                break;
            }
            case 134:{
                layoutParams.height = XinydUtils.getPXHeight(mActivity,114);
                // Dropping vertical centring lets the getPXHeight(100) top margin place the box
                // down from the parent's top.
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                int margin1 = XinydUtils.getPXWidth(mActivity,60);
                layoutParams.setMargins(margin1,XinydUtils.getPXHeight(mActivity,100),margin1,0);
                Drawable drawable = XinydPictureUtils.getDrawableFromResource(mActivity,"puzzle_checkbox_style");
                // The bounds are getPXHeight(66) wide by getPXHeight(60) tall, so this icon is not
                // square.
                drawable.setBounds(0,0, XinydUtils.getPXHeight(mActivity,66), XinydUtils.getPXHeight(mActivity,60));
                if(Constant.language.equals("ar_SA")){
                    setCompoundDrawables(null,null,drawable,null);
                }else{
                    setCompoundDrawables(drawable,null,null,null);
                }
                setGravity(Gravity.CENTER);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setTextSize(TypedValue.COMPLEX_UNIT_PX,XinydUtils.getPXHeight(mActivity,40));
                setTextColor(0xffa2a8a6);
                break;
            }
            default:{
                Drawable drawable = XinydPictureUtils.getDrawableFromResource(mActivity,"mafia_checkbox_style");
                drawable.setBounds(0,0, XinydUtils.getPXWidth(mActivity,120), XinydUtils.getPXWidth(mActivity,120));
                if(Constant.language.equals("ar_SA")){
                    setCompoundDrawables(null,null,drawable,null);
                }else{
                    setCompoundDrawables(drawable,null,null,null);
                }
                setTextColor(0xffeadb9a);
                // No unit is given, so 15 is in scaled pixels (sp), unlike the pixel sizes used by
                // the 127 and 134 branches.
                setTextSize(15);
                break;
            }
        }

    }
}
