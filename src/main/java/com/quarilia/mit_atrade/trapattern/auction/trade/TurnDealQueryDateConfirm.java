/*
 * Click listener for the confirm control of the query screen's date popup. It closes the popup and
 * refuses a start date after the end date. Otherwise it shows the range on the apply-date label
 * and reloads from page 1.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.text.ParseException;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            TurnDealQuery

final class TurnDealQueryDateConfirm
        implements android.view.View.OnClickListener {
    final TurnDealQuery query;
    final PopupWindow window;

    TurnDealQueryDateConfirm(TurnDealQuery turnDealQuery,
                             PopupWindow popupWindow) {
        query = turnDealQuery;
        window = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means the popup closes even when the range is rejected.
        window.dismiss();
        // The dates are compared as integers; non-numeric text makes Integer.valueOf throw.
        if (Integer.valueOf(query.startDate).intValue() > Integer.valueOf(query.endDate).intValue()) {
            Toast.makeText(query, "结束日期早于开始日期，请重新选择！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Each compact date is parsed and reformatted for display, then the two are joined
            // with a hyphen.
            query.applyDate.setText((new StringBuilder()).append(query.displayDateFormat.format(query.compactDateFormat.parse(query.startDate))).append("-").append(query.displayDateFormat.format(query.compactDateFormat.parse(query.endDate))).toString());
        } catch (ParseException parseexception) {
            // On a parse error the label keeps its old text, but the query below still runs.
            parseexception.printStackTrace();
        }
        // Setting the page to 1 makes the mode-1 query start from the first page.
        query.page = 1;
        query.queryHisDeals(1, query.page);
    }
}
