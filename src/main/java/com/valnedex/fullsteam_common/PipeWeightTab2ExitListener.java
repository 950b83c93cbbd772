/*
 * Handles tab 2's first button: it sets result code 101 and finishes, without calling FS.saveState
 * as the tab 1 exit handler does.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class PipeWeightTab2ExitListener implements View.OnClickListener
{
	final Silverg3_pipe_weight_tab2 owner;
	
	PipeWeightTab2ExitListener(Silverg3_pipe_weight_tab2 context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View view)
	{
		owner.setResult(101);
		owner.finish();
	}
}
