/*
 * Text watcher for heat-loss tab 2 that keeps four SteamValues fields in step with the tab's edit
 * boxes.
 */
package com.valnedex.fullsteam_common;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

final class HeatLossTab2TextWatcher implements TextWatcher
{
	final Silverg3_heat_loss_tab2 owner;
	
	HeatLossTab2TextWatcher(Silverg3_heat_loss_tab2 context)
	{
		owner = context;
	}

	@Override
	public final void afterTextChanged(Editable s) { }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Stores the four fields in internal units, except while the tab fills them.
		if (owner.initializing) return;
		// Whichever field changed, all four are re-read from the static edits, so the SteamValues
		// stay a consistent snapshot of the screen.
		SteamValues.insulationThickness = SG1.readNumber(Silverg3_heat_loss_tab2.insulationThicknessEdit) * SteamValues.thicknessFactors[SG1.useFahrenheit];
		// Flow uses its own unit setting, FS.flowrateUnit, not SG1.useFahrenheit.
		SteamValues.flowRate = SG1.readNumber(Silverg3_heat_loss_tab2.flowrateEdit) * FS.flowrateFactors[FS.flowrateUnit];
		// Both temperatures go through SG1.convertTemperature with the same argument 1 instead of
		// a factor table.
		SteamValues.fluidTemperature = SG1.convertTemperature(SG1.readNumber(Silverg3_heat_loss_tab2.fluidTempEdit), 1);
		SteamValues.airTemperature = SG1.convertTemperature(SG1.readNumber(Silverg3_heat_loss_tab2.airTempEdit), 1);
	}
}
