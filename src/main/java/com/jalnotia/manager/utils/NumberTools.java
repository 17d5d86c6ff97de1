package com.jalnotia.manager.utils;

import java.util.List;

/**
 * 注数计算
 */
public class NumberTools {

	/** 竞彩过关方式: 代码:场数 m:拆成的各串数 (如 4串11 = 2串1 + 3串1 + 4串1) */
	private static final String[] PASS_TYPES = {
			"AA:2:2", "AB:3:3", "AE:4:4", "AJ:5:5", "AQ:6:6", "BA:7:7",
			"BG:8:8", "AC:3:2", "AD:3:2,3", "AF:4:3", "AG:4:3,4", "AH:4:2",
			"AI:4:2,3,4", "AK:5:4", "AL:5:4,5", "AM:5:2", "AN:5:3,4,5", "AO:5:2,3",
			"AP:5:2,3,4,5", "AR:6:5", "AS:6:5,6", "AT:6:2", "AU:6:3", "AV:6:4,5,6",
			"AW:6:2,3", "AX:6:3,4,5,6", "AY:6:2,3,4", "AZ:6:2,3,4,5,6", "BB:7:6", "BC:7:6,7",
			"BD:7:5", "BE:7:4", "BF:7:2,3,4,5,6,7", "BH:8:7", "BI:8:7,8", "BJ:8:6",
			"BK:8:5", "BL:8:4", "BM:8:2,3,4,5,6,7,8" };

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
	 * 竞彩过关注数: list 每项为一场比赛, 长度为该场所选项数. 在所选 N 场中任取 m 场, 每组按各串数拆成子串,
	 * 合计注数 = Σ C(N-r, m-r) · e_r, e_r 为任取 r 场的选项数乘积之和.
	 */
	private static int getMixed(List<String> list, String code) {
		for (String passType : PASS_TYPES) {
			String[] f = passType.split(":");
			if (!f[0].equals(code)) {
				continue;
			}
			int m = Integer.parseInt(f[1]);
			int n = list == null ? 0 : list.size();
			if (n < m) {
				return 0;
			}
			// e[r]: 任取 r 场的选项数乘积之和
			long[] e = new long[n + 1];
			e[0] = 1;
			for (String s : list) {
				for (int r = n; r >= 1; r--) {
					e[r] += e[r - 1] * s.length();
				}
			}
			long total = 0;
			for (String size : f[2].split(",")) {
				int r = Integer.parseInt(size);
				total += combine(n - r, m - r) * e[r];
			}
			return (int) total;
		}
		return 0;
	}

	/** 多个过关方式代码 (逗号分隔, 如 "AA,AB") 的注数之和 */
	public static int getCountByPassType(String codes, List<String> list) {
		int total = 0;
		for (String code : codes.split(",")) {
			total += getMixed(list, code.trim());
		}
		return total;
	}

	/** 2串1 */
	public static int getAll2G1Mixed(List<String> list) {
		return getMixed(list, "AA");
	}

	/** 3串1 */
	public static int getAll3G1Mixed(List<String> list) {
		return getMixed(list, "AB");
	}

	/** 4串1 */
	public static int getAll4G1Mixed(List<String> list) {
		return getMixed(list, "AE");
	}

	/** 5串1 */
	public static int getAll5G1Mixed(List<String> list) {
		return getMixed(list, "AJ");
	}

	/** 6串1 */
	public static int getAll6G1Mixed(List<String> list) {
		return getMixed(list, "AQ");
	}

	/** 7串1 */
	public static int getAll7G1Mixed(List<String> list) {
		return getMixed(list, "BA");
	}

	/** 8串1 */
	public static int getAll8G1Mixed(List<String> list) {
		return getMixed(list, "BG");
	}

	/** 3串3 */
	public static int getAll3G3Mixed(List<String> list) {
		return getMixed(list, "AC");
	}

