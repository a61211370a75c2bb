/*
 * Base for Robolectric tests. Before each test it starts the web-service replacement and saves
 * user 10001 as the logged-in user, and after each test it stops the service. Its helpers open
 * activities, follow the intent an activity started last, wait on the main looper, and read texts,
 * list adapters, showing dialogs and the latest toast.
 */
package com.zalletix.zhuanduobao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

/** Each test talks to a freshly seeded web-service replacement, logged in as user 10001. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected WebService service;

	@Before
	public void startService() throws Exception {
		service = WebService.startProxied();
		// Saved before a test opens any activity, since the screens read userId once, when they
		// are created.
		login("10001");
	}

	@After
	public void stopService() {
		service.stop();
	}

	protected static void login(String userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("userId", userId).commit();
	}

	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Fails the test with "timed out" when the condition is not met within Start.await's 10
		// seconds.
		assertTrue("timed out", Start.await(done));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the activity that from started last. */
	protected static Activity next(Activity from) {
		// Takes the intent from Robolectric's record of started activities; when none was started,
		// the intent is null and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The activity named by the intent's component is built with that same intent, so
			// extras such as type reach it.
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static boolean listed(Activity activity, int id) {
		// True once the screen has received its answer and set an adapter on that list.
		return ((ListView) activity.findViewById(id)).getAdapter() != null;
	}

	/** The dialog now showing that holds a view of that id, or null. */
	protected static View dialog(int id) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				// Returns the dialog's whole decor view, so callers can read any of its texts, not
				// only the view with that id.
				return dialog.getWindow().getDecorView();
			}
		}
		return null;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
