/*
 * Checks the launcher list, tab routing by result code, and two SG1 helpers that read numbers and
 * show dialogs.
 */
package com.valnedex.fullsteam_common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valnedex.common.core.SG1;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class LauncherTest extends ScreenTest {

	@Test
	public void launcherListsAndOpensEachScreen() {
		// The count of 14 must match both titles and screens.
		ListView list = startApp().findViewById(ViewIds.main_list);
		assertEquals(14, list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			shadowOf(list).performItemClick(i);
			// A mismatch in the order of the parallel arrays would fail here.
			assertEquals(Fullsteam_main.screens[i], next(launcher).getClass());
		}
	}

	@Test
	public void tabButtonOpensTheTabItNamesThroughTheLauncher() {
		Silverg3_heat_loss_tab1 tab1 = open("Pipe Heat Transfer");
		tab1.findViewById(ViewIds.tab_button3).performClick();
		assertEquals(113, shadowOf(tab1).getResultCode());
		shadowOf(launcher).receiveResult(tab1.getIntent(), 113, null);
		// Only the intent the launcher would start is inspected; the tab itself is not run.
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Silverg3_heat_loss_tab3.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void readNumberInRangeRefusesTextOutOfRange() {
		EditText field = new EditText(startApp());
		field.setText("250");
		// 250 is above the 0 to 200 range, so the call returns -999 and shows the message.
		assertEquals(-999, SG1.readNumberInRange(field, "Fittings margin", 0, 200, launcher), 0);
		assertEquals("Fittings margin must be a number from 0 to 200.", dialogMessage());
		field.setText("12,5");
		// A comma is accepted as the decimal separator, so "12,5" reads as 12.5.
		assertEquals(12.5, SG1.readNumberInRange(field, "Fittings margin", 0, 200, launcher), 0);
	}

	@Test
	public void questionDialogYesGivesMinusOneAndNoZero() {
		SG1.showDialog("Reset App Data", "Continue?", "vbQuestion", startApp());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's handling is queued, so the looper must run before SG1.dialogResult
		// is read.
		ShadowLooper.idleMainLooper();
		assertEquals(-1, SG1.dialogResult);
		SG1.showDialog("Reset App Data", "Continue?", "vbQuestion", launcher);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, SG1.dialogResult);
	}
}
