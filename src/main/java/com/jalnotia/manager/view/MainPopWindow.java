/*
 * Builds a popup menu of four entries in a ListView and opens the screen for the one tapped. The
 * constructor inflates the layout, fills popList, binds it through MyPopAdapter and sizes the
 * window to half the display width. A click listener maps the list position to the screen to
 * start, then dismisses. Scanning starts a capture screen for a result, so the hosting Activity
 * receives that result under request code SCAN_QR_CODE.
 */
package com.jalnotia.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.HelpActivity;
import com.jalnotia.manager.ui.SettingActivity;
import com.jalnotia.manager.ui.SuggestActivity;
import com.jalnotia.manager.zxing.activity.CaptureActivity;

import java.util.ArrayList;

public class MainPopWindow extends PopupWindow {

	private ListView lv_function;
	private MyPopAdapter adapter;
	private View mMenuView;
	private ArrayList<PopBean> popList = new ArrayList<PopBean>();

	/**
	 * Request code passed to startActivityForResult for the scan entry; the host Activity matches
	 * it in its result callback.
	 */
	public static final int SCAN_QR_CODE = 0x21;
	
	/**
	 * Kept as an Activity rather than a plain Context because the menu needs
	 * startActivityForResult and overridePendingTransition.
	 */
	private Activity context;

	public MainPopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, since the popup itself becomes the container through
		// setContentView.
		mMenuView = inflater.inflate(R.layout.main_popwindow, null);

		lv_function = (ListView) mMenuView.findViewById(R.id.lv_function);
		iniPopList();

		adapter = new MyPopAdapter();
		lv_function.setAdapter(adapter);
		lv_function.setOnItemClickListener(new PopFunctionOnItemClickListener());
		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置弹出窗体的View
		this.setContentView(mMenuView);

		// 设置弹出窗体的宽和高
		this.setWidth(w / 2);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// A finger lift above the top of pop_layout counts as a tap outside the menu and dismisses
		// it; returning true consumes every touch on the content view.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Starts the scan screen for a result and slides it in from the right.
	 */
	private void queryAreaList3() {
		Intent add_from_QRCode = new Intent();
		add_from_QRCode.setClass(context, CaptureActivity.class);
		context.startActivityForResult(add_from_QRCode,SCAN_QR_CODE);
		context.overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_left);
		
		
	}

	/**
	 * Insertion order fixes the positions: 0 scan, 1 help, 2 settings, 3 feedback. Any reorder
	 * must be mirrored in onItemClick.
	 */
	private void iniPopList() {
		PopBean bean = new PopBean("扫一扫", R.drawable.scan);
		popList.add(bean);
		PopBean bean1 = new PopBean("帮助", R.drawable.icon_help);
		popList.add(bean1);
		
		PopBean bean2 = new PopBean("设置", R.drawable.setting);
		popList.add(bean2);
		
		PopBean bean3 = new PopBean("参与反馈", R.drawable.setting);
		popList.add(bean3);

	}

	class MyPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return popList.size();
		}

		@Override
		public Object getItem(int position) {
			return popList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row reads its icon and title from the PopBean at the same position, so list
			// order decides what a row shows.
			View v = LayoutInflater.from(context).inflate(R.layout.more_function_item, null);

			ImageView iv_main_pop_image = (ImageView) v.findViewById(R.id.iv_main_pop_image);
			TextView tv_main_pop_title = (TextView) v.findViewById(R.id.tv_main_pop_title);

			PopBean popBean = popList.get(position);

			iv_main_pop_image.setBackgroundResource(popBean.pic);

			tv_main_pop_title.setText(popBean.title);

			return v;
		}

	}

	class PopBean {
		String title;
		int pic;

		public PopBean(String t, int id) {
			title = t;
			pic = id;
		}
	}

	/**
	 * Positions outside 0 to 3 start nothing, but the popup is still dismissed after every click.
	 */
	class PopFunctionOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			switch (position) {
			case 0:

				 queryAreaList3();

				break;
				
			case 1:
				Intent intent=new Intent(context,HelpActivity.class);
				context.startActivity(intent);
				
				
				break;
			case 2:
				Intent intent1=new Intent(context,SettingActivity.class);
				context.startActivity(intent1);
				
				break;
			case 3:
				Intent intent2=new Intent(context,SuggestActivity.class);
				context.startActivity(intent2);
				
				break;

			default:
				break;
			}

			// Dismisses after starting the screen, so the menu is already gone when the user comes
			// back.
			dismiss();

		}
	}

}
