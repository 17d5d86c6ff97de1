package com.jalnotia.manager.zxing.camera;

/**
 * Plain stand-in for the device camera behind the QR scanner (not a real camera or decoder).
 * Nothing is filmed here: a code counts as in front of the lens once {@link #show(String)} has
 * been called with its text (a test or the start command does that), and the next
 * {@link #capture()} reads it once.
 */
public class CameraManager {

	private static String shown;

	/** Holds a code with the given text up to the lens. */
	public static synchronized void show(String text) {
		shown = text;
	}

	/** The text of the code in front of the lens, or null when none is; reads it once. */
	public static synchronized String capture() {
		String text = shown;
		shown = null;
		return text;
	}
}
