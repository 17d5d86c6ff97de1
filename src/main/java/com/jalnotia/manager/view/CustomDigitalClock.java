/*
 * Shows a countdown to endTime in a TextView, refreshed about once a second by a Runnable that
 * reposts itself on a Handler. Each tick turns the remaining milliseconds into whole seconds and
 * formats them with dealTime, adding a suffix chosen by type and showType. It calls the
 * ClockListener five minutes before the end, and again when the count reaches zero or just below.
 * setEndTime, setLotteryId, setType and setClockListener feed that shared state; attaching
 * restarts the tick, and detaching stops it and unregisters the settings observer.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.Calendar;

public class CustomDigitalClock extends TextView {

	public void setMTickStop(boolean mTickStop) {
	}

	public interface ClockListener {
		void timeEnd(String ID, int type);

		void remainFiveMinutes();
	}

	private Handler mHandler;
	private long endTime;
	long distanceTime;
	private ClockListener mClockListener;
	private String lotteryId;
	Calendar mCalendar;
	private final static String FORMAT_24_HOUR = "k:mm";
	private final static String FORMAT_12_HOUR = "h:mm aa";
	private String mFormat;
	private FormatChangeObserver mFormatChangeObserver;

	private Runnable mTicker;

	/**
	 * Besides choosing the suffix ("后截止" for 1, "后下期开始" for any other value), type is handed back
	 * to the listener through timeEnd.
	 */
	private int type = 1; // 1  当期  2 下期
	/**
	 * A showType of 1 appends a suffix to the countdown; any other value shows the bare time.
	 */
	private int showType = 1;

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public CustomDigitalClock(Context context) {
		super(context);
		initClock(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}

	private void initClock(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mFormatChangeObserver = new FormatChangeObserver();
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);

		setFormat();

		// A no-argument Handler binds to the calling thread's Looper, so the view must be built on
		// a thread that has one, normally the UI thread.
		mHandler = new Handler();

		/**
		 * 每秒刷新一次倒计时
		 */
		mTicker = new Runnable() {
			public void run() {

				long now = System.currentTimeMillis();
				// Compares whole seconds, so it fires on a tick that lands in the second exactly
				// 300 before endTime's second.
				if (now / 1000 == (endTime / 1000) - 300) {
					mClockListener.remainFiveMinutes();
				}

				// Integer division truncates toward zero, so any gap from -999 to 999 ms gives 0;
				// while endTime is still 0 before setEndTime, the result is hugely negative.
				distanceTime = (endTime - now) / 1000;

				if (distanceTime == 0) {
					setText("本期已结束");
					// Stops pending ticks and unregisters the settings observer before reporting
					// the end.
					onDetachedFromWindow();
					ZzyLogUtils.d("----distanceTime------",distanceTime+"");
					mClockListener.timeEnd(lotteryId, type);

				} else if (distanceTime < 0) {
					setText("正在获取时间...");
					// Only -1 and -2 seconds call timeEnd here, giving the listener two more calls
					// after zero; far-negative values, such as an unset endTime, just show the
					// waiting text.
					if (distanceTime > -3) {
						ZzyLogUtils.d("----distanceTime------",distanceTime+"");
						mClockListener.timeEnd(lotteryId, type);
					}

				} else {
					if (showType == 1) {
						if (type == 1) {

							setText(dealTime(distanceTime) + "后截止");
						} else {
							setText(dealTime(distanceTime) + "后下期开始");
						}
					} else {
						if (type == 1) {
							setText(dealTime(distanceTime));
						} else {
							setText(dealTime(distanceTime));
						}
					}
				}

				invalidate();

				long next = SystemClock.uptimeMillis() + 1000;
				// This post runs after the zero branch has removed callbacks, so ticking continues
				// past zero, which is what lets the negative branch run at all.
				mHandler.postAtTime(mTicker, next);
			}
		};

		// The first tick runs at once inside the constructor; endTime is still 0 then, so neither
		// listener branch is reached and no listener needs to be set yet.
		mTicker.run();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The observer is null only after a detach, so a re-attach registers it again.
		if (mFormatChangeObserver == null) {
			mFormatChangeObserver = new FormatChangeObserver();
			getContext().getContentResolver().registerContentObserver(
					Settings.System.CONTENT_URI, true, mFormatChangeObserver);
			setFormat();
		}
		// Removing first keeps a single pending tick, even if one is already queued from the
		// constructor.
		mHandler.removeCallbacks(mTicker);
		mHandler.postAtTime(mTicker, SystemClock.uptimeMillis() + 1000);
		distanceTime = (endTime - System.currentTimeMillis()) / 1000;

		// Fills in the text right away for a positive count instead of waiting a second; a zero or
		// negative count waits for the next tick.
		if (distanceTime > 0) {
			if (showType == 1) {
				if (type == 1) {
					setText(dealTime(distanceTime) + "后截止");
				} else {
					setText(dealTime(distanceTime) + "后下期开始");
				}
			} else {
				if (type == 1) {
					setText(dealTime(distanceTime));
				} else {
					setText(dealTime(distanceTime));
				}
			}
		}
	}

	/**
	 * Shows only the largest non-zero unit and the one below it; e.g. 90061 s is 1 day 1 h 1 min 1
	 * s and returns "1天01时", 3725 s returns "01时02分", and 65 s returns "01分05秒".
	 */
	public static String dealTime(long second) {
		long day = second / (24 * 3600);
		long hour = second % (24 * 3600) / 3600;
		long min = second % (24 * 3600) % 3600 / 60;
		long sec = second % (24 * 3600) % 3600 % 60;

		String dayStr = String.valueOf(day);
		String hourStr = timeStrFormat(String.valueOf(hour));
		String minStr = timeStrFormat(String.valueOf(min));
		String secondStr = timeStrFormat(String.valueOf(sec));

		if (day >= 1) {
			return dayStr + "天" + hourStr + "时";
		}
		if (hour >= 1) {
			return hourStr + "时" + minStr + "分";
		}

		if (min >= 1) {
			return minStr + "分" + secondStr + "秒";
		}

		return secondStr + "秒";
	}

	/**
	 * Pads a one-digit value with a leading zero, so "5" becomes "05"; longer strings pass through
	 * unchanged.
	 */
	private static String timeStrFormat(String timeStr) {
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + timeStr;
			break;
		}
		return timeStr;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mTicker);
		if (mFormatChangeObserver != null) {
			getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
			mFormatChangeObserver = null;
		}
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setLotteryId(String id) {
		lotteryId = id;
	}

	/**
	 * Pulls 12/24 mode from system settings
	 */
	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	/**
	 * Picks the pattern from the system 12/24-hour setting; the observer reruns this whenever
	 * system settings change.
	 */
	private void setFormat() {
		boolean b = get24HourMode();
		if (b) {
			mFormat = FORMAT_24_HOUR;
		} else {
			mFormat = FORMAT_12_HOUR;
		}

	}

	private class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	public void setClockListener(ClockListener clockListener) {
		this.mClockListener = clockListener;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

}
