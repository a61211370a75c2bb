/*
 * Lists users with a photo, a name and one action button whose meaning is set by the mode passed
 * to the constructor. Mode 0 reads each row's "isgive" flag and any other mode reads "issend". A
 * flag of 0 makes the button clickable; otherwise the button shows its done label and has no
 * listener. A click marks the button done at once and passes the row's "touserid" and the button
 * to HyRecordActivity, through UserGiveScore in mode 0 and UserSendMessage otherwise.
 */
package com.zalletix.zhuanduobao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletix.zhuanduobao.HyRecordActivity;
import com.zalletix.zhuanduobao.R;
import com.zalletix.zhuanduobao.utils.ImageLoader;

import java.util.List;
import java.util.Map;

public class HyAdapter extends BaseAdapter implements View.OnClickListener{
	private List<Map<String,String>> data;
	private HyRecordActivity context;
	private ImageLoader imageLoader;
	/**
	 * Zero selects the giving mode and any other value the reminder mode; the value is fixed for
	 * the adapter's lifetime.
	 */
	private int type;
	public HyAdapter(List<Map<String,String>> data,HyRecordActivity context,int type) {
		this.data = data;
		this.context = context;
		this.type = type;
		imageLoader = ImageLoader.getInstance();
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
	class ViewHolder{
		public ImageView imageTx;
		public TextView txtname,btn;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_hy, null);
			holder.imageTx = (ImageView) convertView.findViewById(R.id.image_tx);
			holder.txtname = (TextView) convertView.findViewById(R.id.txt_name);
			holder.btn = (TextView) convertView.findViewById(R.id.txt_ds);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String,String> map = data.get(position);
		String photo = map.get("photo");
		// A missing or empty photo falls back to the local drawable; otherwise the row position
		// string is both the load key and the image tag.
		if (photo != null && !photo.equals("")){
			imageLoader.loadAbsListViewImage(photo, parent,
					position+"", holder.imageTx, 1);
			holder.imageTx.setTag(position+"");
		}else{
			holder.imageTx.setImageResource(R.drawable.zhuan);
		}
		holder.txtname.setText(map.get("name"));
		if (type == 0){
			if (Integer.parseInt(map.get("isgive")) == 0){
				holder.btn.setText("打赏");
				holder.btn.setBackgroundResource(R.drawable.selector_button1);
				// The tag holds the row index that onClick uses to find the map.
				holder.btn.setTag(position);
				holder.btn.setOnClickListener(this);
			}else{
				holder.btn.setText("已打赏");
				holder.btn.setBackgroundResource(R.drawable.shape7);
				// The listener is cleared because a recycled view may still carry one set for an
				// earlier row.
				holder.btn.setOnClickListener(null);
			}
		}else{
			if (Integer.parseInt(map.get("issend")) == 0){
				holder.btn.setText("提醒");
				holder.btn.setBackgroundResource(R.drawable.selector_button1);
				holder.btn.setTag(position);
				holder.btn.setOnClickListener(this);
			}else{
				holder.btn.setText("已提醒");
				holder.btn.setBackgroundResource(R.drawable.shape7);
				holder.btn.setOnClickListener(null);
			}
		}
		return convertView;
	}
	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		Map<String,String> map = data.get(pos);
		// The label changes before the activity call so the button shows done at once; the data
		// map is not changed here, so a later getView still reads the row's flag.
		if (type == 0){
			((TextView)v).setText("已打赏");
			context.UserGiveScore(map.get("touserid"),v);
		}else{
			((TextView)v).setText("已提醒");
			context.UserSendMessage(map.get("touserid"),v);
		}
		
	}

}
