/*
 * Drives the exchange tab of HomeActivity with Robolectric against the service that AppCase
 * provides. openExchangeTab builds and resumes the activity, waits for the balance, switches to
 * the third tab and waits for listview3 to fill, setting the home and controller fields the other
 * helpers use, so it must run first. choose clicks an item of one of the three item lists, which
 * opens the exchange dialog, and exchange fills and submits that dialog. The tests check the
 * refusals the app makes itself, an exchange that lowers the balance and leaves a record, and a
 * refusal that comes from the service.
 */
package com.zalletix.zhuanduobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ExchangeTest extends AppCase {
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	private void openExchangeTab() throws Exception {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		// Waiting for txt_now on the earn tab first means the balance has loaded before the
		// exchange tab's figures are read.
		await(() -> text(home, R.id.txt_now).length() > 0);
		home.findViewById(R.id.layout_3).performClick();
		await(() -> home.findViewById(R.id.listview3) != null && listed(home, R.id.listview3));
	}

	private void choose(int list, int position) {
		ListView items = (ListView) home.findViewById(list);
		// performItemClick needs a row view, so a fresh one is built from the adapter; the
		// position doubles as the row id.
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
	}

	/** Fills the exchange dialog's fields and presses its button. */
	private void exchange(String account, String name) {
		((EditText) dialog(R.id.btn_ex).findViewById(R.id.edit1)).setText(account);
		((EditText) dialog(R.id.btn_ex).findViewById(R.id.edit2)).setText(name);
		dialog(R.id.btn_ex).findViewById(R.id.btn_ex).performClick();
	}

	@Test
	public void itemsByTypeRefusalsAndAnExchangeThatLowersTheBalance() throws Exception {
		openExchangeTab();
		// The user starts with 3.00, so item 1 of listview1 is refused with 余额不足 (insufficient
		// balance) and no dialog opens.
		assertEquals("余额：3.00元", text(home, R.id.txt_nowscore));
		assertEquals("QQ币10个", ((Map<?, ?>) ((ListView) home.findViewById(R.id.listview1)).getAdapter().getItem(1)).get("title"));
		assertEquals(2, ((ListView) home.findViewById(R.id.listview2)).getAdapter().getCount());
		choose(R.id.listview1, 1);
		assertEquals("余额不足", toast());
		assertNull(dialog(R.id.btn_ex));
		choose(R.id.listview1, 0);
		// Each list checks its own fields: an empty QQ account, a phone number that is only a
		// space and so counts as empty, an empty Alipay account, then an empty Alipay name.
		exchange("", "");
		assertEquals("QQ账号不能为空", toast());
		choose(R.id.listview3, 0);
		exchange(" ", "");
		assertEquals("电话号码不能为空", toast());
		choose(R.id.listview2, 0);
		exchange("", "");
		assertEquals("支付宝账号不能为空", toast());
		exchange("pay@example.com", "");
		assertEquals("支付宝姓名不能为空", toast());
		exchange("pay@example.com", "张三");
		// With both Alipay fields filled, the request reaches the service and the dialog closes.
		await(() -> toast().startsWith("兑换申请已提交"));
		assertNull(dialog(R.id.btn_ex));

		// Pause and resume make the screen fetch the balance again: 3.00 minus the 1.00 item
		// leaves 2.00, shown on the earn tab and, after leaving and reopening the exchange tab,
		// there too.
		controller.pause().resume();
		await(() -> "2.00".equals(text(home, R.id.txt_now)));
		home.findViewById(R.id.layout_1).performClick();
		home.findViewById(R.id.layout_3).performClick();
		assertEquals("余额：2.00元", text(home, R.id.txt_nowscore));

		home.findViewById(R.id.txt_record).performClick();
		// next(home) gives the activity started from home; its first row is the exchange just
		// made, channel and account in txt1 and the amount taken in txt3.
		Activity record = next(home);
		await(() -> listed(record, R.id.listview));
		ListView rows = (ListView) record.findViewById(R.id.listview);
		assertEquals("支付宝 pay@example.com", text(rows.getAdapter().getView(0, null, rows), R.id.txt1));
		assertEquals("-1.00", text(rows.getAdapter().getView(0, null, rows), R.id.txt3));
	}

	@Test
	public void serviceRefusesWhatTheBalanceNoLongerCovers() throws Exception {
		openExchangeTab();
		// A 2.00 exchange by user 10001 is registered with the service beforehand, so the
		// service's figure is lower than the 3.00 the screen still shows.
		service.answer("UserExchange", Map.of("userid", "10001", "exchangetype", "2", "exchangescore", "2.00", "account", "13800000000"));
		// the app still shows 3.00 and lets the 2.00 item through
		choose(R.id.listview3, 0);
		exchange("13800000000", "");
		await(() -> "余额不足".equals(toast()));
		// The service refuses with 余额不足, and its list still holds only the exchange registered
		// beforehand.
		assertEquals(1, service.exchanges.size());
	}
}
