/*
 * Checks pipe sizing on the steam and condensate list screens through the marked row of each
 * result list. Inputs are entered, the first menu item runs the calculation, and the next started
 * screen holds the result.
 */
package com.valnedex.fullsteam_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Map;

import org.junit.Test;

public class PipeListTest extends ScreenTest {

	private static String chosenSize(ListView list) {
		for (int i = 0; i < list.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
			// The marked row is the one whose sel1 holds "»"; null means no row was chosen.
			if ("»".equals(row.get("sel1"))) return (String) row.get("dia");
		}
		return null;
	}

	@Test
	public void chosenSizeFollowsTheNominalValueAndALongPressShowsItsDetails() {
		Fullsteam_list_in input = open("Pipe List");
		menu(input, 1);
		Fullsteam_list_out output = next(input);
		// 1000 kg/h at 7 bar g: DN50 loses 746 Pa/m, DN65 299 Pa/m, DN80 98 Pa/m
		assertEquals("80", chosenSize(output.routeList));
		type(input, ViewIds.nominalEdit, "800");
		menu(input, 1);
		// A new output screen is started for each calculation, so output is fetched again.
		output = next(input);
		// With 800, DN50's 746 Pa/m is already within the limit, so the choice drops to 50.
		assertEquals("50", chosenSize(output.routeList));
		assertEquals("Pa/m", ((Map<?, ?>) ((ListView) output.findViewById(ViewIds.summaryList)).getItemAtPosition(0)).get("dp"));
		longPress(output.routeList, 5);
		// Row 5 is the DN50 row, and its details repeat the 746 Pa/m loss to one decimal.
		assertTrue(dialogMessage().startsWith("50 mm, bore 52.5 mm\nVelocity:   30.8 m/s\nPressure loss: 745.8 Pa/m\n"));
	}

	@Test
	public void anOutOfRangeNominalValueIsRefused() {
		Fullsteam_list_in input = open("Pipe List");
		type(input, ViewIds.nominalEdit, "0");
		menu(input, 1);
		assertEquals("Nominal value must be a number from 0.001 to 10000.", dialogMessage());
		// A refused value starts no output screen.
		assertNull(shadowOf(input).getNextStartedActivity());
	}

	private Fullsteam_list_out_cond condensate(int type, String flowrate) {
		// Each call walks the chain from the launcher: choose the type, enter the flow rate, then
		// calculate.
		Fullsteam_list_in_cond_type types = open("Condensate");
		((RadioButton) types.findViewById(type)).setChecked(true);
		menu(types, 1);
		Fullsteam_list_in_cond input = next(types);
		type(input, ViewIds.condFlowrateEdit, flowrate);
		menu(input, 1);
		return next(input);
	}

	@Test
	public void condensateSizesByFallRatioOrNominalLoss() {
		// gravity, 1:100, twice 500 kg/h half full (Manning): DN40 carries 892 kg/h, DN50 1729 kg/h
		ListView gravity = condensate(ViewIds.gravityRadio, "500").findViewById(ViewIds.selection_list);
		// The 1000 kg/h needed is more than DN40's 892 but within DN50's 1729, so DN50 is chosen.
		assertEquals("50", chosenSize(gravity));
		// The checked row must be the same row as the marked one.
		assertEquals("50", ((Map<?, ?>) gravity.getItemAtPosition(gravity.getCheckedItemPosition())).get("dia"));
		assertEquals("Gravity, 500.0 kg/h", FS.listSubtitle);
		// vented, twice 500 kg/h of water within 50 Pa/m: DN25 loses 127 Pa/m, DN32 32 Pa/m
		assertEquals("32", chosenSize((ListView) condensate(ViewIds.ventedRadio, "500").findViewById(ViewIds.selection_list)));
		// filled, 500 kg/h within 100 Pa/m, no safety factor: DN20 loses 116 Pa/m, DN25 35 Pa/m
		assertEquals("25", chosenSize((ListView) condensate(ViewIds.filledRadio, "500").findViewById(ViewIds.selection_list)));
	}
}
