/*
 * Page-change listener for a ViewPager that keeps the StartActivity it was built with; each of its
 * three callbacks has an empty body, so scrolling or selecting pages changes no state.
 */
package com.dk.hxqb.activity;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
    final StartActivity activity;
    GuidePageListener(StartActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

    @Override
    public void onPageSelected(int position) {
            }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
