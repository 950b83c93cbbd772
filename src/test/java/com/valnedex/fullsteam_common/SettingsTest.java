/*
 * Checks the Settings screen: choices are stored and read back after a restart, the fittings
 * margin range holds the screen open, and the reset confirmation works. The tests leave the screen
 * either with the home menu item or with a back key press. They then read the FS and SG1 statics
 * to see what was stored. Before each restart, those statics are set to other values so that a
 * passing check can only come from the saved settings.
 */
package com.valnedex.fullsteam_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.valnedex.common.core.SG1;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class SettingsTest extends ScreenTest {

	private static void choose(Fullsteam_default settings, int spinner, int position) {
		((Spinner) settings.findViewById(spinner)).setSelection(position);
	}

	private static int chosen(Fullsteam_default settings, int spinner) {
		return ((Spinner) settings.findViewById(spinner)).getSelectedItemPosition();
	}

	/**
	 * Sends the down event and then the up event, as a real key press does, by calling the
	 * activity's handlers directly.
	 */
	private static void pressBack(Fullsteam_default settings) {
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void choicesSurviveARestartOfTheApp() {
		Fullsteam_default settings = open("Settings");
		choose(settings, ViewIds.unitSystemSpinner, 1);
		choose(settings, ViewIds.flowrateUnitSpinner, 3);
		choose(settings, ViewIds.steamPressureUnitSpinner, 2);
		type(settings, ViewIds.fittingsMarginInput, "15");
		menu(settings, android.R.id.home);
		assertTrue(settings.isFinishing());

		// the process ends: the statics lose what was chosen
		SG1.useFahrenheit = 0;
		FS.flowrateUnit = 1;
		FS.steamPressureUnit = 1;
		FS.fittingsMargin = 0;

		startApp();
		settings = open("Settings");
		assertEquals(1, chosen(settings, ViewIds.unitSystemSpinner));
		assertEquals(3, chosen(settings, ViewIds.flowrateUnitSpinner));
		assertEquals(2, chosen(settings, ViewIds.steamPressureUnitSpinner));
		assertEquals("15", text(settings, ViewIds.fittingsMarginInput));
		// The chosen flowrate unit also changes other screens, here the label on Pipe Data.
		assertEquals("Flowrate (lb/h)", text(open("Pipe Data"), ViewIds.flowrate_label));
	}

	@Test
	public void marginOutsideItsRangeKeepsTheScreenOpen() {
		Fullsteam_default settings = open("Settings");
		// A margin of 250 is outside 0 to 200, so a back press shows the dialog and the screen
		// stays open.
		type(settings, ViewIds.fittingsMarginInput, "250");
		pressBack(settings);
		assertFalse(settings.isFinishing());
		assertEquals("Fittings margin must be a number from 0 to 200.", dialogMessage());
		// 200 is the top of the range and is accepted.
		type(settings, ViewIds.fittingsMarginInput, "200");
		pressBack(settings);
		assertTrue(settings.isFinishing());
		// A delta of 0 makes this an exact comparison.
		assertEquals(200, FS.fittingsMargin, 0);
	}

	private static void resetAnswering(Fullsteam_default settings, int button, boolean leaveByBack) {
		// Menu item 1 opens the reset confirmation, and the given button answers it. The looper is
		// idled so that the answer is handled before the screen is left.
		menu(settings, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		if (leaveByBack) pressBack(settings);
		else menu(settings, android.R.id.home);
	}

	@Test
	public void resetWithYesRestoresFactorySettingsAndNoKeepsThem() {
		Fullsteam_default settings = open("Settings");
		choose(settings, ViewIds.pressureLossUnitSpinner, 2);
		type(settings, ViewIds.fittingsMarginInput, "30");
		// Answering No keeps the edits, and leaving stores them as usual.
		resetAnswering(settings, DialogInterface.BUTTON_NEGATIVE, false);
		// Spinner position 2 is stored as unit 3, so the stored unit is the position plus 1.
		assertEquals(3, FS.pressureLossUnit);
		assertEquals(30, FS.fittingsMargin, 0);

		resetAnswering(open("Settings"), DialogInterface.BUTTON_POSITIVE, false);
		// Factory settings are unit 1, which the spinner shows as position 0, and a 10% margin.
		assertEquals(1, FS.pressureLossUnit);
		assertEquals(10, FS.fittingsMargin, 0);
		assertEquals(0, chosen(open("Settings"), ViewIds.pressureLossUnitSpinner));
	}

	@Test
	public void resetWithYesThenBackRestoresFactorySettingsOnce() {
		Fullsteam_default settings = open("Settings");
		choose(settings, ViewIds.pressureLossUnitSpinner, 2);
		// This time the screen is left by pressing back after answering Yes.
		resetAnswering(settings, DialogInterface.BUTTON_POSITIVE, true);
		assertTrue(settings.isFinishing());
		assertEquals(1, FS.pressureLossUnit);
		settings = open("Settings");
		choose(settings, ViewIds.pressureLossUnitSpinner, 2);
		// A later edit saved with home is stored normally at unit 3, so the earlier reset does not
		// take effect a second time.
		menu(settings, android.R.id.home);
		assertEquals(3, FS.pressureLossUnit);
	}
}
