/*
 * Lists the user's invited friends of one type and lets the user act on each. onCreate reads type
 * from the intent, posts userid and type to the friend-list service, and hands the parsed rows,
 * together with type, to HyAdapter. UserGiveScore and UserSendMessage are public, take a friend's
 * id and a view, and both go through friendAction. friendAction posts the two ids and, when the
 * result is success, changes that view's background to shape7 and removes its click listener.
 * Loading uses a cancellable progress dialog, and an empty or unparseable answer shows the
 * placeholder image.
 */
package com.zalletix.zhuanduobao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.zalletix.zhuanduobao.adapter.HyAdapter;
import com.zalletix.zhuanduobao.utils.NetworkUtils;
import com.zalletix.zhuanduobao.utils.NetworkUtils.OnResponse;
import com.zalletix.zhuanduobao.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 好友列表，type：
 * 0：已完成任务的好友，可打赏
 * 1：未完成任务的好友，可提醒
 */
public class HyRecordActivity extends Activity implements OnClickListener {
	private List<Map<String,String>> data=new ArrayList<Map<String,String>>();
	private RequestQueue queue;
	private String userId;
	/**
	 * Read in initView and defaulting to 0 when the intent has no "type" extra. It is sent to the
	 * service and passed to HyAdapter.
	 */
	private int type;
	private ProgressDialog progressDialog;
	private View nothing;
	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hy_record);
		// initView must come first: it sets type, userId, the queue and the views that the request
		// and its callbacks use.
		initView();
		UserSpreadList();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initView() {
		progressDialog=ProgressDialog.show(this, null, "正在加载，请稍等...",false);
		progressDialog.setCancelable(true);
		if(Utils.translucentStatus(this)){
			LayoutParams layoutParams = findViewById(R.id.layout_title).getLayoutParams();
			layoutParams.height=Utils.getActionBarSize(this)+Utils.getStatusHeight(this);
		}
		type=getIntent().getIntExtra("type", 0);
		nothing=findViewById(R.id.image_nothing);
		listview=(ListView) findViewById(R.id.listview);
		queue=Volley.newRequestQueue(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		userId=getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
	}
	private void UserSpreadList() {
		Map<String,String> params=new HashMap<String,String>();
		params.put("userid", userId);
		// Sent as text, so type 1 becomes "1".
		params.put("type", type+"");
		NetworkUtils.access("http://www.app-service.example/service/UserSpreadList.ashx", params, queue, new OnResponse() {
			@Override
			public void onSuccess(String string) {
				try {
					JSONArray jsonArray=new JSONArray(string);
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Map<String,String> map=new HashMap<String,String>();
						// Each entry must have all five keys. One missing key makes getString
						// throw; the catch then shows the placeholder and no adapter is set,
						// although entries parsed before it stay in data.
						for(String key:new String[]{"touserid","name","photo","isgive","issend"}){
							map.put(key, jsonObject.getString(key));
						}
						data.add(map);
					}
					if(data.size()!=0){
						listview.setAdapter(new HyAdapter(data, HyRecordActivity.this, type));
					}else{
						nothing.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					nothing.setVisibility(View.VISIBLE);
				}
				progressDialog.cancel();
			}
			@Override
			public void onFail() {
				progressDialog.cancel();
			}
		}, 1);
	}
	//打赏完成任务的好友
	public void UserGiveScore(String touserid, View v) {
		friendAction("http://www.app-service.example/service/UserGiveScore.ashx", touserid, v);
	}
	//提醒好友完成任务
	public void UserSendMessage(String touserid, View v) {
		friendAction("http://www.app-service.example/service/UserSendMessage.ashx", touserid, v);
	}
	/**
	 * v is final so that the callback can change the very view that was tapped.
	 */
	private void friendAction(String url, String touserid, final View v) {
		Map<String,String> params=new HashMap<String,String>();
		params.put("userid", userId);
		params.put("touserid", touserid);
		NetworkUtils.access(url, params, queue, new OnResponse() {
			@Override
			public void onSuccess(String string) {
				try {
					JSONObject jsonObject=new JSONObject(string);
					// Only a result of exactly "success" disables the view. Any other result
					// leaves it clickable, so the action can be sent again.
					if("success".equals(jsonObject.getString("result"))){
						v.setBackgroundResource(R.drawable.shape7);
						v.setOnClickListener(null);
					}
					// The msg is toasted whatever the result. If the answer is not JSON or lacks
					// result or msg, the catch swallows the error and no toast appears.
					Utils.toast(jsonObject.getString("msg"), HyRecordActivity.this);
				} catch (Exception e) {
				}
			}
			@Override
			public void onFail() {
			}
		}, 1);
	}
	@Override
	public void onClick(View v) {
		finish();
	}
}
