/*
 * Spinner listener that calls the owning Silverg3_pipe_expansion's updateResults whenever an item
 * is selected; the nothing-selected callback is empty, so the last results stay.
 */
package com.valnedex.common.sg3;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

	final Silverg3_pipe_expansion owner;

	SpinnerSelectionListener(Silverg3_pipe_expansion owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.updateResults();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) { }
}
