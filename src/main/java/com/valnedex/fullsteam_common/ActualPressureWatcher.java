/*
 * Forwards each text change to the owner's recalculate, so results follow the field as it is
 * typed; the before and after callbacks do nothing.
 */
package com.valnedex.fullsteam_common;

import android.text.Editable;
import android.text.TextWatcher;

final class ActualPressureWatcher implements TextWatcher
{
	final Fullsteam_actual_pressure owner;

	@Override
	public final void afterTextChanged(Editable arg0) { }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	ActualPressureWatcher(Fullsteam_actual_pressure owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		owner.recalculate();
	}
}
