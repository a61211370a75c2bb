/*
 * Lists offers from several ad networks two to a row, shows a detail dialog for a tapped offer,
 * and starts that offer's download or offer wall from the dialog. The data list mixes Map entries,
 * which carry a "wallType" field, with AppSummaryObject entries. getView puts entries 2n and 2n+1
 * into row n and tags each half with its list index, so onClick can hand that index to
 * prepareDialog. prepareDialog fills one shared dialog and tags its button with the entry. A
 * button click reads that tag and stores the wall type in the type field, which the download
 * progress callbacks read to decide whether to show progress on the button.
 */
package com.zalletix.zhuanduobao.adapter;

import aga.fdf.grd.os.OffersManager;
import aga.fdf.grd.os.df.AppDetailDataInterface;
import aga.fdf.grd.os.df.AppDetailObject;
import aga.fdf.grd.os.df.AppSummaryObject;
import aga.fdf.grd.os.df.DiyAppNotify;
import aga.fdf.grd.os.df.DiyOfferWallManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DownloadListener;

import com.bb.dd.BeiduoPlatform;
import com.datouniao.AdPublisher.AppConnect;
import com.zhuanqdai.AdType;
import com.zhuanqdai.DevInit;
import com.zhuanqdai.OnAddPointsListener;
import com.zalletix.zhuanduobao.HomeActivity;
import com.zalletix.zhuanduobao.R;
import com.zalletix.zhuanduobao.utils.ImageLoader;
import com.zalletix.zhuanduobao.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Serves as the list adapter, as the click handler for row halves and the dialog button, and as
 * the listener for points and download callbacks.
 */
