/*
 * Calls the owner's updateDescription on every tap, without checking which view was clicked.
 */
package com.valnedex.fullsteam_common;

import android.view.View;

final class ListInCondTypeClickListener implements View.OnClickListener
{
	final Fullsteam_list_in_cond_type owner;

	ListInCondTypeClickListener(Fullsteam_list_in_cond_type owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		owner.updateDescription();
	}
}
