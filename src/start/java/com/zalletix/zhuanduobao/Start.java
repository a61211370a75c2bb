/*
 * Runs the app end to end in Robolectric. main runs the single method run through JUnitCore and
 * exits with status 0 only if it succeeded. run saves user 10001, opens HomeActivity, and for each
 * tab pumps the main looper with await until that tab's views are filled, then prints the visible
 * texts of the content area. After the first tab it also prints every showing dialog. The public
 * await is reused by AppCase.
 */
package com.zalletix.zhuanduobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webservice.WebService;

/**
 * The start (mvn -q test-compile exec:exec): Robolectric hosts the app. Starts the web-service
 * replacement, stores its user 10001 as the app's login would, opens HomeActivity and prints what
 * each tab shows once it has its answers. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Start.class, "run"));
		// Failures are printed here, because JUnitCore collects exceptions in the Result instead
		// of throwing them.
		result.getFailures().forEach(failure -> failure.getException().printStackTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		WebService.startProxied();
		// commit writes synchronously, so userId is stored before HomeActivity reads it in
		// onCreate.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("userId", "10001").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView grid = (ListView) home.findViewById(R.id.listview);
		// If the condition stays false, await returns false after 10 seconds. run ignores that and
		// prints whatever has arrived by then.
		await(() -> grid.getAdapter() != null && text(home, R.id.txt_total).length() > 0);
		print("赚钱", home);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				print("弹出框", dialog.getWindow().getDecorView());
			}
		}
		home.findViewById(R.id.layout_2).performClick();
		// The null check comes first because txt_ljyq only exists once the fragment that showTab
		// adds has been created on the looper.
		await(() -> home.findViewById(R.id.txt_ljyq) != null && text(home, R.id.txt_ljyq).length() > 0);
		print("邀请", home);
		home.findViewById(R.id.layout_3).performClick();
		// The third tab's list is waited on the same way: first for its view to exist, then for
		// its adapter to be set.
		await(() -> home.findViewById(R.id.listview1) != null && ((ListView) home.findViewById(R.id.listview1)).getAdapter() != null);
		print("兑换", home);
	}

	public static boolean await(BooleanSupplier done) throws InterruptedException {
		return await(10_000, done);
	}

	/** Runs the main looper until done holds, for millis at most, and says whether it holds. */
	public static boolean await(long millis, BooleanSupplier done) throws InterruptedException {
		// Deadline in nanoseconds: 10_000 ms becomes 10_000_000_000 ns after now.
		long end = System.nanoTime() + millis * 1_000_000;
		while (!done.getAsBoolean()) {
			if (System.nanoTime() > end) {
				return false;
			}
			// Sleeping gives background threads time to answer, and idle then runs what they
			// posted to the main looper, such as request callbacks.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return true;
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void print(String tab, HomeActivity home) {
		View screen = home.getWindow().getDecorView();
		// Measures and lays out at a fixed 480 by 2400 px so that list views create their rows
		// before collect walks the tree.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 2400);
		print(tab, home.findViewById(R.id.content));
	}

	private static void print(String title, View view) {
		StringBuilder shown = new StringBuilder();
		collect(view, shown);
		System.out.println("== " + title + ":" + shown);
	}

	private static void collect(View view, StringBuilder shown) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews with empty text are left out, so each printed line holds something shown.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
