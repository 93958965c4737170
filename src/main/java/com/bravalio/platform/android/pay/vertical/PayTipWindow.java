/*
 * Shows a tip panel with a title, scrollable text and a back button, and coordinates it with the
 * pay window underneath through an onControlWindowListener. The static showOver is the usual entry
 * point: it reports the pay window as closed, then shows a tip whose back button removes the tip
 * and reports the window as open. createWindow builds the view and stores it in mWindow, and the
 * back button later uses mWindow to remove that same view. The sizes are design units that
 * PayUtils scales to the screen.
 */
package com.bravalio.platform.android.pay.vertical;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.pay.PayConstant;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.utils.XinydPictureUtils;

/**
 * Tip about a pay method (title and text). Closing it tells the listener to open the window that
 * was hidden for it again.
 **/
public class PayTipWindow {
    private Activity mActivity;
    private String mTitle;
    private String mContent;
    private PayConstant.onControlWindowListener mOnControlWindowListener;
    private View mWindow;

    public PayTipWindow(String title, String content, PayConstant.onControlWindowListener onControlWindowListener) {
        // The activity is read once, at construction, and every later view call uses this
        // instance.
        mActivity = Constant.activity;
        mTitle = title;
        mContent = content;
        mOnControlWindowListener = onControlWindowListener;
    }

    /**
     * Shows the tip "recharge_tip" with the words of contentKey over a pay window: the window that
     * windowListener controls is told it closed before the tip opens, and told it opened again when
     * the tip closes.
     */
    public static void showOver(String contentKey, final PayConstant.onControlWindowListener windowListener) {
        // A null listener is allowed: the tip is still shown, and the window below is simply never
        // notified.
        if (windowListener != null) {
            windowListener.onClosed();
        }
        // The wrapper forwards only onOpened, so closing the tip is what brings the pay window
        // back.
        new PayTipWindow(PayUtils.getWords("recharge_tip"), PayUtils.getWords(contentKey), new PayConstant.onControlWindowListener() {
            @Override
            public void onOpened() {
                if (windowListener != null) {
                    windowListener.onOpened();
                }
            }

            // Nothing is forwarded here, because the window below was already told it closed
            // before the tip was built.
            @Override
            public void onClosed() {
            }
        }).showWindow();
    }

    public void showWindow() {
        // Both panel dimensions are 900 design units: the first is scaled with getPXHeight and the
        // second with getPXWidth.
        PayUtils.showPayPanel(mActivity, createWindow(), PayUtils.getPXHeight(mActivity, 900), PayUtils.getPXWidth(mActivity, 900));
    }

    private View createWindow() {
        LinearLayout windowContainer = new LinearLayout(mActivity);
        windowContainer.setOrientation(LinearLayout.VERTICAL);
        windowContainer.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "new_purchase_background"));
        // The top padding is 0 so the 140-unit title band starts at the panel edge; the sides get
        // 40 units and the bottom 30.
        windowContainer.setPadding(PayUtils.getPXHeight(mActivity, 40), 0, PayUtils.getPXHeight(mActivity, 40), PayUtils.getPXWidth(mActivity, 30));

        TextView titleText = new TextView(mActivity);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 140)));
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(mTitle);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 48));

        ScrollView contentScroll = new ScrollView(mActivity);
        // A height of 0 with weight 1 gives the scroll view whatever height is left after the
        // title (140) and the button (110 plus a 30 margin), so long text scrolls instead of
        // pushing the button off the panel.
        contentScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView contentText = new TextView(mActivity);
        contentText.setText(mContent);
        contentText.setTextColor(Color.rgb(80, 80, 80));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 38));
        contentScroll.addView(contentText);

        TextView closeButton = new TextView(mActivity);
        LinearLayout.LayoutParams closeButtonPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 110));
        closeButtonPar.setMargins(0, PayUtils.getPXWidth(mActivity, 30), 0, 0);
        closeButton.setLayoutParams(closeButtonPar);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "pay_button"));
        closeButton.setText(PayUtils.getWords("back_to_upper"));
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 48));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip is removed before the listener reopens the window below, so the two
                // panels are not shown together. This works because mWindow is set at the end of
                // createWindow, before any click can happen.
                PayUtils.removePayPanel(mActivity, mWindow);
                if (mOnControlWindowListener != null) {
                    mOnControlWindowListener.onOpened();
                }
            }
        });

        // The order of these adds is the on-screen order from top to bottom.
        windowContainer.addView(titleText);
        windowContainer.addView(contentScroll);
        windowContainer.addView(closeButton);

        mWindow = windowContainer;
        return mWindow;
    }
}
