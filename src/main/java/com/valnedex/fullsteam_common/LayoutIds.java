/*
 * Collects the R layout constants under the names the screens use, so that screens look up layouts
 * through this one class. Several names are aliases of the same R id, so editing spinner_item,
 * pipe_row or limit_row changes every screen that uses any alias of it.
 */
package com.valnedex.fullsteam_common;

/** Layout ids of the screens in this package, taken from R. */
public final class LayoutIds {

    /**
     * Inflated by Fullsteam_main as its content view.
     */
    public static final int main = R.layout.main;
    public static final int settings = R.layout.settings;
    public static final int individual_in = R.layout.individual_in;
    public static final int individual_out = R.layout.individual_out;
    public static final int calculateFlowrate = R.layout.calculate_flowrate;
    public static final int listInLayout = R.layout.list_in;
    public static final int listOutLayout = R.layout.list_out;
    public static final int condTypeLayout = R.layout.cond_type;
    public static final int condLayout = R.layout.cond;
    public static final int fullsteam_list_out_cond = R.layout.list_out_cond;
    public static final int limit_in = R.layout.limit_in;
    public static final int limit_out = R.layout.limit_out;
    public static final int fullsteam_nominal_pressure = R.layout.nominal_pressure;
    public static final int actualPressure = R.layout.actual_pressure;
    public static final int fullsteam_properties_tab1 = R.layout.properties_tab1;
    public static final int fullsteam_properties_tab2 = R.layout.properties_tab2;
    public static final int pipeWeightTab1 = R.layout.pipe_weight_tab1;
    public static final int pipeWeightTab2 = R.layout.pipe_weight_tab2;
    public static final int heat_loss_tab1 = R.layout.heat_loss_tab1;
    public static final int heat_loss_tab2 = R.layout.heat_loss_tab2;

    /** The one spinner item layout, under the names that the screens use. */
    public static final int spinner_item = R.layout.spinner_item;
    /**
     * Both are the same id as spinner_item, which Fullsteam_main passes to its list adapter.
     */
    public static final int spinnerItem = spinner_item;
    public static final int spinnerItemLayout = spinner_item;

    /** Rows of the result lists: metric and imperial share one layout. */
    public static final int summaryRowMetric = R.layout.pipe_row;
    public static final int summaryRowImperial = R.layout.pipe_row;
    public static final int routeRowMetric = R.layout.pipe_row;
    public static final int routeRowImperial = R.layout.pipe_row;
    /**
     * Condition and selection rows also use pipe_row, so they share one layout with the summary
     * and route rows.
     */
    public static final int condition_row = R.layout.pipe_row;
    public static final int condition_row_alt = R.layout.pipe_row;
    public static final int selection_row = R.layout.pipe_row;
    public static final int selection_row_alt = R.layout.pipe_row;
    /**
     * Input and result rows use the second shared row layout, limit_row, in both unit systems.
     */
    public static final int input_row_metric = R.layout.limit_row;
    public static final int input_row_imperial = R.layout.limit_row;
    public static final int result_row_metric = R.layout.limit_row;
    public static final int result_row_imperial = R.layout.limit_row;
}
