/*
 * Builds one pay panel over the current activity and carries the user from choosing a pay method
 * to starting a purchase. A subclass's createWindow assembles the parts from the protected create
 * methods. Those calls also set mPriceText, mPayListView and mAdapter, which later clicks rely on,
 * so createPriceText and createPayMethodList must both run. mSelectedIndex indexes
 * mDefaultPayMethods and decides both the price shown and the purchase path taken. The panel is
 * hidden and shown again, not rebuilt, when the all-methods window or a list item asks for it
 * through mOnControlWindowListener.
 */
package com.bravalio.platform.android.pay;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.pay.model.PayMethod;
import com.bravalio.platform.android.pay.model.PayOrder;
import com.bravalio.platform.android.pay.utils.PayRequestUtils;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.pay.vertical.AllPayMethodsWindow;
import com.bravalio.platform.android.pay.vertical.adapter.DefaultPayMethodsAdapter;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;

/**
 * The parts and the behaviour shared by the horizontal and the vertical pay window: the giftbag
 * and its price, the default pay methods (PayConstant.defaultPayMethod), a way to all pay
 * methods, and the pay button. The subclasses only arrange the parts and give the size.
 **/
public abstract class PayWindow {
    /**
     * Read from Constant.activity once, when the window is constructed; later changes to
     * Constant.activity do not reach an existing window.
     */
    protected Activity mActivity;
    private String mGiftbagId;
    private String mGiftbagName;
    private String mPrice;
    private String mGgCurrencyName;
    private String mGgPrice;

    private ArrayList<PayMethod> mDefaultPayMethods;
    /**
     * Position in mDefaultPayMethods, never range-checked against it; getSelectedPayMethod gives
     * null when the index is not below the list size, for example 0 on an empty list.
     */
    private int mSelectedIndex = 0;
    private DefaultPayMethodsAdapter mAdapter;
    private ListView mPayListView;
    private TextView mPriceText;
    /**
     * The built view, created on the first showWindow and reused for every later show.
     */
    private View mWindow;

    /**
     * Handed to every DefaultPayMethodsAdapter made here, so an item in the list can hide this
     * panel (onClosed) and bring it back (onOpened).
     */
    private PayConstant.onControlWindowListener mOnControlWindowListener = new PayConstant.onControlWindowListener() {
        @Override
        public void onOpened() {
            showWindow();
        }

        @Override
        public void onClosed() {
            removeWindow();
        }
    };

    /**
     * mDefaultPayMethods takes the same list object as PayConstant.defaultPayMethod, not a copy;
     * the reference check in showAllPayMethodsWindow depends on that.
     */
    public PayWindow(String giftbagId, String giftbagName, String price, String ggCurrencyName, String ggPrice) {
        mActivity = Constant.activity;
        mGiftbagId = giftbagId;
        mGiftbagName = giftbagName;
        mPrice = price;
        mGgCurrencyName = ggCurrencyName;
        mGgPrice = ggPrice;
        // Empty when the pay setup after login has not succeeded.
        mDefaultPayMethods = PayConstant.defaultPayMethod == null ? new ArrayList<PayMethod>() : PayConstant.defaultPayMethod;
    }

    /**
     * Called at most once per instance, from showWindow, and must call createPriceText and
     * createPayMethodList.
     */
    protected abstract View createWindow();

    protected abstract int getWindowWidth();

    protected abstract int getWindowHeight();

    /**
     * Must run on the UI thread. The view is built once, so the window can be hidden and shown
     * again around the windows it opens.
     */
    public void showWindow() {
        if (mWindow == null) {
            mWindow = createWindow();
        }
        // The width and height are asked for again on each show and passed to
        // PayUtils.showPayPanel with the cached view.
        PayUtils.showPayPanel(mActivity, mWindow, getWindowWidth(), getWindowHeight());
    }

    protected void removeWindow() {
        PayUtils.removePayPanel(mActivity, mWindow);
    }

