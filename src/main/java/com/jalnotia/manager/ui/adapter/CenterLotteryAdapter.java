/*
 * Binds a list of Schemes order records to list rows. Each row shows a logo chosen by numeric
 * lottery ID, a display name, the issue for chase orders, the order type, the amount, the time and
 * a draw-status line. getView reuses row views through a ViewHolder stored as the view's tag.
 * setDate swaps the backing list but sends no change notification, so the caller must call
 * notifyDataSetChanged for the list to redraw.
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
import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterLotteryAdapter extends BaseAdapter {

    private Context mContext;
    private HashMap<String, List<String>> mMap = new HashMap<String, List<String>>();
    private List<Schemes> mList = new ArrayList<>();

    public CenterLotteryAdapter(Context context, List<Schemes> mlist) {
        mContext = context;
        mList = mlist;
    }

    /**
     * Keeps the passed list by reference, not as a copy. When a different list is passed, the old
     * list object is emptied first, so any other code still holding that object sees it empty.
     * Passing the same list again leaves its contents alone.
     */
    public void setDate(List<Schemes> mlist) {
        if (mList != mlist) {
            mList.clear();
        }
        mList = mlist;
    }

    /**
     * Copies each value list into a new ArrayList, so later edits to the caller's lists do not
     * alter the stored ones. Keys already present are overwritten and other stored keys are kept.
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
    public int getCount() {
        ZzyLogUtils.d("xxxx", "------" + mList.size());
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A row is inflated only when no recycled view is supplied. A reused view returns its
        // holder from the tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.center_lottery_item_item, null);
            holder = new ViewHolder();
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_logo = (TextView) convertView.findViewById(R.id.tv_logo);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_lotteryName);
            holder.tv_qihao = (TextView) convertView.findViewById(R.id.tv_qihao);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_playType);
            holder.tv_win = (TextView) convertView.findViewById(R.id.tv_isWin);
            holder.tv_datetime = (TextView) convertView
                    .findViewById(R.id.tv_datetime);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_id.setVisibility(View.GONE);
        Schemes sh = mList.get(position);

        // The lottery ID arrives as a string, and parseInt throws NumberFormatException unless it
        // is a plain integer. Each listed ID selects one logo drawable, and IDs without a case
        // leave the background unchanged.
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
        // The issue label appears only when getIsChase is positive; the issue name gets the 期
        // suffix, so a name N shows as N期.
        if (sh.getIsChase() > 0) {
            holder.tv_qihao.setVisibility(View.VISIBLE);
            holder.tv_qihao.setText(sh.getIsuseName() + "期");
        } else {
            holder.tv_qihao.setVisibility(View.GONE);
        }
        // Two long lottery names are replaced by shorter display names; every other name is shown
        // as given.
        if (sh.getLotteryName().equals("胜负彩任九")) {
            holder.tv_name.setText("任选九");
        } else if (sh.getLotteryName().equals("14场胜负彩")) {
            holder.tv_name.setText("胜负彩");
        } else {
            holder.tv_name.setText(sh.getLotteryName());
        }

        // IsPurchasing is compared as a string. "1" shows the group-buy type with the user's own
        // stake and buy time. "0" shows the scheme total and creation time, with the type chosen
        // by IsChase. Any other value leaves these three views as they were.
        if ("1".equals(sh.getIsPurchasing())) {
            holder.tv_type.setText("合买订单");
            holder.tv_money.setText(sh.getMyBuyMoney() + "元");
            holder.tv_datetime.setText(sh.getMyBuyTime());
        } else if ("0".equals(sh.getIsPurchasing())) {
            holder.tv_datetime.setText(sh.getSchemeCreateTime());
            // The cast drops the fraction rather than rounding it, so a total of 12.9 is shown as
            // 12元.
            holder.tv_money.setText((int) (sh.getSchemeTotalMoney()) + "元");
            if (sh.getIsChase() == 0) {
                holder.tv_type.setText("普通订单");
            } else {
                holder.tv_type.setText("追号订单");
            }
        }
        // Cancellation is checked first: any quash status other than "0" shows 已撤单 whatever the
        // draw state. Only uncancelled orders reach the SchemeIsOpened "False"/"True" checks, and
        // a value matching neither leaves the status text unchanged.
        if (!sh.getQuashStatus().equals("0")) {
            holder.tv_win.setText("已撤单");
            holder.tv_win.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
        } else if ("False".equals(sh.getSchemeIsOpened())) {
            holder.tv_win.setText("等待开奖");
            holder.tv_win.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
        } else if ("True".equals(sh.getSchemeIsOpened())) {
            // A positive after-tax win shows the amount in red; zero or less shows 未中奖 in gray.
            if (sh.getWinMoneyNoWithTax() > 0) {
                holder.tv_win.setText("中奖" + sh.getWinMoneyNoWithTax() + "元");
                holder.tv_win.setTextColor(mContext.getResources().getColor(
                        R.color.main_red));
            } else {
                holder.tv_win.setText("未中奖");
                holder.tv_win.setTextColor(mContext.getResources().getColor(
                        R.color.gray));
            }

        }
        return convertView;
    }


    /**
     * Holds a row's TextViews so that getView can rebind a recycled row without looking them up
     * again.
     */
    static class ViewHolder {
        TextView tv_id;
        TextView tv_logo;
        TextView tv_name;
        TextView tv_qihao;
        TextView tv_money;
        TextView tv_type;
        TextView tv_win;
        TextView tv_datetime;

    }

}
