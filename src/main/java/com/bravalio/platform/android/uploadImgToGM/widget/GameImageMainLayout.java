/*
 * Sets a RelativeLayout to fill its parent and picks its background from Constant.gameID: a solid
 * colour for 127, an image for 134, and rgb(72,65,56) for any other id.
 */
package com.bravalio.platform.android.uploadImgToGM.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;

public class GameImageMainLayout extends RelativeLayout {
    public GameImageMainLayout(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        switch (Constant.gameID){
            case 127:{
                setBackgroundColor(0xffa0917d);
                break;
            }
            case 134:{
                // Loads the image through Constant.activity, not through the context given to the
                // constructor.
                setBackground(XinydPictureUtils.getDrawableFromResource(Constant.activity,"bg_upload_image"));
                break;
            }
            default:{
                setBackgroundColor(Color.rgb(72,65,56));
                break;
            }
        }
    }
}
