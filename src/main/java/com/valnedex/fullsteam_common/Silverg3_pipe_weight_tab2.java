/*
 * Shows the pipe weight and dimension results that tab 1 computes. Tab 1's recalculate calls the
 * static refreshResults, which reads tab 1's static results and the SteamValues entry at
 * scheduleIndex. It converts each value with the unit table chosen by SG1.useFahrenheit and writes
 * it into static fields. onCreate binds those fields and refreshes once, so the tab shows whatever
 * the last calculation left.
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

public class Silverg3_pipe_weight_tab2 extends Activity
{	
	// UI elements
	
	private static Button firstButton;
	private static Button secondButton;

	/**
	 * These are static so the static refreshResults can reach them when tab 1 calls it; they hold
	 * the views of the most recently created instance.
	 */
	private static EditText pipeWeightEdit;
	private static EditText waterWeightEdit;
	private static EditText totalWeightEdit;
	private static EditText innerDiameterEdit;
	private static EditText wallThicknessEdit;
	private static EditText volumeEdit;	
	
	private static TextView contentsLabel;
		
	/**
	 * When tab 1 has no result (its length was zero or negative), this blanks every box and shows
	 * the bare "Contents" label. Otherwise it writes each value with its unit. Tab 1 catches and
	 * discards any exception thrown here, for example when these fields are not bound yet.
	 */
	public static void refreshResults()
	{
		// Either clear the entries or display the results
		
		if(!Silverg3_pipe_weight_tab1.calculated)
		{
			// Clear the edits
		
			pipeWeightEdit.setText("");
			waterWeightEdit.setText("");
			totalWeightEdit.setText("");
			innerDiameterEdit.setText("");
			wallThicknessEdit.setText("");
			volumeEdit.setText("");
		
			contentsLabel.setText("Contents");
		}
		else
		{
			// Display all results

			pipeWeightEdit.setText(SG1.formatFixed(Silverg3_pipe_weight_tab1.pipeWallWeight/SteamValues.weightFactors[SG1.useFahrenheit],2) + " " + SteamValues.weightUnits[SG1.useFahrenheit]);
			
			// Steam shows "-" here. Tab 1 has already set waterWeight to 0 for steam, because
			// fluidProperty gives density 0, so the total below equals the wall weight.
			if (FluidPropertyUtils.isSteam())
				waterWeightEdit.setText("-");
			else
				waterWeightEdit.setText(SG1.formatFixed(Silverg3_pipe_weight_tab1.waterWeight/SteamValues.weightFactors[SG1.useFahrenheit],2) + " " + SteamValues.weightUnits[SG1.useFahrenheit]);
	
			// internalVolume is in m3; multiplying by 1000 turns 0.0471 into 47.1 before the
			// volume factor divides it.
			contentsLabel.setText("Contents (" + SG1.formatFixed(Silverg3_pipe_weight_tab1.internalVolume*1000/SteamValues.volumeFactors[SG1.useFahrenheit],2) + " " + SteamValues.volumeUnits[SG1.useFahrenheit] + ")");
			
			totalWeightEdit.setText(SG1.formatFixed((Silverg3_pipe_weight_tab1.pipeWallWeight+Silverg3_pipe_weight_tab1.waterWeight)/SteamValues.weightFactors[SG1.useFahrenheit],2)  + " " + SteamValues.weightUnits[SG1.useFahrenheit]);
			// Read straight from the SteamValues tables, shown with two more decimals than the
			// nominal diameter.
			innerDiameterEdit.setText(SG1.formatFixed(SteamValues.internalDiameters[SteamValues.scheduleIndex]/SteamValues.diameterFactors[SG1.useFahrenheit], SteamValues.diameterDecimals[SG1.useFahrenheit]+2)  + " " + SteamValues.diameterUnits[SG1.useFahrenheit]);
			wallThicknessEdit.setText(SG1.formatFixed(SteamValues.wallThicknesses[SteamValues.scheduleIndex]/SteamValues.diameterFactors[SG1.useFahrenheit], SteamValues.diameterDecimals[SG1.useFahrenheit]+2)  + " " + SteamValues.diameterUnits[SG1.useFahrenheit]);
			// outerDiameter is in metres; the factor 1000 puts it on the same scale as the table
			// values above, which tab 1 multiplies by 0.001 to get metres.
			volumeEdit.setText(SG1.formatFixed(Silverg3_pipe_weight_tab1.outerDiameter*1000/SteamValues.diameterFactors[SG1.useFahrenheit], SteamValues.diameterDecimals[SG1.useFahrenheit]+2) + " " + SteamValues.diameterUnits[SG1.useFahrenheit]);
		}
	}
		
	// Startup override

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.pipeWeightTab2);
		
		SG1.lockPortrait(this);
		
		// Set up action bar
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		SG1.setActionBarTitle(actionBar, "Pipe Weight & Dimensions", "",this);	

		// Get references to UI buttons
		
		firstButton = findViewById(ViewIds.tabButton1);
		secondButton = findViewById(ViewIds.tabButton2);
		

		firstButton.setText("1");
		secondButton.setText("2");
		
		firstButton.setOnClickListener(new PipeWeightTab2ExitListener(this));		
		
		// Initialize UI elements
		
		pipeWeightEdit = findViewById(ViewIds.pipeWeightEdit);
		waterWeightEdit = findViewById(ViewIds.waterWeightEdit);		
		totalWeightEdit = findViewById(ViewIds.totalWeightEdit);	
		innerDiameterEdit = findViewById(ViewIds.innerDiameterEdit);
		wallThicknessEdit = findViewById(ViewIds.wallThicknessEdit);
		volumeEdit = findViewById(ViewIds.outerDiameterEdit);

		contentsLabel = findViewById(ViewIds.contentsLabel);

		// Scale UI elements
		
		SG1.scaleMargins(this, pipeWeightEdit);
		SG1.scaleMargins(this, waterWeightEdit);
		SG1.scaleMargins(this, totalWeightEdit);
		SG1.scaleMargins(this, innerDiameterEdit);		
		SG1.scaleMargins(this, wallThicknessEdit);
		SG1.scaleMargins(this, volumeEdit);
		
		// Refresh results
		
		refreshResults();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle menu items
		
		switch (item.getItemId())
		{
			// Home
			
			case android.R.id.home:
				// Up returns RESULT_CANCELED without saving, whereas tab 1's Up handler calls
				// FS.saveState first.
				setResult(RESULT_CANCELED);
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the flag that onSaveInstanceState stores. The activity closes with RESULT_CANCELED
		// if at least 1000 ms have passed since SG1.lastSaveTime; a quicker recreate keeps it
		// open.
		boolean b = (Boolean) savedInstanceState.getSerializable("savedinstance");
		
		// Fast restart
		
		if (b == true && (System.currentTimeMillis() - SG1.lastSaveTime) >= 1000)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("savedinstance", true);
		SG1.lastSaveTime = System.currentTimeMillis();
	}
}
