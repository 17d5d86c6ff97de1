/*
 * Serves wheel items from a fixed string array.
 */
package com.jalnotia.manager.wheel.widget;

/**
 * 以数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter implements WheelAdapter {

	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		// Out-of-range indexes give null rather than throwing.
		return null;
	}

	@Override
	public int getMaximumLength() {
		// An empty array gives 0.
		int max = 0;
		for (String s : items) {
			max = Math.max(max, s.length());
		}
		return max;
	}
}
