package com.valnedex.common.sg3;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valnedex.common.core.SG1;

/** Activity to show and edit the list of pipes from which to choose. */
public class Silverg3_pipe_list extends Activity {

	private ListView pipeListView;
	
	/** Activity initializing. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.pipeListLayout);
		SG1.lockPortrait(this);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		SG1.setActionBarTitle(actionBar, "Edit Pipe List", "", this);
		pipeListView = findViewById(IdRes.pipeList);
        ArrayAdapter<String> pipeListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, SteamValues.pipeNames());
        pipeListView.setAdapter(pipeListAdapter);
        pipeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        int numItems = pipeListView.getCount();

        // pipeEnabled and pipeTypes are 1-based, so list position i - 1 maps to entry i.
        for (int i = 1; i <= numItems; i++) {
        	pipeListView.setItemChecked(i - 1, SteamValues.pipeEnabled[i] == 1);
        }
        
        SG1.checkFeatureLicensed(SG1.appName, "Editing the pipe list", this);
        
	}
	
	/** 
	 * Activity handling an item click in the options menu.
	 * Saves the selected pipe types to be chosen from.
	 * @param item the menu item selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    		case android.R.id.home :
    			// Without a licence, leaving keeps pipeEnabled unchanged, so edits are discarded.
    			if (!SG1.licensed) {
    				finish();
    				break;
    			} else {
        			int numItems = pipeListView.getCount();
        			boolean oneChecked = false;
        			// Filled first and stored only when one type is checked.
        			int[] enabled = SteamValues.pipeEnabled.clone();
        			
        			for (int i = 1; i <= numItems; i++) {
        				if (pipeListView.isItemChecked(i - 1)) {
        					// "spare" entries are never enabled, even when checked, and do not
        					// count towards oneChecked.
        					if (!SteamValues.pipeTypes[i].equals("spare")) {
        						enabled[i] = 1;
        						oneChecked = true;
        					} else {
        						enabled[i] = 0;
        					}
        				} else {
        					enabled[i] = 0;
        				}
        			}
        			
        			if (oneChecked) {
        				System.arraycopy(enabled, 0, SteamValues.pipeEnabled, 0, enabled.length);
        				finish();
        				break;
        			} else {
        				// The screen stays open, and pipeEnabled keeps its stored choice.
        				SG1.showDialog("Selection error.", "At least one type must be selected", "vbExclamation", this);
        				break;
        			}
    			}
    	}
    	
		return super.onOptionsItemSelected(item);
	}

}
