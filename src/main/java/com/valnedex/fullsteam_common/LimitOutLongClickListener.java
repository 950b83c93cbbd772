package com.valnedex.fullsteam_common;

import android.view.View;
import android.widget.AdapterView;

final class LimitOutLongClickListener implements AdapterView.OnItemLongClickListener
{
	final Fullsteam_limit_out owner;

	LimitOutLongClickListener(Fullsteam_limit_out owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Selects only in FS.limitBasis 1, passing the 0-based position plus one. Both paths return
		// false.
		if(FS.limitBasis==1)
		{
			Fullsteam_limit_out.showRowDetails(owner, position+1);
			return false;
		}
		
		return false;
	}
}
