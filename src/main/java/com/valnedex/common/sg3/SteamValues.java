/*
 * Static data and lookups for the pipe screens. Values are kept in fixed internal units and
 * converted only for display, through two-column unit tables indexed by SG1.useFahrenheit.
 * selectStandard copies one pipe standard into the shared size, wall, bore and area arrays, which
 * FS and formatSize then read by 1-based position up to sizeCount, so it must run before those
 * arrays are read. Material, pipe-type and insulation lookups turn a name or index into a table
 * row and return -999 when nothing matches. FS.saveState saves and restores the public non-final
 * primitive fields, and pipeEnabled, by reflection.
 */
package com.valnedex.common.sg3;

import com.valnedex.common.core.SG1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pipe, material and insulation tables and the values that the pipe weight, expansion and heat
 * transfer screens keep. Tables of the selected pipe standard start at index 1; diameters in mm.
 */
public final class SteamValues {

	// ---- values kept by the screens (internal units: m, mm, °C, kg/h) ----

	public static double pipeLength = 10;
	/** Pipe weight: length (m), standard id and 1-based size. */
	public static double length = 6;
	public static int sizeId = 2;
	public static int scheduleIndex = 9;
	/** Heat transfer tab 1: standard id (material) and 1-based size. */
	public static int materialIndex = 2;
	public static int sizeIndex = 6;
	public static int orientation = 1;
	public static int fluidIndex = 1;
	public static int insulationIndex = 1;
	public static double insulationThickness = 25;
	public static double flowRate = 1000;
	public static double fluidTemperature = 180;
	public static double airTemperature = 20;
	/** Heat transfer tab 3: the selections read from tabs 1 and 2. */
	public static int pipeMaterial = 2;
	public static int pipeSize = 6;
	public static int fluidType = 1;
	public static int insulationType = 1;
	/** Pipe expansion. */
	public static double initialTemp = 10;
	public static double finalTemp = 180;
	public static int pipeIndex = 1;

	// ---- display units, [0] metric, [1] imperial; a factor turns one display unit into internal units ----

	public static final String[] lengthUnits = {"m", "ft"};
	/**
	 * Alias fields such as this one refer to the same array object, so a change made through
	 * either name shows through both.
	 */
	public static final String[] lengthUnitNames = lengthUnits;
	public static final double[] lengthFactors = {1, 0.3048};
	public static final double[] unitFactors = lengthFactors;
	public static final String[] diameterUnits = {"mm", "in"};
	/**
	 * Dividing a value in mm by the imperial factor gives inches: 52.48 mm / 25.4 ≈ 2.07 in.
	 */
	public static final double[] diameterFactors = {1, 25.4};
	public static final int[] diameterDecimals = {0, 1};
	public static final double[] thicknessFactors = {1, 25.4};
	public static final int[] thicknessDecimals = {0, 1};
	public static final String[] temperatureUnits = {"°C", "°F"};
	public static final String[] temperatureUnitNames = temperatureUnits;
	/**
	 * Temperature differences only scale; the 32 °F offset is handled by SG1.convertTemperature.
	 */
	public static final double[] temperatureDifferenceFactors = {1, 5.0 / 9};
	public static final String[] weightUnits = {"kg", "lb"};
	public static final double[] weightFactors = {1, 0.45359237};
	/** Volume: internal litres. */
	public static final String[] volumeUnits = {"litres", "US gal"};
	public static final double[] volumeFactors = {1, 3.785412};
	/** Coefficient of linear expansion: internal mm/m°C. */
	public static final String[] coefficientUnits = {"mm/m°C", "in/100ft°F"};
	public static final double[] coefficientFactors = {1, 1.5};
	/** Expansion: internal m. */
	public static final String[] expansionUnits = {"mm", "in"};
	/**
	 * Unlike the other tables the metric entry is not 1: one displayed mm is 0.001 internal m.
	 */
	public static final double[] expansionFactors = {0.001, 0.0254};
	/** U-value: internal W/m²K. */
	public static final String[] uValueUnits = {"W/m²K", "Btu/h ft²°F"};
	public static final double[] uValueFactors = {1, 5.678263};
	/** Thermal conductivity: internal W/m K. */
	public static final String[] conductivityUnits = {"W/m K", "Btu in/h ft²°F"};
	public static final double[] conductivityFactors = {1, 0.1442279};
	/** Heat flow: internal W. */
	public static final String[] heatFlowUnits = {"W", "Btu/h"};
	public static final double[] heatFlowFactors = {1, 0.29307107};

