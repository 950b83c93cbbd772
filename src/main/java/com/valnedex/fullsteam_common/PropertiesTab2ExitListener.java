/*
 * Saves FS state, then sets result code 121 and closes the properties tab 2 activity when its
 * button is clicked.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class PropertiesTab2ExitListener implements View.OnClickListener
{
	final Fullsteam_properties_tab2 owner;

	PropertiesTab2ExitListener(Fullsteam_properties_tab2 owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// Save changes
		
		FS.saveState(1, owner.getBaseContext());

		owner.setResult(121);
		owner.finish();
	}
}
