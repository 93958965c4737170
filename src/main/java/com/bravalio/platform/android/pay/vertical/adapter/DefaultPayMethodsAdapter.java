/*
 * Builds the rows of a payment-method list, one horizontal row per PayMethod, recreated from
 * scratch on every getView call. Each row shows an optional help icon, the method's icon loaded
 * from local storage, a name column that may carry a virtual-currency balance and a bonus badge,
 * and a selected or unselected mark. The selected row and the currency whose balance is shown are
 * shared state, changed together through changePayMethod, which triggers a redraw.
 * getContentWithBalance picks which balance text goes under the name.
 */
package com.bravalio.platform.android.pay.vertical.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.pay.PayConstant;
import com.bravalio.platform.android.pay.model.PayMethod;
import com.bravalio.platform.android.pay.model.VirtualBalance;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.pay.vertical.PayTipWindow;
import com.bravalio.platform.android.utils.XinydPictureUtils;

import java.util.ArrayList;

public class DefaultPayMethodsAdapter extends BaseAdapter {

	/**
	 * Compared with each balance's currency id in getContentWithBalance by calling equals on it,
	 * so it must be non-null whenever a method has a non-empty balance list.
	 */
	private String mCurrentCurrencyId;
	/**
	 * Position of the row drawn with the selected mark; starting at 0, the first row is marked
	 * until changePayMethod sets another index.
	 */
	private int mSelectedIndex = 0;
	private Activity mActivity;
	private ArrayList<PayMethod> mPayMethodList;
	private PayConstant.onControlWindowListener mOnControlWindowListener;
	
	/*
	 * 构造函数 */
	public DefaultPayMethodsAdapter(ArrayList<PayMethod> payMethodList,String currentCurrencyId
			,PayConstant.onControlWindowListener onControlListener){
		// The context for every view comes from the global Constant.activity, not from a
		// parameter, so it must be set before rows are built.
		this.mActivity = Constant.activity;
		this.mPayMethodList = payMethodList;
		this.mCurrentCurrencyId = currentCurrencyId;
		this.mOnControlWindowListener = onControlListener;
	}
	
