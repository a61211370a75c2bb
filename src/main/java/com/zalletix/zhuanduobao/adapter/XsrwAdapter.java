/*
 * Binds new-user tasks to rows. It reuses recycled rows through a ViewHolder kept in the view tag,
 * renders the title and subtitle as HTML, and picks a done or to-do look for the state label from
 * the finish flag.
 */
package com.zalletix.zhuanduobao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalletix.zhuanduobao.R;

import java.util.List;
import java.util.Map;

/**
 * The new-user tasks. "title" and "subTitle" hold font tags; a row whose "finish" is "1" is shown
 * as done.
 */
public class XsrwAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> data;

	public XsrwAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView title, subTitle, state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its three text views looked up; a recycled row reuses
		// the holder found in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_xsrw, null);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.subTitle = (TextView) convertView.findViewById(R.id.txt_sub_title);
			holder.state = (TextView) convertView.findViewById(R.id.txt_read);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = data.get(position);
		// Html.fromHtml turns the font tags into styled text, instead of showing them literally.
		holder.title.setText(Html.fromHtml(map.get("title")));
		holder.subTitle.setText(Html.fromHtml(map.get("subTitle")));
		// Only the exact string "1" counts as done; "0", an empty value or a missing key all show
		// 去完成. Both branches set text and background, because a recycled row would otherwise keep
		// the look of the row it last showed.
		if ("1".equals(map.get("finish"))) {
			holder.state.setText("已完成");
			holder.state.setBackgroundResource(R.drawable.shape7);
		} else {
			holder.state.setText("去完成");
			holder.state.setBackgroundResource(R.drawable.selector_button1);
		}
		return convertView;
	}
}
