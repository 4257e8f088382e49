/*
 * Runnable that clears a RemoteControlReceiver's clickHandled flag, so that receiver handles its
 * next media-button intent again.
 */
package com.mr.android.receivers;

final class HeadsetResetTask implements Runnable {
	final RemoteControlReceiver receiver;

	HeadsetResetTask(RemoteControlReceiver receiverParam) {
		this.receiver = receiverParam;
	}

	@Override
	public final void run() {
		this.receiver.clickHandled = false;
	}
}
