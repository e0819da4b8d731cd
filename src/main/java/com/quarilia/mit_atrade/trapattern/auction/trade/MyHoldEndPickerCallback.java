/*
 * Wheel-change listener for the end-date picker on the hold screen. Every change hands the
 * picker's three wheels to the screen's syncDateWheels, with flag 1 marking the end date.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import com.quarilia.mit_atrade.third.wheelview.WheelView;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            MyHold

final class MyHoldEndPickerCallback
        implements com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener {
    final MyHold hold;
    final WheelView firstWheel;
    final WheelView secondWheel;
    final WheelView thirdWheel;

    MyHoldEndPickerCallback(MyHold myHold,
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
        // Flag 1 selects the end date; the start-date listener passes 0 to the same method.
        hold.syncDateWheels(firstWheel, secondWheel,
                                          thirdWheel, 1);
    }
}
