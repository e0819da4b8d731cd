package com.quarilia.mit_atrade.third.wheelview;

/**
 * Told when a wheel's current item changes, by scrolling or by setCurrentItem.
 */
public interface OnWheelChangedListener {

    /**
     * The current item of the wheel the listener was added to has changed.
     */
    void onChanged();
}
