/*
 * Shows the result of a placed order: the total of the OrderInfo passed in the "orderInfo" extra
 * and the user's balance, each as a red number followed by a black unit. The records button sets
 * pangliApp.currentFragment to 5 and opens PLActivity, whose onResume then switches to that tab.
 * The buy-again button routes on the order's lottery ID to the matching number-picking screen,
 * after checking that the current draw is still open. The hall button and the Back key both open
 * PLActivity.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.OrderInfo;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.jalnotia.manager.fc3d_pl3_pl5_qxc.SelectNumberActivityPL5_QXC;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.view.MyToast;

import java.text.DecimalFormat;

public class OrderBuyResultActivity extends PangliActivity implements
        View.OnClickListener {
    /**
     * Read from the launching intent in onCreate; init uses it without a null check, so the extra
     * must always be supplied.
     */
    private OrderInfo orderInfo;
    Button btnRecord;
    Button btnBuy;
    Button btnHall;
    TextView tvShowMoney;
    TextView tvBalance;
    int lotteryId; // 当前投注彩种
    App pangliApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_result);
        // The application context is cast to App to reach the shared user and lottery map.
        pangliApp = (App) getApplicationContext();
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        tvShowMoney = (TextView) findViewById(R.id.tv_showMoney);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        btnRecord = (Button) findViewById(R.id.btn_record);
        btnBuy = (Button) findViewById(R.id.btn_buy);
        btnRecord.setOnClickListener(this);
        btnHall = (Button) findViewById(R.id.btn_hall);
        btnBuy.setOnClickListener(this);
        btnHall.setOnClickListener(this);
        init();
    }

    private void init() {
        // Two fixed decimals and at least one integer digit: 12.5 becomes "12.50" and 0.3 becomes
        // "0.30".
        DecimalFormat df = new DecimalFormat("#####0.00");
        Spanned textMoney = Html
                .fromHtml("<font color='#BE0205'>"
                        + df.format(orderInfo.getTotalMoney())
                        + "</FONT><font color='#000000'>元</FONT>");
        Spanned textBalance = Html
                .fromHtml("<font color='#BE0205'>"
                        + pangliApp.user.getBalance()
                        + "</FONT><font color='#000000'>元</FONT>");
        tvShowMoney.setText(textMoney);
        tvBalance.setText(textBalance);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                // PLActivity.onResume reads this value once, resets it to 0 and opens tab 5.
                pangliApp.currentFragment = 5;

                Intent intent1 = new Intent(OrderBuyResultActivity.this,
                        PLActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.btn_buy:
                String lotteryId = orderInfo.getLotteryID();
                // Lotteries are looked up by their ID string in the app-wide map.
                Lottery currentLottery = pangliApp.mapLottery.get(lotteryId);
                long currentTime = System.currentTimeMillis();
                // For every ID except "72" and "73", the draw counts as closed once its distance
                // time is not after now; e.g. a distance time 1000 ms before now gives a negative
                // difference and shows the toast instead of navigating.
                if (!("73".equals(lotteryId) || "72".equals(lotteryId))
                        && (currentLottery.getDistanceTime() - currentTime) <= 0) {
                    MyToast.getToast(OrderBuyResultActivity.this, "该奖期已结束，请等下一期")
                            .show();
                    break;
                }
                Intent intent2;
                // A non-empty issue ID routes through the ID list below; without one, "72" and
                // "73" get their own screens and any other ID falls back to PLActivity.
                if (currentLottery.getIsuseId() != null
                        && !currentLottery.getIsuseId().equals("")) {
                    if (lotteryId.equals("6") || lotteryId.equals("63")) { // 3D
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                SelectNumberActivityFC3D.class);
                    } else if (lotteryId.equals("3") || lotteryId.equals("64")) {
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                SelectNumberActivityPL5_QXC.class);
                    } else if (lotteryId.equals("5")) { // 双色球
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                SelectSSQActivity.class);
                    } else if (lotteryId.equals("39")) { // 大乐透
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                SelectDLTActivity.class);
                    } else if (lotteryId.equals("74")) { // 胜负彩
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                Buy_SFC_Activity.class);
                    } else if (lotteryId.equals("75")) { // 任选九
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                Buy_RX9_Activit.class);
                    } else if (lotteryId.equals("13")) { // 7乐彩
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                Select_QlcActivity.class);
                    } else if (lotteryId.equals("62")) { // 11选5
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                Select_11X5Activity.class);
                    } else if (lotteryId.equals("28")) {
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                Select_SSCActivity.class);
                    } else if (lotteryId.equals("70")) { // 江西11选5
                        intent2 = new Intent(OrderBuyResultActivity.this,
                                JiangXi_11X5Activity.class);
                    } else {
                        // Breaking here keeps the unassigned intent2 from ever being used below.
                        MyToast.getToast(OrderBuyResultActivity.this, "正在开发")
                                .show();
                        break;
                    }
                } else if (lotteryId.equals("72")) {
                    intent2 = new Intent(OrderBuyResultActivity.this,
                            SelectJCZQActivity.class);
                } else if (lotteryId.equals("73")) {
                    intent2 = new Intent(OrderBuyResultActivity.this,
                            SelectJCLQActivity.class);
                } else {
                    intent2 = new Intent(OrderBuyResultActivity.this,
                            PLActivity.class);
                }
                // Every target screen receives the lottery ID, and this screen finishes so Back
                // does not return to the result page.
                intent2.putExtra("lotteryId", lotteryId);
                startActivity(intent2);
                finish();
                break;
            case R.id.btn_hall:
                    // currentFragment is not set here, so PLActivity's onResume switches tabs only
                    // if another screen already requested one.
                    Intent intent = new Intent(this, PLActivity.class);
                    startActivity(intent);
                finish();
                break;
            default:
                break;
        }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens PLActivity first and then passes the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(OrderBuyResultActivity.this,
                    PLActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
