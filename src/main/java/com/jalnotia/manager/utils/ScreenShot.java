/*
 * Renders the activity's whole window into a bitmap and writes it to the share-image path.
 */
package com.jalnotia.manager.utils;

import java.io.IOException;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截屏：把当前界面存到 FileUtils.getSDcardShareImagePath()，供分享使用
 */
public class ScreenShot {

	public static void shoot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero size, which a window not yet laid out would give,
		// hence the floor of 1.
		int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try {
			FileUtils.saveADImage(bitmap, FileUtils.getSDcardShareImagePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after the save attempt, even a failed one; the bitmap cannot be drawn after this.
		bitmap.recycle();
	}
}
