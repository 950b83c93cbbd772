/*
 * Reruns Fullsteam_calculate_flowrate.recalculate on every text change of the watched field,
 * including changes set by code through setText; the other two TextWatcher callbacks are empty.
 */
package com.valnedex.fullsteam_common;

import android.text.Editable;
import android.text.TextWatcher;

final class CalculateFlowrateTextWatcher implements TextWatcher
{
	final Fullsteam_calculate_flowrate owner;

	@Override
	public final void afterTextChanged(Editable s) { }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	CalculateFlowrateTextWatcher(Fullsteam_calculate_flowrate owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		owner.recalculate();
	}
}
