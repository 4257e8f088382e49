/*
 * Data set observer that rebuilds the strip's tabs through refreshTabs whenever the observed data
 * reports a change.
 */
package com.mr.android.views;

import android.database.DataSetObserver;

final class TabsDataObserver extends DataSetObserver {
        final PagerSlidingTabStrip strip;
        boolean changed = false;

        TabsDataObserver(PagerSlidingTabStrip stripInstance) {
            this.strip = stripInstance;
        }

        @Override
        public final void onChanged() {
            this.strip.refreshTabs();
        }
    }
