/*
 * Hosts three bottom tabs. Clicking a tab area calls showTab, which hides every fragment created
 * so far, creates the chosen fragment on its first visit or shows it again, and recolours all tab
 * icons and labels. Before the first tab is shown, onCreate builds the request queue and the
 * static AppConfig from the saved user id, so that code holding this activity can reach them
 * through getQueue and datouconfig.
 */
package com.zalletix.zhuanduobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.datouniao.AdPublisher.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.zalletix.zhuanduobao.fragment.Fragment1;
import com.zalletix.zhuanduobao.fragment.Fragment2;
import com.zalletix.zhuanduobao.fragment.Fragment3;

public class HomeActivity extends FragmentActivity implements OnClickListener {
	/**
	 * Static, so it can be reached without the activity; it is replaced on every onCreate with the
	 * user id saved at that moment.
	 */
	public static AppConfig datouconfig;
	private RequestQueue queue;
	/**
	 * Filled lazily by showTab. A null slot means that tab has not been opened yet and has no
	 * fragment in the container.
	 */
	private Fragment[] fragments = new Fragment[3];
	private ImageView[] images = new ImageView[3];
	private TextView[] txts = new TextView[3];
	/**
	 * Index-aligned with images: pics[i] is the idle icon of tab i and picsOn[i] its selected
	 * icon.
	 */
	private final int[] pics = { R.drawable.pic_1, R.drawable.pic_2, R.drawable.pic_3 };
	private final int[] picsOn = { R.drawable.pic_1_on, R.drawable.pic_2_on, R.drawable.pic_3_on };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		queue = Volley.newRequestQueue(this);
		datouconfig = new AppConfig(this, getSavedUserId());
		initView();
		showTab(0);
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
		int[] layouts = { R.id.layout_1, R.id.layout_2, R.id.layout_3 };
		int[] imageIds = { R.id.image1, R.id.image2, R.id.image3 };
		int[] txtIds = { R.id.txt1, R.id.txt2, R.id.txt3 };
		for (int i = 0; i < 3; i++) {
			findViewById(layouts[i]).setOnClickListener(this);
			images[i] = (ImageView) findViewById(imageIds[i]);
			txts[i] = (TextView) findViewById(txtIds[i]);
		}
	}

	public String getSavedUserId() {
		return getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
	}

	public RequestQueue getQueue() {
		return queue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_1:
			showTab(0);
			break;
		case R.id.layout_2:
			showTab(1);
			break;
		case R.id.layout_3:
			showTab(2);
			break;
		}
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Hides every existing fragment first, so that only the chosen one stays visible after the
		// commit.
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		// On the first visit the fragment is added to R.id.content. Later visits only show it, so
		// the fragment keeps its state between tab switches.
		if (fragments[index] == null) {
			// Index 0 maps to Fragment1, 1 to Fragment2, and any other value to Fragment3.
			fragments[index] = index == 0 ? new Fragment1() : index == 1 ? new Fragment2() : new Fragment3();
			transaction.add(R.id.content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
			if (index == 2) {
				// the balance may have changed since the exchange tab was last shown
				((Fragment3) fragments[2]).refresh();
			}
		}
		transaction.commit();
		for (int i = 0; i < 3; i++) {
			images[i].setImageResource(i == index ? picsOn[i] : pics[i]);
			// Only the selected tab gets its picsOn icon and the 0xffed3d28 label colour. For
			// example, showTab(1) gives pic_2_on to tab 2 and pic_1/pic_3 to the others.
			txts[i].setTextColor(i == index ? 0xffed3d28 : 0xff666666);
		}
	}
}
