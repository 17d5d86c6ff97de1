/*
 * Hosts a WebView in a dialog whose whole view tree is built in code: an optional header with a
 * title and a back button, a one-pixel divider, and the WebView filling the rest. The header
 * appears only when a non-empty title is set, since setTitle toggles it and init starts it hidden.
 * Callers open a page through showHalfScreen or showFullScreen, which size the window and then
 * load the URL, optionally with extra request headers. The back key walks the WebView history
 * before closing the dialog.
 */
package com.nortetix.pay.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetix.pay.sdk.utils.PAResource;

import java.util.HashMap;

public class PAWebViewContainer extends Dialog {
	/**
	 * Header height and back button width in dp, converted to pixels with the display density in
	 * init; at density 3.0 they become 135 and 156 px.
	 */
	private final int HEADER_HEIGHT = 45;
	private final int BTN_BACK_WIDTH = 52;

	private WebView mWebView;
	private TextView mTextTitle;
	private ImageButton mBtnBack;
	private View mDivider;

	public PAWebViewContainer(Context context) {
		// The default theme is the style resource found by the name paf_dialog.
		this(context, PAResource.getIdByName(context, "style", "paf_dialog"));
	}

	public PAWebViewContainer(Context context, int theme) {
		super(context, theme);
		init();
	}

	protected PAWebViewContainer(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int headerHeight = (int) (HEADER_HEIGHT * dm.density);
		int btnBackWidth = (int) (BTN_BACK_WIDTH * dm.density);
		RelativeLayout linearLayout = new RelativeLayout(getContext());
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mTextTitle = new TextView(getContext());
		mTextTitle.setGravity(Gravity.CENTER);
		mTextTitle.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		mTextTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mTextTitle.setTextColor(Color.parseColor("#111111"));
		mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Fixed ids 1 and 2 let the divider and WebView use RelativeLayout.BELOW rules; the back
		// button has no rule, so it sits at the top-left over the title.
		mTextTitle.setId(1);

		mBtnBack = new ImageButton(getContext());
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(
				new int[] { android.R.attr.state_pressed },
				new ColorDrawable(Color.parseColor("#30000000")));
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				new ColorDrawable(Color.parseColor("#30000000")));
		stateListDrawable.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(Color.parseColor("#30000000")));
		// The empty state set matches every state, so it is added last as the transparent fallback
		// after the pressed, focused and selected overlays.
		stateListDrawable.addState(new int[] {},
				new ColorDrawable(Color.parseColor("#00000000")));
		mBtnBack.setBackgroundDrawable(stateListDrawable);
		mBtnBack.setImageDrawable(getContext().getResources().getDrawable(
				PAResource.getIdByName(getContext(), "drawable", "paf_ic_back")));
		mBtnBack.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				btnBackWidth, headerHeight);
		mBtnBack.setLayoutParams(rllp);
		mBtnBack.setScaleType(ImageView.ScaleType.CENTER);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back button closes the whole dialog rather than going back a page.
				PAWebViewContainer.this.dismiss();
			}
		});

		mDivider = new View(getContext());
		rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		rllp.addRule(RelativeLayout.BELOW, mTextTitle.getId());
		mDivider.setLayoutParams(rllp);
		mDivider.setBackgroundColor(Color.parseColor("#D1D1D1"));
		mDivider.setId(2);

		mWebView = new WebView(getContext());
		rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rllp.addRule(RelativeLayout.BELOW, mDivider.getId());
		mWebView.setLayoutParams(rllp);
		linearLayout.addView(mTextTitle);
		linearLayout.addView(mBtnBack);
		linearLayout.addView(mDivider);
		linearLayout.addView(mWebView);
		// setTitle touches the title, button and divider, so it can only run after they are
		// created; the empty title hides the header until a caller sets one.
		setTitle("");
		setContentView(linearLayout);
		setCanceledOnTouchOutside(false);
		Window dialogWindow = getWindow();
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Null and empty titles both count as empty here.
		if (TextUtils.isEmpty(title)) {
			mBtnBack.setVisibility(View.GONE);
			mTextTitle.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
			mTextTitle.setText("");
		} else {
			mBtnBack.setVisibility(View.VISIBLE);
			mTextTitle.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			mTextTitle.setText(title);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through page history while any remains; with none left it falls
		// through to the default dialog handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void showHalfScreen(String url, HashMap<String, String> extraHeaders) {
		Window dialogWindow = getWindow();
		DisplayMetrics d = dialogWindow.getContext().getResources()
				.getDisplayMetrics();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = d.widthPixels;
		// Leaves 90 dp of the display height free; on a 1920 px high screen at density 3.0, the
		// window is 1920 - 270 = 1650 px tall.
		lp.height = (int) (d.heightPixels - 90 * d.density);
		lp.dimAmount = 0.5f;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		if (mWebView != null) {
			// A null header map uses the plain loadUrl overload.
			if (extraHeaders == null) {
				mWebView.loadUrl(url);
			} else {
				mWebView.loadUrl(url, extraHeaders);
			}
		}
		// The WebView is set INVISIBLE before show, so this mode opens without the page drawn;
		// showFullScreen leaves its visibility as it is.
		mWebView.setVisibility(View.INVISIBLE);
		show();
	}

	public void showFullScreen(String url, HashMap<String, String> extraHeaders) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// MATCH_PARENT in both directions makes the window take the whole screen, unlike the pixel
		// sizes used in showHalfScreen.
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.dimAmount = 0.5f;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		if (mWebView != null) {
			if (extraHeaders == null) {
				mWebView.loadUrl(url);
			} else {
				mWebView.loadUrl(url, extraHeaders);
			}
		}
		show();
	}
}
