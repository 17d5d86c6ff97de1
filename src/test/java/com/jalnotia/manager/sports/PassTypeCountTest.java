/*
 * Checks the NumberTools parlay counts on small inputs, where the length of each string is the
 * number of picks for that match.
 */
package com.jalnotia.manager.sports;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.jalnotia.manager.utils.NumberTools;

/** The pass-type bet counts: each match is a string of one '1' per picked option. */
public class PassTypeCountTest {

	@Test
	public void nG1CountsEveryCombinationOfPicks() {
		List<String> l = Arrays.asList("11", "1", "1");
		// Pairs from matches with 2, 1 and 1 picks give 2×1 + 2×1 + 1×1 = 5. The only triple gives
		// 2×1×1 = 2. Three matches cannot form a 4串1, so that count is 0.
		assertEquals(5, NumberTools.getAll2G1Mixed(l));
		assertEquals(2, NumberTools.getAll3G1Mixed(l));
		assertEquals(0, NumberTools.getAll4G1Mixed(l));
	}

	@Test
	public void mGnAddsItsSubParlaysOverEverySetOfMMatches() {
		List<String> l = Arrays.asList("11", "1", "1");
		// 3串3 is the three pairs of the one triple, 5 in all, and 3串4 adds the triple itself: 5 +
		// 2 = 7.
		assertEquals(5, NumberTools.getAll3G3Mixed(l));
		assertEquals(7, NumberTools.getAll3G4Mixed(l));
		List<String> four = Arrays.asList("1", "1", "1", "1");
		// Four single picks give 4 triples × 3 pairs = 12, and 4 triples × 4 = 16. For 4串11 they
		// give 6 pairs + 4 triples + 1 quadruple = 11.
		assertEquals(12, NumberTools.getAll3G3Mixed(four));
		assertEquals(16, NumberTools.getAll3G4Mixed(four));
		assertEquals(11, NumberTools.getAll4G11Mixed(four));
		List<String> eight = Arrays.asList("1", "1", "1", "1", "1", "1", "1", "1");
		// With eight single picks, every subset of two or more matches counts: 2^8 − 1 − 8 = 247.
		// With seven it is 2^7 − 1 − 7 = 120.
		assertEquals(247, NumberTools.getAll8G247Mixed(eight));
		assertEquals(120, NumberTools.getAll7G120Mixed(eight.subList(0, 7)));
		assertEquals(28, NumberTools.getAll8G28Mixed(eight));
	}
}
