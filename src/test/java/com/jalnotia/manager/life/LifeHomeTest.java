/*
 * Drives JalnotiaAppMainActivity against the gateway. It covers the home grid, modules and ad
 * banner, the news list's pull-to-refresh and load-more, promotions, the banner after a return and
 * after its image cache is cleared, a recreated home, and the popup menu's help, scanner and
 * feedback rows. Started screens are read from the shadow's recorded intents and built by hand
 * where their contents are checked. Gestures and banner timing rely on idle() and idleFor moving
 * the main looper.
 */
package com.jalnotia.manager.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.HelpActivity;
import com.jalnotia.manager.ui.HotPointDetailActivity;
import com.jalnotia.manager.ui.SuggestActivity;
import com.jalnotia.manager.ui.YinShengDaiActivity;
import com.jalnotia.manager.zxing.activity.CaptureActivity;
import com.jalnotia.manager.zxing.camera.CameraManager;
import com.jalnotia.manager.ui.JalnotiaAppMainActivity;
import com.jalnotia.manager.view.PangliViewPager;
import com.jalnotia.manager.view.PullToRefreshView;

public class LifeHomeTest extends GatewayTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Drags the finger on a pull view by dy pixels, as a person pulls the list. */
	private static void pull(PullToRefreshView v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
		// Loads started by the gesture finish on the main looper, so idle() runs them before the
		// counts are read.
		idle();
	}

	/**
	 * Gives the views real bounds before a gesture, since the pull view and list are not attached
	 * to a laid-out window here.
	 */
	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	@Test
	public void browsesHomeNewsAndPromotionsFromTheSecondLauncher() throws Exception {
		JalnotiaAppMainActivity a = Robolectric.buildActivity(JalnotiaAppMainActivity.class).setup().get();
		idle();
		// home: business grid, the five modules and the ad banner, all from the gateway
		assertEquals(8, ((android.widget.GridView) a.findViewById(R.id.gv_main_business)).getAdapter().getCount());
		assertEquals("酒店预订", text(a.getWindow().getDecorView(), R.id.tv_layout2_title));
		assertEquals("特价房每日更新", text(a.getWindow().getDecorView(), R.id.tv_layout2_remark));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_ad).getVisibility());
		assertEquals(3, ((PangliViewPager) a.findViewById(R.id.vp_ad_column)).getAdapter().getCount());

		// a module opens its page on the module address; the stand-in answers it through the proxy
		a.findViewById(R.id.ll_infomation_02).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(HotPointDetailActivity.class.getName(), detail.getComponent().getClassName());
		String url = detail.getStringExtra("mUrl");
		// A module click passes its address in the mUrl extra.
		assertEquals("http://10.0.0.200/life/module.aspx?contentid=TextNews_Index_JiuDian&mbt=android", url);
		// Fetching the address shows that the gateway answers it with the module's heading.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>酒店预订</h1>"));
		}
		HotPointDetailActivity page = Robolectric.buildActivity(HotPointDetailActivity.class, detail).setup().get();
		assertEquals("胖狸酒店", text(page.getWindow().getDecorView(), R.id.tv_title_name));
		// The detail page loads exactly the URL it was given.
		assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_hotpoint_detail)).getLastLoadedUrl());

		// news: first page of 20; a pull at the top loads page 1 anew, a pull at the bottom adds the last 3
		a.findViewById(R.id.ll_hot_point).performClick();
		idle();
		assertEquals("热点", text(a.getWindow().getDecorView(), R.id.tv_title));
		ListView news = (ListView) a.findViewById(R.id.lv_hotpoint);
		PullToRefreshView pullNews = (PullToRefreshView) a.findViewById(R.id.main_message_pull);
		layout(pullNews);
		pull(pullNews, 200);
		// A pull at the top loads the first page of 20.
		assertEquals(20, news.getAdapter().getCount());
		// Selecting the last row, 19, puts the list at its bottom, so the push up loads the next
		// page and brings 20 to 23.
		news.setSelection(19);
		layout(pullNews);
		pull(pullNews, -200);
		assertEquals(23, news.getAdapter().getCount());
		// Position 1 opens a detail page whose URL ends with that item's id.
		news.performItemClick(null, 1, 0);
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("mUrl").endsWith("txt_info.shtml?id=1002&mbt=android"));

		// promotions
		a.findViewById(R.id.ll_extends).performClick();
		idle();
		ListView promos = (ListView) a.findViewById(R.id.main_expande_lists);
		assertEquals(4, promos.getAdapter().getCount());
		View row = promos.getAdapter().getView(0, null, promos);
		assertEquals("新用户注册送彩金", text(row, R.id.main_title));
		row.performClick();
		assertEquals("消息详情", shadowOf(a).getNextStartedActivity().getStringExtra("mTitle"));
	}

	@Test
	public void theBannerKeepsRotatingAfterReturningAndReloadsWhenTheCacheWasCleared() {
		JalnotiaAppMainActivity a = Robolectric.buildActivity(JalnotiaAppMainActivity.class).setup().get();
		idle();
		a.findViewById(R.id.ll_hot_point).performClick();
		idle();
		a.findViewById(R.id.ll_appcenter).performClick();
		idle();
		// back on home, the grid holds its items once
		assertEquals(8, ((android.widget.GridView) a.findViewById(R.id.gv_main_business)).getAdapter().getCount());
		PangliViewPager pager = (PangliViewPager) a.findViewById(R.id.vp_ad_column);
		int before = pager.getCurrentItem();
		// Five seconds on the looper clock let the banner's timer move the pager.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotEquals(before, pager.getCurrentItem());

		// the images went out of memory: the next view loads them again
		app().mImageCaches = new SoftReference<List<Drawable>>(null);
		a = Robolectric.buildActivity(JalnotiaAppMainActivity.class).setup().get();
		idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_ad).getVisibility());
		assertEquals(3, ((PangliViewPager) a.findViewById(R.id.vp_ad_column)).getAdapter().getCount());
	}

	@Test
	public void aRecreatedHomeShowsOnePageWhoseBannerOpensItsPoster() {
		ActivityController<JalnotiaAppMainActivity> c = Robolectric.buildActivity(JalnotiaAppMainActivity.class).setup();
		idle();
		JalnotiaAppMainActivity a = c.recreate().get();
		idle();
		// After recreate, fl_center holds a single page, not a restored one plus a new one.
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.fl_center)).getChildCount());
		// the restored page shows the posters from the memory cache; the second one is the notice
		PangliViewPager pager = (PangliViewPager) a.findViewById(R.id.vp_ad_column);
		pager.setCurrentItem(1);
		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		assertEquals("http://m.app.example/notice/recharge.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
	}

	/** The list of the popup menu shown last. */
	private static ListView menu(Activity a) {
		// A popup menu adds its view to the window manager, so the last view added belongs to the
		// menu just shown.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		return (ListView) windows.get(windows.size() - 1).findViewById(R.id.lv_function);
	}

	@Test
	public void theMenuOpensHelpAndTheScannerAndTheGridOpensThePartnerPage() {
		JalnotiaAppMainActivity a = Robolectric.buildActivity(JalnotiaAppMainActivity.class).setup().get();
		idle();
		a.findViewById(R.id.layout_new_main_right).performClick();
		ListView menu = menu(a);
		// The menu has four rows. Row 0 opens the scanner for a result, row 1 opens help and row 3
		// opens feedback.
		assertEquals(4, menu.getAdapter().getCount());
		menu.performItemClick(null, 1, 0);
		assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.layout_new_main_right).performClick();
		menu(a).performItemClick(null, 0, 0);
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// A second covers several 200 ms polls with nothing in view, so the scanner stays open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(!capture.isFinishing());
		// Puts a code in view. The next poll returns it, and the scanner finishes with it under
		// "result".
		CameraManager.show("JALNOTIA-1001");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("JALNOTIA-1001", shadowOf(capture).getResultIntent().getExtras().getString("result"));
		// the code comes back to the home page through the menu's activity
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("检测扫描结果...", ShadowToast.getTextOfLatestToast());

		((AdapterView<?>) a.findViewById(R.id.gv_main_business)).performItemClick(null, 2, 0);
		YinShengDaiActivity partner = Robolectric.buildActivity(YinShengDaiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf((WebView) ((android.view.ViewGroup) partner.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl().startsWith("https://p2p-partner.example/appweb/reg.do"));
	}

	@Test
	public void theMenuFeedbackRowOpensTheFeedbackScreen() {
		JalnotiaAppMainActivity a = Robolectric.buildActivity(JalnotiaAppMainActivity.class).setup().get();
		idle();
		a.findViewById(R.id.layout_new_main_right).performClick();
		menu(a).performItemClick(null, 3, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SuggestActivity.class.getName(), next.getComponent().getClassName());
		// Building the feedback screen through setup checks that it starts from the menu's intent
		// without throwing.
		Robolectric.buildActivity(SuggestActivity.class, next).setup();
	}
}
