/*
 * Draws a grid of square cells from a list of rows, where each row string holds '|'-separated cell
 * values; the last list entry is painted at the top and entry 0 at the bottom, each cell numberWH
 * square. onDraw makes two passes over the same rows: drawTrendLineView paints striped row
 * backgrounds and the line joining marked cells, then drawView paints circles, labels and grid
 * lines on top. Entries 0 to 3 form a separately colored block under a thick divider, while rows
 * above it show marked cells as circles. Both passes share linePaint, so each step sets the color
 * it needs before drawing.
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

import java.util.List;

public class TrendMissNumberView extends View 
{
	/**
	 * Picks the circle and trend line color: "red", "blue", "green", "yellow" or "purple"; any
	 * other value leaves linePaint with whatever color it last had.
	 */
	private String bgWinNumber;
	/**
	 * Side length in pixels of one square cell; it is also the row height and the step between
	 * columns.
	 */
	private float numberWH;
	private List<String> numberList;
	private DisplayMetrics dm;
	
	private TextPaint numberPaint;
	private Paint rowPaint;
	private Paint linePaint;
	private boolean showTrendLine;//是否显示走势线
	private boolean showMiss;//是否显示遗漏
	private boolean hasTrendLine;//是否有走势线
	/**
	 * When 0, column labels start at 0 ("0", "1", ...); otherwise they are 1-based and zero-padded
	 * to two digits ("01" to "09", then "10").
	 */
	private int startNumber;
	
	public TrendMissNumberView(Context context) 
	{
		super(context);
	}
	
	public TrendMissNumberView(Context context,AttributeSet attrs) 
	{
		super(context,attrs);
	}
	
	public TrendMissNumberView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
	}
	
	/**
	 * Only this constructor stores the data and builds the paints through init; the other
	 * constructors leave every field unset.
	 */
	public TrendMissNumberView(Context context,List<String> numberList,float numberWH,String bgWinNumber
								,boolean showTrendLine,boolean showMiss,boolean hasTrendLine
								,int startNumber,DisplayMetrics dm) 
	{
		super(context);
		
		this.numberList = numberList;
		this.numberWH = numberWH;
		this.bgWinNumber = bgWinNumber;
		this.showTrendLine = showTrendLine;
		this.showMiss = showMiss;
		this.hasTrendLine = hasTrendLine;
		this.startNumber = startNumber;
		this.dm = dm;
		
		init();
	}
	private void init()
	{
		//画笔初始化
		numberPaint = new TextPaint();
		numberPaint.setAntiAlias(true);
		numberPaint.setColor(getResources().getColor(R.color.zst_title_text));   
		// Text size is 12 density-independent units, so with dm.density 2 it is 24 pixels.
		numberPaint.setTextSize(12*dm.density);
		
		rowPaint = new Paint();
		rowPaint.setStyle(Paint.Style.FILL);
		rowPaint.setColor(getResources().getColor(R.color.zst_bg1));
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.color.paint_red));
		linePaint.setStrokeWidth(1);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// The line pass runs first so the circles and numbers from drawView cover the line ends.
		drawTrendLineView(canvas);
		drawView(canvas);
		super.onDraw(canvas);
	}
	/**
	 * 绘制走势图其他数据
	 * @param canvas
	 */
 	private void drawView(Canvas canvas)
	{
		String number = null;
		String[] numbers = null;
		
		float startRowY = 0;
		float startColumnX = 0;
		//行数
		int rowSize = numberList.size();

		String[] redOrBlueNumber = null;//分割后的号码
		Rect rect = new Rect();
		int startRow = rowSize - 1;
		// Walks from the last entry to the first, so entry rowSize-1 lands at y 0 and each step
		// moves one numberWH further down.
		for(int i = startRow;i >= 0;i--)
		{
			number = numberList.get(i);
			// A literal "null" string marks a row without data; it ends the loop, so no earlier
			// entries are drawn below it.
			if(!number.equals("null"))
			{
				redOrBlueNumber = number.split("\\|");
			}
			else
				redOrBlueNumber = null;
			if(redOrBlueNumber == null || redOrBlueNumber.length <= 0)
				break;
			
			startColumnX = 0;
			numbers = redOrBlueNumber;
			for(int j = 0;j < numbers.length;j ++)
			{
				number = numbers[j];
				// A cell is marked when it is "-2", or when it is "-1" or "0" in a row above the
				// bottom four.
				if(number.equals("-2") || ((number.equals("-1") || number.equals("0")) && i > 3) )
				{
					//中奖号码画成带号码的圆圈
					if(startNumber == 0)//零开始
						number = j + "";
					else
					{
						// Example with startNumber not 0: j 4 gives "05", j 11 gives "12".
						if(j + 1 < 10)
							number = "0" + (j + 1);
						else
							number = "" + (j + 1);
					}
					numberPaint.setColor(Color.WHITE);
					numberPaint.setTextSize(12*dm.density);
					//画一个圆圈
					if(bgWinNumber.equals("red"))//红
						linePaint.setColor(getResources().getColor(R.color.paint_red));
					else if(bgWinNumber.equals("blue"))//蓝
						linePaint.setColor(getResources().getColor(R.color.paint_blue));
					else if(bgWinNumber.equals("green"))//绿
						linePaint.setColor(getResources().getColor(R.color.paint_green));
					else if(bgWinNumber.equals("yellow"))//黄
						linePaint.setColor(getResources().getColor(R.color.paint_yellow));
					else if(bgWinNumber.equals("purple"))//紫
						linePaint.setColor(getResources().getColor(R.color.paint_purple));
					// Radius numberWH/2 - 2 leaves a 2 pixel gap inside the cell; with numberWH 40
					// the circle has radius 18, centered 20 in and 20 down.
					canvas.drawCircle(startColumnX+numberWH/2, startRowY+numberWH/2, numberWH/2-2, linePaint);
					
					numberPaint.getTextBounds(number, 0, number.length(), rect);
					// Centers the text: x offset (numberWH - width)/2, baseline half the text
					// height below the cell middle; with numberWH 40, width 14 and height 10 the
					// text starts 13 in and its baseline sits 25 down.
					canvas.drawText(number, (numberWH - rect.width())/2 + startColumnX
											, rect.height()/2 + numberWH/2 + startRowY
											, numberPaint);
					// Tests the original value, because number now holds the column label.
					if(numbers[j].equals("-2"))
					{
						// A "-2" cell also gets a badge circle of radius numberWH/4 - 2, centered
						// three quarters across and one quarter down the cell.
						linePaint.setColor(getResources().getColor(R.color.paint_yellow1));
						//右上角画小圆圈并标记2
						canvas.drawCircle(startColumnX+3*numberWH/4, startRowY+1*numberWH/4, numberWH/4-2, linePaint);
						// The badge uses a smaller size, restored once the badge is drawn.
						numberPaint.setTextSize(10*dm.density);
						String badge = "2";
						numberPaint.getTextBounds(badge, 0, badge.length(), rect);
						// Centers the badge text inside the right half: x is (numberWH/2 -
						// width)/2 past the cell middle, and the baseline is half the text height
						// below numberWH/4.
						canvas.drawText(badge, (numberWH/2 - rect.width())/2 + startColumnX + numberWH/2
								, rect.height()/2 + numberWH/4 + startRowY
								, numberPaint);
						numberPaint.setTextSize(12*dm.density);
					}
				}
				else
				{
					numberPaint.setColor(Color.GRAY);
					//遗漏
					if(showMiss && i > 3) 
					{
						// Unmarked values are printed gray, and only when showMiss is set and the
						// row is above the bottom four.
						numberPaint.getTextBounds(number, 0, number.length(), rect);
						canvas.drawText(number, (numberWH - rect.width())/2 + startColumnX
								, rect.height()/2 + numberWH/2 + startRowY
								, numberPaint);
					}
				}
				// Each of the bottom four entries has its own text color; entry 3 is the top row
				// of that block.
				if(i == 3)
					numberPaint.setColor(getResources().getColor(R.color.paint_purple));
				else if(i == 2)
					numberPaint.setColor(getResources().getColor(R.color.paint_green));
				else if(i == 1)
					numberPaint.setColor(getResources().getColor(R.color.paint_dark_brown));
				else if(i == 0)
					numberPaint.setColor(getResources().getColor(R.color.paint_light_blue));
					
				// In entries 0 to 3 the cell text is printed in that row's color, whatever
				// showMiss says.
				if(i <= 3)
				{
					numberPaint.getTextBounds(number, 0, number.length(), rect);
					canvas.drawText(number, (numberWH - rect.width())/2 + startColumnX
											, rect.height()/2 + numberWH/2 + startRowY
											, numberPaint);
				}
				//画竖线条
				linePaint.setColor(getResources().getColor(R.color.paint_brown));
				// Vertical grid line on the right edge of the current cell.
				canvas.drawLine(numberWH+startColumnX, startRowY, numberWH + startColumnX, startRowY + numberWH, linePaint);
				startColumnX += numberWH;
				
			}
			if(i == 3)
			{
				linePaint.setStrokeWidth(3);
				//分割线
				linePaint.setColor(getResources().getColor(R.color.zst_title));
				// The thick divider runs along the top of entry 3 across the full view width; the
				// paint then goes back to the 1 pixel grid color and width.
				canvas.drawLine(0, startRowY, getWidth(), startRowY, linePaint);
				linePaint.setColor(getResources().getColor(R.color.paint_brown));
				linePaint.setStrokeWidth(1);
			}
			startRowY += numberWH;
		}
	}
	/**
	 * 绘制走势连接线
	 * @param canvas
	 */
	private void drawTrendLineView(Canvas canvas)
	{
		String number = null;
		String[] numbers = null;
		//																前一个X的位置,前一个Y的位置
		float startRowY = 0,startColumnX = 0,trendLineStartX = 0,trendLineStartY = 0;
		//行数
		int rowSize = numberList.size();
		// Reset for every row so only the first marked cell of a row becomes a point of the line.
		boolean beginDrawTrendLine = true;//开始绘制走势线条
		
		String[] redOrBlueNumber = null;//分割后的号码
		int startRow = rowSize-1;
		for(int i = startRow;i >= 0;i--)
		{
			number = numberList.get(i);
			if(!number.equals("null"))
			{
				redOrBlueNumber = number.split("\\|");
			}
			else
				redOrBlueNumber = null;
			//开始绘图行数
			if(i % 2 == 0)
			{
				//画行背景矩形
				canvas.drawRect(0, startRowY, getWidth(), startRowY + numberWH, rowPaint);  
			}
			// A "null" row still gets its stripe before the loop stops.
			if(redOrBlueNumber == null || redOrBlueNumber.length <= 0)
				break;
			
			startColumnX = 0;
			numbers = redOrBlueNumber;
			beginDrawTrendLine = true;
			for(int j = 0;j < numbers.length;j ++)
			{
				number = numbers[j];
				// Unlike drawView, a "-2" cell is not a point of the line here.
				if((number.equals("-1") || number.equals("0")) && i > 3)
				{
					if(startNumber == 0)//零开始
						number = j + "";
					else
					{
						if(j + 1 < 10)
							number = "0" + (j + 1);
						else
							number = "" + (j + 1);
					}
					//切换线条颜色
					if(bgWinNumber.equals("red"))//红
						linePaint.setColor(getResources().getColor(R.color.paint_red));
					else if(bgWinNumber.equals("blue"))//蓝
						linePaint.setColor(getResources().getColor(R.color.paint_blue));
					else if(bgWinNumber.equals("green"))//绿
						linePaint.setColor(getResources().getColor(R.color.paint_green));
					else if(bgWinNumber.equals("yellow"))//黄
						linePaint.setColor(getResources().getColor(R.color.paint_yellow));
					else if(bgWinNumber.equals("purple"))//紫
						linePaint.setColor(getResources().getColor(R.color.paint_purple));
					
					// All three flags must be set; beginDrawTrendLine limits each row to one
					// point.
					if(hasTrendLine && beginDrawTrendLine && showTrendLine)
					{
						// Zero means there is no earlier point yet: a cell center is at least
						// numberWH/2 from the left, so a real point never has x 0.
						if(trendLineStartX != 0)
						{
							//画走势连接线条
							linePaint.setStrokeWidth(2);
							// The stroke width stays 2 after this, and linePaint is shared with
							// drawView.
							canvas.drawLine(trendLineStartX, trendLineStartY, startColumnX+numberWH/2,startRowY+numberWH/2,linePaint);
						}
						trendLineStartX = startColumnX+numberWH/2;
						trendLineStartY = startRowY+numberWH/2;
						beginDrawTrendLine = false;
					}
				}
				startColumnX += numberWH;
				
			}
			startRowY += numberWH;
		}
	}
}
