/*
 * Text watcher that recalculates the pipe expansion screen on each edit. onTextChanged calls the
 * owning Silverg3_pipe_expansion's updateResults, while the before and after callbacks are empty,
 * so the results follow every keystroke.
 */
package com.valnedex.common.sg3;

import android.text.Editable;
import android.text.TextWatcher;

final class ExpansionTextWatcher implements TextWatcher {

	final Silverg3_pipe_expansion owner;

	ExpansionTextWatcher(Silverg3_pipe_expansion owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) { }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.updateResults();
	}
}
