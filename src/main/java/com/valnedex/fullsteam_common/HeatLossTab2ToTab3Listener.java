/*
 * Button handler on heat-loss tab 2 that moves on to tab 3 through the launcher's result-code
 * table.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class HeatLossTab2ToTab3Listener implements View.OnClickListener
{
	final Silverg3_heat_loss_tab2 owner;
	
	HeatLossTab2ToTab3Listener(Silverg3_heat_loss_tab2 context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View view)
	{
		// Saves state, then finishes with 113 so that the launcher opens tab 3.
		FS.saveState(1,owner.getBaseContext());
		owner.setResult(113);
		// The result must already be set when finish runs.
		owner.finish();
	}
}
