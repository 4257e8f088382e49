/*
 * Declares no methods, so implementing it imposes nothing on a class.
 */
package com.mr.android.views;

public interface TabSelectionCallback {
}
