/*
 * Second tab of the steam properties screen. It shows specific volume, liquid enthalpy,
 * evaporation enthalpy and two dry-steam values, all derived from the state that
 * Fullsteam_properties_tab1 computed. The static refreshDisplay reads tab 1's res_valid and sv
 * plus the FS pressure and dryness fields, and writes to static views that onCreate assigns. It is
 * called at the end of onCreate and by tab 1 after each recalculation.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.valnedex.common.core.SG1;

public class Fullsteam_properties_tab2 extends Activity {
	private static Button first_button;
	private static Button second_button;
	private static EditText sv_text;
	private static EditText h_text;
	private static EditText s_text;
	private static EditText df1_text;
	private static EditText df2_text;
	private boolean updating;
	
    /**
     * onCreate must have assigned the static views first; before that, the first setText throws.
     * With res_valid false, every field is blanked.
     */
    public static void refreshDisplay() {
        if (!Fullsteam_properties_tab1.res_valid) {
            sv_text.setText("");
            h_text.setText("");
            s_text.setText("");
            df1_text.setText("");
            df2_text.setText("");
        } else {
            // sv is held in internal units and is divided by the unit factor for display.
            sv_text.setText(SG1.formatFixed(Fullsteam_properties_tab1.sv / FS.specificVolumeFactors[SG1.useFahrenheit], FS.specificVolumeDecimals[SG1.useFahrenheit]) + " " + FS.specificVolumeUnitNames[SG1.useFahrenheit]);
            h_text.setText(SG1.formatFixed(FS.liquidEnthalpy(FS.steamPressure)/FS.enthalpyFactors[SG1.useFahrenheit], FS.enthalpyDecimals[SG1.useFahrenheit]) + " " + FS.enthalpyUnitNames[SG1.useFahrenheit]);
            s_text.setText(" " + SG1.formatFixed(FS.evaporationEnthalpy(FS.steamPressure, FS.drynessFraction)/FS.enthalpyFactors[SG1.useFahrenheit], FS.enthalpyDecimals[SG1.useFahrenheit]) + " " + FS.enthalpyUnitNames[SG1.useFahrenheit]);
    		// Only an exact fraction of 1.0 gets the dry-steam values. A fraction of 0.99, for
    		// example, shows the placeholder text in both fields.
    		if (FS.drynessFraction == 1.0) {
                df1_text.setText(SG1.formatFixed(FS.drySteamPropertyOne(FS.steamPressure) / FS.drySteamFactors[SG1.useFahrenheit], FS.drySteamDecimals[SG1.useFahrenheit]) + " " + FS.drySteamUnitNames[SG1.useFahrenheit]);
                df2_text.setText(SG1.formatFixed(FS.drySteamPropertyTwo(FS.steamPressure) / FS.drySteamFactors[SG1.useFahrenheit], FS.drySteamDecimals[SG1.useFahrenheit]) + " " + FS.drySteamUnitNames[SG1.useFahrenheit]);
    		} else {
                df1_text.setText("not calculated (DF not 1.0)");
                df2_text.setText("not calculated (DF not 1.0)");
    		}
    	}
    }
	   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(SG1.themeResId);

		setContentView(LayoutIds.fullsteam_properties_tab2);
		updating = true;

		SG1.lockPortrait(this);

		ActionBar ab = getActionBar();
    	ab.setDisplayHomeAsUpEnabled(true);
       	SG1.setActionBarTitle(ab, "Steam Properties", "", this);
		
		first_button = findViewById(ViewIds.tab_button_1); 
		second_button = findViewById(ViewIds.tab_button_2);

		first_button.setText("1");
		second_button.setText("2");
		
		// Only first_button gets a listener on this tab.
		PropertiesTab2ExitListener l = new PropertiesTab2ExitListener(this);
		first_button.setOnClickListener(l);

		sv_text = findViewById(ViewIds.result_sv);
		h_text = findViewById(ViewIds.result_liquid_h);
		s_text = findViewById(ViewIds.result_evaporation_h);
		df1_text = findViewById(ViewIds.result_dry_1);
		df2_text = findViewById(ViewIds.result_dry_2);
		
		SG1.scaleMargins(this, sv_text);
		SG1.scaleMargins(this, h_text);
		SG1.scaleMargins(this, s_text);
		SG1.scaleMargins(this, df1_text);
		SG1.scaleMargins(this, df2_text);

		SG1.scaleMargins(this, findViewById(ViewIds.label_tab2_1));
		SG1.scaleMargins(this, findViewById(ViewIds.label_tab2_2));
		SG1.scaleMargins(this, findViewById(ViewIds.label_tab2_3));
		SG1.scaleMargins(this, findViewById(ViewIds.label_tab2_4));
		
		// Fills the views from whatever tab 1 last computed, so opening this tab shows current
		// results without a recalculation.
		refreshDisplay();
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
			// As in tab 1: save state with FS.saveState, cancel, finish, and still pass the item
			// to the superclass.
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
		// The flag and SG1.lastSaveTime feed the one-second check in onRestoreInstanceState.
		savedInstanceState.putSerializable("savedinstance", true);
		SG1.lastSaveTime = System.currentTimeMillis();
	}
}
