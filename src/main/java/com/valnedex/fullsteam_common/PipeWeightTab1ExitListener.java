/*
 * Handles the second tab button on pipe-weight tab 1: it saves FS state, sets result code 102 and
 * closes the activity.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class PipeWeightTab1ExitListener implements View.OnClickListener
{
	final Silverg3_pipe_weight_tab1 owner;
	
	PipeWeightTab1ExitListener(Silverg3_pipe_weight_tab1 context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View view)
	{
		FS.saveState(1,owner.getBaseContext());
		owner.setResult(102);
		owner.finish();
	}
}
