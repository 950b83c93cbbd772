/*
 * First tab of a steam properties screen: it reads a pressure and a dryness fraction, checks their
 * range, and shows pressure^1.929, saturation temperature, enthalpy and density. recalculate
 * stores the inputs in the shared FS fields and publishes its outcome through the public statics
 * sv and res_valid. It then asks Fullsteam_properties_tab2.refreshDisplay to redraw from them. The
 * updating flag keeps recalculate inactive while onCreate fills the inputs, and the text watcher
 * is attached only after the first calculation.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

public class Fullsteam_properties_tab1 extends Activity {
	private static Button first_button;
	private static Button second_button;
	private static TextView pressure_label;
	private static EditText pressure_input;
	private static EditText quality_input;
	private static EditText sv_text;
	private static EditText t_text;
	private static EditText h_text;
	private static EditText d_text;
	/**
	 * Specific volume from the last accepted inputs. It is read by Fullsteam_properties_tab2 and
	 * left unchanged when the inputs are rejected.
	 */
	public static double sv;
	/**
	 * True only when the last recalculate accepted its inputs; tab 2 shows blanks while it is
	 * false.
	 */
	public static boolean res_valid = false;
	private boolean updating;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(SG1.themeResId);

		setContentView(LayoutIds.fullsteam_properties_tab1);
		updating = true;

		SG1.lockPortrait(this);
    	
    	ActionBar ab = getActionBar();
	    ab.setDisplayHomeAsUpEnabled(true);
       	SG1.setActionBarTitle(ab, "Steam Properties", "", this);
       	
		first_button = findViewById(ViewIds.tab_button_1); 
		second_button = findViewById(ViewIds.tab_button_2);

		first_button.setText("1");
		second_button.setText("2");
		
		PropertiesTab1ExitListener l = new PropertiesTab1ExitListener(this);
		// Only second_button gets a listener here; first_button is labelled but has no handler.
		second_button.setOnClickListener(l);
		
		pressure_label = findViewById(ViewIds.label_p);
		
		pressure_input = findViewById(ViewIds.input_p);
		quality_input = findViewById(ViewIds.input_x);
		sv_text = findViewById(ViewIds.result_p_pow);
		t_text = findViewById(ViewIds.result_t);
		h_text = findViewById(ViewIds.result_h);
		d_text = findViewById(ViewIds.result_density);
		pressure_label.setText("Steam Pressure (" + FS.pressureUnitNames[FS.steamPressureUnit] + ", " + FS.pressureModeNames[SG1.useFahrenheit][FS.pressureReference+1] + ")");
		// Shown value = (stored pressure - 101.325 * pressureReference) / unit factor, the inverse
		// of the conversion in recalculate.
		pressure_input.setText(SG1.formatFixed((FS.steamPressure - 101.325 * FS.pressureReference)/FS.pressureFactors[FS.steamPressureUnit], FS.pressureDecimals[FS.steamPressureUnit]));
		quality_input.setText(SG1.formatFixed(FS.drynessFraction, 2));

		updating = false;
		
		SG1.scaleMargins(this, pressure_input);
		SG1.scaleMargins(this, quality_input);
		SG1.scaleMargins(this, sv_text);
		SG1.scaleMargins(this, t_text);
		SG1.scaleMargins(this, h_text);
		SG1.scaleMargins(this, d_text);
		SG1.scaleMargins(this, findViewById(ViewIds.label_properties));

		recalculate();
		
		PropertiesTab1TextWatcher wt = new PropertiesTab1TextWatcher(this);
		pressure_input.addTextChangedListener(wt);
		quality_input.addTextChangedListener(wt);
	}
	
	final void recalculate () {
		if (updating) return;
		
		FS.steamPressure = SG1.readNumber(pressure_input) * FS.pressureFactors[FS.steamPressureUnit] + 101.325 * FS.pressureReference;
		FS.drynessFraction = SG1.readNumber(quality_input);
		
		// The accepted range is an internal pressure of 100 to 2000 inclusive and a dryness
		// fraction above 0 up to 1. Example: with reference 1 and factor 1, an entry of 0 becomes
		// 101.325 and passes, while a fraction of 0 fails.
		if ((FS.steamPressure < 100) || (FS.steamPressure > 2000) || (FS.drynessFraction <= 0) || (FS.drynessFraction > 1.0)) {
			sv_text.setText("");
			t_text.setText("");
			h_text.setText("");
			d_text.setText("");
			res_valid = false;
			// refreshDisplay writes to tab 2's static views, which are null until that activity's
			// onCreate runs. The catch absorbs the resulting exception, so this tab works on its
			// own.
			try {
				Fullsteam_properties_tab2.refreshDisplay();
			} catch (Exception e) {}
			return;
		}
		sv = FS.specificVolume(FS.steamPressure, FS.drynessFraction);
		// Shows the pressure in the selected unit raised to 1.929, the same power the nominal
		// pressure screen uses.
		sv_text.setText(SG1.formatFixed(Math.pow(FS.steamPressure / FS.pressureFactors[FS.steamPressureUnit], 1.929), FS.pressureDecimals[FS.steamPressureUnit]) + " (" + FS.pressureUnitNames[FS.steamPressureUnit] + "^1.929)");
		t_text.setText(SG1.formatFixed(SG1.convertTemperature(FS.saturationTemperature(FS.steamPressure), 2), 1) + " " + SteamValues.temperatureUnitNames[SG1.useFahrenheit]);
		h_text.setText(SG1.formatFixed(FS.enthalpy(FS.steamPressure, FS.drynessFraction)/FS.enthalpyFactors[SG1.useFahrenheit], FS.enthalpyDecimals[SG1.useFahrenheit]) + " " + FS.enthalpyUnitNames[SG1.useFahrenheit]);
		// Density is 1/sv, divided by the density unit factor.
		d_text.setText(SG1.formatFixed(1.0 / sv / FS.densityFactors[SG1.useFahrenheit], FS.densityDecimals[SG1.useFahrenheit]) + " " + FS.densityUnitNames[SG1.useFahrenheit]);

		res_valid = true;
    	try {
    		Fullsteam_properties_tab2.refreshDisplay();
    	} catch (Exception e) {}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
			// Up saves state through FS.saveState before finishing; the item then also reaches the
			// superclass.
			FS.saveState(1, getBaseContext());
	        setResult(RESULT_CANCELED);
		    finish();
        }

        return super.onOptionsItemSelected(item);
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

}
