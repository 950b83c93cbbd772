/*
 * Resource IDs for the pipe screens' setContentView calls and for the expansion spinner's item
 * views.
 */
package com.valnedex.common.sg3;

/** GUI layout resource ID references. */
public final class LayoutIds {

    public static final int expansionLayout = 0x7f030013;

    public static final int pipeListLayout = 0x7f030014;

    public static final int spinnerItemLayout = 0x7f030020;
}
