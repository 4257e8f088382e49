package com.mr.android.activities.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class TutorialPagerAdapter extends FragmentStatePagerAdapter {

    int currentPosition;
    /**
     * -1 means no override; any other value makes getItem() build that page for every position.
     */
    private int forcedPosition;

    public TutorialPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.forcedPosition = -1;
    }

    /**
     * Positions 0 and 5 give logo fragments; 1 to 4 give tutorial pages.
     */
    public final Fragment getItem(int position) {
        if (forcedPosition != -1) {
            position = forcedPosition;
        }
        // The first and last pages show the logo layout
        if ((position == 0) || (position == 5)) {
            return TutorialLogoFragment.newInstance(position, currentPosition);
        }
        return TutorialPageFragment.newInstance(position, currentPosition);
    }

    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The page count is tied to backgroundImages, so it is 6.
     */
    public final int getCount() {
        return TutorialPageFragment.backgroundImages.length;
    }
}
