/*
 * Displays the single-pipe results left in static FS fields by Fullsteam_individual_in, dividing
 * each internal value by the factor of the user's chosen unit. A pressureLoss of -999 marks a
 * calculation that would take pressure below zero absolute; in that case a warning dialog appears
 * and the four calculated fields show dashes.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

public class Fullsteam_individual_out extends Activity {

	/**
	 * View references are held in static fields and reassigned on every onCreate.
	 */
	private static EditText pipeSizeOutput;
	private static EditText flowrateOutput;
	private static EditText velocityOutput;
	private static EditText pressureLossOutput;
	private static EditText pressureFactorLossOutput;
	private static EditText equivLengthOutput;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.individual_out);
		SG1.lockPortrait(this);

		ActionBar actionBar = getActionBar();
		SG1.setActionBarTitle(actionBar, "Pipe Data", "", this);
		actionBar.setDisplayHomeAsUpEnabled(true); 
		pipeSizeOutput = findViewById(ViewIds.pipe_size_output);
		flowrateOutput = findViewById(ViewIds.flowrate_output);
		velocityOutput = findViewById(ViewIds.velocity_output);
		pressureLossOutput = findViewById(ViewIds.pressure_loss_output);
		pressureFactorLossOutput = findViewById(ViewIds.pressure_factor_output);
		equivLengthOutput = findViewById(ViewIds.equiv_length_output);
		
		//populate results in screen
		pipeSizeOutput.setText(SteamValues.formatSize(21, FS.nominalDiameter,
				FS.internalDiameter).trim());
		flowrateOutput.setText(SG1.formatFixed(FS.massFlowrate/FS.flowrateFactors[FS.flowrateUnit],
				FS.flowrateDecimals[FS.flowrateUnit])+" "+FS.flowrateUnits[FS.flowrateUnit]);
        if (FS.pressureLoss==-999d) {
        	SG1.showDialog("Calculation warning", "Pipe loss will give pressure below zero absolute",
        			"vbInformation", this);
        	velocityOutput.setText("-");
        	pressureLossOutput.setText("-");
        	pressureFactorLossOutput.setText("-");
        	equivLengthOutput.setText("-");
        } else {
        	velocityOutput.setText(SG1.formatFixed(FS.velocity/FS.velocityFactors[SG1.useFahrenheit]
                    ,FS.velocityDecimals[SG1.useFahrenheit])+" "
        			+FS.velocityUnits[SG1.useFahrenheit]);
        	pressureLossOutput.setText(SG1.formatFixed(FS.pressureLoss/FS.pressureLossFactors[FS.pressureLossUnit], 
        			FS.pressureLossDecimals[FS.pressureLossUnit])+" "+FS.pressureLossUnits[FS.pressureLossUnit]);
        	// Multiplied by the length factor and divided by the pressure factor raised to 1.929,
        	// the reverse of the limit screen's conversion; a pressure factor of 100 divides by
        	// about 7211.
        	pressureFactorLossOutput.setText(SG1.formatFixed(FS.pressureFactorLoss*SteamValues.lengthFactors[SG1.useFahrenheit]
				/Math.pow(FS.pressureFactors[FS.steamPressureUnit], 1.929), FS.pressureFactorDecimals[FS.steamPressureUnit])
					+" ("+FS.pressureUnits[FS.steamPressureUnit]+","
					+SteamValues.lengthUnits[SG1.useFahrenheit]+")");
            // Equivalent length always shows two decimals, whatever the unit.
            equivLengthOutput.setText(SG1.formatFixed(FS.equivalentLength/SteamValues.lengthFactors[SG1.useFahrenheit],2)+" "
            		+SteamValues.lengthUnits[SG1.useFahrenheit]);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		switch (item.getItemId()) {
			// Home only finishes; this screen changes no FS values, so nothing is saved.
			case android.R.id.home:
				this.finish();
				handled=true;
				break;
	  	}
		return handled || super.onOptionsItemSelected(item);
	}	

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);

	    // Same save-time stamp and one-second restore check as the input screens.
	    savedInstanceState.putSerializable("savedinstance", true);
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
