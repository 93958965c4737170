package com.bravalio.platform.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bravalio.platform.android.Constant;

import java.io.File;

public class XinydPictureUtils {

	/**
	 * Looks the drawable up by name in Constant.resPackageName, as XinydUtils.createLoadingDialog
	 * does. A name that is not there throws Resources.NotFoundException.
	 */
	public static Drawable getDrawableFromResource(Context context, String name) {
		// An unknown name gives id 0, which getDrawable rejects; the name is looked up in
		// Constant.resPackageName, not the context's package.
		return context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", Constant.resPackageName));
	}

	/**
	 * Decodes an image file (for example a downloaded pay icon). Returns null when the file is not
	 * there (yet) or does not decode.
	 */
	public static Drawable getDrawable(String dirPath, String fileName) {
		File file = new File(dirPath, fileName);
		if (!file.exists()) {
			return null;
		}
		return Drawable.createFromPath(file.getAbsolutePath());
	}
}
