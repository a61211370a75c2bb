/*
 * Covers the invite tab of HomeActivity and HyRecordActivity, the friends list. openInviteTab
 * switches to the second tab and waits until txt_ljyq has text. openFriends opens the list with a
 * type extra, 0 for friends to reward and 1 for friends to remind, and waits for rows. row builds
 * a fresh view of one row so that its button can be read and clicked. Rewards and reminders go
 * through the service, so one test registers them beforehand with service.answer to check how rows
 * already acted on look.
 */
package com.zalletix.zhuanduobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalletix.zhuanduobao.utils.YoumengShare;

import org.junit.Test;

public class InviteTest extends AppCase {
	private HomeActivity openInviteTab() throws Exception {
		HomeActivity home = open(HomeActivity.class, null);
		home.findViewById(R.id.layout_2).performClick();
		await(() -> home.findViewById(R.id.txt_ljyq) != null && text(home, R.id.txt_ljyq).length() > 0);
		return home;
	}

	private HyRecordActivity openFriends(int type) throws Exception {
		HyRecordActivity friends = open(HyRecordActivity.class, new Intent().putExtra("type", type));
		await(() -> listed(friends, R.id.listview));
		return friends;
	}

	private static View row(HyRecordActivity friends, int position) {
		ListView list = (ListView) friends.findViewById(R.id.listview);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void spreadFiguresTextsClipboardQrCodeAndShare() throws Exception {
		HomeActivity home = openInviteTab();
		// For user 10001: 1.00 earned from invites and 3 people invited, split into 1 and 2 by the
		// last two figures.
		assertEquals("1.00元", text(home, R.id.txt_ljyq));
		assertEquals("3人", text(home, R.id.txt_yqrs));
		assertEquals("1人", text(home, R.id.txt_wcrw));
		assertEquals("2人", text(home, R.id.txt_wwcrw));
		// share[1] is the text shown first. ly3 switches it to share[3], and btn_cp copies
		// whichever text is shown.
		assertEquals(service.share[1], text(home, R.id.txt_desc));
		home.findViewById(R.id.ly3).performClick();
		assertEquals(service.share[3], text(home, R.id.txt_desc));
		home.findViewById(R.id.btn_cp).performClick();
		ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(service.share[3], clipboard.getText().toString());
		assertEquals("复制成功", toast());
		home.findViewById(R.id.btn_qr).performClick();
		assertNotNull(((ImageView) dialog(R.id.image_qr).findViewById(R.id.image_qr)).getDrawable());
		home.findViewById(R.id.btn_share).performClick();
		// The posted string joins the platform, share[0], the text shown and a share link carrying
		// the user id in u.
		assertEquals("WEIXIN:" + service.share[0] + "|" + service.share[3] + "|http://www.app.example/share.html?u=10001",
				YoumengShare.mController.posted.get(YoumengShare.mController.posted.size() - 1));
		home.findViewById(R.id.layout_nf).performClick();
		// layout_nf opens the friends list with type 1.
		assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("type", -1));
	}

	@Test
	public void rewardAFinishedFriendRemindAnotherWhoSeesTheMessage() throws Exception {
		HyRecordActivity finished = openFriends(0);
		assertEquals(1, ((ListView) finished.findViewById(R.id.listview)).getAdapter().getCount());
		View button = row(finished, 0).findViewById(R.id.txt_ds);
		assertEquals("打赏", text(row(finished, 0), R.id.txt_ds));
		// Rewarding takes the button's listener away, so it can't be pressed twice. Calling
		// UserGiveScore directly for 10002 shows the service also refuses a second reward.
		button.performClick();
		await(() -> "打赏成功".equals(toast()));
		assertFalse(button.hasOnClickListeners());
		finished.UserGiveScore("10002", button);
		await(() -> "已经打赏过了".equals(toast()));

		HyRecordActivity unfinished = openFriends(1);
		assertEquals("小刚", text(row(unfinished, 0), R.id.txt_name));
		row(unfinished, 0).findViewById(R.id.txt_ds).performClick();
		await(() -> "提醒成功".equals(toast()));
		// After the first unfinished friend is reminded, logging in as 10003 and opening home
		// shows a message that names the sender.
		login("10003");
		HomeActivity home = open(HomeActivity.class, null);
		await(() -> dialog(R.id.txt_content) != null && text(dialog(R.id.txt_content), R.id.txt_content).contains("小明"));
	}

	@Test
	public void buttonsShowWhatWasDoneAndOnlyOpenRowsAct() throws Exception {
		// With a reward to 10002 and a reminder to 10003 already registered, those rows come back
		// done: 已打赏 or 已提醒, shape7 background, no listener. A row not yet acted on keeps
		// selector_button1 and its listener.
		service.answer("UserGiveScore", java.util.Map.of("userid", "10001", "touserid", "10002"));
		service.answer("UserSendMessage", java.util.Map.of("userid", "10001", "touserid", "10003"));
		View given = row(openFriends(0), 0).findViewById(R.id.txt_ds);
		assertEquals("已打赏", ((android.widget.TextView) given).getText().toString());
		assertEquals(R.drawable.shape7, shadowOf(given.getBackground()).getCreatedFromResId());
		assertFalse(given.hasOnClickListeners());
		HyRecordActivity unfinished = openFriends(1);
		assertEquals("已提醒", text(row(unfinished, 0), R.id.txt_ds));
		View open = row(unfinished, 1).findViewById(R.id.txt_ds);
		assertEquals("提醒", text(row(unfinished, 1), R.id.txt_ds));
		assertEquals(R.drawable.selector_button1, shadowOf(open.getBackground()).getCreatedFromResId());
		assertTrue(open.hasOnClickListeners());
	}

	@Test
	public void noFriendsShowsNothing() throws Exception {
		login("10005");
		// User 10005 has no friends, so image_nothing shows instead of rows and listed is not
		// awaited.
		HyRecordActivity friends = open(HyRecordActivity.class, new Intent().putExtra("type", 0));
		await(() -> friends.findViewById(R.id.image_nothing).getVisibility() == View.VISIBLE);
	}
}
