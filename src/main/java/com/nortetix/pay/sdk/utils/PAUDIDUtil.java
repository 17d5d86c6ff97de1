/*
 * Supplies a device identifier that persists across runs by keeping it in two files, one in
 * app-private storage and one on mounted external storage. uuid caches the value in a static field
 * after the first lookup. getUtdid reads whichever copy exists, preferring the private one, and
 * rewrites the missing copy. When neither exists it creates a random UUID and writes both.
 * readContent is also public for reading a stream as UTF-8 text.
 */
package com.nortetix.pay.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * 获取UDID 保持唯一
 */
public final class PAUDIDUtil {

	private static String uuid = "";

	/**
	 * 返回uuid
	 */
	public static String uuid(Context context) {
		// An empty or null cache, including the result of a failed lookup, makes the next call
		// read the files again.
		if (TextUtils.isEmpty(uuid)) {
			uuid = getUtdid(context);// deviceToken
		}
		return uuid;
	}

	private static String getUtdid(Context context) {

		String deviceId = "";
		try {
			File saveFile = new File(context.getFilesDir(), PAConstants.DEVICE_ID_FILE);
			File sdCardFile = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				sdCardFile = new File(Environment.getExternalStorageDirectory(), PAConstants.DEVICE_ID_FILE);
			}
			// The private copy wins over the external one, and a missing external copy is
			// recreated from it.
			if (saveFile.exists()) {
				deviceId = getDeviceID(saveFile);
				if (sdCardFile != null && !sdCardFile.exists()) {
					saveDeviceID(sdCardFile, deviceId);
				}
			} else if (sdCardFile != null && sdCardFile.exists()) {
				// Only the external copy exists, e.g. after app data was cleared, so its value is
				// copied back into private storage.
				deviceId = getDeviceID(sdCardFile);
				saveDeviceID(saveFile, deviceId);
			} else {
				// saveDeviceID ignores a null sdCardFile, so when external storage is not mounted
				// only the private copy is written.
				deviceId = UUID.randomUUID().toString();
				saveDeviceID(saveFile, deviceId);
				saveDeviceID(sdCardFile, deviceId);
			}

		} catch (IOException e) {
			// On an I/O failure the value held so far is returned, possibly empty, so uuid tries
			// again on the next call.
			e.printStackTrace();
		}

		return deviceId;
	}

	/**
	 * Overwrites the whole file with the ID; a null file makes this a no-op.
	 */
	private static void saveDeviceID(File file, String deviceID) throws IOException {
		if (null != file) {
			if (!file.exists()) {
				file.createNewFile();
			}
			String str = EncodingUtils.getString(deviceID.getBytes(), "UTF-8");
			FileWriter fw = new FileWriter(file);
			try {
				fw.write(str); // 将字符串写入文件
			} finally {
				fw.close();
			}
		}
	}

	private static String getDeviceID(File file) throws IOException {

		if (null == file || !file.exists()) {
			return null;
		}
		FileInputStream in = new FileInputStream(file);
		return readContent(in);
	}

	/**
	 * Joins lines with their line breaks dropped, e.g. "ab\ncd" becomes "abcd". A read error is
	 * printed and the text read so far is returned, the stream is closed in both cases, and null
	 * input gives null.
	 */
	public static String readContent(InputStream inputStream) {
		StringBuilder strContent = new StringBuilder();
		if (inputStream == null) {
			return null;
		}
		try {
			InputStreamReader read = new InputStreamReader(inputStream, "UTF-8");

			BufferedReader reader = new BufferedReader(read);
			String strLine;
			while ((strLine = reader.readLine()) != null) {
				strContent = strContent.append(strLine);
			}
			reader.close();
			read.close();
		} catch (IOException e) {
			String strErrMsg = e.getMessage();
			System.out.println("Read file  failed! Error message:" + strErrMsg);
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strContent.toString();
	}
}
