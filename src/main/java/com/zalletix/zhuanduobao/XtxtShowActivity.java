/*
 * Displays one message held in the static map MyApp.msg, using its title, content and createtime
 * values to fill three text views. The map must be filled before this activity starts. The back
 * image closes the screen.
 */
package com.zalletix.zhuanduobao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.zalletix.zhuanduobao.myview.MyApp;
import com.zalletix.zhuanduobao.utils.Utils;

public class XtxtShowActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xtxt_show);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		if(Utils.translucentStatus(this)){
			LayoutParams layoutParams = findViewById(R.id.layout_title).getLayoutParams();
			layoutParams.height=Utils.getActionBarSize(this)+Utils.getStatusHeight(this);
		}
		findViewById(R.id.image_back).setOnClickListener(this);
		TextView txtMsgContent=(TextView) findViewById(R.id.txt_msg_content);
		TextView txtMsgDate=(TextView) findViewById(R.id.txt_msg_date);
		TextView txtMsgTitle=(TextView) findViewById(R.id.txt_msg_title);
		txtMsgTitle.setText((CharSequence) MyApp.msg.get("title"));
		// Eight leading spaces indent the first line of the body. Because the value is
		// concatenated into a string, a missing content value shows as "null".
		txtMsgContent.setText("        "+MyApp.msg.get("content"));
		txtMsgDate.setText((CharSequence) MyApp.msg.get("createtime"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		}
	}
}
