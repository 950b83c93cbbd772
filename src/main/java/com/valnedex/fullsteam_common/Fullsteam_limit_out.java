/*
 * Shows the pipe capacity listing: an inputs summary from FS.inputSummary and a result list from
 * FS.results, which FS.buildResults fills before the results adapter is attached. Row layouts are
 * metric when SG1.useFahrenheit is 0 and imperial otherwise, with the same six keys bound to views
 * in order. Long clicks on the result list go to LimitOutLongClickListener. showRowDetails
 * recomputes velocity, pressure loss, pressure factor loss, equivalent length and density for one
 * row's flowrate and size and shows them in a dialog.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

import java.util.HashMap;

public class Fullsteam_limit_out extends Activity {
	private int selectedRow;
	private SimpleAdapter resultsAdapter;
	private ListView resultsList;
	private ListView inputsList;
	private SimpleAdapter inputsAdapter;
	
	private AdapterView.OnItemLongClickListener longClickListener = 
			new LimitOutLongClickListener(Fullsteam_limit_out.this);

	//shows the details of a long-clicked result row
	static void showRowDetails(Fullsteam_limit_out activity, int position) {
		// FS.results is 0-based while the SteamValues tables are 1-based, so position 3 reads
		// results index 2 and size index 3.
		FS.selectedResult = (HashMap) FS.results.get(position-1);
		String flowrateText = (String) FS.selectedResult.get("mf");
		double savedDiameter = FS.nominalDiameter;
		double savedFlowrate = FS.massFlowrate;
		// A row whose flowrate text is not numeric only gets an "Invalid data" dialog.
		if (SG1.isNumeric(flowrateText)) {
			// A comma becomes a dot before parsing, then the display value is multiplied by the
			// unit factor into internal units.
			FS.massFlowrate = SG1.parseNumber(flowrateText.replace(",", "."))*FS.flowrateFactors[FS.flowrateUnit];
			FS.pipeArea = SteamValues.pipeAreas[position];
			FS.internalDiameter = SteamValues.internalDiameters[position];
			// Density uses the steam pressure and dryness currently in FS, which the limit input
			// screen stored.
			FS.density = FS.steamDensity(FS.steamPressure, FS.drynessFraction);
			FS.calculatePipeLoss(FS.internalDiameter, FS.massFlowrate, FS.pipeArea, FS.density, FS.steamPressure);
			String details = SteamValues.formatSize(21, SteamValues.sizes[0][position],
					SteamValues.internalDiameters[position])+"\n";
			// A -999 loss shows dashes in place of the calculated lines.
			if (FS.pressureLoss != -999d) {
				details += "Velocity:   "+SG1.formatFixed(FS.velocity/FS.velocityFactors[SG1.useFahrenheit],
						FS.velocityDecimals[SG1.useFahrenheit])+" "+FS.velocityUnits[SG1.useFahrenheit]+"\n";
				details += "Pressure loss: "+SG1.formatFixed(FS.pressureLoss/FS.pressureLossFactors[FS.pressureLossUnit],
						FS.pressureLossDecimals[FS.pressureLossUnit])+" "+FS.pressureLossUnits[FS.pressureLossUnit]+"\n";
				details += "Press fac loss: "+SG1.formatFixed(FS.pressureFactorLoss*SteamValues.lengthFactors[SG1.useFahrenheit]
						/Math.pow(FS.pressureFactors[FS.steamPressureUnit], 1.929), FS.pressureFactorDecimals[FS.steamPressureUnit])
						+" "+FS.pressureUnits[FS.steamPressureUnit]+","
						+SteamValues.lengthUnits[SG1.useFahrenheit]+"\n";
				details += "Equiv length:   "+SG1.formatFixed(FS.equivalentLength/SteamValues.lengthFactors[SG1.useFahrenheit], 1)
						+" "+SteamValues.lengthUnits[SG1.useFahrenheit]+"\n";
				details += "Density:    "+SG1.formatFixed(FS.density/FS.densityFactors[SG1.useFahrenheit], 1)
						+" "+FS.densityUnits[SG1.useFahrenheit];
			} else {
				details += "Velocity:-\n";
				details += "Pressure loss:-\n";
				details += "Press fac loss:-\n";
				details += "Equiv length:-\n";
				details += "Density:-";
			}
			SG1.showDialog("", details, "vbInformation", activity);
			// Only the diameter and flowrate are put back; pipeArea, internalDiameter, density and
			// the calculated outputs keep this row's values.
			FS.nominalDiameter = savedDiameter;
			FS.massFlowrate = savedFlowrate;
		} else {
			SG1.showDialog("", "Invalid data", "vbInformation", activity);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.limit_out);
		SG1.lockPortrait(this);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		inputsList = findViewById(ViewIds.inputs_list);
		if (SG1.useFahrenheit==0) {
			// Keys map by position to the view ids, so "mf" fills input_mf and so on.
			inputsAdapter = new SimpleAdapter(this, FS.inputSummary, LayoutIds.input_row_metric,
					new String[]{"sel1","dia","ind_comp","mf","dp_or_v","sel2"},
						new int[]{ViewIds.input_sel1,ViewIds.input_dia,ViewIds.input_ind_comp,ViewIds.input_mf,ViewIds.input_dp_or_v,ViewIds.input_sel2});
		} else {
			inputsAdapter = new SimpleAdapter(this, FS.inputSummary, LayoutIds.input_row_imperial,
					new String[]{"sel1","dia","ind_comp","mf","dp_or_v","sel2"},
					new int[]{ViewIds.input_sel1,ViewIds.input_dia,ViewIds.input_ind_comp,ViewIds.input_mf,ViewIds.input_dp_or_v,ViewIds.input_sel2});			
		}
		inputsList.setAdapter(inputsAdapter);
		// The summary rows are for display only.
		inputsList.setClickable(false);
		resultsList = findViewById(ViewIds.results_list);
		// Runs before the results adapter is created and before resultsTitle and resultsSubtitle
		// are read.
		FS.buildResults(this); 
		SG1.setActionBarTitle(actionBar, FS.resultsTitle, FS.resultsSubtitle, this); 
		if (SG1.useFahrenheit==0 ) {
			resultsAdapter = new SimpleAdapter(this, FS.results, LayoutIds.result_row_metric,
					new String[]{"sel1","dia","ind_comp","mf","dp_or_v","sel2"},
					new int[]{ViewIds.result_sel1,ViewIds.result_dia,ViewIds.result_ind_comp,ViewIds.result_mf,ViewIds.result_dp_or_v,ViewIds.result_sel2});
		} else {
			resultsAdapter = new SimpleAdapter(this, FS.results, LayoutIds.result_row_imperial,
					new String[]{"sel1","dia","ind_comp","mf","dp_or_v","sel2"},
					new int[]{ViewIds.result_sel1,ViewIds.result_dia,ViewIds.result_ind_comp,ViewIds.result_mf,ViewIds.result_dp_or_v,ViewIds.result_sel2});			
		}
		resultsList.setAdapter(resultsAdapter);
        int sel_row = selectedRow;
        // Single choice mode lets setItemChecked highlight one row.
        resultsList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		resultsList.setAdapter(resultsAdapter);
        // Tries to scroll to and check the row six above selectedRow, falling back to selectedRow
        // itself if that throws.
        try {
    		resultsList.setSelection(sel_row-6);
    		resultsList.setItemChecked(sel_row-6, true);
        }
        catch (Exception ex) {
        	resultsList.setSelection(sel_row);
        	resultsList.setItemChecked(sel_row, true);
        }
		
        // Long clicks open the per-row details; plain clicks have no listener.
        resultsList.setOnItemLongClickListener(longClickListener);
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		switch (item.getItemId()) {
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
