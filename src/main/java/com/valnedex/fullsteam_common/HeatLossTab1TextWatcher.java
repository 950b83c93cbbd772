/*
 * Text watcher for heat-loss tab 1 that converts the typed pipe length into the shared
 * SteamValues.pipeLength.
 */
package com.valnedex.fullsteam_common;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

final class HeatLossTab1TextWatcher implements TextWatcher
{
	final Silverg3_heat_loss_tab1 owner;
	
	HeatLossTab1TextWatcher(Silverg3_heat_loss_tab1 context)
	{
		owner = context;
	}

	@Override
	public final void afterTextChanged(Editable s) { }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	/**
	 * Only this callback acts. It re-reads lengthEdit instead of using s, and SG1.useFahrenheit
	 * picks the entry of lengthFactors, so the unit setting chooses the scale factor.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Stores the length in metres, except while the tab fills its fields.
		if (!owner.initializing)
			SteamValues.pipeLength = SG1.readNumber(Silverg3_heat_loss_tab1.lengthEdit) * SteamValues.lengthFactors[SG1.useFahrenheit];
	}
}
