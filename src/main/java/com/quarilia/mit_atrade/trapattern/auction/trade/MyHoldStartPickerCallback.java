/*
 * Wheel-change listener for the start-date picker on the hold screen. Each change passes the same
 * three wheels to syncDateWheels with flag 0, which marks the start date.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import com.quarilia.mit_atrade.third.wheelview.WheelView;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            MyHold

final class MyHoldStartPickerCallback
        implements com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener {
    final MyHold hold;
    final WheelView firstWheel;
    final WheelView secondWheel;
    final WheelView thirdWheel;

    MyHoldStartPickerCallback(MyHold myHold,
                              WheelView wheelView,
                              WheelView wheelView1,
                              WheelView wheelView2) {
        hold = myHold;
        firstWheel = wheelView;
        secondWheel = wheelView1;
        thirdWheel = wheelView2;
    }

    @Override
    public final void onChanged() {
        // The wheels go in constructor order; flag 0 distinguishes this from the end-date
        // listener, which passes 1.
        hold.syncDateWheels(firstWheel, secondWheel,
                                          thirdWheel, 0);
    }
}
