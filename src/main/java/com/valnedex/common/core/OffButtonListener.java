/*
 * Click listener that writes 0 to SG1.dialogResult, so code reading that field sees the same
 * result as for No.
 */
package com.valnedex.common.core;

import android.content.DialogInterface;

/**
 * Sets SG1.dialogResult to 0, which cannot be told apart from No or Reset.
 */
final class OffButtonListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        SG1.dialogResult = 0;
    }
    
}
