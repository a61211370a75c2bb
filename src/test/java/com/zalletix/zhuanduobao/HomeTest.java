/*
 * Exercises HomeActivity's earn tab and tab bar with Robolectric. openHome opens the activity and
 * waits until the offer grid has an adapter, offers unwraps the HomeListAdapter behind the grid's
 * headers, and tap builds a row view from it and clicks one of its two slots. The grid puts two
 * entries on a row, joining offers from several offer SDKs with channel entries. The SDK classes
 * keep static lists and counters that the tests read and change, such as DevInit.offers,
 * DOW.initFails and wallsShown. Tests cover tab switching, the income figures, the dialogs and
 * notices shown at start, the grid's layout and refresh, offer dialogs and downloads, and the
 * channel walls.
 */
package com.zalletix.zhuanduobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import aga.fdf.grd.os.OffersManager;
import aga.fdf.grd.os.df.DiyOfferWallManager;
import cn.dow.android.DOW;
import com.bb.dd.BeiduoPlatform;
import com.datouniao.AdPublisher.AppConnect;
import com.zalletix.zhuanduobao.adapter.HomeListAdapter;
import com.zalletix.zhuanduobao.fragment.Fragment1;
import com.zhuanqdai.DevInit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

public class HomeTest extends AppCase {
	private HomeActivity home;
	private ListView grid;

	private void openHome() throws Exception {
		home = open(HomeActivity.class, null);
		grid = (ListView) home.findViewById(R.id.listview);
		await(() -> grid.getAdapter() != null);
	}

	private HomeListAdapter offers() {
		// The grid carries header views, so its adapter is a HeaderViewListAdapter and the offers
		// adapter is the one it wraps.
		return (HomeListAdapter) ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter();
	}

	/** Taps slot 1 or 2 of a row of the grid. */
	private void tap(int row, int slot) {
		// A fresh row view is built rather than taken from the list, so the click runs through the
		// listeners that getView sets on it.
		offers().getView(row, null, grid).findViewById(slot == 1 ? R.id.layout1 : R.id.layout2).performClick();
	}