    /**
     * Title row: the title in the middle, the close button on the right.
     */
    protected View createTitleBar() {
        RelativeLayout titleBar = new RelativeLayout(mActivity);
        titleBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 140)));

        TextView titleText = new TextView(mActivity);
        RelativeLayout.LayoutParams titleTextPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextPar.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleTextPar);
        titleText.setText(PayUtils.getWords("recharge"));
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 48));

        ImageView closeImage = new ImageView(mActivity);
        RelativeLayout.LayoutParams closeImagePar = new RelativeLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 60), PayUtils.getPXHeight(mActivity, 60));
        closeImagePar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImagePar.addRule(RelativeLayout.CENTER_VERTICAL);
        closeImagePar.setMargins(0, 0, PayUtils.getPXHeight(mActivity, 40), 0);
        closeImage.setLayoutParams(closeImagePar);
        closeImage.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "pay_close"));
        // Closing only takes the panel away; no listener is told.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeWindow();
            }
        });

        View bottomDivider = new View(mActivity);
        RelativeLayout.LayoutParams bottomDividerPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 2));
        bottomDividerPar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomDivider.setLayoutParams(bottomDividerPar);
        bottomDivider.setBackgroundColor(Color.rgb(238, 238, 238));

        titleBar.addView(titleText);
        titleBar.addView(closeImage);
        titleBar.addView(bottomDivider);
        return titleBar;
    }

    protected TextView createGiftbagNameText() {
        TextView giftbagNameText = new TextView(mActivity);
        giftbagNameText.setText(mGiftbagName);
        giftbagNameText.setTextColor(Color.BLACK);
        giftbagNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 48));
        return giftbagNameText;
    }

    /**
     * Stores the view in mPriceText, which updatePriceText writes to; the method list and the
     * all-methods window both update the price later, so this must run before either is used.
     */
    protected TextView createPriceText() {
        mPriceText = new TextView(mActivity);
        mPriceText.setTextColor(0xFFFD7523);
        mPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 45));
        updatePriceText();
        return mPriceText;
    }

    /**
     * The Google Play price (currency and price from the store) is shown while google is the
     * chosen method and the game passed it; otherwise the giftbag's default price.
     */
    private void updatePriceText() {
        String price = mPrice;
        PayMethod method = getSelectedPayMethod();
        // equalsIgnoreCase makes "Google" match too. Example: with mGgCurrencyName "TWD" and
        // mGgPrice "150" the price becomes "TWD 150"; with an empty mGgPrice or any other method,
        // mPrice is shown.
        if (method != null && method.getMethodCode().equalsIgnoreCase("google") && !TextUtils.isEmpty(mGgPrice)) {
            price = mGgCurrencyName + " " + mGgPrice;
        }
        mPriceText.setText(PayUtils.getWords("need_pay") + " " + price);
    }

    /**
     * "Select Payment Method" on the left, and on the right "More", which opens the list of all
     * pay methods. "More" is left out while there are no pay groups.
     */
    protected View createMethodsHeader() {
        RelativeLayout header = new RelativeLayout(mActivity);
        header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 100)));

        TextView chooseText = new TextView(mActivity);
        RelativeLayout.LayoutParams chooseTextPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        chooseTextPar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        chooseTextPar.addRule(RelativeLayout.CENTER_VERTICAL);
        chooseText.setLayoutParams(chooseTextPar);
        chooseText.setText(PayUtils.getWords("choose_pay_method"));
        chooseText.setTextColor(Color.rgb(149, 149, 149));
        chooseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 40));
        header.addView(chooseText);

        // Only null hides "More"; an empty group list still shows it.
        if (PayConstant.allPayGroups != null) {
            TextView moreText = new TextView(mActivity);
            RelativeLayout.LayoutParams moreTextPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            moreTextPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            moreTextPar.addRule(RelativeLayout.CENTER_VERTICAL);
            moreText.setLayoutParams(moreTextPar);
            moreText.setText(PayUtils.getWords("more"));
            moreText.setTextColor(Color.rgb(0, 122, 255));
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 40));
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAllPayMethodsWindow();
                }
            });
            header.addView(moreText);
        }
        return header;
    }

    /**
     * This window is hidden while the list of all methods shows. A pick there becomes the new
     * default list (first entry chosen), also for later pay windows.
     */
    private void showAllPayMethodsWindow() {
        // Hidden first, so the list of all methods is shown on its own; both callbacks below show
        // this panel again.
        removeWindow();
        new AllPayMethodsWindow(PayConstant.allPayGroups, mDefaultPayMethods, new AllPayMethodsWindow.onChangeDefaultPayMethodsListener() {
            @Override
            public void onChanged(ArrayList<PayMethod> defaultPayMethodGroups) {
                // A reference comparison: when the list handed back is the same object already in
                // use, nothing is rebuilt and the panel is only shown again.
                if (defaultPayMethodGroups != mDefaultPayMethods) {
                    // Writing it back to PayConstant makes every PayWindow constructed later start
                    // from this list.
                    PayConstant.defaultPayMethod = defaultPayMethodGroups;
                    mDefaultPayMethods = defaultPayMethodGroups;
                    mSelectedIndex = 0;
                    // A fresh adapter gets the new list and the same control listener;
                    // mPayListView must already exist from createPayMethodList.
                    mAdapter = new DefaultPayMethodsAdapter(mDefaultPayMethods, PayConstant.currencyUnit, mOnControlWindowListener);
                    mPayListView.setAdapter(mAdapter);
                    updatePriceText();
                }
                showWindow();
            }

            @Override
            public void onClosed() {
                showWindow();
            }
        }).showWindow();
    }

    protected ListView createPayMethodList() {
        mPayListView = new ListView(mActivity);
        mAdapter = new DefaultPayMethodsAdapter(mDefaultPayMethods, PayConstant.currencyUnit, mOnControlWindowListener);
        mPayListView.setAdapter(mAdapter);
        mPayListView.setDivider(null);
        mPayListView.setVerticalScrollBarEnabled(false);
        mPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The index is stored before updatePriceText, so the price follows the item just
                // picked.
                mSelectedIndex = position;
                mAdapter.changePayMethod(position, PayConstant.currencyUnit);
                updatePriceText();
            }
        });
        return mPayListView;
    }

    /**
     * Google goes through the Google Play purchase; every other method to the platform's pay page
     * in the browser.
     */
    protected TextView createPayButton() {
        TextView payButton = new TextView(mActivity);
        payButton.setGravity(Gravity.CENTER);
        payButton.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "pay_button"));
        payButton.setText(PayUtils.getWords("confirm_and_pay"));
        payButton.setTextColor(Color.WHITE);
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 48));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null when the default list is empty or the index is past its end; a toast is
                // shown and the panel stays open.
                PayMethod method = getSelectedPayMethod();
                if (method == null) {
                    XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("unknown_error"));
                    return;
                }
                // The panel is taken away before the purchase starts; in the shown code it is not
                // brought back after the purchase.
                removeWindow();
                PayOrder order = new PayOrder();
                order.setGiftbagId(mGiftbagId);
                order.setPayMethod(method);
                if (method.getMethodCode().equalsIgnoreCase("google")) {
                    // The pay window is not told whether this is a first purchase.
                    PayRequestUtils.googleStorePayMode(order, false);
                } else {
                    PayRequestUtils.webPayMode(order);
                }
            }
        });
        return payButton;
    }

    /**
     * Example: three methods and mSelectedIndex 2 give the third method; an empty list and index 0
     * give null, because 0 < 0 is false.
     */
    private PayMethod getSelectedPayMethod() {
        if (mSelectedIndex < mDefaultPayMethods.size()) {
            return mDefaultPayMethods.get(mSelectedIndex);
        }
        return null;
    }
}
