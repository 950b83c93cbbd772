package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tab of the pipe weight calculator. Results live in static fields so that
 * Silverg3_pipe_weight_tab2 can display them.
 */
public class Silverg3_pipe_weight_tab1 extends Activity
{
	// UI elements
	
	private static Button firstButton;
	private static Button secondButton;

	private static TextView lengthLabel;
	private static EditText lengthEdit;
	
	private Spinner standardSpinner;
	private static TextView diameterLabel;
	private Spinner sizeSpinner;
	
	// context
	
	private boolean suppressUpdates;
	
	// State of results
	public static boolean calculated = false;

	// Results
	double innerDiameter; // (output: m)
	/**
	 * These are static so tab2 can read them. innerDiameter is per instance, and tab2 shows the
	 * table value for it instead.
	 */
	static double outerDiameter; // (output: m)
	static double internalVolume; // (output: m3)
	static double pipeWallWeight; // (output: kg)
	static double waterWeight; // (output: kg)

	// Below: Recalculate data for display and storage
	
	final void populateSizeList()
	{
		List<String> sizeNames = new ArrayList<String>();
		
		sizeNames.clear();
		
		// Get selections
		
		int standardId = SteamValues.standardIds[Math.max(1, standardSpinner.getSelectedItemPosition()+1)];
		// Spinner positions are 0-based and SteamValues tables are 1-based. max(1, ...) maps no
		// selection (-1) to entry 1. This is read before selectStandard is called.
		double selectedSize = SteamValues.sizes[0][Math.max(1, sizeSpinner.getSelectedItemPosition()+1)];
		
		// Load the selected standard
		
		SteamValues.selectStandard(standardId);
		
		// Get list of sizes
		
		int destN = 0;
		
		for(int i=1; i<=SteamValues.sizeCount; i++) {
			sizeNames.add(SteamValues.formatSize(11, SteamValues.sizes[0][i], 0));
			
			// Keeps the last size not above the old selection, as a 0-based position. An old
			// value of 40 against 10, 40, 80 gives destN 1; a value below all of them leaves 0.
			if(selectedSize >= SteamValues.sizes[0][i])
				destN = i-1;
		}
		
		// Fill the size spinner and restore the selection
		
		ArrayList<String> sizeList = new ArrayList<String>();
		sizeList.addAll( sizeNames );
		
		ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(this,
				LayoutIds.spinnerItem, sizeList);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sizeSpinner.setAdapter(sizeAdapter);
		
		sizeSpinner.setSelection(destN,true);
		
		// Falls back to the first entry when no item ended up selected.
		if(sizeSpinner.getSelectedItemPosition()==-1)
			sizeSpinner.setSelection(0);
	}

	final void recalculate()
	{
		// Set during onCreate so that listeners fired while the views are filled do not compute
		// from partial input.
		if (suppressUpdates)
			return;
		
		// Load data from the UI into global variables
		
	
			double density, wallVolume;
			
			// Converts the entered length with the unit factor. onCreate divides by the same
			// factor to show it again.
			SteamValues.length = SG1.readNumber(lengthEdit)*SteamValues.lengthFactors[SG1.useFahrenheit];
			
			// Adding 1 maps 0-based spinner positions onto 1-based SteamValues indices.
			SteamValues.sizeId = SteamValues.standardIds[standardSpinner.getSelectedItemPosition()+1];
			SteamValues.scheduleIndex = sizeSpinner.getSelectedItemPosition()+1;
			
			// Check that there is anything to do:
			if(SteamValues.length<=0) {
				
				// A zero or negative length clears the results instead of computing them.
				Silverg3_pipe_weight_tab1.calculated = false;
				
				// Refresh results
				try {  
					// tab2's views are static and null until its onCreate runs. The exception that
					// throws is swallowed here.
					Silverg3_pipe_weight_tab2.refreshResults();
				} catch(Exception e) {
				}
				
				return;
			}
			
			// Get properties
			density = SteamValues.materialProperty(SteamValues.materialNames[SteamValues.sizeId],"den");
	
			// Calculate variables
			
			innerDiameter = 0.001*SteamValues.internalDiameters[SteamValues.scheduleIndex];
			// Table values are in mm, so an inner diameter of 102.3 and a wall of 6.0 give an
			// outer diameter of 0.1143 m.
			outerDiameter = innerDiameter + 0.001*SteamValues.wallThicknesses[SteamValues.scheduleIndex]*2;
			
			// Circle area times length: d 0.1 m and L 6 m give 0.0471 m3.
			internalVolume = 0.25*Math.PI*Math.pow(innerDiameter,2)*SteamValues.length;
	
			wallVolume = 0.25*Math.PI*( Math.pow(outerDiameter,2) - Math.pow(innerDiameter,2) )*SteamValues.length;
		
			pipeWallWeight = density*wallVolume;
						
			// fluidProperty("den") is 0 for steam, so steam contents weigh nothing. 0.0471 m3 of water
			// gives 47.1 kg.
			waterWeight = internalVolume * FluidPropertyUtils.fluidProperty("den");
			
			// Mark calculated
			
			Silverg3_pipe_weight_tab1.calculated = true;
			
			// Refresh results
			try {  
				// The same exception is swallowed if tab2 has not been created yet.
				Silverg3_pipe_weight_tab2.refreshResults();
			} catch(Exception e) {
			}
	}
		
