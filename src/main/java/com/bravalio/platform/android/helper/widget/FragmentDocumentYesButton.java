/*
 * The yes answer, built by the shared choose button.
 */
package com.bravalio.platform.android.helper.widget;

import android.content.Context;

/**
 * The "yes" answer of FragmentDocumentAccessLayout (see FragmentDocumentChooseButton).
 */
public class FragmentDocumentYesButton extends FragmentDocumentChooseButton {

	public FragmentDocumentYesButton(Context context) {
		// 180 is the gap before yes for 93/97; 128 and 132 use 30.
		super(context, 180, "mafia_document_yes_btn", "document_choose_btn_yes");
	}
}
