/*
 * Shows the numbers of one bet as a list of balls. Positions before the split point max get red
 * text and the rest blue. A ball is underlined when its number appears in the matching winning
 * array: the first array for red positions, the second for blue. setNumber and setWinNumber copy
 * the caller's arrays into fields that getView reads. setNumber must have run before the adapter
 * is attached, because getCount reads num.
 */
package com.jalnotia.manager.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.utils.ZzyLogUtils;

public class MyBetShowAdapter extends BaseAdapter {

    private Context context;
    private String[] num;
    /**
     * Split point: entries at an index below max are drawn red, the rest blue.
     */
    private int max;
    private int layoutId;
    private String[] winNum,winNum2;

    public MyBetShowAdapter(Context context,int _id) {
        this.context = context;
        this.layoutId = _id;
    }

    public MyBetShowAdapter(Context context, String[] _num,int _max,int _id) {
        this.context = context;
        this.layoutId = _id;
        setNumber(_num,_max);
    }

    /**
     * 中奖号码填入
     * @param winNumber ;winNumber2;
     */
    public void setWinNumber(String[] winNumber,String[] winNumber2) {
        // winNumber2 is copied only when winNumber is non-null; a null winNumber leaves both
        // earlier arrays as they were.
        if (winNumber != null) {
            winNum = new String[winNumber.length];
            for(int i = 0;i<winNumber.length;i++){
            	winNum[i] = winNumber[i];
            }
            if(winNumber2!=null){
            	winNum2 = new String[winNumber2.length];
            	 for(int i = 0;i<winNumber2.length;i++){
                 	winNum2[i] = winNumber2[i];
            	 }
            }
        }
    }

    public MyBetShowAdapter(Context context, String[] _num,int _max,int _id,String[] winNumber,String[] winNumber2) {
        this.context = context;
        this.layoutId = _id;
        setNumber(_num,_max);
        setWinNumber(winNumber,winNumber2);
    }
    /**
     * 号码填入
     * @param _num
     */
    public void setNumber(String[] _num,int _max) {
        // _num must not be null. Example: _num {"03","12","25","07"} with _max 3 shows 03, 12 and
        // 25 in red and 07 in blue.
        num = new String[_num.length];
        for (int i = 0; i < _num.length; i++) {
            num[i] = _num[i];
            ZzyLogUtils.i("x", "adapter赋值===   "+_num[i]);
        }
        this.max = _max;
    }

    @Override
    public int getCount() {
        return num.length;
    }

    @Override
    public Object getItem(int position) {
        return num[position];
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh view is inflated on each call instead of reusing the passed view, so an
        // underline set for one number never carries over into another row.
        view = inflater.inflate(layoutId, null);
        TextView tv_ball = (TextView) view.findViewById(R.id.btn_showNum);
        ZzyLogUtils.i("x", "adapter--num---  "+num[position]);
        tv_ball.setText(num[position] + "");
        if (position < max) {
            tv_ball.setTextColor(context.getResources().getColor(R.color.red));
            if (winNum != null) {
                for (String st : winNum) {
                    // Matching is exact string equality, so "7" and "07" do not match.
                    if (num[position].equals(st)) {
                        tv_ball.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }
        } else {
            tv_ball.setTextColor(context.getResources().getColor(R.color.blue));
            if(winNum2!=null){
            	   for (String st : winNum2) {
                       if (num[position].equals(st)) {
                           tv_ball.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                       }
                   }
            }
         
        }
        return view;
    }

}
