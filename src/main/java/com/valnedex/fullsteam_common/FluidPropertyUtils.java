package com.valnedex.fullsteam_common;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

public final class FluidPropertyUtils
{
	public static boolean isSteam()
	{
		return FS.steam;
	}
	
	/**
	 * The kind picks the text: 1 a flowrate label, 2 q formatted, 3 the unit only, 4 a
	 * temperature label, 6 the decimals. Any other value gives an empty string.
	 */
	public static String formatLabel(double q, int kind)
	{
		String s = "";
		
		switch(kind)
		{
			default:
				break;
				
			case 1:
				s = "Flowrate" + " (" + FS.flowrateUnitLabels[FS.flowrateUnit] + ")";
				break;
				
			case 2:
				s = SG1.formatFixed(q,FS.flowrateDecimals[FS.flowrateUnit]);
				break;
				
			case 3:
				s = FS.flowrateUnitLabels[FS.flowrateUnit];
				break;

			case 4:
				if (isSteam())
					s = "Steam temp, air temp (" + SteamValues.temperatureUnits[SG1.useFahrenheit] + ")";
				else
					s = "Fluid temp, air temp (" + SteamValues.temperatureUnits[SG1.useFahrenheit] + ")";
				break;

			case 6:
				s = SG1.formatNumber(FS.flowrateDecimals[FS.flowrateUnit]);
				break;
		}
		
		return s;
	}
	
	public static double fluidProperty(String name){
		// "den" gives 0 for steam and 1000 otherwise. Any other string gives 4.2.
		if (name.equals("den"))
			if (isSteam())
				return 0;
			else
				return 1000;
		
		return 4.2;
	}
}
