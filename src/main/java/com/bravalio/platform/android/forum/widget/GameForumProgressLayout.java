/*
 * Builds a full-width thin bar that a RelativeLayout parent places directly above the sibling
 * whose id is passed in, with its children centered. Game 137 alone swaps in a height scaled by
 * getPXHeight.
 */
package com.bravalio.platform.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameForumProgressLayout extends android.widget.LinearLayout {

    private Activity mActivity;
    private int mAboveId;

    public GameForumProgressLayout(Context context, int aboveId) {
        super(context);
        mActivity = (Activity)context;
        mAboveId = aboveId;
        initView();
    }

    public void initView() {
        int gameID = Constant.gameID;

        // Height is 12 design units scaled by width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, XinydUtils.getPXWidth(mActivity, 12));
        // aboveId must be the id of a sibling in the same RelativeLayout for this rule to position
        // the bar.
        params.addRule(RelativeLayout.ABOVE, mAboveId);
        this.setLayoutParams(params);
        this.setGravity(Gravity.CENTER);

        if (Constant.gameID == 137) {
            // The params object is already set on the view, but setLayoutParams is called again so
            // that the new height is applied.
            params.height =  XinydUtils.getPXHeight(mActivity, 12);
            this.setLayoutParams(params);
        }
    }
}
