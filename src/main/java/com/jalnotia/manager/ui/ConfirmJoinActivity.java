/*
 * Turns an order into a group purchase. The order total from the incoming OrderInfo is split into
 * shares of 1 or 2 per share. The user picks how many shares to buy, how many to guarantee, a
 * commission from 1 to 10, a secrecy level, a title and a description. The buy-count and guarantee
 * fields each have a TextWatcher that caps its value against the share count in tv_count minus the
 * other field, and both call setTextChange to recompute the amount due; the plus and minus
 * controls only rewrite those fields and leave the bookkeeping to the watchers. Paying checks the
 * minimum share count, login and a nonzero amount, then copies every choice into the OrderInfo and
 * hands it to ConfirmOrderPayActivity.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyToast;

public class ConfirmJoinActivity extends PangliActivity implements
	View.OnClickListener {
    private LinearLayout ll_back, ll_yong, ll_help;
    private TextView tv_money, tv_count, btn_pay;
    private Button btn_money2, btn_money3, btn_BonusScale1, btn_BonusScale2,
	    btn_BonusScale3, btn_BonusScale4,
	    btn_BonusScale5, btn_BonusScale6,
	    btn_BonusScale7, btn_BonusScale8,
	    btn_BonusScale9, btn_BonusScale10;
    private TextView tv_totalMoney;
    private EditText et_content, et_buyCount, et_title, et_assureShare;
    private CheckBox box;
    private Button btn_pass1, btn_pass2, btn_pass3;
    /**
     * totalMoney is the order total truncated to int; money is parsed from the "money" extra, or
     * "2" when that extra is absent.
     */
    private int totalMoney, money;
    /**
     * Only the two share-size buttons change this, to 1 or 2; the share-count divisions cast it to
     * int.
     */
    private double shareMoney = 1;// 每份金额
    /**
     * Number of shares the total splits into, totalMoney / shareMoney; the plus control will not
     * raise the buy count past it.
     */
    private long totalCount;
    private long payMoney = 0;// 应付金额
    private long count = 1;// 购买份数
    private long fen;// 最少购买份数
    /**
     * Set to the button number 1 to 10 by the commission buttons, and to 0 when the commission
     * checkbox is cleared.
     */
    private int Bonus = 1;// 提成
    /**
     * Set to 0, 1 or 2 by the three secrecy buttons.
     */
    private int secrecyLevel = 0;// 保密等级
    private Lottery currentLottery;
    private String title, content;
    private int baoCount = 0;// 保底份数
    private TextView tv_count_minus, tv_count_add, tv_bao_count_minus,
	    tv_bao_count_add;
    private OrderInfo orderInfo;
    private App pangliApp;

    /**
     * init runs before setListener, so the values it writes into the two count fields do not yet
     * reach the watchers and show no capping toasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_join);
	pangliApp = (App) getApplication();
	pangliApp.activityS.add(this);
	findView();
	init();
	setListener();
    }

    private void findView() {
	ll_back = (LinearLayout) findViewById(R.id.ll_back);
	tv_money = (TextView) findViewById(R.id.join_money2);
	tv_count = (TextView) findViewById(R.id.join_fen2);
	btn_money2 = (Button) findViewById(R.id.fen_btn_2);
	btn_money3 = (Button) findViewById(R.id.fen_btn_3);
	ll_yong = (LinearLayout) findViewById(R.id.join_ll_yongNum);
	btn_BonusScale1 = (Button) findViewById(R.id.join_btn_1);
	btn_BonusScale2 = (Button) findViewById(R.id.join_btn_2);
	btn_BonusScale3 = (Button) findViewById(R.id.join_btn_3);
	btn_BonusScale4 = (Button) findViewById(R.id.join_btn_4);
	btn_BonusScale5 = (Button) findViewById(R.id.join_btn_5);
	btn_BonusScale6 = (Button) findViewById(R.id.join_btn_6);
	btn_BonusScale7 = (Button) findViewById(R.id.join_btn_7);
	btn_BonusScale8 = (Button) findViewById(R.id.join_btn_8);
	btn_BonusScale9 = (Button) findViewById(R.id.join_btn_9);
	btn_BonusScale10 = (Button) findViewById(R.id.join_btn_10);
	box = (CheckBox) findViewById(R.id.checkBox1);
	// Starting checked keeps the commission row visible, and Bonus keeps its default of 1.
	box.setChecked(true);
	et_buyCount = (EditText) findViewById(R.id.join_et_count);
	et_assureShare = (EditText) findViewById(R.id.join_et_bao_count);
	btn_pass1 = (Button) findViewById(R.id.join_btn_open);
	btn_pass2 = (Button) findViewById(R.id.join_btn_open2);
	btn_pass3 = (Button) findViewById(R.id.join_btn_open3);
	et_title = (EditText) findViewById(R.id.join_ll_et_title);
	et_content = (EditText) findViewById(R.id.join_ll_schemes_content2);
	tv_totalMoney = (TextView) findViewById(R.id.bottom_tv);
	tv_count_minus = (TextView) findViewById(R.id.tv_count_minus);
	tv_count_add = (TextView) findViewById(R.id.tv_count_add);
	tv_bao_count_minus = (TextView) findViewById(R.id.tv_bao_count_minus);
	tv_bao_count_add = (TextView) findViewById(R.id.tv_bao_count_add);
	btn_pay = (TextView) findViewById(R.id.bottom_btn_pay);
	ll_help = (LinearLayout) findViewById(R.id.ll_help);
    }

    /**
     * Also rerun by the 1-per-share button, when the watchers are already attached and react to
     * the setText calls below.
     */
    private void init() {
	Intent intent = getIntent();
	// The OrderInfo extra is read outside the intent null check, so the screen needs it to be
	// present.
	orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
	currentLottery = (Lottery) pangliApp.mapLottery.get(orderInfo
		.getLotteryID());
	if (intent != null) {
	    String m = "2";
	    if (intent.hasExtra("money")) {
		m = intent.getStringExtra("money");
	    }
	    totalMoney = (int) orderInfo.getTotalMoney();
	    money = Integer.parseInt(m);

	}
	// 总金额为奇数时不能按每份2元拆分
	if (totalMoney % 2 != 0) {
	    btn_money3.setVisibility(View.GONE);
	}
	tv_money.setText(totalMoney + "");
	// At 1 per share the share count equals the total; for example, 100 gives 100 shares. Both
	// watchers later read this text as their cap.
	tv_count.setText(totalMoney / 1 + "");
	totalCount = totalMoney;

	// fen works out to roughly 5% of the shares, rounded up unless the fraction is under 0.1. At 1
	// per share with total 100: 5.0 + 0.4 = 5.4, which rounds to 5. With total 30: 1.5 + 0.4 =
	// 1.9, which rounds to 2.
	fen = Math
		.round((totalMoney * 0.05) / (double) shareMoney + (double) 0.4);
	// The buy count starts at the minimum, and never below 1.
	et_buyCount.setText((fen <= 0) ? 1L + "" : fen + "");
	et_assureShare.setText(0 + "");
	count = Integer.parseInt(et_buyCount.getText().toString());
	setTextChange();

    }

    private void setListener() {
	btn_money2.setOnClickListener(this);
	btn_money3.setOnClickListener(this);
	ll_back.setOnClickListener(this);
	btn_BonusScale1.setOnClickListener(this);
	btn_BonusScale2.setOnClickListener(this);
	btn_BonusScale3.setOnClickListener(this);
	btn_BonusScale4.setOnClickListener(this);
	btn_BonusScale5.setOnClickListener(this);
	btn_BonusScale6.setOnClickListener(this);
	btn_BonusScale7.setOnClickListener(this);
	btn_BonusScale8.setOnClickListener(this);
	btn_BonusScale9.setOnClickListener(this);
	btn_BonusScale10.setOnClickListener(this);
	btn_pass1.setOnClickListener(this);
	btn_pass2.setOnClickListener(this);
	btn_pass3.setOnClickListener(this);
	btn_pay.setOnClickListener(this);
	ll_help.setOnClickListener(this);
	tv_count_minus.setOnClickListener(this);
	tv_count_add.setOnClickListener(this);
	tv_bao_count_minus.setOnClickListener(this);
	tv_bao_count_add.setOnClickListener(this);
	// Text watchers are attached last, after init has filled both count fields.
	box.setOnCheckedChangeListener(new MyCheckedChange());
	et_buyCount.addTextChangedListener(watcher);
	et_assureShare.addTextChangedListener(watcher2);
    }

    /**
     * Checking the box only shows the row again. Bonus stays 0 until a commission button is
     * pressed.
     */
    class MyCheckedChange implements android.widget.CompoundButton.OnCheckedChangeListener {
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    if (isChecked) {
		ll_yong.setVisibility(View.VISIBLE);
	    } else {
		ll_yong.setVisibility(View.GONE);
		Bonus = 0;
	    }
	}
    }

    // 设置每份金额
    public void setShareMoney(Button btn) {
	// Both buttons are first reset to unselected and clickable. The chosen one is then highlighted
	// and made unclickable, so pressing the active size again does nothing.
	btn_money2.setBackgroundResource(R.color.white);
	btn_money2.setTextColor(getResources().getColor(R.color.brown));
	btn_money2.setClickable(true);
	btn_money3.setBackgroundResource(R.color.white);
	btn_money3.setTextColor(getResources().getColor(R.color.brown));
	btn_money3.setClickable(true);

	btn.setBackgroundResource(R.color.main_red);
	btn.setTextColor(getResources().getColor(R.color.white));
	btn.setClickable(false);
    }

    // 设置保密等级
    public void setPass(Button btn, int level) {
	// Highlights the chosen button the same way as setShareMoney, but all three buttons stay
	// clickable.
	secrecyLevel = level;
	btn_pass1.setBackgroundResource(R.color.white);
	btn_pass1.setTextColor(Color.BLACK);
	btn_pass2.setBackgroundResource(R.color.white);
	btn_pass2.setTextColor(Color.BLACK);
	btn_pass3.setBackgroundResource(R.color.white);
	btn_pass3.setTextColor(Color.BLACK);
	btn.setBackgroundResource(R.color.main_red);
	btn.setTextColor(Color.WHITE);
    }

    private void setBonusMoney(Button btn, int bonus) {
	// Stores the commission, then highlights the chosen button with the bg_red drawable after
	// resetting all ten.
	Bonus = bonus;
	btn_BonusScale1.setBackgroundResource(R.color.white);
	btn_BonusScale1.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale2.setBackgroundResource(R.color.white);
	btn_BonusScale2.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale3.setBackgroundResource(R.color.white);
	btn_BonusScale3.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale4.setBackgroundResource(R.color.white);
	btn_BonusScale4.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale5.setBackgroundResource(R.color.white);
	btn_BonusScale5.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale6.setBackgroundResource(R.color.white);
	btn_BonusScale6.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale7.setBackgroundResource(R.color.white);
	btn_BonusScale7.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale8.setBackgroundResource(R.color.white);
	btn_BonusScale8.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale9.setBackgroundResource(R.color.white);
	btn_BonusScale9.setTextColor(getResources().getColor(R.color.brown));
	btn_BonusScale10.setBackgroundResource(R.color.white);
	btn_BonusScale10.setTextColor(getResources().getColor(R.color.brown));
	btn.setBackgroundResource(R.drawable.bg_red);
	btn.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Every branch that does not return falls through to the recomputation of fen and the
     * buy-count hint at the end.
     */
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ll_back:
	    finish();
	    break;
	case R.id.tv_count_minus:
	    // With fen 5 and a field showing 5, qi drops to 4, so the field is reset to 5 and the
	    // method returns early.
	    long qi = parseCount(et_buyCount, 1);
	    if (qi > 1)
		--qi;
	    if (qi < fen) {
		Toast.makeText(this, "购买份数不能少于" + fen + "份",
			Toast.LENGTH_LONG).show();
		et_buyCount.setText(fen + "");
		return;
	    }
	    et_buyCount.setText(qi + "");
	    break;
	case R.id.tv_count_add:
	    // The plus control is capped at totalCount. The watcher then caps again at the shown share
	    // count minus the guaranteed shares.
	    int qi1 = parseCount(et_buyCount, 1);
	    if (qi1 < totalCount) {
		qi1++;
	    } else {
		MyToast.getToast(getApplicationContext(), "最多可购买" + totalCount + "份")
			.show();
	    }
	    et_buyCount.setText(qi1 + "");
	    break;
	case R.id.ll_help:
	    Intent intenti = new Intent(this, JoinHelpActivity.class);
	    startActivity(intenti);
	    break;
	case R.id.bottom_btn_pay:
	    // Checks run in this order: minimum share count, then login, then a nonzero amount. The
	    // first failure stops the payment.
	    if (count < fen) {
		Toast.makeText(this, "至少购买" + fen + "份", Toast.LENGTH_SHORT).show();
		return;
	    }
	    if (pangliApp.user == null) {
		MyToast.getToast(this, "请先登陆").show();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("loginType", "bet");
		startActivity(intent);
		return;
	    }
	    if (payMoney == 0) {
		MyToast.getToast(this, "您的合买投注金额为零").show();
		return;
	    }
	    Intent intent = new Intent(this, ConfirmOrderPayActivity.class);
	    title = et_title.getText().toString().trim();
	    content = et_content.getText().toString().trim();
	    String bao = et_assureShare.getText().toString().trim();
	    // An empty guarantee field leaves baoCount at whatever the watcher last stored.
	    if (bao.length() > 0) {
		baoCount = Integer.parseInt(bao);
	    }
	    // With shareMoney 2, totalMoney 100 and count 3, the paid total is 6.0 and the share count
	    // is 50.
	    orderInfo.setTotalMoney(count * shareMoney);
	    orderInfo.setJoinTotalMoney(totalMoney);
	    orderInfo.setShareCount(totalMoney / (int) shareMoney);
	    orderInfo.setShareMoney(shareMoney);
	    orderInfo.setBuyCount((int) count);
	    orderInfo.setBaoCount(baoCount);
	    orderInfo.setBonus(Bonus);
	    orderInfo.setTitle(title);
	    orderInfo.setContent(content);
	    orderInfo.setSecrecyLevel(secrecyLevel);
	    orderInfo.setFollowCount(0);
	    intent.putExtra("orderInfo", orderInfo);
	    startActivity(intent);
	    break;
	case R.id.fen_btn_2:
	    // The guarantee is cleared first so watcher2 sets baoCount to 0. init then rebuilds the
	    // share count, fen and the buy count for 1 per share.
	    et_assureShare.setText(0 + "");
	    shareMoney = 1;
	    setShareMoney(btn_money2);
	    totalCount = totalMoney / 1;
	    tv_count.setText(totalCount + "");
	    setTextChange();
	    init();
	    break;
	case R.id.fen_btn_3:
	    // With total 100 this gives 50 shares, and fen rounds 2.5 + 0.4 up to 3.
	    et_assureShare.setText(0 + "");
	    shareMoney = 2;
	    setShareMoney(btn_money3);
	    totalCount = totalMoney / 2;
	    tv_count.setText(totalCount + "");
	    fen = Math.round((totalMoney * 0.05) / (double) shareMoney
		    + (double) 0.4);
	    et_buyCount.setText((fen <= 0) ? 1L + "" : fen + "");

	    setTextChange();
	    break;
	case R.id.tv_bao_count_minus:
	    // The minus control stops at 0 guaranteed shares.
	    int bei = parseCount(et_assureShare, 0);
	    if (bei > 0)
		--bei;
	    et_assureShare.setText(bei + "");
	    break;
	case R.id.tv_bao_count_add:
	    int bei1 = parseCount(et_assureShare, 0);
	    // The guarantee may cover only the shares not being bought; for example, 50 shares with 3
	    // bought allow at most 47.
	    int baoMax = (int) totalCount
		    - parseCount(et_buyCount, 1);
	    if (bei1 < baoMax) {
		bei1++;
	    } else {
		MyToast.getToast(getApplicationContext(),
			"最多可保底" + baoMax + "份").show();
	    }
	    et_assureShare.setText(bei1 + "");
	    break;
	case R.id.join_btn_1:
	    setBonusMoney(btn_BonusScale1, 1);
	    break;
	case R.id.join_btn_2:
	    setBonusMoney(btn_BonusScale2, 2);
	    break;
	case R.id.join_btn_3:
	    setBonusMoney(btn_BonusScale3, 3);
	    break;
	case R.id.join_btn_4:
	    setBonusMoney(btn_BonusScale4, 4);
	    break;
	case R.id.join_btn_5:
	    setBonusMoney(btn_BonusScale5, 5);
	    break;
	case R.id.join_btn_6:
	    setBonusMoney(btn_BonusScale6, 6);
	    break;
	case R.id.join_btn_7:
	    setBonusMoney(btn_BonusScale7, 7);
	    break;
	case R.id.join_btn_8:
	    setBonusMoney(btn_BonusScale8, 8);
	    break;
	case R.id.join_btn_9:
	    setBonusMoney(btn_BonusScale9, 9);
	    break;
	case R.id.join_btn_10:
	    setBonusMoney(btn_BonusScale10, 10);
	    break;
	case R.id.join_btn_open:
	    setPass(btn_pass1, 0);
	    break;
	case R.id.join_btn_open2:
	    setPass(btn_pass2, 1);
	    break;
	case R.id.join_btn_open3:
	    setPass(btn_pass3, 2);
	    break;
	default:
	    break;
	}
	// Recomputed after each branch that falls through. The result goes only into the hint; the
	// field's text is left as it is.
	fen = Math
		.round((totalMoney * 0.05) / (double) shareMoney + (double) 0.4);
	et_buyCount.setHint((fen <= 0) ? 1L + "" : fen + "");

    }

    /**
     * Turns the pay button, text fields and option buttons on or off together. The back, help and
     * plus and minus controls are left as they are.
     */
    private void setEnabled(boolean isEna) {
	btn_pay.setEnabled(isEna);
	et_assureShare.setEnabled(isEna);
	et_buyCount.setEnabled(isEna);
	et_content.setEnabled(isEna);
	et_title.setEnabled(isEna);
	btn_BonusScale1.setEnabled(isEna);
	btn_BonusScale2.setEnabled(isEna);
	btn_BonusScale3.setEnabled(isEna);
	btn_BonusScale4.setEnabled(isEna);
	btn_BonusScale5.setEnabled(isEna);
	btn_BonusScale6.setEnabled(isEna);
	btn_BonusScale7.setEnabled(isEna);
	btn_BonusScale8.setEnabled(isEna);
	btn_BonusScale9.setEnabled(isEna);
	btn_BonusScale10.setEnabled(isEna);
	btn_pass1.setEnabled(isEna);
	btn_pass2.setEnabled(isEna);
	btn_pass3.setEnabled(isEna);
	btn_money2.setEnabled(isEna);
	btn_money3.setEnabled(isEna);
    }

    /**
     * Keeps count in step with the buy-count field. It caps the value at the share count minus the
     * guaranteed shares and warns when the value is below fen.
     */
    private TextWatcher watcher = new TextWatcher() {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	    // An empty field counts as 1 share, and the total is shown with the share size cast to
	    // int.
	    if (s.toString().trim().length() == 0) {
		count = 1;
		payMoney = (long) ((count + baoCount) * shareMoney);
		tv_totalMoney.setText("应付金额为:" + (int) shareMoney + "元×"
			+ (count + baoCount) + "=" + payMoney + "元");
	    } else {
		// With 100 shares shown and 10 guaranteed, typing 95 is cut to 90.
		int max = Integer.parseInt(tv_count.getText()
			.toString())
			- baoCount;
		if (Integer.parseInt(s.toString()) > max) {
		    MyToast.getToast(ConfirmJoinActivity.this, "最多只能买"
			    + max + "份.").show();
		    count = max;
		    // This setText re-enters the watcher with the capped value, which then passes the
		    // check and takes the else branch.
		    et_buyCount.setText(max + "");
		    et_buyCount.setSelection(et_buyCount.getText().length());
		} else {
		    count = Integer.parseInt(s.toString());
		}
		setTextChange();
		if (!s.toString().equals("")) {
		    if (Long.parseLong(s.toString()) < fen) {
			Toast.makeText(ConfirmJoinActivity.this,
				"购买份数不能少于" + fen + "份", Toast.LENGTH_LONG)
				.show();
			// Below the minimum only the warning shows, so a longer count can still be typed;
			// paying refuses a count below fen.
		    }
		}
	    }

	}
    };
    /**
     * Keeps baoCount in step with the guarantee field. It caps the value at the share count minus
     * the shares being bought.
     */
    private TextWatcher watcher2 = new TextWatcher() {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	    // An empty field zeroes baoCount without calling setTextChange, so the shown amount keeps
	    // the old guarantee until the next change.
	    if (s.toString().trim().length() == 0) {
		baoCount = 0;
	    } else {
		int max = (int) (Integer.parseInt(tv_count.getText()
			.toString()) - count);
		if (Integer.parseInt(s.toString()) > max) {
		    // When every share is already bought, the field is forced back to 0.
		    if (max == 0) {
			baoCount = 0;
			et_assureShare.setText(0 + "");
			MyToast.getToast(ConfirmJoinActivity.this,
				"没有可保底份数.").show();
		    } else {
			baoCount = max;
			et_assureShare.setText(max + "");
			MyToast.getToast(ConfirmJoinActivity.this,
				"最多只能保底" + max + "份.").show();
			et_assureShare.setSelection(et_assureShare.getText()
				.length());
		    }
		} else {
		    baoCount = Integer.parseInt(s.toString());
		}

		setTextChange();
	    }

	}
    };

    /**
     * Rereads the buy count unless the field is empty. It then prices bought plus guaranteed
     * shares, for example (5 + 2) × 2 = 14.
     */
    private void setTextChange() {
	if (!et_buyCount.getText().toString().equals("")) {
	    count = Integer.parseInt(et_buyCount.getText().toString());
	}
	payMoney = (long) ((count + baoCount) * shareMoney);
	// A zero amount leaves the previous total text on screen.
	if (payMoney != 0) {
	    tv_totalMoney.setText("应付金额为:" + shareMoney + "元x"
		    + (count + baoCount) + "=" + payMoney + "元");
	}
    }

    /**
     * Blank or whitespace-only text gives def: 1 for the buy count and 0 for the guarantee.
     */
    private int parseCount(EditText et, int def) {
	String s = et.getText().toString().trim();
	return (s.length() == 0) ? def : Integer.parseInt(s);
    }

    @Override
    protected void onStart() {
	super.onStart();
    }

    @Override
    protected void onStop() {
	super.onStop();
    }

    @Override
    protected void onPause() {
	super.onPause();
    }
}
