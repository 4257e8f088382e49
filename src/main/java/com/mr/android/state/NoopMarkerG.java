package com.mr.android.state;

/**
 * Class with no fields or methods, so instances carry no state.
 */
public final class NoopMarkerG {
}
