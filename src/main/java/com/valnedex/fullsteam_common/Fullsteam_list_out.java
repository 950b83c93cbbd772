/*
 * Result screen for the steam pipe list. onCreate binds a summary ListView to FS.summaryData and a
 * route ListView to FS.routeData through SimpleAdapter, picking metric or imperial row layouts by
 * SG1.useFahrenheit, and scrolls the route list to FS.currentRouteIndex(). Route rows get a
 * long-click listener, and showPipeDetails recalculates one pipe size from the shared FS inputs
 * and shows the figures in a dialog. Home closes the screen, and the save and restore handlers
 * close it when restored from state saved at least a second earlier.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

public class Fullsteam_list_out extends Activity {
		private SimpleAdapter summaryAdapter, routeAdapter;
		private ListView summaryList;
		/**
		 * Package-private so that the static showPipeDetails can reach it through the activity
		 * argument.
		 */
		ListView routeList;
		private int selectedPosition;
		private AdapterView.OnItemLongClickListener longClickListener = new ListOutLongClickListener(this);
	
		//Calculates the pipe at the given list position and shows its details
		static void showPipeDetails(Fullsteam_list_out activity, int index) {
			// calculatePipeLoss overwrites shared FS results, so these two are saved and restored.
			// pipeArea, internalDiameter, density and the loss results keep this pipe's values
			// afterwards.
			double savedLastResult = FS.lastResult;
			double savedFlowrate = FS.flowrate;
			// index is used in pipeSizes, pipeBores and pipeSizeNames[0], so the list position
			// must match the table row.
			FS.pipeArea = SteamValues.pipeSizes[index];
			FS.internalDiameter = SteamValues.pipeBores[index];
			FS.density = FS.steamDensity(FS.steamPressure, FS.drynessFraction);
			FS.calculatePipeLoss(FS.internalDiameter, FS.flowrate, FS.pipeArea, FS.density, FS.steamPressure);
			
			String msg = SteamValues.pipeLabel(21, SteamValues.pipeSizeNames[0][index],
					SteamValues.pipeBores[index]) + "\n";
			// -999.0 marks a failed calculation, and each figure is then shown as a dash.
			if (FS.pressureLoss != -999.0) {
				msg += "Velocity:   " + SG1.formatFixed(FS.velocity / FS.velocityFactors[SG1.useFahrenheit], FS.velocityDecimals[SG1.useFahrenheit])
						+ " " + FS.velocityUnits[SG1.useFahrenheit] + "\n";
				msg += "Pressure loss: " + SG1.formatFixed(FS.pressureLoss / FS.pressureLossFactors[FS.pressureLossUnit], FS.pressureLossDecimals[FS.pressureLossUnit])
						+ " " + FS.pressureLossUnits[FS.pressureLossUnit] + "\n";
				// This uses the same conversion as the pressure-factor display in
				// Fullsteam_list_in: multiply by the length unit factor and divide by the pressure
				// factor raised to 1.929.
				msg += "Press fac loss: "
						+ SG1.formatFixed(FS.pressureFactorLoss * SteamValues.unitFactors[SG1.useFahrenheit] / Math.pow(FS.steamPressureFactors[FS.steamPressureUnit], 1.929), FS.pressureFactorDecimals[FS.steamPressureUnit])
						+ " " + FS.steamPressureUnits[FS.steamPressureUnit] + "," + SteamValues.lengthUnits[SG1.useFahrenheit] + "\n";
				msg += "Equiv length:   " + SG1.formatFixed(FS.equivalentLength / SteamValues.unitFactors[SG1.useFahrenheit], 1) + " "
						+ SteamValues.lengthUnits[SG1.useFahrenheit] + "\n";
				msg += "Density:    " + SG1.formatFixed(FS.density / FS.densityFactors[SG1.useFahrenheit], 1) + " " + FS.densityUnits[SG1.useFahrenheit];
			}
			else {
				msg += "Velocity:-\n";
				msg += "Pressure loss:-\n";
				msg += "Press fac loss:-\n";
				msg += "Equiv length:-\n";
				msg += "Density:-";
			}
			SG1.showDialog("", msg, "vbInformation", activity);
			// The values are restored once showDialog returns, so the pipe table's stored flowrate
			// is left as it was.
			FS.lastResult = savedLastResult;
			FS.flowrate = savedFlowrate;
			// The route list is made selected and focusable again after the dialog is shown.
			activity.routeList.setSelected(true);
			activity.routeList.setFocusable(true);
		}
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	    	setTheme(SG1.themeResId);
	        setContentView(LayoutIds.listOutLayout);
	        SG1.lockPortrait(this);        
	        
	        final ActionBar actionBar = getActionBar();
	        actionBar.setTitle("");
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        
	        summaryList = findViewById(ViewIds.summaryList);
	        
	        //Select column set and layout for summary list according to unit set
	      if (SG1.useFahrenheit == 0) {
	    		// Both branches bind the same six keys to the same view IDs; only the row layout
	    		// differs.
	    		summaryAdapter = new SimpleAdapter(this, FS.summaryData, 
	    				LayoutIds.summaryRowMetric,
	    				new String[] {"sel1", "dia", "ind_comp", "dp", "v", "sel2"},
	    				new int[] {ViewIds.summarySel1, ViewIds.summaryDia, ViewIds.summaryIndComp, ViewIds.summaryDp, ViewIds.summaryV, ViewIds.summarySel2}
	    			);
	    	}
	    	else {
	    		summaryAdapter = new SimpleAdapter(this, FS.summaryData, 
	    				LayoutIds.summaryRowImperial,
	    				new String[] {"sel1", "dia", "ind_comp", "dp", "v", "sel2"},
	    				new int[] {ViewIds.summarySel1, ViewIds.summaryDia, ViewIds.summaryIndComp, ViewIds.summaryDp, ViewIds.summaryV, ViewIds.summarySel2}
	    			);
	    	}
	        
	        summaryList.setAdapter(summaryAdapter);
	        summaryList.setClickable(false);
	 
	        routeList = findViewById(ViewIds.routeList);
	        
	        // The route row to bring into view, taken from FS when the screen opens.
	        selectedPosition = FS.currentRouteIndex();
	        
	        //Card title
	        SG1.setActionBarTitle(actionBar, FS.routeTitle, FS.routeSubtitle, this);
	    	
	        //Select column set and layout for route list according to unit set
	    	if (SG1.useFahrenheit == 0) {
	    		routeAdapter = new SimpleAdapter(this, FS.routeData, 
	    				LayoutIds.routeRowMetric,
	    				new String[] {"sel1", "dia", "ind_comp", "dp", "v", "sel2"},
	    				new int[] {ViewIds.routeSel1, ViewIds.routeDia, ViewIds.routeIndComp, ViewIds.routeDp, ViewIds.routeV, ViewIds.routeSel2}
	    			);
	    	}
	    	else {
	    		routeAdapter = new SimpleAdapter(this, FS.routeData, 
	    				LayoutIds.routeRowImperial,
	    				new String[] {"sel1", "dia", "ind_comp", "dp", "v", "sel2"},
	    				new int[] {ViewIds.routeSel1, ViewIds.routeDia, ViewIds.routeIndComp, ViewIds.routeDp, ViewIds.routeV, ViewIds.routeSel2}
	    			);
	    	}
	    	    	
	    	routeList.setAdapter(routeAdapter);
	    	// Single choice mode lets one route row show as checked.
	    	routeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		      
	    	int jumpTo = selectedPosition;
			  
	  		routeList.setAdapter(routeAdapter);
	  		// The jump row is placed 45% of FS.screenHeight below the top; for example, with a
	  		// height of 1000 the offset is 450 px.
	  		routeList.setSelectionFromTop(jumpTo, (int)(FS.screenHeight * 0.45));
	  		routeList.setOnItemLongClickListener(longClickListener);
	    }
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean handled = false;
			switch (item.getItemId()) {
				// Closes without saving state, unlike the input screens.
				case android.R.id.home: {
	      			finish();
					   handled = true;
				}
				
			}
			return handled || super.onOptionsItemSelected(item);
		}
	    
	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);
	        
	        // The key is always written by onSaveInstanceState. A restore from a save 1000 ms or
	        // more old closes the screen with RESULT_CANCELED.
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
	        // Updates the shared timestamp that every screen's restore check compares against.
	        SG1.lastSaveTime = System.currentTimeMillis();
	    }    
}
