/*
 * Draws a grid of numbered balls and keeps the picks in static sets shared by all instances, so a
 * red grid and a blue grid with different type values edit one common selection. A click toggles
 * the ball's number in the set for this grid's type, within the limits of the current playType. It
 * then recounts bets through NumberTools, removes the clicked number again when the count passes
 * 10000, and pushes the total to AppTools.totalCount and the owning SelectNumberActivity. The
 * random helpers clear the sets and re-add their earlier contents in sorted order from a worker
 * thread, one every 100 ms with a sound, while clicks are ignored.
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
import com.jalnotia.manager.ui.SelectNumberActivity;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.NumberTools;
import com.jalnotia.manager.view.MyToast;
import com.jalnotia.manager.view.VibratorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 类说明 : 按投注类型处理不同号码
 */

public class MyGridViewAdapter extends BaseAdapter {

    /**
     * Static, so one value governs every grid. The click handler and getTotalCount act on 501 and
     * 503 only; any other value leaves the sets and count untouched.
     */
    public static int playType = 501;
    /**
     * Keys are two-digit strings such as "07", the same text the balls display, because clicks
     * store the button text and getView looks up a zero-padded position.
     */
    public static HashSet<String> redSet = new HashSet<String>(); // 已选红球
    public static HashSet<String> redTuoSet = new HashSet<String>(); // 已选红拖球
    public static HashSet<String> blueSet = new HashSet<String>(); // 已选蓝球
    /**
     * Built from the still-empty sets at class load; refrash replaces both lists and refrash1
     * replaces nums2 with snapshots before each animated run.
     */
    public static List<String> nums = new ArrayList<String>(redSet); // 随机选号，红球存储
    public static List<String> nums2 = new ArrayList<String>(blueSet); // 随机选号，蓝球存储

    private Context context;
    private Vibrator vibrator;
    private Integer[] Numbers;
    private int color; // 颜色
    private int type = 1;// 1=红球 2=红拖球 3=蓝球
    private int count = 0;

