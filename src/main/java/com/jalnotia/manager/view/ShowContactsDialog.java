/*
 * Shows a titled dialog that lists contacts as "name:phone" rows, each with the same icon. The
 * title and list are fixed at construction and bound to the ListView in onCreate, which also
 * attaches whatever item-click listener has been set by then. setOnContactsItemClickListener
 * therefore has to be called before the dialog is first shown.
 */
package com.jalnotia.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.manager.R;
import com.jalnotia.manager.dataaccess.ContactsInfo;

import java.util.List;

public class ShowContactsDialog extends Dialog {
	private Context context;
	private List<ContactsInfo> infos;
	private String title;
	private TextView tv_title;
	private AdapterView.OnItemClickListener listener;
	private ListView spinner_dialog_listView;
	private ListAdapter adapter;
	
	public ShowContactsDialog(Context context, String title,List<ContactsInfo> infos) {
		super(context);
		this.context = context;
		this.title = title;
		this.infos = infos;
	}

	public ShowContactsDialog(Context context, String title,List<ContactsInfo> infos, int theme) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.infos = infos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_dialog_new);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		spinner_dialog_listView = (ListView) findViewById(R.id.spinner_dialog_listView);
		adapter = new MyContactsAdapter(infos);
		spinner_dialog_listView.setAdapter(adapter);
		spinner_dialog_listView.setOnItemClickListener(listener);
	}

	/**
	 * Clicks report the row position, which indexes the infos list given to the constructor.
	 */
	public void setOnContactsItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	class MyContactsAdapter extends BaseAdapter {
		private List<ContactsInfo> infos;

		public MyContactsAdapter(List<ContactsInfo> infos) {
			this.infos = infos;
		}

		@Override
		public int getCount() {
			// The list must be non-null, and its size is read each time the ListView asks.
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0 for every row, so an item-click
			// listener gets id 0 and must use the position to find the contact.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its two views are cached in a ViewHolder only when no recycled
			// row is offered; a recycled row reuses its tag, so only the text and the icon are set
			// again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.bankinfo_dialog_items, null);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.bankinfo_dialog_img_btn);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.bankinfo_dialog_tvName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ContactsInfo info = infos.get(position);
			holder.tv_name.setText(info.getName()+":"+info.getPhone());
			holder.imgView.setBackgroundResource(R.drawable.icon_list);
			return convertView;
		}

		class ViewHolder {
			ImageView imgView;
			TextView tv_name;
		}
	}
}
