/*
 * Integer resource IDs that activities such as Silverg_webview pass to setContentView to choose
 * their layouts.
 */
package com.valnedex.common.core;

/** GUI layout resource ID references. */
public final class LayoutIds {

    public static final int settingsLayout = 0x7f030017;

    public static final int listLayout = 0x7f030018;

    public static final int dialogLayout = 0x7f030019;

    public static final int webviewLayout = 0x7f030024;
}
