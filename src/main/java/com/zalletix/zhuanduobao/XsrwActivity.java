/*
 * Lists the seven new-user tasks and lets the user start each one. titles and subTitles are
 * parallel arrays of HTML-marked text. Each onResume rebuilds the rows as unfinished and asks the
 * server which tasks are done, then marks rows by fixed position before setting an XsrwAdapter.
 * The same response stores the read link opened by row 0 and configures the share content used by
 * rows 1 and 5. Successful shares and a tap on row 6 report an action name to the server through
 * finishNewTask.
 */
package com.zalletix.zhuanduobao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.zalletix.zhuanduobao.adapter.XsrwAdapter;
import com.zalletix.zhuanduobao.utils.NetworkUtils;
import com.zalletix.zhuanduobao.utils.NetworkUtils.OnResponse;
import com.zalletix.zhuanduobao.utils.Utils;
import com.zalletix.zhuanduobao.utils.YoumengShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XsrwActivity extends Activity implements OnClickListener, OnItemClickListener {

	private RequestQueue queue;
	private String userId;
	private SharedPreferences preferences;
	private ImageView imageHelp;
	/**
	 * Row order is relied on by userNewTask and onItemClick: 0 read, 1 WeChat moments share, 2 to
	 * 4 downloads, 5 QQ zone share, 6 reward.
	 */
	private final String[] titles={"了解赚多宝","分享到朋友圈","完成一个下载任务","完成一个下载任务","完成一个下载任务","分享到QQ空间","领取<font color =#ed2e38>1.0元</font>奖励"};
	private final String[] subTitles={"教你如何快速赚钱<font color =#ed2e38>+0.15元</font>","告诉好友你的赚钱之道<font color =#ed2e38>+0.25元</font>","完成任务立即赚钱<font color =#ed2e38>+0.25元</font>左右","完成任务立即赚钱<font color =#ed2e38>+0.25元</font>左右","完成任务立即赚钱<font color =#ed2e38>+0.25元</font>左右","分享收获的喜悦<font color =#ed2e38>+0.2元</font>","拿钱了，拿钱了，拿钱了"};
	private ListView listview;
	private List<Map<String, String>> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xsrw);
		initView();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		if(Utils.translucentStatus(this)){
			LayoutParams layoutParams = findViewById(R.id.layout_title).getLayoutParams();
			layoutParams.height=Utils.getActionBarSize(this)+Utils.getStatusHeight(this);
		}
		imageHelp=(ImageView) findViewById(R.id.image_help);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xsrw);
		// Width-to-height ratio of the image. For example, a 720x360 bitmap gives 2.0, so on a
		// 1080-pixel-wide screen the view height becomes 540 and the image keeps its proportions
		// at full width.
		float xsrwR=(float)bitmap.getWidth()/bitmap.getHeight();
		int screenWidth = Utils.getScreenWidth(this);
		imageHelp.getLayoutParams().height=(int) (screenWidth/xsrwR);
		imageHelp.setImageBitmap(bitmap);
		queue=Volley.newRequestQueue(this);
		preferences=getSharedPreferences("user", MODE_PRIVATE);
		userId=preferences.getString("userId", "");
		findViewById(R.id.image_back).setOnClickListener(this);
		listview=(ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		}
	}
	/**
	 * Rebuilds the list on every call, so rows always start as "0" and reflect only the latest
	 * server reply.
	 */
	private void userNewTask() {
		data=new ArrayList<Map<String,String>>();
		for (int i = 0; i < titles.length; i++) {
			Map<String,String> map=new HashMap<String,String>();
			map.put("title", titles[i]);
			map.put("subTitle", subTitles[i]);
			map.put("finish", "0");
			data.add(map);
		}
		Map<String,String> params=new HashMap<String,String>();
		params.put("userid", userId);
		NetworkUtils.access("http://www.app-service.example/service/UserNewTask.ashx", params, queue, new OnResponse() {
			@Override
			public void onSuccess(String string) {
				try {
					JSONObject jsonObject=new JSONObject(string);
					// Any result other than "success" leaves every row unfinished and url
					// unchanged.
					if("success".equals(jsonObject.getString("result"))){
						url=jsonObject.getString("read_link");//了解赚多宝的页面链接
						YoumengShare.configPlatforms(jsonObject.getString("share_link"),jsonObject.getString("share_content"),jsonObject.getString("share_title"),XsrwActivity.this);
						if(jsonObject.getInt("isread")==1){//用户是否已经查看赚多宝分享
							data.get(0).put("finish", "1");
						}
						if(jsonObject.getInt("issharewx")==1){//用户是否已经完成分享到朋友圈任务
							data.get(1).put("finish", "1");
						}
						// isdownload is a count mapped onto rows 2 onward. For example, 2 marks
						// rows 2 and 3.
						int i=jsonObject.getInt("isdownload");//用户已完成的下载任务次数
						for (int j = 0; j <i; j++) {
							data.get(j+2).put("finish", "1");
						}
						if(jsonObject.getInt("isshareqq")==1){//用户是否已经完成分享到qq空间任务
							data.get(5).put("finish", "1");
						}
						if(jsonObject.getInt("isexchange")==1){//用户是否已经领取新手奖励
							data.get(6).put("finish", "1");
						}
					}
				} catch (Exception e) {
				}
				// Set even after a parse error, so the list still shows with whatever marks were
				// applied; a failed request sets no adapter.
				listview.setAdapter(new XsrwAdapter(XsrwActivity.this, data));
			}			
			@Override
			public void onFail() {

			}
		}, 1);

	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Running the refresh in onResume reloads task state whenever the user comes back from
		// WebActivity or a share.
		userNewTask();
		super.onResume();
	}
	private void finishNewTask(String action) {
		Map<String,String> params=new HashMap<String,String>();
		params.put("userid", userId);
		params.put("action", action);
		NetworkUtils.access("http://www.app-service.example/service/FinishNewTask.ashx", params, queue, new OnResponse() {
			@Override
			public void onSuccess(String string) {
				try {
					JSONObject jsonObject=new JSONObject(string);
					Utils.toast(jsonObject.getString("msg"), XsrwActivity.this);
				} catch (Exception e) {
				}

			}
			@Override
			public void onFail() {

			}
		}, 1);
	}
	/**
	 * Filled from read_link by userNewTask. It stays null until the first successful reply, so an
	 * earlier tap on row 0 passes no URL.
	 */
	private String url;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0://了解赚多宝
			Intent intent=new Intent(this, WebActivity.class);
			intent.putExtra("title", "了解赚多宝");
			intent.putExtra("url", url);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		case 1://分享到朋友圈
			// The share uses the link and text that userNewTask passed to configPlatforms.
			YoumengShare.mController.postShare(XsrwActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,new SnsPostListener() {
				@Override
				public void onStart() {

				}
				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
					if (stCode == 200) {
						//返回200表示分享成功，否则，分享失败
						finishNewTask("sharewx");
					}
				}
			});
			break;
		case 2://下载1
			// Each download row simply closes this screen.
			finish();
			break;
		case 3://下载2
			finish();
			break;
		case 4://下载3
			finish();
			break;
		case 5://分享到qq空间
			YoumengShare.mController.postShare(XsrwActivity.this, SHARE_MEDIA.QZONE, new SnsPostListener() {
				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode,
						SocializeEntity entity) {
					if (stCode == 200) {
						//返回200表示分享成功，否则，分享失败
						finishNewTask("shareqq");
					}
				}
				@Override
				public void onStart() {
				}
			});
			break;
		case 6://领取1元红包
			// Reported with no local check of the row's state; the server's msg tells the user the
			// outcome.
			finishNewTask("exchange");
			break;
		}

	}
}
