/*
 * Saves FS state, then sets result code 122 and closes the properties tab 1 activity when its
 * button is clicked.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class PropertiesTab1ExitListener implements View.OnClickListener
{
	final Fullsteam_properties_tab1 owner;

	PropertiesTab1ExitListener(Fullsteam_properties_tab1 owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// Save changes
		
		FS.saveState(1, owner.getBaseContext());

		// Differs from the 121 that the tab 2 exit handler sets.
		owner.setResult(122);
		owner.finish();
	}
}
