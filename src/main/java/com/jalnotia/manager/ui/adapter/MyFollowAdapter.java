/*
 * Lists joinable bet schemes, one follow_item row per Schemes entry, and reuses rows through a
 * ViewHolder kept in the view tag. setList replaces the held entries with a copy of the given
 * list. getView turns each scheme into a lottery label, starter name, amounts, remaining shares, a
 * guarantee percentage and a progress ring. setList does not call notifyDataSetChanged, so callers
 * must refresh the adapter themselves.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.utils.ZzyLogUtils;
import com.jalnotia.manager.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟单
 */
public class MyFollowAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Schemes> listSchemes=new ArrayList<Schemes>();
	
	public MyFollowAdapter(Context context){
		mContext=context;
	}
	/**
	 * The list must not be null; its elements are copied into listSchemes, so later changes to the
	 * passed list do not reach the adapter.
	 */
	public void setList(List<Schemes> list){
		clear();
		for (Schemes schemes : list) {
			listSchemes.add(schemes);
		}
	}
	
	public void clear(){
		listSchemes.clear();
	}
	
	/**
	 * Returns the adapter's own list rather than a copy, so edits to it change what the rows show
	 * after the next refresh.
	 */
	public List<Schemes> getList(){
		return listSchemes;
	}
	
	@Override
	public int getCount() {
		return listSchemes.size();
	}

	@Override
	public Object getItem(int position) {
		return listSchemes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.follow_item, null);
			holder.cpragress =(CircleProgressBar) view
				.findViewById(R.id.CircleProgressBar);
			holder.tv_lotteryName=(TextView) view.findViewById(R.id.top_tv_one);//彩种
			holder.tv_userName=(TextView) view.findViewById(R.id.top_tv_userName);//用户名
			holder.tv_money =(TextView) view.findViewById(R.id.bottom_tv_money);//方案金额
			holder.tv_shareMoney =(TextView) view.findViewById(R.id.bottom_tv_shareMoney);//每份金额
			holder.tv_count =(TextView) view.findViewById(R.id.bottom_tv_count);//剩余多少份
			holder.tv_bao=(TextView) view.findViewById(R.id.tv_baodi);//是否保底
			holder.iv_zhanji1 =(ImageView) view.findViewById(R.id.iv_zhanji1);
			holder.iv_zhanji2 =(ImageView) view.findViewById(R.id.iv_zhanji2);
			holder.iv_zhanji3 =(ImageView) view.findViewById(R.id.iv_zhanji3);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		
		ZzyLogUtils.d("------------", "---"+position);
		Schemes schemes=listSchemes.get(position);
		// Two specific lottery names are replaced with shorter labels; every other name is shown
		// as given.
		if (schemes.getLotteryName().equals("胜负彩任九")) {
			holder.tv_lotteryName.setText("任选九");
		} else if (schemes.getLotteryName().equals("14场胜负彩")) {
			holder.tv_lotteryName.setText("胜负彩");
		} else {
			holder.tv_lotteryName.setText(schemes.getLotteryName() + "");
		}
		holder.tv_userName.setText(schemes.getInitiateName()+"");//用户名
		// The cast to int drops any fractional part of the total.
		holder.tv_money.setText((int)schemes.getSchemeTotalMoney()+"元");//方案总金额
		holder.tv_shareMoney.setText(schemes.getShareMoney()+"元");//每份金额
		holder.tv_count.setText(schemes.getSurplusShare()+"份");//剩余份数
		
		// The star images are reset on every bind because a reused row would otherwise keep the
		// visibility set for an earlier scheme.
		holder.iv_zhanji1.setBackgroundResource(R.drawable.xing);
		holder.iv_zhanji1.setVisibility(View.VISIBLE);
		holder.iv_zhanji2.setVisibility(View.GONE);
		holder.iv_zhanji3.setVisibility(View.GONE);
		int surplusProgress = (int) ((1-schemes.getSurplusShare()/schemes.getSchemeTotalMoney()) * 100);
		if(schemes.getAssureMoney()!=0){
			// Example: a guarantee of 50 on a 200 total gives 25 and the label 保25%. When the
			// result truncates to 0 the label is hidden. Both hide branches are needed so that a
			// reused row does not keep an old label.
			int baoProgress = (int) (schemes.getAssureMoney()*100/schemes.getSchemeTotalMoney());
			if(baoProgress!=0){
				holder.tv_bao.setText("保"+baoProgress+"%");
				holder.tv_bao.setVisibility(View.VISIBLE);
			}else {
				holder.tv_bao.setVisibility(View.GONE);
			}
		}else {
			holder.tv_bao.setVisibility(View.GONE);
		}
		holder. cpragress.setProgressNotInUiThread(schemes.getSchedule());
		return view;
	}
	
	/**
	 * 优化适配器
	 */
	static class ViewHolder{
		CircleProgressBar cpragress;
		TextView tv_lotteryName,tv_userName,tv_bai,tv_money,tv_shareMoney,tv_count,tv_bao;
		ImageView iv_zhanji1,iv_zhanji2,iv_zhanji3;
	}
}
