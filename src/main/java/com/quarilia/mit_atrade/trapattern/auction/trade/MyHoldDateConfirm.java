/*
 * Click listener for the confirm control of the hold screen's date popup. It closes the popup and
 * rejects a start date after the end date. Otherwise it writes both dates to the date label,
 * resets paging and reloads the deal history.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.text.ParseException;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            MyHold

final class MyHoldDateConfirm
        implements android.view.View.OnClickListener {
    final MyHold hold;
    final PopupWindow popup;

    MyHoldDateConfirm(MyHold myHold, PopupWindow popupWindow) {
        hold = myHold;
        popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        // The popup closes first, so it is gone even when the range is rejected.
        popup.dismiss();
        // Both dates are compared as integers; a non-numeric string makes Integer.valueOf throw.
        if (Integer.valueOf(hold.startDate).intValue() > Integer.valueOf(hold.endDate).intValue()) {
            Toast.makeText(hold, "结束日期早于开始日期，请重新选择！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The label reads "start-end": each compact date is parsed, then reformatted for
            // display.
            hold.sellteData.setText((new StringBuilder()).append(hold.displayDateFormat.format(hold.compactDateFormat.parse(hold.startDate))).append("-").append(hold.displayDateFormat.format(hold.compactDateFormat.parse(hold.endDate))).toString());
        } catch (ParseException parseexception) {
            // On a parse failure the label keeps its old text, but the reload below still runs.
            parseexception.printStackTrace();
        }
        // Paging is reset before the load so the request uses the first page.
        hold.resetPaging();
        hold.loadHisDeals(1, hold.pageNo);
    }
}
