package com.jalnotia.manager.ssq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.jalnotia.gateway.Store;
import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.ConfirmOrderPayActivity;
import com.jalnotia.manager.utils.NumberTools;

/** Paying an order from the balance (ConfirmOrderPayActivity → opt 11 → OrderBuyResultActivity). */
public class PayTest extends GatewayTest {

	private ConfirmOrderPayActivity open(int multiple) {
		app().getDate("5", app());
		SelectedNumbers n = new SelectedNumbers();
		n.setRedNumbers(Arrays.asList("01", "02", "03", "04", "05", "06"));
		n.setBlueNumbers(Arrays.asList("07"));
		n.setPlayType(501);
		n.setLotteryNumber(NumberTools.changeSSQ(n.getRedNumbers(), null, n.getBlueNumbers(), 501));
		n.setCount(1);
		n.setMoney(2);
		app().selectNumbersList.add(n);
		OrderInfo o = new OrderInfo();
		o.setLotteryID("5");
		o.setLotteryName("双色球");
		o.setIssueId(app().mapLottery.get("5").getIsuseId());
		o.setIssueName(app().mapLottery.get("5").getIsuseName());
		o.setMultiple(multiple);
		o.setShareCount(1);
		o.setTotalCount(1);
		o.setTotalMoney(2 * multiple);
		o.setIsStopChase(1);
		o.setPlayTypeID(501);
		Intent i = new Intent(app(), ConfirmOrderPayActivity.class).putExtra("orderInfo", o);
		return Robolectric.buildActivity(ConfirmOrderPayActivity.class, i).setup().get();
	}

	@Test
	public void refusedWhenTheServerBalanceIsShort() {
		signIn();
		gateway.store.users.get(app().user.getUid()).balance = 1;
		ConfirmOrderPayActivity a = open(1);
		a.findViewById(R.id.tv_order_pay_ok).performClick();
		idle();
		assertEquals("服务器开小差啦~一会回来！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, gateway.store.orders.size());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void shortLocalBalanceOffersRecharge() {
		signIn().setBalance(1.0);
		ConfirmOrderPayActivity a = open(1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_recharge).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_balance_pay).getVisibility());
	}
}
