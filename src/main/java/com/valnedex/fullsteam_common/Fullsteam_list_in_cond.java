/*
 * Condensate pipe list input screen. onCreate shows the flowrate, a schedule spinner, and either
 * the nominal pressure loss field or the gradient ratio spinner, chosen by FS.condSystemType. The
 * "List" item checks the flowrate against the schedule's cap, range-checks both numeric fields,
 * stores the ratio, flowrate and loss in base units in FS, saves state and opens
 * Fullsteam_list_out_cond. The "Flowrate" item opens Fullsteam_calculate_flowrate, whose returned
 * string onActivityResult writes into the flowrate field. The save and restore handlers close the
 * screen when it is restored from state saved at least a second earlier.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

import java.util.ArrayList;
import java.util.List;

public class Fullsteam_list_in_cond extends Activity {
	/**
	 * Static, so each new instance replaces these references and onActivityResult writes to the
	 * latest flowrate field.
	 */
	private static EditText flowrateEdit, nominalEdit;
	private static TextView flowrateLabel, pressureLossLabel, ratioLabel;
	private Spinner scheduleSpinner, ratioSpinner;
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
        	// Any RESULT_OK return is used whatever its request code; the string is shown without
        	// conversion.
        	String q = (String) data.getExtras().get("flowrate");
        	flowrateEdit.setText(q);
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTheme(SG1.themeResId);
        setContentView(LayoutIds.condLayout);
        SG1.lockPortrait(this);
        
        ActionBar actionBar = getActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        flowrateLabel = findViewById(ViewIds.condFlowrateLabel);
        pressureLossLabel = findViewById(ViewIds.condPressureLossLabel);
        ratioLabel = findViewById(ViewIds.condRatioLabel);
        flowrateEdit = findViewById(ViewIds.condFlowrateEdit);
        nominalEdit = findViewById(ViewIds.condNominalEdit);
        
      //Schedule spinner
		  scheduleSpinner = findViewById(ViewIds.condScheduleSpinner);
			  List<String> schedules = new ArrayList<String>();
			  schedules.addAll(SteamValues.getScheduleNames());
			  ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					  this, LayoutIds.spinnerItemLayout, schedules);
			  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			  scheduleSpinner.setAdapter(adapter);
		  
	    //Ratio spinner
    	ratioSpinner = findViewById(ViewIds.condRatioSpinner);
    	// Positions 0..5 map to FS.condRatioIndex 1..6; each percentage is the ratio inverted, for
    	// example 1:25 is 4%.
    	List<String> ratios = new ArrayList<String>();
    	ratios.add("1:25 (4%)");
    	ratios.add("1:50 (2%)");
    	ratios.add("1:100 (1%)");
    	ratios.add("1:200 (" + (char) 189 + "%)");
    	ratios.add("1:400 (" + (char) 188 + "%)");
    	ratios.add("vertical");
    	ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, LayoutIds.spinnerItemLayout, ratios);
    	adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  		ratioSpinner.setAdapter(adapter2);
		  
	    //populate views
        flowrateLabel.setText("Flowrate (" + FS.flowrateUnits[FS.flowrateUnit] + ")");
        pressureLossLabel.setText("Nominal pressure loss (" + FS.pressureLossUnits[FS.pressureLossUnit] + ")");
        // condFlowrate is held in base units and divided by the unit factor for display.
        flowrateEdit.setText(
        		SG1.formatFixed(
        			FS.condFlowrate / FS.flowrateFactors[FS.flowrateUnit],
        			FS.flowrateDecimals[FS.flowrateUnit])
        	);
        // One-based condRatioIndex is turned into a spinner position; it is not clamped.
        ratioSpinner.setSelection(FS.condRatioIndex - 1);
        // The one-based lookup is shifted and clamped to the list, so a lookup of 0 still selects
        // position 0.
        scheduleSpinner.setSelection(
        	Math.min(
        		scheduleSpinner.getCount() - 1,
        		Math.max(0, SteamValues.scheduleSpinnerPositions[FS.pipeStandard] - 1)
        	)
        );
        
        // Type 1 shows only the ratio spinner, and every other type shows only the loss field.
        // INVISIBLE keeps the layout space, and the hidden field is still filled below and still
        // checked by the List action.
        switch (FS.condSystemType) {
        	case 1:
        		pressureLossLabel.setVisibility(View.INVISIBLE);
        		nominalEdit.setVisibility(View.INVISIBLE);
        		ratioLabel.setVisibility(View.VISIBLE);
        		ratioSpinner.setVisibility(View.VISIBLE);
        		break;
        	default:
        		pressureLossLabel.setVisibility(View.VISIBLE);
        		nominalEdit.setVisibility(View.VISIBLE);
        		ratioLabel.setVisibility(View.INVISIBLE);
        		ratioSpinner.setVisibility(View.INVISIBLE);
        		break;
        }
        
        // condNominalValues is indexed by system type, so each type keeps its own nominal loss
        // between visits.
        nominalEdit.setText(
        		SG1.formatFixed(
    					(FS.condNominalValues[FS.condSystemType]) / FS.pressureLossFactors[FS.pressureLossUnit],
    					FS.pressureLossDecimals[FS.pressureLossUnit]
    			));
        
        SG1.scaleMargins(this, flowrateEdit);
        SG1.scaleMargins(this, nominalEdit);
        SG1.scaleMargins(this, scheduleSpinner);
        SG1.scaleMargins(this, ratioSpinner);
        SG1.scaleMargins(this, this.findViewById(ViewIds.condHintLabel));
    }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		menu.setQwertyMode(true);
		menu.add(Menu.NONE, 2, Menu.NONE, "Flowrate")
			.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS
			);
		menu.add(Menu.NONE, 1, Menu.NONE, "List")
			.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS
			);
		
		return super.onCreateOptionsMenu(menu);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case 1: { //LIST
				//Before reading flowrate, determine whether it exceeds max for selected schd and pipesize
				FS.pipeStandard =
					SteamValues.scheduleIds[
						 scheduleSpinner.getSelectedItemPosition() + 1
						];
				
				double cap = FS.maxFlowrate();
				
				boolean ok = SG1.checkMaxLimit("Fullsteam", flowrateEdit, cap,
					"flowrate", FS.flowrateUnits[FS.flowrateUnit],
					FS.flowrateDecimals[FS.flowrateUnit], this);
				
				if (ok) {
					//read fields from input view
					double q =
						SG1.readNumberInRange(
							flowrateEdit, "Flowrate", 0.001, cap, this
						);
					double pl =
						SG1.readNumberInRange(
							nominalEdit, "Nominal value", 0.001, 10000, this
						);
					// -999.0 is the failure value from readNumberInRange, so nothing is stored
					// unless both fields pass.
					ok = (q != -999.0 && pl != -999.0);

					if (ok) {
						//Store in state vars
						FS.condRatioIndex = ratioSpinner.getSelectedItemPosition() + 1;
						FS.condFlowrate = FS.flowrateFactors[FS.flowrateUnit] * q;
						// The value is converted to base units and written only to the slot for
						// the current system type.
						FS.condNominalValues[FS.condSystemType] = pl *
							FS.pressureLossFactors[FS.pressureLossUnit];
					}
				}
	
				if (ok) {
					FS.saveState(1, this.getBaseContext());
					startActivity(new Intent(this, Fullsteam_list_out_cond.class));
				}
				handled = true;
				break;
			}
			case 2: { //find flowrate button
				// Unlike the steam list screen, no pressure or dryness is stored before the
				// calculator is launched.
				Intent intent = new Intent(this, Fullsteam_calculate_flowrate.class);
				Bundle b = new Bundle();
				b.putBoolean("df_spress_enabled", false);
				intent.putExtras(b);
				startActivityForResult(intent, 41);
				handled = true;
				break;
			}
			// Saves and closes; handled stays false, so super also sees the event.
			case android.R.id.home:
        		FS.saveState(1, this.getBaseContext());
        		finish();
        }
				
		return handled || super.onOptionsItemSelected(item);
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        // The key is always set by onSaveInstanceState. A restore from a save 1000 ms or more old,
        // such as 3000 ms, finishes with RESULT_CANCELED.
        if ((Boolean) savedInstanceState.getSerializable("savedinstance")) {
        	//Close if the state was saved at least a second ago
			if ((System.currentTimeMillis() - SG1.lastSaveTime) >= 1000)
			{
				setResult(RESULT_CANCELED);
                finish();
			}
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putSerializable("savedinstance", true);
        SG1.lastSaveTime = System.currentTimeMillis();
    }
}
