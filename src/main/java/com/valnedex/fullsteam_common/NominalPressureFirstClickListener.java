/*
 * Switches FS to loss method 1 and stores a nominal value for it.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class NominalPressureFirstClickListener implements View.OnClickListener
{
	final Fullsteam_nominal_pressure owner;

	NominalPressureFirstClickListener(Fullsteam_nominal_pressure owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		FS.lossMethod = 1;
		// The nominal value is the owner's static loss_rate scaled by the factor of the selected
		// pressure-loss unit.
		FS.nominalValue = Fullsteam_nominal_pressure.loss_rate*FS.pressureLossFactors[FS.pressureLossUnit];
	}
}
