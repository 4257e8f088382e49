/*
 * Receives the touched view and the adapter position when a grid cell is released.
 */
package com.mr.android.grid;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
