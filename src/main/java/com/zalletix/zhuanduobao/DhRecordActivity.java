/*
 * Shows the logged-in user's exchange history. onCreate builds the view and then posts the saved
 * user id to the exchange-list service. Each entry of the JSON array that comes back becomes one
 * row map, and the rows are bound to the list through a SimpleAdapter. The progress dialog opened
 * in initView covers the wait and is cancelled on both success and failure. An empty or
 * unparseable answer shows the placeholder image instead of the list.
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
import android.widget.SimpleAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.zalletix.zhuanduobao.utils.NetworkUtils;
import com.zalletix.zhuanduobao.utils.NetworkUtils.OnResponse;
import com.zalletix.zhuanduobao.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DhRecordActivity extends Activity implements OnClickListener {
	/**
	 * Rows for the list. Each row has keys txt1, txt2 and txt3, which the SimpleAdapter maps onto
	 * the text views of the same ids; rows are only added in onSuccess.
	 */
	private List<Map<String,String>> data=new ArrayList<Map<String,String>>();
	private RequestQueue queue;
	private String userId;
	private ProgressDialog progressDialog;
	private View nothing;
	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dh_record);
		// initView must run before the request, since the callbacks use the queue, userId,
		// listview, nothing and the dialog that it sets up.
		initView();
		UserExchangeList();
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
		// With a translucent status bar the title layout gets the action bar size plus the status
		// bar height, e.g. 112 + 48 = 160 px.
		if(Utils.translucentStatus(this)){
			LayoutParams layoutParams = findViewById(R.id.layout_title).getLayoutParams();
			layoutParams.height=Utils.getActionBarSize(this)+Utils.getStatusHeight(this);
		}
		nothing=findViewById(R.id.image_nothing);
		listview=(ListView) findViewById(R.id.listview);
		queue=Volley.newRequestQueue(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		// Empty string when no user id is saved, in which case the request still goes out with an
		// empty userid.
		userId=getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
	}
	private void UserExchangeList() {
		Map<String,String> params=new HashMap<String,String>();
		params.put("userid", userId);
		NetworkUtils.access("http://www.app-service.example/service/UserExchangeList.ashx", params, queue, new OnResponse() {
			@Override
			public void onSuccess(String string) {
				try {
					JSONArray jsonArray=new JSONArray(string);
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Map<String,String> map=new HashMap<String,String>();
						// A missing key makes getString throw, which lands in the catch and shows
						// the placeholder; rows parsed before the failing entry stay in data, but
						// no adapter is set.
						map.put("txt1", jsonObject.getString("title")+" "+jsonObject.getString("account"));
						map.put("txt2", jsonObject.getString("createtime"));
						// The score is shown with a minus sign, so exchangescore "500" becomes
						// "-500".
						map.put("txt3", "-"+jsonObject.getString("exchangescore"));
						data.add(map);
					}
					if(data.size()!=0){
						listview.setAdapter(new SimpleAdapter(DhRecordActivity.this, data, R.layout.list_item_dh, new String[]{"txt1","txt2","txt3"}, new int[]{R.id.txt1,R.id.txt2,R.id.txt3}));
					}else{
						nothing.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					nothing.setVisibility(View.VISIBLE);
				}
				// Runs after either branch, so the dialog also closes when parsing failed.
				progressDialog.cancel();
			}
			@Override
			public void onFail() {
				progressDialog.cancel();
			}
		}, 1);
	}
	@Override
	public void onClick(View v) {
		finish();
	}
}
