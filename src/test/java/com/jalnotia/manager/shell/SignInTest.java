/*
 * Walks the sign-in that starts from my center. First a wrong password, then the right one for the
 * first user in the gateway store, then a forced sign-out once the store no longer knows that
 * user. A successful sign-in is checked everywhere it leaves a mark: the app's user and balance,
 * the static login key in App, and the isLogin flag in the app_user preferences. The shell's
 * controller is kept so it can receive the intent that LoginActivity's Back starts, and the test
 * then checks which fragment the shell shows.
 */
package com.jalnotia.manager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.jalnotia.gateway.Store;
import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.LoginActivity;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.fragment.HallFragmentNew;

public class SignInTest extends GatewayTest {

	/**
	 * My center without a user opens the sign-in, which signs the seed user in through the gateway;
	 * Back from a forced sign-out brings the hall.
	 */
	@Test
	public void myCenterAsksForSignInAndSignsTheSeedUserIn() {
		ActivityController<PLActivity> plc = Robolectric.buildActivity(PLActivity.class).setup();
		PLActivity pl = plc.get();
		idle();
		pl.findViewById(R.id.ll_center).performClick();
		Intent next = shadowOf(pl).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// The first user in the store's map is used as the seed; its password with an x appended
		// must be refused.
		Store.User seed = gateway.store.users.values().iterator().next();
		((EditText) login.findViewById(R.id.et_userName)).setText(seed.name);
		((EditText) login.findViewById(R.id.et_userPass)).setText(seed.password + "x");
		login.findViewById(R.id.btn_login).performClick();
		idle();
		assertNull(app().user);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.et_userPass)).setText(seed.password);
		login.findViewById(R.id.btn_login).performClick();
		idle();
		assertEquals(seed.uid, app().user.getUid());
		assertEquals(seed.balance, Double.parseDouble(app().user.getBalance()), 0.001);
		assertEquals(seed.loginKey, com.jalnotia.manager.utils.App.loginKey);
		assertTrue(app().getSharedPreferences("app_user", Context.MODE_PRIVATE).getBoolean("isLogin", false));
		assertTrue(login.isFinishing());

		// the gateway no longer knows the user: my center's refresh forces a sign-out; Back brings the hall
		gateway.store.users.remove(seed.uid);
		pl.findViewById(R.id.ll_center).performClick();
		idle();
		Intent forced = shadowOf(pl).getNextStartedActivity();
		assertTrue(forced.getBooleanExtra("safe_exit", false));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, forced).setup().get();
		assertNull(app().user);
		again.findViewById(R.id.ll_back).performClick();
		// The intent that Back started is given to the existing shell between pause and resume,
		// the way a new intent reaches a running activity.
		plc.pause().newIntent(shadowOf(again).getNextStartedActivity()).resume();
		idle();
		assertTrue(pl.getSupportFragmentManager().findFragmentById(R.id.main_center) instanceof HallFragmentNew);
	}
}
