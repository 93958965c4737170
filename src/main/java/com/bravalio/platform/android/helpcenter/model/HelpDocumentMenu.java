/*
 * Parses a menu's JSON object into its description and child documents. All children go into list,
 * and the sub-menus among them also go into menuList.
 */
package com.bravalio.platform.android.helpcenter.model;

import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpDocumentMenu {
	private ArrayList<HelpDocument> list = new ArrayList<HelpDocument>();
	private ArrayList<HelpDocument> menuList = new ArrayList<HelpDocument>();
	private String desc;
	/**
	 * The constructor does not set typeId or orderId; both stay 0 until their setters are called.
	 */
	private int typeId;
	private int orderId;

	public HelpDocumentMenu(JSONObject data, HelpDocument parent) {
		XinydUtils.logE("HelpCenter: New Menu" + data.toString());
		String description = data.optString("desc", "");

		setDesc(description);
		XinydUtils.logE("desc: " + description);

		JSONArray tempArray = data.optJSONArray("list");
		// A missing or non-array "list" stops construction with an IllegalArgumentException; an
		// empty array gives an empty menu.
		if (tempArray == null) {
			throw new IllegalArgumentException("参数错误");
		}
		XinydUtils.logE("tempArray.length() : " + tempArray.length());
		for (int i = 0; i < tempArray.length(); i++) {
			try {
				JSONObject obj = tempArray.optJSONObject(i);

				// Entries that are not objects are skipped. An entry whose HelpDocument
				// constructor throws is printed and dropped, and later entries still load. Each
				// child gets its index in the JSON array, so skipped entries leave gaps in the
				// indices.
				if(obj != null){
					HelpDocument doc = new HelpDocument(obj, parent, i);
					list.add(doc);
					if (doc.isMenu()) {
						// menuList stays a subset of list, in the same order.
						menuList.add(doc);
					}					
				}

			} catch (Exception e) {				
				e.printStackTrace();
			}
		}

	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getTypeId() {
		return typeId;
	}

	public ArrayList<HelpDocument> getList() {
		return list;
	}

	public ArrayList<HelpDocument> getMenuList() {
		return menuList;
	}

}
