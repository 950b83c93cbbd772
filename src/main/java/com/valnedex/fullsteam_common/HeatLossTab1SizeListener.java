/*
 * Spinner handler that copies the chosen pipe size of heat-loss tab 1 into SteamValues.sizeIndex.
 */
package com.valnedex.fullsteam_common;

import android.view.View;
import android.widget.AdapterView;

import com.valnedex.common.sg3.SteamValues;

final class HeatLossTab1SizeListener implements AdapterView.OnItemSelectedListener
{
	final Silverg3_heat_loss_tab1 owner;
	
	HeatLossTab1SizeListener(Silverg3_heat_loss_tab1 context)
	{
		owner = context;
	}

	/**
	 * Reads the static sizeSpinner rather than the position argument and stores it one-based, so
	 * the first size gives 1; unlike the text watchers, it has no initializing guard.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
	{		
		// Update conduit size
		
		SteamValues.sizeIndex = Silverg3_heat_loss_tab1.sizeSpinner.getSelectedItemPosition() + 1;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) { }
};
