/*
 * Computes a steam flowrate from a load, an n value, the steam pressure and the steam quality, and
 * shows it alongside a pressure derived from the steam pressure and quality. The launching
 * intent's df_spress_enabled extra picks the mode: when set, pressure and quality are editable and
 * nothing is returned. When clear, they are read-only and a "Use" menu item appears once a valid
 * result exists, returning the flowrate text without its unit to the caller. recalculate validates
 * the inputs, writes load, n value and dryness fraction back to FS fields, and sets the static
 * useMenuEnabled flag that onPrepareOptionsMenu reads after each invalidateOptionsMenu.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.valnedex.common.core.SG1;

public class Fullsteam_calculate_flowrate extends Activity
{

  Bundle extras;

  /**
   * While true, recalculate does nothing, so the fields can be filled in onCreate without
   * computing partial results.
   */
  private boolean initializing;
  
  private static EditText loadInput;
  private EditText steamPressureInput;
  private EditText steamQualityInput;
  private static EditText nValueInput;
  private static EditText flowrateOutput;
  private static EditText pressureOutput;
  private static TextView loadLabel;
  private static TextView steamPressureLabel;

  // whether a result is available for the "Use" menu item
  private static boolean useMenuEnabled;

  // ------------------------------------------ //

  // recalculate everything

  final void recalculate()
  {
    if (!initializing)
    {

      // Load is converted by the unit system's factor. The steam pressure below stays in a local
      // and is not written to FS.steamPressure, so pressure edits here are not kept in
      // FS.steamPressure by this screen.
      FS.load = SG1.readNumber(loadInput) *
          FS.loadFactors[SG1.useFahrenheit];

      // absolute pressure, P_abs = P_gauge + 101.325

      double steamPressure = SG1.readNumber(steamPressureInput) *
          FS.pressureFactors[FS.steamPressureUnit] +
          (101.325 * FS.pressureReference);

      FS.nValue = SG1.readNumber(nValueInput);
      FS.drynessFraction = SG1.readNumber(steamQualityInput);

      // Accepted ranges: load ≥ 0, 0 < absolute pressure ≤ 20000 kPa, n ≥ 0 and 0 < dryness
      // fraction ≤ 1. Example: a quality of 1.05, or a pressure that comes to 20001 kPa absolute,
      // blanks both outputs.
      if ((FS.load < 0) || (steamPressure <= 0) ||
          (steamPressure > 20000) || (FS.nValue < 0) ||
          (FS.drynessFraction <= 0) || (FS.drynessFraction > 1))
      {
        flowrateOutput.setText("");
        pressureOutput.setText("");

        // Hiding Use on invalid input keeps a blank flowrate from being returned;
        // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again.
        useMenuEnabled = false;
        invalidateOptionsMenu();
      }

      else
      {

    	// steam flowrate as f(load, n, Pabs, steam quality)

        double flowrate = FS.calculateFlowrate(FS.load,
        		FS.nValue, steamPressure, FS.drynessFraction);
        
        // The unit name is appended after a space; the Use handler relies on it being the last
        // part of the text when it cuts it off.
        flowrateOutput.setText(SG1.formatFixed(flowrate /
          FS.flowrateUnitFactors[FS.flowrateUnit],
          FS.flowrateDecimals[FS.flowrateUnit]) + " " +
          FS.flowrateUnitNames[FS.flowrateUnit]);

        // The local now holds the derived pressure, which is shown with the unit system's output
        // factor and units rather than the steam pressure unit.
        steamPressure = FS.calculatePressure(steamPressure, FS.drynessFraction);

        pressureOutput.setText(SG1.formatFixed(steamPressure /
          FS.outputPressureFactors[SG1.useFahrenheit],
          FS.outputPressureDecimals[SG1.useFahrenheit])
          + " " + FS.outputPressureUnits[SG1.useFahrenheit]);

        // In the editable mode Use is never enabled here, so onPrepareOptionsMenu adds no item.
        if (!extras.getBoolean("df_spress_enabled"))
        {
          useMenuEnabled = true;
          invalidateOptionsMenu();
        }

      }
    }
  }

  // ------------------------------------------ //

  // onCreate

  @Override
  public void onCreate(Bundle savedInstanceState)
  {

    super.onCreate(savedInstanceState);

    // The theme is set before setContentView so the layout is inflated with it.
    setTheme(SG1.themeResId);
    setContentView(LayoutIds.calculateFlowrate);
    SG1.lockPortrait(this);

    // if df_spress_enabled is false, the "Use" menu item can be shown
    extras = getIntent().getExtras();

    ActionBar actionBar = getActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    SG1.setActionBarTitle(actionBar, "Steam Requirement", "", this);

    initializing = true;
    
    // hook controls

    loadLabel             = findViewById(ViewIds.loadLabel);
    steamPressureLabel    = findViewById(ViewIds.steamPressureLabel);
    loadInput             = findViewById(ViewIds.loadInput);
    steamPressureInput    = findViewById(ViewIds.steamPressureInput);
    steamQualityInput     = findViewById(ViewIds.steamQualityInput);
    nValueInput           = findViewById(ViewIds.nValueInput);
    flowrateOutput        = findViewById(ViewIds.flowrateOutput);
    pressureOutput        = findViewById(ViewIds.pressureOutput);
    
    // add onTextChanged

    CalculateFlowrateTextWatcher tw = new CalculateFlowrateTextWatcher(this);

    loadInput.addTextChangedListener(tw);
    steamPressureInput.addTextChangedListener(tw);
    steamQualityInput.addTextChangedListener(tw);
    nValueInput.addTextChangedListener(tw);

    // update labels

    loadLabel.setText("Load (" +
        FS.loadUnitNames[SG1.useFahrenheit] + ")");
    // The label index is pressureReference + 1, matching the two reference labels offered by the
    // Settings screen.
    steamPressureLabel.setText("Steam pressure (" +
        FS.pressureUnitNames[FS.steamPressureUnit] + ", " +
        FS.pressureLabels[SG1.useFahrenheit][FS.pressureReference + 1] + ")");

    // set values

    loadInput.setText(SG1.formatNumber(FS.load /
        FS.loadFactors[SG1.useFahrenheit]));

    // Fields are filled from the stored FS values, the pressure by the inverse of the recalculate
    // conversion. Load uses formatNumber; the others use fixed decimals.
    steamQualityInput.setText(SG1.formatFixed(FS.drynessFraction, 2));

    steamPressureInput.setText(SG1.formatFixed(
        (FS.steamPressure - (101.325 * FS.pressureReference)) /
        FS.pressureFactors[FS.steamPressureUnit],
        FS.pressureDecimals[FS.steamPressureUnit]));

    nValueInput.setText(SG1.formatFixed(FS.nValue, 0));

    // steam quality and pressure are editable only when df_spress_enabled is set

    if (extras.getBoolean("df_spress_enabled"))
    {
      steamQualityInput.setEnabled(true);
      steamPressureInput.setEnabled(true);
    }
    else
    {
      steamQualityInput.setEnabled(false);
      steamPressureInput.setEnabled(false);
    }

    // Cleared after all four inputs hold values, before the single recalculate below.
    initializing = false;
    
    // scale margins to match control sizes

    SG1.scaleMargins(this, loadInput);
    SG1.scaleMargins(this, steamQualityInput);
    SG1.scaleMargins(this, steamPressureInput);
    SG1.scaleMargins(this, nValueInput);
    SG1.scaleMargins(this, flowrateOutput);
    SG1.scaleMargins(this, pressureOutput);
    SG1.scaleMargins(this, findViewById(ViewIds.steamRequirementNote));

    recalculate();

  }

  // ------------------------------------------ //

  // add menu items

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // No items are added here; onPrepareOptionsMenu builds the menu each time it is prepared.
    menu.setQwertyMode(true);
    return super.onCreateOptionsMenu(menu);
  }

  // rebuild the menu, showing "Use" once a result is available

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // Clearing first keeps repeated rebuilds from adding a second Use item.
    menu.clear();
    if (!extras.getBoolean("df_spress_enabled") && useMenuEnabled)
    {
      MenuItem item;
      item = menu.add(Menu.NONE, 1, 0, "Use");
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                           MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  // ------------------------------------------ //

  // handle selected menu item

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {

    boolean handled = false;

    switch (item.getItemId())
    {

      // still passed on to the default handling
      case android.R.id.home:
        setResult(RESULT_CANCELED, null);
        finish();
        break;

      case 1:
		// remove units from flowrate and pass it as a string

		String entry = flowrateOutput.getText().toString().trim();

		// The unit name appended by recalculate is cut off by its length. Example: with the text
		// "12.5 U" and unit name "U", the substring is "12.5 " and the trim below gives "12.5",
		// which the caller receives under the key "flowrate" with RESULT_OK.
		entry = entry.substring(0,entry.length() -
		  FS.flowrateUnitNames[FS.flowrateUnit].length());

		Bundle bundle = new Bundle();
		bundle.putString("flowrate", entry.trim());
		Intent data = new Intent();
		data.putExtras(bundle);
		setResult(RESULT_OK, data);

		finish();

        handled = true;
        break;

    }

    if (handled)
      return true;

    return super.onOptionsItemSelected(item);

  }

  // ------------------------------------------ //

  // restore data

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);

    // leave the activity if its state was saved at least a second ago

    if ((boolean)savedInstanceState.getSerializable("savedinstance"))
    {
      // Same rule as in the other screens: a restore one second or more after the shared save time
      // closes with RESULT_CANCELED.
      if ((System.currentTimeMillis() - SG1.lastSaveTime) >= 1000)
      {
        setResult(RESULT_CANCELED);
        finish();
      }
    }

  }

  // ------------------------------------------ //

  // save data
  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);
    // The marker read back by onRestoreInstanceState.
    savedInstanceState.putSerializable("savedinstance", true);

    // get system clock

    SG1.lastSaveTime = System.currentTimeMillis();

  }

}
