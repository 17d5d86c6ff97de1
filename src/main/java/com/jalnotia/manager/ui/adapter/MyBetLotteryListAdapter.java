/*
 * Binds the bet list of BetActivity, whose entries hold red and blue number sets. Each row shows
 * the numbers as two coloured runs of text, the bet count and amount, and a normal or dan-tuo
 * label. Deleting a row removes its entry from the shared AppTools.list_numbers by position. It
 * then has the activity refresh its adapter and summary text.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.BetActivity;
import com.jalnotia.manager.utils.AppTools;

import java.util.List;

public class MyBetLotteryListAdapter extends BaseAdapter {
	private Context context;
	private List<SelectedNumbers> listSchemes;
	private BetActivity betActivity;

	public MyBetLotteryListAdapter(Context context, List<SelectedNumbers> listSchemes) {
		this.context = context;
		this.listSchemes = listSchemes;
		// Throws ClassCastException unless the context is a BetActivity, which the delete buttons
		// call back into.
		betActivity = (BetActivity)context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int index = position;
		ViewHolder holder;
        // Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag only
        // on first use.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bet_lottery_item2, null);
    		holder.btn_delete = (Button) convertView.findViewById(R.id.bet_item_img);
    		holder.tv_redNum = (TextView) convertView.findViewById(R.id.bet_tv_redNum);
    		holder.tv_count = (TextView) convertView.findViewById(R.id.bet_tv_money);
    		holder.tv_type = (TextView) convertView.findViewById(R.id.bet_tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		SelectedNumbers schene = listSchemes.get(position);
		String redNum = "";
		String redNums="", bNum="";
		// A null or empty tuo set means a plain bet, so the red numbers are joined, each followed
		// by a space. For example, 01, 05, 09 gives "01 05 09 ".
		if(schene.getRedTuoNum()==null || schene.getRedTuoNum().size()==0){
			for(String val:schene.getRedNumbers()){
				redNum += val+" ";
			}
			redNums = redNum;
		}else{
			// Dan numbers in parentheses, followed by the tuo numbers
			if(schene.getRedTuoNum().size()!=0){
				// With red numbers 01, 05 and tuo numbers 08, 12 this builds "( 01 05 ) 08 12 ".
				// An empty red set adds no parentheses at all.
				for(int x=0;x<schene.getRedNumbers().size();x++){
					if(x==0){
						redNum +="( ";
					}
					redNum += schene.getRedNumbers().toArray()[x]+" ";
					if(x==schene.getRedNumbers().size()-1){
						redNum +=") ";
					}
				}
				for(String val:schene.getRedTuoNum()){
					redNum += val+" ";
				}
			}
			redNums = redNum;
		}
		
		// getRedNumbers and getBlueNumbers must not be null, since iterating a null collection
		// throws NullPointerException.
		for(String val:schene.getBlueNumbers()){
			bNum += val+" ";
		}
		
		// Red and blue parts sit in separate font tags, so Html.fromHtml colours them apart. A
		// single space separates the two runs.
		Spanned number = Html.fromHtml("<font color='#ef3e1b'>"+redNums+"</FONT><font color='#0065b2'> "+bNum+"</FONT>");
		holder.tv_redNum.setText(number);
		holder.tv_count.setText(schene.getCount()+"注"+" "+schene.getMoney()+"元");
		
		// Only codes 501 and 503 set a label. Any other code leaves the text the reused view
		// already had.
		if(501 == schene.getPlayType()){
			holder.tv_type.setText("普通投注");
		}else if(503 == schene.getPlayType()){
			holder.tv_type.setText("胆拖投注");
		}
		
		// The listener is rebound on each call, so a recycled button deletes the position its row
		// now shows.
		holder.btn_delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AppTools.list_numbers.remove(index);
				betActivity.adapter.notifyDataSetChanged();
				betActivity.changeTextShow();
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		Button btn_delete;
		TextView tv_redNum;
		TextView tv_count;
		TextView tv_type;
	}
}
