/*
 * Collects feedback text and submits it with the stored user id. The submit button checks the
 * field through Utils.checkIsEmpty and only then calls Suggestion, which posts both values. The
 * server's msg is toasted, and the screen closes only when result is "success". A failed request
 * or an unparseable reply leaves the screen open with no message.
 */
package com.zalletix.zhuanduobao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.zalletix.zhuanduobao.utils.NetworkUtils;
import com.zalletix.zhuanduobao.utils.NetworkUtils.OnResponse;
import com.zalletix.zhuanduobao.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YjfkActivity extends Activity implements OnClickListener {
	private SharedPreferences preferences;
	private String userId;
	private RequestQueue queue;
	private EditText editContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yjfk);
		initView();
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
	@SuppressWarnings("deprecation")
	private void initView() {
		queue=Volley.newRequestQueue(this);
		preferences=getSharedPreferences("user", MODE_PRIVATE);
		// Falls back to an empty string when no id is stored, and that value is sent unchanged as
		// userid.
		userId=preferences.getString("userId", "");
		findViewById(R.id.image_back).setOnClickListener(this);
		if(Utils.translucentStatus(this)){
			LayoutParams layoutParams = findViewById(R.id.layout_title).getLayoutParams();
			layoutParams.height=Utils.getActionBarSize(this)+Utils.getStatusHeight(this);
		}
		editContent=(EditText) findViewById(R.id.edit_content);
		findViewById(R.id.btn_tj).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_tj:
			if(Utils.checkIsEmpty(editContent)){
				Utils.toast("提交的内容不能为空", YjfkActivity.this);
				// Returning here stops before any request is sent.
				return; 
			}
			Suggestion();
			break;
		}
	}
	private void Suggestion() {
		Map<String,String> params=new HashMap<String,String>();
		params.put("userid", userId);
		// Sent exactly as typed; only the emptiness check above is applied.
		params.put("suggestion", editContent.getText().toString());
		NetworkUtils.access("http://www.app-service.example/service/Suggestion.ashx", params, queue, new OnResponse() {
			@Override
			public void onSuccess(String string) {
				try {
					JSONObject jsonObject=new JSONObject(string);
					// finish() only schedules the close, so the toast below still shows on
					// success.
					if("success".equals(jsonObject.getString("result"))){
						finish();
					}
					Utils.toast(jsonObject.getString("msg"), YjfkActivity.this);
				} catch (Exception e) {
				}
			}
			@Override
			public void onFail() {

			}
		}, 1);
	}
}
