/*
 * Checks the heat-transfer tabs end to end. Each run starts from the launcher, goes to tab 2,
 * enters an insulation thickness and moves on to tab 3, whose result text is parsed. Tab changes
 * are driven by handing each tab's result code to the launcher.
 */
package com.valnedex.fullsteam_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;

public class HeatTransferTest extends ScreenTest {

	/** Presses a tab button and opens the tab that the launcher starts for its result code. */
	private Activity tab(Activity from, int button) {
		// The click sets the tab's result code and finishes it.
		from.findViewById(button).performClick();
		// The launcher gets the code as if the tab had returned, using the tab's own intent as the
		// request.
		shadowOf(launcher).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), null);
		return next(launcher);
	}

	private Silverg3_heat_loss_tab3 throughTheTabs(String thickness) {
		// Each call starts afresh from the launcher's "Pipe Heat Transfer" row.
		Silverg3_heat_loss_tab2 tab2 = (Silverg3_heat_loss_tab2) tab(open("Pipe Heat Transfer"), ViewIds.tab_button2);
		type(tab2, ViewIds.insulation_thickness_edit, thickness);
		return (Silverg3_heat_loss_tab3) tab(tab2, ViewIds.tab_button3);
	}

	private static double heatFlow(Silverg3_heat_loss_tab3 tab3) {
		// Takes the text before the first space, so "1234 W" gives 1234; an empty field would make
		// parseDouble throw.
		return Double.parseDouble(text(tab3, R.id.heat_loss_heat_flow).split(" ")[0]);
	}

	@Test
	public void insulatedPipeLosesWellBelowBarePipe() {
		// DN50 Sch 40 steel, 10 m, 180 °C steam in still air at 20 °C
		Silverg3_heat_loss_tab3 bare = throughTheTabs("0");
		assertEquals("Pipe U-value", text(bare, R.id.heat_loss_u_label));
		double bareLoss = heatFlow(bare);
		Silverg3_heat_loss_tab3 insulated = throughTheTabs("50");
		assertEquals("Insulation U-value", text(insulated, R.id.heat_loss_u_label));
		// If the bare pipe gives 6000, the insulated pipe must stay below 600.
		assertTrue(bareLoss > 5000 && heatFlow(insulated) < bareLoss / 10);
		assertEquals("Heat loss from pipe", text(insulated, R.id.heat_loss_result_label1));
		assertEquals("Condensate generated", text(insulated, R.id.heat_loss_result_label2));
		// Result 111 from tab 3 must bring back tab 1.
		assertEquals(Silverg3_heat_loss_tab1.class, tab(insulated, ViewIds.tab_button1).getClass());
	}

	@Test
	public void insulationBelowTheFluidTemperatureGivesTheMessage() {
		Silverg3_heat_loss_tab2 tab2 = (Silverg3_heat_loss_tab2) tab(open("Pipe Heat Transfer"), ViewIds.tab_button2);
		menu(tab2, 1);
		// The menu item gives a k-value while the temperatures suit the default insulation.
		assertEquals("Approximate insulation k-value for the entered temperatures:\n\n0.046 W/m K", dialogMessage());
		((Spinner) tab2.findViewById(ViewIds.insulation_spinner)).setSelection(3); // polyurethane, up to 120 °C
		// With position 3 chosen, the same menu item reports the temperatures as out of range.
		menu(tab2, 1);
		assertEquals("Temperature is out of range for the selected insulation.", dialogMessage());
		Silverg3_heat_loss_tab3 tab3 = (Silverg3_heat_loss_tab3) tab(tab2, ViewIds.tab_button3);
		assertEquals("Temperature is out of range for the selected insulation.", dialogMessage());
		// An out-of-range temperature leaves the heat flow blank instead of showing a number.
		assertEquals("", text(tab3, R.id.heat_loss_heat_flow));
	}
}
