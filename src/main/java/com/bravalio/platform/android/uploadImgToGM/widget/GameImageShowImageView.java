package com.bravalio.platform.android.uploadImgToGM.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * Preview of the picked picture, centred between the nav bar and the bottom bar. The bitmap it
 * gets is already scaled to fit the screen width and 0.6 of the screen height.
 */
public class GameImageShowImageView extends ImageView {

    private Activity mActivity;

    public GameImageShowImageView(Context context) {
        super(context);
        // The context must be an Activity; any other type throws ClassCastException here.
        mActivity = (Activity) context;
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        setScaleType(ScaleType.FIT_CENTER);
        // CENTER_IN_PARENT ignores margins, so where the nav bar and the bottom bar differ in
        // height the preview is moved by half the difference to sit in the middle of the free
        // area. The heights are those of GameImageNavBar and GameImageBottomLayout.
        switch (Constant.gameID) {
            case 93:
            case 97: {
                // Nav bar and bottom bar are both 150 width-scaled units tall, so the plain centre
                // is already the middle of the free area.
                break;
            }
            case 107: {
                // Example: if 150 width-scaled units are 180 px, the shift is (100 - 180) / 2 =
                // -40, so the preview moves 40 px up.
                setTranslationY((100 - XinydUtils.getPXWidth(mActivity, 150)) / 2f);
                break;
            }
            case 127: {
                // The shift is zero when both scales give the same size for 114 units; otherwise
                // it is half the difference.
                setTranslationY((XinydUtils.getPXWidth(mActivity, 114) - XinydUtils.getPXHeight(mActivity, 114)) / 2f);
                break;
            }
            case 134: {
                // Half of 133 width-scaled units minus 247 height-scaled units.
                setTranslationY((XinydUtils.getPXWidth(mActivity, 133) - XinydUtils.getPXHeight(mActivity, 247)) / 2f);
                break;
            }
            default: {
                // The nav bar has no set height for other ids, so the preview stays centred.
                break;
            }
        }
    }
}