    /**
     * Set by the worker thread while it re-adds numbers; clicks do nothing while it is true.
     */
    private boolean isRunning = false; // 是否执行随机选号线程
    private SelectNumberActivity activity;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter. The worker posts here so that notifyDataSetChanged and activity.updateAdapter
     * run on that thread. Message 0 redraws; message 1 recounts and publishes the total.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    notifyDataSetChanged();// 更新选中数据
                    break;
                case 1:
                    getTotalCount(); // 根据已选球，重新计算投注总数
                    AppTools.totalCount = count;
                    activity.updateAdapter();
                    break;
            }
        }
    };

    /**
     * 构造方法
     */
    public MyGridViewAdapter(Context context, Integer[] Numbers, int color, int type) {
        this.context = context;
        this.Numbers = Numbers;
        this.color = color;
        this.type = type;
        vibrator = VibratorView.getVibrator(context); // 启动振动器
        // The context must be a SelectNumberActivity, otherwise this cast throws
        // ClassCastException; the click handler and message 1 call back into it.
        activity = (SelectNumberActivity) context;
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
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.gridview_items, null);
            holder.btn = (TextView) view.findViewById(R.id.btn_showNum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Numbers below 10 get a leading zero, so 7 is shown as "07" to match the set keys.
        if (Numbers[position] < 10)
            holder.btn.setText("0" + Numbers[position]);
        else
            holder.btn.setText("" + Numbers[position]);

        //按球的颜色 改变背景和文字颜色
        if (Color.RED == color) {
            // The unselected style is applied first on every bind so that a reused ball does not
            // keep the selected look of an earlier position.
            holder.btn.setTextColor(context.getResources().getColor(R.color.main_red));
            holder.btn.setBackgroundResource(R.drawable.bg_circle_border_red);
        } else {
            holder.btn.setTextColor(context.getResources().getColor(R.color.main_blue));
            holder.btn.setBackgroundResource(R.drawable.bg_circle_border_blue);
        }
        //改变球的状态，焦点和文字都变色
        String str = (position + 1) + "";
        // The lookup key comes from position + 1, not from Numbers, so position 4 looks up "05".
        // It matches the shown text when Numbers holds 1, 2, 3 and so on in order.
        if (position < 9) {
            str = "0" + (position + 1);
        }
        if (type == 1) { // 改变红球状态
            if (redSet.contains(str)) {
                holder.btn.setBackgroundResource(R.drawable.bg_circle_red);
                holder.btn.setTextColor(Color.WHITE);
            }
        } else if (type == 2) { // 改变红托球状态
            if (redTuoSet.contains(str)) {
                holder.btn.setBackgroundResource(R.drawable.bg_circle_red);
                holder.btn.setTextColor(Color.WHITE);
            }
        } else if (type == 3) {// 改变蓝球状态
            if (blueSet.contains(str)) {
                holder.btn.setBackgroundResource(R.drawable.bg_circle_blue);
                holder.btn.setTextColor(Color.WHITE);
            }
        }

        final ViewHolder holder1 = holder;
        holder.btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isRunning) {  //随机出号执行时，默认选号不可点击
                    if (vibrator != null)
                        vibrator.vibrate(100);

                    // The displayed text is the set key, so a selection toggled here is found
                    // again by the position lookup in getView.
                    String content = holder1.btn.getText().toString();
                    if (playType == 501) {
                        if(type == 1){//判断红球
                            if (redSet.contains(content)) { // 已选中，设为未选中
                                redSet.remove(content);
                            } else { // 设为已选中
                                // In playType 501 at most 20 red numbers may be held. With 20
                                // selected, a 21st click shows a toast and adds nothing, while
                                // blue picks have no limit here.
                                if (redSet.size() >= 20) {//最多只能选20个红球
                                    Toast.makeText(context,"红球数量不能超过20个",Toast.LENGTH_SHORT).show();
                                } else {
                                    redSet.add(content);
                                }
                            }
                        }else if(type == 3){//判断蓝球
                            if(blueSet.contains(content)){
                                blueSet.remove(content);
                            }else{
                                blueSet.add(content);
                            }
                        }

                    } else if (playType == 503) {
                        if (type == 1) { // 判断红球是否选中
                            // In playType 503 a red-grid click on a number held in redTuoSet
                            // removes it from there instead of adding it to redSet; new red picks
                            // stop at 5.
                            if (redSet.contains(content)) { // 已选中，设为未选中
                                redSet.remove(content);
                            } else if (redTuoSet.contains(content)) { // 已选中（红拖球中），设置为未选中
                                redTuoSet.remove(content);
                            } else { // 判断是否超过最大选球只数
                                if (redSet.size() >= 5) {
                                    MyToast.getToast(context, "最多只能选中5个").show();
                                } else {
                                    if (redTuoSet.contains(content)) // 排除红拖球
                                        redTuoSet.remove(content);
                                    redSet.add(content); // 设为已选中
                                }
                            }

                        } else if (type == 2) { // 判断红拖球是否选中
                            if (redTuoSet.contains(content)) { // 已选中，设为未选中
                                redTuoSet.remove(content);
                            } else { // 设为已选中
                                // Adding to redTuoSet first drops the number from redSet, so a
                                // type 2 click does not leave one number in both sets.
                                if (redSet.contains(content)) // 排除红球
                                    redSet.remove(content);
                                redTuoSet.add(content);
                            }

                        } else if (type == 3) { // 判断篮球是否选中
                            if (blueSet.contains(content)) { // 已选中，设为未选中
                                blueSet.remove(content);
                            } else {
                                blueSet.add(content);
                            }
                        }

                    }
                    getTotalCount(); // 根据已选球，重新计算投注总数
                    // Money is shown as two per bet, so the 10000-bet limit is the 20000 in the
                    // message. On overflow the clicked number is removed from this grid's set and
                    // AppTools.totalCount keeps its earlier value.
                    if (count > 10000) {
                        MyToast.getToast(context, "投注金额不能超过20000").show();
                        if (type == 1) {
                            redSet.remove(content);
                        } else if (type == 2) {
                            redTuoSet.remove(content);
                        } else if (type == 3) {
                            blueSet.remove(content);
                        }
                    } else {
                        AppTools.totalCount = count;
                    }
                    // The activity and grid are refreshed after every click, including a rejected
                    // one. The labels read AppTools.totalCount, so 7 bets show as 共7注 and 14元.
                    activity.updateAdapter();
                    notifyDataSetChanged(); // 更新选中数据
                    activity.text_count.setText("共"+ AppTools.totalCount +"注");
                    activity.text_money.setText((AppTools.totalCount* 2) +"元");
                }
            }
        });


        return view;
    }

    /**
     * 计算总注数
     */
    private void getTotalCount() {
        //判断是哪种类型的选球方式
        if (playType == 501) {
            // Both counts pass the fixed arguments 6 and 1 along with the set sizes; a playType
            // other than 501 or 503 leaves count unchanged.
            count = NumberTools.getCountForSD(redSet.size(), blueSet.size(), 6, 1);
        }
        if (playType == 503) {
            count = NumberTools.getCountForSSQ_tuo(redSet.size(), redTuoSet.size(), blueSet.size(), 6, 1); // 胆拖计算
        }
    }

    /**
     * 随机选择 （仅蓝球）
     */
    public void setNumByRandom2() {
        refrash1();// 开始随机选中
    }

    /**
     * 随机选择 （红球和蓝球）
     */
    public void setNumByRandom() {
        refrash();// 开始随机选中
    }

    /**
     * 随机选号排序后，动态选中 （红球和蓝球）
     */
    private synchronized void refrash() {
            // The sets are snapshotted and cleared first, and the grid is redrawn empty, so the
            // worker can light the same numbers up again one by one.
            nums = new ArrayList<String>(redSet);
            nums2 = new ArrayList<String>(blueSet);
            blueSet.clear();
            redSet.clear();

            //对出的号码进行排序在添加，效果更好
            Collections.sort(nums, new Comparator<String>() {
                @Override
                public int compare(String l, String r) {
                    return l.compareTo(r);
                }
            });
            Collections.sort(nums2, new Comparator<String>() {
                @Override
                public int compare(String l, String r) {
                    return l.compareTo(r);
                }
            });

            notifyDataSetChanged();
            new Thread() {
                @Override
                public void run() {
                    // Clicks are blocked from here until the last number is back.
                    isRunning = true;
                    for (String num : nums) {
                        try {
                            // Each number restarts the sound from the beginning and waits 100 ms
                            // before it is added, so six red and one blue take at least 700 ms;
                            // SelectNumberActivity.mp must be non-null.
                            if (SelectNumberActivity.mp.isPlaying()) {
                                SelectNumberActivity.mp.pause();
                            }
                            SelectNumberActivity.mp.seekTo(0);
                            SelectNumberActivity.mp.start();
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        redSet.add(num);
                        handler.sendEmptyMessage(0);
                    }
                    for (String num : nums2) {
                        try {
                            if (SelectNumberActivity.mp.isPlaying()) {
                                SelectNumberActivity.mp.pause();
                            }
                            SelectNumberActivity.mp.seekTo(0);
                            SelectNumberActivity.mp.start();
                            sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        blueSet.add(num);
                        handler.sendEmptyMessage(0);
                    }
                    isRunning = false;
                    // Message 1 recounts from the refilled sets and publishes the total once,
                    // after all numbers are back.
                    handler.sendEmptyMessage(1);// 更新投注信息，金额
                }
            }.start();

    }

    /**
     * 随机选号排序后，动态选中 (仅蓝球)
     */
    private synchronized void refrash1() {
            // Same animation for blue only; redSet and nums are left as they are.
            nums2 = new ArrayList<String>(blueSet);
            blueSet.clear();

            Collections.sort(nums2, new Comparator<String>() {
                @Override
                public int compare(String l, String r) {
                    return l.compareTo(r);
                }
            });

            notifyDataSetChanged();
            new Thread() {
                @Override
                public void run() {
                    isRunning = true;
                    for (String num : nums2) {
                        try {
                            if (SelectNumberActivity.mp.isPlaying()) {
                                SelectNumberActivity.mp.pause();
                            }
                            SelectNumberActivity.mp.seekTo(0);
                            SelectNumberActivity.mp.start();
                            sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        blueSet.add(num);
                        handler.sendEmptyMessage(0);
                    }
                    isRunning = false;
                    handler.sendEmptyMessage(1);// 更新投注信息，金额
                }
            }.start();

    }


	/*
	 * 存放控件
	 */
    static class ViewHolder {
        TextView btn; // 号码
    }

}
