/*
 * Builds a full-screen confirmation popup from a layout with a title, a message and OK and cancel
 * buttons. The seven-argument constructor stores its arguments and inflates the view at once.
 * showDialog then centers it over the given parent, and the cancel button or dismissDialog hides
 * it. The OK listener comes from the caller and does not dismiss the popup by itself.
 */
package com.jalnotia.manager.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnotia.manager.R;

public class PangliDialog extends PopupWindow{
	private View parent;
	private TextView tv_title,tv_dialog_content;
	/**
	 * The popup that is actually shown; the PopupWindow this class extends is not used for
	 * display.
	 */
	private PopupWindow win;
	private LinearLayout ll_main_content;
	private Button btnOK,btnCancel;
	private Context context;
	private String title = "提示框";
	private View.OnClickListener btnOKListener;
	private String content= "";
	private String textOK = "确定", textCancel="取消";//两个自定义按钮

	public PangliDialog(Context context) {
		super(context);
	}

	public PangliDialog(Context context, View parent, String title, String content, String textOK, String textCancel, View.OnClickListener btnOKListener) {
		super(context);
		this.context = context;
		this.parent = parent;
		this.title = title;
		this.content = content;
		this.textOK = textOK;
		this.textCancel = textCancel;
		this.btnOKListener = btnOKListener;
		creatView();
	}

	private void creatView(){
		View view = LayoutInflater.from(context).inflate(R.layout.popwin_pangli_dialog, null);
		win = new PopupWindow(view);
		win.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		win.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the full-screen popup takes touches and the back key while it is open.
		win.setFocusable(true);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		ll_main_content = (LinearLayout) view.findViewById(R.id.ll_main_content);
		tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnOK = (Button) view.findViewById(R.id.btn_ok);
		// Any dismissal after OK is left to the caller's listener.
		btnOK.setOnClickListener(btnOKListener);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tv_title.setText(title);//Set title
		tv_dialog_content.setText(content);//Set content
		btnOK.setText(textOK);
		btnCancel.setText(textCancel);
	}
	/**
	 * The parent must already be attached to a window, because showAtLocation takes its window
	 * token from it.
	 */
	public void showDialog(){
		win.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	public void dismissDialog() {
		// win stays null when the one-argument constructor was used.
		if(win!=null){
			win.dismiss();
		}
	}
}
