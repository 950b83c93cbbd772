/*
 * Long-press handler for list rows that opens the owner's pipe details for the pressed row.
 */
package com.valnedex.fullsteam_common;

import android.view.View;
import android.widget.AdapterView;

final class ListOutLongClickListener implements AdapterView.OnItemLongClickListener
{
	final Fullsteam_list_out owner;

	ListOutLongClickListener(Fullsteam_list_out owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Passes the row as a 1-based number, so the top row is 1; returning false leaves the long
		// click unconsumed.
		Fullsteam_list_out.showPipeDetails(owner, position+1);
		return false;
	}
}
