/*
 * Arranges the shared pay window parts for a landscape screen inside a 1500 by 900 panel in design
 * units. A title bar sits on top; the body below holds a fixed-width column with the giftbag name,
 * price and pay button, and a method column that takes the remaining width. Both createPriceText
 * and createPayMethodList are called here, which PayWindow's price updates and method changes
 * need.
 */
package com.bravalio.platform.android.pay.horizontal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalio.platform.android.pay.PayWindow;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.utils.XinydPictureUtils;

/**
 * 横屏支付界面: under the title, the giftbag, price and pay button on the left and the pay
 * methods on the right.
 **/
public class HorizontalPayWindow extends PayWindow {

    public HorizontalPayWindow(String giftbagId, String giftbagName, String price, String ggCurrencyName, String ggPrice) {
        super(giftbagId, giftbagName, price, ggCurrencyName, ggPrice);
    }

    @Override
    protected int getWindowWidth() {
        // 1500 design units converted to pixels by PayUtils.getPXWidth; the height below goes
        // through getPXHeight instead.
        return PayUtils.getPXWidth(mActivity, 1500);
    }

    @Override
    protected int getWindowHeight() {
        return PayUtils.getPXHeight(mActivity, 900);
    }

    @Override
    protected View createWindow() {
        LinearLayout windowContainer = new LinearLayout(mActivity);
        windowContainer.setOrientation(LinearLayout.VERTICAL);
        windowContainer.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "new_purchase_background"));

        LinearLayout body = new LinearLayout(mActivity);
        body.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 with weight 1 lets the body take all the vertical space the title bar leaves.
        body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        body.setPadding(PayUtils.getPXWidth(mActivity, 48), PayUtils.getPXHeight(mActivity, 30), PayUtils.getPXWidth(mActivity, 48), PayUtils.getPXHeight(mActivity, 40));

        LinearLayout giftbagColumn = new LinearLayout(mActivity);
        giftbagColumn.setOrientation(LinearLayout.VERTICAL);
        // Fixed width of 560 design units; the method column gets whatever width is left.
        giftbagColumn.setLayoutParams(new LinearLayout.LayoutParams(PayUtils.getPXWidth(mActivity, 560), LinearLayout.LayoutParams.MATCH_PARENT));
        giftbagColumn.addView(createGiftbagNameText());
        TextView priceText = createPriceText();
        // Weight 1 lets the price text take the spare height, which pushes the pay button to the
        // bottom of the column.
        priceText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        giftbagColumn.addView(priceText);
        TextView payButton = createPayButton();
        payButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXHeight(mActivity, 130)));
        giftbagColumn.addView(payButton);

        LinearLayout methodColumn = new LinearLayout(mActivity);
        methodColumn.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives this column the body width left after the giftbag column and
        // the 48-unit left margin.
        LinearLayout.LayoutParams methodColumnPar = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        methodColumnPar.setMargins(PayUtils.getPXWidth(mActivity, 48), 0, 0, 0);
        methodColumn.setLayoutParams(methodColumnPar);
        methodColumn.addView(createMethodsHeader());
        ListView payListView = createPayMethodList();
        // Height 0 with weight 1 fills the column below the methods header, so the list scrolls
        // inside it.
        payListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        methodColumn.addView(payListView);

        body.addView(giftbagColumn);
        body.addView(methodColumn);

        // Added first, so the title bar sits above the body in the vertical container.
        windowContainer.addView(createTitleBar());
        windowContainer.addView(body);
        return windowContainer;
    }
}
