/*
 * Drives the second tab of the pipe heat-transfer screens: insulation type and thickness,
 * flowrate, and fluid and air temperatures. onCreate binds the views and attaches one shared text
 * watcher to the four edit fields. It then fills them from the stored SteamValues figures,
 * converted to the current display units. An action-bar item estimates the insulation's k-value at
 * the mean of the entered fluid and air temperatures. Saving and restoring instance state use the
 * same one-second time-stamp check as the first tab and share SG1.lastSaveTime with it.
 */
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
 * Second tab: insulation, flowrate and temperatures. Fields are static so listener classes can
 * reach them and point at the latest instance.
 */
public class Silverg3_heat_loss_tab2 extends Activity {

	static Spinner insulationSpinner;
	static EditText insulationThicknessEdit, flowrateEdit;
	static EditText fluidTempEdit, airTempEdit;

	private static TextView insulationThicknessLabel;
	private static TextView flowrateLabel;
	private static TextView fluidTempLabel;
	private static TextView airTempLabel;
	private static Button button1, button2, button3;

	/**
	 * Toggled around the blocks of onCreate that write into the views.
	 */
	boolean initializing;
	static boolean busy = false;

	// --------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		List<String> spinnerArray;
		ArrayAdapter<String> dataAdapter;

		super.onCreate(savedInstanceState);

		setTheme(SG1.themeResId);
		setContentView(LayoutIds.heat_loss_tab2);

		SG1.lockPortrait(this);

		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		SG1.setActionBarTitle(actionBar, "Pipe Heat Transfer", "", this);

		initializing = true;

		button1 = findViewById(ViewIds.tab_button1);
		button2 = findViewById(ViewIds.tab_button2);
		button3 = findViewById(ViewIds.tab_button3);
		button1.setText("1");
		button2.setText("2");
		button3.setText("3");

		// Button 2 gets no listener, since it stands for this tab.
		button1.setOnClickListener(new HeatLossTab2ToTab1Listener(this));
		button3.setOnClickListener(new HeatLossTab2ToTab3Listener(this));

		insulationSpinner = findViewById(ViewIds.insulation_spinner);
		spinnerArray = new ArrayList<>();
		spinnerArray.addAll(SteamValues.insulationNames());
		dataAdapter = new ArrayAdapter<>(this, LayoutIds.spinner_item, spinnerArray);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		insulationSpinner.setAdapter(dataAdapter);
		insulationSpinner.setOnItemSelectedListener(new HeatLossTab2SpinnerListener(this));

		insulationThicknessEdit = findViewById(ViewIds.insulation_thickness_edit);
		flowrateEdit = findViewById(ViewIds.k_value_edit);
		fluidTempEdit = findViewById(ViewIds.fluid_temp_edit);
		airTempEdit = findViewById(ViewIds.air_temp_edit);

		insulationThicknessLabel = findViewById(ViewIds.insulation_thickness_label);
		flowrateLabel = findViewById(ViewIds.heat_loss_label);
		fluidTempLabel = findViewById(ViewIds.fluid_temp_label);
		airTempLabel = findViewById(ViewIds.air_temp_label);

		// A single watcher instance serves all four fields, so it cannot rely on which field
		// fired.
		HeatLossTab2TextWatcher textWatcher = new HeatLossTab2TextWatcher(this);
		insulationThicknessEdit.addTextChangedListener(textWatcher);
		flowrateEdit.addTextChangedListener(textWatcher);
		fluidTempEdit.addTextChangedListener(textWatcher);
		airTempEdit.addTextChangedListener(textWatcher);

		initializing = false;

		SG1.scaleMargins(this, insulationThicknessEdit);
		SG1.scaleMargins(this, flowrateEdit);
		SG1.scaleMargins(this, fluidTempEdit);
		SG1.scaleMargins(this, airTempEdit);
		SG1.scaleMargins(this, insulationSpinner);

		TextView textView = findViewById(ViewIds.info_text);
		SG1.scaleMargins(this, textView);

		// Set again because the watcher is already attached, so every setText below runs while
		// initializing is true.
		initializing = true;

		// The stored insulation index is 1-based and the spinner position is 0-based.
		insulationSpinner.setSelection(SteamValues.insulationIndex - 1);

