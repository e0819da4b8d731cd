/*
 * Steps the price in an EditText up or down by an amount taken from a quote map. Both the current
 * price and the result must lie within the map's LIMITDOWN and LIMITUP, inclusive. It returns
 * 10001 for empty or literal "0" input and 10002 when either value is out of range, leaving the
 * field unchanged. It returns 10000 after writing the result rounded to two decimals.
 */
package com.quarilia.mit_atrade.commons.util;

import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import java.util.Map;

/**
 * 价格输入验证：在涨跌停范围内增减输入的价格<br/>
 */
public final class InputValidator {

    /**
     * addWhat is a key of map whose value is the step. Example: input 10.95, step 0.1, LIMITUP 11
     * gives 11.05, which is above the limit, so the result is 10002 and the text is kept.
     */
    public static int addToField(EditText editText, Map<String, String> map, String addWhat) {
        // Only the exact text "0" counts as zero here; "0.0" goes on to the range check.
        if (isEmptyInput(editText) || isZeroInput(editText)) {
            return 10001;
        }
        String inputStr = editText.getText().toString().trim();
        if (isPriceWithinLimit(inputStr, map)) {
            // DecimalMath is used instead of plain double addition, so the step is applied through
            // that helper before rounding.
            double result = DecimalMath.add(NumberFormatUtils.parseDoubleSafe(inputStr), NumberFormatUtils.parseDoubleSafe(map.get(addWhat)));
            if (isWithinLimit(result, map)) {
                editText.setText(NumberFormatUtils.roundToScale(String.valueOf(result), 2));
                return 10000;
            } else {
                return 10002;
            }
        } else {
            return 10002;
        }
    }

    private static boolean isWithinLimit(double result, Map<String, String> map) {
        // Both bounds are inclusive, so a result exactly at LIMITUP or LIMITDOWN is accepted.
        return NumberFormatUtils.parseDoubleSafe(map.get("LIMITDOWN")) <= result && result <= NumberFormatUtils.parseDoubleSafe(map.get("LIMITUP"));
    }

    private static boolean isEmptyInput(EditText editText) {
        return "".equals(editText.getText().toString().trim());
    }

    private static boolean isZeroInput(EditText editText) {
        return "0".equals(editText.getText().toString().trim());
    }

    private static boolean isPriceWithinLimit(String inputStr, Map<String, String> map) {
        return NumberFormatUtils.parseDoubleSafe(map.get("LIMITDOWN")) <= NumberFormatUtils.parseDoubleSafe(inputStr) &&
                NumberFormatUtils.parseDoubleSafe(inputStr) <= NumberFormatUtils.parseDoubleSafe(map.get("LIMITUP"));
    }

    /**
     * Mirror of addToField, subtracting the value stored under subtractWhat and applying the same
     * codes and limits.
     */
    public static int subtractFromField(EditText editText, Map<String, String> map, String subtractWhat) {
        if (isEmptyInput(editText) || isZeroInput(editText)) {
            return 10001;
        }

        String inputStr = editText.getText().toString().trim();
        if (isPriceWithinLimit(inputStr, map)) {
            double result = DecimalMath.subtract(NumberFormatUtils.parseDoubleSafe(inputStr), NumberFormatUtils.parseDoubleSafe(map.get(subtractWhat)));
            if (isWithinLimit(result, map)) {
                editText.setText(NumberFormatUtils.roundToScale(String.valueOf(result), 2));
                return 10000;
            } else {
                return 10002;
            }
        } else {
            return 10002;
        }
    }
}
