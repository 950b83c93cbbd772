/*
 * Covers the pipe table screens: the two-tab weight and dimensions screen, pipe expansion, and the
 * pipe list editor, which is gated by SG1.licensed. Tabs switch through the launcher: a tab
 * finishes with a result code, the test passes that code to the launcher, and the launcher starts
 * the other tab. SG1 and SteamValues keep their state in statics that outlive a test, so the
 * @After method puts the licence back to off.
 */
package com.valnedex.fullsteam_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.Silverg3_pipe_expansion;
import com.valnedex.common.sg3.Silverg3_pipe_list;
import com.valnedex.common.sg3.SteamValues;

import org.junit.After;
import org.junit.Test;

public class PipeTablesTest extends ScreenTest {

	@After
	public void withdrawLicence() {
		// SG1.licensed is static, so without this reset a licensed test would change the outcome
		// of the unlicensed test that follows it.
		SG1.licensed = false;
	}

	@Test
	public void pipeWeightOfA100mmSchedule40PipeAndLengthZero() {
		Silverg3_pipe_weight_tab1 tab1 = open("Pipe Weight & Dimensions");
		// The tab button finishes tab 1 with code 102. Passing that code to the launcher through
		// receiveResult makes it start tab 2, which next() then builds.
		tab1.findViewById(ViewIds.tabButton2).performClick();
		assertEquals(102, shadowOf(tab1).getResultCode());
		shadowOf(launcher).receiveResult(tab1.getIntent(), 102, null);
		Silverg3_pipe_weight_tab2 tab2 = next(launcher);
		// DN100 Sch 40: 114.3 mm outside, 6.02 mm wall, 16.07 kg/m of steel
		assertEquals("96.45 kg", text(tab2, ViewIds.pipeWeightEdit));
		// The bore is the outside diameter less two walls: 114.3 − 2 × 6.02 = 102.26 mm.
		assertEquals("102.26 mm", text(tab2, ViewIds.innerDiameterEdit));
		assertEquals("114.30 mm", text(tab2, ViewIds.outerDiameterEdit));
		// The bore area is π/4 × 1.0226² = 0.8213 dm² per dm of length. Over 60 dm that is 49.28
		// litres, which fits a default length of 6 m.
		assertEquals("Contents (49.28 litres)", text(tab2, ViewIds.contentsLabel));
		assertEquals("-", text(tab2, ViewIds.waterWeightEdit));
		// Tab 1 is still alive, so typing there updates tab 2. A zero length clears the weight to
		// an empty string rather than showing 0.
		type(tab1, ViewIds.lengthEdit, "0");
		assertEquals("", text(tab2, ViewIds.pipeWeightEdit));
	}

	@Test
	public void pipeExpansionAndContractionSurviveARestart() {
		Silverg3_pipe_expansion screen = open("Pipe Expansion");
		// carbon steel 0.012 mm/m°C, 10 m from 10 to 180 °C
		assertEquals("20.40 mm", text(screen, com.valnedex.common.sg3.IdRes.changeField));
		((Spinner) screen.findViewById(com.valnedex.common.sg3.IdRes.pipeSpinner)).setSelection(5);
		// Contraction over 10 m with PVC-U from 10 °C down to 0 °C is 10 × 0.08 × 10 = 8.00 mm.
		type(screen, com.valnedex.common.sg3.IdRes.finalTempInput, "0");
		assertEquals("Contraction", text(screen, com.valnedex.common.sg3.IdRes.directionLabel));
		assertEquals("8.00 mm", text(screen, com.valnedex.common.sg3.IdRes.changeField)); // PVC-U 0.08 mm/m°C
		// Returning code 0 to the launcher stands for leaving the screen.
		shadowOf(launcher).receiveResult(screen.getIntent(), 0, null);
		// The static is overwritten so that the 0.0 read after the restart can only come from the
		// stored value.
		SteamValues.finalTemp = 180;
		startApp();
		assertEquals("0.0", text(open("Pipe Expansion"), com.valnedex.common.sg3.IdRes.finalTempInput));
	}

	private static ListView pipeList(Silverg3_pipe_list screen) {
		return screen.findViewById(com.valnedex.common.sg3.IdRes.pipeList);
	}

	@Test
	public void editingThePipeListNeedsALicence() {
		Silverg3_pipe_list screen = open("Edit Pipe List");
		// Without a licence, a dialog appears as soon as the screen opens.
		assertEquals("Editing the pipe list needs a licence.", dialogMessage());
		pipeList(screen).setItemChecked(0, false);
		menu(screen, android.R.id.home);
		// Leaving is allowed, but the unlicensed edit stores nothing, so the enabled flag checked
		// next is still 1.
		assertTrue(screen.isFinishing());
		assertEquals(1, SteamValues.pipeEnabled[1]);
	}

	@Test
	public void licensedEditStoresTheCheckedTypesAndNeedsOne() {
		SG1.licensed = true;
		Silverg3_pipe_list screen = open("Edit Pipe List");
		// The test clears all ten types to test the rule that at least one must stay checked.
		for (int i = 0; i < 10; i++) pipeList(screen).setItemChecked(i, false);
		menu(screen, android.R.id.home);
		// The empty choice is refused, and the screen stays open with a dialog.
		assertFalse(screen.isFinishing());
		assertEquals("At least one type must be selected", dialogMessage());
		assertEquals(1, SteamValues.pipeEnabled[1]); // kept until a valid choice is stored
		pipeList(screen).setItemChecked(2, true);
		menu(screen, android.R.id.home);
		assertTrue(screen.isFinishing());
		// Only index 2 is checked, so the stored list holds Copper alone.
		assertEquals(java.util.Arrays.asList("Copper"), SteamValues.pipeList("list"));
	}
}
