/*
 * Shows one draw result passed in as a serialized WinLottery extra: issue, draw time, red and blue
 * numbers, sales, prize pool, six prize tiers, and a button that opens the matching betting
 * screen. onCreate registers the activity in the application's activity list, then binds views,
 * fills them and attaches the click listener in that order, because init and setListener use the
 * fields findView assigns. For lottery ids "62" and "70" the same layout is reused with the blue
 * number and the tier sections hidden. onClick relies on the intent field still holding the
 * launching intent until a betting screen is chosen.
 */
package com.jalnotia.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Lottery;
import com.jalnotia.manager.dataaccess.WinDetail;
import com.jalnotia.manager.dataaccess.WinLottery;
import com.jalnotia.manager.utils.App;
import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 双色球界面
 */
public class WinLottery_ssq_Activity extends PangliActivity implements View.OnClickListener {
	/**
	 * Application object; onClick scans its listLottery to find which betting screen to open.
	 */
	private App pangliApp;
	/**
	 * Holds the launching intent after init; onClick replaces it with a betting-screen intent and
	 * compares it with getIntent() to tell whether any match was found.
	 */
	private Intent intent;

	private WinLottery winLottery;
	/**
	 * Prize tiers in display order: index 0 fills the first tier views, index 5 the sixth.
	 */
	private List<WinDetail> listWinDetail;
	private TextView tv_saleCount, tv_lotteryMoney, tv_six_count, tv_five_count, tv_four_count, tv_three_count,
			tv_two_count, tv_one_count, tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_lotteryName, tv_time,
			tv_qi, tv_red_num, tv_blue_num;
	private Button btn_bet;
	private ImageView img_logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_winlottery_number_ssq);
		pangliApp = (App) getApplication();
		pangliApp.activityS.add(this);
		findView();
		init();
		setListener();
	}

	private void findView() {

		tv_one_count = (TextView) findViewById(R.id.win_one_count);
		tv_two_count = (TextView) findViewById(R.id.win_two_count);
		tv_three_count = (TextView) findViewById(R.id.win_three_count);
		tv_four_count = (TextView) findViewById(R.id.win_four_count);
		tv_five_count = (TextView) findViewById(R.id.win_five_count);
		tv_six_count = (TextView) findViewById(R.id.win_six_count);

		tv_one = (TextView) findViewById(R.id.lottery_one);
		tv_two = (TextView) findViewById(R.id.lottery_two);
		tv_three = (TextView) findViewById(R.id.lottery_three);
		tv_four = (TextView) findViewById(R.id.lottery_four);
		tv_five = (TextView) findViewById(R.id.lottery_five);
		tv_six = (TextView) findViewById(R.id.lottery_six);

		tv_lotteryName = (TextView) findViewById(R.id.lottery_name);
		tv_time = (TextView) findViewById(R.id.lottery_time);
		tv_qi = (TextView) findViewById(R.id.lottery_qi);
		tv_lotteryMoney = (TextView) findViewById(R.id.center_tv_lotteryMoney2);
		tv_saleCount = (TextView) findViewById(R.id.center_tv_payCount2);
		tv_red_num = (TextView) findViewById(R.id.lottery_num_red);
		tv_blue_num = (TextView) findViewById(R.id.lottery_num_blue);
		btn_bet = (Button) findViewById(R.id.btn_to_bet);
		img_logo = (ImageView) findViewById(R.id.lottery_img);
		win_num_center = (LinearLayout) findViewById(R.id.win_num_center);
		win_num_center2 = (LinearLayout) findViewById(R.id.win_num_center2);
		win_num_content = (LinearLayout) findViewById(R.id.win_num_content);
	}

	private void init() {
		intent = this.getIntent();
		// Requires the caller to put a WinLottery under "wLottery"; without it every winLottery
		// call below fails with a NullPointerException.
		winLottery = (WinLottery) intent.getSerializableExtra("wLottery");

		tv_qi.setText("第" + winLottery.getName() + "期");
		ZzyLogUtils.d("---winLottery.getLotteryId()----", winLottery.getLotteryId());
		tv_time.setText("开奖时间:" + winLottery.getKjDate());
		// Appending "" turns the value into a String for setText.
		tv_red_num.setText(winLottery.getRedNum() + "");
		tv_blue_num.setText(winLottery.getBlueNum() + "");
		tv_saleCount.setText(winLottery.getSales());
		tv_lotteryMoney.setText(winLottery.getTotalMoney());
		listWinDetail = new ArrayList<WinDetail>();
		listWinDetail = winLottery.getListWinDetail();
		// 属于11运夺金
		if (winLottery.getLotteryId().equals("62")) {
			tv_lotteryName.setText("十一运夺金");
			btn_bet.setText("去十一运夺金投注");
			img_logo.setBackgroundResource(R.drawable.plogo_11ydj);
			// These two ids show only the red-number row; any other id, such as "5", skips both
			// branches and keeps the full layout as inflated.
			tv_blue_num.setVisibility(View.GONE);
			win_num_center.setVisibility(View.GONE);
			win_num_center2.setVisibility(View.GONE);
			win_num_content.setVisibility(View.GONE);
		} else if (winLottery.getLotteryId().equals("70")) {
			tv_lotteryName.setText("11选5");
			btn_bet.setText("去11选5投注");
			img_logo.setBackgroundResource(R.drawable.plogo_11x5);
			tv_blue_num.setVisibility(View.GONE);
			win_num_center.setVisibility(View.GONE);
			win_num_center2.setVisibility(View.GONE);
			win_num_content.setVisibility(View.GONE);
		}

		// Needs at least six entries: with null or five or fewer, every tier view keeps its layout
		// text, and entries past index 5 are ignored.
		if (listWinDetail != null && listWinDetail.size() > 5) {
			tv_one.setText(listWinDetail.get(0).getBonusValue());
			tv_one_count.setText(listWinDetail.get(0).getWinningCount() + "");

			tv_two.setText(listWinDetail.get(1).getBonusValue());
			tv_two_count.setText(listWinDetail.get(1).getWinningCount() + "");

			tv_three.setText(listWinDetail.get(2).getBonusValue());
			tv_three_count.setText(listWinDetail.get(2).getWinningCount() + "");

			tv_four.setText(listWinDetail.get(3).getBonusValue());
			tv_four_count.setText(listWinDetail.get(3).getWinningCount() + "");

			tv_five.setText(listWinDetail.get(4).getBonusValue());
			tv_five_count.setText(listWinDetail.get(4).getWinningCount() + "");

			tv_six.setText(listWinDetail.get(5).getBonusValue());
			tv_six_count.setText(listWinDetail.get(5).getWinningCount() + "");
		}

	}

	private void setListener() {
		btn_bet.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_to_bet:
			// Each on-sale lottery whose id equals this draw's id ("5", "62" or "70") selects the
			// betting screen; ids outside these three leave intent unchanged. The loop does not
			// break, so when the list holds the id twice, the last matching entry wins.
			for(Lottery sLottery: pangliApp.listLottery){
				//属于双色球
				 if(sLottery.getLotteryID().equals("5") && winLottery.getLotteryId().equals("5")){
					 intent = new Intent(WinLottery_ssq_Activity.this,SelectSSQActivity.class);
				 }
				//属于11运夺金
				 else if(sLottery.getLotteryID().equals("62") && winLottery.getLotteryId().equals("62")){
					 intent = new Intent(WinLottery_ssq_Activity.this,Select_11X5Activity.class);
				 }
				//属于江西
				 else if(sLottery.getLotteryID().equals("70") && winLottery.getLotteryId().equals("70")){
					 intent = new Intent(WinLottery_ssq_Activity.this, JiangXi_11X5Activity.class);
				 }
			 }
			// 没有在售的对应彩种: 不打开任何界面
			if (intent == getIntent()) {
				// Reference comparison: unless a branch above assigned a new Intent, the field is
				// still the object init took from getIntent().
				break;
			}
 			
 			// The betting screen receives this draw's lottery id under "lotteryId".
 			intent.putExtra("lotteryId", winLottery.getLotteryId());
			this.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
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

	/**
	 * Assigned in findView; init hides all three for ids "62" and "70".
	 */
	LinearLayout win_num_center, win_num_center2, win_num_content;
}
