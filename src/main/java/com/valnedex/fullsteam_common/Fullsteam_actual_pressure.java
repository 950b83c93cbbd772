/*
 * Converts three inputs (pipe length, initial pressure and a pressure factor loss) into SI values
 * stored in FS fields, then derives the outlet pressure and the loss per length and shows both in
 * the units chosen in Settings. onCreate fills the inputs from the stored FS values by inverting
 * the same conversions that recalculate applies, so values survive reopening the screen, and then
 * calls recalculate once. recalculate reads the static view references, so it can only do work
 * after onCreate has hooked them. The info menu item reports the fittings margin, and a restore
 * that comes a second or more after the last save closes the screen.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

public class Fullsteam_actual_pressure extends Activity
{

  Context context;

  /**
   * Written only by recalculate, and only when all three inputs are positive; otherwise the
   * previous value stays.
   */
  static double outletPressure;  // absolute pressure, in kPa
	/**
	 * The -999 set here when z is negative is the marker the display step tests to show "below
	 * zero" instead of numbers.
	 */
	static double lossPerLength;   // pressure loss per metre, in kPa/m as f(Z, L)
	
  /**
   * While true, recalculate returns at once, so no result is computed from a form that is still
   * being filled.
   */
  private boolean initializing;

  /**
   * Static, so these refer to the views of the most recently created instance of this screen.
   */
  private static EditText pipeLengthInput;
  private static EditText initialPressureInput;
  private static EditText factorLossInput;
  private static TextView pipeLengthLabel;
  private static TextView initialPressureLabel;
  private static TextView factorLossLabel;
  private static EditText pressureLossOutput;
  private static EditText pressureFactorOutput;

  // ------------------------------------------ //

  // recalculate everything

  final void recalculate()
  {
    if (!initializing)
    {

      // Length is converted by the unit system's factor; pressure by the chosen unit's factor,
      // plus 101.325 kPa when pressureReference is 1, so FS.inletPressure holds absolute kPa.
      FS.pipeLength = SG1.readNumber(pipeLengthInput) *
          (SteamValues.lengthFactors[SG1.useFahrenheit]);
      FS.inletPressure = SG1.readNumber(initialPressureInput) *
          (FS.pressureFactors[FS.steamPressureUnit]) +
          (101.325 * FS.pressureReference);

      // intercept, Factor(Z1-Z2)/L, stored as f(P1)
      FS.pressureFactor = SG1.readNumber(factorLossInput) *
          Math.pow(FS.pressureFactors[FS.steamPressureUnit], 1.929) / SteamValues.lengthFactors[SG1.useFahrenheit];

      // The factor read just above is multiplied by the pressure unit factor raised to 1.929 and
      // divided by the length factor, because it is a difference of pressures raised to 1.929 per
      // unit length; onCreate applies the inverse. A zero or negative value in any of the three
      // inputs blanks both outputs.
      if ((FS.pipeLength <= 0) ||
          (FS.inletPressure <= 0) ||
          (FS.pressureFactor <= 0))
      {
        pressureLossOutput.setText("");
        pressureFactorOutput.setText("");
      }
      else
      {

        double p = FS.inletPressure; // P1, absolute, in kPa
        double L = FS.pipeLength; // in m
        double F = FS.pressureFactor; // intercept, stored as f(P1)

        // z := P1^1.929 - F L, with L increased by the fittings margin

        double z = Math.pow(p, 1.929) - (F * L) *
            (1 + FS.fittingsMargin / 100);

        // could be -ve if L or F too large
        if (z < 0)
        {
          // A negative z means the loss over the pipe exceeds P1^1.929, so no real outlet pressure
          // exists for these inputs.
          outletPressure = -999;
          lossPerLength = -999;
        }
        else
        {

          // outlet pressure P2 := z^(1/1.929)

          outletPressure = Math.pow(z,0.5184033177812338);
          // pressure loss per metre, in kPa/m as f(Z, L)
          // the fittings margin modifies L only, as a percentage

          lossPerLength = (1000 * (p - outletPressure)) /
              (L * (1 + FS.fittingsMargin / 100));
        }

        // if pipe blocked, show that the pressure falls below zero
        if (lossPerLength == -999)
        {
          // Shown in place of a number because z^(1/1.929) has no real value for negative z.
          pressureLossOutput.setText(" below zero");
          pressureFactorOutput.setText("-");
        }
        else
        {
          // Worked example with a 10% margin: P1 = 500 kPa, F = 200, L = 100 m gives z = 500^1.929
          // − 200 × 100 × 1.1 ≈ 160,810 − 22,000 = 138,810, so P2 ≈ 463.3 kPa and lossPerLength =
          // 1000 × (500 − 463.3) / 110 ≈ 334. P2 is shown in the user's unit after taking off the
          // 101.325 kPa that was added on input when pressureReference is 1.
          pressureLossOutput.setText(SG1.formatFixed(
            (outletPressure - (101.325 * FS.pressureReference)) /
                FS.pressureFactors[FS.steamPressureUnit],
                FS.pressureDecimals[FS.steamPressureUnit]) + " " +
                FS.pressureUnitNames[FS.steamPressureUnit]);

          // Loss per length uses the separate pressure-loss unit, not the steam pressure unit used
          // for P2.
          pressureFactorOutput.setText(SG1.formatFixed(
            lossPerLength / FS.pressureLossFactors[FS.pressureLossUnit],
                FS.pressureLossDecimals[FS.pressureLossUnit]) + " " +
                FS.pressureLossUnitNames[FS.pressureLossUnit]);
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
    setContentView(LayoutIds.actualPressure);
    
    SG1.lockPortrait(this);

    ActionBar actionBar = getActionBar();

    actionBar.setDisplayHomeAsUpEnabled(true);

    SG1.setActionBarTitle(actionBar, "Actual Pressure Loss",
      "from Pressure Factor Loss", this);

    // Kept for the info dialog in onOptionsItemSelected.
    context = this;

    initializing = true;
    
    // hook controls

    pipeLengthInput        = findViewById(ViewIds.pipeLengthInput);
    initialPressureInput   = findViewById(ViewIds.initialPressureInput);
    factorLossInput        = findViewById(ViewIds.factorLossInput);
    pipeLengthLabel        = findViewById(ViewIds.pipeLengthLabel);
    initialPressureLabel   = findViewById(ViewIds.initialPressureLabel);
    factorLossLabel        = findViewById(ViewIds.factorLossLabel);
    pressureLossOutput     = findViewById(ViewIds.pressureLossOutput);
    pressureFactorOutput   = findViewById(ViewIds.pressureFactorOutput);

    // add onTextChanged

    ActualPressureWatcher tw = new ActualPressureWatcher(this);

    // One watcher instance serves all three inputs.
    pipeLengthInput.addTextChangedListener(tw);
    initialPressureInput.addTextChangedListener(tw);
    factorLossInput.addTextChangedListener(tw);

    // update labels
    // L, P1

    pipeLengthLabel.setText("Pipe length (" +
        SteamValues.lengthUnitNames[SG1.useFahrenheit] + ")");
    // The label index is pressureReference + 1, so reference 0 uses label 1 and reference 1 uses
    // label 2, the two entries the Settings screen offers.
    initialPressureLabel.setText("Initial pressure (" +
        FS.pressureUnitNames[FS.steamPressureUnit] + ", " +
        FS.pressureLabels[SG1.useFahrenheit][FS.pressureReference + 1] + ")");
    factorLossLabel.setText("Pressure factor loss (Z1-Z2)/L (" +
        FS.pressureUnitNames[FS.steamPressureUnit] + ", " +
        SteamValues.lengthUnitNames[SG1.useFahrenheit] + ")");

    // set values
    // L, P1, (Z1-Z2)/L

    pipeLengthInput.setText(SG1.formatFixed(FS.pipeLength /
        SteamValues.lengthFactors[SG1.useFahrenheit],1));

    // Inverse of the recalculate conversion: absolute kPa minus the reference offset, divided by
    // the unit factor; for the factor below, multiplied by the length factor and divided by the
    // pressure factor raised to 1.929.
    initialPressureInput.setText(SG1.formatFixed(
        (FS.inletPressure - (101.325 * FS.pressureReference)) /
        FS.pressureFactors[FS.steamPressureUnit],
        FS.pressureDecimals[FS.steamPressureUnit]));

    factorLossInput.setText(SG1.formatFixed(
        (FS.pressureFactor * SteamValues.lengthFactors[SG1.useFahrenheit]) /
        Math.pow(FS.pressureFactors[FS.steamPressureUnit],1.929),
        FS.factorLossDecimals[FS.steamPressureUnit]));

    // Cleared only after all three fields hold values, so the single recalculate at the end works
    // on a complete form.
    initializing = false;
    
    // scale margins to match control sizes
    
    SG1.scaleMargins(this, pipeLengthInput);
    SG1.scaleMargins(this, initialPressureInput);
    SG1.scaleMargins(this, factorLossInput);
    SG1.scaleMargins(this, pressureLossOutput);
    SG1.scaleMargins(this, pressureFactorOutput);

    recalculate();

  }

  // ------------------------------------------ //

  // add menu items

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuItem item;

    menu.setQwertyMode(true);

    // Item id 1 is matched in onOptionsItemSelected to show the fittings margin dialog.
    item = menu.add(Menu.NONE, 1, 0, "Info");
    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                         MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    item.setIcon(android.R.drawable.ic_menu_info_details);

    return super.onCreateOptionsMenu(menu);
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

      // fittings margin info
      case 1:
        // The percentage shown is the one recalculate adds to the pipe length, e.g. 10 turns 100 m
        // into 110 m.
        SG1.showDialog("","A " +
          SG1.formatNumber(FS.fittingsMargin) +
          "% margin will be applied to pipe length to allow for fittings "+
          "(see Settings).", "vbInformation", context);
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
      // SG1.lastSaveTime is static and is written by onSaveInstanceState in each of these screens.
      // Example: saved at t and restored at t + 400 ms keeps the screen; restored at t + 1500 ms
      // closes it with RESULT_CANCELED.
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
    // The flag marks the bundle as written here; onRestoreInstanceState reads it back to decide
    // whether to apply the age check.
    savedInstanceState.putSerializable("savedinstance", true);

    // get system clock

    SG1.lastSaveTime = System.currentTimeMillis();

  }

}
