/*
 * Shows one row per Schemes entry in the follow_item layout: lottery name, initiator, total and
 * per-share money, remaining shares, a guarantee percentage and a circular progress value. The
 * list is held by reference, so clear and getList act on the caller's own list. clear does not
 * notify the view, so the caller has to refresh the list afterwards.
 */
package com.jalnotia.manager.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.Schemes;
import com.jalnotia.manager.view.CircleProgressBar;

import java.util.List;

/**
 * 发起合买列表
 */
public class SelectJoinListAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<Schemes> listSchemes;
    public void clear(){
        listSchemes.clear();
    }
    public List<Schemes> getList(){
        return listSchemes;
    }
    public SelectJoinListAdapter(Activity mActivity, List<Schemes> listSchemes) {
        this.mActivity = mActivity;
        this.listSchemes = listSchemes;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder pattern: views are looked up once per inflated row and reused through the tag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.follow_item, null);
            holder.cpragress=(CircleProgressBar)convertView.findViewById(R.id.CircleProgressBar);
            holder.tv_lotteryName=(TextView)convertView.findViewById(R.id.top_tv_one);
            holder.tv_userName=(TextView)convertView.findViewById(R.id.top_tv_userName);
            
            
            holder.tv_money=(TextView)convertView.findViewById(R.id.bottom_tv_money);
            holder.tv_shareMoney=(TextView)convertView.findViewById(R.id.bottom_tv_shareMoney);
            holder.tv_count=(TextView)convertView.findViewById(R.id.bottom_tv_count);
            holder.tv_bao=(TextView)convertView.findViewById(R.id.tv_baodi);

            holder.iv_zhanji1=(ImageView)convertView.findViewById(R.id.iv_zhanji1);
            holder.iv_zhanji2=(ImageView)convertView.findViewById(R.id.iv_zhanji2);
            holder.iv_zhanji3=(ImageView)convertView.findViewById(R.id.iv_zhanji3);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Schemes schemes=listSchemes.get(position);
        // Two lottery names get shorter labels, and any other name is shown as it is.
        if(schemes.getLotteryName().equals("胜负彩任九")){
            holder.tv_lotteryName.setText("任选九");
        }else if(schemes.getLotteryName().equals("14场胜负彩")){
            holder.tv_lotteryName.setText("胜负彩");
        }else{
            holder.tv_lotteryName.setText(schemes.getLotteryName()+"");
        }
        
        holder.tv_userName.setText(schemes.getInitiateName()+"");
        // The total is cast to int, dropping any fraction before "元".
        holder.tv_money.setText((int)schemes.getSchemeTotalMoney()+"元");
        holder.tv_shareMoney.setText(schemes.getShareMoney()+"元");
        holder.tv_count.setText(schemes.getSurplusShare()+"份");
        
        // Star icons are reset on every bind so a recycled row shows exactly one star and hides
        // the other two.
        holder.iv_zhanji1.setBackgroundResource(R.drawable.xing);
        holder.iv_zhanji1.setVisibility(View.VISIBLE);
        holder.iv_zhanji2.setVisibility(View.GONE);
        holder.iv_zhanji3.setVisibility(View.GONE);
        
        // The guarantee percent is assure*100/total, truncated: 50 assured on a 200 total gives
        // 25, shown as "保25%". A nonzero result under 1% truncates to 0 and hides the label, just
        // as a zero assure amount does.
        if(schemes.getAssureMoney()!=0){
            int bao=(int)((schemes.getAssureMoney()*100)/schemes.getSchemeTotalMoney());
            if(bao!=0){
                holder.tv_bao.setText("保"+bao+"%");
                holder.tv_bao.setVisibility(View.VISIBLE);
            }else{
                holder.tv_bao.setVisibility(View.GONE);
            }
            
        }else{
            holder.tv_bao.setVisibility(View.GONE);
        }
        
        holder.cpragress.setProgressNotInUiThread(schemes.getSchedule());
        return convertView;
    }

    static class ViewHolder {
        CircleProgressBar cpragress;
        

        TextView tv_bao;
        TextView tv_lotteryName;
        TextView tv_userName;
        TextView tv_money;
        TextView tv_shareMoney;
        TextView tv_bai;
        TextView tv_count;
        
        
        ImageView iv_zhanji1;
        ImageView iv_zhanji2;
        ImageView iv_zhanji3;
    }

}
