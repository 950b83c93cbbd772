/*
 * Chooser for the condensate system type. onCreate checks one of three radio buttons from
 * FS.condSystemType (1 gravity, 2 vented, any other value filled) and shows a description that
 * follows the checked button. "Next" stores the choice as 1, 2 or 3, saves state and opens
 * Fullsteam_list_in_cond, which uses the stored type to decide which fields to show. Home saves
 * and closes, and the save and restore handlers close the screen if it is restored from state
 * saved at least a second earlier.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnedex.common.core.SG1;

public class Fullsteam_list_in_cond_type extends Activity {
	private RadioButton gravityRadio, ventedRadio, filledRadio;
	/**
	 * Static, so each new instance replaces this reference.
	 */
	private static TextView descriptionText;
	
	/**
	 * Built at construction with a reference to this activity, then attached to all three buttons
	 * in onCreate.
	 */
	View.OnClickListener clickListener = new ListInCondTypeClickListener(this);
	
	/**
	 * Buttons are tested in order, and the last branch covers filled as well as the case where no
	 * button is checked.
	 */
	final void updateDescription() {
		if (gravityRadio.isChecked())
			descriptionText.setText("Vented gravity pipework partially-filled. Eg between trap and receiver.\n\nSafety factor applied to flows.");
		else if (ventedRadio.isChecked())
			descriptionText.setText("Vented filled pipework, differential head as motive force. Eg final connection to boiler.\n\nSafety factor applied to flows.");
		else
			descriptionText.setText("Filled pipework. Eg between receiver and boiler.\n\nNo safety factor applied.");
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTheme(SG1.themeResId);
        setContentView(LayoutIds.condTypeLayout);
        SG1.lockPortrait(this);
        
        final ActionBar actionBar = getActionBar();
        SG1.setActionBarTitle(actionBar, "Condensate", "System Type", this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        descriptionText = findViewById(ViewIds.descriptionText);
        
        gravityRadio = findViewById(ViewIds.gravityRadio);
        ventedRadio = findViewById(ViewIds.ventedRadio);
        filledRadio = findViewById(ViewIds.filledRadio);
        
        gravityRadio.setOnClickListener(clickListener);
        ventedRadio.setOnClickListener(clickListener);
        filledRadio.setOnClickListener(clickListener);
        
        // Any stored value other than 1 or 2 checks the filled button.
        switch (FS.condSystemType) {
        	case 1:
        		gravityRadio.setChecked(true);
        		break;
        	case 2:
        		ventedRadio.setChecked(true);
        		break;
        	default:
        		filledRadio.setChecked(true);
        		break;
        }
        
        SG1.scaleMargins(this, findViewById(ViewIds.systemTypeRadioGroup));
        SG1.scaleMargins(this, descriptionText);
        
        // Called after the initial check so that the text matches the starting selection.
        updateDescription();
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		menu.setQwertyMode(true);
		menu.add(Menu.NONE, 1, Menu.NONE, "Next")
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case 1: {
				//store selection, launch input
				if (gravityRadio.isChecked()) FS.condSystemType = 1;
				else if (ventedRadio.isChecked()) FS.condSystemType = 2;
				else FS.condSystemType = 3;
				
				// Saved before the next screen starts, so the stored type is in place when that
				// screen reads it.
				FS.saveState(1, this.getBaseContext());
				
				Intent intent = new Intent(this, Fullsteam_list_in_cond.class);
				startActivity(intent);
				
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
        
        // If SG1.lastSaveTime is at least 1000 ms old, the screen closes with RESULT_CANCELED.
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
        SG1.lastSaveTime = System.currentTimeMillis();
    }
	
}
