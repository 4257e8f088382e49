/*
 * Relays ViewPager events to a PagerSlidingTabStrip: scroll progress is stored in the strip's
 * currentPosition and positionOffset fields and used to scroll it, settling updates which tab is
 * selected, and page selection updates tab states and sends an analytics event. Each callback then
 * forwards the event to the strip's optional pageListener, so outside code sees it after the strip
 * has reacted.
 */
package com.mr.android.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;
import com.mr.android.MRApplication;
import com.mr.android.analytics.AnalyticsEvents;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
        final PagerSlidingTabStrip strip;

        PagerPageChangeListener(PagerSlidingTabStrip stripInstance) {
            this.strip = stripInstance;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            this.strip.currentPosition = position;
            this.strip.positionOffset = positionOffset;
            // When stripScrollMode is positive the offset is that fraction of the current tab's
            // width, e.g. a 200 px tab at offset 0.25 gives 50 px; otherwise the strip scrolls
            // with no offset.
            int offsetPixels = this.strip.stripScrollMode > 0 ? (int) (this.strip.tabsContainer.getChildAt(position).getWidth() * positionOffset) : 0;
            PagerSlidingTabStrip.scrollToChild(this.strip, position, offsetPixels);
            this.strip.invalidate();
            if (this.strip.pageListener != null) {
                this.strip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            // When the pager comes to rest the strip snaps to the current item with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                PagerSlidingTabStrip.scrollToChild(this.strip, this.strip.pager.getCurrentItem(), 0);
            }
            // The current item's tab is selected on every state change, not only when idle.
            View newSelectedTab = this.strip.tabsContainer.getChildAt(this.strip.pager.getCurrentItem());
            this.strip.selectTab(newSelectedTab);
            // The neighbours are deselected only when they exist. The lower one needs index ≥ 0,
            // and the upper one needs index ≤ adapter getCount() - 1.
            if (this.strip.pager.getCurrentItem() - 1 >= 0) {
                View toggledTab = this.strip.tabsContainer.getChildAt(this.strip.pager.getCurrentItem() - 1);
                this.strip.deselectTab(toggledTab);
            }
            // getAdapter() is read here, so the pager must have an adapter by the time its scroll
            // state changes.
            if (this.strip.pager.getCurrentItem() + 1 <= this.strip.pager.getAdapter().getCount() - 1) {
                View toggledTab = this.strip.tabsContainer.getChildAt(this.strip.pager.getCurrentItem() + 1);
                this.strip.deselectTab(toggledTab);
            }
            if (this.strip.pageListener != null) {
                this.strip.pageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public final void onPageSelected(int position) {
            PagerSlidingTabStrip.updateTabStates(this.strip, position);
            EventBuilder event;
            // Page 0 is tracked as GENRES and every other page as MOODS, so position 2 also counts
            // as MOODS.
            if (position == 0) {
                event = new EventBuilder(AnalyticsEvents.GENRES, MRApplication.getInstance());
            } else {
                event = new EventBuilder(AnalyticsEvents.MOODS, MRApplication.getInstance());
            }
            AnalyticsTracker.track(event.build());
            if (this.strip.pageListener != null) {
                this.strip.pageListener.onPageSelected(position);
            }
        }
    }
