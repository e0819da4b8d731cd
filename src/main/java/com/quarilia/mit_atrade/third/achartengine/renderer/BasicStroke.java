package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;

/**
 * A line stroke: its cap, join, miter and dash pattern.
 */
public final class BasicStroke {
    private final Cap mCap;
    private final Join mJoin;
    private final float mMiter;
    private final float[] mIntervals;
    private final float mPhase;

    /**
     * @param cap       the stroke cap
     * @param join      the stroke join
     * @param miter     the stroke miter
     * @param intervals the dash pattern (on, off lengths), or null for a solid line
     * @param phase     the offset into the dash pattern
     */
    public BasicStroke(Cap cap, Join join, float miter, float[] intervals, float phase) {
        mCap = cap;
        mJoin = join;
        mMiter = miter;
        mIntervals = intervals;
        mPhase = phase;
    }

    public Cap getCap() {
        return mCap;
    }

    public Join getJoin() {
        return mJoin;
    }

    public float getMiter() {
        return mMiter;
    }

    public float[] getIntervals() {
        return mIntervals;
    }

    public float getPhase() {
        return mPhase;
    }
}
