/*
 * Draws a trend table from a list of Zoushitu rows straight onto the canvas. Each row has a left
 * column with its issue label and, to the right, square cells filled from the row's '|'-separated
 * miss numbers. A value of "0" marks a hit, drawn as a red disc with the cell's 1-based number in
 * two digits; any other value is printed as it is. Only the constructor taking DisplayMetrics and
 * the list sets the fields drawView reads, so the view has to be built through it.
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

public class TrendGraphView extends View {
	private List<Zoushitu> trendList;
	private DisplayMetrics dm;

	public TrendGraphView(Context context) {
		super(context);
	}

	public TrendGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TrendGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TrendGraphView(Context context,DisplayMetrics dm,List<Zoushitu> trendList) {
		super(context);
		this.dm = dm;
		this.trendList = trendList;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawView(canvas);
		super.onDraw(canvas);
	}
	
	private void drawView(Canvas canvas){
		float screenWith = dm.widthPixels;
		canvas.drawColor(Color.WHITE);
		
		Paint titlePaint=new Paint();
		titlePaint.setColor(getResources().getColor(R.color.zst_title));
		titlePaint.setStrokeWidth(1);
		
		Paint linePaint=new Paint();
		linePaint.setColor(getResources().getColor(R.color.paint_brown));
		linePaint.setStrokeWidth(1);
		linePaint.setStyle(Paint.Style.STROKE);
		
		Paint redLinePaint=new Paint();
		redLinePaint.setAntiAlias(true);
		redLinePaint.setColor(getResources().getColor(R.color.paint_red));
		redLinePaint.setStrokeWidth(1);
		
		TextPaint titleNumberPaint = new  TextPaint();
		titleNumberPaint.setAntiAlias(true);
		titleNumberPaint.setColor(getResources().getColor(R.color.zst_title_text));
		titleNumberPaint.setTextSize(14 * dm.density);
		titleNumberPaint.setFakeBoldText(true);
		
		TextPaint textPaint = new  TextPaint();
		textPaint.setTextSize(14 * dm.density);
		
		// Sizes come from the screen width, not the view's own width. For example, 720 px gives a
		// 120 px label column and cells of 600 / 11 ≈ 54.5 px, which is also each row's height.
		float qihaoWith = screenWith / 6.0f;
		float allNumberWith = screenWith - qihaoWith;
		float numberWH = allNumberWith / 11.0f;
		float startTextY = 0;
		float startLineY = 0;
		Rect qihaoBounds = new Rect();
		// Only the first row's band is filled with the title colour, and row 0 is drawn on top of
		// it.
		canvas.drawRect(0, 0, screenWith, numberWH, titlePaint);
		for (int i = 0;i<trendList.size();i++) {
			Zoushitu zst = trendList.get(i);
			textPaint.setColor(Color.GRAY);
			textPaint.getTextBounds(zst.getQihao(), 0, zst.getQihao().length(), qihaoBounds);
			// Centres the label across the label column and sets the baseline a little below the
			// middle of the row.
			canvas.drawText(zst.getQihao(), (qihaoWith-qihaoBounds.width())/2.0f, startTextY+numberWH/2.0f+(numberWH-qihaoBounds.height())/3.0f, textPaint);
			
			//画第一条线
			canvas.drawLine(qihaoWith, startLineY, qihaoWith, startLineY+numberWH, linePaint);
			
			// The literal text "null" marks a row without results; that row shows a waiting
			// message centred over the number area instead of cells.
			if(!zst.getMissNumber().equals("null")){
				String[] numbers = zst.getMissNumber().split("\\|");
				float startNumX = qihaoWith;
				float startNumY = startTextY;
				Rect numBounds = new Rect();
				for (int j = 0; j < numbers.length; j++) {
					String num = "";
					// For example, a "0" in the fourth slot draws a disc and the text "04", while
					// a "7" there prints "7".
					if(numbers[j].equals("0")){
						if((j+1)<10){
							num = "0" + (j+1);
						}else{
							num = "" + (j+1);
						}
						textPaint.setColor(Color.WHITE);
						canvas.drawCircle(startNumX + (numberWH / 2.0f), startNumY + (numberWH / 2.0f),
										  (numberWH / 2.0f - 2), redLinePaint);
					}else{
						num = "" + numbers[j];
						textPaint.setColor(Color.GRAY);
					}
					
					textPaint.getTextBounds(num, 0, num.length(), numBounds);
					// Row 0 always uses titleNumberPaint, so the white or gray chosen on textPaint
					// above only affects the rows after it.
					if(i == 0){
						canvas.drawText(num, startNumX+(numberWH-numBounds.width())/2.0f, startNumY+numberWH/2.0f+(numberWH-numBounds.height())/3.0f, titleNumberPaint);
					}else{
						canvas.drawText(num, startNumX+(numberWH-numBounds.width())/2.0f, startNumY+numberWH/2.0f+(numberWH-numBounds.height())/3.0f, textPaint);
					}
					//画每一列内容后的线
					canvas.drawLine(startNumX + numberWH, startLineY, startNumX + numberWH, startLineY + numberWH, linePaint);
					
					startNumX += numberWH;
				}
			}else{
				String str = "等待开奖...";
				textPaint.getTextBounds(str, 0, str.length(), qihaoBounds);
				canvas.drawText("等待开奖...", qihaoWith+(allNumberWith-qihaoBounds.width())/2.0f, startTextY+numberWH/2.0f+(numberWH-qihaoBounds.height())/2.0f, textPaint);
			}
			
			// Each row moves down by one cell height, and a separator is drawn under every row
			// except the last.
			startTextY += numberWH;
			startLineY += numberWH;
			
			//画底部线
			if(i < trendList.size() - 1){
				canvas.drawLine(0, startLineY, screenWith, startLineY, linePaint);
			}
		}
	}
}
