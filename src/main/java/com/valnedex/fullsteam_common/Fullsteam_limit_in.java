/*
 * Collects a limiting value, its type, a basis, steam pressure, dryness and pipe standard for the
 * pipe capacity listing. It converts them into internal units in static FS fields and opens
 * Fullsteam_limit_out after saving state. The limit type spinner's three items map in order to
 * FS.limitType 1 (pressure loss), 2 (pressure factor loss) and 3 (velocity). Both onCreate and the
 * List handler switch on that value, converting in opposite directions. The spinner stored as
 * diameterSpinner lists pipe standard names, not sizes.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

import java.util.ArrayList;
import java.util.List;

public class Fullsteam_limit_in extends Activity {
	private static EditText limitInput;
	private Spinner limitTypeSpinner;
	private EditText pressureInput;
	private EditText drynessInput;
	private static TextView pressureLabel;
	private RadioButton flowrateRadio;
	private RadioButton pressureRadio;
	private Spinner diameterSpinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.limit_in);
		SG1.lockPortrait(this);

		ActionBar actionBar = getActionBar();
		SG1.setActionBarTitle(actionBar, "Limiting", "Pipe Capacity", this); 
		actionBar.setDisplayHomeAsUpEnabled(true);
		limitInput = findViewById(ViewIds.limit_input);
		pressureInput = findViewById(ViewIds.limit_pressure_input);
		drynessInput = findViewById(ViewIds.limit_dryness_input);

		pressureLabel = findViewById(ViewIds.limit_pressure_label);
		
		limitTypeSpinner = findViewById(ViewIds.limit_type_spinner);		
		// Item order here fixes limitType as spinner position plus one.
		List<CharSequence> spinnerArray = new ArrayList<CharSequence>();
		spinnerArray.add(FS.pressureLossUnits[FS.pressureLossUnit]);
		spinnerArray.add("Pressure factor loss (Z1-Z2)/L");
		spinnerArray.add(FS.velocityUnits[SG1.useFahrenheit]);
		ArrayAdapter<CharSequence> limitSpinnerAdapter = 
				new ArrayAdapter<CharSequence>(this, LayoutIds.spinner_item, spinnerArray);
		limitSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		limitTypeSpinner.setAdapter(limitSpinnerAdapter);

		diameterSpinner = findViewById(ViewIds.limit_standard_spinner);		
		List<CharSequence> results7 = new ArrayList<CharSequence>();
		results7.addAll(SteamValues.standardNames());
		ArrayAdapter<CharSequence> sizeSpinnerAdapter =
				new ArrayAdapter<CharSequence>(this, LayoutIds.spinner_item, results7);
		sizeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		diameterSpinner.setAdapter(sizeSpinnerAdapter);
		
		flowrateRadio = findViewById(ViewIds.flowrate_radio);
		pressureRadio = findViewById(ViewIds.pressure_radio);
		
		pressureLabel.setText("Steam pressure ("+FS.pressureUnits[FS.steamPressureUnit]
				+", "+FS.pressureReferenceLabels[SG1.useFahrenheit][FS.pressureReference+1]+")");
        // Removes the 101.325 × pressureReference offset before converting to display units, as
        // the single-pipe screen does.
        pressureInput.setText(SG1.formatFixed((FS.steamPressure-101.325*FS.pressureReference)
        		/FS.pressureFactors[FS.steamPressureUnit], FS.pressureDecimals[FS.steamPressureUnit]));
        drynessInput.setText(SG1.formatFixed(FS.drynessFraction, 2));

		// Shows the stored limit in display units; any type other than 1 or 2 is treated as
		// velocity with one decimal.
		switch(FS.limitType) {
			case 1: limitInput.setText(SG1.formatFixed(FS.limitValue/FS.pressureLossFactors[FS.pressureLossUnit], 
					FS.pressureLossDecimals[FS.pressureLossUnit])); break;
			// Pressure factor loss uses the length factor and the pressure factor raised to 1.929.
			case 2: limitInput.setText(SG1.formatFixed(FS.limitValue
					*SteamValues.lengthFactors[SG1.useFahrenheit]
							/Math.pow(FS.pressureFactors[FS.steamPressureUnit], 1.929), FS.pressureFactorDecimals[FS.steamPressureUnit])); break;
			default: limitInput.setText(
					SG1.formatFixed(FS.limitValue/FS.velocityFactors[SG1.useFahrenheit], 1));
		}

        // 1-based standard position clamped to a valid 0-based spinner index.
        diameterSpinner.setSelection(Math.min(diameterSpinner.getCount()-1, Math.max(0, SteamValues.standardPositions[FS.pipeStandard]-1)));

		flowrateRadio.setText(FS.flowrateUnits[FS.flowrateUnit]);
		pressureRadio.setText(FS.limitBasisLabels[SG1.useFahrenheit]);
		// limitBasis 1 checks the flowrate radio; every other value checks the pressure radio.
		if (FS.limitBasis==1) flowrateRadio.setChecked(true);
			else pressureRadio.setChecked(true);
		// limitType is 1-based, spinner positions 0-based.
		limitTypeSpinner.setSelection(FS.limitType-1);
        
		SG1.scaleMargins(this, pressureInput); 
		SG1.scaleMargins(this, drynessInput);
		SG1.scaleMargins(this, limitInput);
		SG1.scaleMargins(this, diameterSpinner);
        SG1.scaleMargins(this, limitTypeSpinner);
		SG1.scaleMargins(this, findViewById(ViewIds.limit_in_text));
		SG1.scaleMargins(this, findViewById(ViewIds.basis_radio_group));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.setQwertyMode(true);
		
		MenuItem mnu1 = menu.add(0, 1, 0, "List");
		mnu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		switch (item.getItemId()) {
			// Saves and finishes but leaves handled false, so the superclass also receives the
			// home item.
			case android.R.id.home:
				FS.saveState(1, getBaseContext());
				this.finish();
				break;
	    	case 1:
				boolean ok;
				ok = false;
				// Standard id from the spinner position plus one, as in the single-pipe screen.
				FS.pipeStandard = SteamValues.standardIds[diameterSpinner.getSelectedItemPosition()+1];
				double pressure = SG1.readNumberInRange(pressureInput, "Pressure", 0.1d, 20000d, this);
				double dryness = SG1.readNumberInRange(drynessInput,"Dryness fraction", 0.1d, 1.0d, this);
				// Any -999 return from these range reads rejects the whole entry, and nothing in
				// FS is changed.
				double limit = SG1.readNumberInRange(limitInput,"Limiting value",0.0001d,10000d, this);
				if (limit == -999d || pressure == -999d || dryness == -999d) ok=false; else ok=true;
				if (ok) {
					// The radio maps back to limitBasis: flowrate gives 1, otherwise 2.
					if (flowrateRadio.isChecked()) FS.limitBasis  = 1;
					else FS.limitBasis  = 2;
					FS.steamPressure=FS.pressureFactors[FS.steamPressureUnit]*pressure
							+101.325*FS.pressureReference;
					FS.drynessFraction=dryness;
					FS.limitType = limitTypeSpinner.getSelectedItemPosition() + 1;
					switch (FS.limitType) {
						// Each case reverses the matching display conversion in onCreate; e.g. a
						// pressure factor loss of 2 with pressure factor 100 and length factor 1
						// is stored as about 2 × 7211 = 14422.
						case 1: FS.limitValue = limit * FS.pressureLossFactors[FS.pressureLossUnit]; break;
						case 2: FS.limitValue = limit
								* Math.pow(FS.pressureFactors[FS.steamPressureUnit], 1.929)
											/SteamValues.lengthFactors[SG1.useFahrenheit]; break;
						// Velocity is stored for limitType 3 and for any other spinner position.
						default: FS.limitValue = limit * FS.velocityFactors[SG1.useFahrenheit];
					}					
				}
				if (ok) { //calculate the output
					// State is saved before Fullsteam_limit_out opens.
					FS.saveState(1, getBaseContext());
					startActivity(new Intent(Fullsteam_limit_in.this, Fullsteam_limit_out.class)); 
				}			
				handled=true;
				break;
	  	}
		return handled || super.onOptionsItemSelected(item);

	}


	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);

	    savedInstanceState.putSerializable("savedinstance", true);
	    // Same save-time stamp and one-second restore check as the other screens.
	    SG1.lastSaveTime = System.currentTimeMillis();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);

	    //close the screen if it is restored a second or more after its state was saved
		if (((Boolean) savedInstanceState.getSerializable("savedinstance")) &&
				(System.currentTimeMillis()-SG1.lastSaveTime>=1000L))
		{setResult(RESULT_CANCELED); finish();}
	}
	
}
