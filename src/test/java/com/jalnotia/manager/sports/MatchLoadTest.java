/*
 * Calls the two match loaders against the gateway and checks what they leave in the shared
 * app().mapLottery: days of matches under "72" and "73". Each entry is a list of days, and each
 * day is a list of matches.
 */
package com.jalnotia.manager.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.dataaccess.DtMatch;

/** App.getBallData / getBasketball load the matches on sale from the gateway, grouped by sale day. */
public class MatchLoadTest extends GatewayTest {

	@Test
	public void loadsFootballAndBasketballMatchesByDay() {
		// The loader is expected to return "0" and to fill mapLottery, so the lookup on the next
		// line depends on this call running first.
		assertEquals("0", app().getBallData(null));
		List<List<DtMatch>> days = app().mapLottery.get("72").getList_Matchs();
		assertFalse(days.isEmpty());
		DtMatch m = days.get(0).get(0);
		// The first match of the first day carries 31 spl entries and a non-empty Spfwin list.
		assertEquals(31, m.getspl().size());
		assertFalse(m.getSpfwin().isEmpty());
		for (List<DtMatch> day : days) {
			for (DtMatch d : day) {
				// Every match in one inner list shares the first ten characters of its stop-sell
				// time with the day's first match, which is how grouping by day is checked.
				assertEquals(day.get(0).getStopSellTime().substring(0, 10), d.getStopSellTime().substring(0, 10));
			}
		}
		assertEquals("0", app().getBasketball(null));
		DtMatch b = app().mapLottery.get("73").getList_Matchs().get(0).get(0);
		// The basketball match is expected to offer both the SF and the DXF play, with its Big
		// list filled.
		assertTrue(b.isSF() && b.isDXF());
		assertFalse(b.getBig().isEmpty());
	}

}
