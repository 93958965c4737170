package com.bravalio.platform.android.helper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

import com.bravalio.platform.android.utils.XinydUtils;

/**
 * TextView that can draw an outline under its text. The outline is off until setStrokeColor is
 * called; its width is 2dp unless setStrokeWidth says otherwise. The outline colour is kept apart
 * from setTextColor: the text layout is drawn once as a stroke, then TextView draws the fill on
 * top.
 */
public class SimpleStrokeTextView extends TextView {
	private Context mContext;
	private boolean mHasStroke = false;
	private int mStrokeColor;
	private int mStrokeWidth;

	public SimpleStrokeTextView(Context context) {
		super(context);
		mContext = context;
		// The default width is 2dp, converted to pixels once. setStrokeWidth replaces it,
		// converting again from the same Context.
		mStrokeWidth = XinydUtils.dip2px(context, 2);
	}

	public void setStrokeColor(int color) {
		mStrokeColor = color;
		mHasStroke = true;
		invalidate();
	}

	/**
	 * The width is given in dp.
	 */
	public void setStrokeWidth(float width) {
		mStrokeWidth = XinydUtils.dip2px(mContext, width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		// Before the first layout there is nothing to outline, so only the fill is drawn.
		if (mHasStroke && layout != null) {
			TextPaint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(mStrokeWidth);
			paint.setColor(mStrokeColor);

			// The same offsets TextView uses for its own text, so the outline sits under the fill.
			int voffset = 0;
			// Example: height 100, top and bottom padding 10 each and text height 40, centred,
			// give vspace 80 and voffset (80 - 40) / 2 = 20.
			int vspace = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
			int textHeight = layout.getHeight();
			int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			if (gravity != Gravity.TOP && textHeight < vspace) {
				voffset = gravity == Gravity.BOTTOM ? vspace - textHeight : (vspace - textHeight) / 2;
			}
			canvas.save();
			// Only the left padding is applied; horizontal alignment is handled by the layout
			// itself.
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + voffset);
			layout.draw(canvas);
			canvas.restore();

			// TextView sets the fill colour itself, but not the style.
			paint.setStyle(Paint.Style.FILL);
		}
		super.onDraw(canvas);
	}
}
