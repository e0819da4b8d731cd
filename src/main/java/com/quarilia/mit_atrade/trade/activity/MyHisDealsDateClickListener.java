/*
 * OK-button handler for a date picker popup in AtyMyHisDeals. It first rejects a range whose begin
 * value is larger than its end value, comparing the stored digit strings as integers. It then
 * writes the date for its own column into the dateView label, reformatted from compactDateFormat
 * to slashDateFormat; flag 0 handles the begin date and flag 1 the end date.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;

final class MyHisDealsDateClickListener implements View.OnClickListener {
    final int flag;
    final AtyMyHisDeals hisDeals;
    final PopupWindow popupWindow;
    final View dateView;

    MyHisDealsDateClickListener(AtyMyHisDeals hisDeals, PopupWindow popupWindow, int flag, View dateView) {
        this.hisDeals = hisDeals;
        this.popupWindow = popupWindow;
        this.flag = flag;
        this.dateView = dateView;
    }

    public final void onClick(View view) {
        // The popup closes first, so it is gone even when the range is rejected. OK keeps the
        // picked date, so the dismiss listener that puts it back goes first.
        this.popupWindow.setOnDismissListener(null);
        this.popupWindow.dismiss();
        try {
            // The check runs only when both dates are set; on rejection the label is left
            // unchanged, while the picked value stays stored in the field.
            if ((this.hisDeals.beginDate != null) && (this.hisDeals.endDate != null)) {
                // If either string is not a plain integer, the NumberFormatException below is
                // caught, the order check is skipped and the label is still updated.
                int i = Integer.valueOf(this.hisDeals.beginDate).intValue();
                int j = Integer.valueOf(this.hisDeals.endDate).intValue();
                if (i > j) {
                    Toast.makeText(this.hisDeals, "结束日期早于开始日期，请重新选择！", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            // A flag other than 0 or 1 updates no label.
            if (this.flag == 0) {
                if (this.hisDeals.beginDate != null) {
                    // A null date leaves the label as it is.
                    String text = this.hisDeals.slashDateFormat.format(this.hisDeals.compactDateFormat.parse(this.hisDeals.beginDate));
                    ((TextView) this.dateView).setText(text);
                }
            } else if (this.flag == 1) {
                if (this.hisDeals.endDate != null) {
                    String text = this.hisDeals.slashDateFormat.format(this.hisDeals.compactDateFormat.parse(this.hisDeals.endDate));
                    ((TextView) this.dateView).setText(text);
                }
            }
        } catch (ParseException e) {
            // A stored string that compactDateFormat cannot parse is only printed, and the label
            // keeps its old text.
            e.printStackTrace();
        }
    }
}
