/*
 * Button handler on heat-loss tab 1 that leaves the tab so that the launcher, on result 112, opens
 * heat-loss tab 2.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class HeatLossTab1ToTab2Listener implements View.OnClickListener
{
	final Silverg3_heat_loss_tab1 owner;
	
	HeatLossTab1ToTab2Listener(Silverg3_heat_loss_tab1 context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View view)
	{
		// Save changes
		
		FS.saveState(1,owner.getBaseContext());
		
		// Saves state, then finishes with 112, the same code the tab 3 listener returns without saving.
		owner.setResult(112);
		// setResult comes before finish so that the launcher receives the code.
		owner.finish();
	}
}
