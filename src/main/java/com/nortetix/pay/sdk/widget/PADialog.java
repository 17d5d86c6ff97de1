/*
 * Shows a modal message box whose layout and views are looked up by resource name, and ties its
 * closing to a parent dialog and a pay callback. Callers set the function string, parent dialog
 * and callback, then call show(title, msg). When the box is closed by the close button or by
 * cancelling, a function of "alert" or "success" also dismisses the parent, and "alert" also
 * reports onPayFailed.
 */
package com.nortetix.pay.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortetix.pay.sdk.PAPayEngine;
import com.nortetix.pay.sdk.utils.PAResource;

public class PADialog extends Dialog {
	private TextView mTextTitle, mTextContent;
	private Dialog mParentDialog;
	private String mFunction;
	private PAPayEngine.PASuccessCallback mSuccessCallback;
	private Context mContext;

	protected PADialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
		init();
	}

	public PADialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	public PADialog(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {
		setContentView(PAResource.getIdByName(mContext, "layout",
				"paf_dialog"));
		mTextTitle = (TextView) findViewById(PAResource.getIdByName(mContext,
				"id", "paf_text_title"));
		mTextContent = (TextView) findViewById(PAResource.getIdByName(mContext,
				"id", "paf_text_content"));
		// The close button repeats the cancel listener's logic because dismiss() does not fire an
		// OnCancelListener; the listener below only covers cancelling, such as the back key.
		findViewById(PAResource.getIdByName(mContext, "id", "paf_btn_close"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						// 支付成功或者支付失败，关闭了自己的话，父dialog也得关闭了
						if (mFunction.equals("alert")
								|| mFunction.equals("success")) {
							if (mParentDialog != null) {
								mParentDialog.dismiss();
								// The failure callback is reached only when a parent dialog was
								// set; "success" closes the parent without any callback.
								if (mFunction.equals("alert")) {
									mSuccessCallback.onPayFailed();
								}
							}
						}
					}
				});

		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// 支付成功或者支付失败，关闭了自己的话，父dialog也得关闭了
				if (mFunction.equals("alert") || mFunction.equals("success")) {
					if (mParentDialog != null) {
						mParentDialog.dismiss();
						if (mFunction.equals("alert")) {
							mSuccessCallback.onPayFailed();
						}
					}
				}
			}
		});

		setCanceledOnTouchOutside(false);
		Window dialogWindow = getWindow();
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// A transparent window background lets the layout supply the visible box, which spans the
		// full display width while the content behind is dimmed to 0.7.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		DisplayMetrics d = dialogWindow.getContext().getResources()
				.getDisplayMetrics();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = d.widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.7f;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	public void setParentDialog(Dialog lastDialog) {
		this.mParentDialog = lastDialog;
	}

	public void setOnPayListener(PAPayEngine.PASuccessCallback successCallback) {
		this.mSuccessCallback = successCallback;
	}

	/**
	 * The code acts on "alert" and "success"; any other string makes closing affect only this
	 * dialog.
	 */
	public void setFunction(String string) {
		this.mFunction = string;
	}

	public void show(String title, String msg) {
		mTextTitle.setText(title);
		mTextContent.setText(msg);
		show();
	}
}
