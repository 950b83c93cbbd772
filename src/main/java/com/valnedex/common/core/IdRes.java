/*
 * Exposes the R id of the core web view as a plain constant.
 */
package com.valnedex.common.core;

import com.valnedex.fullsteam_common.R;

/** View ids of the core screens, taken from R. */
public final class IdRes {

    public static final int webView = R.id.webView;
}
