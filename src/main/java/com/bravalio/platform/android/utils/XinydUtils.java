/*
 * Gathers static helpers used across the SDK: debug logging, MD5 hex digests, localized message
 * lookup, a loading dialog, unit and screen scaling, MediaStore URIs, stream reading, and calls to
 * the platform backend for payments, translation and event logging. The network helpers each start
 * their own thread, call XinydNetwork, parse the JSON reply and answer through a listener, a toast
 * or the log. Payment flows share state through the static fields of Constant and PayConstant;
 * pay() writes several of them before it dispatches. The loading dialog is shared between
 * showLoadingDialog, hideLoadingDialog and createLoadingDialog through static fields, and both
 * show and hide post their work to the UI thread of Constant.activity.
 */
package com.bravalio.platform.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydMessages;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.google.utils.XinydGooglePay;
import com.bravalio.platform.android.libSupporter.XinydLibSupporter;
import com.bravalio.platform.android.pay.PayConstant;
import com.bravalio.platform.android.pay.XinydPay;
import com.bravalio.platform.android.pay.model.PayOrder;
import com.bravalio.platform.android.pay.utils.PayRequestUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XinydUtils {
	/**
	 * Cached factor for ui2pxMin; 0.0f means it has not been computed yet, and once it is set it
	 * is never recomputed, even if the orientation changes.
	 */
	private static float scale;
	/**
	 * The dialog most recently built by showLoadingDialog; hideLoadingDialog dismisses whatever
	 * this references when its runnable runs.
	 */
	public static Dialog loadingDialog;
	/**
	 * Last dialog built by createLoadingDialog; it is cleared at the start of each call and
	 * returned at the end, so an exception before a new Dialog is built makes the call return
	 * null.
	 */
	private static Dialog dialog;
	
	/**
	 * Writes to logcat only in debug mode, splitting long text into chunks of 4000 characters; for
	 * example, 9000 characters are logged as [0,4000), [4000,8000) and [8000,9000).
	 */
	public static void logE(String text){
		if (Constant.isDebugMode) {
			if (!TextUtils.isEmpty(text)) {
				if (text.length() > 4000) {
					for (int i = 0; i < text.length(); i += 4000) {
						// The last chunk may be shorter than 4000 characters, so it is cut at the
						// text length instead.
						if (i + 4000 < text.length()) {
							Log.e("xydSDK", text.substring(i, i + 4000));
						} else {
							Log.e("xydSDK", text.substring(i, text.length()));
						}
					}
				} else {
					Log.e("xydSDK", text);
				}
			}
		}
	}

	/**
	 * Optional hook that receives every logD message.
	 */
	public static onTest mlistener;
	public static void setTestlisener(onTest listener){
		mlistener=listener;
	}
	/**
	 * Logs at debug level only in debug mode, but forwards the text to mlistener whenever one is
	 * set, regardless of debug mode and even when the text is null or empty.
	 */
	public static void logD(String text){
		if (Constant.isDebugMode) {
			if (!TextUtils.isEmpty(text)) {
				Log.d("xydSDK", text);
			}
		}
		if(mlistener!=null){
			mlistener.onMsg(text);
		}
	}
	public interface onTest{

		public void onMsg(String text);

	}

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
	 * 32 characters; if MD5 is unavailable the exception is swallowed and an empty string is
	 * returned.
	 */
	public static String md5(String str){  
        byte[] digest; 
        String hex = ""; 
        try {  
        	MessageDigest m = MessageDigest.getInstance("MD5"); 
        	m.update(str.getBytes());  
            digest = m.digest(); 
            hex = bytesToHexString(digest); 
         } catch (NoSuchAlgorithmException e) {  
         }

        return hex.toLowerCase();
    }
	
	/**
	 * Converts each byte to two hex digits; masking with 0xFF turns negative bytes into 0..255,
	 * and values below 16 get a leading '0', so byte 0x0A becomes "0a", not "a".
	 */
	private static String bytesToHexString(byte[] src) {    
        StringBuilder stringBuilder = new StringBuilder();    
        for (int i = 0; i < src.length; i++) {    
            int v = src[i] & 0xFF;    
            String hv = Integer.toHexString(v);    
            if (hv.length() < 2) {    
                stringBuilder.append('0');    
            }    
            stringBuilder.append(hv);    
        }    
        return stringBuilder.toString();    
    }
	
	/**
	 * Looks up a message id in the table for Constant.language and falls back to the "en_EN" table
	 * when the result is null or empty; the result can still be null if neither table has the id.
	 */
	public static String getMessage(String id){
		String message = XinydMessages.messages.get(Constant.language).get(id);
		
		if(TextUtils.isEmpty(message)){
			message = XinydMessages.messages.get("en_EN").get(id);
		}
		
		return message;
	}
	
	/**
	 * Builds a new dialog on the UI thread and shows it; each call replaces the loadingDialog
	 * reference, so only the latest dialog can later be hidden through hideLoadingDialog.
	 */
	public static void showLoadingDialog(final String message){
		Constant.activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				loadingDialog = createLoadingDialog(
						Constant.activity,
						message,
						"pay_loading");
				
				// createLoadingDialog returns null when building fails, so the null check keeps
				// show() from being called on it.
				if(loadingDialog != null && !loadingDialog.isShowing()){
					loadingDialog.show();
				}
			}
			
		});
	}
	
	/**
	 * Shows the loading dialog with the localized "loading" message.
	 */
	public static void showLoadingDialog(){
		showLoadingDialog(getMessage("loading"));
	}
	
	/**
	 * Posted to the UI thread so it runs after any show that was posted earlier from the same
	 * thread.
	 */
	public static void hideLoadingDialog(){
		Constant.activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			
		});
	}
	
	/**
	 * Uses the "pay_loading" drawable as the icon.
	 */
	public static Dialog createLoadingDialog(Context context, String message){
		return createLoadingDialog(context, message, "pay_loading");
	}
	
	/**
	 * Builds a vertical layout with an animated icon above a black text label, all resources being
	 * looked up by name in Constant.resPackageName: the drawable "loading_background", the given
	 * icon drawable, the anim "loading_animation" and the style "loading_dialog". Any exception is
	 * logged with its stack trace and the current dialog field is returned.
	 */
	public static Dialog createLoadingDialog(Context context, String message, String icon) {
		try{
			if(dialog != null){
				dialog = null;
			}
			LinearLayout ll = new LinearLayout(context);
			ImageView iv = new ImageView(context);
			TextView tv = new TextView(context);
			
			// Padding, margins and minimum sizes here are raw pixels, not dp.
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.setGravity(Gravity.CENTER);
			ll.setPadding(10, 10, 10, 10);
			ll.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("loading_background", "drawable", Constant.resPackageName)));
			ll.setMinimumHeight(40);
			ll.setMinimumWidth(80);
			ll.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout.LayoutParams llIvParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llIvParams.gravity = Gravity.CENTER_HORIZONTAL;
			
			iv.setLayoutParams(llIvParams);
			iv.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(icon, "drawable", Constant.resPackageName)));
			ll.addView(iv);
			
			LinearLayout.LayoutParams llTvParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llTvParams.setMargins(15, 15, 15, 0);
			llTvParams.gravity = Gravity.CENTER_HORIZONTAL;
			
			tv.setLayoutParams(llTvParams);
			ll.addView(tv);
			
			Animation anim = AnimationUtils.loadAnimation(context, context.getResources().getIdentifier("loading_animation", "anim", Constant.resPackageName));
			
			// The animation starts on the icon before the dialog exists, so it is already running
			// when the dialog is shown.
			iv.startAnimation(anim);
			tv.setTextColor(Color.BLACK);
			tv.setText(message);
			dialog = new Dialog(context, context.getResources().getIdentifier("loading_dialog", "style", Constant.resPackageName));
			dialog.setContentView(ll, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		} catch(Exception e){
			logE("create dialog exception:" + e.getMessage() + ",class:" + e.getClass().getName());
			for (StackTraceElement e1 : e.getStackTrace()) {
				logE(e1.toString());
			}
		}
		// Returns the shared field, not a local, so the caller receives null if building failed
		// before the Dialog was created.
		return dialog;
	}
	
	/**
	 * Adds 0.5 before truncating to round to the nearest pixel; with density 2.75, 10dp gives 27.5
	 * + 0.5 = 28px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The inverse rounding of dip2px; with density 2.75, 28px gives 10.18 + 0.5, truncated to
	 * 10dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * True for the large and xlarge screen size classes, since the masked size value is compared
	 * against SCREENLAYOUT_SIZE_LARGE.
	 */
	public static boolean isTablet(Activity activity) {
		return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Same rounding as dip2px but uses scaledDensity, so the user's font size setting is included.
	 */
	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
	
	/**
	 * Scales a width from a 1920-wide design to the device's long side: in landscape the display
	 * width is used, in portrait the display height, otherwise 1920. For example, a 2560x1440
	 * landscape display gives 2560/1920*100 = 133 for pixel 100.
	 */
	public static int getPXWidth(Activity activity, int pixel){
		int width = 0;
		int designWidth = 1920;
		WindowManager wm = activity.getWindowManager();  
		int orientation = activity.getResources().getConfiguration().orientation;
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			width = wm.getDefaultDisplay().getWidth();
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			width = wm.getDefaultDisplay().getHeight();
		}else{
			width = 1920;
		}
		
		// When the short side is exactly 1080 and the long side exceeds 1920, the long side is
		// capped to 1920; a 2340x1080 display therefore returns pixel unchanged, and so does the
		// undefined-orientation case, where the values become 1920 and 1080.
		if((orientation == Configuration.ORIENTATION_LANDSCAPE?wm.getDefaultDisplay().getHeight():orientation == Configuration.ORIENTATION_PORTRAIT?wm.getDefaultDisplay().getWidth():1080) == 1080 && width > 1920){
			width = 1920;
		}
		
		return (int)((float)width/(float)designWidth*pixel);
	}
	
	/**
	 * Scales a height from a 1080-high design to the device's short side; a 1440-pixel short side
	 * gives 1440/1080*100 = 133 for pixel 100, and an undefined orientation returns pixel
	 * unchanged.
	 */
	public static int getPXHeight(Activity activity, int pixel){
		int designHeight = 1080;
		int height = 0;
		WindowManager wm = activity.getWindowManager();  
		int orientation = activity.getResources().getConfiguration().orientation;
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			height = wm.getDefaultDisplay().getHeight();
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			height = wm.getDefaultDisplay().getWidth();
		}else{
			height = 1080;
		}
		
		return (int)((float)height/(float)designHeight*pixel);
	}
	
	/**
	 * Uses the shared activity in Constant.
	 */
	public static int ui2pxMin(int pixel){
		return ui2pxMin(Constant.activity, pixel);
	}
	
	/**
	 * Scales by the smaller of short side / 1080 and long side / 1980, computed once and cached in
	 * scale. A 720x1280 portrait screen gives min(0.667, 0.646) = 0.646, so 100 becomes 64.
	 */
	public static int ui2pxMin(Activity activity, int pixel) {
		if(scale == 0.0f){
			int width = 1980;
			int height = 1080;
			WindowManager wm = activity.getWindowManager();  
			DisplayMetrics dm = new DisplayMetrics(); 
			wm.getDefaultDisplay().getMetrics(dm);
			int orientation = activity.getResources().getConfiguration().orientation;
			
			// In landscape the metrics are swapped so that width always holds the short side and
			// height the long side.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				width = dm.heightPixels;
				height = dm.widthPixels;
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				width = dm.widthPixels;
				height = dm.heightPixels;
			}
			
			// If the orientation is neither landscape nor portrait, the defaults 1980 and 1080 are
			// used, giving min(1.833, 0.545) = 0.545.
			scale = Math.min((float) width / 1080.0f, (float) height / 1980.0f);
			
			logE("scale: " + scale);
		}
		
		return (int) (pixel * scale);
	}
	
	/**
	 * Returns a content URI for an image file: the id of an existing MediaStore row whose DATA
	 * column matches the absolute path, or a newly inserted row if the file exists, or null
	 * otherwise. inSdCard selects the external or internal images collection for both the built
	 * URI and the insert.
	 */
	public static Uri getFileContentUri(boolean inSdCard, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
        Cursor cursor = Constant.activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?",
                new String[] { filePath }, null);
        // The cursor is used without a null check, so the query must return a cursor.
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
            .getColumnIndex(MediaStore.MediaColumns._ID));
            // Closes the cursor before building the URI; the else branch closes it too, so it is
            // closed on both paths.
            cursor.close();

            Uri baseUri = inSdCard ? Uri.parse("content://media/external/images/media"):Uri.parse("content://media/internal/images/media");    
            
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return inSdCard?Constant.activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        :Constant.activity.getContentResolver().insert(
                                MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
	
	/**
	 * Reads the whole stream into memory in 1024-byte chunks until read returns -1, and closes the
	 * caller's input stream in the finally block even when reading throws.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        return data;

	}

	/**
	 * On a background thread, posts the game id to the fan page endpoint and calls the listener
	 * with a JSON object holding errorCode, errorMsg and data, where data is the response's
	 * "result" field as a string. The listener runs on that thread; on any exception it is not
	 * called at all.
	 */
	public static void getFacebookFanCount(final XinydInterface.onGetResultFromWeb listener){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("game_id", String.valueOf(Constant.gameID));
					
					String result = XinydNetwork.makePostRequest(Constant.platformURL + "apis/sdk/get_fb_fanpage_like_status", params);
					
					logE("get_fb_fanpage_like_status: " + result);
					
					JSONObject resultJson = new JSONObject(result);
					JSONObject answer = new JSONObject();
					
					// Missing fields default to 0 for errorCode and to an empty string for
					// errorMsg and data.
					answer.put("errorCode", resultJson.optInt("error"));
					answer.put("errorMsg", resultJson.optString("error_description", ""));
					answer.put("data", resultJson.optString("result"));
					
					listener.onResult(answer.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
	public static void openBrowser(String url){
		try{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			Constant.activity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the translation request on a background thread and reshapes the reply into errorCode,
	 * errorMsg and data; the game_id sent is Constant.gameID, not the game_id argument. The
	 * listener runs on the worker thread and is not called when an exception occurs.
	 */
	public static void getTranslateFrontend(final String msgID, final String time, final String sid, final String text, final String target, final String source, final String game_id, final XinydInterface.onGetResultFromWeb listener){
		new Thread(new Runnable(){

			@Override
			public void run() {
				try{
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("msgID", msgID);
					params.put("time", time);
					params.put("sid", sid);
					params.put("text", text);
					params.put("target", target);
					params.put("source", source);
					params.put("game_id", String.valueOf(Constant.gameID));
					
					String result = XinydNetwork.makePostRequest(Constant.platformURL + "apis/sdk/translate_frontend", params);
					
					logE("get_translate_frontend: " + result);
					
					JSONObject resultJson = new JSONObject(result);
					JSONObject answer = new JSONObject();
					
					answer.put("errorCode", resultJson.optInt("error"));
					answer.put("errorMsg", resultJson.optString("error_description", ""));
					// When "data" is missing or not an object, the value is null and org.json
					// leaves the data key out of the answer.
					answer.put("data", resultJson.optJSONObject("data"));
					
					listener.onResult(answer.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
	/**
	 * Starts a purchase. The shared payment values are written before any branch so they are set
	 * whatever path runs; then isOnPayment takes precedence over paymentType and opens the in-SDK
	 * pay screen on the UI thread. Otherwise paymentType selects the Google store flow, a library
	 * payment handler, no action for "onestore", or the Google store flow again for "wechat"; any
	 * other type does nothing.
	 */
	public static void pay(
			final boolean isFirstPurchase,
			final String paymentType,
			final String serverId,
			final String giftbagId,
			final String giftbagName,
			final String defaultPrice,
			final String googleCurrency,
			final String googlePrice,
			final boolean isOnPayment,
			final int currencyAmount,
			final String currencyUnit,
			final String channelId,
			final String extra){
		Constant.channelID = channelId;
		Constant.purchaseExtra = extra;
		PayConstant.serverId = serverId;
		PayConstant.currencyAmount = currencyAmount;
		PayConstant.currencyUnit = currencyUnit;
		
		logE("is_on: " + isOnPayment);
		logE("serverId: " + serverId + ", giftbagId: " + giftbagId + ", giftbagName: " + giftbagName + ", defaultPrice: " + defaultPrice);
		logE("googleCurrency: " + googleCurrency + ", googlePrice: " + googlePrice + ", currencyAmount: " + currencyAmount +", currencyUnit: " + currencyUnit + ", channelId: " + channelId + ", extra: " + extra);
			
		// paymentType is only read when isOnPayment is false, so it may be null only in that case;
		// otherwise equalsIgnoreCase throws.
		if(isOnPayment){
			Constant.activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					// The screen layout follows the current orientation; an undefined orientation
					// shows no pay screen.
					int orientation = Constant.activity.getResources().getConfiguration().orientation;
					if(orientation == Configuration.ORIENTATION_LANDSCAPE){
						XinydPay.horizontalPay(giftbagId, giftbagName, defaultPrice, googleCurrency, googlePrice);
					}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
						XinydPay.verticalPay(giftbagId, giftbagName, defaultPrice, googleCurrency, googlePrice);
					}
				}
				
			});
			
		}else if(paymentType.equalsIgnoreCase("google")){
			PayOrder order = new PayOrder();
			order.setGiftbagId(giftbagId);
			PayRequestUtils.googleStorePayMode(order, isFirstPurchase);
		}else if(XinydLibSupporter.checkPaymentHandler(paymentType)){
			XinydLibSupporter.handlePaymentEvent(paymentType, serverId, giftbagId, channelId, extra);
		}else if (paymentType.equalsIgnoreCase("onestore")) {
			// onestore payments are not handled here
		}else if(paymentType.equalsIgnoreCase("wechat")){
			PayOrder order = new PayOrder();
			order.setGiftbagId(giftbagId);
			PayRequestUtils.googleStorePayMode(order, isFirstPurchase);
		}
	}
	
	/**
	 * The check runs on a background thread, and listener callbacks happen there. An exception
	 * is printed and answered through the listener's onFailed.
	 */
	public static void checkSpecialOrder(
			final String paymentType,
			final String giftbagId,
			final String serverId,
			final String channelId,
			final String extra,
			final XinydInterface.onCheckSpecialOrderListener listener){
		new Thread(new Runnable(){

			@Override
			public void run() {
				// error_code defaults to -1, so a reply without it is reported as a failure with
				// error_msg, which defaults to empty.
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("package_name", Constant.packageName);
					params.put("uid", Constant.currentUser.getUserID());
					params.put("server_id", serverId);
					params.put("giftbag_id", giftbagId);
					params.put("platform_type", paymentType);
					
					String result = XinydNetwork.makeRequest(Constant.platformURL, params, "check_special_order");
					
					logE("check_special_order: " + result);
					JSONObject resultJson = new JSONObject(result);
					int errorCode = resultJson.optInt("error_code", -1);
					String orderSN = resultJson.optString("order_sn", "");
					String errorMsg = resultJson.optString("error_msg", "");
					int orderNums = resultJson.optInt("order_nums", 0);
					
					if(errorCode != 0){
						if(listener != null){
							listener.onFailed(errorMsg);
						}
					}else{
						// A non-empty order_sn means a special order is pending and is handed to
						// the listener with its count; otherwise the normal purchase starts with
						// isOnPayment false, so paymentType alone picks the flow.
						if(!TextUtils.isEmpty(orderSN)){
							if(listener != null){
								listener.onSuccessed(giftbagId, orderSN, orderNums);
							}
						}else{
							// pay runs on this worker thread, with empty product details and a
							// zero currency amount.
							pay(false, paymentType, serverId, giftbagId, "", "", "", "", false, 0, "", channelId, extra);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.onFailed(getMessage("unknown_error"));
					}
				}
			}
			
		}).start();
	}
	
	/**
	 * Same check as the other overload but with platform_type fixed to "google"; when no special
	 * order is pending, all the given purchase details go to pay, so isOnPayment true opens the
	 * in-SDK pay screen. Listener callbacks run on the worker thread, and an exception is answered
	 * with onFailed and the "unknown_error" message.
	 */
	public static void checkSpecialOrder(
			final String serverId,
			final String giftbagId,
			final String giftbagName,
			final String defaultPrice,
			final String googleCurrency,
			final String googlePrice,
			final boolean isOnPayment,
			final int currencyAmount,
			final String currencyUnit,
			final String channelId,
			final String extra,
			final XinydInterface.onCheckSpecialOrderListener listener){
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("package_name", Constant.packageName);
					params.put("uid", Constant.currentUser.getUserID());
					params.put("server_id", serverId);
					params.put("giftbag_id", giftbagId);
					params.put("platform_type", "google");
					
					String result = XinydNetwork.makeRequest(Constant.platformURL, params, "check_special_order");
					
					logE("check_special_order: " + result);
					JSONObject resultJson = new JSONObject(result);
					int errorCode = resultJson.optInt("error_code", -1);
					String orderSN = resultJson.optString("order_sn", "");
					String errorMsg = resultJson.optString("error_msg", "");
					int orderNums = resultJson.optInt("order_nums", 0);
					
					if(errorCode != 0){
						if(listener != null){
							listener.onFailed(errorMsg);
						}
					}else{
						if(!TextUtils.isEmpty(orderSN)){
							if(listener != null){
								listener.onSuccessed(giftbagId, orderSN, orderNums);
							}
						}else{
							pay(false, "google", serverId, giftbagId, giftbagName, defaultPrice, googleCurrency, googlePrice, isOnPayment, currencyAmount, currencyUnit, channelId, extra);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.onFailed(getMessage("unknown_error"));
					}
				}
			}
			
		}).start();
	}
	
	/**
	 * Reports a special order as offered on a background thread; a non-zero or missing error_code
	 * shows error_msg in a toast, and exceptions are only printed.
	 */
	public static void offerSpecialOrder(final String giftbagId, final String orderSN){
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", Constant.currentUser.getUserID());
					params.put("giftbag_id", giftbagId);
					params.put("order_sn", orderSN);
					
					String result = XinydNetwork.makeRequest(Constant.platformURL, params, "offer_special_order");
					
					logE("offer_special_order: " + result);
					JSONObject resultJson = new JSONObject(result);
					int errorCode = resultJson.optInt("error_code", -1);
					String errorMsg = resultJson.optString("error_msg", "");
					
					if(errorCode != 0){
						XinydToastUtil.showMessage(Constant.activity, errorMsg);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
	/**
	 * The request always uses platform_type "google". A success response without a "data" object
	 * throws, is printed, and is answered through the listener's onFailed.
	 */
	public static void queryRefillGiftbags(final String playerID, final XinydInterface.onQueryRefillGiftbagsListener listener){
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", Constant.currentUser.getUserID());
					params.put("player_id", playerID);
					params.put("platform_type", "google");
					
					logE("query_refill_giftbags: " + params);
					String result = XinydNetwork.makeRequest(Constant.platformURL, params, "query_refill_giftbags");
					
					logE("query_refill_giftbags: " + result);
					JSONObject resultJson = new JSONObject(result);
					int errorCode = resultJson.optInt("error_code", -1);
					String errorMsg = resultJson.optString("error_msg", "");
					
					if(errorCode != 0){
						if(listener != null){
							listener.onFailed(errorMsg);
						}
					}else{
						// getJSONObject throws if "data" is absent, which ends in the catch below.
						JSONObject data = resultJson.getJSONObject("data");
						if(listener != null){
							listener.onSuccess(data.toString());
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.onFailed(getMessage("unknown_error"));
					}
				}
			}
			
		}).start();
	}
	
	/**
	 * Stores the listener and player id in Constant, shows the loading dialog, then creates the
	 * order on a background thread and, on success, starts a Google Play purchase for the returned
	 * product id and order number.
	 */
	public static void createRefillOrder(
			final String serverId,
			final String playerId,
			final String giftbagId,
			XinydInterface.onMonitorRefillOrderListener mOnMonitorRefillOrderListener){
		Constant.mOnMonitorRefillOrderListener = mOnMonitorRefillOrderListener;
		Constant.refillOrderPlayerId = playerId;
		
		showLoadingDialog();
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("server_id", serverId);
					params.put("giftbag_id", giftbagId);
					params.put("pay_user_id", Constant.currentUser.getUserID());
					params.put("player_id", playerId);
					params.put("platform_type", "google");
					logE("create_refill_order: " + params);
					String result = XinydNetwork.makeRequest(Constant.platformURL, params, "create_refill_order");
					
					logE("create_refill_order: " + result);
					// Hides the dialog once the request has returned, before the reply is parsed,
					// so the dialog is gone whether the result is an error or a purchase.
					hideLoadingDialog();
					JSONObject resultJson = new JSONObject(result);
					int errorCode = resultJson.optInt("error_code", -1);
					String errorMsg = resultJson.optString("error_msg", "");
					
					if(errorCode != 0){
						XinydToastUtil.showMessage(Constant.activity, errorMsg);
					}else{
						JSONObject data = resultJson.getJSONObject("data");
						// Both values default to empty strings when missing from data.
						final String sku = data.optString("third_product_id", "");
						final String orderSN = data.optString("order_sn", "");
						// The purchase starts on yet another thread so this worker can finish
						// without waiting on it.
						new Thread(){

							@Override
							public void run() {
								XinydGooglePay.pay(Constant.activity, sku, orderSN, false, true, true);
							}
						}.start();
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a reply with no "data" object, is shown to the user
					// as a toast.
					XinydToastUtil.showMessage(Constant.activity, e.getLocalizedMessage());
				}
			}
			
		}).start();
	}
	
	/**
	 * Sends a named event with a string value on a background thread; the result is only logged
	 * and failures are only printed.
	 */
	public static void recordSDKEvent(final String eventName, final String eventValue){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("event_name", eventName);
					params.put("event_value", eventValue);
					String result = XinydNetwork.makeRequest(Constant.platformURL, params, "record_sdk_event");
					logE("record_sdk_event result: " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
	/**
	 * Packs the order number and failure code and message into one JSON string and sends it as the
	 * value of a "payment_fail" event.
	 */
	public static void logPayFailEvent(String orderSN, int unpaidCode, String unpaidMsg){
		try {
			JSONObject json = new JSONObject();
			json.put("order_sn", orderSN);
			json.put("unpaid_code", unpaidCode);
			json.put("unpaid_msg", unpaidMsg);
			
			recordSDKEvent("payment_fail", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a free-form log string to the backend on a background thread; the result is only
	 * logged.
	 */
	public static void recordFrontLog(final String log){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("log", log);
					String result = XinydNetwork.makeRequest(Constant.platformURL, params, "record_front_log");
					logE("record_front_log result: " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
}
