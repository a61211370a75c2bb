/*
 * Shows the invite screen: it reports the user's referral totals and offers four invitation texts
 * that can be copied, shared or shown as a QR code. onCreateView calls initView first, which sets
 * up views, dialogs and listeners. It then calls userSpreadInfo, whose callback fills the totals,
 * the four texts, the share title and link, and the QR image. Later taps read those fields: tabs
 * pick which text shows, and the buttons copy it, share it with the title and link, or show the QR
 * dialog. The progress dialog opened in initView is cancelled by either network callback.
 */
package com.zalletix.zhuanduobao.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zalletix.zhuanduobao.HomeActivity;
import com.zalletix.zhuanduobao.HyRecordActivity;
import com.zalletix.zhuanduobao.R;
import com.zalletix.zhuanduobao.utils.GenerateQRCode;
import com.zalletix.zhuanduobao.utils.NetworkUtils;
import com.zalletix.zhuanduobao.utils.Utils;
import com.zalletix.zhuanduobao.utils.YoumengShare;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fragment2 extends Fragment implements View.OnClickListener {
	private HomeActivity activity;
	private ProgressDialog progressDialog;

	private ImageView imageYqhy;
	private TextView ly1, ly2, ly3, ly4;
	private TextView txtLjyq, txtYqrs, txtWcrw, txtWwcrw, txtDesc;

	private Dialog qrDialog;
	private ImageView imageQr;

	/**
	 * Holds the four texts for tabs ly1 to ly4, by index 0 to 3. The slots stay null until the
	 * info request succeeds.
	 */
	private String[] ljys = new String[4];// 邀请说明
	private ClipboardManager cmb;

	/**
	 * Set only by a successful info response, then read by the share button. Before that both are
	 * null.
	 */
	private String title, url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment2, container, false);
		// Must run before userSpreadInfo, because the response callback writes into views and the
		// progress dialog that initView creates.
		initView(view);
		userSpreadInfo();
		return view;
	}

	private void initView(View view) {
		activity = (HomeActivity) getActivity();

		// Cancelable, so the user can dismiss it before the request finishes. Otherwise only the
		// network callbacks close it.
		progressDialog = ProgressDialog.show(activity, null, "正在加载，请稍等...",
				false);
		progressDialog.setCancelable(true);

		// With a translucent status bar, the title bar grows by the status bar height so its
		// content starts below the status bar.
		if (Utils.translucentStatus(activity)) {
			view.findViewById(R.id.layout_title).getLayoutParams().height = Utils
					.getActionBarSize(activity) + Utils.getStatusHeight(activity);
		}

		imageYqhy = (ImageView) view.findViewById(R.id.image_yqhy);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.yqhy);
		// Fits the banner to the screen width while keeping its aspect ratio. For example, a
		// 750x300 bitmap gives bi = 2.5, so on a 1080px-wide screen the height becomes 432.
		float bi = (float) bitmap.getWidth() / bitmap.getHeight();
		int screenWidth = Utils.getScreenWidth(activity);
		imageYqhy.getLayoutParams().height = (int) (screenWidth / bi);
		imageYqhy.setImageBitmap(bitmap);

		ly1 = (TextView) view.findViewById(R.id.ly1);
		ly2 = (TextView) view.findViewById(R.id.ly2);
		ly3 = (TextView) view.findViewById(R.id.ly3);
		ly4 = (TextView) view.findViewById(R.id.ly4);
		ly1.setOnClickListener(this);
		ly2.setOnClickListener(this);
		ly3.setOnClickListener(this);
		ly4.setOnClickListener(this);

		txtLjyq = (TextView) view.findViewById(R.id.txt_ljyq);
		txtYqrs = (TextView) view.findViewById(R.id.txt_yqrs);
		txtWcrw = (TextView) view.findViewById(R.id.txt_wcrw);
		txtWwcrw = (TextView) view.findViewById(R.id.txt_wwcrw);
		txtDesc = (TextView) view.findViewById(R.id.txt_desc);

		// The QR layout is inflated once, with no parent. imageQr is kept so the info callback can
		// draw the code into it before the dialog is ever shown.
		View layoutQr = activity.getLayoutInflater()
				.inflate(R.layout.dialog_qr, null);
		imageQr = (ImageView) layoutQr.findViewById(R.id.image_qr);

		view.findViewById(R.id.btn_qr).setOnClickListener(this);
		view.findViewById(R.id.btn_cp).setOnClickListener(this);
		view.findViewById(R.id.btn_share).setOnClickListener(this);

		qrDialog = new Dialog(activity, R.style.mydialog);
		qrDialog.setContentView(layoutQr);

		cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

		view.findViewById(R.id.layout_f).setOnClickListener(this);
		view.findViewById(R.id.layout_nf).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_f:
			Intent intent1 = new Intent(activity, HyRecordActivity.class);
			// The "type" extra tells HyRecordActivity which list to open: 0 here, 1 for layout_nf.
			intent1.putExtra("type", 0);
			startActivity(intent1);
			break;
		case R.id.layout_nf:
			Intent intent2 = new Intent(activity, HyRecordActivity.class);
			intent2.putExtra("type", 1);
			startActivity(intent2);
			break;

		case R.id.ly1:
			// Highlights the tapped tab, then swaps in its text from ljys.
			cleanClick((TextView) view);
			txtDesc.setText(ljys[0]);
			break;
		case R.id.ly2:
			cleanClick((TextView) view);
			txtDesc.setText(ljys[1]);
			break;
		case R.id.ly3:
			cleanClick((TextView) view);
			txtDesc.setText(ljys[2]);
			break;
		case R.id.ly4:
			cleanClick((TextView) view);
			txtDesc.setText(ljys[3]);
			break;

		case R.id.btn_cp:// 复制推广说明
			// Copies only when the trimmed text is non-empty, so an empty description produces no
			// clipboard change and no toast.
			String desc = txtDesc.getText().toString().trim();
			if (!"".equals(desc)) {
				cmb.setText(desc);
				Utils.toast("复制成功", activity);
			}
			break;
		case R.id.btn_qr:// 显示二维码
			qrDialog.show();
			break;
		case R.id.btn_share:// 分享
			// Shares whichever text is currently displayed, together with the title and link from
			// the last successful response. The listener's callbacks are empty, so the share
			// outcome is not acted on.
			YoumengShare.configPlatforms(url, txtDesc.getText().toString()
					.trim(), title, activity);
			YoumengShare.mController.openShare(activity, new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int status,
						SocializeEntity entity) {
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all four tabs to the same default text and background colours, then recolours only
	 * txt. One tab therefore stands out as selected.
	 */
	private void cleanClick(TextView txt) {
		ly1.setTextColor(0xff666666);
		ly2.setTextColor(0xff666666);
		ly3.setTextColor(0xff666666);
		ly4.setTextColor(0xff666666);

		ly1.setBackgroundColor(0xffeeeeee);
		ly2.setBackgroundColor(0xffeeeeee);
		ly3.setBackgroundColor(0xffeeeeee);
		ly4.setBackgroundColor(0xffeeeeee);
		txt.setBackgroundColor(0xffffffff);
		txt.setTextColor(0xffed3d28);
	}

	// 获取推广信息
	private void userSpreadInfo() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", activity.getSavedUserId());

		NetworkUtils.access("http://www.app.example/service/UserSpreadInfo.ashx", param, activity.getQueue(), new NetworkUtils.OnResponse() {

			@Override
			public void onSuccess(String str) {
				try {
					JSONObject jsonObject = new JSONObject(str);
					// Only a "success" result updates the screen. Any other result leaves the
					// views as they were, but the progress dialog is still cancelled below.
					String result = jsonObject.getString("result");
					if ("success".equals(result)) {
						txtLjyq.setText(jsonObject.getString("spreadscore") + "元");
						txtYqrs.setText(jsonObject.getString("spreadcount") + "人");
						txtWcrw.setText(jsonObject.getString("finishcount")
								 + "人");
						txtWwcrw.setText(jsonObject.getString("nofinishcount")
								 + "人");

						ljys[0] = jsonObject.getString("share_content1");// 邀请说明
						ljys[1] = jsonObject.getString("share_content2");// 邀请说明
						ljys[2] = jsonObject.getString("share_content3");// 邀请说明
						ljys[3] = jsonObject.getString("share_content4");// 邀请说明

						// Shows the first text by default.
						txtDesc.setText(ljys[0]);

						title = jsonObject.getString("share_title");
						url = jsonObject.getString("share_link");
						// Draws a 200dp square QR code of the share link into the dialog's image
						// view.
						GenerateQRCode.createImage(url, imageQr, Utils.dip2px(activity, 200), Utils.dip2px(activity, 200));
					}
				} catch (Exception e) {
				}
				// Reached after parsing whether it succeeded or threw, because the catch is empty.
				progressDialog.cancel();
			}

			@Override
			public void onFail() {
				progressDialog.cancel();
			}
		}, 1);

	}

}
