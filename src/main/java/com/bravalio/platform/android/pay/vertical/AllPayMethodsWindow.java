/*
 * Builds the full list of pay groups and shows it as a centred panel: a title bar with a back
 * control, a title and a region selector, above a ListView driven by AllPayMethodsAdapter. The
 * adapter holds the selection. The listener passed in receives the newly chosen default pay
 * methods, or on back the list given at construction. Picking a region opens
 * ChangeCurrencyNameView and then refilters the adapter. The view tree is built once and cached in
 * mWindow, and the adapter can hide and re-show the panel through removeWindow and showWindow,
 * which reuse that same view.
 */
package com.bravalio.platform.android.pay.vertical;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.pay.PayConstant;
import com.bravalio.platform.android.pay.model.PayGroup;
import com.bravalio.platform.android.pay.model.PayMethod;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.pay.vertical.adapter.AllPayMethodsAdapter;
import com.bravalio.platform.android.pay.widget.ChangeCurrencyNameView;
import com.bravalio.platform.android.utils.XinydPictureUtils;

import java.util.ArrayList;

/**
 * 支付方式总列表界面
 **/
public class AllPayMethodsWindow {
    /**
     * View ids for the RIGHT_OF rules. BACK_IMAGE_ID is used only inside backPager and
     * REGION_TEXT_ID only inside regionContainer, so each id is unique within its own parent.
     */
    private static final int BACK_IMAGE_ID = 1, REGION_TEXT_ID = 2;
    private Activity mActivity;
    private String mCurrentPayArea = ""; //Currently selected payment area
    private TextView regionText;

    /**
     * The cached root built by createWindow. It stays set after removeWindow so the same view can
     * be added again.
     */
    private View mWindow;

    private ArrayList<PayGroup> canShowPayGroupsList; //Total paying groups
    private ArrayList<PayMethod> canShowDefaultPayMethodList; //The paying groups that means a row selected by default under vertical layout of payment methods, when the user closes the window directly, the selected payment method remains unchanged

    private onChangeDefaultPayMethodsListener mOnChangeDefaultPayMethodsListener;
    /**
     * Created in createWindow. The region handler that uses it can only be reached through that
     * view, so it already exists by then.
     */
    private AllPayMethodsAdapter allPMAdapter;

    public AllPayMethodsWindow(ArrayList<PayGroup> canShowPayGroupsList, ArrayList<PayMethod> canShowDefaultPayMethodList, onChangeDefaultPayMethodsListener mOnChangeDefaultPayMethodsListener) {
        mActivity = Constant.activity;
        this.canShowPayGroupsList = canShowPayGroupsList;
        this.canShowDefaultPayMethodList = canShowDefaultPayMethodList;
        this.mOnChangeDefaultPayMethodsListener = mOnChangeDefaultPayMethodsListener;
        // mCurrentPayArea holds the display title that allRegionsMap gives for DEFAULT_PAY_AREA,
        // not the region key. The region picker later returns titles in the same form.
        mCurrentPayArea = PayConstant.allRegionsMap.get(PayConstant.DEFAULT_PAY_AREA);
    }


