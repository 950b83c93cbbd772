/*
 * Click listener that writes 0 to SG1.dialogResult whenever its button is pressed, whichever
 * dialog holds it.
 */
package com.valnedex.common.core;

import android.content.DialogInterface;

/**
 * Sets SG1.dialogResult to 0 and ignores the dialog and item arguments.
 */
final class ResetButtonListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        SG1.dialogResult = 0;
    }
    
}
