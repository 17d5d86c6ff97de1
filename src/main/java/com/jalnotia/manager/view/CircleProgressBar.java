/*
 * Draws a gray full ring, a red arc clockwise from the top for the percentage, and the percentage
 * text, all sized from the view's own width and height.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度 (合买方案进度, 0..100)
 */
public class CircleProgressBar extends View {

	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	/** 可在任意线程调用 */
	public void setProgressNotInUiThread(int progress) {
		// The value is stored unclamped; postInvalidate schedules onDraw on the UI thread.
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stroke is a tenth of the width and the oval is inset by it; e.g. 100px wide gives a 10px
		// ring on an 80px box.
		float stroke = getWidth() / 10f;
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.RED);
		// Starts at -90 degrees, the top; e.g. progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getHeight() / 4f);
		// The baseline sits a tenth of the height below centre so the text looks vertically
		// centred.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + getHeight() / 10f, paint);
	}
}
