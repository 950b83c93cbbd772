/*
 * Shows two read-only tables built from the shared row data in FS: a condition table and a
 * selection table. Each table is a SimpleAdapter that maps six row keys to six views of a row
 * layout, and SG1.useFahrenheit picks a normal or an alternate row layout for both. The selection
 * table is scrolled to, and marked at, the row that FS.selectedRowIndex() returns.
 * onSaveInstanceState stores a flag and a timestamp, and onRestoreInstanceState closes the screen
 * when that timestamp is a second or more old.
 */
package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valnedex.common.core.SG1;

public class Fullsteam_list_out_cond extends Activity {
	private ListView selection_list;
	private ListView condition_list;
	private SimpleAdapter selection_list_adapter;
	private SimpleAdapter condition_list_adapter;
	/**
	 * Row to mark in the selection table. It is read once in onCreate from FS.selectedRowIndex()
	 * and not updated afterward.
	 */
	private int selection_index;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(SG1.themeResId);
		setContentView(LayoutIds.fullsteam_list_out_cond);

		SG1.lockPortrait(this);
               	      		
  		ActionBar ab = getActionBar();
    	ab.setTitle("");
		ab.setDisplayHomeAsUpEnabled(true);
		
		condition_list = findViewById(ViewIds.condition_list);
        // A value of 0 picks condition_row and any other value picks condition_row_alt. Keys and
        // view IDs are the same in both branches, so key i fills view i; for example "dia" lands
        // in condition_dia.
        if (SG1.useFahrenheit == 0) {
            condition_list_adapter = new SimpleAdapter(this,
              FS.conditionRows, LayoutIds.condition_row,
              new String[]{"sel1", "dia", "ind_comp", "dp", "v", "sel2" },
              new int[]{      ViewIds.condition_sel1, ViewIds.condition_dia, ViewIds.condition_ind_comp,
                ViewIds.condition_dp, ViewIds.condition_v, ViewIds.condition_sel2      }
            );
  		} else {            condition_list_adapter = new SimpleAdapter(this,
              FS.conditionRows, LayoutIds.condition_row_alt,
              new String[]{"sel1", "dia", "ind_comp", "dp", "v", "sel2" },
              new int[]{      ViewIds.condition_sel1, ViewIds.condition_dia, ViewIds.condition_ind_comp,
                ViewIds.condition_dp, ViewIds.condition_v, ViewIds.condition_sel2      }
            );
  		}
  		condition_list.setAdapter(condition_list_adapter);
        // The condition table gets no item listener here and is marked not clickable, so its rows
        // are for display.
        condition_list.setClickable(false);

		selection_list = findViewById(ViewIds.selection_list);
		
		selection_index = FS.selectedRowIndex();
		
       	SG1.setActionBarTitle(ab, FS.listTitle, FS.listSubtitle, this);
   		
   		if (SG1.useFahrenheit == 0) {
	        selection_list_adapter = new SimpleAdapter(this,
	          FS.selectionRows, LayoutIds.selection_row,
	          new String[]{"sel1", "dia", "ind_comp", "dp", "v", "sel2" },
	          new int[]{      ViewIds.selection_sel1, ViewIds.selection_dia, ViewIds.selection_ind_comp,
	            ViewIds.selection_dp, ViewIds.selection_v, ViewIds.selection_sel2      }
	        );
  		} else {
	        selection_list_adapter = new SimpleAdapter(this,
	          FS.selectionRows, LayoutIds.selection_row_alt,
	          new String[]{"sel1", "dia", "ind_comp", "dp", "v", "sel2" },
	          new int[]{      ViewIds.selection_sel1, ViewIds.selection_dia, ViewIds.selection_ind_comp,
	            ViewIds.selection_dp, ViewIds.selection_v, ViewIds.selection_sel2      }
	        );
  		}
        selection_list.setAdapter(selection_list_adapter);
		// 1 is ListView.CHOICE_MODE_SINGLE: at most one row is checked, so setItemChecked below
		// replaces any earlier check.
		selection_list.setChoiceMode(1);
        
        int si = selection_index;

        selection_list.setAdapter(selection_list_adapter);
        try {
	        // Scrolls to the row six positions before the selected index, so that rows above it
	        // show, and checks the selected row. If either call throws, the selected row itself is
	        // scrolled to instead.
	        selection_list.setSelection(si - 6);
	        selection_list.setItemChecked(si, true);        	
        } catch (Exception e) {
	        selection_list.setSelection(si);
	        selection_list.setItemChecked(si, true);
        }
	}
	
    /**
     * Only the Up button is handled, and it closes the screen without setting a result. Any other
     * item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
				handled = true;
    	    }
        if (handled) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		boolean is_revived = (Boolean)savedInstanceState.getSerializable("savedinstance");
		if (is_revived) {
			long t = System.currentTimeMillis();
			// SG1.lastSaveTime is a static that the other screens' onSaveInstanceState also
			// writes, so the age counts from the latest save by any of them. Example: a save at
			// 5,000 ms and a restore at 5,400 ms gives 400, and the screen stays; a restore at
			// 7,000 ms gives 2,000, and it closes.
			long dt = t - SG1.lastSaveTime;
			// close the activity if the saved state is at least one second old
			if (dt >= 1000) {
		        setResult(RESULT_CANCELED);
			    finish();
			}
		}
	}
		
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("savedinstance", true);
		SG1.lastSaveTime = System.currentTimeMillis();
	}
}
