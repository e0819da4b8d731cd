/*
 * Confirm button of a date popup. It closes the popup, then rejects an end delivery date that is
 * earlier than today or earlier than the start date, showing a toast for either. Otherwise it
 * shows the edited property's stored date in slash form. Dates live in the activity's formValues
 * as digit strings and are compared as integers.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.text.ParseException;
import java.util.Date;

final class DateConfirmClickListener implements View.OnClickListener {
    DateConfirmClickListener(AtyNewAddOrder outer, PopupWindow popupWindow, ModelProperty mDataBean, View v) {
        this.outer = outer;
        this.popupWindow = popupWindow;
        this.mDataBean = mDataBean;
        this.v = v;
    }

    final PopupWindow popupWindow;
    final ModelProperty mDataBean;
    final View v;
    final AtyNewAddOrder outer;

    @Override
    public void onClick(View view) {
        // The popup is dismissed before validation, so after a rejected date it stays closed and
        // the user has to reopen it.
        popupWindow.dismiss();
        try {
            if (outer.formValues.containsKey("ENDDELVDATE") && outer.formValues.get("ENDDELVDATE") != null) {
                AppLog.log(AtyNewAddOrder.logTag, "交货截止日期：" + outer.formValues.get("ENDDELVDATE").toString());
                // Today is formatted with the same compact format, so both sides parse as
                // comparable integers. A non-numeric stored value throws NumberFormatException,
                // which is caught below, and the display update is skipped.
                if (Integer.valueOf(outer.formValues.get("ENDDELVDATE").toString())
                        < Integer.valueOf(outer.compactDateFormat.format(new Date()))) {
                    Toast.makeText(outer, "所选日期早于今天？请重新选择！", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // This check runs only when both bounds are present; a start equal to the end passes.
            if (outer.formValues.containsKey("STARTDELVDATE") && outer.formValues.get("STARTDELVDATE") != null &&
                    (outer.formValues.containsKey("ENDDELVDATE") && outer.formValues.get("ENDDELVDATE") != null)) {
                if (Integer.valueOf(outer.formValues.get("STARTDELVDATE").toString())
                        > Integer.valueOf(outer.formValues.get("ENDDELVDATE").toString())) {
                    Toast.makeText(outer, "结束日期早于开始日期，请重新选择！", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Parses the stored compact value for the edited property and reformats it in slash
            // form for its TextView. If no value is stored, the text is left unchanged.
            if (outer.formValues.containsKey(mDataBean.getProCode()) && outer.formValues.get(mDataBean.getProCode()) != null) {
                ((TextView) v).setText(outer.slashDateFormat.format(outer.compactDateFormat.parse(outer.formValues.get(mDataBean.getProCode()).toString())));
            }
        } catch (NumberFormatException e) {
            // Either failure is only printed: the popup is already closed and the TextView keeps
            // its old text.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
