/*
 * Shows the current unit system, unit choices, pressure reference, calculation type and fittings
 * margin in spinners and a field, and writes them into SG1 and FS fields only when the user leaves
 * by up or back. Leaving goes through saveSettings, which rejects a fittings margin outside 0–200
 * and then keeps the screen open; otherwise it stores the margin and calls FS.saveState. When
 * SG1.dialogResult is -1 after the Reset App Data dialog, leaving calls FS.saveState with other
 * arguments instead of saving the form. Back is handled in onKeyDown and onKeyUp so it takes the
 * same path as up.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.valnedex.common.core.SG1;

import java.util.ArrayList;
import java.util.List;

public class Fullsteam_default extends Activity
{

  // ------------------------------------------ //

  private boolean backPressed;

  /**
   * Spinner positions are 0-based; the flowrate, pressure-loss, steam pressure unit and
   * calculation type fields are stored 1-based, while the unit system and pressure reference are
   * stored as the position itself.
   */
  private Spinner unitSystemSpinner;
  private Spinner flowrateUnitSpinner;
  private Spinner pressureLossUnitSpinner;
  private Spinner steamPressureUnitSpinner;
  private Spinner pressureReferenceSpinner;
  private Spinner calculationSpinner;
  private EditText fittingsMarginInput;

  // ----------------------------------------------------- //

  private boolean saveSettings()
  {

    // save all settings

    SG1.useFahrenheit = unitSystemSpinner.getSelectedItemPosition();
    // Adding 1 maps position 0 to unit 1; onCreate subtracts 1 when selecting. pressureReference
    // stays 0 or 1, the value the calculation screens multiply by 101.325 and add 1 to when
    // picking a pressure label.
    FS.flowrateUnit = flowrateUnitSpinner.getSelectedItemPosition() + 1;
    FS.pressureLossUnit = pressureLossUnitSpinner.getSelectedItemPosition() + 1;
    FS.steamPressureUnit = steamPressureUnitSpinner.getSelectedItemPosition() + 1;
    FS.pressureReference = pressureReferenceSpinner.getSelectedItemPosition();
    FS.calculationType = calculationSpinner.getSelectedItemPosition() + 1;

    // A result of -999 counts as a rejected margin and saveSettings returns false, though the
    // spinner values above are already copied into the shared fields by then.
    double temp = SG1.readNumberInRange(fittingsMarginInput,
      "Fittings margin", 0, 200, this);
    if (temp == -999)
      return false;
    else
    {
      // The margin is a percentage of pipe length, e.g. 15 makes 100 m count as 115 m in the
      // pressure loss calculation.
      FS.fittingsMargin = temp;

      SG1.unusedCount = -999;

      // Reached only after the margin has been accepted.
      FS.saveState(1, this);

      return true;
    }

  }

  // ------------------------------------------ //

  // onCreate

  @Override
  public void onCreate(Bundle savedInstanceState)
  {

    super.onCreate(savedInstanceState);

    setTheme(SG1.themeResId);
    setContentView(LayoutIds.settings);

    SG1.lockPortrait(this);

    ActionBar actionBar = getActionBar();

    SG1.setActionBarTitle(actionBar, "Settings", "", this);

    actionBar.setDisplayHomeAsUpEnabled(true);

    fittingsMarginInput = findViewById(ViewIds.fittingsMarginInput);

    unitSystemSpinner = findViewById(ViewIds.unitSystemSpinner);

    // Position 0 is metric and 1 imperial, the value stored in SG1.useFahrenheit by saveSettings.
    List<String> list1 = new ArrayList<String>();
    list1.add("Metric SI");
    list1.add("Imperial IP");

    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
      LayoutIds.spinnerItem, list1);

    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    unitSystemSpinner.setAdapter(dataAdapter1);

    pressureReferenceSpinner = findViewById(ViewIds.pressureReferenceSpinner);
    List<String> list2 = new ArrayList<String>();

    // Labels 1 and 2 are used because the calculation screens index pressureLabels with
    // pressureReference + 1. They follow the unit system in effect when this screen opens.
    list2.add(FS.pressureLabels[SG1.useFahrenheit][1] );
    list2.add(FS.pressureLabels[SG1.useFahrenheit][2] );

    ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
      LayoutIds.spinnerItem, list2);
    dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    pressureReferenceSpinner.setAdapter(dataAdapter2);

    steamPressureUnitSpinner = findViewById(ViewIds.steamPressureUnitSpinner);
    List<String> list3 = new ArrayList<String>();

    // Name arrays are read from index 1, so position + 1 in saveSettings is the array index; three
    // pressure units, four flowrate units and three pressure-loss units are offered.
    for (int i = 1; i <= 3; i++)
      list3.add(FS.pressureUnitNames[i]);

    ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
      LayoutIds.spinnerItem, list3);
    dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    steamPressureUnitSpinner.setAdapter(dataAdapter3);

    flowrateUnitSpinner = findViewById(ViewIds.flowrateUnitSpinner);
    List<String> list4 = new ArrayList<String>();
    for (int i = 1; i <= 4; i++)
      list4.add(FS.flowrateUnitNames[i]);
    ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this,
      LayoutIds.spinnerItem, list4);
    dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    flowrateUnitSpinner.setAdapter(dataAdapter4);

    pressureLossUnitSpinner = findViewById(ViewIds.pressureLossUnitSpinner);
    List<String> list5 = new ArrayList<String>();
    for (int i = 1; i <= 3; i++)
      list5.add(FS.pressureLossUnitNames[i]);

    ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this,
      LayoutIds.spinnerItem, list5);
    dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    pressureLossUnitSpinner.setAdapter(dataAdapter5);

    calculationSpinner = findViewById(ViewIds.calculationSpinner);
    List<String> list6 = new ArrayList<String>();
    list6.add("Pressure loss");
    list6.add("Pressure factor loss (Z1-Z2)/L");

    ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(this,
      LayoutIds.spinnerItem, list6);
    dataAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    calculationSpinner.setAdapter(dataAdapter6);

    // Selections are set after the adapters are attached; the -1 undoes the +1 in saveSettings.
    unitSystemSpinner.setSelection(SG1.useFahrenheit);
    flowrateUnitSpinner.setSelection(FS.flowrateUnit - 1);
    pressureLossUnitSpinner.setSelection(FS.pressureLossUnit - 1);
    steamPressureUnitSpinner.setSelection(FS.steamPressureUnit - 1);
    pressureReferenceSpinner.setSelection(FS.pressureReference);
    calculationSpinner.setSelection(FS.calculationType - 1);

    fittingsMarginInput.setText(SG1.formatFixed(FS.fittingsMargin, 0));

    // scale margins to match control sizes

    SG1.scaleMargins(this, unitSystemSpinner);
    SG1.scaleMargins(this, findViewById(ViewIds.unitSystemLabel));
    SG1.scaleMargins(this, findViewById(ViewIds.pressureReferenceLabel));
    SG1.scaleMargins(this, flowrateUnitSpinner);
    SG1.scaleMargins(this, pressureLossUnitSpinner);
    SG1.scaleMargins(this, steamPressureUnitSpinner);
    SG1.scaleMargins(this, pressureReferenceSpinner);
    SG1.scaleMargins(this, calculationSpinner);
    SG1.scaleMargins(this, findViewById(ViewIds.fittingsMarginLabel));
    SG1.scaleMargins(this, fittingsMarginInput);

  }

  // ------------------------------------------ //

  // add menu items

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuItem item;

    menu.setQwertyMode(true);

    // Item id 1 opens the reset question in onOptionsItemSelected.
    item = menu.add(Menu.NONE, 1, 0, "Reset App Data");
    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                         MenuItem.SHOW_AS_ACTION_WITH_TEXT);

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

      case 1:

        // The dialog only records the answer. The reset itself happens on closing by up or back,
        // when SG1.dialogResult is -1.
        SG1.showDialog("Reset App Data", "Fullsteam will be "
          + "returned to 'factory' settings after the Settings page is closed.\n\n"
          + "Continue?", "vbQuestion", this);

        handled = true;
        break;

      case android.R.id.home:

        // This path skips saveSettings, so choices made on this screen are not copied into the
        // shared fields. dialogResult is set back to 0 so a later visit saves normally.
        if (SG1.dialogResult == -1)
        {

          FS.saveState(0, this);
          FS.saveState(2, this);

          SG1.dialogResult = 0;

          finish();
        }
        else
        if (saveSettings())
          finish();

        // Up is reported handled whether or not the screen closes; when the margin is rejected
        // finish is not called and the user can correct it.
        handled = true;

        break;

    }

    if (handled)
      return true;

    return super.onOptionsItemSelected(item);

  }
  
  // ----------------------------------------------------- //

  // detect back button
  // ensures 'saveSettings' is called

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first key-down of a press is consumed and flagged, so the default back handling
    // does not run and onKeyUp decides whether to close.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      backPressed = true;
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  // ----------------------------------------------------- //

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {

    // Requiring the flag set by onKeyDown means a back key-up without a matching key-down here
    // falls through to the base class.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && backPressed)
    {

      // After a confirmed reset, closes with factory settings as up does. Otherwise closes only
      // when the margin passes; the key is still consumed and the screen stays open for correction.
      if (SG1.dialogResult == -1)
      {
        FS.saveState(0, this);
        FS.saveState(2, this);
        SG1.dialogResult = 0;
        finish();
      }
      else
      if (saveSettings())
        finish();

      return true;
    }

    return super.onKeyUp(keyCode, event);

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
      // Same one-second rule as the calculation screens, using the save time they share.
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
