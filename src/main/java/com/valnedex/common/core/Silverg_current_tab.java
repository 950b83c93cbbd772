package com.valnedex.common.core;

import android.app.Activity;

/** The tab screen that ResultCloseListener closes; nothing in the program opens it. */
public class Silverg_current_tab extends Activity {
}
