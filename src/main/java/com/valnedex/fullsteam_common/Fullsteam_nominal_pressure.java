/*
 * Calculates steam pipe pressure loss from a pipe length, an inlet pressure and an outlet pressure
 * entered in display units. recalculate converts the three inputs to internal units and writes
 * them back to the shared FS fields. When they pass its checks, it shows a flow factor and a loss
 * rate per unit length and makes the two buttons visible; otherwise it clears both results and
 * hides the buttons. The updating flag makes recalculate return at once while onCreate fills the
 * fields from FS.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

public class Fullsteam_nominal_pressure extends Activity {
	private static EditText pipe_length;
	private static EditText steam_pressure;
	private static EditText outlet_pressure;
	private static TextView pipe_length_label;
	private static TextView steam_pressure_label;
	private static EditText result_text;
	private static EditText flow_text;
	private Button first_button;
	private Button second_button;
	/**
	 * Set to this in onCreate and used as the dialog context for the Info item.
	 */
	Context context;
	private boolean updating;
	/**
	 * ipow and opow hold p1^1.929 and p2^1.929 from the last accepted inputs. Like flow_factor and
	 * loss_rate, they keep their old values when recalculate rejects the inputs.
	 */
	static double ipow;
	static double opow;
	static double flow_factor;
	static double loss_rate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(SG1.themeResId);
		setContentView(LayoutIds.fullsteam_nominal_pressure);
        SG1.lockPortrait(this); 
        
        ActionBar ab = getActionBar();
       	SG1.setActionBarTitle(ab, "Nominal Pressure Loss", "", this);
		ab.setDisplayHomeAsUpEnabled(true);
				
		// The text watchers are attached before the fields are filled below. Until updating turns
		// false, recalculate does nothing, so the initial values go in untouched.
		updating = true;
		
		context = this;
		
		pipe_length_label = findViewById(ViewIds.label_pipe_length);
		steam_pressure_label = findViewById(ViewIds.label_steam_pressure);
		
		pipe_length = findViewById(ViewIds.input_pipe_length);
		steam_pressure = findViewById(ViewIds.input_inlet_pressure);
		outlet_pressure = findViewById(ViewIds.input_outlet_pressure);

		result_text = findViewById(ViewIds.result_loss_rate);
		flow_text = findViewById(ViewIds.result_flow_factor);

		NominalPressureTextWatcher wt = new NominalPressureTextWatcher(this);
		pipe_length.addTextChangedListener(wt);
		steam_pressure.addTextChangedListener(wt);
		outlet_pressure.addTextChangedListener(wt);
		
		first_button = findViewById(ViewIds.button_first);
		second_button = findViewById(ViewIds.button_second);
		NominalPressureFirstClickListener l1 = new NominalPressureFirstClickListener(this);
		first_button.setOnClickListener(l1);
		NominalPressureSecondClickListener l2 = new NominalPressureSecondClickListener(this);
		second_button.setOnClickListener(l2);
				
		pipe_length_label.setText("Pipe length (" + SteamValues.lengthUnitNames[SG1.useFahrenheit] + ")");
		// pressureModeNames is indexed with pressureReference+1, so a reference of -1 maps to
		// column 0.
		steam_pressure_label.setText("Steam pressure (" + FS.pressureUnitNames[FS.steamPressureUnit] + ", " + FS.pressureModeNames[SG1.useFahrenheit][FS.pressureReference+1] + ")");
		pipe_length.setText(SG1.formatFixed(FS.pipeLength / SteamValues.lengthFactors[SG1.useFahrenheit], 1));
		// This is the inverse of the conversion in recalculate: subtract 101.325 times
		// pressureReference, then divide by the unit factor. Example with reference 1 and factor
		// 1: a stored 501.325 shows as 400.
		steam_pressure.setText(SG1.formatFixed((FS.inletPressure - FS.pressureReference * 101.325)/FS.pressureFactors[FS.steamPressureUnit], FS.pressureDecimals[FS.steamPressureUnit]));
		outlet_pressure.setText(SG1.formatFixed((FS.outletPressure - FS.pressureReference * 101.325)/FS.pressureFactors[FS.steamPressureUnit], FS.pressureDecimals[FS.steamPressureUnit]));
		
		updating = false;
		
		SG1.scaleMargins(this, pipe_length);
		SG1.scaleMargins(this, steam_pressure);
		SG1.scaleMargins(this, outlet_pressure);
		SG1.scaleMargins(this, result_text);
		SG1.scaleMargins(this, flow_text);
		SG1.scaleMargins(this, findViewById(ViewIds.label_steam_pressure));
		SG1.scaleMargins(this, findViewById(ViewIds.label_result_1));
		SG1.scaleMargins(this, findViewById(ViewIds.label_result_2));
		
		recalculate();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        menu.setQwertyMode(true);

        MenuItem mi0 = menu.add(0, 1, 0, "Info");
        mi0.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        mi0.setIcon(android.R.drawable.ic_menu_info_details);

        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
        case 1:
        	String s = "A " + SG1.formatNumber(FS.fittingsMargin) + "% margin will be applied to pipe length to allow for fittings (see Settings).\n\n" +
        	"For a complete system, losses are normally limited to a maximum of 20% of the initial pressure." ;
        	SG1.showDialog("", s, "vbInformation", this.context);
 			handled = true;
			break;
        // Up sets RESULT_CANCELED and finishes, but handled stays false, so the item is also
        // passed to the superclass.
        case android.R.id.home:
	        setResult(RESULT_CANCELED, null);
		    finish();
        }

        if (handled) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
	
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		boolean is_revived = (Boolean)savedInstanceState.getSerializable("savedinstance");
		if (is_revived) {
			long t = System.currentTimeMillis();
			long dt = t - SG1.lastSaveTime;
			// close the activity if the saved state is at least one second old
			if (dt >= 1000) {
		        setResult(RESULT_CANCELED);
			    finish();
			}
		}
	}
		
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("savedinstance", true);
		SG1.lastSaveTime = System.currentTimeMillis();
	}

	final void recalculate() {
		if (updating) return;
	
		// Inputs are stored back in FS in internal units. Length is multiplied by the length
		// factor; pressure is multiplied by the unit factor, plus 101.325 per step of
		// pressureReference.
		FS.pipeLength = SG1.readNumber(pipe_length) * SteamValues.lengthFactors[SG1.useFahrenheit];
		FS.inletPressure = SG1.readNumber(steam_pressure) * FS.pressureFactors[FS.steamPressureUnit] + 101.325 * FS.pressureReference;
		FS.outletPressure = SG1.readNumber(outlet_pressure) * FS.pressureFactors[FS.steamPressureUnit] + 101.325 * FS.pressureReference;
		
		// Rejects a length of zero or less, an inlet of -100 or below, or an outlet that is not
		// below the inlet. For example, inlet 400 with outlet 400 fails, so no result or buttons
		// show.
		if ((FS.pipeLength <= 0) || (FS.inletPressure <= -100) || (FS.outletPressure >= FS.inletPressure)) {
			first_button.setVisibility(View.INVISIBLE);
			second_button.setVisibility(View.INVISIBLE);
			flow_text.setText("");
			result_text.setText("");
			return;
		}
		double p1 = FS.inletPressure;
		double p2 = FS.outletPressure;
		double length = FS.pipeLength;

		// (p1^1.929 - p2^1.929) and the pressure drop, each per unit of length including the fittings margin
		ipow = Math.pow(p1, 1.929);
		opow = Math.pow(p2, 1.929);
		flow_factor = (ipow-opow)/(length * (1.0+FS.fittingsMargin/100.0));
		// The raw factor is pressure^1.929 over length, in internal units. Multiplying by the
		// length factor and dividing by the pressure factor raised to 1.929 re-expresses it in the
		// units the user entered.
		flow_factor = flow_factor * SteamValues.lengthFactors[SG1.useFahrenheit] / Math.pow(FS.pressureFactors[FS.steamPressureUnit], 1.929);
		// Example: p1 500, p2 400, length 100 and margin 10 give an effective length of 110, and
		// 100 * 1000 / 110 = 909.09 before division by the selected loss-rate unit factor.
		loss_rate = (p1 - p2) * 1000.0 / (length * (1.0+FS.fittingsMargin/100.0)) / FS.lossRateFactors[FS.pressureLossUnit];
		flow_text.setText(SG1.formatFixed(flow_factor, FS.flowFactorDecimals[FS.steamPressureUnit]) + " (" + FS.pressureUnitNames[FS.steamPressureUnit] + ", " + SteamValues.lengthUnitNames[SG1.useFahrenheit] + ")");
		result_text.setText(SG1.formatFixed(loss_rate, FS.lossRateDecimals[FS.pressureLossUnit]) + " " + FS.lossRateUnitNames[FS.pressureLossUnit]);
		first_button.setVisibility(View.VISIBLE);
		second_button.setVisibility(View.VISIBLE);
	}
}
