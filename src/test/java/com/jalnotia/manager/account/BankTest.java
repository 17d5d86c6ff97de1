/*
 * Walks a signed-in user from my center through binding a bank card and then withdrawing to it.
 * Each dropdown is a list dialog picked by row. Started screens are built by hand from the
 * recorded intents. The test checks the toasts, the masked card number, and the balance in both
 * the store and app().user.
 */
package com.jalnotia.manager.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.GatewayTest;
import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.BankInfoActivity;
import com.jalnotia.manager.ui.PLActivity;
import com.jalnotia.manager.ui.WithdrawalActivity;

/** From my center, binds a card through the pickers, then withdraws to it. */
public class BankTest extends GatewayTest {

	/** Opens my center and the screen its entry of that id starts. */
	static <T extends Activity> T fromCenter(int entryId, Class<T> c) {
		// Robolectric records a started activity without launching it, so the next screen is built
		// from the intent the center's entry recorded.
		PLActivity pl = Robolectric.buildActivity(PLActivity.class).setup().get();
		pl.findViewById(R.id.ll_center).performClick();
		idle();
		pl.findViewById(entryId).performClick();
		T a = Robolectric.buildActivity(c, shadowOf(pl).getNextStartedActivity()).setup().get();
		idle();
		return a;
	}

	/**
	 * Opens the picker behind viewId and chooses the zero-based row in the list of the newest
	 * dialog.
	 */
	static void pick(Activity a, int viewId, int row) {
		a.findViewById(viewId).performClick();
		idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_dialog_listView);
		// performItemClick needs a row view, so the adapter builds a fresh one. Position and id
		// are both the row.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	static void type(Activity a, int viewId, String text) {
		((EditText) a.findViewById(viewId)).setText(text);
	}

	@Test
	public void bindThenWithdraw() {
		signIn();
		BankInfoActivity b = fromCenter(R.id.ll_bank, BankInfoActivity.class);
		type(b, R.id.et_bangkinfo_realName, "张三");
		pick(b, R.id.tv_bangkinfo_name, 1);
		pick(b, R.id.tv_bankinfo_location, 0);
		pick(b, R.id.tv_bangkinfo_location2, 0);
		pick(b, R.id.tv_bangkinfo_fullname, 1);
		// The full branch name shown comes from the four picks above, made in this order.
		assertEquals("中国农业银行北京市城东支行", b.tv_bangkinfo_fullname.getText().toString());
		// The security question chosen here and the answer typed below must both be given again
		// when withdrawing.
		pick(b, R.id.tv_bankinfo_safe, 2);
		type(b, R.id.et_bangkinfo_cardNum, "6228480000000000001");
		type(b, R.id.et_bangkinfo_answer, "李四");
		b.findViewById(R.id.btn_bankinfo_ok).performClick();
		idle();
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// A successful binding also closes the screen.
		assertTrue(b.isFinishing());

		WithdrawalActivity w = fromCenter(R.id.ll_withdrawal, WithdrawalActivity.class);
		// Only the last four digits of 6228480000000000001 show, as 0001.
		assertEquals("**** **** **** 0001", ((TextView) w.findViewById(R.id.withdrawal_tv_bankNum2)).getText().toString());
		// "." alone is rejected by the screen before any request is made, so no idle() is needed
		// for the toast.
		type(w, R.id.withdrawal_et_money, ".");
		w.findViewById(R.id.withdrawal_btn_ok).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		type(w, R.id.withdrawal_et_money, "120");
		pick(w, R.id.et_question, 2);
		type(w, R.id.withdrawal_et_answer, "王五");
		w.findViewById(R.id.withdrawal_btn_ok).performClick();
		idle();
		// The same question with a different answer is refused.
		assertEquals("密保问题或答案不正确", ShadowToast.getTextOfLatestToast());
		type(w, R.id.withdrawal_et_answer, "李四");
		w.findViewById(R.id.withdrawal_btn_ok).performClick();
		idle();
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// The stored 500 minus the 120 withdrawn leaves 380, on the gateway and on the app's user
		// as "380.0".
		assertEquals(380.0, gateway.store.user("10001").balance, 0.001);
		assertEquals("380.0", app().user.getBalance());
	}
}
