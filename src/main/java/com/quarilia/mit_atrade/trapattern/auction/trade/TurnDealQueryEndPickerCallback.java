/*
 * Wheel-change listener for the query screen's end-date picker. Every change hands the three
 * wheels, in constructor order, to updateDateSelection with flag 1, which marks the end date.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import com.quarilia.mit_atrade.third.wheelview.WheelView;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            TurnDealQuery

final class TurnDealQueryEndPickerCallback
        implements com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener {
    final TurnDealQuery query;
    final WheelView firstWheel;
    final WheelView secondWheel;
    final WheelView thirdWheel;

    TurnDealQueryEndPickerCallback(TurnDealQuery turnDealQuery,
                                   WheelView wheelView,
                                   WheelView wheelView1,
                                   WheelView wheelView2) {
        query = turnDealQuery;
        firstWheel = wheelView;
        secondWheel = wheelView1;
        thirdWheel = wheelView2;
    }

    @Override
    public final void onChanged() {
        // Flag 1 marks the end date; the start-date listener passes 0 to the same method.
        query.updateDateSelection(firstWheel, secondWheel,
                                                thirdWheel, 1);
    }
}
