package com.valnedex.common.core;

import android.view.View;

/** Closes the tab activity with result code 231. */
final class ResultCloseListener implements View.OnClickListener {

	final Silverg_current_tab owner;

	/** Constructor. */
	ResultCloseListener(final Silverg_current_tab activity) {
		owner = activity;
	}

    @Override
    public final void onClick(View v) {
        // The result must be set before finish() so the caller receives 231.
        owner.setResult(231);
        owner.finish();
    }
    
}