	// ---- materials: density kg/m³, surface emissivity, conductivity W/m K, linear expansion mm/m°C ----

	private static final String[] materials = {"Carbon steel", "Stainless steel", "Copper", "Aluminium", "Cast iron", "PVC-U", "ABS", "PE-HD"};
	private static final double[][] materialValues = {
		{7850, 0.80, 50, 0.012}, {7900, 0.60, 16, 0.017}, {8940, 0.65, 385, 0.017}, {2700, 0.20, 205, 0.023},
		{7200, 0.80, 52, 0.0106}, {1400, 0.90, 0.19, 0.08}, {1050, 0.90, 0.17, 0.101}, {950, 0.90, 0.45, 0.2}};

	/** Property "den", "e", "k" or "cle" of a material; -999 for an unknown one. */
	public static double materialProperty(String material, String property) {
		// Lookups use the exact, case-sensitive name and property code; materialProperty("Copper",
		// "k") gives 385.
		int m = Arrays.asList(materials).indexOf(material);
		int p = Arrays.asList("den", "e", "k", "cle").indexOf(property);
		return m < 0 || p < 0 ? -999 : materialValues[m][p];
	}

	// ---- pipe standards, ids 1 to 6: nominal size, outside diameter and wall, mm ----

	private static final String[] standards = {"", "Steel EN 10255 medium", "Steel ASME B36.10 Sch 40", "Steel ASME B36.10 Sch 80",
		"Stainless ASME B36.19 Sch 10S", "Copper EN 1057 R250", "PVC-U EN 1452 PN16"};
	/** Material of each standard. */
	public static final String[] materialNames = {"", "Carbon steel", "Carbon steel", "Carbon steel", "Stainless steel", "Copper", "PVC-U"};
	/**
	 * Index 0 is empty so that ids 1 to 6 index directly; rows rise in size, which FS relies on
	 * when it treats the last row as the largest.
	 */
	private static final double[][][] standardSizes = {{},
		{{15, 21.3, 2.6}, {20, 26.9, 2.6}, {25, 33.7, 3.2}, {32, 42.4, 3.2}, {40, 48.3, 3.2}, {50, 60.3, 3.6}, {65, 76.1, 3.6},
			{80, 88.9, 4.0}, {100, 114.3, 4.5}, {125, 139.7, 5.0}, {150, 165.1, 5.0}},
		{{15, 21.3, 2.77}, {20, 26.7, 2.87}, {25, 33.4, 3.38}, {32, 42.2, 3.56}, {40, 48.3, 3.68}, {50, 60.3, 3.91}, {65, 73.0, 5.16},
			{80, 88.9, 5.49}, {100, 114.3, 6.02}, {125, 141.3, 6.55}, {150, 168.3, 7.11}, {200, 219.1, 8.18}, {250, 273.1, 9.27}, {300, 323.9, 10.31}},
		{{15, 21.3, 3.73}, {20, 26.7, 3.91}, {25, 33.4, 4.55}, {32, 42.2, 4.85}, {40, 48.3, 5.08}, {50, 60.3, 5.54}, {65, 73.0, 7.01},
			{80, 88.9, 7.62}, {100, 114.3, 8.56}, {125, 141.3, 9.53}, {150, 168.3, 10.97}, {200, 219.1, 12.70}, {250, 273.1, 15.09}, {300, 323.9, 17.48}},
		{{15, 21.3, 2.11}, {20, 26.7, 2.11}, {25, 33.4, 2.77}, {32, 42.2, 2.77}, {40, 48.3, 2.77}, {50, 60.3, 2.77}, {65, 73.0, 3.05},
			{80, 88.9, 3.05}, {100, 114.3, 3.05}, {150, 168.3, 3.40}},
		{{15, 15, 0.7}, {22, 22, 0.9}, {28, 28, 0.9}, {35, 35, 1.2}, {42, 42, 1.2}, {54, 54, 1.2}, {76.1, 76.1, 1.5}, {108, 108, 1.5}},
		{{20, 20, 1.5}, {25, 25, 1.9}, {32, 32, 2.4}, {40, 40, 3.0}, {50, 50, 3.7}, {63, 63, 4.7}, {75, 75, 5.6}, {90, 90, 6.7},
			{110, 110, 8.1}, {160, 160, 11.8}}};

