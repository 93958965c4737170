/*
 * Captures uncaught exceptions across the whole process. init installs the single shared instance
 * as the default handler and keeps the previous one. Each crash is formatted with device and SDK
 * details, written to the crash log through SDKLog, and then passed on to the previous handler.
 */
package com.bravalio.platform.android.log;

import android.content.Context;
import android.os.Build;

import com.bravalio.platform.android.Constant;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler sInstance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
	private Context mContext;
	private CrashHandler() {}

	public static CrashHandler getInstance() {
		return  sInstance;
	}

	public void init(Context context) {
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Only the application context is kept, because this singleton outlives any activity.
		mContext = context.getApplicationContext();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {

		String log = getExceptionAllInfo(t, e);
		// Writing happens before delegating, because the previous handler may end the process.
		SDKLog.writeTOFile(log, SDKLog.LogLevel.LOG_CRASH);

		if (mDefaultCrashHandler != null)
			mDefaultCrashHandler.uncaughtException(t, e);
	}

	public String getExceptionAllInfo(Thread t, Throwable e) {
		String info = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(baos);
		printStream.println();
		printStream.println("Android Version: " + android.os.Build.VERSION.RELEASE);
		printStream.println("Vendor: " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
		printStream.println("Brand: " + Build.BRAND);
		printStream.println("SDK Version: " + Constant.XYD_SDK_VERSION);
		// The stack trace follows the header lines, and the text is taken before the streams are
		// closed.
		e.printStackTrace(printStream);
		info = baos.toString();
		printStream.close();
		try {
			baos.close();
		} catch (Exception e1) {
		}
		return info;
	}
}
