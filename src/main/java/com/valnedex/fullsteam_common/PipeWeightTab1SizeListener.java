/*
 * Reruns the tab 1 calculation each time a size is selected in the spinner; recalculate returns at
 * once while tab 1 has updates suppressed during onCreate.
 */
package com.valnedex.fullsteam_common;

import android.view.View;
import android.widget.AdapterView;

final class PipeWeightTab1SizeListener implements AdapterView.OnItemSelectedListener
{
	final Silverg3_pipe_weight_tab1 owner;
	
	PipeWeightTab1SizeListener(Silverg3_pipe_weight_tab1 context)
	{
		owner = context;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parentView, View view,
			int position, long id)
	{
		owner.recalculate();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) { }
}
