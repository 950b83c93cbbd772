/*
 * Button handler on heat-loss tab 1 that leaves the tab so that the launcher, on result 113, opens
 * heat-loss tab 3.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class HeatLossTab1ToTab3Listener implements View.OnClickListener
{
	final Silverg3_heat_loss_tab1 owner;
	
	HeatLossTab1ToTab3Listener(Silverg3_heat_loss_tab1 context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View view)
	{
		// Save changes
		
		FS.saveState(1,owner.getBaseContext());
		
		// Saves state like the tab 2 listener, but finishes with 113 instead of 112.
		owner.setResult(113);
		// The code is set before finish so that it reaches the launcher.
		owner.finish();
	}
}
