/*
 * Adapter that fills an expandable list of basketball matches grouped by day: each group is a list
 * of DtMatch, and each child row shows one match with two tappable options, big points and small
 * points. Selection state lives in a nested SparseArray keyed first by group position and then by
 * child position; the adapter only reads it to highlight options and never writes to it. A tap on
 * an option sends a message with what 1, the group and child positions, and a ",1" or ",2" tag to
 * the supplied Handler.
 */
package com.jalnotia.manager.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;

import java.util.List;

/**
 * 竞彩篮球大小分扩展listView
 */
@SuppressLint("UseSparseArrays")
public class SelectJCLQExpListAdapter_dx extends BaseExpandableListAdapter {
 // 以键值对形式保存各赛事购买情况
    private SparseArray<SparseArray<String>> spa_spa_spf;
    /**
     * The outer index is the group position and the inner index is the child position;
     * getGroupView reads element 0 of each group, so an empty group throws when its header is
     * bound.
     */
    private List<List<DtMatch>> listMatch;
    private Activity mActivity;
    /**
     * Receives one message per tap on an option.
     */
    private Handler mHandler;
    public SelectJCLQExpListAdapter_dx(Activity mActivity,
            List<List<DtMatch>> listMatch,
            SparseArray<SparseArray<String>> spa_spa_spf,Handler mHandler) {
        super();
        this.mActivity = mActivity;
        this.listMatch = listMatch;
        this.spa_spa_spf = spa_spa_spf;
        this.mHandler = mHandler;
    }
    // 返回某一分组中的子数据项
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no bounds check here, so a position out of range throws
        // IndexOutOfBoundsException.
        return listMatch.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listMatch.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int position) {
        return listMatch.get(position);
    }

    @Override
    public int getGroupCount() {
        return listMatch.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A group position past the end of the list returns null instead of a view.
        if (groupPosition <= listMatch.size() - 1) {
            // The holder is created only when a new view is inflated; recycled views carry their
            // holder in the tag.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.select_jczq_groups, null);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_playCount);
                holder.tv_arrow = (TextView) convertView.findViewById(R.id.tv_arrow);
                convertView.setTag(holder);
            } else {
               holder = (GroupViewHolder) convertView.getTag();
            }
            // The arrow is set on every bind because a recycled header may still show the other
            // state.
            if (isExpanded) {
                holder.tv_arrow.setBackgroundResource(R.drawable.icon_arrow2_gray_up);  
            }else{
                holder.tv_arrow.setBackgroundResource(R.drawable.icon_arrow2_gray_down); 
            }
            // The header is the first 10 characters of the first match's stop-sell time, followed
            // by its match date in parentheses; a stop-sell time shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            holder.tv_date.setText(new StringBuilder(listMatch.get(groupPosition).get(0).getStopSellTime().substring(0,10)).append("(").append(listMatch.get(groupPosition).get(0).getMatchDate()).append(")").toString());
            // The count is the number of matches in the group, followed by the "playable matches"
            // label.
            holder.tv_count.setText(new StringBuilder(String.valueOf(listMatch.get(groupPosition).size())).append("场比赛可投").toString());
            return convertView;
        }
        return null;
    }
    static class GroupViewHolder{
        TextView tv_date,tv_count,tv_arrow;
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // Both indices are checked, so a stale child position returns null rather than throwing.
        if (groupPosition <= listMatch.size() - 1
                && childPosition <= listMatch.get(groupPosition).size() - 1) {
            ChildViewHolder chiHolder;
            if (convertView == null) {
                chiHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.select_jclq_groups_item_dx, null);
                chiHolder.tv_match_number = (TextView) convertView
                        .findViewById(R.id.tv_match_number);
                chiHolder.tv_match_name = (TextView) convertView
                        .findViewById(R.id.tv_match_name);
                chiHolder.tv_match_time = (TextView) convertView
                        .findViewById(R.id.tv_match_time);
                chiHolder.tv_main_team = (TextView) convertView
                        .findViewById(R.id.tv_main_team);
                chiHolder.tv_guest_team = (TextView) convertView
                .findViewById(R.id.tv_guest_team);
                
                chiHolder.ll_da = (LinearLayout) convertView
                        .findViewById(R.id.ll_da);
                chiHolder.ll_xiao = (LinearLayout) convertView
                        .findViewById(R.id.ll_xiao);
                
                
                chiHolder.tv_da = (TextView) convertView
                        .findViewById(R.id.tv_da);
                chiHolder.tv_xiao = (TextView) convertView
                        .findViewById(R.id.tv_xiao);

                
                convertView.setTag(chiHolder);
                
            } else {
                chiHolder = (ChildViewHolder) convertView.getTag();
            }
            // These final copies are captured by the click listeners; new listeners are installed
            // on every bind, so a recycled row posts the positions of its current match.
            final int groupID = groupPosition;
            final int childID = childPosition;
            final DtMatch dtm = listMatch.get(groupPosition).get(childPosition);
            chiHolder.tv_match_number.setText(dtm.getMatchNumber());
            chiHolder.tv_match_name.setText(dtm.getGame());
            // This takes the characters from length-9 to length-3; for a time in the form
            // "yyyy-MM-dd HH:mm:ss" (19 characters) that is substring(10,16), which is " HH:mm". A
            // string shorter than 9 characters throws.
            chiHolder.tv_match_time.setText(new StringBuilder(dtm.getStopSellTime().substring(dtm.getStopSellTime().length()-9,dtm.getStopSellTime().length()-3)).append("截止").toString());
            chiHolder.tv_main_team.setText(dtm.getMainTeam()+"(主)");
            chiHolder.tv_guest_team.setText(dtm.getGuestTeam()+"(客)");
            // Both options are reset to unselected before the saved state is applied, since a
            // recycled row may still show the highlight of the match it showed before.
            chiHolder.tv_xiao.setBackgroundResource(R.color.tran);
            chiHolder.tv_da.setBackgroundResource(R.color.tran);
            chiHolder.tv_xiao.setTextColor(mActivity.getResources().getColor(R.color.main_basket));
            chiHolder.tv_da.setTextColor(mActivity.getResources().getColor(R.color.main_basket));
            // A missing entry for the group means nothing in that group is selected, and the
            // options stay unselected.
            if(spa_spa_spf.get(groupPosition)!= null){
                change_spf_tv(chiHolder, spa_spa_spf.get(groupPosition),childPosition);
            }
            chiHolder.tv_da.setText("大分"+dtm.getBig());
            chiHolder.tv_xiao.setText("小分"+dtm.getSmall());
            
            chiHolder.ll_da.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The obj tag tells the handler which option was tapped: ",1" for big points
                    // and ",2" for small points.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = groupID;
                    msg.arg2 = childID;
                    msg.obj = ",1";// 大分
                    mHandler.sendMessage(msg);
                }
            });
            chiHolder.ll_xiao.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = groupID;
                    msg.arg2 = childID;
                    msg.obj = ",2";// 小分
                    mHandler.sendMessage(msg);
                }
            });
            return convertView;
        }
        return null;
    }
    /**
     * Highlights the options recorded for one child. The checks are independent substring tests,
     * so a stored value such as ",1,2" highlights both options, and any value that contains the
     * digit 1 or 2 anywhere counts as a match.
     */
    private void change_spf_tv(ChildViewHolder holder,
            SparseArray<String> spa_spf,int childPosition) {
        if (spa_spf != null) {
            // A child with no entry keeps the unselected look set in getChildView.
            if(spa_spf.get(childPosition)!= null){
                if (spa_spf.get(childPosition).contains("1")) {
                    holder.tv_da.setBackgroundResource(R.color.main_basket);
                    holder.tv_da.setTextColor(Color.WHITE);
                }
                if (spa_spf.get(childPosition).contains("2")) {
                    holder.tv_xiao.setBackgroundResource(R.color.main_basket);
                    holder.tv_xiao.setTextColor(Color.WHITE);
                }
            }
        }

    }
    /**
     * Caches the row's views so that findViewById runs only when the row is first inflated.
     */
    static class ChildViewHolder {
        TextView tv_match_number, tv_match_name, tv_match_time, tv_main_team,
                tv_guest_team, tv_da, tv_xiao;
        LinearLayout ll_da, ll_xiao;
    }

}
