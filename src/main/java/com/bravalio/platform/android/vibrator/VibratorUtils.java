package com.bravalio.platform.android.vibrator;

import android.content.Context;
import android.os.Vibrator;

import com.bravalio.platform.android.Constant;

import org.json.JSONArray;

public class VibratorUtils {
	private static Vibrator vibrator;
	//是否启用震动。默认开启
	private static boolean isOpenVibrator = true;
	/**
	 * 循环震动。从数组开头重复震动，直到取消
	 *  数组格式： （静止跟 震动时长交替）
	 *  静止时长：震动时长：静止时长：震动时长
	 * @param patternArray
	 */
	public static void startLoopVibrator(String patternArray){
		// When vibration is switched off, no pattern is parsed and the stored vibrator is left as
		// it was.
		if(!isOpenVibrator) return;
		try{
			// The vibrator is kept in a static field so that cancelLoopVibrator can stop this loop
			// later.
			vibrator = (Vibrator) Constant.activity.getSystemService(Context.VIBRATOR_SERVICE);
			JSONArray arr = new JSONArray(patternArray);
			long[] pattern = new long[arr.length()];
			for(int i=0;i<arr.length();i++){
				pattern[i] = arr.getLong(i);
			}
			// Repeat index 0 restarts the pattern from its first entry until cancel. For example,
			// "[0,500,200,500]" waits 0 ms, vibrates 500 ms, pauses 200 ms, vibrates 500 ms, then
			// repeats.
			vibrator.vibrate(pattern, 0);
		}catch(Exception e){
			// Malformed JSON or a non-numeric entry is only logged, and nothing vibrates.
			e.printStackTrace();
		}
		
	}
	
	public static void cancelLoopVibrator(){
		if(!isOpenVibrator) return;
		if(vibrator!=null)
			vibrator.cancel();
	}
	
	/**
	 * 标准振动。
	 * @param milliseconds
	 */
	public static void startSingleVibrator(long milliseconds){
		if(!isOpenVibrator) return;
		vibrator = (Vibrator) Constant.activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}
	
	/**
	 * 打开关闭震动
	 * @param status 1=打开震动，其他=关闭震动
	 */
	public static void openORCloseVibrator(int status){
		// Only the value 1 enables vibration. Any other value disables it and stops a running
		// vibration, since cancelLoopVibrator does nothing while it is disabled.
		if(status==1){
			isOpenVibrator = true;
		}else{
			isOpenVibrator = false;
			if(vibrator!=null)
				vibrator.cancel();
		}
	}
}
