/*
 * Spinner handler on heat-loss tab 2 that stores the chosen insulation in
 * SteamValues.insulationIndex.
 */
package com.valnedex.fullsteam_common;

import android.view.View;
import android.widget.AdapterView;

import com.valnedex.common.sg3.SteamValues;

final class HeatLossTab2SpinnerListener implements AdapterView.OnItemSelectedListener
{
	final Silverg3_heat_loss_tab2 owner;
	
	HeatLossTab2SpinnerListener(Silverg3_heat_loss_tab2 context)
	{
		owner = context;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
	{
		// One-based: position 3 stores 4. While owner.initializing is set, every selection is
		// ignored.
		if (!owner.initializing) SteamValues.insulationIndex = position + 1;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) { }
}
