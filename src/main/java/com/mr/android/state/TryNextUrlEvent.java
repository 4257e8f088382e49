package com.mr.android.state;

/**
 * Empty event posted on the bus after a player error, so the service tries the playlist's next
 * URL.
 */
public final class TryNextUrlEvent {
}
