/*
 * Holds one grid cell's child views, kept as the row tag so a recycled row skips findViewById, and
 * also holds the owning adapter.
 */
package com.mr.android.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    public ViewHolder(CategoryGridAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title;
    View divider;
    ViewGroup container;
    ImageView cover;
    final CategoryGridAdapter adapter;
}
