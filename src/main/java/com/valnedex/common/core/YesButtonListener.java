/*
 * Click listener for the Yes button of question dialogs built by SG1.showDialog; it writes -1 to
 * SG1.dialogResult.
 */
package com.valnedex.common.core;

import android.content.DialogInterface;

/**
 * Sets SG1.dialogResult to -1, the same value as CancelButtonListener.
 */
final class YesButtonListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        SG1.dialogResult = -1;
    }
    
}
