/*
 * Contract for objects that supply a View through getTabView.
 */
package com.mr.android.views;

import android.view.View;

public interface TabViewProvider {
    public abstract View getTabView();
}