	/** 3串4 */
	public static int getAll3G4Mixed(List<String> list) {
		return getMixed(list, "AD");
	}

	/** 4串4 */
	public static int getAll4G4Mixed(List<String> list) {
		return getMixed(list, "AF");
	}

	/** 4串5 */
	public static int getAll4G5Mixed(List<String> list) {
		return getMixed(list, "AG");
	}

	/** 4串6 */
	public static int getAll4G6Mixed(List<String> list) {
		return getMixed(list, "AH");
	}

	/** 4串11 */
	public static int getAll4G11Mixed(List<String> list) {
		return getMixed(list, "AI");
	}

	/** 5串5 */
	public static int getAll5G5Mixed(List<String> list) {
		return getMixed(list, "AK");
	}

	/** 5串6 */
	public static int getAll5G6Mixed(List<String> list) {
		return getMixed(list, "AL");
	}

	/** 5串10 */
	public static int getAll5G10Mixed(List<String> list) {
		return getMixed(list, "AM");
	}

	/** 5串16 */
	public static int getAll5G16Mixed(List<String> list) {
		return getMixed(list, "AN");
	}

	/** 5串20 */
	public static int getAll5G20Mixed(List<String> list) {
		return getMixed(list, "AO");
	}

	/** 5串26 */
	public static int getAll5G26Mixed(List<String> list) {
		return getMixed(list, "AP");
	}

	/** 6串6 */
	public static int getAll6G6Mixed(List<String> list) {
		return getMixed(list, "AR");
	}

	/** 6串7 */
	public static int getAll6G7Mixed(List<String> list) {
		return getMixed(list, "AS");
	}

	/** 6串15 */
	public static int getAll6G15Mixed(List<String> list) {
		return getMixed(list, "AT");
	}

	/** 6串20 */
	public static int getAll6G20Mixed(List<String> list) {
		return getMixed(list, "AU");
	}

	/** 6串22 */
	public static int getAll6G22Mixed(List<String> list) {
		return getMixed(list, "AV");
	}

	/** 6串35 */
	public static int getAll6G35Mixed(List<String> list) {
		return getMixed(list, "AW");
	}

	/** 6串42 */
	public static int getAll6G42Mixed(List<String> list) {
		return getMixed(list, "AX");
	}

	/** 6串50 */
	public static int getAll6G50Mixed(List<String> list) {
		return getMixed(list, "AY");
	}

	/** 6串57 */
	public static int getAll6G57Mixed(List<String> list) {
		return getMixed(list, "AZ");
	}

	/** 7串7 */
	public static int getAll7G7Mixed(List<String> list) {
		return getMixed(list, "BB");
	}

	/** 7串8 */
	public static int getAll7G8Mixed(List<String> list) {
		return getMixed(list, "BC");
	}

	/** 7串21 */
	public static int getAll7G21Mixed(List<String> list) {
		return getMixed(list, "BD");
	}

	/** 7串35 */
	public static int getAll7G35Mixed(List<String> list) {
		return getMixed(list, "BE");
	}

	/** 7串120 */
	public static int getAll7G120Mixed(List<String> list) {
		return getMixed(list, "BF");
	}

	/** 8串8 */
	public static int getAll8G8Mixed(List<String> list) {
		return getMixed(list, "BH");
	}

	/** 8串9 */
	public static int getAll8G9Mixed(List<String> list) {
		return getMixed(list, "BI");
	}

	/** 8串28 */
	public static int getAll8G28Mixed(List<String> list) {
		return getMixed(list, "BJ");
	}

	/** 8串56 */
	public static int getAll8G56Mixed(List<String> list) {
		return getMixed(list, "BK");
	}

	/** 8串70 */
	public static int getAll8G70Mixed(List<String> list) {
		return getMixed(list, "BL");
	}

	/** 8串247 */
	public static int getAll8G247Mixed(List<String> list) {
		return getMixed(list, "BM");
	}
}
