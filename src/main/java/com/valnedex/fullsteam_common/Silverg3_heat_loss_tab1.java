/*
 * Drives the first tab of the pipe heat-transfer screens, where pipe material, nominal size,
 * orientation, fluid and length are chosen. onCreate fills the spinners from SteamValues lists and
 * selects the stored positions. It then loads the stored material's pipe table and calls
 * loadPipeSizes to rebuild the size list around the stored diameter. The views are package-visible
 * statics, so loadPipeSizes and other classes can reach them without an instance, but only after
 * onCreate has bound them. The numbered buttons open the other tabs, and the up button saves state
 * through FS and closes with RESULT_CANCELED.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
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

public class Silverg3_heat_loss_tab1 extends Activity {

	/**
	 * Static and shared by every instance, so they point at the views of whichever instance ran
	 * onCreate last.
	 */
	static Spinner sizeSpinner, materialSpinner, orientationSpinner, fluidSpinner;
	static EditText lengthEdit;

	private static TextView lengthLabel;
	private static TextView diameterLabel;
	private static Button button1, button2, button3;

	/**
	 * Set true for the part of onCreate that fills the views, and false once setup is done.
	 */
	boolean initializing;

	/**
	 * Rebuilds the size spinner from the pipe table of the selected material. It reselects the
	 * last row whose diameter is no bigger than the diameter being kept; mode 1 keeps the stored
	 * size instead of the current selection.
	 */
	static void loadPipeSizes(int mode, Context context) {
		int i, k;
		double j;
		int index;
		List<String> spinnerArray;

		// Spinner positions are 0-based and the table is 1-based, hence the +1; the max(1, …)
		// keeps a missing selection (-1) from reading entry 0.
		i = SteamValues.materialTables[Math.max(1, materialSpinner.getSelectedItemPosition() + 1)];

		// on the first load use the stored diameter, otherwise keep the
		// diameter of the current selection
		if (mode == 1 || sizeSpinner.getSelectedItemPosition() == -1) {
			// This reads pipeData before loadPipeTable below replaces it, so j is a diameter from
			// the table that was loaded before.
			j = SteamValues.pipeData[0][SteamValues.sizeIndex];
		} else {
			j = SteamValues.pipeData[0][Math.max(1, (sizeSpinner.getSelectedItemPosition() + 1))];
		}
		index = 0;

		// create the spinner array
		ArrayList<String> list = new ArrayList<>();
		list.clear();

		// After this call, sizeCount and pipeData[0] describe the chosen material.
		SteamValues.loadPipeTable(i);
		// Example: with diameters 0.5, 0.75, 1.0, 1.5 and j = 1.2, rows 1 to 3 match, so index
		// ends at 2 and "1.0" is chosen. If j is below every row, index stays 0.
		for (k = 1; k <= SteamValues.sizeCount; k++) {
			list.add(SteamValues.formatValue(11, SteamValues.pipeData[0][k], 0.0));
			if (j >= SteamValues.pipeData[0][k]) {
				index = k - 1;
			}
		}

		// use the array to fill the spinner
		spinnerArray = new ArrayList<>();
		spinnerArray.addAll(list);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, LayoutIds.spinner_item, spinnerArray);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sizeSpinner.setAdapter(dataAdapter);
		// Index is 0-based, matching the list built above.
		sizeSpinner.setSelection(index, true);

		// Falls back to the first row when setSelection left nothing selected.
		if (sizeSpinner.getSelectedItemPosition() == -1) {
			sizeSpinner.setSelection(0);
		}

	}

	// --------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		List<String> spinnerArray;
		ArrayAdapter<String> dataAdapter;

		super.onCreate(savedInstanceState);

		setTheme(SG1.themeResId);
		setContentView(LayoutIds.heat_loss_tab1);

		SG1.lockPortrait(this);

		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		SG1.setActionBarTitle(actionBar, "Pipe Heat Transfer", "", this);

		// Stays true until the listeners and watcher below are attached.
		initializing = true;

		button1 = findViewById(ViewIds.tab_button1);
		button2 = findViewById(ViewIds.tab_button2);
		button3 = findViewById(ViewIds.tab_button3);
		button1.setText("1");
		button2.setText("2");
		button3.setText("3");

		button2.setOnClickListener(new HeatLossTab1ToTab2Listener(this));
		button3.setOnClickListener(new HeatLossTab1ToTab3Listener(this));

		sizeSpinner = findViewById(ViewIds.size_spinner);
		sizeSpinner.setOnItemSelectedListener(new HeatLossTab1SizeListener(this));

		materialSpinner = findViewById(ViewIds.material_spinner);
		spinnerArray = new ArrayList<>();
		spinnerArray.addAll(SteamValues.materialNames());
		dataAdapter = new ArrayAdapter<>(this, LayoutIds.spinner_item, spinnerArray);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		materialSpinner.setAdapter(dataAdapter);
		materialSpinner.setOnItemSelectedListener(new HeatLossTab1MaterialListener(this));

		orientationSpinner = findViewById(ViewIds.orientation_spinner);
		spinnerArray = new ArrayList<>();
		spinnerArray.add("Horizontal");
		spinnerArray.add("Vertical");
		dataAdapter = new ArrayAdapter<>(this, LayoutIds.spinner_item, spinnerArray);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		orientationSpinner.setAdapter(dataAdapter);

		fluidSpinner = findViewById(ViewIds.fluid_spinner);
		spinnerArray = new ArrayList<>();
		spinnerArray.addAll(SteamValues.fluidNames());
		dataAdapter = new ArrayAdapter<>(this, LayoutIds.spinner_item, spinnerArray);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fluidSpinner.setAdapter(dataAdapter);

		lengthLabel = findViewById(ViewIds.length_label);
		lengthEdit = findViewById(ViewIds.length_edit);
		diameterLabel = findViewById(ViewIds.diameter_label);

		lengthLabel.setText("Length (" + SteamValues.lengthUnits[SG1.useFahrenheit] + ")");
		// The stored length is divided by the factor for the current unit system and shown with
		// one decimal. This runs before the text watcher is attached, so the watcher does not see
		// it.
		lengthEdit.setText(SG1.formatFixed(SteamValues.pipeLength / SteamValues.lengthFactors[SG1.useFahrenheit], 1));

		diameterLabel.setText("Nominal dia (" + SteamValues.diameterUnits[SG1.useFahrenheit] + ")");

		// Stored indexes are 1-based, hence the -1; min clamps to the last item the spinner holds.
		sizeSpinner.setSelection(Math.min(sizeSpinner.getCount() - 1, SteamValues.sizeIndex - 1));
		orientationSpinner.setSelection(SteamValues.orientation - 1);
		fluidSpinner.setSelection(SteamValues.fluidIndex - 1);

		// Loads the stored material's table so the diameters loadPipeSizes reads match that
		// material.
		SteamValues.loadPipeTable(SteamValues.materialIndex);
		// Maps the stored material index to a 1-based spinner position, then clamps it to the
		// range 0 to count - 1.
		materialSpinner.setSelection(Math.min(materialSpinner.getCount() - 1, Math.max(0, SteamValues.materialPositions[SteamValues.materialIndex] - 1)));

		// The "Load" method will pick the size in the combo box that is no
		// bigger than the diameter that was stored
		loadPipeSizes(1, this);

		// From here on, edits to the length field reach the watcher, including the setText calls
		// further down.
		lengthEdit.addTextChangedListener(new HeatLossTab1TextWatcher(this));

		initializing = false;

		SG1.scaleMargins(this, sizeSpinner);
		SG1.scaleMargins(this, orientationSpinner);
		SG1.scaleMargins(this, fluidSpinner);
		SG1.scaleMargins(this, materialSpinner);
		SG1.scaleMargins(this, lengthEdit);

		lengthLabel.setText("Length (" + SteamValues.lengthUnits[SG1.useFahrenheit] + ")");
		lengthEdit.setText(SG1.formatFixed(SteamValues.pipeLength / SteamValues.lengthFactors[SG1.useFahrenheit], 1));

		diameterLabel.setText("Nominal dia (" + SteamValues.diameterUnits[SG1.useFahrenheit] + ")");

		sizeSpinner.setSelection(Math.min(sizeSpinner.getCount() - 1, SteamValues.sizeIndex - 1));
		orientationSpinner.setSelection(SteamValues.orientation - 1);
		fluidSpinner.setSelection(SteamValues.fluidIndex - 1);

		SteamValues.loadPipeTable(SteamValues.materialIndex);
		materialSpinner.setSelection(Math.min(materialSpinner.getCount() - 1, Math.max(0, SteamValues.materialPositions[SteamValues.materialIndex] - 1)));

		// The "Load" method will pick the size in the combo box that is no
		// bigger than the diameter that was stored
		Silverg3_heat_loss_tab1.loadPipeSizes(1, this);

	}

	// --------------------------------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	// --------------------------------------------------------------------------------------

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Persists the inputs through FS before leaving, so going up does not lose what
				// was entered.
				FS.saveState(1, getBaseContext());
				setResult(RESULT_CANCELED);
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	// --------------------------------------------------------------------------------------

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// The flag exists only if onSaveInstanceState ran for this bundle.
		if ((Boolean) savedInstanceState.getSerializable("savedinstance")) {
			// make sure this was a save operation by checking if the saved time
			// was within the last second
			if (System.currentTimeMillis() - SG1.lastSaveTime < 1000) {
				// Example: saved at t and restored at t + 400 ms, the tab stays open; restored at
				// t + 5000 ms, it falls through and closes.
				return;
			}

			setResult(RESULT_CANCELED);
			finish();
		}

	}

	// --------------------------------------------------------------------------------------

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// The flag and the time stamp together let onRestoreInstanceState tell a fresh save from
		// an old one.
		savedInstanceState.putSerializable("savedinstance", true);
		SG1.lastSaveTime = System.currentTimeMillis();

	}

}
