/*
 * Spinner handler on heat-loss tab 1 that turns a material choice into the shared SteamValues
 * state and refreshes the tab's size list.
 */
package com.valnedex.fullsteam_common;

import android.view.View;
import android.widget.AdapterView;

import com.valnedex.common.sg3.SteamValues;

final class HeatLossTab1MaterialListener implements AdapterView.OnItemSelectedListener
{
	final Silverg3_heat_loss_tab1 owner;
	
	HeatLossTab1MaterialListener(Silverg3_heat_loss_tab1 context)
	{
		owner = context;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
	{
		// Stores the material's pipe table and reloads its sizes, keeping the nearest size.
		SteamValues.materialIndex = SteamValues.materialTables[position + 1];
		Silverg3_heat_loss_tab1.loadPipeSizes(2, owner);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) { }
}
