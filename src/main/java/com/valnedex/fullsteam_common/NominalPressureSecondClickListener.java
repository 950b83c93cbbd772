package com.valnedex.fullsteam_common;

import android.view.View;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

final class NominalPressureSecondClickListener implements View.OnClickListener
{
	final Fullsteam_nominal_pressure owner;

	NominalPressureSecondClickListener(Fullsteam_nominal_pressure owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		FS.lossMethod = 2;
		// Mode 2 raises the steam pressure factor to 1.929 before dividing by the length factor. A factor of
		// 2 contributes about 3.81, not 2.
		FS.nominalValue = Fullsteam_nominal_pressure.flow_factor*(Math.pow(FS.pressureFactors[FS.steamPressureUnit],1.929)/SteamValues.lengthFactors[SG1.useFahrenheit]);
	}
}
