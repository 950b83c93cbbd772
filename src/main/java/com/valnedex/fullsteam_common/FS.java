/*
 * Holds the steam screens' settings and kept values as public statics and runs the sizing
 * calculations on them. Steam properties come from IF97, with every kPa pressure divided by 100
 * into bar before the call. The three list builders each call SteamValues.selectStandard for
 * pipeStandard and then pass every size through darcyLoss or calculatePipeLoss. Those leave
 * velocity, pressureLoss and the other results in shared static fields, which the row text helpers
 * read straight afterwards, so the calls must not interleave. saveState stores, clears or reloads
 * every public primitive static as text in SharedPreferences, keyed by class and field name.
 */
package com.valnedex.fullsteam_common;

import android.content.Context;
import android.content.SharedPreferences;

import com.hummeling.if97.IF97;
import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * State, unit tables and calculations of the steam screens. Internal units: pressure kPa absolute,
 * flowrate kg/h, length m, pipe diameters mm, temperature °C, pressure loss Pa/m.
 */
public final class FS {

	// ---- settings ----

	/** 1-based indices into the unit tables below. */
	public static int steamPressureUnit = 2;
	public static int flowrateUnit = 1;
	public static int pressureLossUnit = 1;
	/** 0 absolute, 1 gauge. */
	public static int pressureReference = 1;
	/** Pipe list column: 1 pressure loss, 2 pressure factor loss. */
	public static int calculationType = 1;
	/** Added to pipe lengths for fittings, %. */
	public static double fittingsMargin = 10;

	// ---- values kept by the screens ----

	public static double steamPressure = 801.325;
	public static double drynessFraction = 1.0;
	public static double massFlowrate = 1000;
	public static double flowrate = 1000;
	public static double load = 500;
	public static double nValue = 0;
	public static double nominalDiameter = 50;
	/**
	 * 52.5 mm and 2164.75 mm² go together: π/4 × 52.5² = 2164.75, the default size 50.
	 */
	public static double internalDiameter = 52.5;
	public static double pipeArea = 2164.75;
	/**
	 * These results are overwritten by every calculatePipeLoss, darcyLoss and list-builder call;
	 * because they are public non-final primitives, saveState also stores them.
	 */
	public static double density, velocity, pressureLoss, pressureFactorLoss, equivalentLength, lastResult;
	public static int pipeStandard = 2;
	public static double pipeLength = 100;
	/**
	 * 801.325 and 701.325 kPa absolute are 7 and 6 bar gauge, because 101.325 kPa of atmosphere is
	 * subtracted for gauge.
	 */
	public static double inletPressure = 801.325;
	public static double outletPressure = 701.325;
	public static double pressureFactor = 200;
	public static int lossMethod = 1;
	public static double nominalValue = 100;
	public static int velocityLimit = 1;
	public static int condSystemType = 1;
	public static int condRatioIndex = 3;
	public static double condFlowrate = 500;
	public static final double[] condNominalValues = {0, 50, 50, 100};
	public static int limitType = 3;
	public static int limitBasis = 1;
	public static double limitValue = 25;
	public static boolean steam = true;
	/**
	 * Transient keeps this out of the saved state.
	 */
	public static transient int screenHeight = 1920;

	// ---- unit tables: [0] metric, [1] imperial, or 1-based where Settings picks; factors give internal units ----

