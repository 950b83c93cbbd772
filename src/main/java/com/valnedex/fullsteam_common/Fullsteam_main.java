/*
 * Shows fourteen screen titles and starts the matching activity for each tap. It also routes the
 * tabbed screens: when a tab finishes with a code found in tabCodes, the paired class in tabs is
 * started in its place. Between screens it persists state through FS.saveState, and it records the
 * display height in the shared FS.screenHeight.
 */
package com.valnedex.fullsteam_common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.core.Silverg_webview;
import com.valnedex.common.sg3.Silverg3_pipe_expansion;
import com.valnedex.common.sg3.Silverg3_pipe_list;

/**
 * Launcher: loads the saved state and lists the screens. Tab screens are started for a result;
 * the result code names the tab to open next.
 */
public class Fullsteam_main extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * titles and screens are parallel arrays: the row at position i shows titles[i] and starts
	 * screens[i], so both must keep the same length and order.
	 */
	static final String[] titles = {"Settings", "Pipe Data", "Steam Requirement", "Pipe List", "Condensate",
		"Limiting Pipe Capacity", "Nominal Pressure Loss", "Actual Pressure Loss", "Steam Properties",
		"Pipe Heat Transfer", "Pipe Weight & Dimensions", "Pipe Expansion", "Edit Pipe List", "About"};
	static final Class<?>[] screens = {Fullsteam_default.class, Fullsteam_individual_in.class,
		Fullsteam_calculate_flowrate.class, Fullsteam_list_in.class, Fullsteam_list_in_cond_type.class,
		Fullsteam_limit_in.class, Fullsteam_nominal_pressure.class, Fullsteam_actual_pressure.class,
		Fullsteam_properties_tab1.class, Silverg3_heat_loss_tab1.class, Silverg3_pipe_weight_tab1.class,
		Silverg3_pipe_expansion.class, Silverg3_pipe_list.class, Silverg_webview.class};

	/** Result codes of the tab screens and the tab each opens. */
	static final int[] tabCodes = {101, 102, 111, 112, 113, 121, 122};
	/**
	 * Parallel to tabCodes by index; for example, code 113 sits at index 4 and starts
	 * Silverg3_heat_loss_tab3.
	 */
	static final Class<?>[] tabs = {Silverg3_pipe_weight_tab1.class, Silverg3_pipe_weight_tab2.class,
		Silverg3_heat_loss_tab1.class, Silverg3_heat_loss_tab2.class, Silverg3_heat_loss_tab3.class,
		Fullsteam_properties_tab1.class, Fullsteam_properties_tab2.class};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the inflated layout uses it.
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.main);
		FS.saveState(2, this);
		FS.screenHeight = getResources().getDisplayMetrics().heightPixels;
		ListView list = findViewById(ViewIds.main_list);
		list.setAdapter(new ArrayAdapter<String>(this, LayoutIds.spinner_item, titles));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, screens[position]);
		// Steam Requirement from here has its pressure and quality editable and no "Use".
		intent.putExtra("df_spress_enabled", true);
		intent.putExtra("title", titles[position]);
		intent.putExtra("url", "file:///android_asset/index.html");
		// The row position doubles as the request code, 0 to 13, so it never equals a tab code.
		startActivityForResult(intent, position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stores what the closed screen kept, so that it survives a restart of the app.
		FS.saveState(1, this);
		// Runs on every return, including Back. A result code not in tabCodes starts nothing and
		// leaves the list showing. A tab is started with its own code as request code, so its
		// finish comes back here and the chain continues.
		for (int i = 0; i < tabCodes.length; i++) {
			if (tabCodes[i] == resultCode) startActivityForResult(new Intent(this, tabs[i]), resultCode);
		}
	}
}
