/*
 * Handles the OK tap of a date popup. It closes the popup, stops with a long toast when the begin
 * date is later than the end date, and otherwise copies the chosen date into the given field. The
 * begin and end strings live on the activity and are turned from compactDateFormat into
 * displayDateFormat for display.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;

final class HisOrderDateFieldClickListener
        implements View.OnClickListener {
    final AtyMyHisOrder activity;
    final PopupWindow popup;
    final int dateType;
    final View dateView;

    HisOrderDateFieldClickListener(AtyMyHisOrder activity, PopupWindow popup, int dateType, View dateView) {
        this.activity = activity;
        this.popup = popup;
        this.dateType = dateType;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View view) {
        // The popup is dismissed first, so it closes even when the date check below rejects the
        // range. OK keeps the picked date, so the dismiss listener that puts it back goes first.
        popup.setOnDismissListener(null);
        popup.dismiss();
        try {
            // Both strings are compared as integers, so the check runs only when both are set. A
            // larger begin value returns here, and the field keeps its old text.
            if (activity.beginDate != null && activity.endDate != null && Integer.valueOf(activity.beginDate).intValue() > Integer.valueOf(activity.endDate).intValue()) {
                Toast.makeText(activity, "结束日期早于开始日期，请重新选择！", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (NumberFormatException e) {
            // A non-numeric date only prints the trace. The method then goes on to write the field
            // without any range check.
            e.printStackTrace();
        }
        try {
            // dateType 0 shows beginDate and dateType 1 shows endDate. Any other value, or a null
            // date, leaves the field unchanged.
            if (dateType == 0) {
                if (activity.beginDate != null) {
                    ((TextView) dateView).setText(activity.displayDateFormat
                            .format(activity.compactDateFormat.parse(activity.beginDate)));
                }
            } else if (dateType == 1) {
                if (activity.endDate != null) {
                    ((TextView) dateView).setText(activity.displayDateFormat
                            .format(activity.compactDateFormat.parse(activity.endDate)));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
