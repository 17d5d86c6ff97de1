/*
 * Binds the bet list of Bet_JiangXi11x5Activity. Each SelectedNumbers entry becomes a row showing
 * its display number string, its bet count and amount, and a label from its play-type code in the
 * 7001–70071 range. Rows come from the list handed in, while each row's delete button removes from
 * the shared AppTools.list_numbers. It then asks the activity to refresh its adapter and summary
 * text, so the constructor's context must be that activity.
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
import com.jalnotia.manager.ui.Bet_JiangXi11x5Activity;
import com.jalnotia.manager.utils.AppTools;

import java.util.List;

public class MyBetLotteryListJiangXi11X5Adapter extends BaseAdapter {
	private Context context;
	private List<SelectedNumbers> listSchemes;
	private Bet_JiangXi11x5Activity betActivity;

	public MyBetLotteryListJiangXi11X5Adapter(Context context, List<SelectedNumbers> listSchemes) {
		this.context = context;
		this.listSchemes = listSchemes;
		// The cast throws ClassCastException unless the context is a Bet_JiangXi11x5Activity. The
		// delete handler needs it to reach the activity's adapter and changeTextShow.
		betActivity = (Bet_JiangXi11x5Activity)context;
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
		// The id is just the position, so it moves after any deletion and cannot identify an entry
		// across changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int index = position;
		ViewHolder holder;
        // A row is inflated and its four child views cached in a ViewHolder tag only the first
        // time. Recycled rows reuse the tag instead of searching again.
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
		// For example, count 2 and money 4 render as "2注 4元".
		holder.tv_count.setText(schene.getCount()+"注"+" "+schene.getMoney()+"元");
		// Normal codes go from 7001 to 7012. A dan-tuo (胆拖) code is the normal code with a
		// trailing 1, so 7003 (任选三) becomes 70031. A code outside this list sets no text, leaving
		// the label unchanged.
		if(schene.getPlayType() ==7001){
			holder.tv_type.setText("普通--前一");
		}else if(schene.getPlayType() ==7002){
			holder.tv_type.setText("普通--任选二");
		}else if(schene.getPlayType() ==7003){
			holder.tv_type.setText("普通--任选三");
		}else if(schene.getPlayType() ==7004){
			holder.tv_type.setText("普通--任选四");
		}else if(schene.getPlayType() ==7005){
			holder.tv_type.setText("普通--任选五");
		}else if(schene.getPlayType() ==7006){
			holder.tv_type.setText("普通--任选六");
		}else if(schene.getPlayType() ==7007){
			holder.tv_type.setText("普通--任选七");
		}else if(schene.getPlayType() ==7008){
			holder.tv_type.setText("普通--任选八");
		}else if(schene.getPlayType() ==7009){
			holder.tv_type.setText("普通--直选二");
		}else if(schene.getPlayType() ==7010){
			holder.tv_type.setText("普通--直选三");
		}else if(schene.getPlayType() ==7011){
			holder.tv_type.setText("普通--组选二");
		}else if(schene.getPlayType() ==7012){
			holder.tv_type.setText("普通--组选三");
		}else if(schene.getPlayType() ==70111){
			holder.tv_type.setText("胆拖--组选二");
		}else if(schene.getPlayType() ==70121){
			holder.tv_type.setText("胆拖--组选三");
		}else if(schene.getPlayType() ==70021){
			holder.tv_type.setText("胆拖--任选二");
		}else if(schene.getPlayType() ==70031){
			holder.tv_type.setText("胆拖--任选三");
		}else if(schene.getPlayType() ==70041){
			holder.tv_type.setText("胆拖--任选四");
		}else if(schene.getPlayType() ==70051){
			holder.tv_type.setText("胆拖--任选五");
		}else if(schene.getPlayType() ==70061){
			holder.tv_type.setText("胆拖--任选六");
		}else if(schene.getPlayType() ==70071){
			holder.tv_type.setText("胆拖--任选七");
		}
		// The listener is replaced on every bind, so a recycled button always deletes the position
		// its row shows now. Removal comes first so the refresh and changeTextShow work from the
		// shortened list.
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
