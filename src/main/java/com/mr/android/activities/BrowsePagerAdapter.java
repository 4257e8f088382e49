/*
 * Pager adapter for the browse screen with two tabs, whose titles come from string resources; each
 * tab shows a ChannelGridFragment.
 */
package com.mr.android.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mr.android.R;
import com.mr.android.browse.ChannelGridFragment;

public final class BrowsePagerAdapter extends FragmentPagerAdapter
{
  final BrowseActivity activity;
  private final String[] tabTitles;
  
  public BrowsePagerAdapter(BrowseActivity browseActivity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = browseActivity;
    this.tabTitles = new String[] { this.activity.getString(R.string.tab_moods), this.activity.getString(R.string.tab_activities) };
  }
  
  public final int getCount()
  {
    return this.tabTitles.length;
  }
  
  public final CharSequence getPageTitle(int position)
  {
    return this.tabTitles[position];
  }
  
  public final Fragment getItem(int position)
  {
    // Positions are zero-based but the fragment gets position + 1, so the first tab yields 1 and
    // the second yields 2. FragmentPagerAdapter calls this only when it has no fragment for that
    // position yet.
    return ChannelGridFragment.newInstance(position + 1);
  }
}
