/*
 * Input screen for a steam pipe list. onCreate fills the edit fields and three spinners from the
 * shared FS state, dividing stored base-unit values by the current unit factors for display. The
 * "List" menu item checks the flowrate against the selected schedule's cap, range-checks every
 * field, converts the values back and stores them in FS, saves state and opens Fullsteam_list_out.
 * The "Flowrate" item stores pressure and dryness, then opens Fullsteam_calculate_flowrate for a
 * result that onActivityResult writes into the flowrate field. Spinner positions are zero-based
 * while FS keeps one-based codes, so reads add one and writes subtract one.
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

public class Fullsteam_list_in extends Activity {
	/**
	 * Static, so each onCreate replaces these references; onActivityResult writes through
	 * whichever instance set them last.
	 */
	private static EditText flowrateEdit, nominalEdit;
	private static TextView flowrateLabel, pressureLabel;
	private EditText pressureEdit, drynessEdit;
	private Spinner scheduleSpinner, lossMethodSpinner, velocityLimitSpinner;
	
	/**
	 * The loop copies slots 0 to 2 only, giving three entries; positions 0..2 match
	 * FS.velocityLimit 1..3 through the -1 in onCreate and the +1 in the List action.
	 */
	private static ArrayList getVelocityLimitOptions() {
		ArrayList vl = new ArrayList();
		
		vl.clear();
								
		String [] opts = new String [4];
		opts[0] = "None"; 
		
		opts[1] = "Velocity limits (normal) *";
		opts[2] = "Velocity limits (long run) *";
		
		for (int i = 0; i <= 2; i++)
			vl.add(opts[i]);
		
		return vl;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
        	String q = (String) data.getExtras().get("flowrate");
        	flowrateEdit.setText(q);
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The theme is set before setContentView so that the inflated layout picks it up.
        setTheme(SG1.themeResId);
        setContentView(LayoutIds.listInLayout);
        SG1.lockPortrait(this);
        
        final ActionBar actionBar = getActionBar();
        SG1.setActionBarTitle(actionBar, "Pipe List", "", this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        flowrateLabel = findViewById(ViewIds.flowrateLabel);
        pressureLabel = findViewById(ViewIds.pressureLabel);
        flowrateEdit = findViewById(ViewIds.flowrateEdit);
        nominalEdit = findViewById(ViewIds.nominalEdit);
        pressureEdit = findViewById(ViewIds.pressureEdit);
        drynessEdit = findViewById(ViewIds.drynessEdit);
        
        //Method selection
        lossMethodSpinner = findViewById(ViewIds.lossMethodSpinner);
		  // The order here fixes the codes: position 0 is pressure loss, 1 is pressure factor and
		  // 2 is velocity, stored as FS.lossMethod 1, 2 and 3, matching the switch cases below and
		  // in the List action.
		  List<String> methods = new ArrayList<String>();
		  methods.add(FS.pressureLossUnits[FS.pressureLossUnit]);
		  methods.add("Pressure factor loss (Z1-Z2)/L");
		  methods.add(FS.velocityUnits[SG1.useFahrenheit]);
		  
		  ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutIds.spinnerItemLayout, methods);
		  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  lossMethodSpinner.setAdapter(adapter);
		  
		//Schedule spinner
		  scheduleSpinner = findViewById(ViewIds.scheduleSpinner);
		  List<String> schedules = new ArrayList<String>();
		  schedules.addAll(SteamValues.getScheduleNames());
		  ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, LayoutIds.spinnerItemLayout, schedules);
		  adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  scheduleSpinner.setAdapter(adapter2);
		  
		//Velocity limit spinner
		  velocityLimitSpinner = findViewById(ViewIds.velocityLimitSpinner);
		  List<String> vlList = new ArrayList<String>();
		  vlList.addAll(getVelocityLimitOptions());
		  ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, LayoutIds.spinnerItemLayout, vlList);
		  adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  velocityLimitSpinner.setAdapter(adapter3);
        
        //populate views
        flowrateLabel.setText("Flowrate (" + (FS.flowrateUnits[FS.flowrateUnit]) + ")");
        pressureLabel.setText(
        		"Steam pressure (" + (FS.steamPressureUnits[FS.steamPressureUnit]) +
        		", " + FS.pressureUnitTable[SG1.useFahrenheit][FS.pressureReference + 1] +
        		")"
        	);
        // FS.flowrate is held in base units and divided by the unit factor for display; for
        // example, a stored 360 with a factor of 3.6 shows 100.
        flowrateEdit.setText(
        		SG1.formatFixed(
        			FS.flowrate / FS.flowrateFactors[FS.flowrateUnit],
        			FS.flowrateDecimals[FS.flowrateUnit]
        		));
        // This is the inverse of the pressure conversion on List. For example, with FS.pressureReference
        // 1, absolutePressure 801.325 and a factor of 1, the field shows 700.
        pressureEdit.setText(
            	SG1.formatFixed( //convert from Bar abs to user units gauge of atmosphere
            		(FS.steamPressure - (101.3250 * FS.pressureReference)) / FS.steamPressureFactors[FS.steamPressureUnit],
            		FS.steamPressureDecimals[FS.steamPressureUnit]
            	));
        drynessEdit.setText(
        		SG1.formatFixed(
            		FS.drynessFraction,
            		2 //common prec for dry frac fig
            	));
        
        // Each case must stay the exact inverse of the matching case in the List action, or a
        // value would drift each time the screen is opened and saved. Case 2 multiplies by the
        // length unit factor and divides by the pressure factor raised to 1.929; with both factors
        // 1 the stored value shows unchanged.
        switch (FS.lossMethod) {
        	case 1:
        		nominalEdit.setText(
        				SG1.formatFixed(
        					FS.nominalValue / FS.pressureLossFactors[FS.pressureLossUnit],
        					FS.pressureLossDecimals[FS.pressureLossUnit]
        				));
        		break;
        	case 2:
        		nominalEdit.setText(
        				SG1.formatFixed(
        						(FS.nominalValue * SteamValues.unitFactors[SG1.useFahrenheit]) / Math.pow(FS.steamPressureFactors[FS.steamPressureUnit], 1.929),
        						FS.pressureFactorDecimals[FS.steamPressureUnit]
        				));
        		break;
        	default:
        		nominalEdit.setText(
        				SG1.formatFixed(
        					FS.nominalValue / FS.velocityFactors[SG1.useFahrenheit],
        					1
        				));
        		break;
        }
        
        // lossMethod 1..3 selects position 0..2; this value is not clamped.
        lossMethodSpinner.setSelection(FS.lossMethod - 1);
        
        // scheduleSpinnerPositions is one-based, so 1 is subtracted and the result is clamped to
        // the list; a lookup of 0 gives -1, which becomes position 0.
        scheduleSpinner.setSelection(
        	Math.min(
        		scheduleSpinner.getCount() - 1,
        		Math.max(0, SteamValues.scheduleSpinnerPositions[FS.pipeStandard] - 1)
        	)
        );
        // Like lossMethod, velocityLimit is one-based and is not clamped here.
        velocityLimitSpinner.setSelection(FS.velocityLimit - 1);
        
        // Margins are scaled once the views have their content.
        SG1.scaleMargins(this, pressureEdit);
        SG1.scaleMargins(this, drynessEdit);
        SG1.scaleMargins(this, nominalEdit);
        SG1.scaleMargins(this, scheduleSpinner);
        SG1.scaleMargins(this, lossMethodSpinner);
        SG1.scaleMargins(this, velocityLimitSpinner);
        SG1.scaleMargins(this, this.findViewById(ViewIds.hintLabel));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		menu.setQwertyMode(true);
		// Item IDs 2 and 1 are the cases matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 2, Menu.NONE, "Flowrate")
			.setShowAsAction(
					MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 1, Menu.NONE, "List")
				.setShowAsAction(
					  MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
		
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
				
				// A false result skips all the reads below and leaves the stored inputs unchanged.
				boolean ok = SG1.checkMaxLimit("Fullsteam", flowrateEdit, cap,
						"flowrate", FS.flowrateUnits[FS.flowrateUnit],
						FS.flowrateDecimals[FS.flowrateUnit], this);
				if (ok) {
					//read fields from input view
					double q =
						SG1.readNumberInRange(
							flowrateEdit, "Flowrate", 0.001, cap, this
						);
					double p =
						SG1.readNumberInRange(
							pressureEdit, "Pressure", 0.1, 20000, this
						);
					double df =	
						SG1.readNumberInRange(
							drynessEdit, "Dryness fraction", 0.1, 1.0, this
						);
					double pl =
						SG1.readNumberInRange(
								nominalEdit, "Nominal value", 0.001, 10000.0, this
						);
					// readNumberInRange returns -999.0 on a bad or out-of-range entry, so nothing
					// below is stored unless all four fields pass.
					ok = (q != -999.0 && p != -999.0 && df != -999.0 && pl != -999.0);
				
					if (ok) {
						//Store in state vars
						FS.flowrate = q * FS.flowrateFactors[FS.flowrateUnit];
						FS.nominalValue = pl;
						// User gauge pressure is scaled to base units, then 101.325 is added once
						// when FS.pressureReference is 1, giving absolute pressure.
						FS.steamPressure = (p * FS.steamPressureFactors[FS.steamPressureUnit])
														+ (FS.pressureReference * 101.3250);
						FS.drynessFraction = df;
											
						FS.lossMethod = lossMethodSpinner.getSelectedItemPosition() + 1;
						
						switch (FS.lossMethod) {
							case 1:
								// The nominal value is converted to base units by method, the
								// inverse of the display switch in onCreate.
								FS.nominalValue = FS.nominalValue * FS.pressureLossFactors[FS.pressureLossUnit];
								break;
							case 2: {
								FS.nominalValue = 
										(FS.nominalValue * Math.pow(FS.steamPressureFactors[FS.steamPressureUnit], 1.929))
										/ SteamValues.unitFactors[SG1.useFahrenheit];
								break;
							}
							default:
								FS.nominalValue = FS.nominalValue * FS.velocityFactors[SG1.useFahrenheit];
								break;
						}
						FS.velocityLimit = velocityLimitSpinner.getSelectedItemPosition() + 1;
					}
				}
				
				if (ok) {
					// State is saved before the output screen starts, so the results use the
					// values just stored.
					FS.saveState(1, this.getBaseContext());
					startActivity(new Intent(this, Fullsteam_list_out.class));
				}
				handled = true;
				break;
			}
			case 2: { //find flowrate button
				//Store relevant fields to state variables
				FS.steamPressure = ( //Convert pressure from user-units gauge to bar-abs, then add atmosphere pressure
						(SG1.readNumber(pressureEdit) * FS.steamPressureFactors[FS.steamPressureUnit])
						+ (FS.pressureReference * 101.3250)
					);
				FS.drynessFraction = SG1.readNumber(drynessEdit);
				
				Intent intent = new Intent(this, Fullsteam_calculate_flowrate.class);
				Bundle b = new Bundle();
				// The false flag is passed to the calculator under the key df_spress_enabled.
				b.putBoolean("df_spress_enabled", false);
				intent.putExtras(b);
				startActivityForResult(intent, 41);
				handled = true;
				break;
			}
			// Saves and closes; handled stays false, so the event also reaches super.
			case android.R.id.home:
        		FS.saveState(1, this.getBaseContext());
        		finish();
        }
		
		return handled || super.onOptionsItemSelected(item);
	}          
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        // The key is always written by onSaveInstanceState below. If SG1.lastSaveTime is 1000 ms
        // or more old, for example 5000 ms, the screen closes with RESULT_CANCELED; a save made
        // under a second ago keeps it open.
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
        // Shared static timestamp, so a save in any screen that sets it counts for the check
        // above.
        SG1.lastSaveTime = System.currentTimeMillis();
    }
}
