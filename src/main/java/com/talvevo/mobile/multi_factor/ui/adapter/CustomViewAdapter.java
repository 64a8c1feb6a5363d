/*
 * Pages a fixed list of prebuilt Views in a ViewPager, with a title for each position taken from a
 * parallel list.
 */
package com.talvevo.mobile.multi_factor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * PagerAdapter
 */
public class CustomViewAdapter extends PagerAdapter {

    // viewPage界面数组
    private List<View> viewContainter = null;
    //界面标题
    private List<String> titleContainer = null;

    /**
     * The lists are stored as given, and titles must have an entry for every view position.
     */
    public CustomViewAdapter(List<View> views, List<String> titles) {
        viewContainter = views;
        titleContainer = titles;

    }

    @Override
    public int getCount() {
        return viewContainter.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewContainter.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        container.addView(viewContainter.get(position));
        return viewContainter.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default keeps every page at its current position, so changing the lists and
        // notifying does not rebuild existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleContainer.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
