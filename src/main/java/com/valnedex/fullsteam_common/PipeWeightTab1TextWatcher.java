/*
 * Recalculates tab 1 on every edit of the field it watches; onCreate attaches it to the length box
 * after filling that box, so the startup setText does not trigger it.
 */
package com.valnedex.fullsteam_common;

import android.text.Editable;
import android.text.TextWatcher;

final class PipeWeightTab1TextWatcher implements TextWatcher
{
	final Silverg3_pipe_weight_tab1 owner;
	
	PipeWeightTab1TextWatcher(Silverg3_pipe_weight_tab1 context)
	{
		owner = context;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count)
	{
		owner.recalculate();
	}
}