	public static final String[] pressureUnitNames = {"", "kPa", "bar", "psi"};
	public static final String[] pressureUnits = pressureUnitNames;
	public static final String[] steamPressureUnits = pressureUnitNames;
	/**
	 * Index 0 is a placeholder so the 1-based unit settings index directly; each factor is kPa per
	 * display unit, so 700 kPa shows as 7.00 bar or 101.5 psi.
	 */
	public static final double[] pressureFactors = {0, 1, 100, 6.894757};
	public static final double[] steamPressureFactors = pressureFactors;
	public static final int[] pressureDecimals = {0, 0, 2, 1};
	public static final int[] steamPressureDecimals = pressureDecimals;
	/** Pressure factor loss (Z1-Z2)/L, in (pressure unit)^1.929 per length unit. */
	public static final int[] pressureFactorDecimals = {0, 1, 4, 2};
	public static final int[] factorLossDecimals = pressureFactorDecimals;
	public static final int[] flowFactorDecimals = pressureFactorDecimals;
	/**
	 * The row is SG1.useFahrenheit and the column pressureReference + 1, so gauge reads "gauge" in
	 * metric and "g" in imperial.
	 */
	public static final String[][] pressureLabels = {{"", "absolute", "gauge"}, {"", "abs", "g"}};
	public static final String[][] pressureModeNames = pressureLabels;
	public static final String[][] pressureReferenceLabels = pressureLabels;
	public static final String[][] pressureUnitTable = pressureLabels;
	public static final String[] flowrateUnitNames = {"", "kg/h", "kg/s", "t/h", "lb/h"};
	public static final String[] flowrateUnits = flowrateUnitNames;
	public static final String[] flowrateUnitLabels = flowrateUnitNames;
	/**
	 * kg/s is 3600 kg/h and t/h is 1000 kg/h, so 1000 kg/h shows as 0.2778 kg/s or 1.000 t/h.
	 */
	public static final double[] flowrateFactors = {0, 1, 3600, 1000, 0.45359237};
	public static final double[] flowrateUnitFactors = flowrateFactors;
	public static final double[] flowFactors = flowrateFactors;
	public static final double[] unitFactors = flowrateFactors;
	public static final int[] flowrateDecimals = {0, 1, 4, 3, 1};
	public static final String[] pressureLossUnitNames = {"", "Pa/m", "mbar/m", "psi/100ft"};
	public static final String[] pressureLossUnits = pressureLossUnitNames;
	public static final String[] lossRateUnitNames = pressureLossUnitNames;
	public static final double[] pressureLossFactors = {0, 1, 100, 226.2059};
	public static final double[] lossRateFactors = pressureLossFactors;
	public static final int[] pressureLossDecimals = {0, 1, 3, 3};
	public static final int[] lossRateDecimals = pressureLossDecimals;
	public static final String[] velocityUnits = {"m/s", "ft/s"};
	public static final double[] velocityFactors = {1, 0.3048};
	public static final int[] velocityDecimals = {1, 1};
	public static final String[] densityUnitNames = {"kg/m³", "lb/ft³"};
	public static final String[] densityUnits = densityUnitNames;
	public static final double[] densityFactors = {1, 16.018463};
	public static final int[] densityDecimals = {3, 4};
	public static final String[] enthalpyUnitNames = {"kJ/kg", "Btu/lb"};
	public static final double[] enthalpyFactors = {1, 2.326};
	public static final int[] enthalpyDecimals = {1, 1};
	public static final String[] specificVolumeUnitNames = {"m³/kg", "ft³/lb"};
	public static final double[] specificVolumeFactors = {1, 0.06242796};
	public static final int[] specificVolumeDecimals = {4, 3};
	public static final String[] drySteamUnitNames = {"kJ/kg K", "Btu/lb °F"};
	public static final double[] drySteamFactors = {1, 4.1868};
	public static final int[] drySteamDecimals = {3, 3};
	/** Heat load: internal kW. */
	public static final String[] loadUnitNames = {"kW", "Btu/h"};
	/**
	 * One Btu/h is 0.00029307107 kW, so dividing a load in kW by this factor gives Btu/h.
	 */
	public static final double[] loadFactors = {1, 0.00029307107};
	public static final String[] limitBasisLabels = loadUnitNames;
	public static final String[] condensateUnits = {"kg/h", "lb/h"};
	public static final double[] condensateFactors = {1, 0.45359237};
	/** Gauge pressure of the steam requirement screen. */
	public static final String[] outputPressureUnits = {"bar g", "psig"};
	public static final double[] outputPressureFactors = {100, 6.894757};
	public static final int[] outputPressureDecimals = {2, 1};

	// ---- steam properties (IF97), pressure kPa absolute ----

	private static final IF97 if97 = new IF97(IF97.UnitSystem.ENGINEERING);

	/** Saturation temperature, °C. */
	public static double saturationTemperature(double p) {
		return if97.saturationTemperatureP(p / 100);
	}

	/** Specific volume of wet steam of dryness x, m³/kg. */
	public static double specificVolume(double p, double x) {
		return if97.specificVolumePX(p / 100, x);
	}

