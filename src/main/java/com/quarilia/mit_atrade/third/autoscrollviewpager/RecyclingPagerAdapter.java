package com.quarilia.mit_atrade.third.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 复用页面视图的翻页适配器
 * <p>
 * A page that leaves the pager keeps its view, and the next page to be shown gets it back as
 * convertView, so a pager with many pages builds only a few views.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final Deque<View> recycledViews = new ArrayDeque<View>();

    /**
     * Returns the view of the page at position, filling convertView when it is not null.
     */
    public abstract View getView(int position, View convertView);

    /**
     * A position the subclass gives no view for gets an empty one, which is not recycled: it is
     * never handed to getView as convertView.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycledViews.poll());
        if (view == null) {
            view = new View(container.getContext());
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (view.getClass() != View.class) {
            recycledViews.push(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
