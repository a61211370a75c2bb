/*
 * Tests the app's other screens one at a time with Robolectric: income records, new-user tasks,
 * the in-app download from WebActivity, feedback, the system message and the header buttons of the
 * earn tab. rows reads the adapter of a screen's listview, and tap clicks a freshly built row.
 * finished joins each task's finish flag into one string, one character per task in list order.
 * download fires the WebView's download listener and waits for the installer intent the activity
 * starts.
 */
package com.zalletix.zhuanduobao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.zhuanduobao.myview.MyApp;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppCase {
	private static ListAdapter rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.listview)).getAdapter();
	}

	@Test
	public void incomeRecordsListedNewestFirst() throws Exception {
		SyRecordActivity records = open(SyRecordActivity.class, null);
		await(() -> listed(records, R.id.listview));
		// User 10001 has four records, newest first, so item 0 is an invite reward. User 10005 has
		// none and gets image_nothing.
		assertEquals(4, rows(records).getCount());
		assertEquals("邀请奖励", ((Map<?, ?>) rows(records).getItem(0)).get("txt1"));
		assertEquals("0.80", ((Map<?, ?>) rows(records).getItem(3)).get("txt3"));
		login("10005");
		SyRecordActivity none = open(SyRecordActivity.class, null);
		await(() -> none.findViewById(R.id.image_nothing).getVisibility() == View.VISIBLE);
	}

	@Test
	@Config(instrumentedPackages = "com.zalletix.zhuanduobao") // WebActivity's clock is then Robolectric's
	public void newUserTasksPayOnceAndShowDone() throws Exception {
		ActivityController<XsrwActivity> controller = Robolectric.buildActivity(XsrwActivity.class).setup();
		XsrwActivity tasks = controller.get();
		await(() -> listed(tasks, R.id.listview));
		// Tasks 2, 3 and 4 are done at the start.
		assertEquals("0011100", finished(tasks));
		assertEquals("去完成", text(rows(tasks).getView(0, null, null), R.id.txt_read));
		assertEquals("已完成", text(rows(tasks).getView(2, null, null), R.id.txt_read));
		// The last task is refused until all the others are done.
		tap(tasks, 6);
		await(() -> "请先完成其它新手任务".equals(toast()));
		tap(tasks, 1);
		await(() -> "任务完成，获得0.25元".equals(toast()));
		// A second tap on task 1 shows a task is paid only once.
		tap(tasks, 1);
		await(() -> "该任务已完成，不能重复领取".equals(toast()));
		tap(tasks, 5);
		await(() -> "任务完成，获得0.20元".equals(toast()));
		// Task 0 opens WebActivity on a reading page. After 29 seconds on Robolectric's
		// main-looper clock the toast still asks for 30 seconds, and after 2 more the task pays
		// 0.15.
		tap(tasks, 0);
		Intent read = shadowOf(tasks).getNextStartedActivity();
		assertEquals("http://www.app.example/read.html", read.getStringExtra("url"));
		WebActivity page = open(WebActivity.class, read);
		assertEquals("http://www.app.example/read.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals("需要在此页面停留30秒", toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> "任务完成，获得0.15元".equals(toast()));
		// With tasks 0, 1 and 5 now done as well, the last task pays 1.00. After pause and resume
		// the list reloads with every flag set to 1.
		tap(tasks, 6);
		await(() -> "任务完成，获得1.00元".equals(toast()));
		controller.pause().resume();
		await(() -> "1111111".equals(finished(tasks)));
	}

	private static void tap(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String finished(Activity tasks) {
		StringBuilder flags = new StringBuilder();
		for (int i = 0; i < rows(tasks).getCount(); i++) {
			flags.append(((Map<?, ?>) rows(tasks).getItem(i)).get("finish"));
		}
		return flags.toString();
	}

	@Test
	public void downloadSavesTheFileWithItsProgressThenInstalls() throws Exception {
		// The served file is read up front to compare byte for byte with what the app saves under
		// files/apk.
		byte[] apk = Files.readAllBytes(new File("stubs/webservice/www/zhuanduobao.apk").toPath());
		WebActivity page = open(WebActivity.class, new Intent().putExtra("type", "0"));
		Intent install = download(page, "http://www.app.example/zhuanduobao.apk");
		assertArrayEquals(apk, Files.readAllBytes(new File(page.getFilesDir(), "apk/zhuanduobao.apk").toPath()));
		// When the length is known, the progress dialog ends at 100.
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the installer reads the app's own file through its provider
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading through the content URI returns the saved bytes, so the provider maps it to the
		// file under files/apk.
		assertArrayEquals(apk, page.getContentResolver().openInputStream(install.getData()).readAllBytes());
		// a server that sends no length
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A length of 0 makes the JDK server send the body chunked with no Content-Length. The
			// app must still save every byte and close its dialog.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		chunked.start();
		try {
			download(page, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/other.apk");
		} finally {
			chunked.stop(0);
		}
		assertArrayEquals(apk, Files.readAllBytes(new File(page.getFilesDir(), "apk/other.apk").toPath()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Starts the download of url from page and returns the installer's intent. */
	private static Intent download(WebActivity page, String url) throws Exception {
		// 4096 is passed as the content length, yet the saved bytes must match the whole response.
		shadowOf((WebView) page.findViewById(R.id.webview)).getDownloadListener().onDownloadStart(url, "", "", "", 4096);
		// peek waits without taking the intent, and getNextStartedActivity then takes it off the
		// queue, so a second download sees only its own intent.
		await(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void feedbackStoredAndEmptyRefused() throws Exception {
		YjfkActivity feedback = open(YjfkActivity.class, null);
		// An empty submit is refused at once. A filled one is sent, the screen finishes, and the
		// service holds exactly one suggestion with the user id and the text.
		feedback.findViewById(R.id.btn_tj).performClick();
		assertEquals("提交的内容不能为空", toast());
		((EditText) feedback.findViewById(R.id.edit_content)).setText("希望多些任务");
		feedback.findViewById(R.id.btn_tj).performClick();
		await(feedback::isFinishing);
		assertArrayEquals(new String[] { "10001", "希望多些任务" }, service.suggestions.get(0));
		assertEquals(1, service.suggestions.size());
	}

	@Test
	public void systemMessageShowsTheSharedMessage() {
		MyApp.msg = Map.of("title", "系统升级", "content", "今晚升级", "createtime", "2026-12-17");
		XtxtShowActivity message = open(XtxtShowActivity.class, null);
		assertEquals("系统升级", text(message, R.id.txt_msg_title));
		// The content is shown with eight leading spaces as an indent.
		assertEquals("        今晚升级", text(message, R.id.txt_msg_content));
		assertEquals("2026-12-17", text(message, R.id.txt_msg_date));
	}

	@Test
	public void tabButtonsOpenTheirScreens() throws Exception {
		HomeActivity home = open(HomeActivity.class, null);
		ListView grid = (ListView) home.findViewById(R.id.listview);
		await(() -> grid.getAdapter() != null);
		// The three buttons sit in the grid's header, position 0 of the wrapping adapter, so a
		// header view is built and clicked.
		View top = ((HeaderViewListAdapter) grid.getAdapter()).getView(0, null, grid);
		int[] buttons = { R.id.to_hb, R.id.to_sign, R.id.to_help };
		Class<?>[] screens = { HbActivity.class, SignActivity.class, HelpActivity.class };
		String[] titles = { "红包", "签到", "帮助" };
		for (int i = 0; i < 3; i++) {
			top.findViewById(buttons[i]).performClick();
			Activity screen = next(home);
			assertEquals(screens[i], screen.getClass());
			assertEquals(titles[i], text(screen, R.id.txt_title));
			// Each screen's image_back finishes it before the next button is tried.
			screen.findViewById(R.id.image_back).performClick();
			assertTrue(screen.isFinishing());
		}
		home.findViewById(R.id.layout_3).performClick();
		await(() -> home.findViewById(R.id.to_yw) != null);
		// to_yw lives on the exchange tab and opens the screen titled 兑换问题.
		home.findViewById(R.id.to_yw).performClick();
		assertEquals("兑换问题", text(next(home), R.id.txt_title));
	}
}
