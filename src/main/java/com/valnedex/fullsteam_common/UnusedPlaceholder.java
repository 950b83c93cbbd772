/*
 * Declares an empty public final class with no members.
 */
package com.valnedex.fullsteam_common;

public final class UnusedPlaceholder { }
