/*
 * Computes how far a chosen pipe expands or contracts over a given length between two
 * temperatures. onCreate binds three inputs and a pipe spinner and fills them from the static
 * SteamValues state, converted to display units. While it does so, updating stays set, so
 * updateResults ignores any call made while the fields are half filled. updateResults reads the
 * inputs back, stores them in SteamValues in stored units, and writes the coefficient, the size of
 * the change and its direction.
 */
package com.valnedex.common.sg3;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnedex.common.core.SG1;

import java.util.ArrayList;
import java.util.List;

/** Activity to show pipe expansion values. */
public class Silverg3_pipe_expansion extends Activity {

	private EditText initialTempInput;
	private EditText finalTempInput;
	private EditText lengthInput;
	private TextView initialTempLabel;
	private TextView finalTempLabel;
	private TextView lengthLabel;
	private EditText expansionField;
	private EditText changeField;
	private TextView directionLabel;
	private Spinner pipeSpinner;
	/**
	 * While true, updateResults returns at once, so values still being written into the fields are
	 * never read back into SteamValues.
	 */
	private boolean updating;
	
	/** Activity initializing. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.expansionLayout);
		SG1.lockPortrait(this);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		SG1.setActionBarTitle(actionBar, "Pipe Expansion", "", this);
		updating = true;
		initialTempInput = findViewById(IdRes.initialTempInput);
		finalTempInput = findViewById(IdRes.finalTempInput);
		lengthInput = findViewById(IdRes.lengthInput);
		initialTempLabel = findViewById(IdRes.initialTempLabel);
		finalTempLabel = findViewById(IdRes.finalTempLabel);
		lengthLabel = findViewById(IdRes.lengthLabel);
		expansionField = findViewById(IdRes.expansionField);
		changeField = findViewById(IdRes.changeField);
		directionLabel = findViewById(IdRes.directionLabel);
		ExpansionTextWatcher textWatcher = new ExpansionTextWatcher(this);
		initialTempInput.addTextChangedListener(textWatcher);
		finalTempInput.addTextChangedListener(textWatcher);
		lengthInput.addTextChangedListener(textWatcher);
		pipeSpinner = findViewById(IdRes.pipeSpinner);
		List<String> items = new ArrayList<String>();
		items.addAll(SteamValues.pipeList("list"));
		ArrayAdapter<String> pipeAdapter = new ArrayAdapter<String>(this, LayoutIds.spinnerItemLayout, items);
		pipeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pipeSpinner.setAdapter(pipeAdapter);
		pipeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		// SG1.useFahrenheit indexes every unit and factor table here, so each table needs an entry
		// for each value it can take.
		initialTempLabel.setText("Initial temp. (" + SteamValues.temperatureUnits[SG1.useFahrenheit] + ")");
		finalTempLabel.setText("Final temp. (" + SteamValues.temperatureUnits[SG1.useFahrenheit] + ")");
		lengthLabel.setText("Length (" + SteamValues.lengthUnits[SG1.useFahrenheit] + ")");
		// Mode 2 turns the stored temperature into the display unit; updateResults uses mode 1 for
		// the reverse.
		initialTempInput.setText(SG1.formatFixed(SG1.convertTemperature(SteamValues.initialTemp, 2), 1));
		finalTempInput.setText(SG1.formatFixed(SG1.convertTemperature(SteamValues.finalTemp, 2), 1));
		// Stored length is divided by the factor for display and multiplied back in updateResults;
		// with a factor of 2, a stored 10 shows as 5.0.
		lengthInput.setText(SG1.formatFixed(SteamValues.pipeLength / SteamValues.lengthFactors[SG1.useFahrenheit], 1));
		// pipeIndex counts from 1 and spinner positions from 0, so pipeIndex 3 selects position 2;
		// updateResults adds the 1 back.
		pipeSpinner.setSelection(SteamValues.pipeIndex - 1);
		updating = false;
		SG1.scaleMargins(this, initialTempInput);
		SG1.scaleMargins(this, finalTempInput);
		SG1.scaleMargins(this, lengthInput);
		SG1.scaleMargins(this, pipeSpinner);
		SG1.scaleMargins(this, findViewById(IdRes.coefficientLabel));
		SG1.scaleMargins(this, expansionField);
		SG1.scaleMargins(this, changeField);
		// The setText calls above ran while updating was set, so this call fills the results when
		// the screen opens.
		updateResults();
		
	}
	
	/** Calculates and displays the expansion of the pipe over the specified length. */
	final void updateResults() {
		
		if (!updating) { 
			SteamValues.pipeLength = SG1.readNumber(lengthInput) * SteamValues.lengthFactors[SG1.useFahrenheit];
			SteamValues.initialTemp = SG1.convertTemperature(SG1.readNumber(initialTempInput), 1);
			SteamValues.finalTemp = SG1.convertTemperature(SG1.readNumber(finalTempInput), 1);
			SteamValues.pipeIndex = pipeSpinner.getSelectedItemPosition() + 1;
			// This value serves as the coefficient below; -999 marks a pipe without one, shown as
			// n/a.
			double diameter = SteamValues.pipeValue(SteamValues.pipeIndex, "cle");
			
			if (diameter == -999) {
				expansionField.setText("n/a");
				changeField.setText("n/a");
			} else {
				expansionField.setText(SG1.formatFixed(diameter / SteamValues.coefficientFactors[SG1.useFahrenheit], 2) + " " + SteamValues.coefficientUnits[SG1.useFahrenheit]);
				// Coefficient times 0.001 times temperature change times length; coefficient 12, a
				// rise of 100 and length 10 give 12, and a fall gives a negative value.
				double dExpand = diameter * 0.001 * (SteamValues.finalTemp - SteamValues.initialTemp) * SteamValues.pipeLength;
				
				// A zero change is labelled as expansion.
				if (dExpand >= 0) {
					directionLabel.setText("Expansion");
				} else {
					directionLabel.setText("Contraction");
				}
				
				// Only the magnitude is shown, because the direction label carries the sign.
				changeField.setText(SG1.formatFixed(Math.abs(dExpand) / SteamValues.expansionFactors[SG1.useFahrenheit], 2) + " " + SteamValues.expansionUnits[SG1.useFahrenheit]);
			}
			
		}
	
	}

	/** 
	 * Activity handling an item click in the options menu.
	 * @param item the menu item selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    		case android.R.id.home :
    			// After cancelling, the event still goes on to the superclass, and its return
    			// value is returned.
    			setResult(Activity.RESULT_CANCELED, null);
    			finish();
    			break;
    	}
    	
		return super.onOptionsItemSelected(item);
	}
	
}
