/*
 * Tests the steam calculation screens: the two property tabs, Steam Requirement, and the nominal
 * and actual pressure loss screens. Screens are opened from the launcher and inputs are typed with
 * the ScreenTest helpers. Tab 2 follows tab 1 because both stay alive and tab 1's edits update it.
 * Results pass between screens in two ways: by an activity result, and by buttons that store a
 * value which Pipe List shows when it is next opened.
 */
package com.valnedex.fullsteam_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class SteamTest extends ScreenTest {

	@Test
	public void steamPropertiesTabsStayInStepAndClearOutOfRange() {
		Fullsteam_properties_tab1 tab1 = open("Steam Properties");
		// Pressure is typed in bar gauge: 6.98675 + 1.01325 = 8.0 bar abs.
		type(tab1, ViewIds.input_p, "6.98675"); // 800 kPa abs
		assertEquals("170.4 °C", text(tab1, ViewIds.result_t));
		assertEquals("4.161 kg/m³", text(tab1, ViewIds.result_density));
		// Code 122 from the tab button is passed to the launcher, which then starts tab 2.
		tab1.findViewById(ViewIds.tab_button_2).performClick();
		assertEquals(122, shadowOf(tab1).getResultCode());
		shadowOf(launcher).receiveResult(tab1.getIntent(), 122, null);
		Fullsteam_properties_tab2 tab2 = next(launcher);
		// Specific volume is the reciprocal of the density on tab 1: 1 / 4.161 = 0.2403.
		assertEquals("0.2403 m³/kg", text(tab2, ViewIds.result_sv));
		assertEquals("721.0 kJ/kg", text(tab2, ViewIds.result_liquid_h));

		type(tab1, ViewIds.input_x, "0.9");
		// With a dryness fraction of 0.9, the dry-steam results are not calculated and show this
		// note instead.
		assertEquals("not calculated (DF not 1.0)", text(tab2, ViewIds.result_dry_1));
		type(tab1, ViewIds.input_p, "25"); // 2601 kPa abs, above 2000
		// An out-of-range pressure clears the results on both tabs instead of showing numbers.
		assertEquals("", text(tab1, ViewIds.result_t));
		assertEquals("", text(tab2, ViewIds.result_sv));
	}

	@Test
	public void steamRequirementFromTheLauncherAndItsRejectedInput() {
		Fullsteam_calculate_flowrate screen = open("Steam Requirement");
		assertTrue(screen.findViewById(ViewIds.steamPressureInput).isEnabled());
		type(screen, ViewIds.loadInput, "500");
		type(screen, ViewIds.steamPressureInput, "6.98675");
		assertEquals("879.2 kg/h", text(screen, ViewIds.flowrateOutput));
		// The n value adds a percentage, so 879.2 × 1.10 = 967.1 kg/h.
		type(screen, ViewIds.nValueInput, "10");
		assertEquals("967.1 kg/h", text(screen, ViewIds.flowrateOutput));
		// The pressure is shown again rounded to two decimals.
		assertEquals("6.99 bar g", text(screen, ViewIds.pressureOutput));
		// Opened from the launcher, this screen has no menu item 1, which is the item that returns
		// a flowrate.
		assertNull(shadowOf(screen).getOptionsMenu().findItem(1));
		type(screen, ViewIds.steamQualityInput, "1.5");
		// A quality above 1 is rejected, and the flowrate output is cleared.
		assertEquals("", text(screen, ViewIds.flowrateOutput));
	}

	@Test
	public void useHandsTheFlowrateBackToPipeData() {
		Fullsteam_individual_in pipeData = open("Pipe Data");
		// Menu item 3 on Pipe Data starts Steam Requirement for a result.
		menu(pipeData, 3);
		Fullsteam_calculate_flowrate screen = next(pipeData);
		type(screen, ViewIds.loadInput, "500");
		menu(screen, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The result intent is passed back to Pipe Data by hand, as the framework would do, and
		// Pipe Data writes the flowrate into its input.
		shadowOf(pipeData).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals("879.3", text(pipeData, ViewIds.flowrate_input));
	}

	@Test
	public void nominalPressureLossButtonsSetThePipeListsMethodAndValue() {
		Fullsteam_nominal_pressure screen = open("Nominal Pressure Loss");
		assertEquals("909.1 Pa/m", text(screen, ViewIds.result_loss_rate));
		assertEquals("0.1142 (bar, m)", text(screen, ViewIds.result_flow_factor));
		// The second button stores the flow factor as Pipe List's nominal value, and leaving by
		// home is enough to store it.
		screen.findViewById(ViewIds.button_second).performClick();
		menu(screen, android.R.id.home);
		Fullsteam_list_in list = open("Pipe List");
		assertEquals("0.1142", text(list, ViewIds.nominalEdit));

		screen = open("Nominal Pressure Loss");
		// The first button stores the loss rate instead, replacing the flow factor.
		screen.findViewById(ViewIds.button_first).performClick();
		menu(screen, android.R.id.home);
		assertEquals("909.1", text(open("Pipe List"), ViewIds.nominalEdit));

		screen = open("Nominal Pressure Loss");
		type(screen, ViewIds.input_outlet_pressure, "7.5");
		// With this outlet pressure there is no loss rate, so the button that would store it is
		// hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(ViewIds.button_first).getVisibility());
		assertEquals("", text(screen, ViewIds.result_loss_rate));
		menu(screen, 1);
		// Menu item 1 shows the note about the fittings margin.
		assertTrue(dialogMessage().startsWith("A 10% margin will be applied"));
	}

	@Test
	public void actualPressureLossAndPressureBelowZero() {
		Fullsteam_actual_pressure screen = open("Actual Pressure Loss");
		type(screen, ViewIds.factorLossInput, "0.05");
		// Z1 = 801.325^1.929, Z2 = Z1 - 0.05 * 100^1.929 * 110 m
		assertEquals("6.58 bar", text(screen, ViewIds.pressureLossOutput));
		assertEquals("384.4 Pa/m", text(screen, ViewIds.pressureFactorOutput));
		type(screen, ViewIds.factorLossInput, "1");
		// A factor large enough to take the outlet pressure below zero shows this text in place of
		// a value, leading space included.
		assertEquals(" below zero", text(screen, ViewIds.pressureLossOutput));
		menu(screen, 1);
		assertEquals("A 10% margin will be applied to pipe length to allow for fittings (see Settings).", dialogMessage());
	}
}
