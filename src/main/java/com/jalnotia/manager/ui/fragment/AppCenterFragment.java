/*
 * Builds a home screen with four parts: a fixed grid of business entries, five information tiles
 * whose texts come from a gateway response, a three-step help overlay, and an auto-scrolling
 * advertisement pager. onCreate fills the grid list, and onCreateView binds the views, starts
 * GetInitData for the tile texts and calls initAD. initAD takes drawables from the application's
 * soft-reference cache or, when the network is up, starts ADImageAsynTask to fetch the poster list
 * and images. Background results reach MyHandler as message 1, which rebuilds the pager and dots,
 * restarts the five-second MSG_ADV loop and, when a poster file was missing locally, starts
 * SaveADImageAsynTask to write the images to the SD-card folder.
 */
package com.jalnotia.manager.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.ADImage;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.Users;
import com.jalnotia.manager.dataaccess.utils.HttpUtils;
import com.jalnotia.manager.ui.ADWebView;
import com.jalnotia.manager.ui.FlowRechargeActivity;
import com.jalnotia.manager.ui.HelpActivity;
import com.jalnotia.manager.ui.HotPointDetailActivity;
import com.jalnotia.manager.ui.LoginActivity;
import com.jalnotia.manager.ui.MobileRechargeActivity;
import com.jalnotia.manager.ui.NoticeWebView;
import com.jalnotia.manager.ui.QQRechargeActivity;
import com.jalnotia.manager.ui.TrafficFineActivity;
import com.jalnotia.manager.ui.YinShengDaiActivity;
import com.jalnotia.manager.ui.adapter.ADColumnAdapter;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.FileUtils;
import com.jalnotia.manager.utils.NetWork;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.MainPopWindow;
import com.jalnotia.manager.view.MyGridView;
import com.jalnotia.manager.view.PangliViewPager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCenterFragment extends JalnotiaFragment implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches before reading the "result" extra of a returned
	 * scan.
	 */
	public static final int SCAN_QR_CODE = 0x21;
	private Activity context;
	private RelativeLayout rl_top;
	private LinearLayout layout_new_main_left;
	private LinearLayout layout_new_main_right;
	/**
	 * Grid order is meaningful: MainBusinessOnItemClickListener switches on the adapter position,
	 * so the index of an entry here decides what a tap on it opens; only positions 0 to 5 have a
	 * case.
	 */
	private ArrayList<MainBusiness> mainBusinessList = new ArrayList<MainBusiness>();
	private MyGridView gv_main_business;
	private MainBusinessAdapter mainBusinessAdapter;

	private LinearLayout ll_infomation_01;
	private LinearLayout ll_infomation_02;
	private LinearLayout ll_infomation_03;
	private LinearLayout ll_infomation_04;
	private LinearLayout ll_infomation_05;

	private ImageView iv_layout1_image;
	private ImageView iv_layout2_image;
	private ImageView iv_layout3_image;
	private ImageView iv_layout4_image;

	private TextView tv_layout1_title;
	private TextView tv_layout2_title;
	private TextView tv_layout3_title;
	private TextView tv_layout4_title;
	private TextView tv_layout5_title;

	private TextView tv_layout1_remark;
	private TextView tv_layout2_remark;
	private TextView tv_layout3_remark;
	private TextView tv_layout4_remark;

	/**
	 * Step of the help overlay: 0 shows the first image, 1 the second, 2 the third, and a tap at
	 * step 2 removes the overlay.
	 */
	private int mIndx = 0;
	private LinearLayout mNavigationLayout;
	private View mNavigationView;

	/** 模块标识 **/
	private final String modules_1 = "TextNews_Index_PangLiDou";// 胖狸豆
	private final String modules_2 = "TextNews_Index_JiuDian";// 胖狸酒店
	private final String modules_3 = "TextNews_Index_DianYing";// 胖狸电影
	private final String modules_4 = "TextNews_Index_YouWan";// 胖狸游玩
	private final String modules_5 = "TextNews_Index_ReDian";// 胖狸头条
	/**
	 * Keyed by each module's _typeCode; GetInitData replaces the whole map on its background
	 * thread, and onPostExecute and getInModules read it by the five module keys above.
	 */
	HashMap<String, ModuleBean> modulesMap = new HashMap<String, ModuleBean>();

	private TextView tv_ad;
	private RelativeLayout rl_ad;
	private PangliViewPager vp_ad_column;
	private LinearLayout indicator;
	/**
	 * Set by getADImage when a poster has no file in the SD folder, read by MyHandler to decide
	 * whether to start SaveADImageAsynTask, and cleared when that task finishes.
	 */
	private boolean hasNewADImage = false;
	/**
	 * Null until getADJson first runs; ADImageAsynTask calls getADJson only while it is null, so a
	 * later load on the same instance reuses the poster list it already has.
	 */
	private List<ADImage> adImageList;
	/** Posters of the drawables in the App cache, in the same order. */
	private static List<ADImage> adImagesShown;
	private List<Drawable> drawableLists;
	private List<View> viewADLists;
	private ADColumnAdapter mADColumnAdapter;
	private Users users;
	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that constructs
	 * the fragment, so message 1 and MSG_ADV run there.
	 */
	private MyHandler myHandler = new MyHandler();
	private App pangliApp;
	/**
	 * Announcement texts taken from the "msg" field of each sys_msg entry.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	/**
	 * Kept distinct from message 1, which means "drawables are ready", so both can share one
	 * handler.
	 */
	private final int MSG_ADV = 12;
	/**
	 * Guards startAdvLoop so at most one self-rescheduling MSG_ADV chain is started from it.
	 */
	private boolean isAdvLooping;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("AppCenterFragment", "---onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("AppCenterFragment", "---onCreate");
		// Cached here because adapters, click handlers and background callbacks use it after
		// onCreate.
		context = getActivity();
		pangliApp = (App) getActivity().getApplication();
		// Snapshot taken once; the grid click handler reads pangliApp.user directly, so it sees a
		// login made after this point.
		users = pangliApp.user;
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("AppCenterFragment", "---onCreateView");
		View v = inflater.inflate(R.layout.fragment_appcenter, null);
		findView(v);
		// The overlay is added to layout_app on every view creation, while mIndx keeps its value
		// across views.
		setGuide(v, inflater);
		// Started on each view creation, so the tile texts are fetched again whenever the view is
		// rebuilt.
		GetInitData task = new GetInitData();
		task.execute();
		// Runs after findView and setGuide because it needs the inflated view; on a cache hit it
		// only posts message 1 and returns.
		initAD(v);
		return v;
	}

	/**
	 * Inflates the help overlay full-size into layout_app with its first image set; taps on
	 * layout_app go to onClick, which advances through the steps.
	 */
	private void setGuide(View v, LayoutInflater inflater) {
		mNavigationView = inflater.inflate(R.layout.navigation_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mNavigationView.setLayoutParams(params);
		mNavigationView.findViewById(R.id.help_image1).setBackgroundResource(R.drawable.help_03);

		mNavigationLayout = (LinearLayout) v.findViewById(R.id.layout_app);
		mNavigationLayout.addView(mNavigationView);
		mNavigationLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("AppCenterFragment", "---onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("AppCenterFragment", "---onStart");
	}

	@Override
	public void onResume() {
		Log.i("AppCenterFragment", "---onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i("AppCenterFragment", "---onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.i("AppCenterFragment", "---onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.i("AppCenterFragment", "---onDestroyView");
		// Removing the pending tick and clearing the flag stops the loop from touching a pager
		// whose view is gone; the next message 1 starts it again.
		myHandler.removeMessages(MSG_ADV);
		isAdvLooping = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.i("AppCenterFragment", "---onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.i("AppCenterFragment", "---onDetach");
		super.onDetach();
	}

	private void findView(View v) {
		rl_top = (RelativeLayout) v.findViewById(R.id.rl_top);
		layout_new_main_left = (LinearLayout) rl_top.findViewById(R.id.layout_new_main_left);
		layout_new_main_right = (LinearLayout) rl_top.findViewById(R.id.layout_new_main_right);

		layout_new_main_left.setOnClickListener(this);
		layout_new_main_right.setOnClickListener(this);

		gv_main_business = (MyGridView) v.findViewById(R.id.gv_main_business);
		mainBusinessAdapter = new MainBusinessAdapter();
		gv_main_business.setAdapter(mainBusinessAdapter);
		gv_main_business.setOnItemClickListener(new MainBusinessOnItemClickListener());

		ll_infomation_01 = (LinearLayout) v.findViewById(R.id.ll_infomation_01);
		ll_infomation_02 = (LinearLayout) v.findViewById(R.id.ll_infomation_02);
		ll_infomation_03 = (LinearLayout) v.findViewById(R.id.ll_infomation_03);
		ll_infomation_04 = (LinearLayout) v.findViewById(R.id.ll_infomation_04);
		ll_infomation_05 = (LinearLayout) v.findViewById(R.id.ll_infomation_05);

		ll_infomation_01.setOnClickListener(this);
		ll_infomation_02.setOnClickListener(this);
		ll_infomation_03.setOnClickListener(this);
		ll_infomation_04.setOnClickListener(this);
		ll_infomation_05.setOnClickListener(this);

		tv_layout1_title = (TextView) v.findViewById(R.id.tv_layout1_title);
		tv_layout2_title = (TextView) v.findViewById(R.id.tv_layout2_title);
		tv_layout3_title = (TextView) v.findViewById(R.id.tv_layout3_title);
		tv_layout4_title = (TextView) v.findViewById(R.id.tv_layout4_title);
		tv_layout5_title = (TextView) v.findViewById(R.id.tv_layout5_title);

		tv_layout1_remark = (TextView) v.findViewById(R.id.tv_layout1_remark);
		tv_layout2_remark = (TextView) v.findViewById(R.id.tv_layout2_remark);
		tv_layout3_remark = (TextView) v.findViewById(R.id.tv_layout3_remark);
		tv_layout4_remark = (TextView) v.findViewById(R.id.tv_layout4_remark);

		iv_layout1_image = (ImageView) v.findViewById(R.id.iv_layout1_image);
		iv_layout2_image = (ImageView) v.findViewById(R.id.iv_layout2_image);
		iv_layout3_image = (ImageView) v.findViewById(R.id.iv_layout3_image);
		iv_layout4_image = (ImageView) v.findViewById(R.id.iv_layout4_image);
	}

	/**
	 * Called only from onCreate, so the list is built once per fragment instance and survives view
	 * re-creation.
	 */
	private void init() {

		MainBusiness b = new MainBusiness("话费充值", R.drawable.main_business_01);
		mainBusinessList.add(b);

		MainBusiness b1 = new MainBusiness("流量充值", R.drawable.main_business_02);
		mainBusinessList.add(b1);

		MainBusiness b2 = new MainBusiness("银盛宝", R.drawable.main_business_03);
		mainBusinessList.add(b2);

		MainBusiness b3 = new MainBusiness("交通罚款", R.drawable.main_business_05);
		mainBusinessList.add(b3);

		MainBusiness b4 = new MainBusiness("Q币充值", R.drawable.main_business_06);
		mainBusinessList.add(b4);

		MainBusiness b5 = new MainBusiness("游戏", R.drawable.main_business_07);
		mainBusinessList.add(b5);

		MainBusiness b6 = new MainBusiness("卡管家", R.drawable.main_business_10);
		mainBusinessList.add(b6);

		MainBusiness b7 = new MainBusiness("胖狸豆", R.drawable.main_business_11);
		mainBusinessList.add(b7);
	}

	private void initAD(View v) {
		// A non-null pager means an earlier view was bound, so its pending tick is dropped before
		// the fields point at the new views.
		if (vp_ad_column != null) {
			myHandler.removeMessages(MSG_ADV);
		}
		tv_ad = (TextView) v.findViewById(R.id.tv_ad);
		rl_ad = (RelativeLayout) v.findViewById(R.id.rl_ad);
		vp_ad_column = (PangliViewPager) v.findViewById(R.id.vp_ad_column);
		indicator = (LinearLayout) v.findViewById(R.id.indicator);
		// lastIndicator starts at 0 to match the dot initViewPager focuses; the indicator must
		// hold one child per page, e.g. moving from page 2 to page 0 resets dot 2 and focuses dot
		// 0.
		vp_ad_column.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int lastIndicator = 0;

			@Override
			public void onPageSelected(int position) {
				indicator.getChildAt(lastIndicator).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_normal);
				indicator.getChildAt(position).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_focused);
				lastIndicator = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		/** 初始化图片 **/
		viewADLists = new ArrayList<View>();
		// The adapter keeps a reference to viewADLists; initViewPager refills that same list and
		// MyHandler then calls notifyDataSetChanged.
		mADColumnAdapter = new ADColumnAdapter(context, viewADLists);
		vp_ad_column.setAdapter(mADColumnAdapter);

		/** 检测对象缓存中是否有广告图片 **/
		if (pangliApp.mImageCaches != null) {
			ZzyLogUtils.d("----SoftReference----", "----从对象缓存中获取广告图片----");
			// get() returns null once the garbage collector has cleared the soft reference, which
			// falls through to loading from the SD card or the server.
			drawableLists = pangliApp.mImageCaches.get();
			if (drawableLists != null) {
				// The pager is built when the handler processes message 1 rather than inline; the
				// return also skips showing tv_ad.
				myHandler.sendEmptyMessage(1);
				return;
			}
		}
		if (drawableLists == null) {
			ZzyLogUtils.d("----SoftReference----", "----对象缓存中没有广告图片，需从服务端或SD卡中获取----");
			// With no connection nothing is loaded and tv_ad stays visible as the placeholder.
			if (NetWork.isConnect(context)) {
				ADImageAsynTask mADImageAsynTask = new ADImageAsynTask();
				mADImageAsynTask.execute();
			}
		}
		tv_ad.setVisibility(View.VISIBLE);
	}

	/**
	 * The first tick fires 5000 ms later; the MSG_ADV case reposts itself, so this single send
	 * keeps the rotation going.
	 */
	private void startAdvLoop() {
		if (!isAdvLooping) {
			myHandler.sendEmptyMessageDelayed(MSG_ADV, 5000);
			isAdvLooping = true;
		}
	}

	/**
	 * 获取广告图片<br>
	 * 从服务端或SD卡
	 **/
	private void loadADImages() {
		// Runs on the ADImageAsynTask thread; the same list object is cleared and refilled, so a
		// previous cache reference sees the new contents. Posters whose image fails are skipped in
		// both lists: with three posters and the second failing, drawables are [d0, d2] and shown
		// is [p0, p2], so page 1 maps to p2.
		if (drawableLists == null) {
			drawableLists = new ArrayList<Drawable>();
		}
		drawableLists.clear();
		List<ADImage> shown = new ArrayList<ADImage>();
		if (adImageList != null && adImageList.size() > 0) {
			for (int i = 0; i < adImageList.size(); i++) {
				Drawable drawable = getADImage(i);
				if (drawable != null) {
					drawableLists.add(drawable);
					shown.add(adImageList.get(i));
				}
			}
		}
		adImagesShown = shown;
		// A soft reference lets the runtime free the images under memory pressure; initAD then
		// loads them again.
		pangliApp.mImageCaches = new SoftReference<List<Drawable>>(drawableLists);
	}

	/**
	 * 获取广告大图<br>
	 * 1、从SD卡中获取<br>
	 * 2、从服务端获取
	 **/
	private Drawable getADImage(int i) {
		// Looks for the poster's file in the SD folder first and otherwise decodes the server
		// stream; null is returned for an index beyond the list, an unreadable file, a null stream
		// or any exception.
		Drawable drawable = null;
		// 服务端有几张广告图片就下几张图片
		if (i < adImageList.size()) {
			ADImage adImage = adImageList.get(i);
			// 服务端图片名称
			String imageName = adImage.getImageName();
			// 本地图片路径
			String path = FileUtils.getSDcardADImagePath() + "/" + imageName;

			// 1、从SD卡中获取
			File image = new File(path);
			if (image.exists()) {
				drawable = Drawable.createFromPath(path);
				// 2、从服务端获取
			} else {
				// Set before the download, so a missing file marks the flag even when the download
				// then fails.
				hasNewADImage = true;
				try {
					InputStream input = HttpUtils.getImageStream(adImage.getImageUrl());
					if (input != null) {
						try {
							drawable = Drawable.createFromStream(input, imageName);
						} finally {
							// Closing in finally releases the stream even when decoding throws.
							input.close();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return drawable;
	}

	/**
	 * Posts to the gateway with pangliApp.names as keys and fixed values, passes sys_msg to
	 * setMessages and turns each "poster" entry into an ADImage. Any exception is only printed,
	 * which can leave adImageList null or partly filled.
	 */
	private void getADJson() {
		try {
			String info = HttpUtils.setAuthOrInfo(null, new String[] { "ComeFrom" }, new String[] { "" });
			String auth = HttpUtils.setAuthOrInfo(null, new String[] { "uid", "loginType" }, new String[] { "", "1" });
			ZzyLogUtils.d("ysh", "auth-------------" + auth);
			String[] values = { "66", auth, info };
			String adJson = HttpUtils.doPost(pangliApp.names, values, "http://m.gateway.example/ashx/H5Gateway.ashx");

			// 获取所有数据
			ZzyLogUtils.d("广告图片信息", adJson);
			JSONObject jObject = new JSONObject(adJson);
			// optString returns an empty string when "poster" is absent, and parsing that throws
			// JSONException, so adImageList is not created.
			JSONArray jArray = new JSONArray(jObject.optString("poster"));
			// 公告
			String sysmsg = jObject.optString("sys_msg");
			setMessages(sysmsg);
			if (adImageList == null) {
				adImageList = new ArrayList<ADImage>();
			} else {
				adImageList.clear();
			}
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				ADImage adImage = new ADImage();
				// The local file name is the part after the last '/', e.g. "x/y/a.jpg" gives
				// "a.jpg"; with no slash lastIndexOf is -1 and the whole string is kept. Two
				// posters with the same final segment share one file.
				adImage.setImageName(item.optString("image_name").substring(item.optString("image_name").lastIndexOf("/") + 1));
				adImage.setImageUrl(item.optString("image_name"));
				adImage.setRespondUrl(item.optString("respond_url"));
				adImage.setType(item.optString("type"));
				adImage.setTitle(item.optString("configue_name"));
				adImageList.add(adImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置公告信息 **/
	private void setMessages(String msg) {
		// An empty string leaves mList as it was; the list is cleared only for a non-empty value,
		// and a JSONException part way through keeps the entries added so far.
		try {
			if (!msg.equals("")) {
				JSONArray sysmsg = new JSONArray(msg);
				mList.clear();
				for (int i = 0; i < sysmsg.length(); i++) {
					JSONObject jso = sysmsg.getJSONObject(i);
					mList.add(jso.getString("msg"));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 初始化Pager **/
	@SuppressLint("NewApi")
	private void initViewPager() {
		// MyHandler calls this only when drawables exist, so the old pages are always replaced
		// before new ones are added.
		if (drawableLists.size() > 0) {
			viewADLists.clear();
		}

		for (int i = 0; i < drawableLists.size(); i++) {
			ImageView imageView = new ImageView(context);
			// Each listener reads the pager's current item instead of capturing i, and
			// adImagesShown keeps that index aligned with the poster behind the page.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current page index maps to the poster whose drawable is on that page.
					int index = vp_ad_column.getCurrentItem();
					if (adImagesShown == null || index >= adImagesShown.size()) {
						return;
					}
					ADImage adImage = adImagesShown.get(index);
					// 彩种
					if (adImage.getType().equals("1")) {
						for (Lottery l : pangliApp.listLottery) {
							if (l.getLotteryID().equals(adImage.getRespondUrl())) {
								AppTools.lottery = l;
							}
						}
						// 文本
					} else if (adImage.getType().equals("2")) {
						Intent intent = new Intent(context, NoticeWebView.class);
						intent.putExtra("url", adImage.getRespondUrl());
						intent.putExtra("title", adImage.getTitle());
						context.startActivity(intent);
						// Web
					} else if (adImage.getType().equals("3")) {
						Intent intent = new Intent(context, ADWebView.class);
						intent.putExtra("url", adImage.getRespondUrl());
						context.startActivity(intent);
					}
				}
			});
			// setBackground exists from API 16, so older devices use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				imageView.setBackgroundDrawable(drawableLists.get(i));
			} else {
				imageView.setBackground(drawableLists.get(i));
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewADLists.add(imageView);
		}

		// 加载底部栏点
		LayoutInflater inflater = LayoutInflater.from(context);
		// One dot is inflated per page after the old dots are cleared, which the page listener
		// relies on when indexing children.
		indicator.removeAllViewsInLayout();
		for (int i = 0; i < viewADLists.size(); i++) {
			indicator.addView(inflater.inflate(R.layout.ad_bottom_item, null));
		}
		// Needs at least one page, which the caller's size check ensures.
		indicator.getChildAt(0).findViewById(R.id.ad_item_v).setBackgroundResource(R.drawable.dot_focused);
		// A single poster hides the dots; INVISIBLE keeps their space in the layout.
		if (viewADLists.size() == 1) {
			indicator.setVisibility(View.INVISIBLE);
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
	}

	/** 缓存广告图片 **/
	private String saveADImageToSD(List<Drawable> drawableLists, List<ADImage> adImageList) {
		// Writes only when both lists are the same length, because each file name comes from the
		// poster at the same index; if any image failed to load nothing is saved. Each drawable is
		// cast to BitmapDrawable, and the result is always "0".
		String msg = "0";
		if (drawableLists.size() == adImageList.size()) {
			for (int i = 0; i < drawableLists.size(); i++) {
				String imageName = adImageList.get(i).getImageName();
				String path = FileUtils.getSDcardADImagePath() + "/" + imageName;
				File image = new File(path);
				if (!image.exists()) {
					ZzyLogUtils.d("AD", "保存图片至SD卡！-----" + path);
					BitmapDrawable bd = (BitmapDrawable) drawableLists.get(i);
					Bitmap b = bd.getBitmap();
					if (b != null) {
						try {
							FileUtils.saveADImage(b, path);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					ZzyLogUtils.d("AD", "SD卡已有图片缓存！");
				}
			}
		}
		return msg;
	}

	/**
	 * 拼接URL请求 <br/>
	 * 1.胖狸豆 <br/>
	 * 2.胖狸酒店<br/>
	 * 3.胖狸电影<br/>
	 * 4.胖狸游玩<br/>
	 * 5.胖狸头条<br/>
	 */
	@SuppressWarnings("unused")
	public void getInModules(int i) {
		// Builds base + _imageLink + "?contentid=" + _typeCode + "&mbt=android"; the map key is
		// the type code, so contentid equals the module key, e.g. "TextNews_Index_JiuDian" for 2.
		// The title is written onto the shared bean, and an unknown number or missing module shows
		// a toast instead.
		StringBuilder builder = new StringBuilder();
		ModuleBean bean = null;
		builder.append("http://10.0.0.200/");
		switch (i) {
		case 1:
			// 胖狸豆
			if (modulesMap.containsKey(modules_1)) {
				bean = modulesMap.get(modules_1);
				bean.activityTitle = "胖狸豆";
			}
			break;
		case 2:
			// 胖狸酒店
			if (modulesMap.containsKey(modules_2)) {
				bean = modulesMap.get(modules_2);
				bean.activityTitle = "胖狸酒店";
			}
			break;
		case 3:
			// 胖狸电影
			if (modulesMap.containsKey(modules_3)) {
				bean = modulesMap.get(modules_3);
				bean.activityTitle = "胖狸电影";
			}
			break;
		case 4:
			// 胖狸游玩
			if (modulesMap.containsKey(modules_4)) {
				bean = modulesMap.get(modules_4);
				bean.activityTitle = "胖狸游玩";
			}
			break;
		case 5:
			// 胖狸头条
			if (modulesMap.containsKey(modules_5)) {
				bean = modulesMap.get(modules_5);
				bean.activityTitle = "胖狸头条";
			}
			break;
		}
		if (bean == null) {
			Toast.makeText(context, "无效链接", Toast.LENGTH_SHORT).show();
		} else {
			String link = bean._imageLink;
			String contentid = bean._typeCode;
			builder.append(link);
			builder.append("?contentid=" + contentid);
			builder.append("&mbt=android");
			Log.i("----main_five_modules_url", builder.toString());

			Intent intent = new Intent(context, HotPointDetailActivity.class);
			intent.putExtra("mUrl", builder.toString());
			intent.putExtra("mTitle", bean.activityTitle);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This toast appears for any request code that returns RESULT_OK, before the switch.
		if (resultCode == Activity.RESULT_OK) {
			Toast.makeText(context, "检测扫描结果...", Toast.LENGTH_SHORT).show();
		}
		switch (requestCode) {
		case SCAN_QR_CODE:
			if (resultCode == Activity.RESULT_OK) {
				boolean hasArea = false;
				// data is read as non-null under RESULT_OK; hasArea becomes true only for a
				// non-empty "result" string, whose value is only logged.
				Bundle result = data.getExtras();
				if (result == null) {
				} else if (result.containsKey("result")) {
					String results = result.getString("result");
					Log.i("", "获取到数据：" + results);
					hasArea = results != null && results.length() > 0;
				}
				if (!hasArea) {
					Toast.makeText(context, "未扫描到数据!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "未扫描到数据!", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	MainPopWindow mLifeHallWindow;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.layout_new_main_left:
			Intent scanIntent = new Intent();
			Toast.makeText(context, "扫一扫", Toast.LENGTH_SHORT).show();
			break;
		case R.id.layout_new_main_right:
			// A new popup is made on each tap and stored in mLifeHallWindow, the one itemsOnClick
			// dismisses.
			mLifeHallWindow = new MainPopWindow(context, itemsOnClick);
			mLifeHallWindow.showAsDropDown(layout_new_main_right);
			break;

		case R.id.ll_infomation_05:
			getInModules(5);
			break;
		case R.id.ll_infomation_01:
			getInModules(1);
			break;
		case R.id.ll_infomation_02:
			getInModules(2);
			break;
		case R.id.ll_infomation_03:
			getInModules(3);
			break;
		case R.id.ll_infomation_04:
			getInModules(4);
			break;

		case R.id.layout_app:
			// First tap clears image 1 and shows image 2, second shows image 3, third removes the
			// overlay and hides layout_app; mIndx stays 2 afterwards.
			if (mIndx == 0) {
				mNavigationView.findViewById(R.id.help_image1).setBackgroundResource(0);
				mNavigationView.findViewById(R.id.help_image2).setBackgroundResource(R.drawable.help_07);
				mIndx = 1;
			} else if (1 == mIndx) {
				mNavigationView.findViewById(R.id.help_image1).setBackgroundResource(0);
				mNavigationView.findViewById(R.id.help_image2).setBackgroundResource(0);
				mNavigationView.findViewById(R.id.help_image3).setBackgroundResource(R.drawable.help_13);
				mIndx = 2;
			} else {
				mNavigationLayout.removeAllViews();
				mNavigationLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_help_main_right:
			Intent intent = new Intent();
			intent.setClass(context, HelpActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Given only to the popup built in onClick, so mLifeHallWindow is set whenever this runs.
	 */
	View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mLifeHallWindow.dismiss();
		}
	};

	/**
	 * Sends the same gateway request as getADJson and builds modulesMap from its "data" array. It
	 * returns "0" even without a "data" key and "-1" only when parsing fails.
	 */
	class GetInitData extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String info = HttpUtils.setAuthOrInfo(null, new String[] { "ComeFrom" }, new String[] { "" });
			String auth = HttpUtils.setAuthOrInfo(null, new String[] { "uid", "loginType" }, new String[] { "", "1" });
			ZzyLogUtils.d("ysh", "auth-------------" + auth);
			String[] values = { "66", auth, info };
			String result = HttpUtils.doPost(pangliApp.names, values, "http://m.gateway.example/ashx/H5Gateway.ashx");

			// Replaced before parsing, so after a failed parse the map is empty and getInModules
			// shows its toast for every tile.
			modulesMap = new HashMap<String, ModuleBean>();
			try {
				JSONObject obj = new JSONObject(result);
				if (obj != null && obj.has("data")) {
					JSONArray arrayData = obj.getJSONArray("data");
					int j = arrayData.length();
					for (int i = 0; i < j; i++) {
						JSONObject jsonObject = arrayData.getJSONObject(i);
						ModuleBean bean = new ModuleBean();
						bean._imageLink = jsonObject.optString("_imageLink");
						bean._imageTitle = jsonObject.optString("_imageTitle");
						bean._imageUrl = jsonObject.optString("_imageUrl");
						bean._remarks = jsonObject.optString("_remarks");
						bean._typeCode = jsonObject.optString("_typeCode");

						// Entries with the same _typeCode overwrite each other, the last one wins.
						modulesMap.put(bean._typeCode, bean);
					}
				}
				return "0";

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "-1";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Tiles 1 and 5 get only a title; tiles 2 to 4 get title and remark, and missing
			// modules leave their layout text unchanged.
			if (result.equals("0")) {
				if (modulesMap.containsKey(modules_1)) {
					ModuleBean bean = modulesMap.get(modules_1);
					tv_layout1_title.setText(bean._imageTitle);
				}
				if (modulesMap.containsKey(modules_2)) {
					ModuleBean bean = modulesMap.get(modules_2);
					tv_layout2_title.setText(bean._imageTitle);
					tv_layout2_remark.setText(bean._remarks);
				}
				if (modulesMap.containsKey(modules_3)) {
					ModuleBean bean = modulesMap.get(modules_3);
					tv_layout3_title.setText(bean._imageTitle);
					tv_layout3_remark.setText(bean._remarks);
				}
				if (modulesMap.containsKey(modules_4)) {
					ModuleBean bean = modulesMap.get(modules_4);
					tv_layout4_title.setText(bean._imageTitle);
					tv_layout4_remark.setText(bean._remarks);
				}
				if (modulesMap.containsKey(modules_5)) {
					ModuleBean bean = modulesMap.get(modules_5);
					tv_layout5_title.setText(bean._imageTitle);
				}
			}
		}

	}

	/** 后台获取数据 **/
	class ADImageAsynTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {

			// The poster list is fetched only on the first load; loadADImages always runs and
			// reads the SD folder or server per poster.
			if (adImageList == null) {
				getADJson();
			}
			loadADImages();
			// Always "0", so message 1 is posted even when no image loaded; the handler's size
			// check then leaves the placeholder shown.
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("0")) {
				/** 切换到主线程 **/
				myHandler.sendEmptyMessage(1);
			}
			super.onPostExecute(result);
		}
	}

	/** 缓存广告大图至SD卡 **/
	class SaveADImageAsynTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			// Uses the field values at run time, the same lists the pager was just built from.
			return saveADImageToSD(drawableLists, adImageList);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("0")) {
				ZzyLogUtils.d("AD", "图片缓存处理完毕");
				// Cleared so the next message 1 does not write the same images again.
				hasNewADImage = false;
			}
			super.onPostExecute(result);
		}
	}

	/** 模块信息 **/
	private class ModuleBean implements Serializable {
		String activityTitle;
		String _imageLink;
		String _imageTitle;
		String _imageUrl;
		String _remarks;
		String _typeCode;
	}

	/** 主线程中更新UI **/
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With an empty list nothing changes and tv_ad stays visible.
				if (drawableLists.size() > 0) {
					initViewPager();
					mADColumnAdapter.notifyDataSetChanged();
					// Dropping the pending tick and clearing the flag makes each rebuild restart a
					// single five-second countdown instead of stacking a second chain.
					myHandler.removeMessages(MSG_ADV);
					isAdvLooping = false;
					startAdvLoop();
					tv_ad.setVisibility(View.GONE);
					rl_ad.setVisibility(View.VISIBLE);
					if (hasNewADImage) {
						ZzyLogUtils.d("----hasNewADImage----", "----有新广告图，缓存至SD卡------");
						SaveADImageAsynTask saveADImageAsynTask = new SaveADImageAsynTask();
						saveADImageAsynTask.execute();
					} else {
						ZzyLogUtils.d("----hasNewADImage----", "----没有新的广告图，不用重新缓存至SD卡------");
					}
				}
				break;
			case MSG_ADV:
				if (viewADLists.size() > 0) {
					// The modulo wraps to the start, e.g. with 3 pages index 2 goes to 0.
					vp_ad_column.setCurrentItem((vp_ad_column.getCurrentItem() + 1) % viewADLists.size());
				}
				// Reposted even with no pages; only removeMessages in onDestroyView or in case 1
				// stops the chain.
				myHandler.sendEmptyMessageDelayed(MSG_ADV, 5000);
				break;
			}
			super.handleMessage(msg);
		}

	}

	/** 首页业务项 **/
	private class MainBusiness {
		private String title;
		private int iv;

		public MainBusiness(String title, int iv) {
			this.title = title;
			this.iv = iv;
		}
	}

	class MainBusinessAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mainBusinessList.size();
		}

		@Override
		public Object getItem(int position) {
			return mainBusinessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; the click listener uses the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused through the tag, so lookups run only for newly inflated rows.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_main_business, null);
				holder.iv_main_business = (ImageView) convertView.findViewById(R.id.iv_main_business);
				holder.tv_main_business = (TextView) convertView.findViewById(R.id.tv_main_business);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MainBusiness b = mainBusinessList.get(position);
			holder.iv_main_business.setBackgroundResource(b.iv);
			holder.tv_main_business.setText(b.title);
			return convertView;
		}

		class ViewHolder {
			ImageView iv_main_business;
			TextView tv_main_business;
		}
	}

	/** 业务项点击跳转 **/
	class MainBusinessOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 0, 1, 3 and 4 need pangliApp.user non-null and otherwise show a toast and
			// open LoginActivity; 2 and 5 open directly. Position 3 opens TrafficFineActivity.
			switch (position) {
			case 0:
				if (pangliApp.user == null) {
					Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG).show();

					Intent loginIntent = new Intent(context, LoginActivity.class);
					context.startActivity(loginIntent);
				} else {
					Intent intent_cell = new Intent(context, MobileRechargeActivity.class);
					context.startActivity(intent_cell);
				}

				break;

			case 1:
				if (pangliApp.user == null) {
					Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG).show();
					Intent login_intent = new Intent(context, LoginActivity.class);
					context.startActivity(login_intent);
				} else {
					Intent flowIntent = new Intent(context, FlowRechargeActivity.class);
					startActivity(flowIntent);
				}

				break;
			case 2:
				Intent ysdIntent = new Intent(context, YinShengDaiActivity.class);
				startActivity(ysdIntent);
				break;
			case 3:
				if (pangliApp.user == null) {
					Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG).show();
					Intent login_intent = new Intent(context, LoginActivity.class);
					context.startActivity(login_intent);
				} else {

					Intent qqIntent = new Intent(context, TrafficFineActivity.class);
					startActivity(qqIntent);
				}
				break;
			case 4:
				if (pangliApp.user == null) {
					Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG).show();
					Intent login_intent = new Intent(context, LoginActivity.class);
					context.startActivity(login_intent);
				} else {
					Intent qqIntent = new Intent(context, QQRechargeActivity.class);
					startActivity(qqIntent);
				}
				break;
			case 5:
				Intent intent = new Intent();
				intent.setClass(context, HotPointDetailActivity.class);
				// 游戏地址
				intent.putExtra("mUrl", "http://game.example/ys170?from=timeline&isappinstalled=0");
				intent.putExtra("mTitle", "胖狸游戏");
				startActivity(intent);
				break;
			}
		}
	}
}
