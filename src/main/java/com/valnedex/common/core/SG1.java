/*
 * Static helpers and settings shared by all screens. All number input goes through parseNumber,
 * which isNumeric, readNumber, readNumberInRange and checkMaxLimit reuse, so every field accepts a
 * comma as the decimal point. Failures are reported with showDialog, whose button listeners write
 * the pressed button's code to the static dialogResult. Output goes through formatFixed and
 * formatNumber, both pinned to Locale.US, and useFahrenheit picks the unit column that other
 * classes index.
 */
package com.valnedex.common.core;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Shared settings and helpers of every screen: theme, units, number input and output, dialogs. */
public final class SG1 {

	/** A theme with an action bar; every screen sets it. */
	public static int themeResId = android.R.style.Theme_Material_Light_DarkActionBar;

	/** Unit system: 0 metric, 1 imperial. Indexes the display-unit tables. */
	public static int useFahrenheit = 0;

	/** Time of the last instance-state save of any screen, in ms. */
	public static long lastSaveTime;

	/** Answer of the last dialog: a question's Yes gives -1, No 0. */
	public static int dialogResult;

	public static int unusedCount;

	public static String appName = "Fullsteam";

	/** Nothing in the program sets this true. */
	public static boolean licensed = false;

	public static void lockPortrait(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static void setActionBarTitle(ActionBar actionBar, String title, String subtitle, Context context) {
		actionBar.setTitle(title);
		// An empty subtitle becomes null, which removes the subtitle line rather than showing a
		// blank one.
		actionBar.setSubtitle(subtitle == null || subtitle.isEmpty() ? null : subtitle);
	}

	public static boolean isNumeric(String text) {
		try {
			// Validity is decided by trying the parse, so anything parseNumber accepts, including
			// forms such as "1e3", counts as numeric.
			parseNumber(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Parses a number; a comma is taken as the decimal point. */
	public static double parseNumber(String text) {
		// Surrounding blanks are trimmed first, so " 3,5 " gives 3.5. Null text throws
		// NullPointerException, which isNumeric does not catch.
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/** The field's number, or 0 when it holds none. */
	public static double readNumber(EditText field) {
		String text = field.getText().toString();
		// An empty or unparseable field reads as 0, and no message is shown.
		return isNumeric(text) ? parseNumber(text) : 0;
	}

	/** The field's number when it lies from min to max; otherwise a message and -999. */
	public static double readNumberInRange(EditText field, String name, double min, double max, Context context) {
		String text = field.getText().toString();
		if (isNumeric(text)) {
			double value = parseNumber(text);
			// Both bounds are inclusive; with min 0 and max 2000 the failure message ends "must be
			// a number from 0 to 2000.".
			if (value >= min && value <= max) return value;
		}
		showDialog("Input error", name + " must be a number from " + formatNumber(min) + " to " + formatNumber(max) + ".", "vbExclamation", context);
		return -999;
	}

	/** False, with a message, when the field's number is above the cap. */
	public static boolean checkMaxLimit(String app, EditText field, double cap, String name, String unit, int decimals, Context context) {
		String text = field.getText().toString();
		// A field that is not numeric passes, and so does a value equal to the cap; only a value
		// above it fails.
		if (isNumeric(text) && parseNumber(text) > cap) {
			showDialog(app, "The maximum " + name + " is " + formatFixed(cap, decimals) + " " + unit + ".", "vbExclamation", context);
			return false;
		}
		return true;
	}

	public static String formatFixed(double value, int decimals) {
		// Locale.US keeps a point as the decimal separator whatever the device locale;
		// formatFixed(2.066, 2) gives "2.07".
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	/** A number with no trailing zeros. */
	public static String formatNumber(double value) {
		// Up to six decimals with trailing zeros dropped: 1.50 gives "1.5" and 50.0 gives "50".
		return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	/** Mode 1 turns a display temperature into °C, mode 2 °C into the display unit. */
	public static double convertTemperature(double temperature, int mode) {
		// Metric display needs no change in either mode.
		if (useFahrenheit == 0) return temperature;
		// Any mode other than 1 converts towards the display unit: 212 °F in mode 1 gives 100 °C,
		// and 100 °C in mode 2 gives 212 °F.
		return mode == 1 ? (temperature - 32) / 1.8 : temperature * 1.8 + 32;
	}

	/** Shows a message; "vbQuestion" asks Yes or No, the other styles have one OK button. */
	public static void showDialog(String title, String message, String style, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
		if (style.equals("vbQuestion")) {
			builder.setPositiveButton("Yes", new YesButtonListener());
			builder.setNegativeButton("No", new NoButtonListener());
		} else {
			builder.setPositiveButton("OK", new OkButtonListener());
		}
		// show returns at once, before any button is pressed, so dialogResult changes later, from
		// the listener's onClick.
		builder.show();
	}

	/** Sets the side margins of a view to a fortieth of the screen width. */
	public static void scaleMargins(Context context, View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			// A screen 1080 px wide gives 27 px on each side; the top and bottom margins are kept
			// as they were.
			int side = context.getResources().getDisplayMetrics().widthPixels / 40;
			margins.setMargins(side, margins.topMargin, side, margins.bottomMargin);
			// Setting the params again makes the view take up the new margins.
			view.setLayoutParams(margins);
		}
	}

	/** True when licensed; otherwise a message that the feature needs a licence. */
	public static boolean checkFeatureLicensed(String app, String feature, Context context) {
		if (!licensed) {
			showDialog(app, feature + " needs a licence.", "vbInformation", context);
		}
		return licensed;
	}
}
