/*
 * Binds exchange items to list rows. getView inflates list_ex_item only for a new row and caches
 * its two text views in a ViewHolder stored as the row's tag. A recycled row is just refilled from
 * the map at its position.
 */
package com.zalletix.zhuanduobao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalletix.zhuanduobao.R;

import java.util.List;
import java.util.Map;

/** The exchange items of one type: "title" and "needscore". */
public class ExAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> data;

	public ExAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Reads the list the caller passed in on each call, so entries the caller adds later are
		// counted.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	class ViewHolder {
		public TextView title, needscore;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root's layout_ attributes from the XML are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_ex_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.needscore = (TextView) convertView.findViewById(R.id.txt_m);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = data.get(position);
		holder.title.setText(map.get("title"));
		// The value is shown with 元 appended, e.g. needscore "10" is displayed as "10元".
		holder.needscore.setText(map.get("needscore") + "元");
		return convertView;
	}
}
