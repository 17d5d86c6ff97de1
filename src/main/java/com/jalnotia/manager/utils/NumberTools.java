/*
 * Counts bets and builds bet strings for several lottery games, and draws random numbers for quick
 * picks. Parlay counts all go through getMixed, which looks a pass code up in PASS_TYPES, takes
 * each match's option count from its string length and sums weighted products using combine;
 * getCountByPassType and the per-code wrappers only feed it codes. The other counters are closed
 * formulas or nested loops over chosen sets. The change methods join number lists with spaces,
 * commas and a plus.
 */
package com.jalnotia.manager.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Collection;
import java.util.Random;
import java.util.Set;

/**
 * 注数计算
 */
public class NumberTools {

	/**
	 * Shared by getRandomNum, and through it getRandomNum3 and getRandomNum7, and by the shuffle
	 * in getRandomNum2.
	 */
	private static Random random = new Random();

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
		// Callers rely on this 0 to turn impossible picks into zero bets, e.g. choosing 5 from 3.
		if (k < 0 || k > n) {
			return 0;
		}
		long c = 1;
		for (int i = 1; i <= k; i++) {
			// After step i, c equals C(n-k+i, i), so the division is always exact; e.g. C(5,2):
			// 1*4/1 = 4, then 4*5/2 = 10.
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
			// Splits an entry into its code, the match count m and the comma list of sub-parlay
			// sizes r.
			String[] f = passType.split(":");
			if (!f[0].equals(code)) {
				continue;
			}
			int m = Integer.parseInt(f[1]);
			// A null list becomes n = 0, and since every table entry has m of at least 2, it
			// returns 0 before the list is read.
			int n = list == null ? 0 : list.size();
			if (n < m) {
				return 0;
			}
			// e[r]: 任取 r 场的选项数乘积之和
			long[] e = new long[n + 1];
			e[0] = 1;
			for (String s : list) {
				// Counting r downward lets each match enter every e[r] at most once; ascending
				// order would reuse the value this same match just added to e[r-1].
				for (int r = n; r >= 1; r--) {
					e[r] += e[r - 1] * s.length();
				}
			}
			long total = 0;
			// Each r-match subset lies inside C(n-r, m-r) of the m-match groups, which gives its
			// weight. Example "AD" (m=3, sizes 2,3) with option lengths 2,1,3: e = [1,6,11,6],
			// total = C(1,1)*11 + C(0,0)*6 = 17.
			for (String size : f[2].split(",")) {
				int r = Integer.parseInt(size);
				total += combine(n - r, m - r) * e[r];
			}
			return (int) total;
		}
		// A code missing from PASS_TYPES counts as 0 bets.
		return 0;
	}

	/** 多个过关方式代码 (逗号分隔, 如 "AA,AB") 的注数之和 */
	public static int getCountByPassType(String codes, List<String> list) {
		int total = 0;
		// Codes are trimmed, so "AA, AB" also works, and each unknown code adds 0. With option
		// lengths 2,1,3, "AA,AB" gives 11 + 6 = 17.
		for (String code : codes.split(",")) {
			total += getMixed(list, code.trim());
		}
		return total;
	}

	/** 过关方式代码的名称 "N串K": K 为各串数拆成的子串数之和, 如 "AA" 为 2串1, "AD" (3场拆成 2串1 与 3串1) 为 3串4 */
	public static String getPassTypeName(String code) {
		for (String passType : PASS_TYPES) {
			String[] f = passType.split(":");
			if (f[0].equals(code)) {
				int n = Integer.parseInt(f[1]);
				long k = 0;
				for (String size : f[2].split(",")) {
					// K counts the sub-parlays inside one n-match group as the sum of C(n, r);
					// e.g. "AI" (4 matches, sizes 2,3,4) gives 6 + 4 + 1 = 11, named "4串11".
					k += combine(n, Integer.parseInt(size));
				}
				return n + "串" + k;
			}
		}
		// Unknown codes are returned unchanged as their own name.
		return code;
	}

	/** 2串1 */
	public static int getAll2G1Mixed(List<String> list) {
		// Each getAll wrapper below only fixes one pass code for getMixed, and the two numbers in
		// its name match what getPassTypeName builds for that code.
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

	/** 0 到 n-1 之间的一个随机数 */
	public static int getRandomNum(int n) {
		// n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
		return random.nextInt(n);
	}

	/** 从 0..max-1 中随机取 count 个不同的数字, 如 "0".."9" */
	public static HashSet<String> getRandomNum3(int count, int max) {
		HashSet<String> set = new HashSet<String>();
		// Duplicates are absorbed by the set and redrawn, so count must not exceed max or the loop
		// never finishes.
		while (set.size() < count) {
			set.add(getRandomNum(max) + "");
		}
		return set;
	}

	/** 从 1..max 中随机取 count 个不同的号码, b 为 true 时补足两位, 如 "07" */
	public static HashSet<String> getRandomNum7(int count, int max, boolean b) {
		HashSet<String> set = new HashSet<String>();
		while (set.size() < count) {
			// Shifts the 0-based draw to 1..max; with b set, 7 becomes "07" while 10 stays "10".
			// count must be at most max, as in getRandomNum3.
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
		// Only the last two digits of playID choose the formula, so any id ending in 04 counts
		// combinations of three.
		switch (playID % 100) {
		case 1:
			return a * b * c;
		case 3:
			// Gives 1 only when every position holds exactly one number, otherwise 0.
			return a == 1 && b == 1 && c == 1 ? 1 : 0;
		case 4:
			// E.g. a = 5 gives C(5,3) = 10.
			return (int) combine(a, 3);
		case 5:
			// E.g. a = 4 gives 4*3 = 12 ordered pairs; a of 0 or 1 gives 0.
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
		// E.g. n = 11, k = 5 gives C(11,5) = 462.
		return k < 1 ? 0 : (int) combine(n, k);
	}

	/** 11选5胆拖：胆码 1..k-1 个，拖码补足 k 个的注数 C(tuo, k-dan) */
	public static int get11X5Count_dan(int dan, int tuo, int k) {
		// Rejects no dan, a dan count that alone fills k, and too few numbers to reach k; e.g. dan
		// 2, tuo 5, k 5 gives C(5,3) = 10.
		if (dan < 1 || dan > k - 1 || dan + tuo < k) {
			return 0;
		}
		return get11X5Count(tuo, k - dan);
	}

	/** 前二直选：第一位、第二位各取一个不同号码的注数 */
	public static int get11X5zuer(Set<String> first, Set<String> second) {
		int count = 0;
		// Counts ordered pairs and skips the same number in both positions; e.g. {01,02} and
		// {02,03} give 3, since 02-02 is dropped.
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
					// A triple counts only when all three numbers differ, so a number chosen for
					// several positions appears in at most one position per bet.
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
		// Uses Collections' default random source, not the shared field.
		Collections.shuffle(pool);
		// A count above max makes subList throw IndexOutOfBoundsException; the copy detaches the
		// result from the pool.
		return new ArrayList<String>(pool.subList(0, count));
	}

	/**
	 * 随机号码：既当 HashSet 用（选号适配器的静态集合），也当 List 用（新版选号界面）
	 */
	public static class NumberList extends LinkedHashSet<String> implements List<String> {

		private static final long serialVersionUID = 1L;

		/**
		 * Copies the set in insertion order on every call, so each indexed access costs O(size)
		 * and indexes follow the order elements were added.
		 */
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
			// The iterator runs over a copy and is read-only, so it cannot change the set.
			return Collections.unmodifiableList(list()).listIterator();
		}

		@Override
		public ListIterator<String> listIterator(int index) {
			return Collections.unmodifiableList(list()).listIterator(index);
		}

		@Override
		public List<String> subList(int fromIndex, int toIndex) {
			// Returns a view of a fresh copy; writes to it never reach the set.
			return list().subList(fromIndex, toIndex);
		}

		@Override
		public boolean addAll(int index, Collection<? extends String> c) {
			// Positional inserts and replacement are refused because the set decides order and
			// uniqueness.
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
			// Finds the element by position, then removes it through the set's remove(Object);
			// elements are unique, so only that entry goes.
			String s = get(index);
			remove(s);
			return s;
		}
	}

	/**
	 * 复式注数：C(红球数, 单注红球数) * C(蓝球数, 单注蓝球数)
	 */
	public static int getCountForSD(int redCount, int blueCount, int oneRed, int oneBlue) {
		// E.g. 7 reds picking 6 and 2 blues picking 1: C(7,6) * C(2,1) = 7 * 2 = 14.
		return (int) (combine(redCount, oneRed) * combine(blueCount, oneBlue));
	}

	/**
	 * 胆拖注数：C(拖码数, 单注红球数 - 胆码数) * C(蓝球数, 单注蓝球数)；胆码须在 1..单注红球数-1
	 */
	public static int getCountForSSQ_tuo(int danCount, int tuoCount, int blueCount, int oneRed, int oneBlue) {
		if (danCount < 1 || danCount >= oneRed) {
			return 0;
		}
		// E.g. 2 dan, 6 tuo, 1 blue, 6 reds and 1 blue per bet: C(6,4) * C(1,1) = 15.
		return (int) (combine(tuoCount, oneRed - danCount) * combine(blueCount, oneBlue));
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
		// Math.min keeps subList in range when count exceeds max, returning all max numbers; the
		// NumberList keeps the shuffled order.
		set.addAll(all.subList(0, Math.min(count, max)));
		return set;
	}

	/**
	 * 双色球投注内容：红球 + 蓝球，胆拖（503）为 胆码,拖码+蓝球
	 */
	public static String changeSSQ(List<String> red, List<String> redTuo, List<String> blue, int playType) {
		// Any other playType drops the drag list even if one is passed.
		return change(red, playType == 503 ? redTuo : null, blue);
	}

	/**
	 * 大乐透投注内容：前区 + 后区，胆拖（3907/3908）为 胆码,拖码+后区
	 */
	public static String changeDLT(List<String> red, List<String> redTuo, List<String> blue, int playType) {
		return change(red, (playType == 3907 || playType == 3908) ? redTuo : null, blue);
	}

	private static String change(List<String> red, List<String> redTuo, List<String> blue) {
		// Produces the reds, then ",drag" when given, then "+blue"; e.g. red 01 02, drag 03 04,
		// blue 05 gives "01 02,03 04+05".
		StringBuilder sb = new StringBuilder(join(red));
		if (redTuo != null) {
			sb.append(",").append(join(redTuo));
		}
		return sb.append("+").append(join(blue)).toString();
	}

	/** 号码以空格连写，如 "01 02 03" */
	public static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			// A space is added only once the builder has text, so an empty list gives "".
			sb.append(sb.length() == 0 ? "" : " ").append(s);
		}
		return sb.toString();
	}

	/**
	 * 显示号码转为投注号码：按位的玩法（玩法号以 01 结尾）每位一组，多个号码的位加括号，
	 * 如 "1 23 4" → "1(23)4"；其余玩法号码连写，如 "0 1 2" → "012"
	 */
	public static String lotteryNumberFormatConvert(int playType, String numbers) {
		String s = "";
		// Surrounding blanks are trimmed and runs of whitespace split groups; an all-blank input
		// yields "".
		for (String g : numbers.trim().split("\\s+")) {
			// For a play number not ending in 01 every group is written bare, e.g. "1 23 4" gives
			// "1234".
			s += playType % 100 == 1 && g.length() > 1 ? "(" + g + ")" : g;
		}
		return s;
	}
}
