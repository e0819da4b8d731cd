/*
 * Handler that reacts to messages with what equal to 1. It stores the map carried in obj as the
 * hold screen's current item, then opens the deal-transfer screen for a result.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.Map;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            MyHold

final class MyHoldHandler extends Handler {
    final MyHold hold;

    MyHoldHandler(MyHold myHold) {
        super();
        hold = myHold;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // All other message codes are ignored.
        if (message.what == 1) {
            hold.holdItem = (Map) message.obj;
            Intent intent = new Intent(hold, TurnDeal.class);
            // The map travels as a Serializable extra under the key "item"; the result arrives
            // with request code 1.
            intent.putExtra("item", (Serializable) hold.holdItem);
            hold.startActivityForResult(intent, 1);
        }
    }
}
