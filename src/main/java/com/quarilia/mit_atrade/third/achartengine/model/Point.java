/*
 * Holds one screen position as two float coordinates that are set when the object is built and
 * only read after that.
 */
package com.quarilia.mit_atrade.third.achartengine.model;

/**
 * A point on the screen.
 */
public final class Point {
    private final float mX;
    private final float mY;

    public Point(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
