package com.valnedex.common.core;

import android.content.DialogInterface;

/**
 * Sets SG1.dialogResult to 0, which cannot be told apart from Clear or Reset.
 */
final class OffUnitListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        SG1.dialogResult = 0;
    }
    
}
