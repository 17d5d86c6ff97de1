/*
 * Shows and hides a single loading ProgressDialog for an activity, posting every show and dismiss
 * to the UI thread through runOnUiThread so callers need not be on it. Each show builds a fresh
 * dialog with a custom layout at half the screen width, in either brand mode or text mode, and
 * does nothing while one is already showing. Dismiss closes the dialog and clears the reference,
 * so the next show starts over.
 */
package com.nortetix.pay.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortetix.pay.sdk.utils.PAResource;

public class PALoading {
	private ProgressDialog mProgress;
	private Activity mContext;

	public PALoading(Activity activity) {
		mContext = activity;
	}

	public boolean isShowing() {
		return (mProgress != null && mProgress.isShowing());
	}

	public void show() {
		// The no-argument form uses brand mode, so the text passed here is never displayed.
		this.show("载入中...", Boolean.valueOf(true));
	}

	public void show(String text) {
		this.show(text, Boolean.valueOf(false));
	}

	public void show(int resId) {
		this.show(mContext.getText(resId), Boolean.valueOf(false));
	}

	public void showBrandy() {
		this.show("", Boolean.valueOf(true));
	}

	/**
	 * @param message
	 *            提示文字
	 * @param whetherShowBrandy
	 *            true，则只显示品牌；false,只显示小提示框
	 */
	public void show(final CharSequence message, final Boolean whetherShowBrandy) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// A call while the dialog is visible is ignored, so a newer message does not
				// replace the one shown.
				if (mProgress == null || !mProgress.isShowing()) {
					dismiss();
					mProgress = new ProgressDialog(mContext);
					mProgress.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					mProgress.setCancelable(true);
					mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mProgress.getWindow().setBackgroundDrawable(
							new ColorDrawable(0));
					mProgress.setCanceledOnTouchOutside(false);
					// The content view is set after show() so the layout replaces what the
					// ProgressDialog sets up when it is first shown.
					mProgress.show();
					mProgress.setContentView(PAResource.getIdByName(mContext,
							"layout", "paf_loading"));
					DisplayMetrics dm = mProgress.getContext().getResources()
							.getDisplayMetrics();
					// Half the display width, for example 540 px on a 1080 px wide screen.
					int dialoger_width = (int) (0.5 * dm.widthPixels);
					WindowManager.LayoutParams params = mProgress.getWindow()
							.getAttributes();
					params.width = dialoger_width;
					mProgress.getWindow().setAttributes(params);

					if (whetherShowBrandy) {
						mProgress.findViewById(
								PAResource.getIdByName(mContext, "id",
										"papay_loadingBrand")).setVisibility(
								View.VISIBLE);
						mProgress.findViewById(
								PAResource.getIdByName(mContext, "id",
										"papay_loadingContent")).setVisibility(
								View.GONE);
					} else {
						mProgress.findViewById(
								PAResource.getIdByName(mContext, "id",
										"papay_loadingBrand")).setVisibility(
								View.GONE);
						mProgress.findViewById(
								PAResource.getIdByName(mContext, "id",
										"papay_loadingContent")).setVisibility(
								View.VISIBLE);
						TextView tv = (TextView) mProgress
								.findViewById(PAResource.getIdByName(mContext,
										"id", "papay_loadingText"));
						tv.setText(message);
					}
				}
			}
		};
		mContext.runOnUiThread(r);
	}

	public void dismiss() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					if (isShowing()) {
						mProgress.dismiss();
						// Clearing the field makes isShowing false and lets the next show create a
						// new dialog.
						mProgress = null;
					}
				} catch (Exception e) {
				}
			}
		};
		mContext.runOnUiThread(r);
	}

	/**
	 * Null until a show has run, and null again once a dismiss has run on the UI thread.
	 */
	public ProgressDialog getDialog() {
		return mProgress;
	}
}
