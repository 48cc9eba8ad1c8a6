/*
 * Swaps ViewPager's private scroller, by reflection, for a Scroller subclass that multiplies each
 * scroll duration by a stored factor. Both constructors install it right after super, so it is in
 * place before any page change. setScrollDurationFactor passes the new factor on to it. The factor
 * starts at 1, so scrolls keep their normal length until it is set.
 */
package com.gardeno.ansoorbhaislucky;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose page scrolls can be slowed down by a factor.
 */
public class ViewPagerCustomDuration extends ViewPager {

    /**
     * The same instance that ViewPager's mScroller field is set to, so factor changes reach the
     * scroller that actually runs page scrolls.
     */
    private ScrollerCustomDuration mScroller = null;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /**
     * Replaces ViewPager's private scroller with one that stretches every scroll.
     */
    private void postInitViewPager() {
        try {
            // Reuses ViewPager's own static interpolator, read with a null target, so only the
            // timing of scrolls changes and not their easing.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));

            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // From here on, ViewPager's page changes call startScroll on this instance.
            scroller.set(this, mScroller);
        } catch (Exception e) {
            // Any reflection failure is logged, and the stock scroller stays in place.
            Log.e("ViewPagerCustomDuration", "postInitViewPager: " + e.getMessage());
        }
    }

    /**
     * Page scrolls take scrollFactor times their usual duration.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        mScroller.setScrollDurationFactor(scrollFactor);
    }

    private static class ScrollerCustomDuration extends Scroller {

        private double mScrollFactor = 1;

        public ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDurationFactor(double scrollFactor) {
            mScrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 250 ms scroll with factor 2 runs 500 ms; the int cast truncates, so 251
            // ms at factor 0.5 gives 125.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }
}
