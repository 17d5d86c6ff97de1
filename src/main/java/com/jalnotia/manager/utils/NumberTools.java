package com.jalnotia.manager.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

/**
 * 选号工具：注数计算、随机选号、投注内容格式
 */
public class NumberTools {

	private static final Random random = new Random();

	/**
	 * 随机号码：既当 HashSet 用（选号适配器的静态集合），也当 List 用（新版选号界面）
	 */
	public static class NumberList extends LinkedHashSet<String> implements List<String> {

		private static final long serialVersionUID = 1L;

		private List<String> list() {
			return new ArrayList<String>(this);
		}

		@Override
		public String get(int index) {
			return list().get(index);
		}

		@Override
		public int indexOf(Object o) {
			return list().indexOf(o);
		}

		@Override
		public int lastIndexOf(Object o) {
			return list().lastIndexOf(o);
		}

		@Override
		public ListIterator<String> listIterator() {
			return Collections.unmodifiableList(list()).listIterator();
		}

		@Override
		public ListIterator<String> listIterator(int index) {
			return Collections.unmodifiableList(list()).listIterator(index);
		}

		@Override
		public List<String> subList(int fromIndex, int toIndex) {
			return list().subList(fromIndex, toIndex);
		}

		@Override
		public boolean addAll(int index, Collection<? extends String> c) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String set(int index, String element) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void add(int index, String element) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String remove(int index) {
			String s = get(index);
			remove(s);
			return s;
		}
	}

	/** 组合数 C(n,k)，k 不在 0..n 时为 0 */
	public static long combination(int n, int k) {
		if (k < 0 || k > n) {
			return 0;
		}
		long c = 1;
		for (int i = 1; i <= k; i++) {
			c = c * (n - k + i) / i;
		}
		return c;
	}

	/**
	 * 复式注数：C(红球数, 单注红球数) * C(蓝球数, 单注蓝球数)
	 */
	public static int getCountForSD(int redCount, int blueCount, int oneRed, int oneBlue) {
		return (int) (combination(redCount, oneRed) * combination(blueCount, oneBlue));
	}

	/**
	 * 胆拖注数：C(拖码数, 单注红球数 - 胆码数) * C(蓝球数, 单注蓝球数)；胆码须在 1..单注红球数-1
	 */
	public static int getCountForSSQ_tuo(int danCount, int tuoCount, int blueCount, int oneRed, int oneBlue) {
		if (danCount < 1 || danCount >= oneRed) {
			return 0;
		}
		return (int) (combination(tuoCount, oneRed - danCount) * combination(blueCount, oneBlue));
	}

	/**
	 * 从 01..max 中随机取 count 个不同的两位号码
	 */
	public static NumberList getRandomNum2(int count, int max) {
		List<String> all = new ArrayList<String>();
		for (int i = 1; i <= max; i++) {
			all.add(String.format("%02d", i));
		}
		Collections.shuffle(all, random);
		NumberList set = new NumberList();
		set.addAll(all.subList(0, Math.min(count, max)));
		return set;
	}

	/**
	 * 双色球投注内容：红球 + 蓝球，胆拖（503）为 胆码,拖码+蓝球
	 */
	public static String changeSSQ(List<String> red, List<String> redTuo, List<String> blue, int playType) {
		return change(red, playType == 503 ? redTuo : null, blue);
	}

	/**
	 * 大乐透投注内容：前区 + 后区，胆拖（3907/3908）为 胆码,拖码+后区
	 */
	public static String changeDLT(List<String> red, List<String> redTuo, List<String> blue, int playType) {
		return change(red, (playType == 3907 || playType == 3908) ? redTuo : null, blue);
	}

	private static String change(List<String> red, List<String> redTuo, List<String> blue) {
		StringBuilder sb = new StringBuilder(join(red));
		if (redTuo != null) {
			sb.append(",").append(join(redTuo));
		}
		return sb.append("+").append(join(blue)).toString();
	}

	private static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(sb.length() == 0 ? "" : " ").append(s);
		}
		return sb.toString();
	}
}
