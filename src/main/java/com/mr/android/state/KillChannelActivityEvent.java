package com.mr.android.state;

/**
 * Empty event posted on the bus to close an open channel screen before a new one is started.
 */
public final class KillChannelActivityEvent {
}
