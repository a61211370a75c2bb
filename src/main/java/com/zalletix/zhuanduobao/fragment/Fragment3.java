/*
 * Shows the exchange screen, where the user spends their balance on items grouped by type 0, 1 and
 * 2, each group in its own list. onCreateView runs initView, then exchangeItems, which downloads
 * the items, splits them into qq, zfb and hf, and sizes and fills the three lists. Tapping an item
 * checks the balance against the item's needscore. If the balance is enough, the tap stores the
 * item in chose and its group in type, then configures and opens the input dialog. The dialog's
 * button validates the inputs according to type, then userExchange submits chose and the entered
 * values. refresh re-reads the balance and reloads the items.
 */
package com.zalletix.zhuanduobao.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletix.zhuanduobao.DhRecordActivity;
import com.zalletix.zhuanduobao.DhwtActivity;
import com.zalletix.zhuanduobao.HomeActivity;
import com.zalletix.zhuanduobao.R;
import com.zalletix.zhuanduobao.adapter.ExAdapter;
import com.zalletix.zhuanduobao.myview.MyApp;
import com.zalletix.zhuanduobao.utils.NetworkUtils;
import com.zalletix.zhuanduobao.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment3 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private HomeActivity activity;

  private View layout;
  private ProgressDialog progressDialog;

	private TextView txtNowScore;
	/**
	 * Rebuilt on each successful load. Each list matches its list view position for position, so
	 * onItemClick can use get(position).
	 */
	private List<Map<String, String>> qq, zfb, hf;// 三组数据
	private ListView listview1, listview2, listview3;
	private View layout1, layout2, layout3;

	private String userId;

	private SharedPreferences preferences;

	private Dialog dialogEx;
	private EditText edit1, edit2;
	private TextView txtDesc;
	/**
	 * Set by onItemClick. It decides which fields onClick validates and whether userExchange sends
	 * the name from edit2.
	 */
	private int type = 0;// 类型,用于判断输入框

	// 点击的item
	private Map<String, String> chose;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment3, container, false);
		initView(layout);
		exchangeItems();
		return layout;
	}

	private void initView(View view) {
		activity = (HomeActivity) getActivity();

		progressDialog = ProgressDialog.show(activity, null,
				"正在加载，请稍等...", false);
		progressDialog.setCancelable(true);

		if (Utils.translucentStatus(activity)) {
			view.findViewById(R.id.layout_title).getLayoutParams().height = Utils
					.getActionBarSize(activity)
					+ Utils.getStatusHeight(activity);
		}

		listview1 = (ListView) view.findViewById(R.id.listview1);
		listview2 = (ListView) view.findViewById(R.id.listview2);
		listview3 = (ListView) view.findViewById(R.id.listview3);
		layout1 = view.findViewById(R.id.layout1);
		layout2 = view.findViewById(R.id.layout2);
		layout3 = view.findViewById(R.id.layout3);
		listview1.setOnItemClickListener(this);
		listview2.setOnItemClickListener(this);
		listview3.setOnItemClickListener(this);

		view.findViewById(R.id.txt_record).setOnClickListener(this);
		view.findViewById(R.id.to_yw).setOnClickListener(this);

		txtNowScore = (TextView) view.findViewById(R.id.txt_nowscore);
		// Shows the balance held in MyApp.nowScore at creation time. Only refresh updates this
		// text afterwards.
		txtNowScore.setText("余额：" + MyApp.nowScore + "元");

		View layoutEx = activity.getLayoutInflater().inflate(R.layout.dialog_ex,
				null);
		dialogEx = new Dialog(activity, R.style.mydialog);
		dialogEx.setContentView(layoutEx);

		edit1 = (EditText) layoutEx.findViewById(R.id.edit1);
		edit2 = (EditText) layoutEx.findViewById(R.id.edit2);
		layoutEx.findViewById(R.id.btn_ex).setOnClickListener(this);
		txtDesc = (TextView) layoutEx.findViewById(R.id.txt_desc);

		preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Falls back to an empty string when no "userId" is stored in the "user" preferences.
		userId = preferences.getString("userId", "");
	}

	/**
	 * Needs initView to have run first, because it writes to txtNowScore and the item request uses
	 * activity.
	 */
	public void refresh() {
		txtNowScore.setText("余额：" + MyApp.nowScore + "元");
		exchangeItems();
	}

	// 获取可兑换项目
	private void exchangeItems() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("ostype", "0");

		NetworkUtils.access("http://www.app.example/service/ExchangeItems.ashx", param, activity.getQueue(), new NetworkUtils.OnResponse() {

			@Override
			public void onSuccess(String str) {
				qq = new ArrayList<Map<String, String>>();
				zfb = new ArrayList<Map<String, String>>();
				hf = new ArrayList<Map<String, String>>();
				try {
					JSONArray array = new JSONArray(str);
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						// Items whose type is not 0, 1 or 2 are parsed but go into no list, so
						// they never appear.
						int type = jsonObject.getInt("type");
						Map<String, String> map = new HashMap<String, String>();
						map.put("type", type + "");
						map.put("title", jsonObject.getString("title"));
						map.put("needscore", jsonObject.getString("needscore"));
						if (type == 0) {
							qq.add(map);
						} else if (type == 1) {
							zfb.add(map);
						} else if (type == 2) {
							hf.add(map);
						}
					}
					// Every group is made visible before the empty ones are hidden. On refresh, a
					// group that has items again shows up, and one that lost all its items
					// disappears.
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.VISIBLE);
					layout3.setVisibility(View.VISIBLE);
					if (qq.size() == 0) {
						layout1.setVisibility(View.GONE);
					}
					if (zfb.size() == 0) {
						layout2.setVisibility(View.GONE);
					}
					if (hf.size() == 0) {
						layout3.setVisibility(View.GONE);
					}
					// Each list's height is fixed at 50dp per row, so every row shows without
					// scrolling inside the list. For example, 3 items give 150dp and 0 items give
					// 0.
					listview1.getLayoutParams().height = Utils.dip2px(activity,
							50) * qq.size();
					listview2.getLayoutParams().height = Utils.dip2px(activity,
							50) * zfb.size();
					listview3.getLayoutParams().height = Utils.dip2px(activity,
							50) * hf.size();
					listview1.setAdapter(new ExAdapter(activity, qq));
					listview2.setAdapter(new ExAdapter(activity, zfb));
					listview3.setAdapter(new ExAdapter(activity, hf));
				} catch (Exception e) {
				}
				// Runs after parsing whether it succeeded or threw. onFail cancels the dialog too.
				progressDialog.cancel();
			}

			@Override
			public void onFail() {
				progressDialog.cancel();
			}
		}, 1);
	}

	private void userExchange() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", userId);
		// The exchange type and cost come from the chosen item, not from user input.
		param.put("exchangetype", chose.get("type"));
		param.put("exchangescore", chose.get("needscore"));
		param.put("account", edit1.getText().toString());
		// Only group 1 sends the second field as the name. The other groups send an empty name.
		if (type == 1) {
			param.put("name", edit2.getText().toString());
		} else {
			param.put("name", "");
		}
		param.put("ostype", "0");
		param.put("deviceid",Utils.getImei(activity));
		param.put("osversion",Build.VERSION.RELEASE);
		param.put("macaddress",Utils.getLocalMacAddress(activity));
		param.put("devicename", Build.BRAND + Build.MODEL);
		
		Log.i("wo", param.toString());
		
		NetworkUtils.access("http://www.app.example/service/UserExchange.ashx", param, activity.getQueue(), new NetworkUtils.OnResponse() {
			@Override
			public void onSuccess(String str) {
				try {
					JSONObject jsonObject = new JSONObject(str);
					// Shows the server's msg text whether the exchange succeeded or not. Neither
					// the balance nor the list is refreshed here.
					Utils.toast(jsonObject.getString("msg"), activity);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFail() {
			}
		}, 1);

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ex:
			// Each group checks only the fields it uses. A failed check returns early, so nothing
			// is sent and the dialog stays open for correction.
			switch (type) {
			case 0:// QQ
				if (Utils.checkIsEmpty(edit1)) {
					Utils.toast("QQ账号不能为空", activity);
					return;
				}
				break;
			case 1:// 支付宝
				if (Utils.checkIsEmpty(edit1)) {
					Utils.toast("支付宝账号不能为空", activity);
					return;
				}
				if (Utils.checkIsEmpty(edit2)) {
					Utils.toast("支付宝姓名不能为空", activity);
					return;
				}
				break;
			case 2:// 充话费
				if (Utils.checkIsEmpty(edit1)) {
					Utils.toast("电话号码不能为空", activity);
					return;
				}
				break;

			default:
				break;
			}

			// The request is asynchronous, so the dialog closes right away, before the server's
			// message arrives.
			userExchange();
			dialogEx.cancel();
			break;

		case R.id.txt_record:// 兑换记录
			startActivity(new Intent(activity, DhRecordActivity.class));
			break;
		case R.id.to_yw:// 兑换问题
			startActivity(new Intent(activity, DhwtActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, String> item = (Map<String, String>) parent.getAdapter().getItem(position);
		// Compares the balance and the cost as floats parsed from their strings. For example, a
		// balance of "5.5" against a cost of "10" shows the insufficient-balance toast and no
		// dialog.
		if (Float.parseFloat(MyApp.nowScore) < Float.parseFloat(item.get("needscore"))) {
			Utils.toast("余额不足", activity);
		} else {
			// Clears both fields so input typed for an earlier item is not sent with this one.
			edit1.setText("");
			edit2.setText("");

			// The tapped list view decides the group. chose is then taken from the matching list
			// at the same position as the tapped row.
			if (parent == listview1) {
				type = 0;
				chose = qq.get(position);
				edit1.setHint("请输入QQ号码");
				edit2.setVisibility(View.GONE);
				txtDesc.setText("请确认QQ号码准确无误，以避免不必要的损失");
				edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (parent == listview2) {
				type = 1;
				chose = zfb.get(position);
				edit1.setHint("请输入支付宝账号");
				edit2.setHint("请输入支付宝姓名");
				edit2.setVisibility(View.VISIBLE);
				txtDesc.setText("请确认账号及姓名准确无误，以避免不必要的损失");
				edit1.setInputType(InputType.TYPE_CLASS_TEXT);
				edit2.setInputType(InputType.TYPE_CLASS_TEXT);
			} else if (parent == listview3) {
				type = 2;
				chose = hf.get(position);
				edit1.setHint("请输入电话号码");
				edit2.setVisibility(View.GONE);
				txtDesc.setText("请确认手机号码准确无误，以避免不必要的损失");
				// Group 2 takes a phone number in edit1. edit2 stays hidden, so it is neither
				// checked nor sent.
				edit1.setInputType(InputType.TYPE_CLASS_PHONE);
				edit2.setInputType(InputType.TYPE_CLASS_PHONE);
			}

			dialogEx.show();
		}
	}

}