	/**
	 * Updates the selection and the currency together, then notifyDataSetChanged makes the list
	 * call getView again, so both the mark and the balance text are redrawn.
	 */
	public void changePayMethod(int index , String currencyId){
		this.mSelectedIndex = index;
		this.mCurrentCurrencyId = currencyId;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, since its size is read directly.
		return mPayMethodList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPayMethodList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//获得当前数据
		final PayMethod payMethod = mPayMethodList.get(position);
		// A new row is built on every call, so no state from an earlier row carries over.
		LinearLayout rowLayout = new LinearLayout(mActivity);
		rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity,120)));
		rowLayout.setBackgroundColor(Color.WHITE);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		//做为提示的小图标
		ImageView tipImg = new ImageView(mActivity);
		LinearLayout.LayoutParams tipImgParams = new LinearLayout.LayoutParams(
				PayUtils.getPXHeight(mActivity, 36), PayUtils.getPXHeight(mActivity, 36));
		tipImg.setLayoutParams(tipImgParams);
		tipImg.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "paymthod_tip"));
		//部分支付方式显示问号tip提示
		if (payMethod.getMethodCode().equalsIgnoreCase("web_atm")
				||payMethod.getMethodCode().equalsIgnoreCase("mycard_ingame")) {
			tipImg.setVisibility(View.VISIBLE);
		}else{
			tipImg.setVisibility(View.INVISIBLE);
		}
		//点击时弹出提示框
		tipImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//代表需要显示tip
				if (payMethod.getMethodCode().equalsIgnoreCase("mycard_ingame")) {
					PayTipWindow.showOver("mycard_pay_tip_content", mOnControlWindowListener);
				}
				//代表需要显示tip
				if (payMethod.getMethodCode().equalsIgnoreCase("web_atm")) {
					PayTipWindow.showOver("web_atm_text", mOnControlWindowListener);
				}
			}
		});

		ImageView payImage = new ImageView(mActivity);
		LinearLayout.LayoutParams payImageParams = 
				new LinearLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 162), PayUtils.getPXHeight(mActivity, 72));
		payImageParams.setMargins(PayUtils.getPXHeight(mActivity, 17), 0, 0, 0);
		payImage.setLayoutParams(payImageParams);

		// 根据icon本地路径获取
		payImage.setBackgroundDrawable(XinydPictureUtils.getDrawable(Constant.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/pay/image/", payMethod.getMethodIcon() + ".png"));

		LinearLayout nameLayout = new LinearLayout(mActivity);
		nameLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
				PayUtils.getPXHeight(mActivity, 555), LayoutParams.WRAP_CONTENT);
		nameLayoutParams.setMargins(PayUtils.getPXHeight(mActivity, 17), 0, 0, 0);
		nameLayout.setLayoutParams(nameLayoutParams);
		nameLayout.setGravity(Gravity.LEFT);
		
		//支付方式详情显示，有虚拟货币余额时显示名称+余额，否则只显示名称
		TextView payMethodName = new TextView(mActivity);
		payMethodName.setTextSize(TypedValue.COMPLEX_UNIT_PX,PayUtils.getPXWidth(mActivity,45));
		payMethodName.setTextColor(Color.BLACK);
		payMethodName.setText(getContentWithBalance(payMethod));

		TextView rebateInfo = new TextView(mActivity);
		rebateInfo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rebateInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 30));
		rebateInfo.setTextColor(Color.WHITE);
		rebateInfo.setPadding(PayUtils.getPXWidth(mActivity, 10), 0, PayUtils.getPXWidth(mActivity, 10), 0);
		// Eight values, an x and a y radius for each of the four corners, so every corner of the
		// badge gets the same radius.
		float[] cornerRadii = {PayUtils.getPXHeight(mActivity, 5),PayUtils.getPXHeight(mActivity, 5),
				PayUtils.getPXHeight(mActivity, 5),PayUtils.getPXHeight(mActivity, 5),
				PayUtils.getPXHeight(mActivity, 5),PayUtils.getPXHeight(mActivity, 5),
				PayUtils.getPXHeight(mActivity, 5),PayUtils.getPXHeight(mActivity, 5)};
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(0xFFFD7523);
		gd.setCornerRadii(cornerRadii);
		rebateInfo.setBackgroundDrawable(gd);

		// zh_TW gets its own label; every other language, en_EN included, ends up with "Bonus".
		switch (Constant.language) {
		case "zh_TW":{
			rebateInfo.setText("额外赠送");
			break;
		}
		case "en_EN":{
			rebateInfo.setText("Bonus");
		}
		default:
			rebateInfo.setText("Bonus");
		}

		// The badge is added only when this method has a positive rebate rate and the global
		// amount in PayConstant is positive; otherwise the column holds only the name.
		if (payMethod.getRebateRate() > 0 && PayConstant.currencyAmount > 0) {
			nameLayout.addView(payMethodName);
			nameLayout.addView(rebateInfo);
		}else {
			nameLayout.addView(payMethodName);
		}
		
		ImageView selectedMark = new ImageView(mActivity);
		LinearLayout.LayoutParams selectedMarkParams = 
				new LinearLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 50),PayUtils.getPXHeight(mActivity, 50));
		selectedMark.setLayoutParams(selectedMarkParams);

		//当前选中项显示选中图标，否则显示未选中图标
		if (position == mSelectedIndex) {
			selectedMark.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "pay_method_selected"));
		}else {
			selectedMark.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "pay_method_unselected"));
		}
		
		// The order of addView sets the left-to-right order: help icon, method icon, name column,
		// selection mark.
		rowLayout.addView(tipImg);
		rowLayout.addView(payImage);
		rowLayout.addView(nameLayout);
		rowLayout.addView(selectedMark);
		return rowLayout;
	}
	
	/*
	 * 检查是否存在虚拟货币Id相同的虚拟货币并显示在标题tips中*/
	private String getContentWithBalance(PayMethod payMethod){
		String content = "";
		ArrayList<VirtualBalance> balanceList = payMethod.getVirtualBalanceList();
		if (balanceList == null || balanceList.size() == 0) {
			return payMethod.getMethodName();
		}
		for (int j = 0; j < balanceList.size(); j++) {
			VirtualBalance virtualBalance = balanceList.get(j);
			if (mCurrentCurrencyId.equals(virtualBalance.getCurrencyId())) {
				content = payMethod.getMethodName()+"\n" +PayUtils.getWords("show_balance")
								+virtualBalance.getVirtualAmount() + " )";
				break;
			}
		}
		//balancelist中不存在当前应该显示的balance，默认显示第一个
		if (TextUtils.isEmpty(content)) {
			VirtualBalance virtualBalance = balanceList.get(0);
			content = payMethod.getMethodName()+"\n" +PayUtils.getWords("show_balance")
					+virtualBalance.getVirtualAmount() + " )";
		}
		return content;
	}

}
