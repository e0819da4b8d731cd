/*
 * Handles a pick in the month list popup. It finds the start and end delivery date views among the
 * activity's deliveryDateViews and records the chosen month's SELCODE and SHOWNAME. It then fills
 * both views with that month's delivery range from dateHelper and writes both dates back into
 * formValues without slashes. The popup closes on every path.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;

/**
 * 类描述:点击月份项实现监听
 */
final class MonthItemClickListener implements AdapterView.OnItemClickListener {

    MonthItemClickListener(AtyNewAddOrder outer, PopupWindow popupWindow) {
        this.outer = outer;
        this.popupWindow = popupWindow;
    }

    final PopupWindow popupWindow;
    final AtyNewAddOrder outer;

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        TextView startDatePropTv = null;
        TextView endDatePropTv = null;
        if (outer.deliveryDateViews.size() > 0) {
            // Only the two fixed keys are used and any other key is ignored. A key that is absent
            // leaves its view null.
            for (Iterator it = outer.deliveryDateViews.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                Object key = entry.getKey();

                if ("STARTDELVDATE".equals(key.toString())) {
                    startDatePropTv = outer.deliveryDateViews.get(key);
                } else if ("ENDDELVDATE".equals(key.toString())) {
                    endDatePropTv = outer.deliveryDateViews.get(key);
                }
            }

            // If either view is missing, the choice is dropped: the label, the month value and
            // formValues all stay unchanged.
            if (startDatePropTv != null && endDatePropTv != null) {
                //月份字符串
                outer.selectedMonthValue = outer.monthItems.get(position).get("SELCODE");
                outer.tvMonthSelect.setText(outer.monthItems.get(position).get("SHOWNAME"));

                //根据所选月份更新交货起始日期
                try {
                    // The range is computed once per bound with the same arguments. Each value
                    // must be a compact date string that compactDateFormat can parse.
                    startDatePropTv.setText(outer.slashDateFormat.format(outer.compactDateFormat.parse(outer.dateHelper.getMonthDeliveryRange(3, outer.selectedMonthValue).get("STARTDELVDATE"))));
                    endDatePropTv.setText(outer.slashDateFormat.format(outer.compactDateFormat.parse(outer.dateHelper.getMonthDeliveryRange(3, outer.selectedMonthValue).get("ENDDELVDATE"))));
                    // Stripping the slashes turns the displayed text back into the digit form that
                    // DateConfirmClickListener compares as integers.
                    outer.formValues.put("STARTDELVDATE", startDatePropTv.getText().toString().replace("/", ""));
                    outer.formValues.put("ENDDELVDATE", endDatePropTv.getText().toString().replace("/", ""));
                } catch (ParseException e) {
                    // On a parse error, the month label and selectedMonthValue have already
                    // changed, but the form dates may not have.
                    e.printStackTrace();
                }
            }
        }

        popupWindow.dismiss();
    }
}
