/*
 * Draws a grid of square cells from a list of Zoushitu records, using each record's red miss
 * string for 33 or 35 columns or its blue miss string for 16 or 12 columns, split on '|'. The last
 * record is painted at the top and record 0 at the bottom, with records 0 to 3 forming a block
 * under a thick divider. Marked cells become filled circles with a two-digit column label; in the
 * 16 and 12 column layouts the first marked cell of each row is also joined by a line to the one
 * in the row above. All paints are rebuilt on every draw, so no drawing state carries over between
 * frames.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Zoushitu;

import java.util.List;

public class TrendNumberView extends View 
{
	private List<Zoushitu> trendList;
	private DisplayMetrics dm;
	private float numberWH;
	/**
	 * Column count: it chooses which miss string is read and the circle color, and sets the width
	 * of the stripes and divider.
	 */
	private int size;
	private boolean isShowTrendLine;
	private boolean isShowMiss;
	private boolean isShowSta;
	
	public TrendNumberView(Context context) 
	{
		super(context);
	}
	
	public TrendNumberView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public TrendNumberView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only this constructor stores the data; the other constructors leave every field unset.
	 */
	public TrendNumberView(Context context,DisplayMetrics dm,List<Zoushitu> trendList
						   	,float numberWH, int size,boolean isShowTrendLine
						   	,boolean isShowMiss,boolean isShowSta) 
	{
		super(context);
		
		this.dm = dm;
		this.numberWH = numberWH;
		this.trendList = trendList;
		this.size = size;
		this.isShowTrendLine = isShowTrendLine;
		this.isShowMiss = isShowMiss;
		this.isShowSta = isShowSta;
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		drawView(canvas);
		super.onDraw(canvas);
	}
	/**
	 * 绘制走势图内容
	 * @param canvas
	 */
	private void drawView(Canvas canvas)
	{
		String number = null;
		String[] numbers = null;
		//画笔初始化
		TextPaint numberPaint = new TextPaint();
		numberPaint.setAntiAlias(true);
		numberPaint.setColor(getResources().getColor(R.color.zst_title_text));   
		numberPaint.setTextSize(12*dm.density);
		
		Paint rowPaint = new Paint();
		rowPaint.setStyle(Paint.Style.FILL);
		rowPaint.setColor(getResources().getColor(R.color.zst_bg1));
		
		Paint linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.paint_brown));
		linePaint.setStrokeWidth((float) 1);
		linePaint.setStyle(Paint.Style.STROKE);
		
		Paint trendLinePaint = new Paint();
		trendLinePaint.setAntiAlias(true);
		trendLinePaint.setColor(getResources().getColor(R.color.paint_red));
		trendLinePaint.setStrokeWidth((float) 2);
		
		float startTextY = 0;//Y方向起始坐标
		float startNumX = 0;//X方向起始坐标
		boolean firstFlag = true;//设置是否第一个点还是后面一个点
		float trendLineStartX = 0;//走势线条的开始X位置
		float trendLineStartY = 0;//走势线条的开始Y位置
		
		Rect rect = new Rect();
		for(int i = trendList.size() - 1;i >= 0;i--)
		{
			Zoushitu zst = trendList.get(i);
			String[] redOrBlueNumber = null;//分割符号区分红、蓝
			//33或35个号码时取红球遗漏
			if(size == 33 || size == 35)
			{
				// Any size other than 33, 35, 16 or 12 leaves redOrBlueNumber null, so the loop
				// stops after at most that row's stripe.
				if(!zst.getMissRedNumber().equals("null"))
					redOrBlueNumber = zst.getMissRedNumber().split("\\|");
			}
			else if(size == 16 || size == 12)//16或12个号码时取蓝球遗漏
			{
				if(!zst.getMissBlueNumber().equals("null"))
					redOrBlueNumber = zst.getMissBlueNumber().split("\\|");
			}
			numbers = redOrBlueNumber;
			//开始绘图行数
			if(i % 2 == 0)
			{
				//画行背景矩形
				canvas.drawRect(0, startTextY, size*numberWH, startTextY + numberWH, rowPaint);  
			}
			if(numbers == null || numbers.length <= 0)
				break;
			
			startNumX = 0;
			// Reset for every row so only the first marked cell of a row joins the line.
			firstFlag = true;
			//绘制走势图内容
			for(int j = 0;j < numbers.length;j ++)
			{
				number = numbers[j];
				// "-1" marks a cell in every row, but "0" only in rows above the bottom four.
				if(number.equals("-1") || (number.equals("0") && i > 3) )
				{
					// Labels are always 1-based and two digits: j 0 gives "01", j 15 gives "16".
					if(j + 1 < 10)
						number = "0" + (j + 1);
					else
						number = "" + (j + 1);
					numberPaint.setColor(Color.WHITE);
					if(size == 33 || size == 35)
					{
						//画红色球
						trendLinePaint.setColor(getResources().getColor(R.color.paint_red));
					}
					else if(size == 16 || size == 12)
					{
						//画蓝色球
						trendLinePaint.setColor(getResources().getColor(R.color.paint_blue));
						// Only the 16 and 12 column layouts draw the trend line; the 33 and 35
						// column ones only get circles.
						if(firstFlag && isShowTrendLine)
						{
							// Zero means there is no earlier point, since a real center x is at
							// least numberWH/2.
							if(trendLineStartX != 0)
							{
								//画走势连接线条
								canvas.drawLine(trendLineStartX, trendLineStartY, startNumX+numberWH/2,startTextY+numberWH/2,trendLinePaint);
							}
							trendLineStartX = startNumX+numberWH/2;
							trendLineStartY = startTextY+numberWH/2;
							firstFlag = false;
						}
					}
					// The circle uses trendLinePaint, so it takes the red or blue color just set.
					canvas.drawCircle(startNumX+numberWH/2, startTextY+numberWH/2, numberWH/2-2, trendLinePaint);
					
					numberPaint.getTextBounds(number, 0, number.length(), rect);
					canvas.drawText(number, (numberWH - rect.width())/2 + startNumX
											, rect.height()/2 + numberWH/2 + startTextY
											, numberPaint);
				}
				else
				{
					numberPaint.setColor(Color.GRAY);
					//遗漏
					if(isShowMiss && i > 3) 
					{
						// Unmarked values are printed gray, only above the bottom four and only
						// when isShowMiss is set.
						numberPaint.getTextBounds(number, 0, number.length(), rect);
						canvas.drawText(number, (numberWH - rect.width())/2 + startNumX
								, rect.height()/2 + numberWH/2 + startTextY
								, numberPaint);
					}
				}
				if(i == 3)
					numberPaint.setColor(getResources().getColor(R.color.paint_purple));
				else if(i == 2)
					numberPaint.setColor(getResources().getColor(R.color.paint_green));
				else if(i == 1)
					numberPaint.setColor(getResources().getColor(R.color.paint_dark_brown));
				else if(i == 0)
					numberPaint.setColor(getResources().getColor(R.color.paint_light_blue));
				
				// Values in the bottom four rows are printed only when isShowSta is set, in the
				// row color chosen just above.
				if(isShowSta && i <= 3) //遗漏统计
				{
					numberPaint.getTextBounds(number, 0, number.length(), rect);
					canvas.drawText(number, (numberWH - rect.width())/2 + startNumX
											, rect.height()/2 + numberWH/2 + startTextY
											, numberPaint);
				}
				
				//画竖线条
				canvas.drawLine(numberWH+startNumX, startTextY, numberWH + startNumX, startTextY + numberWH, linePaint);
				startNumX += numberWH;
			}
			if(i == 3)
			{
				linePaint.setStrokeWidth((float) 3);
				//分割线
				linePaint.setColor(getResources().getColor(R.color.zst_title));
				// The divider runs along the top of record 3 across size columns; the paint then
				// returns to the 1 pixel grid color and width.
				canvas.drawLine(0, startTextY, numberWH*size, startTextY, linePaint);
				linePaint.setColor(getResources().getColor(R.color.paint_brown));
				linePaint.setStrokeWidth((float) 1);
			}
			startTextY += numberWH;
		}
	}
}
