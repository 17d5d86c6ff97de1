package com.jalnotia.manager;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.os.Looper;

import com.jalnotia.gateway.Gateway;
import com.jalnotia.gateway.Store;
import com.jalnotia.manager.dataaccess.Users;
import com.jalnotia.manager.utils.App;

/** Base of the tests: the gateway stand-in runs, AsyncTasks run inline, the main looper is idled on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTest {
	protected Gateway gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = Gateway.start();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void stopGateway() throws Exception {
		gateway.close();
	}

	protected static App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs the seed user in, as a finished sign-in leaves the app. */
	protected Users signIn() {
		Store.User seed = gateway.store.users.values().iterator().next();
		Users u = new Users();
		u.setUid(seed.uid);
		u.setName(seed.name);
		u.setMobile(seed.mobile);
		u.setBalance(seed.balance);
		u.setFreeze(seed.freeze);
		app().user = u;
		return u;
	}
}
