package com.quarilia.mit_atrade.third.achartengine.renderer;

import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of values, one per category in the order they are added.
 */
public class CategorySeries {
    private final String mTitle;
    private final List<Double> mValues = new ArrayList<Double>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public synchronized void add(double value) {
        mValues.add(value);
    }

    /**
     * Returns the values as an XY series with x 1, 2, 3 ..., so category i sits at x i + 1.
     */
    public synchronized XYSeries toXYSeries() {
        XYSeries xySeries = new XYSeries(mTitle);
        for (int i = 0; i < mValues.size(); i++) {
            xySeries.add(i + 1, mValues.get(i));
        }
        return xySeries;
    }
}
