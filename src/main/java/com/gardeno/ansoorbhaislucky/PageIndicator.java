/*
 * Contract for an indicator bound to a ViewPager, optionally at a start page, that receives its
 * page-change callbacks and accepts another such listener.
 */
package com.gardeno.ansoorbhaislucky;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{
    public void setViewPager(ViewPager view);
    public void setViewPager(ViewPager view, int initialPosition);
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    public void notifyDataSetChanged();
}