    public void showWindow() {
        try {
            View view = createWindow();
            // Width uses getPXHeight and height uses getPXWidth. In portrait these scale by
            // display width / 1080 and display height / 1920, so 970 by 1195 are design pixels on
            // a 1080 by 1920 portrait layout. On a 720 by 1280 portrait display the panel is 646
            // by 796.
            int width = PayUtils.getPXHeight(mActivity, 970);
            int height = PayUtils.getPXWidth(mActivity, 1195);
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = mActivity.getResources().getIdentifier(
                    "window_show_style", "style", Constant.resPackageName);
            // Any failure while adding the window, such as adding the same view twice, is only
            // printed.
            mActivity.getWindowManager().addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View createWindow() {
        // Later calls return the tree already built, so the region choice, the adapter state and
        // the listeners carry over between showings.
        if (mWindow != null) {
            return mWindow;
        }

        LinearLayout windowContainer = new LinearLayout(mActivity);
        // Same sizes as the layout params in showWindow, so the container fills the panel.
        windowContainer.setLayoutParams(new LinearLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 970), PayUtils.getPXWidth(mActivity, 1195)));

        windowContainer.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "new_purchase_background"));
        windowContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout defaultTitle = new RelativeLayout(mActivity);
        defaultTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 140)));
        RelativeLayout backPager = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams backPagerPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backPagerPar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backPagerPar.addRule(RelativeLayout.CENTER_VERTICAL);
        backPager.setPadding(PayUtils.getPXHeight(mActivity, 40), 0, 0, 0);
        backPager.setLayoutParams(backPagerPar);
        // Back reports canShowDefaultPayMethodList, the list given at construction, and not any
        // selection made in the list. removeWindow only posts the removal, so the listener runs
        // before the panel is actually gone.
        backPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeWindow();
                if (mOnChangeDefaultPayMethodsListener != null) {
                    mOnChangeDefaultPayMethodsListener.onChanged(canShowDefaultPayMethodList);
                }
            }
        });

        ImageView backImage = new ImageView(mActivity);
        RelativeLayout.LayoutParams backImagePar = new RelativeLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 22), PayUtils.getPXWidth(mActivity, 32));
        backImagePar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backImagePar.addRule(RelativeLayout.CENTER_VERTICAL);
        backImage.setLayoutParams(backImagePar);
        backImage.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "new_purchase_back"));
        backImage.setId(BACK_IMAGE_ID);

        TextView backText = new TextView(mActivity);
        RelativeLayout.LayoutParams backTextPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backTextPar.addRule(RelativeLayout.RIGHT_OF, BACK_IMAGE_ID);
        backTextPar.addRule(RelativeLayout.CENTER_VERTICAL);
        backTextPar.setMargins(PayUtils.getPXHeight(mActivity, 16), 0, 0, 0);
        backText.setLayoutParams(backTextPar);
        backText.setText(PayUtils.getWords("back_to_upper"));
        backText.setTextColor(Color.rgb(149, 149, 149));
        backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 48));

        backPager.addView(backImage);
        backPager.addView(backText);

        TextView titleText = new TextView(mActivity);
        RelativeLayout.LayoutParams titleTextPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextPar.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleTextPar);
        titleText.setText(PayUtils.getWords("pay_method"));
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 48));

        RelativeLayout changePayArea = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams changePayAreaPar = new RelativeLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 230), PayUtils.getPXWidth(mActivity, 60));
        changePayAreaPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        changePayAreaPar.addRule(RelativeLayout.CENTER_VERTICAL);

        changePayAreaPar.setMargins(0, 0, PayUtils.getPXHeight(mActivity, 40), 0);
        changePayArea.setLayoutParams(changePayAreaPar);
        changePayArea.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "region_background"));
        // Only opens the region picker; nothing changes until a region is chosen there.
        changePayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMultiPayAreaView();
            }
        });

        RelativeLayout regionContainer = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams regionContainerPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        regionContainerPar.addRule(RelativeLayout.CENTER_IN_PARENT);
        regionContainer.setLayoutParams(regionContainerPar);

        // Kept in a field so changePayAreaAndPayMethods can update the shown region later.
        regionText = new TextView(mActivity);
        RelativeLayout.LayoutParams regionTextPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        regionTextPar.addRule(RelativeLayout.CENTER_VERTICAL);
        regionTextPar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        regionText.setLayoutParams(regionTextPar);
        regionText.setText(mCurrentPayArea);
        regionText.setTextColor(Color.WHITE);
        regionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 48));
        regionText.setId(REGION_TEXT_ID);

        ImageView regionMore = new ImageView(mActivity);
        RelativeLayout.LayoutParams regionMorePar = new RelativeLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 22), PayUtils.getPXWidth(mActivity, 15));
        regionMorePar.addRule(RelativeLayout.RIGHT_OF, REGION_TEXT_ID);
        regionMorePar.addRule(RelativeLayout.CENTER_VERTICAL);
        regionMorePar.setMargins(PayUtils.getPXHeight(mActivity, 15), 0, 0, 0);
        regionMore.setLayoutParams(regionMorePar);
        regionMore.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "region_more"));

        regionContainer.addView(regionText);
        regionContainer.addView(regionMore);

        changePayArea.addView(regionContainer);

        View bottomDivider = new View(mActivity);
        RelativeLayout.LayoutParams bottomDividerPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 2));
        bottomDividerPar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomDivider.setLayoutParams(bottomDividerPar);
        bottomDivider.setBackgroundColor(Color.rgb(238, 238, 238));

        defaultTitle.addView(backPager);
        defaultTitle.addView(titleText);
        defaultTitle.addView(changePayArea);
        defaultTitle.addView(bottomDivider);

        RelativeLayout listContainer = new RelativeLayout(mActivity);
        listContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 990)));
        listContainer.setPadding(PayUtils.getPXHeight(mActivity, 48), 0, PayUtils.getPXHeight(mActivity, 48), 0);
        ListView payListView = new ListView(mActivity);
        payListView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        payListView.setPadding(0, 0, 0, PayUtils.getPXWidth(mActivity, 65));
        // The adapter gets the current region to filter by, plus a callback pair that lets it add
        // this panel again through showWindow or take it off through removeWindow.
        allPMAdapter = new AllPayMethodsAdapter(canShowPayGroupsList, canShowDefaultPayMethodList, mCurrentPayArea,
                new PayConstant.onControlWindowListener() {
                    @Override
                    public void onOpened() {
                        showWindow();
                    }

                    @Override
                    public void onClosed() {
                        removeWindow();
                    }
                });
        payListView.setAdapter(allPMAdapter);
        payListView.setDivider(new ColorDrawable(Color.rgb(238, 238, 238)));
        payListView.setDividerHeight(PayUtils.getPXWidth(mActivity, 2));
        payListView.setFooterDividersEnabled(true);
        payListView.setVerticalScrollBarEnabled(false);
        // A row tap goes to the adapter's changeSelected with a listener. A non-null list is
        // forwarded to the outer listener and the panel then closes, but only when an outer
        // listener exists. A null list leaves the panel open. onClosed closes the panel without
        // reporting anything.
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                allPMAdapter.changeSelected(position, new onChangeDefaultPayMethodsListener() {
                    @Override
                    public void onChanged(ArrayList<PayMethod> defaultPayMethodGroups) {
                        if (defaultPayMethodGroups != null) {
                            if (mOnChangeDefaultPayMethodsListener != null) {
                                mOnChangeDefaultPayMethodsListener.onChanged(defaultPayMethodGroups);
                                removeWindow();
                            }
                        }
                    }

                    @Override
                    public void onClosed() {
                        removeWindow();
                    }
                });
            }
        });

        windowContainer.addView(defaultTitle);
        windowContainer.addView(payListView);

        mWindow = windowContainer;
        return mWindow;
    }

    /**
     * Display of changing payment area interface
     */
    private void showMultiPayAreaView() {
        // Titles follow PayConstant.regionOrderList order and are mapped through allRegionsMap, so
        // the picker shows and returns display titles, the same form that mCurrentPayArea holds.
        ArrayList<String> regionTitleList = new ArrayList<>();
        for (String region : PayConstant.regionOrderList) {
            regionTitleList.add(PayConstant.allRegionsMap.get(region));
        }
        ChangeCurrencyNameView changeCurrencyNameView = new ChangeCurrencyNameView(mCurrentPayArea, regionTitleList, new ChangeCurrencyNameView.onSelectedItemListener() {
            @Override
            public void onSelected(String newPayArea) {
                changePayAreaAndPayMethods(newPayArea);
            }
        });
        changeCurrencyNameView.showWindow();
    }

    /**
     * Replace payment zone and payment methods
     */
    private void changePayAreaAndPayMethods(String newPayArea) {
        // The field, the label and the adapter are updated together. Because the view is cached,
        // the chosen region is still in place the next time the panel is shown. The full
        // canShowPayGroupsList is handed to the adapter along with the new region.
        mCurrentPayArea = newPayArea;
        regionText.setText(newPayArea);
        allPMAdapter.changePayMethodsByRegion(canShowPayGroupsList, newPayArea);
    }

    /**
     * The removal is posted to the UI thread, so this can be called from any thread, but it
     * returns before the view is gone. mWindow is kept, so showWindow can add the same tree again.
     * With no built window or no activity, nothing happens.
     */
    public void removeWindow() {
        if (mWindow != null) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.getWindowManager().removeView(mWindow);
                    }
                });
            }
        }
    }

    /**
     * Callback to the window's caller. This class calls onChanged with the adapter's new selection
     * after a row tap, or with the construction list on back.
     */
    public interface onChangeDefaultPayMethodsListener {
        void onChanged(ArrayList<PayMethod> defaultPayMethodGroups);

        void onClosed();
    }

}
