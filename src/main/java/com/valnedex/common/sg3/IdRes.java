/*
 * Re-exports the R.id values of the sg3 screen views under the same names, so code in this package
 * can refer to IdRes rather than to the R class of another package. Each constant copies the
 * matching R.id field one for one, with no renaming.
 */
package com.valnedex.common.sg3;

import com.valnedex.fullsteam_common.R;

/** View ids of the sg3 screens, taken from R. */
public final class IdRes {

    public static final int initialTempInput = R.id.initialTempInput;
    public static final int finalTempInput = R.id.finalTempInput;
    public static final int lengthInput = R.id.lengthInput;
    public static final int initialTempLabel = R.id.initialTempLabel;
    public static final int finalTempLabel = R.id.finalTempLabel;
    public static final int lengthLabel = R.id.lengthLabel;
    public static final int expansionField = R.id.expansionField;
    public static final int changeField = R.id.changeField;
    public static final int directionLabel = R.id.directionLabel;
    public static final int coefficientLabel = R.id.coefficientLabel;
    public static final int pipeSpinner = R.id.pipeSpinner;
    public static final int pipeList = R.id.pipeList;
}
