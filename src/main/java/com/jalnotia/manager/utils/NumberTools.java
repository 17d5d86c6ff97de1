package com.jalnotia.manager.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 注数计算与随机选号
 */
public class NumberTools {

	/** 11选5：从 n 个号码中选 k 个的注数 C(n,k)；n &lt; k 或 k &lt; 1 时为 0 */
	public static int get11X5Count(int n, int k) {
		if (k < 1 || n < k) {
			return 0;
		}
		long c = 1;
		for (int i = 1; i <= k; i++) {
			c = c * (n - k + i) / i;
		}
		return (int) c;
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
