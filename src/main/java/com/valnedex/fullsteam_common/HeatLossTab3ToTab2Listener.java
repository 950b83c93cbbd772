/*
 * Button handler on heat-loss tab 3 that returns to tab 2; the launcher still calls FS.saveState
 * when it receives the result.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class HeatLossTab3ToTab2Listener implements View.OnClickListener
{
	final Silverg3_heat_loss_tab3 owner;
	
	HeatLossTab3ToTab2Listener(Silverg3_heat_loss_tab3 context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View view)
	{
		// Finishes with result 112 without saving state first.
		owner.setResult(112);
		owner.finish();
	}
}
