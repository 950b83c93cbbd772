package com.valnedex.common.core;

/** Resource ID references. */
public final class MiscIds {

    /**
     * Fixed resource ID that must match the app's generated resource table.
     */
    public static final int id = 0x7f050001;
}
