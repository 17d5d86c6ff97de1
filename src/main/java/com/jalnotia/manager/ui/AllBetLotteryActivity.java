/*
 * Shows a user's bet records as five swipeable ViewPager pages, one per record type, with a
 * title-bar popup of five buttons as a second way to switch pages. The starting page comes from
 * the "index" intent extra. Swiping updates currentPage and the title. A popup button sets
 * currentPage, restyles the buttons, dismisses the popup and moves the pager. Page views are
 * inflated once and kept in listViews, and the adapter creates each page's BuyRecords* helper
 * lazily the first time that page is instantiated.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.App;

import java.util.ArrayList;
import java.util.List;

public class AllBetLotteryActivity extends PangliActivity implements View.OnClickListener {

	/**
	 * Rebuilt on every title tap. A touch on its background sets it to null when dismissing, but a
	 * button click dismisses it and leaves the field non-null.
	 */
	public PopupWindow popWindow;
	private LinearLayout ll_back, ll_title;
	private Button all_record, follow_record, win_record, no_open_record,
			together_record;
	private App pangliApp;
	private ViewPager mViewPager;

	private List<View> listViews;

	private View view_all, view_follow, view_win, view_waitWin, view_join;

	private LayoutInflater mInflater;

	/**
	 * Each helper is created at most once by the adapter, and the null check there keeps the same
	 * helper object when the pager destroys and re-instantiates its page.
	 */
	private BuyRecordsCommon allBet = null;
	private BuyRecordsFollow followBet = null;
	private BuyRecordsOpen winBet = null;
	private BuyRecordsNotOpen waitBet = null;
	private BuyRecordsJoin joinBet = null;
	/**
	 * Index 0-4 of the selected page; the page-change switch, the title switch and changeButtonImg
	 * all assume the order of listViews.
	 */
	private int currentPage = 0;

	private TextView tv_title_name, tv_title_arrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_all_lottery);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		// Defaults to page 0 when no "index" extra is given.
		currentPage = intent.getIntExtra("index", 0);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_arrow = (TextView) findViewById(R.id.tv_title_arrow);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_back.setOnClickListener(this);
		ll_title.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.vp_myViewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int current) {
				currentPage = current;
				// Keeps the title text in step with the page; the cases follow the listViews order
				// built in initViewPager.
				switch (current) {
				case 0:
					tv_title_name.setText("投注记录-普通");
					break;
				case 1:
					tv_title_name.setText("投注记录-追号");
					break;
				case 2:
					tv_title_name.setText("投注记录-中奖");
					break;
				case 3:
					tv_title_name.setText("投注记录-等待开奖");
					break;
				case 4:
					tv_title_name.setText("投注记录-合买");
					break;
				default:
					break;
				}
			}
		});
		// The views must exist before the adapter is set, because getCount reads listViews.size().
		initViewPager();
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setCurrentItem(currentPage);
	}

	private void initViewPager() {
		listViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		// All five pages use the same layout, so the tag is the only thing that tells
		// instantiateItem which helper to attach.
		view_all = mInflater.inflate(R.layout.center_all_lottery, null);
		view_all.setTag("all");
		view_follow = mInflater.inflate(R.layout.center_all_lottery, null);
		view_follow.setTag("follow");
		view_win = mInflater.inflate(R.layout.center_all_lottery, null);
		view_win.setTag("win");
		view_waitWin = mInflater.inflate(R.layout.center_all_lottery, null);
		view_waitWin.setTag("wait");
		view_join = mInflater.inflate(R.layout.center_all_lottery, null);
		view_join.setTag("join");

		// Insertion order fixes the page indices: all 0, follow 1, win 2, wait 3, join 4.
		listViews.add(view_all);
		listViews.add(view_follow);
		listViews.add(view_win);
		listViews.add(view_waitWin);
		listViews.add(view_join);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_title:
			// The arrow points up while the popup is open, and each dismissal path sets it back
			// down.
			tv_title_arrow.setBackgroundResource(R.drawable.icon_arrow3_white_up);
			// A fresh popup and fresh button references are created on every tap, so
			// changeButtonImg always styles the buttons currently shown.
			createPopWindow();
			popWindow.showAsDropDown(ll_title);
			break;
		// Popup buttons share this listener. Each one sets currentPage first because
		// changeButtonImg reads it to pick the highlighted button, then moves the pager, which
		// updates the title through onPageSelected when the page changes.
		case R.id.all_record:
			currentPage = 0;
			changeButtonImg();
			mViewPager.setCurrentItem(0);
			break;
		case R.id.follow_record:
			currentPage = 1;
			changeButtonImg();
			mViewPager.setCurrentItem(1);
			break;
		case R.id.win_record:
			currentPage = 2;
			changeButtonImg();
			mViewPager.setCurrentItem(2);
			break;
		case R.id.no_open_record:
			currentPage = 3;
			changeButtonImg();
			mViewPager.setCurrentItem(3);
			break;
		case R.id.together_record:
			currentPage = 4;
			changeButtonImg();
			mViewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	private void createPopWindow() {
		// 加载弹出窗口的菜单布局
		View view = LayoutInflater.from(this).inflate(R.layout.pop_record, null);

		all_record = (Button) view.findViewById(R.id.all_record);
		follow_record = (Button) view.findViewById(R.id.follow_record);
		win_record = (Button) view.findViewById(R.id.win_record);
		no_open_record = (Button) view.findViewById(R.id.no_open_record);
		together_record = (Button) view.findViewById(R.id.together_record);
		// Highlights the button for the page already showing before the popup appears.
		changeButtonImg();
		all_record.setOnClickListener(this);
		follow_record.setOnClickListener(this);
		win_record.setOnClickListener(this);
		no_open_record.setOnClickListener(this);
		together_record.setOnClickListener(this);

		// 创建一个PopupWindow对象
		popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// 设置popWindow可以获取焦点
		popWindow.setFocusable(true);
		// 设置PopupWindow弹出窗体可点击
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		// The popup fills the screen, so any touch that no button consumes reaches this listener
		// on the root view. The listener resets the arrow, dismisses the popup and clears
		// popWindow, and returning true consumes the event.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popWindow != null && popWindow.isShowing()) {
					tv_title_arrow
							.setBackgroundResource(R.drawable.icon_arrow3_white_down);
					popWindow.dismiss();
					popWindow = null;
				}
				return true;
			}
		});

	}

	/**
	 * Requires that createPopWindow has already assigned the five buttons; it is only reached from
	 * there and from those buttons' clicks. Every button is first reset to brown text on corner1,
	 * then the button for currentPage gets white text on corner2, e.g. currentPage 3 highlights
	 * no_open_record.
	 */
	private void changeButtonImg() {
		all_record.setTextColor(getResources().getColor(R.color.brown));
		follow_record.setTextColor(getResources().getColor(R.color.brown));
		win_record.setTextColor(getResources().getColor(R.color.brown));
		no_open_record.setTextColor(getResources().getColor(R.color.brown));
		together_record.setTextColor(getResources().getColor(R.color.brown));

		all_record.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
		follow_record.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
		win_record.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
		no_open_record
				.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
		together_record
				.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner1);
		switch (currentPage) {
		case 0:
			all_record.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
			all_record.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			follow_record
					.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
			follow_record.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			win_record.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
			win_record.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			no_open_record
					.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
			no_open_record.setTextColor(getResources().getColor(R.color.white));
			break;
		case 4:
			together_record
					.setBackgroundResource(R.drawable.bg_gray_bg_gray_corner2);
			together_record.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
		// Closes the popup after a button choice; unlike the background-touch path, popWindow is
		// not cleared here.
		if (popWindow != null && popWindow.isShowing()) {
			tv_title_arrow
					.setBackgroundResource(R.drawable.icon_arrow3_white_down);
			popWindow.dismiss();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Serves the prebuilt views from listViews rather than inflating new ones, so a page's view
	 * object is the same every time it is instantiated.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			((ViewPager) collection).addView(listViews.get(position), 0);

			// The view was just added at child index 0. Its tag selects which helper gets built
			// and initialised on it, and only if that helper does not exist yet.
			View v = listViews.get(position);
			String tag = (String) v.getTag();
			if ("all".equals(tag)) {
				if (allBet == null) {
					allBet = new BuyRecordsCommon(getApplicationContext(), v);
					allBet.init();
				}
			}
			if ("follow".equals(tag)) {
				if (followBet == null) {
					followBet = new BuyRecordsFollow(getApplicationContext(), v);
					followBet.init();
				}
			}
			if ("win".equals(tag)) {
				if (winBet == null) {
					winBet = new BuyRecordsOpen(getApplicationContext(), v);
					winBet.init();
				}
			}
			if ("wait".equals(tag)) {
				if (waitBet == null) {
					waitBet = new BuyRecordsNotOpen(getApplicationContext(), v);
					waitBet.init();
				}
			}
			if ("join".equals(tag)) {
				if (joinBet == null) {
					joinBet = new BuyRecordsJoin(getApplicationContext(), v);
					joinBet.init();
				}
			}

			// Returning the view itself is what lets isViewFromObject use an identity check.
			return v;

		}

		/**
		 * Only detaches the view; the view and its helper stay referenced and are reused on the
		 * next instantiateItem.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) listViews.get(position));

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null means the adapter saves no state of its own across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * The background step returns the constant "0", and onPostExecute only forwards a non-null
	 * result to the base implementation.
	 */
	class MyAsynTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... params) {

			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {

				super.onPostExecute(result);

			}
		}
	}

}
