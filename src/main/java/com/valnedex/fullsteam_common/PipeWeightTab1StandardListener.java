/*
 * Spinner handler on pipe-weight tab 1 that, on each change of standard, rebuilds the size list
 * and recalculates the tab.
 */
package com.valnedex.fullsteam_common;

import android.view.View;
import android.widget.AdapterView;

final class PipeWeightTab1StandardListener implements AdapterView.OnItemSelectedListener
{
	final Silverg3_pipe_weight_tab1 owner;
	
	PipeWeightTab1StandardListener(Silverg3_pipe_weight_tab1 context)
	{
		owner = context;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parentView, View view,
			int position, long id)
	{
		// The size list must be rebuilt for the new standard before recalculate reads
		// sizeSpinner's position.
		owner.populateSizeList();
		
		// Runs on every selection; unlike the heat-loss handlers, there is no initializing guard.
		owner.recalculate();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) { }
}
