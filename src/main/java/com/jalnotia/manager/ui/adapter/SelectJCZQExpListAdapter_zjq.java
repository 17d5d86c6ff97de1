/*
 * Feeds an expandable list in which each group is a list of DtMatch rows and each child is one
 * match with eight option cells, tv_0 to tv_7, whose odds come from getIn0 to getIn7. Which cells
 * are chosen is read from spa_spa_zjq, keyed by group position and then child position, where each
 * digit "1" to "8" in the stored string marks one cell. A click on a cell only sends a Message to
 * mHandler with the group, the child and the cell's digit. The adapter never writes the map
 * itself, so a highlight shows only after the map holds the digit and the row is bound again.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.DtMatch;

import java.util.List;

/**
 * 足彩__进球
 */
@SuppressLint("UseSparseArrays")
public class SelectJCZQExpListAdapter_zjq extends BaseExpandableListAdapter {

	private Activity mActivity;
	private List<List<DtMatch>> listMatch;// 数据源
	/**
	 * Selection state shared with the owner of the handler: outer key is the group position, inner
	 * key is the child position, value is a string of cell digits such as ",1,3".
	 */
	private SparseArray < SparseArray < String >> spa_spa_zjq;
	private Handler mHandler;
	/**
	 * Only stored and returned; rendering and click handling never read it.
	 */
	private int playType;

	public void setPlayType(int playType){
		this.playType=playType;
	}
	public SelectJCZQExpListAdapter_zjq(Activity mActivity,List<List<DtMatch>> listMatch
			,SparseArray<SparseArray<String>> spa_spa_zjq,Handler mHandler)
	{
		this.mActivity = mActivity;
		this.listMatch = listMatch;
		this.spa_spa_zjq=spa_spa_zjq;
		this.mHandler=mHandler;
	}
	

    public int getPlayType()
    {
        return playType;
    }
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the lists directly, so positions out of range throw from List.get.
		return listMatch.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the positions themselves, both here and for groups.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listMatch.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listMatch.get(groupPosition);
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
		// A group position past the end of the data gets no view.
		if (groupPosition > listMatch.size()-1) {
			return null;
		}
		// Holder pattern: lookups run only when a row is first inflated, and recycled rows reuse
		// the cached views through the tag.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.select_jczq_groups, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_playCount);
			holder.tv_arrow=(TextView)convertView.findViewById(R.id.tv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The arrow is set on every bind because a recycled header may carry the other state.
		if(isExpanded){
			 holder.tv_arrow.setBackgroundResource(R.drawable.icon_arrow2_gray_up);
		}else{
			 holder.tv_arrow.setBackgroundResource(R.drawable.icon_arrow2_gray_down);
		}
		// The header is built from the group's first match, so an empty group would throw on
		// get(0).
		String date=listMatch.get(groupPosition).get(0).getStopSellTime();
		
		// substring(0, 10) keeps the date part of a stop-sell time shaped like "YYYY-MM-DD
		// HH:MM:SS". A string shorter than 10 characters throws.
		holder.tv_date.setText(date.substring(0, 10)+"("+listMatch.get(groupPosition).get(0).getMatchDate()+")");
		// The count shown is the number of matches in the group.
		holder.tv_count.setText(listMatch.get(groupPosition).size()+"场比赛可投");
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder chiHolder;
		// Rejects positions past either list so get below cannot throw.
		if (groupPosition > listMatch.size() - 1 || 
				childPosition > listMatch.get(groupPosition).size() - 1) {
			return null;
		}
		if (convertView == null) {
			chiHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.select_jczq_groups_item_zjq, null);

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

			chiHolder.rl_0 = (RelativeLayout) convertView
					.findViewById(R.id.rl_0);
			chiHolder.rl_1 = (RelativeLayout) convertView
					.findViewById(R.id.rl_1);
			chiHolder.rl_2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_2);
			chiHolder.rl_3 = (RelativeLayout) convertView
					.findViewById(R.id.rl_3);
			chiHolder.rl_4 = (RelativeLayout) convertView
					.findViewById(R.id.rl_4);
			chiHolder.rl_5 = (RelativeLayout) convertView
					.findViewById(R.id.rl_5);
			chiHolder.rl_6 = (RelativeLayout) convertView
					.findViewById(R.id.rl_6);
			chiHolder.rl_7 = (RelativeLayout) convertView
					.findViewById(R.id.rl_7);

			chiHolder.tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
			chiHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			chiHolder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			chiHolder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			chiHolder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			chiHolder.tv_5 = (TextView) convertView.findViewById(R.id.tv_5);
			chiHolder.tv_6 = (TextView) convertView.findViewById(R.id.tv_6);
			chiHolder.tv_7 = (TextView) convertView.findViewById(R.id.tv_7);