	/** Density of wet steam of dryness x, kg/m³. */
	public static double steamDensity(double p, double x) {
		// Density is the reciprocal of the specific volume; a dryness of 0 gives the density of
		// saturated water.
		return 1 / specificVolume(p, x);
	}

	/** Specific enthalpy of wet steam of dryness x, kJ/kg. */
	public static double enthalpy(double p, double x) {
		return if97.specificEnthalpyPX(p / 100, x);
	}

	/** Specific enthalpy of saturated water, kJ/kg. */
	public static double liquidEnthalpy(double p) {
		return if97.specificEnthalpySaturatedLiquidP(p / 100);
	}

	/** Enthalpy of evaporation carried by steam of dryness x, kJ/kg. */
	public static double evaporationEnthalpy(double p, double x) {
		// The latent heat h_g − h_f is scaled by the dryness, so x = 0.9 carries 90 % of it.
		return x * (if97.specificEnthalpySaturatedVapourP(p / 100) - liquidEnthalpy(p));
	}

	/** Specific heat at constant pressure of dry saturated steam, kJ/kg K. */
	public static double drySteamPropertyOne(double p) {
		// The property is evaluated 0.01 K above the saturation temperature, just on the
		// superheated side, so it is taken for the vapour.
		return if97.isobaricHeatCapacityPT(p / 100, saturationTemperature(p) + 0.01);
	}

	/** Specific heat at constant volume of dry saturated steam, kJ/kg K. */
	public static double drySteamPropertyTwo(double p) {
		return if97.isochoricHeatCapacityPT(p / 100, saturationTemperature(p) + 0.01);
	}

	/** Heat given up by steam of dryness x condensing to saturated water, kJ/kg. */
	public static double steamProperty(double p, double x) {
		return evaporationEnthalpy(p, x);
	}

	/** Condensate formed, kg/h, by a heat loss of q W/m over length m, from steam giving up h kJ/kg. */
	public static double condensateRate(double q, double length, double h) {
		// 3.6 turns W into kJ/h: 100 W/m over 10 m with 2000 kJ/kg gives 100 × 10 × 3.6 / 2000 =
		// 1.8 kg/h.
		return q * length * 3.6 / h;
	}

	/** Steam flowrate, kg/h, for a load in kW with an n% margin, from steam of dryness x condensing. */
	public static double calculateFlowrate(double load, double n, double p, double x) {
		// 500 kW with a 10 % margin at 2000 kJ/kg gives 500 × 3600 / 2000 × 1.1 = 990 kg/h.
		return load * 3600 / evaporationEnthalpy(p, x) * (1 + n / 100);
	}

	/** Gauge pressure of the steam, kPa. */
	public static double calculatePressure(double p, double x) {
		// 801.325 kPa absolute gives 700 kPa gauge.
		return p - 101.325;
	}

	// ---- pipe flow ----

	/**
	 * Darcy–Weisbach with the Swamee–Jain friction factor for commercial steel (roughness 0.045 mm):
	 * bore mm, area mm², flow kg/h, density kg/m³, viscosity Pa s. Sets velocity (m/s), returns Pa/m.
	 */
	private static double darcyLoss(double bore, double flow, double area, double density, double viscosity) {
		// Mass flow divided by density gives the volume flow: 1000 kg/h at 4 kg/m³ through 2000
		// mm² gives 1000 / 3600 / 4 / 0.002 ≈ 34.7 m/s. velocity is a shared field that
		// velocityText and the list builders read afterwards.
		velocity = flow / 3600 / density / (area * 1e-6);
		double d = bore / 1000;
		double reynolds = density * velocity * d / viscosity;
		// The Swamee–Jain form is f = 0.25 / log10(ε / 3.7D + 5.74 / Re^0.9)², with ε = 0.045 mm
		// written in metres; f is the Darcy factor, so the loss is f ρ v² / 2D.
		double friction = 0.25 / Math.pow(Math.log10(0.045e-3 / (3.7 * d) + 5.74 / Math.pow(reynolds, 0.9)), 2);
		return friction * density * velocity * velocity / 2 / d;
	}

	/**
	 * Steam flow in a pipe (Darcy–Weisbach, steam viscosity 1.5e-5 Pa s): bore mm, flow kg/h, area mm²,
	 * density kg/m³, pressure kPa abs. Sets velocity m/s, pressureLoss Pa/m (-999 when one metre takes
	 * the pressure below zero absolute), pressureFactorLoss (Z1-Z2)/L with Z = P^1.929 (kPa^1.929/m)
	 * and equivalentLength, the metres of this pipe that would use up the whole pressure.
	 */
	public static void calculatePipeLoss(double bore, double flow, double area, double density, double pressure) {
		pressureLoss = darcyLoss(bore, flow, area, density, 1.5e-5);
		// pressureLoss is in Pa/m, so dividing by 1000 gives the kPa lost over one metre, and
		// outlet is the pressure one metre further on.
		double outlet = pressure - pressureLoss / 1000;
		if (outlet <= 0) {
			pressureLoss = -999;
			// On this early return velocity is already set, but pressureFactorLoss and
			// equivalentLength keep the values of the previous call, so callers test pressureLoss
			// for -999 first.
			return;
		}
		// The difference in Z over one metre is the factor loss per metre; dividing Z1 by it gives
		// the length at which Z would reach zero if that loss held.
		pressureFactorLoss = Math.pow(pressure, 1.929) - Math.pow(outlet, 1.929);
		equivalentLength = Math.pow(pressure, 1.929) / pressureFactorLoss;
	}

	/** Flowrate cap, display units: the largest bore of the stored standard at 100 m/s of dry steam at 2000 kPa abs. */
	public static double maxFlowrate() {
		SteamValues.selectStandard(pipeStandard);
		// mm² × 1e-6 gives m²; times 100 m/s and 3600 s gives m³/h, and times the density gives
		// kg/h. The division turns this into the display unit, so t/h divides by 1000.
		return SteamValues.pipeAreas[SteamValues.sizeCount] * 1e-6 * 100 * 3600 * steamDensity(2000, 1) / flowrateFactors[flowrateUnit];
	}

	// ---- result lists: heading rows are bound by the screens before these are filled ----

	private static final String[] pipeKeys = {"sel1", "dia", "ind_comp", "dp", "v", "sel2"};
	private static final String[] limitKeys = {"sel1", "dia", "ind_comp", "mf", "dp_or_v", "sel2"};

	/**
	 * Each heading list starts with one empty map; the builders fill it with putAll, keeping the
	 * same map object, and clear only the data lists.
	 */
	public static final ArrayList<HashMap<String, Object>> summaryData = heading();
	public static final ArrayList<HashMap<String, Object>> routeData = new ArrayList<HashMap<String, Object>>();
	public static final ArrayList<HashMap<String, Object>> conditionRows = heading();
	public static final ArrayList<HashMap<String, Object>> selectionRows = new ArrayList<HashMap<String, Object>>();
	public static final ArrayList<HashMap<String, Object>> inputSummary = heading();
	public static final ArrayList<HashMap<String, Object>> results = new ArrayList<HashMap<String, Object>>();
	public static HashMap selectedResult;
	public static String routeTitle, routeSubtitle, listTitle, listSubtitle, resultsTitle, resultsSubtitle;

