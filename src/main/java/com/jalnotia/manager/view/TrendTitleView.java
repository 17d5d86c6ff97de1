/*
 * Draws the header row above the number grid: a filled bar size*numberWH wide and numberWH tall,
 * each column's number centered in its cell, and a vertical line at each cell's right edge. The
 * labels follow the same numbering rule as the marked cells in the grid, so each header cell names
 * the column below it.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalnotia.manager.R;

public class TrendTitleView extends View
{
	private float numberWH;
	private int size;
	/**
	 * 0 gives labels "0", "1", ...; any other value gives 1-based two-digit labels, so i 8 is "09"
	 * and i 9 is "10".
	 */
	private int startNumber;
	private DisplayMetrics dm;//分辨率
	
	public TrendTitleView(Context context) 
	{
		super(context);
	}
	
	public TrendTitleView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public TrendTitleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public TrendTitleView(Context context,int size,float numberWH,int startNumber,DisplayMetrics dm) 
	{
		super(context);
		
		this.dm = dm;
		this.size = size;
		this.startNumber = startNumber;
		this.numberWH = numberWH;
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		drawView(canvas);
		super.onDraw(canvas);
	}
	/**
	 * 绘制走势图头部
	 * @param canvas
	 */
	private void drawView(Canvas canvas) 
	{
		float startTextX = 0;
		//画笔初始化
		TextPaint numberPaint = new TextPaint();
		numberPaint.setAntiAlias(true);
		numberPaint.setColor(getResources().getColor(R.color.zst_title_text));   
		numberPaint.setTextSize(12*dm.density);      
		// Fake bold thickens the strokes of the header numbers without needing a bold typeface.
		numberPaint.setFakeBoldText(true);
		
		Paint rowPaint = new Paint();
		rowPaint.setStyle(Paint.Style.FILL);
		rowPaint.setColor(getResources().getColor(R.color.zst_title));
		
		Paint linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.paint_brown));
		linePaint.setStrokeWidth((float) 1);
		linePaint.setStyle(Paint.Style.STROKE);
		
		String number;
		Rect rect = new Rect();
		
		//1.画头部一个彩色的矩形
		canvas.drawRect(0, 0, size*numberWH, numberWH, rowPaint);  
		for (int i = 0; i < size; i++) 
		{
			if(startNumber == 0)//零开始
				number = "" + i;
			else
			{
				if(i + 1 < 10)
					number = "0" + (i + 1);
				else
					number = "" + (i + 1);
			}
			numberPaint.getTextBounds(number, 0, number.length(), rect);
			// Centers the label: with numberWH 40 and text 16 wide and 10 tall, x is 12 into the
			// cell and the baseline is 25 down.
			canvas.drawText(number, (numberWH - rect.width())/2 + startTextX, rect.height()/2 + numberWH/2, numberPaint);
			//画竖坐标
			canvas.drawLine(startTextX + numberWH, 0, startTextX + numberWH, numberWH, linePaint);
			startTextX+=numberWH;
		}
	}
}
