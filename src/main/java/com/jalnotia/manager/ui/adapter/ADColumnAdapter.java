/*
 * A ViewPager adapter for the ad banner that shows each View of a fixed list as one page. The page
 * is the View itself, so it is both what gets added to the container and the key that is returned
 * for it.
 */
package com.jalnotia.manager.ui.adapter;

import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 广告栏: 每页一个 View
 */
public class ADColumnAdapter extends PagerAdapter {
	private Context context;
	private List<View> views;

	public ADColumnAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key from instantiateItem is the page View, so the match is by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		// A View can have only one parent, and addView throws if it still has one. The page is
		// first detached from wherever it still sits, for example a container from an earlier set
		// of pages.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * This makes every notifyDataSetChanged destroy and re-create all the pages.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 页面换过后全部重建
		return POSITION_NONE;
	}
}