			chiHolder.tv_0_pei = (TextView) convertView
					.findViewById(R.id.tv_0_pei);
			chiHolder.tv_1_pei = (TextView) convertView
					.findViewById(R.id.tv_1_pei);
			chiHolder.tv_2_pei = (TextView) convertView
					.findViewById(R.id.tv_2_pei);
			chiHolder.tv_3_pei = (TextView) convertView
					.findViewById(R.id.tv_3_pei);
			chiHolder.tv_4_pei = (TextView) convertView
					.findViewById(R.id.tv_4_pei);
			chiHolder.tv_5_pei = (TextView) convertView
					.findViewById(R.id.tv_5_pei);
			chiHolder.tv_6_pei = (TextView) convertView
					.findViewById(R.id.tv_6_pei);
			chiHolder.tv_7_pei = (TextView) convertView
					.findViewById(R.id.tv_7_pei);

			convertView.setTag(chiHolder);
		} else {
			chiHolder = (ChildViewHolder) convertView.getTag();
		}
		
		
		// Final copies captured by the click listeners, so each listener reports the row it was
		// bound to.
		final int groupID=groupPosition;
		final int childID=childPosition;
		
		DtMatch dtm = listMatch.get(groupPosition).get(childPosition);

		chiHolder.tv_match_number.setText(dtm.getMatchNumber());
		chiHolder.tv_match_name.setText(dtm.getGame());
		// For a 19-character "YYYY-MM-DD HH:MM:SS", indices 10 to 16 give " HH:MM" (leading space
		// kept, seconds dropped), followed by "截止".
		chiHolder.tv_match_time.setText(dtm.getStopSellTime().substring((dtm
				.getStopSellTime().length() - 9), (dtm.getStopSellTime()
				.length() - 3)) + "截止");
		chiHolder.tv_main_team.setText(dtm.getMainTeam());
		chiHolder.tv_guest_team.setText(dtm.getGuestTeam());
		
		// Every cell is first reset to its unselected look, because a recycled row may still show
		// another match's highlights. change_zjq_tv then only turns cells on.
		chiHolder.rl_0.setBackgroundResource(R.color.tran);
		chiHolder.rl_1.setBackgroundResource(R.color.tran);
		chiHolder.rl_2.setBackgroundResource(R.color.tran);
		chiHolder.rl_3.setBackgroundResource(R.color.tran);
		chiHolder.rl_4.setBackgroundResource(R.color.tran);
		chiHolder.rl_5.setBackgroundResource(R.color.tran);
		chiHolder.rl_6.setBackgroundResource(R.color.tran);
		chiHolder.rl_7.setBackgroundResource(R.color.tran);
		
		chiHolder.tv_0.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_1.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_2.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_3.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_4.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_5.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_6.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		chiHolder.tv_7.setTextColor(mActivity.getResources().getColor(R.color.main_back));
		
		chiHolder.tv_0_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_1_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_2_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_3_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_4_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_5_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_6_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));
		chiHolder.tv_7_pei.setTextColor(mActivity.getResources().getColor(R.color.gray3));

		chiHolder.tv_0_pei.setText(dtm.getIn0());
		chiHolder.tv_1_pei.setText(dtm.getIn1());
		chiHolder.tv_2_pei.setText(dtm.getIn2());
		chiHolder.tv_3_pei.setText(dtm.getIn3());
		chiHolder.tv_4_pei.setText(dtm.getIn4());
		chiHolder.tv_5_pei.setText(dtm.getIn5());
		chiHolder.tv_6_pei.setText(dtm.getIn6());
		chiHolder.tv_7_pei.setText(dtm.getIn7());
		
		// Groups with no entry in the map keep all cells unselected.
		if( spa_spa_zjq.get(groupPosition)!=null)
		{
			change_zjq_tv(chiHolder, spa_spa_zjq.get(groupPosition), childPosition);
		}
	
		// Cell rl_k sends the digit k+1 (rl_0 sends ",1", rl_7 sends ",8"), the same 1-based
		// digits change_zjq_tv looks for. what=2 tags the message, and arg1 and arg2 carry group
		// and child positions.
		chiHolder.rl_0.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=2;
				msg.arg1=groupID;
				msg.arg2=childID;
				msg.obj=",1";
				mHandler.sendMessage(msg);
			}
		});
		chiHolder.rl_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=2;
				msg.arg1=groupID;
				msg.arg2=childID;
				msg.obj=",2";
				mHandler.sendMessage(msg);
			}
		});
		chiHolder.rl_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=2;
				msg.arg1=groupID;
				msg.arg2=childID;
				msg.obj=",3";
				mHandler.sendMessage(msg);
			}
		});
		chiHolder.rl_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=2;
				msg.arg1=groupID;
				msg.arg2=childID;
				msg.obj=",4";
				mHandler.sendMessage(msg);
			}
		});
		chiHolder.rl_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=2;
				msg.arg1=groupID;
				msg.arg2=childID;
				msg.obj=",5";
				mHandler.sendMessage(msg);
			}
		});
		chiHolder.rl_5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=2;
				msg.arg1=groupID;
				msg.arg2=childID;
				msg.obj=",6";
				mHandler.sendMessage(msg);
			}
		});
		chiHolder.rl_6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=2;
				msg.arg1=groupID;
				msg.arg2=childID;
				msg.obj=",7";
				mHandler.sendMessage(msg);
			}
		});
		chiHolder.rl_7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=2;
				msg.arg1=groupID;
				msg.arg2=childID;
				msg.obj=",8";
				mHandler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
	/**
	 * Highlights each cell whose digit appears in the child's string: digit d turns on cell d-1
	 * with a green background, white label and yellow odds. The check is contains, so order and
	 * separators do not matter; ",1,3" lights rl_0 and rl_2.
	 */
	private void change_zjq_tv(ChildViewHolder holder,SparseArray<String> spa_spf,int childPosition) {
		if(spa_spf==null)
		{
			return;
		}
		// A child with no stored string keeps the defaults set in getChildView.
		if( spa_spf.get(childPosition)==null)
		{
			return;
		}
		
		if(spa_spf.get(childPosition).contains("1"))
		{
			holder.rl_0.setBackgroundResource(R.color.main_green);
			holder.tv_0.setTextColor(Color.WHITE);
			holder.tv_0_pei.setTextColor( mActivity.getResources().getColor(R.color.yellow2));
		}
		if(spa_spf.get(childPosition).contains("2"))
		{
			holder.rl_1.setBackgroundResource(R.color.main_green);
			holder.tv_1.setTextColor(Color.WHITE);
			holder.tv_1_pei.setTextColor( mActivity.getResources().getColor(R.color.yellow2));
		}
		if(spa_spf.get(childPosition).contains("3"))
		{
			holder.rl_2.setBackgroundResource(R.color.main_green);
			holder.tv_2.setTextColor(Color.WHITE);
			holder.tv_2_pei.setTextColor( mActivity.getResources().getColor(R.color.yellow2));
		}
		if(spa_spf.get(childPosition).contains("4"))
		{
			holder.rl_3.setBackgroundResource(R.color.main_green);
			holder.tv_3.setTextColor(Color.WHITE);
			holder.tv_3_pei.setTextColor( mActivity.getResources().getColor(R.color.yellow2));
		}
		if(spa_spf.get(childPosition).contains("5"))
		{
			holder.rl_4.setBackgroundResource(R.color.main_green);
			holder.tv_4.setTextColor(Color.WHITE);
			holder.tv_4_pei.setTextColor( mActivity.getResources().getColor(R.color.yellow2));
		}
		if(spa_spf.get(childPosition).contains("6"))
		{
			holder.rl_5.setBackgroundResource(R.color.main_green);
			holder.tv_5.setTextColor(Color.WHITE);
			holder.tv_5_pei.setTextColor( mActivity.getResources().getColor(R.color.yellow2));
		}
		if(spa_spf.get(childPosition).contains("7"))
		{
			holder.rl_6.setBackgroundResource(R.color.main_green);
			holder.tv_6.setTextColor(Color.WHITE);
			holder.tv_6_pei.setTextColor( mActivity.getResources().getColor(R.color.yellow2));
		}
		if(spa_spf.get(childPosition).contains("8"))
		{
			holder.rl_7.setBackgroundResource(R.color.main_green);
			holder.tv_7.setTextColor(Color.WHITE);
			holder.tv_7_pei.setTextColor( mActivity.getResources().getColor(R.color.yellow2));
		}
		
		
	}

	/**
	 * Cached header views, stored as the convert view's tag.
	 */
	static class GroupViewHolder {
		TextView tv_date;
		TextView tv_count;
		TextView tv_arrow;

	}

	/**
	 * Cached child views: rl_k is the tappable cell, tv_k its label and tv_k_pei its odds, for k
	 * from 0 to 7.
	 */
	static class ChildViewHolder {
		TextView tv_match_number;
		TextView tv_match_name;
		TextView tv_match_time;
		TextView tv_main_team;
		TextView tv_guest_team;

		RelativeLayout rl_0;
		RelativeLayout rl_1;
		RelativeLayout rl_2;
		RelativeLayout rl_3;
		RelativeLayout rl_4;
		RelativeLayout rl_5;
		RelativeLayout rl_6;
		RelativeLayout rl_7;

		TextView tv_0;
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_4;
		TextView tv_5;
		TextView tv_6;
		TextView tv_7;

		TextView tv_0_pei;
		TextView tv_1_pei;
		TextView tv_2_pei;
		TextView tv_3_pei;
		TextView tv_4_pei;
		TextView tv_5_pei;
		TextView tv_6_pei;
		TextView tv_7_pei;
	}
}