		// Thickness is shown in display units, with the decimal count chosen for the current unit
		// system.
		insulationThicknessEdit.setText(SG1.formatFixed(SteamValues.insulationThickness / SteamValues.thicknessFactors[SG1.useFahrenheit], SteamValues.thicknessDecimals[SG1.useFahrenheit]));
		// The stored flowrate is divided by the factor of the selected flowrate unit before
		// formatting.
		flowrateEdit.setText(FluidPropertyUtils.formatLabel(SteamValues.flowRate / FS.unitFactors[FS.flowrateUnit], 2));

		// Stored temperatures pass through convertTemperature with mode 2 for display; the k-value
		// handler passes entered text through mode 1.
		fluidTempEdit.setText(SG1.formatFixed(SG1.convertTemperature(SteamValues.fluidTemperature, 2), 1));
		airTempEdit.setText(SG1.formatFixed(SG1.convertTemperature(SteamValues.airTemperature, 2), 1));

		insulationThicknessLabel.setText("Insulation thickness (" + SteamValues.diameterUnits[SG1.useFahrenheit] + ")");
		// Kind 1 gives the flowrate label with its unit.
		flowrateLabel.setText(FluidPropertyUtils.formatLabel(0.0, 1));
		fluidTempLabel.setText("Fluid temperature (" + SteamValues.temperatureUnits[SG1.useFahrenheit] + ")");
		airTempLabel.setText("Air temperature (" + SteamValues.temperatureUnits[SG1.useFahrenheit] + ")");

		initializing = false;
	}

	// --------------------------------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.setQwertyMode(true);
		// Item id 1 is the one onOptionsItemSelected handles as the k-value request, and it is
		// always shown in the action bar with its text.
		menu.add(0, 1, Menu.NONE, "k Value").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	// --------------------------------------------------------------------------------------

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		double fluidTemp, airTemp, avgTemp;

		switch (item.getItemId()) {
			case 1:
				try {
					fluidTemp = SG1.readNumber(fluidTempEdit);
					fluidTemp = SG1.convertTemperature(fluidTemp, 1);
					airTemp = SG1.readNumber(airTempEdit);
					airTemp = SG1.convertTemperature(airTemp, 1);
					// Example: fluid 150 and air 20 give an average of 85, which is passed along
					// with the fluid temperature.
					avgTemp = (fluidTemp + airTemp) / 2;

					// The spinner position + 1 gives the 1-based insulation index that the lookup
					// takes.
					double kValue = SteamValues.lookupInsulation(insulationSpinner.getSelectedItemPosition() + 1, "k", fluidTemp, avgTemp);
					// -999 is the value the lookup returns when the temperature is outside the
					// insulation's data.
					if (kValue == -999) {
						SG1.showDialog("", "Temperature is out of range for the selected insulation.", "vbInformation", this);
					} else {
						// The k-value is converted to display units and shown with three decimals.
						SG1.showDialog("", "Approximate insulation k-value for the entered temperatures:\n\n" + SG1.formatFixed(kValue / SteamValues.conductivityFactors[SG1.useFahrenheit], 3) + " " + SteamValues.conductivityUnits[SG1.useFahrenheit], "vbInformation", this);
					}
				} catch (Exception e) {
					// Any exception while reading the fields or doing the lookup ends in this
					// dialog instead of a crash.
					SG1.showDialog("", "Tab 2 must be selected before this information can be displayed.", "vbInformation", this);
				}
				return true;
			case android.R.id.home:
				// Saves the inputs through FS before closing, as the first tab does.
				FS.saveState(1, getBaseContext());
				setResult(RESULT_CANCELED);
				finish();
		}

		return super.onOptionsItemSelected(item);
	}

	// --------------------------------------------------------------------------------------

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// If the last save was less than a second ago, the tab is kept; otherwise it closes with
		// RESULT_CANCELED.
		if ((Boolean) savedInstanceState.getSerializable("savedinstance")) {
			// make sure this was a save operation by checking if the saved time
			// was within the last second
			if (System.currentTimeMillis() - SG1.lastSaveTime < 1000) {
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

		savedInstanceState.putSerializable("savedinstance", true);
		// Shared with the first tab, so a save in either tab stamps the same time.
		SG1.lastSaveTime = System.currentTimeMillis();

	}

}
