/*
 * Touch handler for the tab at a fixed index: on finger down, if that tab is not the current page,
 * it deselects the current tab and moves the pager to this index.
 */
package com.mr.android.views;

import android.view.MotionEvent;
import android.view.View;

final class PagerTabClickListener implements View.OnTouchListener {
        final PagerSlidingTabStrip strip;
        final int index;

        PagerTabClickListener(PagerSlidingTabStrip stripInstance, int tabIndex) {
            this.strip = stripInstance;
            this.index = tabIndex;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (this.strip.pager.getCurrentItem() != this.index) {
                        View toggledTab = this.strip.tabsContainer.getChildAt(this.strip.pager.getCurrentItem());
                        this.strip.deselectTab(toggledTab);
                        this.strip.pager.setCurrentItem(this.index);
                    }
                    break;
            }
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }
