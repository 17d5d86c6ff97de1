/*
 * Builds paths under external storage for ad images and for a share screenshot, creating the
 * directories on demand, and writes a bitmap to a file as PNG.
 */
package com.jalnotia.manager.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * SD 卡文件
 */
public class FileUtils {

	/** 广告图片缓存目录 (不存在时建立) **/
	public static String getSDcardADImagePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "jalnotia/ad");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** 分享截图的保存路径 (目录不存在时建立) **/
	public static String getSDcardShareImagePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "jalnotia/share");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is fixed, so each saved screenshot replaces the previous one.
		return new File(dir, "share.png").getAbsolutePath();
	}

	/** 把广告图片存为 PNG **/
	public static void saveADImage(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Closing in finally releases the file even when compress or flush throws.
			out.close();
		}
	}
}
