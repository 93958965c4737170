package com.bravalio.platform.android.helper.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bravalio.platform.android.Constant;

/**
 * Tab background that draws only a line along the bottom edge; the line height marks the
 * selected tab (GameHelperTabTextView 128 and 132). The colour follows Constant.gameID; an
 * unlisted game keeps the paint's default black.
 */
public class LineDrawable extends Drawable {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mLineHeight;

	/**
	 * context is not used. lineHeight is in the canvas's pixels. Games other than 128 and 132 keep
	 * black.
	 */
	public LineDrawable(Context context, int lineHeight) {
		mLineHeight = lineHeight;
		mPaint.setStyle(Paint.Style.FILL);
		switch (Constant.gameID) {
		case 128:
			mPaint.setColor(Color.rgb(108, 67, 50));
			break;
		case 132:
			mPaint.setColor(0xFF333333);
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Example: bounds 0..200 by 0..80 with lineHeight 4 fill the band y 76..80 across the full
		// width.
		canvas.drawRect(bounds.left, bounds.bottom - mLineHeight, bounds.right, bounds.bottom, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent because everything above the line is left undrawn.
		return PixelFormat.TRANSLUCENT;
	}
}
