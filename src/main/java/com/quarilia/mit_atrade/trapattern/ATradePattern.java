/*
 * Reads trading-mode settings from the app's string resources through the application instance.
 */
package com.quarilia.mit_atrade.trapattern;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.gp.R;

/**
 * 交易模式
 */
public final class ATradePattern {

    //枚举交易模式
    public static enum EnumPattern {JQ, SALE}

    public static Boolean isSinglePattern() {
        String singlePattern = ATradeApp.getInstance().getString(R.string.singlepattern);

        // Only the exact spellings true, TRUE and True turn single mode on; any other text, such
        // as tRUE or yes, gives false.
        if ((!"true".equals(singlePattern)) && (!"TRUE".equals(singlePattern))
                && (!"True".equals(singlePattern))) {
            return false;
        }

        return true;
    }

    public static String getPatternType() {
        return ATradeApp.getInstance().getString(R.string.patterntype);
    }

    //模式类型数组
    public static String[] getPatternTypes() {
        // The resource is a comma-separated list; text with no comma comes back as a one-element
        // array.
        String[] ptrTypes = ATradeApp.getInstance().getString(R.string.patterntype).split(",");
        if (ptrTypes.length == 1) {
        }

        return ptrTypes;
    }
}
