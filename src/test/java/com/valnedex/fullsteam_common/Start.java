/*
 * Builds the launcher under Robolectric and prints each entry in its main list, so the start
 * screen can be seen without a device. The test asserts nothing.
 */
package com.valnedex.fullsteam_common;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher under Robolectric and prints what its screen shows (README: start). */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// setup() runs create, start and resume, so the list is filled before it is read.
		Fullsteam_main main = Robolectric.buildActivity(Fullsteam_main.class).setup().get();
		ListView list = main.findViewById(ViewIds.main_list);
		System.out.println("Launcher screens:");
		for (int i = 0; i < list.getCount(); i++) System.out.println("  " + list.getItemAtPosition(i));
	}
}
