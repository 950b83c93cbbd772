/*
 * Drives the pipe sizing screens the way a user would, using the ScreenTest helpers. Each test
 * opens a screen from the launcher and either keeps its default inputs or changes a few. Menu item
 * 1 starts the calculation, then the test builds the results activity and checks the text it
 * shows. The capacity tests also read FS.results and FS.inputSummary directly, because the
 * calculation leaves its rows in those statics.
 */
package com.valnedex.fullsteam_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PipeSizingTest extends ScreenTest {

	@Test
	public void pipeDataOfAKnownPipe() {
		Fullsteam_individual_in input = open("Pipe Data");
		// No input is changed, so the calculation runs on the screen's defaults, which are the
		// conditions given in the comment below.
		menu(input, 1);
		Fullsteam_individual_out output = next(input);
		// 1000 kg/h of dry steam at 801.3 kPa abs (4.168 kg/m³) in DN50 Sch 40, bore 52.48 mm:
		// Darcy–Weisbach with the Swamee–Jain friction factor gives 745.7 Pa/m by hand
		assertEquals("50 mm, bore 52.5 mm", text(output, ViewIds.pipe_size_output));
		// Velocity is mass flow over density and bore area: 1000/3600 = 0.2778 kg/s, divided by
		// 4.168 is 0.06665 m³/s, divided by 0.002163 m² is 30.8 m/s.
		assertEquals("30.8 m/s", text(output, ViewIds.velocity_output));
		// This pins the displayed text, which is one tenth above the hand figure. Any change in
		// rounding or property values will therefore fail the check.
		assertEquals("745.8 Pa/m", text(output, ViewIds.pressure_loss_output));
	}

	@Test
	public void pipeDataRefusesAFlowrateOverTheCapAndFollowsTheStandard() {
		Fullsteam_individual_in input = open("Pipe Data");
		type(input, ViewIds.flowrate_input, "1000000");
		menu(input, 1);
		// An over-cap flowrate is refused with a dialog before anything is computed, and no
		// results activity is started.
		assertTrue(dialogMessage().startsWith("The maximum flowrate is "));
		assertNull(shadowOf(input).getNextStartedActivity());

		((Spinner) input.findViewById(ViewIds.standard_spinner)).setSelection(4); // copper
		// Idling lets the standard spinner's selection listener run, because that listener fills
		// the diameter spinner with the new standard's sizes.
		ShadowLooper.idleMainLooper();
		assertEquals("42", ((Spinner) input.findViewById(ViewIds.diameter_spinner)).getSelectedItem());
	}

	@Test
	public void limitingCapacityGrowsWithSizeAndShowsARowsDetails() {
		Fullsteam_limit_in input = open("Limiting Pipe Capacity");
		menu(input, 1);
		Fullsteam_limit_out output = next(input);
		ListView results = output.findViewById(ViewIds.results_list);
		// One row per pipe size.
		assertEquals(14, results.getCount());
		// Starting from 0 also requires the first capacity to be positive.
		double previous = 0;
		for (int i = 0; i < 14; i++) {
			// The "mf" key of each FS.results row holds the capacity as display text, so it is
			// parsed before comparing.
			double capacity = Double.parseDouble((String) FS.results.get(i).get("mf"));
			assertTrue(capacity > previous);
			previous = capacity;
		}
		// 25 m/s in DN50 Sch 40 at 4.168 kg/m³: 25 × 0.002163 m² × 4.168 × 3600
		assertEquals("811.3", FS.results.get(5).get("mf"));
		// Row 0 of the inputs list carries the flowrate unit under the same "mf" key.
		assertEquals("kg/h", ((java.util.Map<?, ?>) ((ListView) output.findViewById(ViewIds.inputs_list)).getItemAtPosition(0)).get("mf"));
		longPress(results, 5);
		// A long press opens a detail dialog for that row, and its velocity line shows the 25 m/s
		// limit the row was sized at.
		assertTrue(dialogMessage().startsWith("50 mm, bore 52.5 mm\nVelocity:   25.0 m/s\n"));
	}

	@Test
	public void limitTypeAndBasisAreStoredAndShownAgain() {
		Fullsteam_limit_in input = open("Limiting Pipe Capacity");
		((Spinner) input.findViewById(ViewIds.limit_type_spinner)).setSelection(0);
		type(input, ViewIds.limit_input, "200");
		((RadioButton) input.findViewById(ViewIds.pressure_radio)).setChecked(true);
		// This run uses limit type 0 with a value of 200 on the pressure basis.
		menu(input, 1);
		Fullsteam_limit_out output = next(input);
		// Limit type 0 reports its result in kW, as shown by the first input summary row.
		assertEquals("kW", FS.inputSummary.get(0).get("mf"));
		longPress((ListView) output.findViewById(ViewIds.results_list), 5);
		// With these choices a long press on a result row opens no dialog.
		assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());

		// A fresh launcher loads the saved state again, so the checks below read back what the
		// calculation stored.
		startApp();
		input = open("Limiting Pipe Capacity");
		assertEquals(0, ((Spinner) input.findViewById(ViewIds.limit_type_spinner)).getSelectedItemPosition());
		// The limit comes back as "200.0" because it is stored as a number and formatted when
		// shown again.
		assertEquals("200.0", text(input, ViewIds.limit_input));
		assertTrue(((RadioButton) input.findViewById(ViewIds.pressure_radio)).isChecked());
	}
}
