/*
 * Lists the individual issues of one chase order, one Schemes per issue, numbered from 1. Each row
 * has a toggle that expands or collapses its draw-number and bet-number sections. The expanded
 * state lives in the Schemes isSelected field, so it survives row recycling and getView restores
 * it. The status text is picked from the quash and purchase fields, and for issued tickets
 * setWinNumber reformats the bet lines. setDate copies the items into a list the adapter owns and
 * treats null as empty.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterLotteryZhuihaoAdapter extends BaseAdapter {

    private Context mContext;
    private HashMap<String, List<String>> mMap = new HashMap<String, List<String>>();
    private List<Schemes> mList;

    public CenterLotteryZhuihaoAdapter(Context context,
                                       List<Schemes> mlist) {
        mContext = context;
        setDate(mlist);
    }

    /**
     * Reuses one adapter-owned list: it is created once, emptied on every call and refilled with
     * the given items. A null argument leaves the list empty, and no change notification is sent.
     */
    public void setDate(List<Schemes> mlist) {
        if (mList == null) {
            mList = new ArrayList<Schemes>();
        }
        mList.clear();
        if (mlist != null) {
            mList.addAll(mlist);
        }
    }


    public void setHashMap(HashMap<String, List<String>> hashmap) {
        for (Map.Entry<String, List<String>> entry : hashmap.entrySet()) {

            List<String> key = new ArrayList<String>();
            for (String s : entry.getValue()) {
                key.add(s);
            }
            mMap.put(entry.getKey(), key);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.center_lottery_zhuihao_item_item, null);
            holder = new ViewHolder2();

            holder.tv_xulie = (TextView) convertView.findViewById(R.id.tv_xulie);
            holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
            holder.tv_qihao = (TextView) convertView.findViewById(R.id.tv_qihao);
            holder.tv_kaijiang = (TextView) convertView.findViewById(R.id.tv_kaijiang);
            holder.tv_zhongiang_message = (TextView) convertView.findViewById(R.id.tv_zhongjiang_message);
            holder.tv_touhzu = (TextView) convertView.findViewById(R.id.tv_touzhu);
            holder.tv_xiangqing = (TextView) convertView.findViewById(R.id.tv_xiangqing);
            holder.ll_kaijiang = (LinearLayout) convertView.findViewById(R.id.ll_sc_kaijiang);
            holder.ll_touzhu = (LinearLayout) convertView.findViewById(R.id.ll_sc_touzhu);
            holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder2) convertView.getTag();
        }

        // Shows a 1-based sequence number, so position 0 is labelled 1.
        holder.tv_xulie.setText((position + 1) + "");

        Schemes sh = mList.get(position);
        // The color is reset to blue on every bind because the 中奖停追 branch below turns it gray,
        // and this view may be a recycled one.
        holder.tv_xiangqing.setTextColor(mContext.getResources().getColor(R.color.main_blue));
        // The row's expanded state is restored from the Schemes item rather than the view, because
        // recycled views may have belonged to another row.
        if (sh.isSelected) {
            holder.tv_line.setVisibility(View.VISIBLE);
            holder.ll_kaijiang.setVisibility(View.VISIBLE);
            holder.ll_touzhu.setVisibility(View.VISIBLE);
            holder.tv_xiangqing.setText("收起");
            // An empty draw number shows - - -; otherwise each + becomes |, so 01 02+03 is shown
            // as 01 02|03.
            holder.tv_kaijiang.setText(TextUtils.isEmpty(sh.getWinNumber()) ? "- - -" : sh.getWinNumber().replace("+", "|"));
        } else {
            holder.tv_line.setVisibility(View.GONE);
            holder.ll_kaijiang.setVisibility(View.GONE);
            holder.ll_touzhu.setVisibility(View.GONE);
            holder.tv_xiangqing.setText("查看");
        }

        // A final reference gives the anonymous listener access to the holder. The listener is
        // replaced on every bind, so it always toggles the Schemes item currently shown in this
        // view.
        final ViewHolder2 detailHolder = holder;
        holder.tv_xiangqing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips isSelected and updates the visible views directly instead of calling
                // notifyDataSetChanged, so only this row is redrawn.
                if (!sh.isSelected) {
                    sh.isSelected = true;
                    detailHolder.tv_xiangqing.setText("收起");
                    detailHolder.tv_line.setVisibility(View.VISIBLE);
                    detailHolder.ll_kaijiang.setVisibility(View.VISIBLE);
                    detailHolder.ll_touzhu.setVisibility(View.VISIBLE);
                    detailHolder.tv_kaijiang.setText(TextUtils.isEmpty(sh.getWinNumber()) ? "- - -" : sh.getWinNumber().replace("+", "|"));
                } else {
                    sh.isSelected = false;
                    detailHolder.tv_xiangqing.setText("查看");
                    detailHolder.tv_line.setVisibility(View.GONE);
                    detailHolder.ll_kaijiang.setVisibility(View.GONE);
                    detailHolder.ll_touzhu.setVisibility(View.GONE);
                }
            }
        });

        holder.tv_qihao.setText(sh.getIsuseName());
        // Cleared before the status checks so a recycled row does not keep old bet text; only the
        // 出票成功 branch fills it again.
        holder.tv_touhzu.setText("");
        // The order of checks matters. A SchQuashStatus of "2" takes precedence over the issue's
        // QuashStatus, then QuashStatus "1" and "2" are checked, and only then does SchQuashStatus
        // "0" split on whether the ticket was bought. Any other combination shows 追号中.
        if (sh.getSchQuashStatus().equals("2")) {
            holder.tv_zhuangtai.setText("系统撤单");
            holder.tv_zhongiang_message.setText("--");
            holder.tv_zhongiang_message.setTextColor(mContext.getResources().getColor(
                    R.color.main_blue));
        } else if (sh.getQuashStatus().equals("1")) {
            holder.tv_zhuangtai.setText("用户撤销");
            holder.tv_zhongiang_message.setText("--");
            holder.tv_zhongiang_message.setTextColor(mContext.getResources().getColor(
                    R.color.main_blue));
        } else if (sh.getQuashStatus().equals("2")) {
            holder.tv_zhuangtai.setText("中奖停追");
            holder.tv_zhongiang_message.setText("--");
            holder.tv_zhongiang_message.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
            holder.tv_xiangqing.setText("--");
            holder.tv_xiangqing.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
            // This runs after setOnClickListener, which had just made the view clickable again.
            // The next bind calls setOnClickListener again, which restores clickability when this
            // view is reused for another row.
            holder.tv_xiangqing.setClickable(false);
        } else if (sh.getSchQuashStatus().equals("0")) {
            // Buyed and SchemeIsOpened are compared as the strings "True", not as booleans.
            if (sh.getBuyed().equals("True")) {
                holder.tv_zhuangtai.setText("出票成功");
                // Only bought tickets show their bet numbers, reformatted one bet per line by
                // setWinNumber.
                holder.tv_touhzu.setText(setWinNumber(sh.getLotteryNumber()));
                if (sh.getSchemeIsOpened().equals("True")) {
                    if (sh.getWinMoneyNoWithTax() > 0) {
                        holder.tv_zhongiang_message.setText("中" + sh.getWinMoneyNoWithTax() + "元");
                        holder.tv_zhongiang_message.setTextColor(mContext.getResources().getColor(
                                R.color.main_red));
                    } else {
                        holder.tv_zhongiang_message.setText("未中奖");
                        holder.tv_zhongiang_message.setTextColor(mContext.getResources().getColor(
                                R.color.gray));
                    }
                } else {
                    holder.tv_zhongiang_message.setText("等待开奖");
                    holder.tv_zhongiang_message.setTextColor(mContext.getResources().getColor(
                            R.color.gray));
                }
            } else {
                holder.tv_zhuangtai.setText("等待出票");
                holder.tv_zhongiang_message.setText("--");
                holder.tv_zhongiang_message.setTextColor(mContext.getResources().getColor(
                        R.color.gray));
            }
        } else {
            holder.tv_zhuangtai.setText("追号中");
            holder.tv_zhongiang_message.setText("--");
            holder.tv_zhongiang_message.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
        }

        return convertView;
    }

    // 取每注号码"|"前的部分，"+"换成"|"，每注一行
    private String setWinNumber(String str) {
        StringBuffer sb = new StringBuffer();
        if (!str.equals("")) {
            if (str.contains("\n")) {
                String[] strs0 = str.split("\n");
                for (int i = 0; i < strs0.length; i++) {
                    if (strs0[i].contains("|")) {
                        String[] strs = strs0[i].split("\\|");
                        if (strs.length > 0) {
                            sb.append(strs[0].replace("+", "|") + "\n");
                        }
                    }
                }
            } else {
                if (str.contains("|")) {
                    String[] strs = str.split("\\|");
                    if (strs.length > 0) {
                        sb.append(strs[0].replace("+", "|") + "\n");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Holds a row's views, including the two LinearLayout sections that the detail toggle shows
     * and hides.
     */
    static class ViewHolder2 {
        TextView tv_xulie;
        TextView tv_zhuangtai;
        TextView tv_qihao;
        LinearLayout ll_kaijiang;
        TextView tv_kaijiang;
        TextView tv_touhzu;
        LinearLayout ll_touzhu;
        TextView tv_zhongiang_message;
        TextView tv_xiangqing;
        TextView tv_line;
        TextView tv_touzhu_message;
    }

}
