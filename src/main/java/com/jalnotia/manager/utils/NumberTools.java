package com.jalnotia.manager.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 注数计算
 */
public class NumberTools {

	private static Random random = new Random();

	/** 组合数 C(n, k) */
	private static long combine(int n, int k) {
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
	 * 竞彩过关注数: list 每项为一场比赛, 长度为该场所选项数. 在所选 N 场中任取 m 场, 每组按 sizes 中的各串数拆成
	 * 子串 (如 4串11 = 2串1 + 3串1 + 4串1), 合计注数 = Σ C(N-r, m-r) · e_r, e_r 为任取 r 场的选项数乘积之和.
	 */
	private static int getMixed(List<String> list, int m, int... sizes) {
		int n = list == null ? 0 : list.size();
		if (n < m) {
			return 0;
		}
		// e[r]: 任取 r 场的选项数乘积之和
		long[] e = new long[n + 1];
		e[0] = 1;
		for (String s : list) {
			int k = s.length();
			for (int r = n; r >= 1; r--) {
				e[r] += e[r - 1] * k;
			}
		}
		long total = 0;
		for (int r : sizes) {
			total += combine(n - r, m - r) * e[r];
		}
		return (int) total;
	}

	/** 2串1 */
	public static int getAll2G1Mixed(List<String> list) {
		return getMixed(list, 2, 2);
	}

	/** 3串1 */
	public static int getAll3G1Mixed(List<String> list) {
		return getMixed(list, 3, 3);
	}

	/** 4串1 */
	public static int getAll4G1Mixed(List<String> list) {
		return getMixed(list, 4, 4);
	}

	/** 5串1 */
	public static int getAll5G1Mixed(List<String> list) {
		return getMixed(list, 5, 5);
	}

	/** 6串1 */
	public static int getAll6G1Mixed(List<String> list) {
		return getMixed(list, 6, 6);
	}

	/** 7串1 */
	public static int getAll7G1Mixed(List<String> list) {
		return getMixed(list, 7, 7);
	}

	/** 8串1 */
	public static int getAll8G1Mixed(List<String> list) {
		return getMixed(list, 8, 8);
	}

	/** 3串3 */
	public static int getAll3G3Mixed(List<String> list) {
		return getMixed(list, 3, 2);
	}

	/** 3串4 */
	public static int getAll3G4Mixed(List<String> list) {
		return getMixed(list, 3, 2, 3);
	}

	/** 4串4 */
	public static int getAll4G4Mixed(List<String> list) {
		return getMixed(list, 4, 3);
	}

	/** 4串5 */
	public static int getAll4G5Mixed(List<String> list) {
		return getMixed(list, 4, 3, 4);
	}

	/** 4串6 */
	public static int getAll4G6Mixed(List<String> list) {
		return getMixed(list, 4, 2);
	}

	/** 4串11 */
	public static int getAll4G11Mixed(List<String> list) {
		return getMixed(list, 4, 2, 3, 4);
	}

	/** 5串5 */
	public static int getAll5G5Mixed(List<String> list) {
		return getMixed(list, 5, 4);
	}

	/** 5串6 */
	public static int getAll5G6Mixed(List<String> list) {
		return getMixed(list, 5, 4, 5);
	}

	/** 5串10 */
	public static int getAll5G10Mixed(List<String> list) {
		return getMixed(list, 5, 2);
	}

	/** 5串16 */
	public static int getAll5G16Mixed(List<String> list) {
		return getMixed(list, 5, 3, 4, 5);
	}

	/** 5串20 */
	public static int getAll5G20Mixed(List<String> list) {
		return getMixed(list, 5, 2, 3);
	}

	/** 5串26 */
	public static int getAll5G26Mixed(List<String> list) {
		return getMixed(list, 5, 2, 3, 4, 5);
	}

	/** 6串6 */
	public static int getAll6G6Mixed(List<String> list) {
		return getMixed(list, 6, 5);
	}

	/** 6串7 */
	public static int getAll6G7Mixed(List<String> list) {
		return getMixed(list, 6, 5, 6);
	}

	/** 6串15 */
	public static int getAll6G15Mixed(List<String> list) {
		return getMixed(list, 6, 2);
	}

	/** 6串20 */
	public static int getAll6G20Mixed(List<String> list) {
		return getMixed(list, 6, 3);
	}

	/** 6串22 */
	public static int getAll6G22Mixed(List<String> list) {
		return getMixed(list, 6, 4, 5, 6);
	}

	/** 6串35 */
	public static int getAll6G35Mixed(List<String> list) {
		return getMixed(list, 6, 2, 3);
	}

	/** 6串42 */
	public static int getAll6G42Mixed(List<String> list) {
		return getMixed(list, 6, 3, 4, 5, 6);
	}

	/** 6串50 */
	public static int getAll6G50Mixed(List<String> list) {
		return getMixed(list, 6, 2, 3, 4);
	}

	/** 6串57 */
	public static int getAll6G57Mixed(List<String> list) {
		return getMixed(list, 6, 2, 3, 4, 5, 6);
	}

	/** 7串7 */
	public static int getAll7G7Mixed(List<String> list) {
		return getMixed(list, 7, 6);
	}

	/** 7串8 */
	public static int getAll7G8Mixed(List<String> list) {
		return getMixed(list, 7, 6, 7);
	}

	/** 7串21 */
	public static int getAll7G21Mixed(List<String> list) {
		return getMixed(list, 7, 5);
	}

	/** 7串35 */
	public static int getAll7G35Mixed(List<String> list) {
		return getMixed(list, 7, 4);
	}

	/** 7串120 */
	public static int getAll7G120Mixed(List<String> list) {
		return getMixed(list, 7, 2, 3, 4, 5, 6, 7);
	}

	/** 8串8 */
	public static int getAll8G8Mixed(List<String> list) {
		return getMixed(list, 8, 7);
	}

	/** 8串9 */
	public static int getAll8G9Mixed(List<String> list) {
		return getMixed(list, 8, 7, 8);
	}

	/** 8串28 */
	public static int getAll8G28Mixed(List<String> list) {
		return getMixed(list, 8, 6);
	}

	/** 8串56 */
	public static int getAll8G56Mixed(List<String> list) {
		return getMixed(list, 8, 5);
	}

	/** 8串70 */
	public static int getAll8G70Mixed(List<String> list) {
		return getMixed(list, 8, 4);
	}

	/** 8串247 */
	public static int getAll8G247Mixed(List<String> list) {
		return getMixed(list, 8, 2, 3, 4, 5, 6, 7, 8);
	}

	/** 0 到 n-1 之间的一个随机数 */
	public static int getRandomNum(int n) {
		return random.nextInt(n);
	}

	/** 从 0..max-1 中随机取 count 个不同的数字, 如 "0".."9" */
	public static HashSet<String> getRandomNum3(int count, int max) {
		HashSet<String> set = new HashSet<String>();
		while (set.size() < count) {
			set.add(getRandomNum(max) + "");
		}
		return set;
	}

	/** 从 1..max 中随机取 count 个不同的号码, b 为 true 时补足两位, 如 "07" */
	public static HashSet<String> getRandomNum7(int count, int max, boolean b) {
		HashSet<String> set = new HashSet<String>();
		while (set.size() < count) {
			int n = getRandomNum(max) + 1;
			set.add(b && n < 10 ? "0" + n : n + "");
		}
		return set;
	}

	/**
	 * 3D/排列3 注数: a b c 为百、十、个位所选个数. 直选(01)为三位相乘; 单式(03)每位一个号码为一注
	 * (组三单式只有两位, c 传 1);
	 * 组六复式(04) C(a,3); 组三复式(05) a*(a-1)
	 */
	public static int getCountForFC3D(int playID, int a, int b, int c) {
		switch (playID % 100) {
		case 1:
			return a * b * c;
		case 3:
			return a == 1 && b == 1 && c == 1 ? 1 : 0;
		case 4:
			return (int) combine(a, 3);
		case 5:
			return a * (a - 1);
		default:
			return 0;
		}
	}

	/** 排列5 注数: 五位所选个数相乘 */
	public static int getCountForPL5(int playType, int a, int b, int c, int d, int e) {
		return a * b * c * d * e;
	}

	/** 七星彩 注数: 七位所选个数相乘 */
	public static int getCountForQXC(int playType, int a, int b, int c, int d, int e, int f, int g) {
		return a * b * c * d * e * f * g;
	}

	/** 11选5：从 n 个号码中选 k 个的注数 C(n,k)；n &lt; k 或 k &lt; 1 时为 0 */
	public static int get11X5Count(int n, int k) {
		return k < 1 ? 0 : (int) combine(n, k);
	}

	/** 11选5胆拖：胆码 1..k-1 个，拖码补足 k 个的注数 C(tuo, k-dan) */
	public static int get11X5Count_dan(int dan, int tuo, int k) {
		if (dan < 1 || dan > k - 1 || dan + tuo < k) {
			return 0;
		}
		return get11X5Count(tuo, k - dan);
	}

	/** 前二直选：第一位、第二位各取一个不同号码的注数 */
	public static int get11X5zuer(Set<String> first, Set<String> second) {
		int count = 0;
		for (String a : first) {
			for (String b : second) {
				if (!a.equals(b)) {
					count++;
				}
			}
		}
		return count;
	}

	/** 前三直选：三位各取一个互不相同号码的注数 */
	public static int get11X5zusan(Set<String> first, Set<String> second, Set<String> third) {
		int count = 0;
		for (String a : first) {
			for (String b : second) {
				for (String c : third) {
					if (!a.equals(b) && !a.equals(c) && !b.equals(c)) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/** 从 1..max 中随机取 count 个不同号码（"01".."11"），顺序随机 */
	public static List<String> getRandomNum5(int count, int max) {
		List<String> pool = new ArrayList<String>();
		for (int i = 1; i <= max; i++) {
			pool.add(i < 10 ? "0" + i : "" + i);
		}
		Collections.shuffle(pool);
		return new ArrayList<String>(pool.subList(0, count));
	}
}
