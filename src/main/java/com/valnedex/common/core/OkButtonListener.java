/*
 * Click listener for the single OK button of the non-question dialogs built by showDialog; it
 * writes 1 to SG1.dialogResult.
 */
package com.valnedex.common.core;

import android.content.DialogInterface;

/**
 * Sets SG1.dialogResult to 1, the only listener here that gives a positive result.
 */
final class OkButtonListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        SG1.dialogResult = 1;
    }
    
}
