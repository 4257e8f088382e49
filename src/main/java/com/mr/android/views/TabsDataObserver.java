package com.mr.android.views;

import android.database.DataSetObserver;

final class TabsDataObserver extends DataSetObserver {
        final PagerSlidingTabStrip strip;
        boolean changed = false;

        private TabsDataObserver(PagerSlidingTabStrip stripInstance) {
            this.strip = stripInstance;
        }

        /**
         * The byte parameter is never read. It only reaches the private constructor.
         */
        TabsDataObserver(PagerSlidingTabStrip stripInstance, byte ignored) {
            this(stripInstance);
        }

        @Override
        public final void onChanged() {
            this.strip.refreshTabs();
        }
    }
