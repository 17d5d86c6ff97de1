/*
 * Draws the label column beside the number grid: one text per entry of qihaoList, the last entry
 * at the top, each row numberWH tall so the rows line up with the grid views. Even entries get a
 * filled stripe, each label is centered in a qihaoWith-wide cell, and entries 0 to 3 use their own
 * colors under a thick divider. Paints are created on every draw.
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

import java.util.List;

public class TrendQihaoView extends View
{
	/**
	 * Width in pixels of the column; the stripes, the divider and the text centering all use it.
	 */
	private float qihaoWith;
	private float numberWH;
	private List<String> qihaoList;
	private DisplayMetrics dm;
	
	public TrendQihaoView(Context context) 
	{
		super(context);
	}
	
	public TrendQihaoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public TrendQihaoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public TrendQihaoView(Context context,List<String> qihaoList
						   	,float qihaoWith,float numberWH,DisplayMetrics dm) 
	{
		super(context);
		
		this.qihaoList = qihaoList;
		this.qihaoWith = qihaoWith;
		this.numberWH = numberWH;
		this.dm = dm;
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		drawView(canvas);
		super.onDraw(canvas);
	}
	/**
	 * 绘制期号列
	 * @param canvas
	 */
	private void drawView(Canvas canvas)
	{
		Paint rowPaint = new Paint();
		rowPaint.setStyle(Paint.Style.FILL);
		rowPaint.setColor(getResources().getColor(R.color.zst_title));
		
		//画笔初始化
		TextPaint numberPaint = new TextPaint();
		numberPaint.setAntiAlias(true);
		numberPaint.setColor(getResources().getColor(R.color.zst_title_text));   
		numberPaint.setTextSize(12*dm.density);
		
		Paint linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.paint_brown));
		linePaint.setStrokeWidth((float) 1);
		linePaint.setStyle(Paint.Style.STROKE);
		
		float startTextY = 0;//Y方向起始坐标，每行移动numberWH
		float startTextX = 0;//X方向起始坐标
		
		Rect rect = new Rect();
		
		for(int i=qihaoList.size()-1;i >= 0;i--)
		{
			// Text bounds are measured before the color is set, which is fine because color does
			// not change the bounds.
			String qihao = qihaoList.get(i);
			//长度
			numberPaint.getTextBounds(qihao, 0, qihao.length(), rect);
			//开始绘图行数
			if(i % 2 == 0)
			{
				//画行背景矩形
				canvas.drawRect(0, startTextY, qihaoWith, startTextY + numberWH, rowPaint);  
			}
			// Every row sets its color before drawing; entries above 3 use the normal title text
			// color.
			if(i == 3)
				numberPaint.setColor(getResources().getColor(R.color.paint_purple));
			else if(i == 2)
				numberPaint.setColor(getResources().getColor(R.color.paint_green));
			else if(i == 1)
				numberPaint.setColor(getResources().getColor(R.color.paint_dark_brown));
			else if(i == 0)
				numberPaint.setColor(getResources().getColor(R.color.paint_light_blue));
			else
				numberPaint.setColor(getResources().getColor(R.color.zst_title_text));
			//期号
			canvas.drawText(qihao,(qihaoWith - rect.width())/2 + startTextX
								 ,rect.height()/2 + numberWH/2 + startTextY
								 ,numberPaint);
			// The divider along the top of entry 3 matches the one in the grid views, then the
			// width goes back to 1.
			if(i == 3)
			{
				linePaint.setStrokeWidth((float) 3);
				//分割线
				linePaint.setColor(getResources().getColor(R.color.zst_title));
				canvas.drawLine(0, startTextY, qihaoWith, startTextY, linePaint);
				linePaint.setColor(getResources().getColor(R.color.paint_brown));
				linePaint.setStrokeWidth((float) 1);
			}
			startTextY += numberWH;
		}
	}
}
