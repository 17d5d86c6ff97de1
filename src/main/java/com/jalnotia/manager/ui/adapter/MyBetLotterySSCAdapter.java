/*
 * Binds the bet list of Bet_SSCActivity. Each row shows an entry's display number string, its bet
 * count and amount, and a label chosen from its type code 1 to 9. Deleting a row removes its entry
 * from the shared AppTools.list_numbers by position. It then has the activity refresh its adapter
 * and summary text.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.SelectedNumbers;
import com.jalnotia.manager.ui.Bet_SSCActivity;
import com.jalnotia.manager.utils.AppTools;
import com.jalnotia.manager.utils.ZzyLogUtils;

import java.util.List;

public class MyBetLotterySSCAdapter extends BaseAdapter {
	private Context context;
	private List<SelectedNumbers> listSchemes;
	private Bet_SSCActivity betActivity;

	public MyBetLotterySSCAdapter(Context context, List<SelectedNumbers> listSchemes) {
		this.context = context;
		this.listSchemes = listSchemes;
		// Throws ClassCastException unless the context is a Bet_SSCActivity, which the delete
		// buttons call back into.
		betActivity = (Bet_SSCActivity)context;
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
        // A row is inflated and its child views cached in a ViewHolder tag only once. Later binds
        // read the cached views.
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
		holder.tv_redNum.setText(schene.getShowLotteryNumber());
		// For example, count 5 and money 10 show as "5注 10元".
		holder.tv_count.setText(schene.getCount()+"注"+" "+schene.getMoney()+"元");
		// Logs the type code each time a row is bound.
		ZzyLogUtils.i("x", "betAdapter==玩法类型==="+schene.getType());
		// This list reads getType, not getPlayType. Types outside 1 to 9 set no text and keep
		// whatever label the reused view held.
		if(schene.getType() ==1){
			holder.tv_type.setText("一星复式");
		}else if(schene.getType() ==2){
			holder.tv_type.setText("二星复式");
		}else if(schene.getType() ==3){
			holder.tv_type.setText("二星组选");
		}else if(schene.getType() ==4){
			holder.tv_type.setText("三星复式");
		}else if(schene.getType() ==5){
			holder.tv_type.setText("三星组三");
		}else if(schene.getType() ==6){
			holder.tv_type.setText("三星组六");
		}else if(schene.getType() ==7){
			holder.tv_type.setText("五星复式");
		}else if(schene.getType() ==8){
			holder.tv_type.setText("五星通选");
		}else if(schene.getType() ==9){
			holder.tv_type.setText("大小单双");
		}
		// The listener is set anew on each bind, so a recycled button removes the position its row
		// now displays. The entry is removed before the refresh so the redraw sees the shorter
		// list.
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
