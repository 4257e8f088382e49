/*
 * A horizontally scrolling row of tabs tied to a ViewPager. setViewPager attaches a page listener
 * and a data observer and builds the tabs; refreshTabs rebuilds them whenever the adapter's data
 * changes and then waits for a layout pass through PagerTabsLayoutListener. Page scrolling updates
 * currentPosition and positionOffset, which onDraw reads to place the indicator line, while
 * scrollToChild and updateTabStates move the row and mark the chosen tab. SavedState keeps the
 * current position across recreation.
 */
package com.mr.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The browse screen's tab row: one tab per pager page in tabsContainer, and a line under the
 * current tab. Its listener classes keep it in step with the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    ViewPager pager;
    public final LinearLayout tabsContainer;
    int currentPosition;
    /**
     * onDraw uses it as the share of the way toward the next tab; at 0 the line sits under
     * currentPosition alone.
     */
    float positionOffset;
    /**
     * Above 0 the strip follows the pager's scroll offset; otherwise it moves tab by tab.
     */
    int stripScrollMode = 1;
    ViewPager.OnPageChangeListener pageListener;
    TabSelectionCallback selectionCallback;
    /**
     * Pads both sides so the first tab sits in the middle.
     */
    boolean shouldExpand = true;
    int paddingLeft;
    int paddingRight;
    /**
     * Where the current tab's centre lands, from the strip's left edge; set on the first layout.
     */
    int scrollOffset;
    int tabLayoutCount;
    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // A 3 dp line and 24 dp side padding, converted to pixels once.
        lineHeight = (int) (3 * density);
        tabPadding = (int) (24 * density);
        linePaint.setColor(Color.WHITE);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new PagerPageChangeListener(this));
        // The pager must already have an adapter, since it is read here; the observer rebuilds the
        // tabs when its data changes.
        pager.getAdapter().registerDataSetObserver(new TabsDataObserver(this));
        refreshTabs();
    }

    /**
     * Rebuilds one tab per page: the adapter's own view when it is a TabViewProvider, else its
     * page title.
     */
    void refreshTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // An adapter with zero pages leaves the row empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof TabViewProvider) {
                // getTabView takes no index, so the provider gets the same call once per page.
                tab = ((TabViewProvider) adapter).getTabView();
            } else {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setPadding(tabPadding, 0, tabPadding, 0);
                tab = text;
            }
            // Each tab keeps its own index for PagerTabClickListener.
            tab.setOnTouchListener(new PagerTabClickListener(this, i));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Positioning needs the new tabs' sizes, which exist only after layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new PagerTabsLayoutListener(this));
    }

    void selectTab(View tab) {
        tab.setSelected(true);
        tab.setAlpha(1f);
    }

    void deselectTab(View tab) {
        tab.setSelected(false);
        tab.setAlpha(0.6f);
    }

    /**
     * Scrolls so the tab's centre, moved by offset pixels, sits scrollOffset from the left edge.
     */
    static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        View tab = strip.tabsContainer.getChildAt(position);
        if (tab != null) {
            // Example: tab left 300, width 100, offset 0, scrollOffset 200 gives scrollTo(150), so
            // the tab's centre at 350 shows 200 px from the left edge. An index with no tab does
            // nothing.
            strip.scrollTo(tab.getLeft() + tab.getWidth() / 2 + offset - strip.scrollOffset, 0);
        }
    }

    static void updateTabStates(PagerSlidingTabStrip strip, int position) {
        // Only the tab at position is selected at full opacity and all others drop to 0.6; a
        // position out of range deselects them all.
        for (int i = 0; i < strip.tabsContainer.getChildCount(); i++) {
            View tab = strip.tabsContainer.getChildAt(i);
            if (i == position) {
                strip.selectTab(tab);
            } else {
                strip.deselectTab(tab);
            }
        }
    }

    /**
     * The line runs under the current tab, sliding toward the next one by positionOffset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        // With no tab at currentPosition, as before any tabs exist, no line is drawn.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && positionOffset > 0f) {
            // Example: tab 100 to 200, next tab 200 to 320, offset 0.5 puts the line from 150 to
            // 260.
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        // Tab bounds are relative to the container, so the container's own left is added.
        int x = tabsContainer.getLeft();
        canvas.drawRect(x + left, getHeight() - lineHeight, x + right, getHeight(), linePaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPosition = currentPosition;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // positionOffset is not saved, so the line comes back settled under the tab.
        currentPosition = saved.currentPosition;
        requestLayout();
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Same order as the Parcel constructor reads.
            dest.writeInt(currentPosition);
        }
    }
}
