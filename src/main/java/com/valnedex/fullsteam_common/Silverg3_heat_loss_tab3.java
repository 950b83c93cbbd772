package com.valnedex.fullsteam_common;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valnedex.common.core.SG1;
import com.valnedex.common.sg3.SteamValues;

/**
 * Third tab of the pipe heat transfer screen. onCreate reads the inputs from tabs 1 and 2, runs
 * the whole calculation, and shows the results. The static widget fields are shared with the
 * static updateDisplay.
 */
public class Silverg3_heat_loss_tab3 extends Activity
{
	/**
	 * The calculation in onCreate writes these results and updateDisplay reads them. They are
	 * static, so they keep the values from the last run until the next calculation overwrites
	 * them.
	 */
	static double heatLoss, conductance, temperatureDrop;
	static double surfaceTemp, insulationConductivity, pipeConductivity;

	private static EditText uValueField, kValueField, surfaceTempField;
	private static EditText heatFlowField, temperatureDropField;

	private static TextView uValueLabel, kValueLabel, surfaceTempLabel;
	private static TextView resultLabel2, resultLabel1;

	private static Button oneButton, twoButton, threeButton;

	private static void updateDisplay(boolean defaultLabels)
	{
	String displayText, helpString;
	// Set up working variables
	final String uUnit [] = {"U-value", "U-factor"};
	// Initialize values to default labels and content
	surfaceTempLabel.setText("Pipe surface temp.");
	// true blanks every field and shows default labels, used when readInputs fails.
	if (defaultLabels)
	{uValueField.setText(""); kValueField.setText(""); surfaceTempField.setText(""); heatFlowField.setText("");
	temperatureDropField.setText("");
	// Put default labels and units into fields
	uValueLabel.setText("Pipe " + uUnit [SG1.useFahrenheit]); kValueLabel.setText("Pipe k-value");
	resultLabel2.setText(""); resultLabel1.setText("Heat gain to pipe");
	} // Selected defaultLabels
	else // # 2 Not default labels
	{
		int pipeType = SteamValues.getPipeType(SteamValues.pipeMaterial);
		if (SteamValues.insulationThickness==0 && pipeType != 3) // Bare pipe
		{
			uValueLabel.setText("Pipe " + uUnit [SG1.useFahrenheit]);
			uValueField.setText("n/a");
			kValueLabel.setText("Pipe k-value");
			kValueField.setText("n/a");
			surfaceTempLabel.setText("Pipe surface temp.");
		}  // Bare pipe
		else if (SteamValues.insulationThickness==0 && pipeType == 3) // Bare pipe, wall conduction counted
		{
			uValueLabel.setText("Pipe " + uUnit [SG1.useFahrenheit]);
			uValueField.setText(SG1.formatFixed((conductance / SteamValues.uValueFactors[SG1.useFahrenheit]), 2) + " " + SteamValues.uValueUnits[SG1.useFahrenheit]);
			kValueLabel.setText("Pipe k-value");
			kValueField.setText(SG1.formatFixed((pipeConductivity / SteamValues.conductivityFactors[SG1.useFahrenheit]), 3) + " "
								+ SteamValues.conductivityUnits[SG1.useFahrenheit]);
			surfaceTempLabel.setText("Pipe surface temp.");
		}  // Bare pipe, wall conduction counted
		else if (SteamValues.insulationThickness!=0 && pipeType != 3) // Insulated pipe
		{
			uValueLabel.setText("Insulation " + uUnit [SG1.useFahrenheit]);
			uValueField.setText(SG1.formatFixed((conductance / SteamValues.uValueFactors[SG1.useFahrenheit]), 3) + " " + SteamValues.uValueUnits[SG1.useFahrenheit]);
			kValueLabel.setText("Insulation k-value");
			kValueField.setText(SG1.formatFixed((insulationConductivity / SteamValues.conductivityFactors[SG1.useFahrenheit]), 3) + " "
								+ SteamValues.conductivityUnits[SG1.useFahrenheit]);
			surfaceTempLabel.setText("Insul. surface temp.");
		}  // Insulated pipe
		else // Insulated pipe, wall conduction counted
		{
			uValueLabel.setText("Overall " + uUnit [SG1.useFahrenheit]);
			uValueField.setText(SG1.formatFixed((conductance / SteamValues.uValueFactors[SG1.useFahrenheit]), 3) + " " + SteamValues.uValueUnits[SG1.useFahrenheit]);
			kValueLabel.setText("Insulation k-value");
			kValueField.setText(SG1.formatFixed((insulationConductivity / SteamValues.conductivityFactors[SG1.useFahrenheit]), 3) + " "
								+ SteamValues.conductivityUnits[SG1.useFahrenheit]);
			surfaceTempLabel.setText("Insul. surface temp.");
		} // Insulated pipe, wall conduction counted
		// Temperatures are stored internally converted with mode 1 in readInputs; mode 2 is used
		// here for display.
		surfaceTempField.setText(SG1.formatFixed(SG1.convertTemperature(surfaceTemp, 2), 1) + " " + SteamValues.temperatureUnits[SG1.useFahrenheit]);
		// Values are shown as magnitudes. The direction appears in the label chosen by the sign of
		// heatLoss below.
		heatFlowField.setText(SG1.formatFixed((Math.abs(heatLoss) / SteamValues.heatFlowFactors[SG1.useFahrenheit]), 1) + " "
								 + SteamValues.heatFlowUnits[SG1.useFahrenheit]);
		temperatureDropField.setText(SG1.formatFixed((Math.abs(temperatureDrop) / SteamValues.temperatureDifferenceFactors[SG1.useFahrenheit]), 3) + " "
								 + SteamValues.temperatureUnits[SG1.useFahrenheit]);

		// Select proper text label2 for display
		// Output text to appropriate boxes
			if ( FS.steam )
				{
				helpString = "Condensate generated";
				// heatLoss is passed per unit length. Negative condensate, from heat gain, is
				// clamped to zero.
				displayText = SG1.formatFixed(Math.max(0.0,
					FS.condensateRate(heatLoss / SteamValues.pipeLength, SteamValues.pipeLength, FS.steamProperty(600, .95)))
					/ FS.condensateFactors [SG1.useFahrenheit], 4) + " " + FS.condensateUnits [SG1.useFahrenheit];
				}
			else
				{
				helpString = "Temperature change";
				displayText = "";
				}
			// The trailing "@" and TextUtils.split, which keeps empty pieces, guarantee index 2
			// exists. It is "" when displayText is empty.
			String[] resultValues = TextUtils.split(helpString + "@" +
				((heatLoss >= 0) ? "Heat loss from pipe" : "Heat gain to pipe")
				+ "@" + displayText + "@", "@");
			// The loss or gain wording goes to label 1, over the heat flow as in the default labels,
			// and the first piece (condensate or temperature change) to label 2.
			resultLabel1.setText(resultValues [1]); resultLabel2.setText(resultValues [0]);
			// Condensate amount replaces the temperature change
			if (! (resultValues [2].equals("")))
				{temperatureDropField.setText(resultValues [2]);}
	}
	}

