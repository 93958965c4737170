/*
 * Vertical pay window: supplies PayWindow's size and layout hooks. The window is a title bar above
 * a body column holding the giftbag name, the price, the method header, the method list and the
 * pay button; the content of each part comes from inherited create helpers. Width is 970 design
 * units scaled by getPXHeight, and height is 1195 scaled by getPXWidth.
 */
package com.bravalio.platform.android.pay.vertical;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalio.platform.android.pay.PayWindow;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.utils.XinydPictureUtils;

/**
 * 竖屏支付界面: title, giftbag and price, the pay methods, the pay button, one under the other.
 **/
public class VerticalPayWindow extends PayWindow {

    public VerticalPayWindow(String giftbagId, String giftbagName, String price, String ggCurrencyName, String ggPrice) {
        super(giftbagId, giftbagName, price, ggCurrencyName, ggPrice);
    }

    @Override
    protected int getWindowWidth() {
        return PayUtils.getPXHeight(mActivity, 970);
    }

    @Override
    protected int getWindowHeight() {
        return PayUtils.getPXWidth(mActivity, 1195);
    }

    @Override
    protected View createWindow() {
        LinearLayout windowContainer = new LinearLayout(mActivity);
        windowContainer.setOrientation(LinearLayout.VERTICAL);
        // The background goes on the outer container, so it covers both the title bar and the
        // body.
        windowContainer.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "new_purchase_background"));

        LinearLayout body = new LinearLayout(mActivity);
        body.setOrientation(LinearLayout.VERTICAL);
        // With weight 1 and height 0, the body takes all the height left under the title bar.
        body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        body.setPadding(PayUtils.getPXHeight(mActivity, 48), PayUtils.getPXWidth(mActivity, 30), PayUtils.getPXHeight(mActivity, 48), PayUtils.getPXWidth(mActivity, 40));

        body.addView(createGiftbagNameText());
        body.addView(createPriceText());
        body.addView(createMethodsHeader());
        ListView payListView = createPayMethodList();
        // The list also gets weight 1, so it shrinks or grows with the method count and window
        // size while the pay button stays anchored at the bottom of the body.
        payListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        body.addView(payListView);
        TextView payButton = createPayButton();
        // The button is 130 units tall with a 30-unit gap above it, and those fixed heights are
        // subtracted before the list's share is computed.
        LinearLayout.LayoutParams payButtonPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 130));
        payButtonPar.setMargins(0, PayUtils.getPXWidth(mActivity, 30), 0, 0);
        payButton.setLayoutParams(payButtonPar);
        body.addView(payButton);

        // The title bar is added before the body so it sits on top, even though the body is built
        // first.
        windowContainer.addView(createTitleBar());
        windowContainer.addView(body);
        return windowContainer;
    }
}
