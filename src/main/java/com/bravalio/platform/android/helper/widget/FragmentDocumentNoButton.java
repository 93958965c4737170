/*
 * The no answer, built by the shared choose button.
 */
package com.bravalio.platform.android.helper.widget;

import android.content.Context;

/**
 * The "no" answer of FragmentDocumentAccessLayout (see FragmentDocumentChooseButton).
 */
public class FragmentDocumentNoButton extends FragmentDocumentChooseButton {

	public FragmentDocumentNoButton(Context context) {
		// 260 applies only to 93/97; 128 and 132 use 30.
		super(context, 260, "mafia_document_no_btn", "document_choose_btn_no");
	}
}
