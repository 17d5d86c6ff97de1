/*
 * Adapter for one row of number balls in a number-picking screen. `type` picks the row: first red,
 * second red, or blue. Selections live in static sets, so every instance and the hosting activity
 * read and write the same picks. A tap toggles the ball's string in the set for its row, following
 * the rules of the current static `playType`. It then recomputes the bet count, undoes the tap
 * when the count passes 10000, and pushes the totals into `AppTools` and the activity's footer.
 * `refrash` and `refrash1` empty the sets and re-add the sorted picks one at a time on a
 * background thread, while `handler` redraws the grid after each addition.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.Buy_DLT_Activity;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.VibratorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

// 大乐透选号gridview的适配器
public class GridViewCJDLTAdapter extends BaseAdapter {
	public static int playType = 3901; // 玩法类型：3901单式，3907胆拖
	/** 胆码集合 */
	public static HashSet<String> redSet = new HashSet<String>();
	/** 拖码集合 */
	public static HashSet<String> redTuoSet = new HashSet<String>();
	/** 蓝球集合 */
	public static HashSet<String> blueSet = new HashSet<String>();

	/** 胆码数据 */
	public static List<String> nums = new ArrayList<String>(redSet);
	/** 蓝球数据 */
	public static List<String> nums2 = new ArrayList<String>(blueSet);
	private Context context;
	private Integer[] Numbers; // 存放号码
	private int type = 1; // 1,2,3分别代表第一排红，第二排红，第三排蓝球
	private int color;
	/**
	 * `getTotalCount` overwrites this value, and the click handler and the handler's message 1
	 * read it straight afterwards.
	 */
	private int count = 0; // 总注数
	/**
	 * The replay thread sets this to true, and taps are ignored while it stays true, so the user
	 * cannot change the sets during a replay.
	 */
	private boolean isRunning = false;

	private Vibrator vibrator;
	private Buy_DLT_Activity activity;

	/**
	 * GridViewCJDLTAdapter的构造器
	 * 
	 * @param context
	 *            上下文
	 * @param Numbers
	 *            存放号码
	 * @param color
	 *            红色还是蓝色
	 * @param type
	 *            1,2,3分别代表第一排红，第二排红，第三排蓝球
	 */
	public GridViewCJDLTAdapter(Context context, Integer[] Numbers, int color, int type) {
		super();
		this.context = context;
		this.Numbers = Numbers;
		this.color = color;
		this.type = type;
		vibrator = VibratorView.getVibrator(context);
		// The context must be a `Buy_DLT_Activity`, because the click handler calls
		// `updateAdapter` and writes to the footer views; any other context throws
		// `ClassCastException` here.
		activity = (Buy_DLT_Activity) context;
	}

	@Override
	public int getCount() {
		return Numbers.length;
	}

	@Override
	public Object getItem(int position) {
		return Numbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_items, null);
			holder.btn = (TextView) convertView.findViewById(R.id.btn_showNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The number is zero-padded to two digits, for example 7 becomes "07". The click handler
		// reads back this label text as the set key.
		if (((Numbers[position]).intValue()) < 10) {
			holder.btn.setText("0" + Numbers[position]);
		} else {
			holder.btn.setText("" + Numbers[position]);
		}

		// The unselected style is applied first and overridden below for chosen balls, because
		// recycled views keep their previous look.
		if (Color.RED == color) { // 设置球的颜色
			holder.btn.setTextColor(context.getResources().getColor(R.color.main_red));
			holder.btn.setBackgroundResource(R.drawable.bg_circle_border_red);
		} else {
			holder.btn.setTextColor(context.getResources().getColor(R.color.main_blue));
			holder.btn.setBackgroundResource(R.drawable.bg_circle_border_blue);
		}

		// 设置选中后按钮的颜色
		String str = position + 1 + "";
		if (position < 9) {
			str = "0" + (position + 1);
		}
		if (type == 1) {
			if (redSet.contains(str)) {
				holder.btn.setBackgroundResource(R.drawable.bg_circle_red);
				holder.btn.setTextColor(Color.WHITE);
			}
		} else if (type == 2) {
			if (redTuoSet.contains(str)) {
				holder.btn.setBackgroundResource(R.drawable.bg_circle_red);
				holder.btn.setTextColor(Color.WHITE);
			}
		} else if (type == 3) {
			if (blueSet.contains(str)) {
				holder.btn.setBackgroundResource(R.drawable.bg_circle_blue);
				holder.btn.setTextColor(Color.WHITE);
			}
		}

		// The anonymous listener needs a final reference to the holder of this bind.
		final ViewHolder holder1 = holder;
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isRunning) {
					if (vibrator != null) {
						vibrator.vibrate(100);
					}
					String content = holder1.btn.getText().toString();
					// 当前玩法为大乐透单式
					if (playType == 3901) {
						if (type == 1) {
							if (redSet.contains(content)) {
								redSet.remove(content);
							} else {
								// In single mode, the first red row is capped at 16 picks and blue
								// has no cap. A second row (type 2) has no branch here, so its
								// taps change no set.
								if (redSet.size() >= 16) {
									MyToast.getToast(context, "最多允许选16个").show();
								} else {
									redSet.add(content);
								}
							}
						} else if (type == 3) { // 当前为蓝号位
							if (blueSet.contains(content)) {
								blueSet.remove(content);
							} else {
								blueSet.add(content);
							}
						}
					} else if (playType == 3907) {
						// In mode 3907, tapping the first row clears the number from either red
						// set. Only additions to `redSet` are capped, at 4 picks.
						if (type == 1) {
							if (redSet.contains(content)) {
								redSet.remove(content);
							} else if (redTuoSet.contains(content)) {
								redTuoSet.remove(content);
							} else {
								if (redSet.size() == 4) {
									MyToast.getToast(context, "最多允许选4个").show();
								} else {
									redSet.add(content);
								}
							}
						}

						if (type == 2) {
							if (redTuoSet.contains(content)) {
								redTuoSet.remove(content);
							} else {
								// Moving a number into `redTuoSet` removes it from `redSet`, so
								// one number never sits in both sets.
								if (redSet.contains(content)) {
									redSet.remove(content);
								}
								redTuoSet.add(content);
							}
						} else if (type == 3) { // 当前为蓝号位
							if (blueSet.contains(content)) {
								blueSet.remove(content);
							} else {
								blueSet.add(content);
							}
						}
					}

					getTotalCount(); // 每次注数改变后，获取总注数
					// When the count exceeds 10000, the code clicks the same ball again, which
					// runs this handler once more and toggles the number back. In the rejected
					// pass, `AppTools.totalCount` is left as the inner click set it.
					if (count > 10000) {
						Toast.makeText(context, "投注金额不能超过20000", Toast.LENGTH_SHORT).show();
						holder1.btn.performClick(); // 再次点击以撤销本次选择
					} else {
						AppTools.totalCount = count;
					}
					
					activity.updateAdapter();
					notifyDataSetChanged(); // adapter刷新
					// 底栏共注
					activity.text_count.setText("共" + AppTools.totalCount + "注");
					// The cost is two per bet; for example, 3 bets display as "6元".
					activity.text_money.setText((AppTools.totalCount * 2) + "元");
				}
			}
		});

		return convertView;
	}

	/**
	 * 计算总注数方法: 获得红和蓝的总注数
	 */
	private void getTotalCount() {
		// The set sizes go to `NumberTools` together with the constants 5 and 2. For any other
		// `playType`, `count` keeps its previous value.
		if (playType == 3901) { // 计算大乐透单式注数
			count = NumberTools.getCountForSD(redSet.size(), blueSet.size(), 5, 2);
		}
		if (playType == 3907) { // 计算大乐透胆拖注数
			count = NumberTools.getCountForSSQ_tuo(redSet.size(), redTuoSet.size(), blueSet.size(), 5, 2);
		}

	}

	/**
	 * 更新activity中的adapter，并刷新蓝号
	 */
	public void setNumByRandom2() {
		// Only the blue picks are replayed here; the red sets stay as they are.
		activity.updateAdapter(); // 调用activity中更新adapter的方法
		refrash1(); // 更新蓝号的adapter
	}

	/**
	 * 只刷新自己的Gridview适配器
	 */
	public void setNumByRandom() {
		refrash();
	}

	/**
	 * 把已选号码排序保存后清空选择，并刷新
	 */
	private synchronized void refrash() {

		// Copies the selections into sorted lists and clears the sets; replay adds them back one
		// by one. String order is numeric order only because keys are zero-padded, e.g. "09" < "10".
		nums = new ArrayList<String>(redSet);
		nums2 = new ArrayList<String>(blueSet);
		// The sets are cleared before the redraw at `notifyDataSetChanged`, so the grid first
		// shows empty and then fills in ball by ball. `redTuoSet` is not touched.
		blueSet.clear();
		redSet.clear();
		Comparator<String> lon = new Comparator<String>() {
			@Override
			public int compare(String l1, String l2) {
				return l1.compareTo(l2);
			}
		};
		Collections.sort(nums, lon);
		Comparator<String> lon2 = new Comparator<String>() {
			@Override
			public int compare(String l1, String l2) {
				return l1.compareTo(l2);
			}
		};
		Collections.sort(nums2, lon2);

		notifyDataSetChanged();
		replay(nums, nums2);
	}

	/**
	 * 排好序的号码每 100 毫秒选中一个，全部选回后重新计算注数
	 */
	private void replay(final List<String> reds, final List<String> blues) {
		// This runs off the UI thread. It waits 100 ms before each number, so 5 reds and 2 blues
		// take about 700 ms. Each addition posts message 0 to redraw, and the final message 1
		// recomputes the count after `isRunning` has been cleared.
		new Thread() {
			@Override
			public void run() {
				isRunning = true;
				for (String num : reds) {
					pause();
					redSet.add(num);
					handler.sendEmptyMessage(0);
				}
				for (String num : blues) {
					pause();
					blueSet.add(num);
					handler.sendEmptyMessage(0);
				}
				isRunning = false;
				handler.sendEmptyMessage(1);
			}

			private void pause() {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * This does the same as `refrash` for blue picks only; passing an empty red list means the
	 * replay re-adds nothing to `redSet`.
	 */
	private synchronized void refrash1() {

		nums2 = new ArrayList<String>(blueSet);
		blueSet.clear();
		Comparator<String> lon2 = new Comparator<String>() {
			@Override
			public int compare(String l1, String l2) {
				return l1.compareTo(l2);
			}
		};
		Collections.sort(nums2, lon2);

		notifyDataSetChanged();
		replay(new ArrayList<String>(), nums2);
	}

	static class ViewHolder {
		TextView btn; // 球
	}

	/**
	 * A `Handler` built with no looper argument is bound to the thread that created the adapter,
	 * so `notifyDataSetChanged` runs there rather than on the replay thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // adapter刷新
				notifyDataSetChanged();
				break;
			case 1: // 底栏共注
				// The count is recomputed from the fully replayed sets and stored, then the
				// activity rebuilds its adapters. The footer text is not rewritten here.
				getTotalCount(); // 每次注数改变后，获取总注数
				AppTools.totalCount = count;
				activity.updateAdapter();
				break;
			}
		};
	};
}
