/*
 * Collects flowrate, steam pressure, dryness, pipe standard and nominal diameter for a single
 * pipe. It converts them from the user's display units into the internal values held in static FS
 * fields, runs the pipe loss calculation and opens Fullsteam_individual_out. onCreate fills the
 * inputs from those same FS fields, so the screen reopens with the last accepted values.
 * refreshDiameters rebuilds the diameter spinner only when the standard chosen in rateSpinner
 * changes, keeping the nearest size not above the previous one. The Flowrate menu item stores
 * pressure and dryness, opens Fullsteam_calculate_flowrate and, on RESULT_OK, writes the returned
 * flowrate into the input box.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

import java.util.ArrayList;
import java.util.List;

public class Fullsteam_individual_in extends Activity {
	private EditText flowrateInput;
	private EditText pressureInput;
	private EditText drynessInput;
	private TextView diameterLabel;
	private TextView flowrateLabel;
	private TextView pressureLabel;
	private Spinner diameterSpinner;
	private Spinner rateSpinner;
	/**
	 * Standard id the diameter list was last built for; refreshDiameters compares against it to
	 * skip rebuilding when the standard is unchanged.
	 */
	int selectedIndex=-999;
	final void refreshDiameters() {
		List<String> diameterList;

		diameterList = new ArrayList<String>();
		// Spinner positions are 0-based while standardIds is read from index 1, hence the +1;
		// Math.max turns a missing selection (-1) into index 1.
		int current_sizing_index = SteamValues.standardIds[Math.max(1, rateSpinner.getSelectedItemPosition()+1)];
		//only refresh if a different pipe standard is selected
		if (selectedIndex!=current_sizing_index) {
			selectedIndex = current_sizing_index;
			double oldDiameter;
			// The previous diameter is read before selectStandard swaps the size tables, so it is
			// a value from the old standard; with no selection yet it falls back to the stored
			// nominal diameter.
			if (diameterSpinner.getSelectedItemPosition()==-1) oldDiameter = FS.nominalDiameter;
				else oldDiameter = SteamValues.sizes[0][Math.max(1, diameterSpinner.getSelectedItemPosition()+1)];
			SteamValues.selectStandard(current_sizing_index);
			diameterList.clear();
			int selectedItemIndex=0;
			for (int count=1; count<=SteamValues.sizeCount; count++) {
				diameterList.add(SteamValues.formatSize(11, SteamValues.sizes[0][count], 0));
				// Keeps the last size in table order that is not larger than the old diameter,
				// e.g. old 50 against sizes 40, 50, 65 at counts 5, 6, 7 gives index 5; if every
				// size is larger, index 0 stays.
				if (oldDiameter >= SteamValues.sizes[0][count]) selectedItemIndex = count-1;
			}
			List<CharSequence> results1 = new ArrayList<CharSequence>();
			results1.addAll(diameterList);
			ArrayAdapter<CharSequence> sizeSpinnerAdapter = 
					new ArrayAdapter<CharSequence>(Fullsteam_individual_in.this, LayoutIds.spinner_item, results1);
			sizeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			diameterSpinner.setAdapter(sizeSpinnerAdapter);
			diameterSpinner.setSelection(selectedItemIndex, true);
			//double check that a diameter was selected. It is quite possible for this not to be the case
			//after the size increases
			if (diameterSpinner.getSelectedItemPosition()==-1) diameterSpinner.setSelection(0);
		}
	}	
	
    /**
     * Acts on the result code only, not the request code; with RESULT_OK the "flowrate" string
     * extra replaces the flowrate input text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (resultCode) {
    		case RESULT_OK:
				Bundle extras = data.getExtras();
				String flowrate = (String) extras.get("flowrate"); 
				flowrateInput.setText(flowrate);
    			break;
    		case RESULT_CANCELED:
    			//do nothing
    			break;
    	}
    }	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.individual_in);
		SG1.lockPortrait(this);

		ActionBar actionBar = getActionBar();
		SG1.setActionBarTitle(actionBar, "Pipe Data", "", this);
		actionBar.setDisplayHomeAsUpEnabled(true);
		flowrateLabel = findViewById(ViewIds.flowrate_label);
		pressureLabel = findViewById(ViewIds.pressure_label);
		flowrateInput = findViewById(ViewIds.flowrate_input);
		pressureInput = findViewById(ViewIds.pressure_input);
		drynessInput = findViewById(ViewIds.dryness_input);
		diameterLabel = findViewById(ViewIds.diameter_label);
		diameterSpinner = findViewById(ViewIds.diameter_spinner);
		rateSpinner = findViewById(ViewIds.standard_spinner);
		
		List<CharSequence> results_2 = new ArrayList<CharSequence>();
		results_2.addAll(SteamValues.standardNames());
		ArrayAdapter<CharSequence> sizingAdapter =
				new ArrayAdapter<CharSequence>(Fullsteam_individual_in.this, LayoutIds.spinner_item, results_2);
		sizingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rateSpinner.setAdapter(sizingAdapter);
		rateSpinner.setOnItemSelectedListener(new IndividualInListener(this));

		flowrateLabel.setText("Flowrate ("+FS.flowrateUnits[FS.flowrateUnit]+")");
		diameterLabel.setText("Nominal dia ("+SteamValues.diameterUnits[SG1.useFahrenheit]+")");
		pressureLabel.setText("Steam pressure ("+FS.pressureUnits[FS.steamPressureUnit]+
				", "+FS.pressureReferenceLabels[SG1.useFahrenheit][FS.pressureReference+1]+")");

		//populate the input boxes from the internal values
        flowrateInput.setText(SG1.formatFixed(FS.massFlowrate/FS.flowrateFactors[FS.flowrateUnit], 
        		FS.flowrateDecimals[FS.flowrateUnit]));
        // Internal pressure includes an offset of 101.325 times pressureReference, removed here
        // before dividing by the unit factor; with reference 1, factor 1 and an internal 500 the
        // box shows 398.675, and the Data handler applies the reverse.
        pressureInput.setText(SG1.formatFixed((FS.steamPressure-101.325*FS.pressureReference)
        		/FS.pressureFactors[FS.steamPressureUnit], FS.pressureDecimals[FS.steamPressureUnit]));
        drynessInput.setText(SG1.formatFixed(FS.drynessFraction, 2));
		// Loads the saved standard's size tables before the spinner position is set.
		SteamValues.selectStandard(FS.pipeStandard);
		
		// standardPositions is 1-based, so 1 is subtracted, then the result is clamped into
		// 0..count-1.
		rateSpinner.setSelection(Math.min(rateSpinner.getCount()-1, Math.max(0, SteamValues.standardPositions[FS.pipeStandard]-1)));

		SG1.scaleMargins(this, pressureInput); 
		SG1.scaleMargins(this, drynessInput);
		SG1.scaleMargins(this, flowrateInput);
		SG1.scaleMargins(this, rateSpinner);
		SG1.scaleMargins(this, diameterSpinner);
		SG1.scaleMargins(this, findViewById(ViewIds.individual_in_text));

		//the pipe standard is selected a second time after the margins are scaled
		rateSpinner.setSelection(Math.min(rateSpinner.getCount()-1, Math.max(0, SteamValues.standardPositions[FS.pipeStandard]-1))); 
		
		// Builds the diameter list for whichever standard the spinner now shows.
		refreshDiameters();
	}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.setQwertyMode(true); 
		
		// Item ids 3 and 1 are the cases handled in onOptionsItemSelected.
		MenuItem mnu2 = menu.add(0, 3, 0, "Flowrate");
		mnu2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		MenuItem mnu1 = menu.add(0, 1, 0, "Data");
		mnu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Does not set handled, so the superclass also receives the home item.
				FS.saveState(1, getBaseContext());
				this.finish();
				break;
	    	case 1:
				boolean ok;
				ok=false;
				// Reads the standard id with the same +1 offset that refreshDiameters uses.
				FS.pipeStandard = SteamValues.standardIds[rateSpinner.getSelectedItemPosition()+1];
				
				//software flowrate limit
				double firm_cap = FS.maxFlowrate();
				
				//check the flowrate against the limit
				if (SG1.checkMaxLimit("Fullsteam", flowrateInput, firm_cap,
						"flowrate", FS.flowrateUnits[FS.flowrateUnit], FS.flowrateDecimals[FS.flowrateUnit], this)) {
					
					//check all the inputs in range
					ok=true;
					// A -999 return from any of these reads is treated on the next line as a
					// rejected entry, which leaves the user on this screen.
					double flowrate = SG1.readNumberInRange(flowrateInput, "Flowrate", 0.001d, firm_cap, this);
					double pressure = SG1.readNumberInRange(pressureInput, "Pressure", 0.1d, 20000d, this);
					double dryness = SG1.readNumberInRange(drynessInput,"Dryness fraction", 0.1d, 1.0d, this);
					if (flowrate == -999d || pressure == -999d || dryness == -999d) ok=false;

					//process since all is OK
					if (ok) {
						// Reselects the standard so the size tables indexed below match the
						// spinner's list.
						SteamValues.selectStandard(FS.pipeStandard);
						FS.massFlowrate = FS.flowrateFactors[FS.flowrateUnit]*flowrate;
						// Diameter spinner position plus one indexes the 1-based size tables.
						FS.nominalDiameter = SteamValues.sizes[0][diameterSpinner.getSelectedItemPosition()+1];
						FS.internalDiameter = SteamValues.internalDiameters[diameterSpinner.getSelectedItemPosition()+1];
						FS.steamPressure=FS.pressureFactors[FS.steamPressureUnit]*pressure+101.325*FS.pressureReference;
						FS.drynessFraction=dryness;
						FS.density = FS.steamDensity(FS.steamPressure, FS.drynessFraction);
						// π/4 times the squared internal diameter; an internal diameter of 0.05
						// gives about 0.0019635.
						FS.pipeArea = 0.7853981633974483d * Math.pow(FS.internalDiameter, 2);
						FS.calculatePipeLoss(FS.internalDiameter, FS.massFlowrate,
				    		FS.pipeArea,FS.density,FS.steamPressure);
					}
				}
				if (ok) {//pressure loss, velocity and equivalent length
					// Saved before the results screen opens, which reads the FS fields just
					// computed.
					FS.saveState(1,getBaseContext());
					startActivity(new Intent(Fullsteam_individual_in.this, Fullsteam_individual_out.class)); 
				}
				handled=true;
				break;
	    	case 3:
				// Pressure and dryness go into FS without range checks before the flowrate screen
				// opens; request code 41 is not checked on return.
				FS.steamPressure=SG1.readNumber(pressureInput)*FS.pressureFactors[FS.steamPressureUnit]
						+101.325*FS.pressureReference;
				FS.drynessFraction=SG1.readNumber(drynessInput);
				Intent i = new Intent(Fullsteam_individual_in.this, Fullsteam_calculate_flowrate.class);
				Bundle b = new Bundle();
				b.putBoolean("df_spress_enabled", false);
				i.putExtras(b);
				startActivityForResult(i, 41);		    
				handled=true;
				break;
	  	}
		// Items not marked handled, including home, also reach the superclass.
		return handled || super.onOptionsItemSelected(item);
	}	
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);

	    // Marks the bundle and stamps SG1.lastSaveTime, which each of these screens also writes.
	    savedInstanceState.putSerializable("savedinstance", true);
	    SG1.lastSaveTime = System.currentTimeMillis();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);

	    //close the screen if it is restored a second or more after its state was saved
		if (((Boolean) savedInstanceState.getSerializable("savedinstance"))
				&& (System.currentTimeMillis()-SG1.lastSaveTime>=1000L))
		{setResult(RESULT_CANCELED); finish();}
	}
	
}
