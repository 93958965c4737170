package com.bravalio.platform.android.forum.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * Press highlight for the forum containers: the given drawable shows only while the view is
 * pressed, and nothing (transparent) otherwise.
 */
public class BackgroundDrawable {

    public static Drawable getSelector(Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        // States are matched in the order added, and WILD_CARD matches any state, so the pressed
        // entry must come first or it would never show.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }
}
