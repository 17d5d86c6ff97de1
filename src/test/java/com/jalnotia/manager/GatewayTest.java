/*
 * Base of the Robolectric tests that run the app against a Gateway. Before each test a Gateway is
 * started and AsyncTask's executor is swapped for an inline one. After each test the gateway is
 * closed. Background work then runs at once on the calling thread, while anything posted to the
 * main looper waits until idle() runs it. The helpers read the App, build the pay screen for a
 * single ticket and copy the first stored user into app().user as the signed-in user.
 */
package com.jalnotia.manager;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.content.Intent;
import android.os.Looper;

import com.jalnotia.gateway.Gateway;
import com.jalnotia.gateway.Store;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.dataaccess.Users;
import com.jalnotia.manager.ui.ConfirmOrderPayActivity;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.NumberTools;

/** Base of the tests: the gateway stand-in runs, AsyncTasks run inline, the main looper is idled on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTest {
	protected Gateway gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = Gateway.start();
		// doInBackground now runs inline during execute. Callbacks posted back to the main looper
		// still need idle(), which is why the tests call it after each click that loads data.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void stopGateway() throws Exception {
		// Each test gets its own gateway, so changes a test makes to store balances or orders do
		// not reach the next test.
		gateway.close();
	}

	protected static App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pay screen of one SSQ ticket 01 02 03 04 05 06+07 of the current issue, at the given multiple. */
	protected static ConfirmOrderPayActivity payOneSsqTicket(int multiple) {
		// This must come first. The order below takes its issue id and name from
		// app().mapLottery.get("5"), which this call is used to load.
		app().getDate("5", app());
		SelectedNumbers n = new SelectedNumbers();
		n.setRedNumbers(Arrays.asList("01", "02", "03", "04", "05", "06"));
		n.setBlueNumbers(Arrays.asList("07"));
		n.setPlayType(501);
		// The lottery number is built from the same red and blue lists and play type 501 that were
		// set above, so the ticket and its text agree.
		n.setLotteryNumber(NumberTools.changeSSQ(n.getRedNumbers(), null, n.getBlueNumbers(), 501));
		n.setCount(1);
		// One bet of 2 yuan. The order total below is 2 × multiple, so multiple 3 gives 6.
		n.setMoney(2);
		// The ticket goes on the App's shared selection list, which the pay screen reads. Calling
		// this twice in one test leaves two tickets on it.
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
		// setup() drives the activity from create through resume, so its layout and listeners
		// exist when the helper returns.
		return Robolectric.buildActivity(ConfirmOrderPayActivity.class, i).setup().get();
	}

	/** Signs the seed user in, as a finished sign-in leaves the app. */
	protected Users signIn() {
		// The store's first user. The tests later read this same user back as store user "10001".
		Store.User seed = gateway.store.users.values().iterator().next();
		Users u = new Users();
		u.setUid(seed.uid);
		u.setName(seed.name);
		u.setMobile(seed.mobile);
		// Values are copied once into a new Users object. Afterwards app().user and the store's
		// record change separately, which is why some tests set a balance on both.
		u.setBalance(seed.balance);
		u.setFreeze(seed.freeze);
		// Screens read the signed-in user from app().user, so assigning it here takes the place of
		// going through the sign-in screen.
		app().user = u;
		return u;
	}
}
