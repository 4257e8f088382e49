package com.mr.android.state;

/**
 * Empty event posted on the bus when the service shuts down, so the screens close.
 */
public final class TerminateEvent {
}
