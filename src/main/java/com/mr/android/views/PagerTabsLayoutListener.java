/*
 * Global layout callback that sets the strip's side padding and scroll offset from measured
 * widths, then scrolls to the pager's current item and refreshes tab states. It unregisters itself
 * first, so it runs once for each time it is registered.
 */
package com.mr.android.views;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

final class PagerTabsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final PagerSlidingTabStrip strip;

        PagerTabsLayoutListener(PagerSlidingTabStrip stripInstance) {
            this.strip = stripInstance;
        }

        @Override
        public final void onGlobalLayout() {
            View tab = this.strip.tabsContainer.getChildAt(0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            if (this.strip.shouldExpand) {
                // With shouldExpand, each side gets half the strip width minus half the first
                // tab's width, e.g. a 1080 px strip and a 200 px tab give 540 - 100 = 440 px,
                // which centres that tab.
                int adjustPadding = tab.getWidth() / 2;
                this.strip.paddingLeft = this.strip.paddingRight = ((this.strip.getWidth() / 2) - adjustPadding);
            }

            this.strip.setPadding(this.strip.paddingLeft, this.strip.getPaddingTop(), this.strip.paddingRight, this.strip.getPaddingBottom());

            if (this.strip.scrollOffset == 0) {
                this.strip.scrollOffset = (this.strip.getWidth() / 2) - this.strip.paddingLeft;
            }

            this.strip.currentPosition = this.strip.pager.getCurrentItem();
            this.strip.positionOffset = 0F;
            PagerSlidingTabStrip.scrollToChild(this.strip, this.strip.currentPosition, 0);

            if (this.strip.tabLayoutCount <= this.strip.getChildCount()) {
                this.strip.tabLayoutCount++;
                PagerSlidingTabStrip.updateTabStates(this.strip, this.strip.currentPosition);
            }
        }
    }