	private static ArrayList<HashMap<String, Object>> heading() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		list.add(new HashMap<String, Object>());
		return list;
	}

	/**
	 * Keys and values pair by position; values needs at least as many entries as keys, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private static HashMap<String, Object> row(String[] keys, String... values) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) row.put(keys[i], values[i]);
		return row;
	}

	/**
	 * Gives the bore of size i of the last loaded standard in display units, with one more decimal
	 * than the diameter table.
	 */
	private static String bore(int i) {
		return SG1.formatFixed(SteamValues.internalDiameters[i] / SteamValues.diameterFactors[SG1.useFahrenheit], SteamValues.diameterDecimals[SG1.useFahrenheit] + 1);
	}

	private static String lossText(double loss) {
		// -999, the marker of a loss too large for one metre of pipe, is shown as a dash.
		return loss == -999 ? "-" : SG1.formatFixed(loss / pressureLossFactors[pressureLossUnit], pressureLossDecimals[pressureLossUnit]);
	}

	private static String velocityText() {
		return SG1.formatFixed(velocity / velocityFactors[SG1.useFahrenheit], velocityDecimals[SG1.useFahrenheit]);
	}

	private static String flowText(double flow) {
		return SG1.formatFixed(flow / flowrateFactors[flowrateUnit], flowrateDecimals[flowrateUnit]) + " " + flowrateUnitNames[flowrateUnit];
	}

	private static String pressureText() {
		// 101.325 kPa is subtracted only when pressureReference is 1, so 801.325 kPa shown in bar
		// reads "7.00 bar gauge".
		return SG1.formatFixed((steamPressure - 101.325 * pressureReference) / pressureFactors[steamPressureUnit], pressureDecimals[steamPressureUnit])
				+ " " + pressureUnitNames[steamPressureUnit] + " " + pressureLabels[SG1.useFahrenheit][pressureReference + 1];
	}

	private static void markChosen(ArrayList<HashMap<String, Object>> rows, int chosen) {
		// chosen is a 0-based list position, one less than the size index i it came from.
		rows.get(chosen).put("sel1", "»");
		rows.get(chosen).put("sel2", "«");
	}

	/** Velocity limit of the pipe list's option, m/s: none, normal 40, long run 25. */
	private static final double[] velocityLimits = {0, Double.MAX_VALUE, 40, 25};

	/**
	 * Fills routeData, one row per size of the stored standard, and returns the position of the
	 * smallest size whose pressure loss, pressure factor loss or velocity (lossMethod) is within
	 * nominalValue and whose velocity is within the velocity limit; the largest when none is.
	 */
	public static int currentRouteIndex() {
		SteamValues.selectStandard(pipeStandard);
		// The density is computed once, from the stored pressure and dryness, and used for every
		// size.
		density = steamDensity(steamPressure, drynessFraction);
		// In factor mode the unit heading is built from the pressure and length units, for example
		// "bar^1.929/m".
		String dpUnit = calculationType == 1 ? pressureLossUnitNames[pressureLossUnit]
				: pressureUnitNames[steamPressureUnit] + "^1.929/" + SteamValues.lengthUnits[SG1.useFahrenheit];
		summaryData.get(0).putAll(row(pipeKeys, "", "Size", "Bore", dpUnit, velocityUnits[SG1.useFahrenheit], ""));
		// routeData is cleared and rebuilt, so rows left from an earlier standard or flowrate
		// never remain.
		routeData.clear();
		int chosen = -1;
		for (int i = 1; i <= SteamValues.sizeCount; i++) {
			// Each call overwrites pressureLoss, pressureFactorLoss and velocity, which the
			// following lines read for this size.
			calculatePipeLoss(SteamValues.internalDiameters[i], flowrate, SteamValues.pipeAreas[i], density, steamPressure);
			double measure = lossMethod == 1 ? pressureLoss : lossMethod == 2 ? pressureFactorLoss : velocity;
			// The first size that passes both tests is chosen, so with sizes in rising order it is
			// the smallest; velocityLimit 1 maps to Double.MAX_VALUE, so then only the chosen
			// measure counts.
			if (chosen < 0 && pressureLoss != -999 && measure <= nominalValue && velocity <= velocityLimits[velocityLimit]) chosen = i - 1;
			// The factor loss per metre is scaled to the display length unit and divided by the
			// pressure factor to the power 1.929, so for bar kPa^1.929 is divided by 100^1.929.
			String dp = calculationType == 1 || pressureLoss == -999 ? lossText(pressureLoss) : SG1.formatFixed(pressureFactorLoss
					* SteamValues.lengthFactors[SG1.useFahrenheit] / Math.pow(pressureFactors[steamPressureUnit], 1.929), pressureFactorDecimals[steamPressureUnit]);
			routeData.add(row(pipeKeys, "", SteamValues.formatSize(11, SteamValues.sizes[0][i], 0), bore(i), dp, velocityText(), ""));
		}
		// When no size passes, the last row, the largest, is marked.
		if (chosen < 0) chosen = SteamValues.sizeCount - 1;
		markChosen(routeData, chosen);
		routeTitle = "Pipe List";
		routeSubtitle = flowText(flowrate) + ", " + pressureText();
		return chosen;
	}

	/** Fall ratios of the gravity condensate line (1 in n); the last is vertical. */
	private static final double[] fallRatios = {0, 25, 50, 100, 200, 400, 1};

	/**
	 * Fills selectionRows for the condensate flowrate and returns the position of the chosen size:
	 * gravity (1) the smallest that carries the flow half full at the fall ratio (Manning, n = 0.012),
	 * vented (2) and filled (3) the smallest whose full-bore loss is within the type's nominal value.
	 * Gravity and vented lines carry twice the flow, the safety factor.
	 */
	public static int selectedRowIndex() {
		SteamValues.selectStandard(pipeStandard);
		double flow = condFlowrate * (condSystemType == 3 ? 1 : 2);
		conditionRows.get(0).putAll(row(pipeKeys, "", "Size", "Bore", pressureLossUnitNames[pressureLossUnit], velocityUnits[SG1.useFahrenheit], ""));
		selectionRows.clear();
		int chosen = -1;
		for (int i = 1; i <= SteamValues.sizeCount; i++) {
			double d = SteamValues.internalDiameters[i] / 1000;
			// Manning for a half-full round pipe: area πd²/8, hydraulic radius d/4 and slope
			// 1/ratio, divided by n, then × 958 kg/m³ × 3600 to give kg/h; the default ratio index
			// 3 is a fall of 1 in 100.
			double halfFull = Math.PI * d * d / 8 * Math.pow(d / 4, 2.0 / 3) * Math.sqrt(1 / fallRatios[condRatioIndex]) / 0.012 * 958 * 3600;
			// Water at 958 kg/m³ and 2.8e-4 Pa s goes through the same Darcy model as steam; the
			// call also sets velocity for the row's velocity column.
			double loss = darcyLoss(SteamValues.internalDiameters[i], flow, SteamValues.pipeAreas[i], 958, 2.8e-4);
			// For gravity lines the loss column is still filled, but only halfFull decides.
			boolean carries = condSystemType == 1 ? halfFull >= flow : loss <= condNominalValues[condSystemType];
			if (chosen < 0 && carries) chosen = i - 1;
			selectionRows.add(row(pipeKeys, "", SteamValues.formatSize(11, SteamValues.sizes[0][i], 0), bore(i), lossText(loss), velocityText(), ""));
		}
		if (chosen < 0) chosen = SteamValues.sizeCount - 1;
		markChosen(selectionRows, chosen);
		listTitle = "Condensate";
		// The subtitle shows the condFlowrate as entered, not the doubled design flow.
		listSubtitle = new String[] {"", "Gravity", "Vented, filled", "Filled"}[condSystemType] + ", " + flowText(condFlowrate);
		return chosen;
	}

	/**
	 * Fills results, one row per size of the stored standard: the largest flowrate (limitBasis 1) or
	 * heat load (2) at which the pressure loss, pressure factor loss or velocity (limitType) reaches
	 * limitValue, with the velocity, or for a velocity limit the pressure loss, at that flowrate.
	 */
	public static void buildResults(Context context) {
		SteamValues.selectStandard(pipeStandard);
		density = steamDensity(steamPressure, drynessFraction);
		String basisUnit = limitBasis == 1 ? flowrateUnitNames[flowrateUnit] : loadUnitNames[SG1.useFahrenheit];
		String otherUnit = limitType == 3 ? pressureLossUnitNames[pressureLossUnit] : velocityUnits[SG1.useFahrenheit];
		inputSummary.get(0).putAll(row(limitKeys, "", "Size", "Bore", basisUnit, otherUnit, ""));
		results.clear();
		for (int i = 1; i <= SteamValues.sizeCount; i++) {
			// The search range runs from zero to the flow that would move at 1000 m/s through this
			// bore, in kg/h.
			double low = 0, high = SteamValues.pipeAreas[i] * 1e-6 * density * 3600 * 1000;
			// Sixty halvings leave low within high / 2^60 of the limit; low is always 0 or a
			// flowrate that passed.
			for (int step = 0; step < 60; step++) {
				double flow = (low + high) / 2;
				calculatePipeLoss(SteamValues.internalDiameters[i], flow, SteamValues.pipeAreas[i], density, steamPressure);
				double measure = limitType == 1 ? pressureLoss : limitType == 2 ? pressureFactorLoss : velocity;
				// limitValue is compared unconverted with the internal measure (Pa/m, kPa^1.929
				// per m or m/s), and a flow whose one-metre loss exceeds the pressure counts as
				// too high.
				if (pressureLoss != -999 && measure <= limitValue) low = flow; else high = flow;
			}
			// The loss is recomputed at low so that the row's pressureLoss and velocity belong to
			// the final flowrate, not to the last probe.
			calculatePipeLoss(SteamValues.internalDiameters[i], low, SteamValues.pipeAreas[i], density, steamPressure);
			String capacity = limitBasis == 1 ? SG1.formatFixed(low / flowrateFactors[flowrateUnit], flowrateDecimals[flowrateUnit])
					: SG1.formatFixed(low * evaporationEnthalpy(steamPressure, drynessFraction) / 3600 / loadFactors[SG1.useFahrenheit], 1);
			results.add(row(limitKeys, "", SteamValues.formatSize(11, SteamValues.sizes[0][i], 0), bore(i), capacity,
					limitType == 3 ? lossText(pressureLoss) : velocityText(), ""));
		}
		resultsTitle = "Limiting Pipe Capacity";
		resultsSubtitle = pressureText();
	}

	// ---- saved state ----

	/** Factory values of every stored field, taken when the class loads. */
	private static final Map<String, String> defaults = new HashMap<String, String>();
	static {
		// This runs after every field above has its initial value, so defaults holds those
		// declared values; reading the SteamValues fields here also initialises that class.
		for (Field field : storedFields()) defaults.put(key(field), read(field));
	}

	/** The static fields of FS and SteamValues that are neither constant nor transient, and SG1.useFahrenheit. */
	private static ArrayList<Field> storedFields() {
		ArrayList<Field> fields = new ArrayList<Field>();
		try {
			for (Class<?> owner : new Class<?>[] {FS.class, SteamValues.class}) {
				for (Field field : owner.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					// These two final arrays are kept by copying their contents; all other final,
					// non-primitive, non-public or transient fields are skipped.
					boolean array = field.getName().equals("condNominalValues") || field.getName().equals("pipeEnabled");
					if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && !Modifier.isTransient(modifiers)
							&& (array || !Modifier.isFinal(modifiers) && field.getType().isPrimitive())) fields.add(field);
				}
			}
			// SG1.useFahrenheit is added by name, and a missing field becomes an
			// IllegalStateException.
			fields.add(SG1.class.getField("useFahrenheit"));
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
		return fields;
	}

	private static String key(Field field) {
		// Keys look like "FS.steamPressure" or "SteamValues.pipeIndex".
		return field.getDeclaringClass().getSimpleName() + "." + field.getName();
	}

	private static String read(Field field) {
		try {
			Object value = field.get(null);
			// Arrays are stored in Arrays.toString form, such as "[0.0, 50.0, 50.0, 100.0]", which
			// write parses back.
			if (value instanceof double[]) return Arrays.toString((double[]) value);
			if (value instanceof int[]) return Arrays.toString((int[]) value);
			return String.valueOf(value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void write(Field field, String text) {
		try {
			Class<?> type = field.getType();
			if (type.isArray()) {
				// The brackets are stripped and the items split on ", "; the values go into the
				// existing array in place, because the field itself is final.
				String[] items = text.substring(1, text.length() - 1).split(", ");
				Object array = field.get(null);
				for (int i = 0; i < items.length; i++) {
					if (array instanceof double[]) ((double[]) array)[i] = Double.parseDouble(items[i]);
					else ((int[]) array)[i] = Integer.parseInt(items[i]);
				}
			} else if (type == double.class) field.setDouble(null, Double.parseDouble(text));
			else if (type == int.class) field.setInt(null, Integer.parseInt(text));
			else if (type == boolean.class) field.setBoolean(null, Boolean.parseBoolean(text));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Mode 1 stores every setting and kept value, 0 clears what is stored, 2 loads it (factory values where nothing is stored). */
	public static void saveState(int mode, Context context) {
		SharedPreferences preferences = context.getSharedPreferences("fullsteam", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Mode 0 clears every key, the loop then does nothing, and commit removes all stored
		// values.
		if (mode == 0) editor.clear();
		for (Field field : storedFields()) {
			if (mode == 1) editor.putString(key(field), read(field));
			// A key that was never saved falls back to the value captured at class load, so mode 2
			// also restores factory values.
			if (mode == 2) write(field, preferences.getString(key(field), defaults.get(key(field))));
		}
		// commit writes synchronously, so the values are stored by the time saveState returns.
		editor.commit();
	}
}
