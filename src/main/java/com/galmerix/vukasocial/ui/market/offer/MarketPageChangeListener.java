/*
 * Receives page events from the offer slider pager. All three callbacks are empty, so scrolling
 * and page selection trigger nothing.
 */
package com.galmerix.vukasocial.ui.market.offer;

import androidx.viewpager.widget.ViewPager;

public final class MarketPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
