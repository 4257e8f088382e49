package com.mr.android.libraries;

public final class PlayerState {

	/**
	 * These are boxed Integers, so compare them with equals or unbox them first.
	 */
	public static final Integer STATE_ONE = 1;
	public static final Integer STATE_TWO = 2;
}
