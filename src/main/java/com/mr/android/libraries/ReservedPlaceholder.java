/*
 * Empty final class with no members or behaviour.
 */
package com.mr.android.libraries;

public final class ReservedPlaceholder {
}