	@Test
	public void opensOnTheEarnTabAndSwitchesTabs() throws Exception {
		openHome();
		List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
		// Only the earn fragment exists at start. Later tabs add their fragments when first chosen
		// and hide the others, so there are three after visiting all three tabs.
		assertEquals(1, tabs.size());
		assertTrue(tabs.get(0) instanceof Fragment1);
		// Tab icons are checked by the drawable resource they came from: the chosen tab shows its
		// _on picture and the others the plain one.
		assertEquals(R.drawable.pic_1_on, shadowOf(((ImageView) home.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
		home.findViewById(R.id.layout_2).performClick();
		await(() -> home.findViewById(R.id.txt_ljyq) != null);
		assertTrue(home.getSupportFragmentManager().getFragments().get(0).isHidden());
		assertEquals(R.drawable.pic_2_on, shadowOf(((ImageView) home.findViewById(R.id.image2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.pic_1, shadowOf(((ImageView) home.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
		home.findViewById(R.id.layout_3).performClick();
		await(() -> home.findViewById(R.id.listview1) != null);
		assertEquals(3, home.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void earnTabShowsTheUsersIncome() throws Exception {
		openHome();
		await(() -> text(home, R.id.txt_now).length() > 0);
		assertEquals("总收入：3.00元", text(home, R.id.txt_total));
		assertEquals("今日收入：1.50元", text(home, R.id.txt_today));
		assertEquals("3.00", text(home, R.id.txt_now));
	}

	@Test
	public void firstIncomeDialogAtThreeYuanThenTheNotice() throws Exception {
		openHome();
		// With user 10001's income at 3.00, a dialog with btn_thb comes first, and pressing it
		// lets the notice dialog follow.
		await(() -> dialog(R.id.btn_thb) != null);
		dialog(R.id.btn_thb).findViewById(R.id.btn_thb).performClick();
		await(() -> dialog(R.id.nomore) != null);
		assertEquals("公告", text(dialog(R.id.nomore), R.id.txt_title));
	}

	@Test
	public void noticeShownUntilDontShowAgainThenWhenItsContentChanges() throws Exception {
		// User 10003 gets no income dialog, only the notice.
		login("10003");
		openHome();
		await(() -> dialog(R.id.nomore) != null);
		assertNull(dialog(R.id.btn_thb));
		assertEquals("本周起新增高额任务，快来赚钱吧", text(dialog(R.id.nomore), R.id.txt_content));
		// Pressing nomore keeps the notice from showing on the next open. Once service.notice
		// holds different content, the notice shows again.
		dialog(R.id.nomore).findViewById(R.id.nomore).performClick();
		assertNull(dialog(R.id.nomore));
		openHome();
		assertFalse(Start.await(1500, () -> dialog(R.id.nomore) != null));
		service.notice = new String[] { "公告", "新的内容", "" };
		openHome();
		await(() -> dialog(R.id.nomore) != null);
		assertEquals("新的内容", text(dialog(R.id.nomore), R.id.txt_content));
	}

	@Test
	public void pictureNoticeShowsInItsDialog() throws Exception {
		login("10003");
		// The third element of service.notice is a picture address; with it set and the first two
		// empty, the notice shows as a picture in image_show.
		service.notice = new String[] { "", "", "http://www.app.example/icon.png" };
		openHome();
		await(() -> dialog(R.id.image_show) != null);
		assertNotNull(((ImageView) dialog(R.id.image_show).findViewById(R.id.image_show)).getDrawable());
		// a picture that can't be decoded shows nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		dialog(R.id.btn_zd).findViewById(R.id.btn_zd).performClick();
		service.notice = new String[] { "", "", "http://www.app.example/read.html" };
		openHome();
		assertFalse(Start.await(1500, () -> dialog(R.id.image_show) != null));
	}

	@Test
	public void gridShowsWhenAnOfferSdkFailsToStart() throws Exception {
		// DOW.init then calls onFail instead of onSuccess. The flag is static, so finally resets
		// it to keep it from reaching later tests. Without DOW's offers, 9 entries at two a row
		// round up to 5 rows.
		DOW.initFails = true;
		try {
			openHome();
		} finally {
			DOW.initFails = false;
		}
		// 3 Dianle, 2 Youmi offers and 4 channels
		assertEquals(5, offers().getCount());
	}

	@Test
	public void waitingMessageShowsOnce() throws Exception {
		openHome();
		// The message waiting for user 10001 is shown in a dialog and then gone from the service's
		// list for that user, so it shows only once.
		await(() -> dialog(R.id.txt_content) != null && text(dialog(R.id.txt_content), R.id.txt_content).startsWith("欢迎"));
		assertEquals("欢迎来到赚多宝，每天都有新任务", text(dialog(R.id.txt_content), R.id.txt_content));
		assertTrue(service.users.get("10001").messages.isEmpty());
	}

	@Test
	public void gridJoinsTheFourSourcesTwoARowAndRefreshes() throws Exception {
		openHome();
		// 3 Dianle, 2 Youmi, 2 DOW offers and 4 channels
		assertEquals(6, offers().getCount());
		// Row 2 holds entries 4 and 5: the second Youmi offer and the first DOW offer, whose point
		// "200" in hundredths shows as +2.0元.
		View row = offers().getView(2, null, grid);
		assertEquals("天气通", text(row, R.id.txt_title1));
		assertEquals("快读小说", text(row, R.id.txt_title2));
		assertEquals("+2.0元", text(row, R.id.txt_m2));
		// 11 entries: the last row hides its second slot, also in a recycled view, and keeps its space
		View last = offers().getView(5, null, grid);
		// Row 5 holds entry 10 alone, the last channel.
		assertEquals("新品任务", text(last, R.id.txt_title1));
		assertEquals(View.INVISIBLE, last.findViewById(R.id.layout2).getVisibility());
		// One call reuses a view whose second slot was visible and the other one whose slot was
		// hidden, so getView must set the visibility on every call.
		assertEquals(View.INVISIBLE, offers().getView(5, row, grid).findViewById(R.id.layout2).getVisibility());
		assertEquals(View.VISIBLE, offers().getView(2, last, grid).findViewById(R.id.layout2).getVisibility());
		// DevInit.offers is cut to two entries and restored after the refresh. onRefresh builds a
		// new adapter, so a different instance marks the reload. Then 2 + 2 + 2 + 4 = 10 entries
		// fill 5 full rows.
		List<java.util.Map<String, Object>> dianle = DevInit.offers;
		DevInit.offers = new ArrayList<>(dianle.subList(0, 2));
		HomeListAdapter before = offers();
		((Fragment1) home.getSupportFragmentManager().getFragments().get(0)).onRefresh();
		await(() -> offers() != before);
		DevInit.offers = dianle;
		assertEquals(5, offers().getCount());
		assertEquals(View.VISIBLE, offers().getView(4, null, grid).findViewById(R.id.layout2).getVisibility());
	}

	@Test
	public void offerDialogAndDownloadAtEachSdk() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.yinyue";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		openHome();
		tap(0, 1);
		View shown = dialog(R.id.btn_download);
		assertEquals("看点新闻", text(shown, R.id.txt_title));
		// txt_sm joins reward and size with non-breaking spaces, which are turned into plain ones
		// for the comparison.
		assertEquals("+1.8元   10.3M", text(shown, R.id.txt_sm).replace('\u00a0', ' '));
		assertEquals("每天看新闻\n下载安装并注册", text(shown, R.id.txt_desc));
		assertEquals("下载", text(shown, R.id.btn_download));
		shown.findViewById(R.id.btn_download).performClick();
		assertEquals("看点新闻", DevInit.downloads.get(DevInit.downloads.size() - 1));
		// Firing the latest points listener with 150 gives the toast 1.5, so points are divided by
		// 100.
		DevInit.pointsListeners.get(DevInit.pointsListeners.size() - 1).addPointsSucceeded("", "", 150);
		assertEquals("获得奖励:1.5", toast());
		// The second Dianle offer's dialog shows 签到 (sign in) instead of 下载.
		tap(0, 2);
		assertEquals("签到", text(dialog(R.id.btn_download), R.id.btn_download));
		// Youmi: the detail is asked for, then the download started; its progress shows
		tap(1, 2);
		dialog(R.id.btn_download).findViewById(R.id.btn_download).performClick();
		assertEquals("com.example.jizhang", DiyOfferWallManager.downloads.get(DiyOfferWallManager.downloads.size() - 1));
		// The percent argument, 40, is what the button shows. The text is read from the first
		// dialog's view, so the same dialog view serves each offer.
		DiyOfferWallManager.listeners.get(DiyOfferWallManager.listeners.size() - 1).onDownloadProgressUpdate(0, 100, 40, 40, 0);
		assertEquals("正在下载,已完成40%", text(shown, R.id.btn_download));
		tap(2, 2);
		dialog(R.id.btn_download).findViewById(R.id.btn_download).performClick();
		assertEquals("7:com.example.xiaoshuo", DOW.downloads.get(DOW.downloads.size() - 1));
		// DOW reports bytes, and 512 of 2048 shows as 25%.
		DOW.downloadListeners.get(DOW.downloadListeners.size() - 1).onProgressChange(7, 2048, 512);
		assertEquals("正在下载,已完成25%", text(shown, R.id.btn_download));
	}

	@Test
	public void channelOpensTheWallItsTagNames() throws Exception {
		openHome();
		// The counters are static and keep counts from earlier tests, so they are read before
		// tapping.
		int dow = DOW.wallsShown, youmi = OffersManager.wallsShown, beiduo = BeiduoPlatform.wallsShown,
				datouniao = AppConnect.wallsShown;
		// The four channel entries, 7 to 10, each open one wall and no offer dialog.
		tap(3, 2);
		tap(4, 1);
		tap(4, 2);
		tap(5, 1);
		assertEquals(dow + 1, DOW.wallsShown);
		assertEquals(youmi + 1, OffersManager.wallsShown);
		assertEquals(beiduo + 1, BeiduoPlatform.wallsShown);
		assertEquals(datouniao + 1, AppConnect.wallsShown);
		// The Datouniao wall is set up with the user id 10001.
		assertEquals("10001", AppConnect.config.userId);
		assertNull(dialog(R.id.btn_download));
	}
}