	/** Spinner position (from 1) to standard id, and back. */
	public static final int[] standardIds = {0, 1, 2, 3, 4, 5, 6};
	/**
	 * Every position-to-id table is the identity, so spinner position n maps to standard n.
	 */
	public static final int[] scheduleIds = standardIds;
	public static final int[] materialTables = standardIds;
	public static final int[] materialCodes = standardIds;
	public static final int[] standardPositions = {0, 1, 2, 3, 4, 5, 6};
	public static final int[] scheduleSpinnerPositions = standardPositions;
	public static final int[] materialPositions = standardPositions;

	// ---- the selected standard, filled in place by selectStandard ----

	/** Row 0: nominal sizes. */
	public static final double[][] sizes = new double[1][20];
	/**
	 * The arrays hold 20 entries with index 0 unused, so a standard may have at most 19 sizes; the
	 * longest here has 14.
	 */
	public static final double[][] pipeData = sizes;
	public static final double[][] pipeSizeNames = sizes;
	public static final double[] internalDiameters = new double[20];
	public static final double[] insideDiameters = internalDiameters;
	public static final double[] pipeBores = internalDiameters;
	public static final double[] wallThicknesses = new double[20];
	/** Bore areas, mm². */
	public static final double[] pipeAreas = new double[20];
	public static final double[] pipeSizes = pipeAreas;
	/**
	 * Transient keeps the count out of the state FS saves; selectStandard rebuilds it.
	 */
	public static transient int sizeCount;

	public static void selectStandard(int id) {
		// The id is clamped to 1..6, so 0 loads the first standard and 9 the last.
		double[][] table = standardSizes[Math.max(1, Math.min(standards.length - 1, id))];
		sizeCount = table.length;
		// Only positions 1 to sizeCount are written; later entries keep the values of a longer
		// standard loaded earlier, so readers must stop at sizeCount.
		for (int i = 1; i <= sizeCount; i++) {
			sizes[0][i] = table[i - 1][0];
			wallThicknesses[i] = table[i - 1][2];
			// The bore is the outside diameter less two walls: Sch 40 size 50 gives 60.3 − 2 ×
			// 3.91 = 52.48 mm and an area of about 2163 mm².
			internalDiameters[i] = table[i - 1][1] - 2 * wallThicknesses[i];
			pipeAreas[i] = Math.PI / 4 * internalDiameters[i] * internalDiameters[i];
		}
	}

	public static void loadPipeTable(int id) {
		selectStandard(id);
	}

	public static List<String> standardNames() {
		// The empty placeholder at index 0 is left out, so list position 0 is standard id 1.
		return Arrays.asList(standards).subList(1, standards.length);
	}

	public static List<String> getScheduleNames() {
		return standardNames();
	}

	public static List<String> materialNames() {
		return standardNames();
	}

	/** 3 when the pipe wall's conduction counts (a poorly conducting wall), otherwise 1. */
	public static int getPipeType(int id) {
		// Copper, at 385 W/m K, gives 1; PVC-U, at 0.19, gives 3.
		return materialProperty(materialNames[id], "k") < 1 ? 3 : 1;
	}

	private static final String[] inchSizes = {"15", "1/2", "20", "3/4", "25", "1", "32", "1 1/4", "40", "1 1/2", "50", "2", "65", "2 1/2",
		"80", "3", "100", "4", "125", "5", "150", "6", "200", "8", "250", "10", "300", "12"};

	/** Mode 11: the nominal size; mode 21: the nominal size and its bore, in display units. */
	public static String formatSize(int mode, double nominal, double bore) {
		int useFahrenheit = SG1.useFahrenheit;
		// The nominal size is written without trailing zeros first, so that it can match an entry
		// of inchSizes, which pairs metric and inch labels.
		String size = SG1.formatNumber(nominal);
		int found = Arrays.asList(inchSizes).indexOf(size);
		if (useFahrenheit == 1) {
			// A metric size found at an even index takes the inch label after it, so 50 shows as
			// "2"; a size not in the table, such as copper's 22, is divided by 25.4 and shows as
			// "0.87".
			size = found % 2 == 0 ? inchSizes[found + 1] : SG1.formatFixed(nominal / 25.4, 2);
		}
		if (mode == 11) return size;
		// Any mode other than 11 appends the bore with one more decimal than diameterDecimals
		// gives: "50 mm, bore 52.5 mm" in metric, and a bore of "2.07 in" in imperial.
		return size + " " + diameterUnits[useFahrenheit] + ", bore " + SG1.formatFixed(bore / diameterFactors[useFahrenheit], diameterDecimals[useFahrenheit] + 1) + " " + diameterUnits[useFahrenheit];
	}

