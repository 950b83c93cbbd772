/*
 * Makes the owner rebuild its diameters each time a spinner item is selected, whatever the
 * position; clearing the selection does nothing because onNothingSelected is empty.
 */
package com.valnedex.fullsteam_common;

import android.view.View;
import android.widget.AdapterView;

final class IndividualInListener implements AdapterView.OnItemSelectedListener
{
	final Fullsteam_individual_in owner;

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) { }

	IndividualInListener(Fullsteam_individual_in owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
	{
		owner.refreshDiameters();
	}
}
