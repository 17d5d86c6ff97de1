/*
 * Checks the NumberTools bet counts, random number draws and bet text on small inputs whose
 * combinations can be worked out by hand.
 */
package com.jalnotia.manager.ssq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.jalnotia.manager.utils.NumberTools;

/** The SSQ/DLT counting and number rules. */
public class NumberToolsTest {

	@Test
	public void countsCompoundAndDanTuoBets() {
		assertEquals(0, NumberTools.getCountForSD(5, 1, 6, 1));
		// The arguments read as picked and needed counts for each zone: C(7,6)×C(2,1) = 7×2 = 14.
		// Five picks when six are needed give 0. C(9,5)×C(12,2) = 126×66 = 8316, and C(20,6)×16 =
		// 38760×16 = 620160.
		assertEquals(14, NumberTools.getCountForSD(7, 2, 6, 1));
		assertEquals(8316, NumberTools.getCountForSD(9, 12, 5, 2));
		assertEquals(620160, NumberTools.getCountForSD(20, 16, 6, 1));
		// With 2 dan, the 4 tuo fill the other 4 of 6: C(4,4)×C(1,1) = 1, and C(4,3)×C(3,2) = 4×3
		// = 12. No dan at all gives 0, although C(7,5)×C(2,2) would be 21.
		assertEquals(1, NumberTools.getCountForSSQ_tuo(2, 4, 1, 6, 1));
		assertEquals(12, NumberTools.getCountForSSQ_tuo(2, 4, 3, 5, 2));
		assertEquals(0, NumberTools.getCountForSSQ_tuo(0, 7, 2, 5, 2));
	}

	@Test
	public void randomNumbersAreDistinctTwoDigitAndBothSetAndList() {
		// The return type follows the assignment target, so one call fills a HashSet and the other
		// a List. Asking for 12 of 12 uses every number exactly once.
		HashSet<String> set = NumberTools.getRandomNum2(12, 12);
		List<String> list = NumberTools.getRandomNum2(5, 35);
		assertEquals(12, set.size());
		assertEquals(5, new HashSet<String>(list).size());
		for (String s : list) {
			assertTrue(s, s.matches("\\d\\d") && Integer.parseInt(s) >= 1 && Integer.parseInt(s) <= 35);
		}
	}

	@Test
	public void betTextKeepsTuoOnlyForDanTuo() {
		List<String> dan = Arrays.asList("05", "18"), tuo = Arrays.asList("01", "09"), back = Arrays.asList("03", "07");
		// With 3908 the tuo numbers follow the dan after a comma, and with 3903 they are dropped.
		// changeSSQ accepts a null tuo.
		assertEquals("05 18,01 09+03 07", NumberTools.changeDLT(dan, tuo, back, 3908));
		assertEquals("05 18+03 07", NumberTools.changeDLT(dan, tuo, back, 3903));
		assertEquals("05 18+03", NumberTools.changeSSQ(dan, null, Arrays.asList("03"), 501));
	}
}
