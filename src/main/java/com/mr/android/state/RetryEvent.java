/*
 * Empty bus event that TryAgainClickListener posts to make ChannelGridFragment reload.
 */
package com.mr.android.state;

public final class RetryEvent {
}