	public static String formatValue(int mode, double nominal, double bore) {
		return formatSize(mode, nominal, bore);
	}

	public static String pipeLabel(int mode, double nominal, double bore) {
		return formatSize(mode, nominal, bore);
	}

	// ---- pipe types of the expansion screen ----

	public static final String[] pipeTypes = {"", "Carbon steel", "Stainless steel", "Copper", "Aluminium", "Cast iron", "PVC-U", "ABS", "PE-HD", "spare", "spare"};
	/**
	 * A 1 marks a type as offered on the expansion screen, and the spare slots are 0; FS saves and
	 * restores this array with the other stored values.
	 */
	public static final int[] pipeEnabled = {0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0};

	public static List<String> pipeNames() {
		return Arrays.asList(pipeTypes).subList(1, pipeTypes.length);
	}

	/** The enabled pipe types. */
	public static List<String> pipeList(String list) {
		List<String> names = new ArrayList<String>();
		for (int i = 1; i < pipeTypes.length; i++) {
			// The list is rebuilt from pipeEnabled on every call, so a changed flag shows at once.
			if (pipeEnabled[i] == 1) names.add(pipeTypes[i]);
		}
		return names;
	}

	/** A property of the n-th enabled pipe type (from 1); -999 when there is none. */
	public static double pipeValue(int n, String property) {
		List<String> names = pipeList("list");
		// The n-th enabled name is looked up by material name; with all eight types enabled, n = 3
		// gives Copper.
		return n < 1 || n > names.size() ? -999 : materialProperty(names.get(n - 1), property);
	}

	// ---- insulation: k = k0 + k1·mean temperature (W/m K, °C), top temperature °C, surface emissivity ----

	private static final String[] insulations = {"", "Mineral wool", "Glass wool", "Calcium silicate", "Polyurethane foam", "Flexible elastomer"};
	private static final double[][] insulationValues = {{},
		{0.0283, 0.000173, 650, 0.9}, {0.029, 0.00014, 250, 0.9}, {0.045, 0.0001, 1000, 0.9}, {0.024, 0.000125, 120, 0.9}, {0.036, 0.0001, 105, 0.9}};

	public static List<String> insulationNames() {
		return Arrays.asList(insulations).subList(1, insulations.length);
	}

	/** "k" at a mean temperature, -999 when the fluid is hotter than the insulation's top temperature; "e" its surface emissivity. */
	public static double insulationProperty(int type, String property, double fluidTemperature, double meanTemperature) {
		// Rows are indexed by type from 1, one more than the position in the insulationNames list.
		double[] values = insulationValues[type];
		if (property.equals("e")) return values[3];
		// The top-temperature test uses the fluid temperature, not the mean. Mineral wool at a
		// mean of 100 °C gives 0.0283 + 0.000173 × 100 = 0.0456 W/m K, and -999 once the fluid is
		// above 650 °C.
		return fluidTemperature > values[2] ? -999 : values[0] + values[1] * meanTemperature;
	}

	public static double lookupInsulation(int type, String property, double fluidTemperature, double meanTemperature) {
		return insulationProperty(type, property, fluidTemperature, meanTemperature);
	}

	// ---- outside surface ----

	public static List<String> fluidNames() {
		return Arrays.asList("Still air", "Moving air");
	}

	/** Convective coefficient of the surroundings, W/m²K, for still and moving air. */
	private static final double[] convection = {0, 4, 20};

	/** Mode 1: surface coefficient, W/m²K, convection plus radiation at the emissivity; mode 2: the surroundings' factor on still air. */
	public static double surfaceCoefficient(int fluid, double emissivity, int mode) {
		// Radiation adds 5.7 W/m²K times the emissivity: still air with e 0.9 gives 4 + 5.13 =
		// 9.13; mode 2 with moving air gives 20 / 4 = 5.
		return mode == 1 ? convection[fluid] + 5.7 * emissivity : convection[fluid] / convection[1];
	}

	/** Natural-convection factor for the pipe's orientation: 1 horizontal, 0.9 vertical. */
	public static double convectionFactor(int orientation, double diameter) {
		// Orientation 2 means vertical; any other value, with any diameter, gives 1.
		return orientation == 2 ? 0.9 : 1;
	}
}
