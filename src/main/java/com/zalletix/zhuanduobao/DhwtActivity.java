/*
 * A fixed screen that shows activity_dhwt. On KitKat and later the title bar is made taller by the
 * status bar height.
 */
package com.zalletix.zhuanduobao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.zalletix.zhuanduobao.utils.Utils;

public class DhwtActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dhwt);
		if(Utils.translucentStatus(this)){
			LayoutParams layoutParams = findViewById(R.id.layout_title).getLayoutParams();
			layoutParams.height=Utils.getActionBarSize(this)+Utils.getStatusHeight(this);
		}
		findViewById(R.id.image_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered, so any click that arrives here closes the screen.
		finish();
	}
}