	/**
	 * Returns false if the length is invalid, any tab 2 value is invalid, or the insulation k is
	 * out of range for the given temperatures. Returns true with only tab 1 read when tab 2 is
	 * unreachable.
	 */
	private boolean readInputs()
	{boolean goForward, secondTabReady; double lengthInput, flowInput, thicknessInput, Tstart, Tsurround;
	// Probe the second tab; its widgets are missing if it was never opened
	secondTabReady = true;
	// These calls only probe tab 2. If its static widgets were never assigned, calling through
	// them throws, and the catch marks the tab unavailable. The empty labels and the
	// ±9.99999999E08 limits mean range checks do not decide the outcome.
	try
	{
		Silverg3_heat_loss_tab2.insulationSpinner.getSelectedItemPosition();
		SG1.readNumberInRange(Silverg3_heat_loss_tab2.flowrateEdit, "", -9.99999999E08, 9.99999999E08, this);
		SG1.readNumberInRange(Silverg3_heat_loss_tab2.insulationThicknessEdit, "", -9.99999999E08, 9.99999999E08, this);
		SG1.readNumberInRange(Silverg3_heat_loss_tab2.fluidTempEdit, "", -9.99999999E08, 9.99999999E08, this);
		SG1.readNumberInRange(Silverg3_heat_loss_tab2.airTempEdit, "", -9.99999999E08, 9.99999999E08, this);
	} // Try to reach second tab values
	catch (Exception e)
	{secondTabReady = false;}
	// Selectors always return a unique value from 1 through n
	SteamValues.pipeMaterial = SteamValues.materialCodes [Silverg3_heat_loss_tab1.materialSpinner.getSelectedItemPosition() + 1];
	SteamValues.orientation = Silverg3_heat_loss_tab1.orientationSpinner.getSelectedItemPosition() + 1;
	SteamValues.fluidType = Silverg3_heat_loss_tab1.fluidSpinner.getSelectedItemPosition() + 1;
	SteamValues.pipeSize = Silverg3_heat_loss_tab1.sizeSpinner.getSelectedItemPosition() + 1;

	// Readers produce -999 if invalid
	lengthInput = SG1.readNumberInRange(Silverg3_heat_loss_tab1.lengthEdit, "Length", .1, 1000, this);
	// The readers return -999.0 for invalid input, so that value doubles as the failure flag.
	goForward = (lengthInput != -999.0);
	if (goForward) // Have enough information to continue
		{
		// Converts the entered length with the unit-system factor before use.
		SteamValues.pipeLength = SteamValues.lengthFactors[SG1.useFahrenheit] * lengthInput;
		// When tab 2 is unreachable, goForward stays true. The calculation then uses whatever tab
		// 2 values are already stored in SteamValues.
		if (secondTabReady)
			{
			SteamValues.insulationType = Silverg3_heat_loss_tab2.insulationSpinner.getSelectedItemPosition() + 1;
			flowInput = SG1.readNumberInRange(Silverg3_heat_loss_tab2.flowrateEdit, "Flowrate", .001, 999999, this);
			thicknessInput = SG1.readNumberInRange(Silverg3_heat_loss_tab2.insulationThicknessEdit, "Insulation thickness", 0, 500, this);
			Tstart = SG1.readNumberInRange(Silverg3_heat_loss_tab2.fluidTempEdit, "Fluid temperature", -100, 1000, this);
			Tsurround = SG1.readNumberInRange(Silverg3_heat_loss_tab2.airTempEdit, "Air temperature", -100, 1000, this);
			// If any tab 2 reading hits the -999 sentinel, return false so the screen shows blank
			// defaults instead of partial results.
			if (!((flowInput != -999.0) && (thicknessInput != -999.0) && (Tstart != -999.0) && (Tsurround != -999.0)))
				{return false;}
			// Convert to metric for internal calculations
			SteamValues.insulationThickness = SteamValues.thicknessFactors[SG1.useFahrenheit] * thicknessInput;
			// The flow factor is indexed by FS.flowrateUnit, not by useFahrenheit like the other
			// conversions.
			SteamValues.flowRate = FS.flowFactors[FS.flowrateUnit] * flowInput;
			// Clean temperature values
			SteamValues.fluidTemperature = SG1.convertTemperature(Tstart, 1);
			SteamValues.airTemperature = SG1.convertTemperature(Tsurround, 1);
			// Insulation k-value is only checked when insulation is used
			if (SteamValues.insulationThickness > 0
				&& SteamValues.insulationProperty(SteamValues.insulationType, "k", SteamValues.fluidTemperature, SteamValues.airTemperature) == -999.0)
				{
				SG1.showDialog("", "Temperature is out of range for the selected insulation.", "vbInformation", this);
				return false;
				}
			} // Second tab values
		} // Continue inputs
	return goForward;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView, or the inflated views ignore it.
		setTheme(SG1.themeResId);
		setContentView(R.layout.heat_loss_tab3);
		SG1.lockPortrait(this);
		// Don't connect widgets until the layout is filled in, or crashes null pointer
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		SG1.setActionBarTitle(actionbar, "Pipe Heat Transfer", "", this);
		oneButton = findViewById(R.id.tab_button1);
		twoButton = findViewById(R.id.tab_button2);
		threeButton = findViewById(R.id.tab_button3);
		oneButton.setText("1");
		twoButton.setText("2");
		threeButton.setText("3");
		oneButton.setOnClickListener(new HeatLossTab3ToTab1Listener(this));
		twoButton.setOnClickListener(new HeatLossTab3ToTab2Listener(this));
	uValueField  = findViewById(R.id.heat_loss_u_value);
	kValueField  = findViewById(R.id.heat_loss_k_value);
	surfaceTempField  = findViewById(R.id.heat_loss_surface_temp);
	heatFlowField  = findViewById(R.id.heat_loss_heat_flow);
	temperatureDropField = findViewById(R.id.heat_loss_temp_drop);
	uValueLabel  = findViewById(R.id.heat_loss_u_label);
	kValueLabel  = findViewById(R.id.heat_loss_k_label);
	surfaceTempLabel  = findViewById(R.id.heat_loss_surface_temp_label);
	resultLabel2  = findViewById(R.id.heat_loss_result_label2);
	resultLabel1  = findViewById(R.id.heat_loss_result_label1);
	SG1.scaleMargins(this,uValueField);
	SG1.scaleMargins(this,kValueField);
	SG1.scaleMargins(this,surfaceTempField);
	SG1.scaleMargins(this,heatFlowField);
	SG1.scaleMargins(this,temperatureDropField);
	if (readInputs()) // Have old values to start with
		{double inletTemp = SteamValues.fluidTemperature;
		// This time try a sequential calculation instead of a parallel one
		double pipeDiameter = SteamValues.insideDiameters[SteamValues.pipeSize]; // dist in mm, inside diam
		double wallThickness = SteamValues.wallThicknesses[SteamValues.pipeSize]; // dist in mm, wall thickness
		double savedConductance = 0;
		double savedConductivity = 0;
		double gridSize = 5; // meters

		// The pipe is modelled in 5 m segments, rounded up. For example, a pipeLength of 12 gives
		// 3 segments covering 15; the totals are later scaled by 12/15.
		double gridCount = Math.ceil(SteamValues.pipeLength / gridSize);
	int pipeType = SteamValues.getPipeType(SteamValues.pipeMaterial);
		// The marching temperature starts at the inlet fluid temperature and falls segment by segment.
		double currentTemperature = inletTemp; // Variable for looping
		double processHeatCapacity;
		double flowRate = SteamValues.flowRate;

		double actualshc = FluidPropertyUtils.fluidProperty("shc");

		// FOR BARE PIPE CALCULATIONS
		double tempValue, decrementGrid;
		// Same four-way split as in updateDisplay: insulation thickness zero or not, and whether
		// pipeType is 3, the branches that use the pipe wall k-value.
		if (SteamValues.insulationThickness==0 && pipeType != 3)
			{
			double pipeDiameterMetric, emissivityOfPipe, stefanConstant, filmCoeffOut;
			double ambientTempExp4, decrementLoss, decrementTempDrop;
			// Set up working variables
			// pipe OD metric to create film coefficient
			pipeDiameterMetric = 0.001 * (pipeDiameter + 2 * wallThickness);
			// Determine emissivity, film coefficients
			emissivityOfPipe = SteamValues.materialProperty(SteamValues.materialNames[SteamValues.pipeMaterial], "e");
			filmCoeffOut = SteamValues.convectionFactor(SteamValues.orientation, pipeDiameterMetric) * SteamValues.surfaceCoefficient(SteamValues.fluidType, 0, 2);
			// Model using Stefan-Boltzmann which needs metric temperatures
			decrementLoss = 0;
			decrementTempDrop = 0;
			stefanConstant = .0000000567 * emissivityOfPipe;
			ambientTempExp4 = Math.pow(SteamValues.airTemperature + 273.15, 4);
			processHeatCapacity = flowRate * actualshc * 1000; // Simplified version of m * cp * Tdiff
			double pipeSideLength = Math.PI * pipeDiameterMetric;
			// Iterate, using heat flow over each segment to calculate temperature decrement
			for (int segment = 1; segment <= gridCount; segment++)
				{ // Radiation plus natural convection for this segment
				// Radiation uses absolute temperatures, hence +273.15 on both sides.
				// stefanConstant is 5.67e-8 times emissivity. The convection term uses |ΔT| inside
				// the 0.25 power, so its sign comes from the trailing (T - Tair).
				heatLoss = ((Math.pow(273.15 + currentTemperature, 4) - ambientTempExp4) * stefanConstant + 1.35 * Math.pow(Math.abs(currentTemperature - SteamValues.airTemperature) / pipeDiameterMetric, .25) * (currentTemperature - SteamValues.airTemperature)) * pipeSideLength * filmCoeffOut * gridSize;
				conductance = heatLoss / ((currentTemperature - SteamValues.airTemperature) * pipeSideLength);
				// Calculate temperature drop due to this much loss
				tempValue = processHeatCapacity / (conductance * pipeSideLength);
				// Calculate average segment drop to find average segment temperature
				decrementGrid = (currentTemperature - SteamValues.airTemperature) / (tempValue + .5); // Calc average segment drop
				// Update cumulative values
				decrementLoss += heatLoss;
				// decrementGrid was computed from the pre-update temperature, so these two updates
				// must stay after the loss and drop calculations.
				currentTemperature -= decrementGrid; // Then update for next position in loop
				decrementTempDrop += decrementGrid; // Then update for next position in loop
				}
			// Loss and drop are summed over gridCount full segments, then rescaled to the real
			// length. With 12 m and 3 segments, the sum is multiplied by 12/15.
			heatLoss = SteamValues.pipeLength * decrementLoss / (gridSize * gridCount); // Average heat loss
			temperatureDrop = SteamValues.pipeLength * decrementTempDrop / (gridSize * gridCount); // Average temperature drop
		// In this branch the reported surface temperature is the inlet fluid temperature.
		surfaceTemp = inletTemp;
		} // No pipe insulation
	else if (SteamValues.insulationThickness == 0 && pipeType == 3) // Bare pipe, wall conduction counted
	{
			pipeConductivity = SteamValues.materialProperty(SteamValues.materialNames[SteamValues.pipeMaterial], "k");
			double pipeDiameterIn = .001 * pipeDiameter;
			double pipeDiameterOut = pipeDiameterIn + 2 * wallThickness * .001;
			double pipeWallResistance = pipeDiameterIn / (2 * pipeConductivity) * (Math.log(pipeDiameterOut / pipeDiameterIn));
			double uNumerator = pipeDiameterIn; // Generalize formula for compatibility
			double emissivity = SteamValues.surfaceCoefficient(SteamValues.fluidType, 0, 1);
			// This conductance is referred to the inside diameter. The film term is scaled by
			// inside over outside diameter, so the wall and film resistances add.
			conductance = 1 / (pipeWallResistance + uNumerator / (emissivity * pipeDiameterOut));
			double filmCoeffIn = SteamValues.convectionFactor(SteamValues.orientation, pipeDiameterIn);
			double decrementLoss = 0;
			double decrementTempDrop = 0;
			processHeatCapacity = flowRate * actualshc * 1000; // Simplified version of m * cp * Tdiff
			double pipeInside = Math.PI * pipeDiameterIn;
			for (int segment = 1; segment <= gridCount; segment++)
				{ // Loss for current segment
				heatLoss = conductance * pipeInside * (currentTemperature - SteamValues.airTemperature) * filmCoeffIn * gridSize;
				// Calculate temperature drop due to this much loss
				tempValue = processHeatCapacity / (conductance * pipeInside);
				// Calculate average segment drop to find average segment temperature
				decrementGrid = (currentTemperature - SteamValues.airTemperature) * gridSize / (tempValue + .5); // Calc average segment drop
				// Update cumulative values
				decrementLoss += heatLoss;
				currentTemperature -= decrementGrid; // Then update for next position in loop
				decrementTempDrop += decrementGrid; // Then update for next position in loop
				// Surface temperature is taken from the first segment only
				if (segment == 1)
					{surfaceTemp = heatLoss / gridSize / (Math.PI * emissivity * pipeDiameterOut) + SteamValues.airTemperature;}
				} // Grid loop
			heatLoss = SteamValues.pipeLength * decrementLoss / (gridSize * gridCount); // Average heat loss
			temperatureDrop = SteamValues.pipeLength * decrementTempDrop / (gridSize * gridCount); // Average temperature drop
			} // Bare pipe, wall conduction counted
	// FOR INSULATED PIPE CALCULATIONS
	else if (SteamValues.insulationThickness != 0 && pipeType != 3)
			{double emissivity = SteamValues.insulationProperty(SteamValues.insulationType, "e", 0, 0);
			double filmCoeffOut = SteamValues.surfaceCoefficient(SteamValues.fluidType, emissivity, 1);
			double pipeDiameterIn = .001 * (pipeDiameter + 2 * wallThickness);
			double pipeDiameterOut = 2 * SteamValues.insulationThickness * .001 + pipeDiameterIn;
			double ulogTerm = Math.log(pipeDiameterOut / pipeDiameterIn);
			double uDenominator1 = pipeDiameterIn / (filmCoeffOut * pipeDiameterOut);
			double uDenominator = filmCoeffOut * Math.PI * pipeDiameterOut;
			double filmCoeffIn = SteamValues.convectionFactor(SteamValues.orientation, pipeDiameterIn);
			processHeatCapacity = flowRate * actualshc * 1000; // Simplified version of m * cp * Tdiff
			double pipeInside = Math.PI * pipeDiameterIn;
			double decrementLoss = 0;
			double decrementTempDrop = 0;
			for (int segment = 1; segment <= gridCount; segment++)
				{ surfaceTemp = SteamValues.airTemperature;
				// Pass 1 assumes the surface is at air temperature to get a mean insulation
				// temperature for k. Pass 2 repeats with the surface temperature from pass 1.
				for (int iteration = 1; iteration <= 2; iteration++) // First loop makes surface temp estimate
					{// Insulation k-value at the mean insulation temperature
					tempValue = (surfaceTemp + currentTemperature) / 2;
					insulationConductivity = SteamValues.insulationProperty(SteamValues.insulationType, "k", currentTemperature, tempValue);
					conductance = 1 / (pipeDiameterIn / (2 * insulationConductivity) * ulogTerm + uDenominator1);
					heatLoss = conductance * pipeInside * (currentTemperature - SteamValues.airTemperature) * filmCoeffIn * gridSize;
					surfaceTemp = heatLoss / gridSize / uDenominator + SteamValues.airTemperature;
					// Values shown are those of the first segment
					if ((iteration == 2) && (segment == 1))
						{savedConductivity = insulationConductivity; savedConductance = conductance;}
					}
				// Calculate temperature drop due to this much loss
				tempValue = processHeatCapacity / (conductance * pipeInside);
				// Calculate average segment drop to find average segment temperature
				decrementGrid = (currentTemperature - SteamValues.airTemperature) * gridSize / (tempValue + .5); // Calc average segment drop
				// Update cumulative values
				decrementLoss += heatLoss;
				currentTemperature -= decrementGrid;// Then update for next position in loop
				decrementTempDrop += decrementGrid; // Then update for next position in loop
				}
			// Restores the first-segment values so the display matches the inlet surface
			// temperature, not the last segment.
			insulationConductivity = savedConductivity;
			conductance = savedConductance;
			heatLoss = SteamValues.pipeLength * decrementLoss / (gridSize * gridCount); // Average heat loss
			temperatureDrop = SteamValues.pipeLength * decrementTempDrop / (gridSize * gridCount); // Average temperature drop
			} // End for insulated pipe
	// FOR INSULATED PIPE CALCULATIONS, PIPE WALL CONDUCTION COUNTED TOO
	else
			{pipeConductivity = SteamValues.materialProperty(SteamValues.materialNames[SteamValues.pipeMaterial], "k");
			double emissivity = SteamValues.insulationProperty(SteamValues.insulationType, "e", 0, 0);
			double filmCoeffOut = SteamValues.surfaceCoefficient(SteamValues.fluidType, emissivity, 1);
			double pipeDiameterIn = .001 * pipeDiameter;
			double pipeDiameterOut = pipeDiameterIn + 2 * wallThickness * .001;
			double pipeDiameterGrid = 2 * SteamValues.insulationThickness * .001 + pipeDiameterOut;
			double ulogTerm = Math.log(pipeDiameterGrid / pipeDiameterOut);
			double pipeWallResistance = pipeDiameterIn / (2 * pipeConductivity) * Math.log(pipeDiameterOut / pipeDiameterIn);
			double uDenominator1 = pipeDiameterIn / (filmCoeffOut * pipeDiameterGrid);
			double uDenominator = filmCoeffOut * Math.PI * pipeDiameterGrid;
			double filmCoeffIn = SteamValues.convectionFactor(SteamValues.orientation, pipeDiameterOut);
			processHeatCapacity = flowRate * actualshc * 1000; // Simplified version of m * cp * Tdiff
			double pipeOutside = Math.PI * pipeDiameterOut;
			double decrementLoss = 0;
			double decrementTempDrop = 0;
			for (int segment = 1; segment <= gridCount; segment++)
				{ surfaceTemp = SteamValues.airTemperature;
				// The first pass starts with the inner insulation surface at fluid temperature.
				double innerSurfaceTemp = currentTemperature; // Inner insulation surface
				for (int iteration = 1; iteration <= 2; iteration++) // First loop makes surface temp estimate
					{// Insulation k-value at the mean insulation temperature
					tempValue = (innerSurfaceTemp + surfaceTemp) / 2;
					insulationConductivity = SteamValues.insulationProperty(SteamValues.insulationType, "k", currentTemperature, tempValue);
					double insulationResistance = pipeDiameterOut / (2 * insulationConductivity) * ulogTerm;
					conductance = 1 / (insulationResistance + pipeWallResistance + uDenominator1);
					heatLoss = Math.PI * pipeDiameterIn * conductance * (currentTemperature - SteamValues.airTemperature) * filmCoeffIn * gridSize;
					surfaceTemp = heatLoss / gridSize / uDenominator + SteamValues.airTemperature;
					// Inner insulation surface temperature is taken as the outer surface plus the
					// share of the total temperature difference across the insulation resistance.
					// It feeds the mean temperature used in pass 2.
					innerSurfaceTemp = surfaceTemp + insulationResistance * (currentTemperature - surfaceTemp) * conductance;
					// Values shown are those of the first segment
					if ((iteration == 2) && (segment == 1))
						{savedConductivity = insulationConductivity; savedConductance = conductance;}
					}
				// Calculate temperature drop due to this much loss
				tempValue = processHeatCapacity / (conductance * pipeOutside);
				// Calculate average segment drop to find average segment temperature
				decrementGrid = (currentTemperature - SteamValues.airTemperature) * gridSize / (tempValue + .5); // Calc average segment drop
					// Update cumulative values
				decrementLoss += heatLoss;
				currentTemperature -= decrementGrid; // Then update for next position in loop
				decrementTempDrop += decrementGrid; // Then update for next position in loop
			}
			insulationConductivity = savedConductivity;
			conductance = savedConductance;
			heatLoss = SteamValues.pipeLength * decrementLoss / (gridSize * gridCount); // Average heat loss
			temperatureDrop = SteamValues.pipeLength * decrementTempDrop / (gridSize * gridCount); // Average temperature drop
	} // End both insul. and pipe
	// The static widget fields must already be assigned at this point; updateDisplay writes to
	// them directly.
	updateDisplay(false);
	} // Have old inputs to start with
	else // No valid inputs, blank boxes
		{updateDisplay(true);}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{return super.onCreateOptionsMenu(menu);}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
	switch (item.getItemId())
		{
		case android.R.id.home:
			// Up navigation closes this tab and returns RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			finish();
		break;
		default:
		}
	return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestoreInstanceState(Bundle newstate)
	{
		super.onRestoreInstanceState(newstate);
		// A restore more than 1000 ms after the last save finishes the activity. A restore within
		// that window keeps it open.
		if (((Boolean) newstate.getSerializable("savedinstance")) && (System.currentTimeMillis() - SG1.lastSaveTime >= 1000))
		{setResult(RESULT_CANCELED); finish();}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The flag and the timestamp together let onRestoreInstanceState tell how long ago the
		// state was saved.
		outState.putSerializable("savedinstance", true);
		SG1.lastSaveTime = System.currentTimeMillis();
	}

}
