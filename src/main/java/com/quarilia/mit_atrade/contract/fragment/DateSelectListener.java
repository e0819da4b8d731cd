/*
 * Confirm button of a date-picker popup. It closes the popup and rejects a range whose begin date
 * is greater than its end date; otherwise it writes the stored date into the given label in
 * display format.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;

/**
 * FragSelfContract - 日期确认监听器
 */
final class DateSelectListener implements View.OnClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragSelfContract contract;
    final PopupWindow window;
    /**
     * A value of 0 shows beginDate and 1 shows endDate; any other value leaves the label
     * unchanged.
     */
    final int dateType;
    final View dateView;

    DateSelectListener(FragSelfContract contract, PopupWindow window,
                       int dateType, View dateView) {
        this.contract = contract;
        this.window = window;
        this.dateType = dateType;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();

        try {
            // 检查起止日期顺序
            if (contract.beginDate != null && contract.endDate != null) {
                // Both strings are compared as whole integers. If either is not numeric, the
                // NumberFormatException is only printed and the label is still updated below.
                if (Integer.valueOf(contract.beginDate) > Integer.valueOf(contract.endDate)) {
                    Toast.makeText(contract.getActivity(),
                            "结束日期早于开始日期，请重新选择！", Toast.LENGTH_LONG).show();
                    // Returns before touching the label, so the label keeps its previous text.
                    return;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            // The stored string is reparsed with dateFormat and reformatted with
            // displayDateFormat; a ParseException leaves the label as it was.
            if (dateType == 0) {
                if (contract.beginDate != null)
                    ((TextView) dateView).setText(contract.displayDateFormat
                            .format(contract.dateFormat.parse(contract.beginDate)));
            } else if (dateType == 1) {
                if (contract.endDate != null)
                    ((TextView) dateView).setText(contract.displayDateFormat
                            .format(contract.dateFormat.parse(contract.endDate)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
