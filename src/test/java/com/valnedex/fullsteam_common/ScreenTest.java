/*
 * Base for the screen tests: it opens activities through the launcher and drives their views and
 * menus. After each action it idles the main looper, so posted work and listeners finish before
 * the test asserts. The launcher field is the shared state. open() starts the app on first use,
 * startApp() replaces the launcher with a new one, and next() builds whatever activity a given
 * activity started last.
 */
package com.valnedex.fullsteam_common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opens screens the way a user does: from the launcher, which first loads the saved state. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/**
	 * JUnit creates a new test instance for each test, so this starts as null in every test.
	 */
	Fullsteam_main launcher;

	Fullsteam_main startApp() {
		// setup() takes the launcher through create, start and resume, so its list is filled
		// before open() clicks it.
		launcher = Robolectric.buildActivity(Fullsteam_main.class).setup().get();
		return launcher;
	}

	/** Opens the launcher's entry with this title, starting the app first if it is not running. */
	<T extends Activity> T open(String title) {
		if (launcher == null) startApp();
		// The title's position in Fullsteam_main.titles is taken as the list row. A title that is
		// not in that array gives -1.
		shadowOf((ListView) launcher.findViewById(ViewIds.main_list)).performItemClick(java.util.Arrays.asList(Fullsteam_main.titles).indexOf(title));
		return next(launcher);
	}

	/** Builds the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// This removes the intent from the shadow's queue, so a later call sees the next one. If
		// nothing was started, the intent is null and the following line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The started intent is passed on, so its extras reach the new activity just as they
			// would on a device.
			T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			ShadowLooper.idleMainLooper();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		ShadowLooper.idleMainLooper();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
		ShadowLooper.idleMainLooper();
	}

	static void longPress(ListView list, int position) {
		// The listener is called directly with a null view and with the position also used as the
		// row id, so the listener must not depend on the view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		ShadowLooper.idleMainLooper();
	}

	static String dialogMessage() {
		// This relies on a dialog having been shown, since it reads the latest one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