	// Startup override

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The theme has to be set before setContentView inflates the layout.
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.pipeWeightTab1);
		
		SG1.lockPortrait(this);
		
		// Set up action bar
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		SG1.setActionBarTitle(actionBar, "Pipe Weight & Dimensions", "",this);
			
		// Cleared only after all views are filled, after which recalculate runs once.
		suppressUpdates = true;
		
		// Get references to UI buttons
		
		firstButton = findViewById(ViewIds.tabButton1);
		secondButton = findViewById(ViewIds.tabButton2);
		

		firstButton.setText("1");
		secondButton.setText("2");
		
		secondButton.setOnClickListener(new PipeWeightTab1ExitListener(this));
		
		// Initialize UI elements
		
		sizeSpinner = findViewById(ViewIds.scheduleSpinner);
		sizeSpinner.setOnItemSelectedListener(new PipeWeightTab1SizeListener(this));
		
		standardSpinner = findViewById(ViewIds.sizeSpinner);
		
		List<String> list = new ArrayList<String>();

		list.addAll( SteamValues.standardNames());
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				LayoutIds.spinnerItem, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		standardSpinner.setAdapter(dataAdapter);
		standardSpinner.setOnItemSelectedListener(new PipeWeightTab1StandardListener(this));

		lengthLabel = findViewById(ViewIds.lengthLabel);
		lengthEdit = findViewById(ViewIds.lengthEdit);
		diameterLabel = findViewById(ViewIds.diameterLabel);
		
		lengthLabel.setText("Length (" + SteamValues.lengthUnits[SG1.useFahrenheit] +")");
		// Shows the stored length back in display units, with one decimal.
		lengthEdit.setText(SG1.formatFixed(SteamValues.length/SteamValues.lengthFactors[SG1.useFahrenheit], 1));
		sizeSpinner.setSelection(SteamValues.scheduleIndex-1);
		diameterLabel.setText("Nominal dia (" + SteamValues.diameterUnits[SG1.useFahrenheit] + ")");
	
		SteamValues.selectStandard(SteamValues.sizeId);
		// Clamped to 0..count-1: a count of 20 with a stored position of 25 selects 19.
		standardSpinner.setSelection(Math.min(standardSpinner.getCount()-1,Math.max(0, SteamValues.standardPositions[SteamValues.sizeId] - 1)));
		
		// Has to follow the standard selection above, since it reads standardSpinner's position.
		populateSizeList();
		
		// Set up text listeners
		
		lengthEdit.addTextChangedListener(new PipeWeightTab1TextWatcher(this));
	
		// Make sure no more updates are suppressed
		
		suppressUpdates = false;
		
		// Scale UI elements
		
		SG1.scaleMargins(this, sizeSpinner);
		SG1.scaleMargins(this, standardSpinner);
		SG1.scaleMargins(this, lengthEdit);
		
		// Make sure everything is calculated
		
		recalculate();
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
				// State is saved before finish, and the item is still passed on to super.
				FS.saveState(1,getBaseContext());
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
		// The cast assumes the flag exists; onSaveInstanceState always stores it as true.
		boolean b = (Boolean) savedInstanceState.getSerializable("savedinstance");
		
		// Fast restart
		
		if (b == true && (System.currentTimeMillis() - SG1.lastSaveTime) >= 1000)
		{
			// Restored 1000 ms or more after the last save (SG1.lastSaveTime, shared with tab2),
			// the activity finishes instead. At save+5 s it finishes; at save+400 ms it stays.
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
