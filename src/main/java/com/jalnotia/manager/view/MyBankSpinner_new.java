/*
 * Shows a list of choices in a dialog and writes the tapped choice straight into fields of the
 * Activity that opened it. Each constructor stores the title, the list of maps, the preselected
 * index and a type code, and onCreate builds the adapter from them. On a tap, type decides which
 * host Activity fields receive the map's "name" value and its position. The dialog then marks the
 * new position in the adapter and closes.
 */
package com.jalnotia.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.ui.BankInfoActivity;
import com.jalnotia.manager.ui.TrafficFineActivity;
import com.jalnotia.manager.ui.WithdrawalActivity;
import com.jalnotia.manager.ui.adapter.MySpinnerAdapter;

import java.util.List;
import java.util.Map;

public class MyBankSpinner_new extends Dialog {

	private ListView listView;
	private Context context;
	private List<Map<String, String>> listString;
	private int index;
	/**
	 * Selects the target in onItemClick: 1 to 5 write BankInfoActivity fields, 6
	 * WithdrawalActivity, and 7 and 8 TrafficFineActivity; any other value only updates the
	 * adapter and closes.
	 */
	private int type;
	private MySpinnerAdapter sAdapter;
	private String title;
	private TextView tvTitle;

	public MyBankSpinner_new(Context context, String title,
			List<Map<String, String>> list, int index, int type) {
		super(context);
		this.title = title;
		init(context, list, index, type);
	}

	public MyBankSpinner_new(Context context, String title,
			List<Map<String, String>> list, int index, int type,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.title = title;
		init(context, list, index, type);
	}

	public MyBankSpinner_new(Context context, String title,
			List<Map<String, String>> list, int index, int type, int theme) {
		super(context, theme);
		this.title = title;
		init(context, list, index, type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_dialog_new);
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		listView = (ListView) this.findViewById(R.id.spinner_dialog_listView);
		// Built here rather than in the constructors, so sAdapter stays null until the dialog is
		// first shown.
		sAdapter = new MySpinnerAdapter(context, listString, index);
		listView.setAdapter(sAdapter);
		listView.setOnItemClickListener(new MyItemClickListener());

		tvTitle.setText(title);
	}

	private void init(Context context, List<Map<String, String>> list,
			int index, int type) {
		this.context = context;
		this.listString = list;
		this.index = index;
		this.type = type;
	}

	/**
	 * Call only after the dialog has been shown; until onCreate runs, sAdapter is null.
	 */
	public void updateAdapter() {
		sAdapter.notifyDataSetChanged();
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> view, View view2, int position,
				long arg3) {
			// The "name" entry of the tapped map is the text copied into the host Activity's
			// field.
			String str = listString.get(position).get("name");

			switch (type) {
			case 1: // 银行类别
				// The cast requires context to be that Activity; any other context fails here with
				// a ClassCastException.
				BankInfoActivity activity = (BankInfoActivity) context;
				activity.tv_bangkinfo_name.setText(str);
				activity.bank_index = position;
				break;
			case 2: // 省份
				BankInfoActivity activity1 = (BankInfoActivity) context;
				// Picking a different province clears the city and branch choices (index -1, empty
				// text), since they belonged to the old province; picking the same one keeps them.
				if (activity1.province_index != position) {
					activity1.city_index = -1;
					activity1.tv_bangkinfo_location2.setText("");
					activity1.zhi_index = -1;
					activity1.tv_bangkinfo_fullname.setText("");
				}
				activity1.tv_bankinfo_location.setText(str);
				activity1.province_index = position;
				break;
			case 3: // 市、县
				BankInfoActivity activity2 = (BankInfoActivity) context;
				// The same cascade one level down: a new city clears only the branch.
				if (activity2.city_index != position) {
					activity2.zhi_index = -1;
					activity2.tv_bangkinfo_fullname.setText("");
				}
				activity2.tv_bangkinfo_location2.setText(str);
				activity2.city_index = position;
				break;
			case 4: // 支行
				BankInfoActivity activity3 = (BankInfoActivity) context;
				activity3.tv_bangkinfo_fullname.setText(str);
				activity3.zhi_index = position;
				break;
				
				
			case 5: // 密保问题
				BankInfoActivity activity4 = (BankInfoActivity) context;
				activity4.tv_bankinfo_safe.setText(str);
				activity4.question_index = position;
				break;
			case 6: // 密保问题
				WithdrawalActivity activity5 = (WithdrawalActivity) context;
				activity5.et_question.setText(str);
				activity5.question_index = position;
				break;
			case 7: //车牌
				TrafficFineActivity activity7 = (TrafficFineActivity) context;
				activity7.mCarName.setText(str);
				activity7.mIndex = position;
				break;
			case 8: //城市
				TrafficFineActivity activity8 = (TrafficFineActivity) context;
				activity8.mCarCityName.setText(str); 
				activity8.mCarCityIndex = position;
				break;

			default:
				break;
			}
			// Records the tapped position in the adapter for every type, unknown ones included,
			// before closing.
			sAdapter.setIndex(position);
			sAdapter.notifyDataSetChanged();
			MyBankSpinner_new.this.dismiss();
		}

	}

}
