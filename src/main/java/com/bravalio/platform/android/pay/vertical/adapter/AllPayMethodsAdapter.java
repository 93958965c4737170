/*
 * Turns the pay groups into the flat row list a ListView needs. buildRows fills mRows from the
 * groups that match the current region: a one-method group becomes that method's row, a group with
 * several methods becomes a group row, followed by its methods only when it is the open group, and
 * a group with no methods adds nothing. Each change of the open group or the region rebuilds mRows
 * and notifies the list. changeSelected tells the caller, through its listener, about either a
 * fold (null) or a new default list. getView draws each row as a tip icon, a picture, a name and a
 * mark.
 */
package com.bravalio.platform.android.pay.vertical.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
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
import com.bravalio.platform.android.pay.model.PayGroup;
import com.bravalio.platform.android.pay.model.PayMethod;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.pay.vertical.AllPayMethodsWindow;
import com.bravalio.platform.android.pay.vertical.PayTipWindow;
import com.bravalio.platform.android.utils.XinydPictureUtils;

import java.util.ArrayList;

/**
 * Lists the pay groups of the current region. A group with one method is a row for that method;
 * a group with several methods is a row that opens or folds its methods below it.
 */
public class AllPayMethodsAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<PayGroup> mPayGroups;
	private ArrayList<PayMethod> mDefaultList;
	private String mCurrentPayArea;
	private PayConstant.onControlWindowListener mOnControlWindowListener;
	/**
	 * At most one group is open at a time, and groups are compared by identity.
	 */
	private PayGroup mOpenedGroup = null;
	// One entry per row: a PayGroup for a folding group row, a PayMethod for a method row.
	private ArrayList<Object> mRows = new ArrayList<>();

	public AllPayMethodsAdapter(ArrayList<PayGroup> payGroups, ArrayList<PayMethod> defaultList, String currentPayArea,
			PayConstant.onControlWindowListener onControlListener) {
		this.mActivity = Constant.activity;
		this.mPayGroups = payGroups;
		this.mDefaultList = defaultList;
		this.mCurrentPayArea = currentPayArea;
		this.mOnControlWindowListener = onControlListener;
		buildRows();
	}

	/**
	 * A method row is a final pick: the method goes first in the default list, the others keep
	 * their order and the list keeps its length. A group row only opens or folds and reports null.
	 */
	public void changeSelected(int position, AllPayMethodsWindow.onChangeDefaultPayMethodsListener listener) {
		Object row = mRows.get(position);
		if (row instanceof PayGroup) {
			// Tapping the open group folds it. Tapping another group opens that one, which also
			// folds the previous one, since only one reference is kept.
			mOpenedGroup = (row == mOpenedGroup) ? null : (PayGroup) row;
			buildRows();
			notifyDataSetChanged();
			// Null lets the caller tell a fold apart from a final pick.
			listener.onChanged(null);
			return;
		}
		PayMethod picked = (PayMethod) row;
		ArrayList<PayMethod> newDefaultList = new ArrayList<>();
		newDefaultList.add(picked);
		for (PayMethod method : mDefaultList) {
			// Example with default list [A, B, C]: picking C gives [C, A, B]; picking D, which is
			// not in the list, gives [D, A, B] and drops C. With an empty default list, Math.max
			// keeps the picked method, so the result is [D].
			if (newDefaultList.size() >= Math.max(mDefaultList.size(), 1)) {
				break;
			}
			// Methods are matched by payment unique id rather than by object, so the picked method
			// is never listed twice.
			if (!method.getPaymentUniqueId().equals(picked.getPaymentUniqueId())) {
				newDefaultList.add(method);
			}
		}
		listener.onChanged(newDefaultList);
	}

	public void changePayMethodsByRegion(ArrayList<PayGroup> payGroups, String regionDisplayName) {
		this.mPayGroups = payGroups;
		this.mCurrentPayArea = regionDisplayName;
		// A region change folds every group, so the new list opens fully folded.
		this.mOpenedGroup = null;
		buildRows();
		notifyDataSetChanged();
	}

	private void buildRows() {
		// The rows are always rebuilt from scratch, so positions before and after a fold or region
		// change do not correspond.
		mRows.clear();
		for (PayGroup group : mPayGroups) {
			// Without a known region (no default region from the server) every group is listed.
			if (mCurrentPayArea != null && !group.getRegions().contains(mCurrentPayArea)) {
				continue;
			}
			if (group.getMethods().size() == 1) {
				mRows.add(group.getMethods().get(0));
			} else if (group.getMethods().size() > 1) {
				mRows.add(group);
				if (group == mOpenedGroup) {
					mRows.addAll(group.getMethods());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		return mRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever a group opens or folds.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = mRows.get(position);
		// Each call builds a new row and does not reuse convertView.
		LinearLayout rowLayout = new LinearLayout(mActivity);
		rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, PayUtils.getPXWidth(mActivity, 120)));
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView tipImg = new ImageView(mActivity);
		tipImg.setLayoutParams(new LinearLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 36), PayUtils.getPXHeight(mActivity, 36)));
		tipImg.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "paymthod_tip"));
		// INVISIBLE still reserves the icon's space, so pictures and names line up whether or not
		// a row has a tip.
		tipImg.setVisibility(View.INVISIBLE);

		ImageView payImage = new ImageView(mActivity);
		LinearLayout.LayoutParams payImageParams = new LinearLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 162), PayUtils.getPXHeight(mActivity, 72));
		payImageParams.setMargins(PayUtils.getPXHeight(mActivity, 17), 0, 0, 0);
		payImage.setLayoutParams(payImageParams);

		TextView nameText = new TextView(mActivity);
		// The name column has a fixed width of 555 units, which leaves the mark at the right end
		// of the row.
		LinearLayout.LayoutParams nameTextParams = new LinearLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 555), LayoutParams.WRAP_CONTENT);
		nameTextParams.setMargins(PayUtils.getPXHeight(mActivity, 17), 0, 0, 0);
		nameText.setLayoutParams(nameTextParams);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PayUtils.getPXWidth(mActivity, 45));
		nameText.setTextColor(Color.BLACK);

		ImageView mark = new ImageView(mActivity);
		mark.setLayoutParams(new LinearLayout.LayoutParams(PayUtils.getPXHeight(mActivity, 50), PayUtils.getPXHeight(mActivity, 50)));

		// Icons are loaded as files from the pay/image folder in the app's external downloads
		// directory, named by group code or method icon plus ".png".
		String iconDir = Constant.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/pay/image/";
		if (row instanceof PayGroup) {
			PayGroup group = (PayGroup) row;
			rowLayout.setBackgroundColor(Color.WHITE);
			payImage.setBackgroundDrawable(XinydPictureUtils.getDrawable(iconDir, group.getGroupCode() + ".png"));
			nameText.setText(group.getGroupName());
			// The fold mark turns when the group is open.
			mark.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity, "region_more"));
			// The mark is rotated 180 degrees when the group is open and 0 when it is folded.
			mark.setRotation(group == mOpenedGroup ? 180 : 0);
		} else {
			final PayMethod method = (PayMethod) row;
			// Methods listed under an open group are set off from the group rows.
			boolean inOpenedGroup = mOpenedGroup != null && mOpenedGroup.getMethods().contains(method);
			rowLayout.setBackgroundColor(inOpenedGroup ? Color.rgb(245, 245, 245) : Color.WHITE);
			payImage.setBackgroundDrawable(XinydPictureUtils.getDrawable(iconDir, method.getMethodIcon() + ".png"));
			nameText.setText(method.getMethodName());
			// The selected method is the first in the default list, matched by unique id; with an
			// empty list no row is marked.
			boolean isCurrent = mDefaultList.size() > 0 && mDefaultList.get(0).getPaymentUniqueId().equals(method.getPaymentUniqueId());
			mark.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(mActivity,
					isCurrent ? "pay_method_selected" : "pay_method_unselected"));
			// Only the method codes mycard_ingame and web_atm, compared case-insensitively, get a
			// tip, each with its own text key.
			final String tipKey = method.getMethodCode().equalsIgnoreCase("mycard_ingame") ? "mycard_pay_tip_content"
					: method.getMethodCode().equalsIgnoreCase("web_atm") ? "web_atm_text" : null;
			if (tipKey != null) {
				tipImg.setVisibility(View.VISIBLE);
				tipImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// The pay window is hidden while the tip is shown and is reopened when the
						// tip is closed.
						PayTipWindow.showOver(tipKey, mOnControlWindowListener);
					}
				});
			}
		}

		rowLayout.addView(tipImg);
		rowLayout.addView(payImage);
		rowLayout.addView(nameText);
		rowLayout.addView(mark);
		return rowLayout;
	}
}
