package com.valnedex.fullsteam_common;

import android.view.View;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.PipeData;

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
		FS.nominalMode = 2;
		// Mode 2 raises the flow factor to 1.929 before dividing by the length factor. A factor of
		// 2 contributes about 3.81, not 2.
		FS.nominalPressureLoss = Fullsteam_nominal_pressure.flowRate*(Math.pow(FS.flowFactors[FS.flowUnit],1.929)/PipeData.lengthFactors[SG1.useFahrenheit]);
	}
}
