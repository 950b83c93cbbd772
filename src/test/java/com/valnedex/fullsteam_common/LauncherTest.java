package com.valnedex.fullsteam_common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.valnedex.common.core.SG1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherListsAndOpensEachScreen() {
		Fullsteam_main main = Robolectric.buildActivity(Fullsteam_main.class).setup().get();
		ListView list = main.findViewById(ViewIds.main_list);
		assertEquals(14, list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			shadowOf(list).performItemClick(i);
			assertEquals(Fullsteam_main.screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void tabButtonOpensTheTabItNamesThroughTheLauncher() {
		Fullsteam_main main = Robolectric.buildActivity(Fullsteam_main.class).setup().get();
		shadowOf((ListView) main.findViewById(ViewIds.main_list)).performItemClick(9);
		android.content.Intent started = shadowOf(main).getNextStartedActivity();
		Silverg3_heat_loss_tab1 tab1 = Robolectric.buildActivity(Silverg3_heat_loss_tab1.class, started).setup().get();
		tab1.findViewById(ViewIds.tab_button3).performClick();
		assertEquals(113, shadowOf(tab1).getResultCode());
		shadowOf(main).receiveResult(started, 113, null);
		assertEquals(Silverg3_heat_loss_tab3.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void readNumberInRangeRefusesTextOutOfRange() {
		Fullsteam_main main = Robolectric.buildActivity(Fullsteam_main.class).setup().get();
		EditText field = new EditText(main);
		field.setText("250");
		assertEquals(-999, SG1.readNumberInRange(field, "Fittings margin", 0, 200, main), 0);
		assertEquals("Fittings margin must be a number from 0 to 200.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		field.setText("12,5");
		assertEquals(12.5, SG1.readNumberInRange(field, "Fittings margin", 0, 200, main), 0);
	}

	@Test
	public void questionDialogYesGivesMinusOneAndNoZero() {
		Fullsteam_main main = Robolectric.buildActivity(Fullsteam_main.class).setup().get();
		SG1.showDialog("Reset App Data", "Continue?", "vbQuestion", main);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(-1, SG1.dialogResult);
		SG1.showDialog("Reset App Data", "Continue?", "vbQuestion", main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, SG1.dialogResult);
	}
}
