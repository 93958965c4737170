/*
 * Builds the "was this helpful" strip shown under a help document, styled per Constant.gameID,
 * with a prompt, yes/no buttons and an optional thank-you text. The switch picks which children
 * are added and how, or hides the whole strip. A yes click sends the article id to the platform
 * URL on a worker thread, then hides the choice on the UI thread. A no click does the same hiding
 * with no request. In the 128 and 132 layouts either click also reveals the thank-you text.
 */
package com.bravalio.platform.android.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.HashMap;

public class FragmentDocumentAccessLayout extends LinearLayout {

	/**
	 * Held as an Activity so the click handlers can call runOnUiThread.
	 */
	private Activity mActivity;
	private String mArticleId;
	
	/**
	 * The context must be an Activity, or the cast below throws ClassCastException; article_id is
	 * sent as-is with a yes click.
	 */
	public FragmentDocumentAccessLayout(Context context, String article_id) {
		super(context);
		mActivity= (Activity)context;
		mArticleId = article_id;
		initView();
	}

	private void initView(){
		final FragmentDocumentChooseTextView chooseTextView= new FragmentDocumentChooseTextView(mActivity);
		final LinearLayout chooseLayout= new LinearLayout(mActivity);
		final FragmentDocumentYesButton yesButton= new FragmentDocumentYesButton(mActivity);
		FragmentDocumentNoButton noButton= new FragmentDocumentNoButton(mActivity);
		// Created for every game but only added to the view tree in the 128 and 132 branches.
		final FragmentDocumentThankTextView thankTextView = new FragmentDocumentThankTextView(mActivity, Color.rgb(108, 67, 50), Color.rgb(255, 236, 71));
		LinearLayout.LayoutParams paramsLayout ;
		// Any gameID not listed here adds no children and sets no layout params, so the strip
		// stays empty.
		switch (Constant.gameID) {
		case 107:
		{
			setVisibility(View.GONE);
		}
			break;
			
		case 93:
		case 97:
		{
			// The height comes from getPXWidth, so it scales with screen width rather than height.
			paramsLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, XinydUtils.getPXWidth(mActivity, 300));
			setLayoutParams(paramsLayout);
			setBackgroundColor(Color.TRANSPARENT);
			setOrientation(VERTICAL);
			
			// Here the prompt is a direct child of this layout, not of chooseLayout, so the click
			// handlers must hide it on its own.
			addView(chooseTextView);
			
			chooseLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, XinydUtils.getPXWidth(mActivity, 115)));
			chooseLayout.setOrientation(HORIZONTAL);
			chooseLayout.addView(yesButton);
			chooseLayout.addView(noButton);
			// Forces yes-then-no order even under a right-to-left locale.
			chooseLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
			addView(chooseLayout);
		}
			break;
			
		case 128:
		{
			paramsLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, XinydUtils.getPXWidth(mActivity, 150));
			paramsLayout.setMargins(0, XinydUtils.getPXWidth(mActivity, 400), 0, XinydUtils.getPXWidth(mActivity, 150));
			setLayoutParams(paramsLayout);
			setBackgroundColor(Color.rgb(227, 195, 133));
			setGravity(Gravity.CENTER);
			
			// In this branch the prompt sits inside chooseLayout, so hiding chooseLayout also
			// hides it.
			chooseLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, XinydUtils.getPXWidth(mActivity, 150)));
			chooseLayout.setGravity(Gravity.CENTER_VERTICAL);
			chooseLayout.addView(chooseTextView);
			chooseLayout.addView(yesButton);
			chooseLayout.addView(noButton);
			addView(chooseLayout);
			
			// Hidden until a yes or no click makes it visible.
			thankTextView.setVisibility(View.GONE);
			addView(thankTextView);
		}
			break;
			
		case 127:
		{
			setVisibility(View.GONE);
		}
			break;
			
		case 132:
		{
			paramsLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, XinydUtils.getPXHeight(mActivity, 180));
			paramsLayout.setMargins(0, XinydUtils.getPXHeight(mActivity, 360), 0, XinydUtils.getPXHeight(mActivity, 180));
			setLayoutParams(paramsLayout);
			setBackgroundColor(0xFFD7D0C3);
			setGravity(Gravity.CENTER);
			
			chooseLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, XinydUtils.getPXWidth(mActivity, 150)));
			chooseLayout.setGravity(Gravity.CENTER_VERTICAL);
			chooseLayout.addView(chooseTextView);
			chooseLayout.addView(yesButton);
			chooseLayout.addView(noButton);
			addView(chooseLayout);
			
			thankTextView.setVisibility(View.GONE);
			addView(thankTextView);
		}
			break;
		}
		
		yesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The request runs off the main thread; Android does not allow network calls on
				// the main thread.
				new Thread(new Runnable(){

					@Override
					public void run() {
						try{
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("article_id", mArticleId);
							// The result is only logged; its content does not change what the UI
							// does next.
							String result = XinydNetwork.makeRequest(Constant.platformURL, params, "add_help_system_accessnum");
							XinydUtils.logE("add_help_system_accessnum: " + result);
						}catch(Exception e){
							e.printStackTrace();
						}
						// Reached whether or not the request threw, so the choice is hidden even
						// when the request fails.
						mActivity.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								// Only these two games added thankTextView as a child, so only
								// they show it.
								if(Constant.gameID == 128 || Constant.gameID == 132){
									thankTextView.setVisibility(View.VISIBLE);
								}
								chooseLayout.setVisibility(View.GONE);
								chooseTextView.setVisibility(View.GONE);
							}
							
						});
					}
					
				}).start();
			}
		});
		
		noButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// onClick already runs on the UI thread, where runOnUiThread runs the Runnable at
				// once.
				mActivity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						if(Constant.gameID == 128 || Constant.gameID == 132){
							thankTextView.setVisibility(View.VISIBLE);
						}
						chooseLayout.setVisibility(View.GONE);
						chooseTextView.setVisibility(View.GONE);
					}
					
				});
			}
		});
	}

}
