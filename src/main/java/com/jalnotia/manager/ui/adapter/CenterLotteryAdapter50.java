/*
 * Binds chase orders (Schemes) to rows showing the lottery logo, name, total amount, creation
 * time, a completed/total issue count and whether the chase has finished. setDate copies the given
 * items into a list the adapter owns, so later changes to the caller's list do not reach the
 * adapter until setDate is called again. Rows are reused through a ViewHolder2 kept in the view
 * tag.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterLotteryAdapter50 extends BaseAdapter {

    private Context mContext;
    private HashMap<String, List<String>> mMap = new HashMap<String, List<String>>();
    private List<Schemes> mList;

    public CenterLotteryAdapter50(Context context,
                                  List<Schemes> mlist) {
        mContext = context;
        // The constructor fills the list through setDate, so mlist must not be null here because
        // the for-each loop dereferences it.
        setDate(mlist);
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

    /**
     * Creates the backing list on first use, then empties it and adds each element in order. Only
     * the list is new; the Schemes objects are shared with the caller. No change notification is
     * sent, so the caller must call notifyDataSetChanged.
     */
    public void setDate(List<Schemes> mlist) {
        if (mList == null) {
            mList = new ArrayList<Schemes>();
        }
        mList.clear();
        for (Schemes m : mlist) {
            mList.add(m);
        }
    }


    /**
     * Stores a fresh copy of each value list under its key, replacing any earlier entry for the
     * same key.
     */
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.center_lottery_item_item_zhuihao, null);
            holder = new ViewHolder2();
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_logo = (TextView) convertView.findViewById(R.id.tv_logo);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_lotteryName);
            holder.tv_qihao = (TextView) convertView.findViewById(R.id.tv_qihao);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_win = (TextView) convertView.findViewById(R.id.tv_isWin);
            holder.tv_datetime = (TextView) convertView
                    .findViewById(R.id.tv_datetime);
            holder.tv_chase = (TextView) convertView
                    .findViewById(R.id.tv_chase);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder2) convertView.getTag();
        }

        Schemes sh = mList.get(position);

        // The lottery ID must parse as an integer or parseInt throws. IDs without a case leave the
        // logo background unchanged.
        int id = Integer.parseInt(sh.getLotteryID());
        switch (id) {
            case 3:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_qxc);
                break;
            case 28:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_ssc);
                break;
            case 39:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_dlt);
                break;
            case 13:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_qlc);
                break;
            case 6:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_sd);
                break;
            case 63:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_pl3);
                break;
            case 64:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_pl5);
                break;
            case 5:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_ssq);
                break;
            case 75:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_rxj);
                break;
            case 70:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_11x5);
                break;
            case 62:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_11ydj);
                break;
            case 72:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_jczq);
                break;
            case 73:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_jclq);
                break;
            case 74:
                holder.tv_logo.setBackgroundResource(R.drawable.plogo_sfc);
                break;
        }
        holder.tv_name.setText(sh.getLotteryName());
        // The cast truncates the total, so 25.8 is shown as 25元.
        holder.tv_money.setText((int) (sh.getSchemeTotalMoney()) + "元");
        holder.tv_datetime.setText(sh.getSchemeCreateTime());
        // With 3 issues completed out of 10, the text reads 追号 3/10期.
        holder.tv_chase.setText("追号 " + sh.getSumCompletedCount() + "/" + sh.getSumChaseCount() + "期");

        // A chase counts as finished when completed plus quashed issues equal the total. For
        // example, 7 completed plus 3 quashed of 10 is finished, while 7 plus 2 of 10 is still in
        // progress. Both outcomes use the gray color.
        if (sh.getSumCompletedCount() + sh.getQuashedIsuseNum() == sh.getSumChaseCount()) {
            holder.tv_win.setText("追号完成");
            holder.tv_win.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
        } else {
            holder.tv_win.setText("追号进行中");
            holder.tv_win.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
        }


        return convertView;
    }


    static class ViewHolder2 {
        TextView tv_id;
        TextView tv_logo;
        TextView tv_name;
        TextView tv_qihao;
        TextView tv_money;
        TextView tv_win;
        TextView tv_datetime;
        TextView tv_chase;
    }

}