public class HomeListAdapter extends BaseAdapter implements View.OnClickListener,
		OnAddPointsListener, DiyAppNotify,DownloadListener {
	private List<Object> data;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * The dialog views are inflated once in the constructor and refilled for each tapped offer.
	 */
	private ImageView imageIcon;
	private TextView txtTitle, txtDesc, txtSm;
	private Button btnDownload;
	private Dialog dialog;
	/**
	 * Stays -1 until the dialog button is first tapped, then holds 0 for an AppSummaryObject or
	 * the Map's wallType.
	 */
	private int type = -1;
	public HomeListAdapter(List<Object> data, Context context) {
		this.data = data;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Registering with both SDKs routes their download callbacks to the methods at the end of
		// this class.
		DiyOfferWallManager.getInstance(context).registerListener(this);
		DOW.getInstance(context).registerDownLoadListener(this);
		View v = LayoutInflater.from(context).inflate(
				R.layout.dialog_wall_show, null);
		txtTitle = (TextView) v.findViewById(R.id.txt_title);
		txtSm = (TextView) v.findViewById(R.id.txt_sm);
		txtDesc = (TextView) v.findViewById(R.id.txt_desc);
		imageIcon = (ImageView) v.findViewById(R.id.image_icon);
		btnDownload = (Button) v.findViewById(R.id.btn_download);
		// A tap on the button reaches the btn_download case of onClick.
		btnDownload.setOnClickListener(this);
		dialog = new Dialog(context, R.style.mydialog);
		dialog.setContentView(v);
	}

	@Override
	public int getCount() {
		// The row count is the entry count divided by two, rounded up: 5 entries give 2 + 1 = 3
		// rows, and the last row holds one entry.
		return data.size() / 2 + data.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		// A row holds two entries, so no single item is returned; clicks use view tags instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView icon1, icon2;
		public TextView title1, title2, tsize1, tsize2, tm1, tm2;
		public View layout1, layout2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_home, null);
			holder.icon1 = (ImageView) convertView.findViewById(R.id.image_icon1);
			holder.icon2 = (ImageView) convertView.findViewById(R.id.image_icon2);
			holder.title1 = (TextView) convertView.findViewById(R.id.txt_title1);
			holder.title2 = (TextView) convertView.findViewById(R.id.txt_title2);
			holder.tsize1 = (TextView) convertView.findViewById(R.id.txt_size1);
			holder.tsize2 = (TextView) convertView.findViewById(R.id.txt_size2);
			holder.tm1 = (TextView) convertView.findViewById(R.id.txt_m1);
			holder.tm2 = (TextView) convertView.findViewById(R.id.txt_m2);
			holder.layout2 = convertView.findViewById(R.id.layout2);
			holder.layout1 = convertView.findViewById(R.id.layout1);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row n shows entries 2n and 2n+1, so row 2 shows indices 4 and 5.
		int pos1 = position * 2;
		int pos2 = position * 2 + 1;
		Object obj1 = data.get(pos1);
		if (obj1 instanceof Map) {
			Map<String, Object> m1 = (Map<String, Object>) obj1;
			holder.title1.setText("" + m1.get("name"));
			holder.tsize1.setText("" + m1.get("size"));
			// "number" is shown divided by 100, so a stored "250" displays as +2.5.
			float num = Float.parseFloat(m1.get("number").toString()) / 100;
			holder.tm1.setText("+" + num + "元");
			int type = Integer.parseInt(m1.get("wallType").toString());
			// Wall types 1 and 3 load a remote icon and type 2 uses the local drawable; any other
			// value leaves the recycled view's old icon.
			if (type == 1 || type == 3){
				imageLoader.loadAbsListViewImage(m1.get("icon").toString(),
						parent,
						pos1 + "imageview", holder.icon1, 1);
			}else if (type == 2) {
				holder.icon1.setImageResource(R.drawable.zhuan);
			} 
		} else if (obj1 instanceof AppSummaryObject) {
			AppSummaryObject as = (AppSummaryObject) obj1;
			holder.title1.setText(as.getAppName());
			float num1 = as.getPoints() / 100.0F;
			holder.tm1.setText("+" + num1 + "元");
			imageLoader.loadAbsListViewImage(as.getIconUrl(),parent,
					pos1 + "imageview", holder.icon1, 1);
		}
		// The tag is the same key string that was passed to loadAbsListViewImage.
		holder.icon1.setTag(pos1 + "imageview");
		// In an odd-length list the last row has no second entry, so the right half is made
		// INVISIBLE, which keeps its space in the layout.
		if (pos2 < data.size()) {
			Object obj2 = data.get(pos2);
			if (obj2 instanceof Map) {
				Map<String, Object> m2 = (Map<String, Object>) obj2;
				holder.title2.setText("" + m2.get("name"));
				holder.tsize2.setText("" + m2.get("size"));
				float num = Float.parseFloat(m2.get("number").toString()) / 100;
				holder.tm2.setText("+" + num + "元");
				holder.icon2.setTag(pos2 + "imageview");
				int type = Integer.parseInt(m2.get("wallType").toString());
				if (type == 1 || type ==3){
					imageLoader.loadAbsListViewImage(m2.get("icon").toString(),
							parent,
							pos2 + "imageview", holder.icon2, 1);
				}else if (type == 2) {
					holder.icon2.setImageResource(R.drawable.zhuan);
				} 
			} else if (obj2 instanceof AppSummaryObject) {
				AppSummaryObject as = (AppSummaryObject) obj2;
				holder.title2.setText(as.getAppName());
				float num1 = as.getPoints() / 100.0F;
				holder.tm2.setText("+" + num1 + "元");
				imageLoader.loadAbsListViewImage(as.getIconUrl(),parent,
						pos2 + "imageview", holder.icon2, 1);
				holder.icon2.setTag(pos2 + "imageview");
			}
			holder.layout2.setVisibility(View.VISIBLE);
			// The tag holds the list index, not the entry; prepareDialog reads it back as an
			// Integer.
			holder.layout2.setTag(pos2);
			holder.layout2.setOnClickListener(this);
		} else {
			holder.layout2.setVisibility(View.INVISIBLE);
		}
		holder.layout1.setTag(pos1);
		holder.layout1.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Row halves open the dialog, and the download button acts on whatever entry prepareDialog
		// last put in its tag.
		switch (v.getId()) {
		case R.id.layout1:
		case R.id.layout2:
			prepareDialog(v);
			break;
		case R.id.btn_download:
			Object obj = v.getTag();
			if (obj instanceof AppSummaryObject) {
				type = 0;
				AppSummaryObject as = (AppSummaryObject) obj;
				requestYMDetailData(as);
			} else if (obj instanceof Map) {
				Map<String, Object> m = (Map<String, Object>) obj;
				// The wall type is stored in the field so the later progress callbacks know which
				// SDK's download is running.
				type = Integer.parseInt(m.get("wallType").toString());
				
				if (type == 1) {
					String name = (String) m.get("name");
					// Wall type 1 downloads through DevInit, with this adapter receiving the
					// points callbacks.
					DevInit.download(context, name, AdType.ADLIST, this);
				} else if (type == 3) {
					// Wall type 3 downloads through DOW by numeric id and package name, and its
					// progress arrives in onProgressChange.
					DOW.getInstance(context).download(context,
							Integer.parseInt(m.get("id").toString()), m.get(
									"pack_name").toString());
				}
			}
			// The dialog closes after the click whichever branch ran, including when neither type
			// matched.
			dialog.cancel();
			break;
		}
	}

	private void prepareDialog(View v) {
		// This is the Integer index that getView set on the row half.
		int pos = (Integer) v.getTag();
		Object obj = data.get(pos);
		if (obj instanceof Map) {
			Map<String, Object> m = (Map<String, Object>) obj;
			int type = Integer.parseInt(m.get("wallType").toString());
			// Wall type 2 entries open a full offer wall instead of the dialog. The first
			// character of "tag" picks the network, an unmatched letter does nothing, and the
			// early return skips dialog.show.
			if (type == 2){
				String tag = (String) m.get("tag");
				switch (tag.toCharArray()[0]) {
				case 'L':
					DOW.getInstance(context).show(context);
					break;
				case 'B':
					OffersManager.getInstance(context).showOffersWall();
					break;
				case 'M':
					BeiduoPlatform.showOfferWall(context);
					break;
				case 'N':
					// This network is reached through a config held statically on HomeActivity.
					AppConnect.getInstance(HomeActivity.datouconfig).ShowAdsOffers();
					break;
				}
				return;
			}else{
				imageLoader.loadAbsListViewImage(m.get("icon").toString(),
						null, null, imageIcon, 1);
				// The HTML <br> places the setup tips on a line below the description text.
				txtDesc.setText(Html.fromHtml(m.get("text") + "<br>"
						+ m.get("setup_tips")));
				txtTitle.setText("" + m.get("name"));
				float num = Float.parseFloat(m.get("number").toString()) / 100;
				txtSm.setText(Html.fromHtml("<font color =#ffa340>+" + num
						+ "元&nbsp&nbsp&nbsp</font>" + m.get("size")));
				btnDownload.setTag(m);
				// The button label depends on whether pack_name is already installed on the
				// device.
				if (Utils.isAppInstalled(m.get("pack_name").toString(), context)) {
					btnDownload.setText("签到");
				} else {
					btnDownload.setText("下载");
				}
			}
			
		} else if (obj instanceof AppSummaryObject) {
			AppSummaryObject as = (AppSummaryObject) obj;
			Log.i("wo", as.getAdDownloadStatus() + "ddfd");
			imageLoader.loadAbsListViewImage(as.getIconUrl(),
					null, null, imageIcon, 1);
			txtTitle.setText(as.getAppName());
			txtSm.setText(Html.fromHtml("<font color =#ffa340>+"
					+ (as.getPoints() / 100.0F) + "元&nbsp&nbsp&nbsp</font>"
					+ as.getAppSize()));
			txtDesc.setText(as.getAdSlogan() + "\n" + as.getTaskSteps());
			btnDownload.setTag(as);
		}
		dialog.show();
	}

	@Override
	public void addPointsFailed(String arg0) {
	}

	// 通知成功的回调，奖励积分多少
	@Override
	public void addPointsSucceeded(String arg0, String arg1, int arg2) {
		// The reward arrives in hundredths, so 150 is shown as 1.5.
		Utils.toast("获得奖励:" + arg2 / 100.0F, context);
	}

	// 请求应用墙的详情数据
	private void requestYMDetailData(AppSummaryObject as) {
		// The details load asynchronously, and on success the SDK either opens the app or starts
		// its download. The adapter's context is cast to Activity here, so the adapter must be
		// built with an Activity. Both failure callbacks do nothing.
		DiyOfferWallManager.getInstance(context).loadAppDetailData(as,
				new AppDetailDataInterface() {
					@Override
					public void onLoadAppDetailDataSuccess(Context context,
							AppDetailObject appDetailData) {
						// 在回调接口中，根据获取的详情内容自动判断直接打开还是启动下载
						DiyOfferWallManager.getInstance(HomeListAdapter.this.context)
								.openOrDownloadApp((Activity) HomeListAdapter.this.context,
										appDetailData);
					}

					@Override
					public void onLoadAppDetailDataFailed() {

					}

					@Override
					public void onLoadAppDetailDataFailedWithErrorCode(int arg0) {

					}

				});
	}

	@Override
	public void onDownloadFailed(int arg0) {
		
	}

	@Override
	public void onDownloadProgressUpdate(int arg0, long arg1, long arg2,
			int progressBars, long arg4) {
		// Progress is written to the button only when the last button tap was on an
		// AppSummaryObject entry.
		if (type == 0) {
			btnDownload.setText(String.format("正在下载,已完成%d%%", progressBars));
		}
	}

	@Override
	public void onDownloadStart(int arg0) {
		
	}

	@Override
	public void onDownloadSuccess(int arg0) {
		
	}

	@Override
	public void onInstallSuccess(int arg0) {
		
	}

	@Override
	public void onDownloadFailed(int arg0, String arg1) {
	}

	@Override
	public void onProgressChange(int arg0, long total, long arg2) {
		Log.i("wo",arg2+":"+type);
		if (type == 3) {
			// The percentage is computed in long and multiplied before dividing: 30 of 120 gives
			// 3000 / 120 = 25.
			int progress = (int) ((arg2 * 100) / total);
			btnDownload.setText(String.format("正在下载,已完成%d%%", progress));
			
		}
	}
}
