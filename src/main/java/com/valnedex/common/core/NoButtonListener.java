/*
 * Click listener for the No button that showDialog adds to question dialogs; it writes 0 to
 * SG1.dialogResult.
 */
package com.valnedex.common.core;

import android.content.DialogInterface;

/**
 * Sets SG1.dialogResult to 0, the same value that Reset and Off set.
 */
final class NoButtonListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        SG1.dialogResult = 0;
    }
    
}
