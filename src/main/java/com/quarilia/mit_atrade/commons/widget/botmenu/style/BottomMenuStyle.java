/*
 * Defines the labels, icons and colours of the bottom menu through abstract load methods that
 * subclasses fill in, with final getters that call those methods on each request. getTabClasses
 * maps menu positions to activity classes for the current ATradeApp.pattern: JQ gives four
 * classes, SALE three, and any other pattern three. WidgetBottomMenuLayout indexes that array by
 * button position, so it must hold at least as many entries as the button list.
 */
package com.quarilia.mit_atrade.commons.widget.botmenu.style;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.market.AtyTabBidMarket;
import com.quarilia.mit_atrade.market.AtyTabMarket;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;
import com.quarilia.mit_atrade.trapattern.jq.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;

/**
 * <br> 描述: 底部菜单风格实现
 */
public abstract class BottomMenuStyle {

    private static final String TAG = AppLog.makeTag(BottomMenuStyle.class);

    /**
     * Builds a new array on every call; index i is the activity that menu button i opens.
     */
    public static Class<?>[] getTabClasses() {
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.pattern)) {
            return new Class<?>[] { AtyHome.class, AtyTabMarket.class,
                    AtyTabBidMarket.class, AtyMine.class };
        } else if (ATradePattern.EnumPattern.SALE
                .equals(ATradeApp.pattern)) {
            return new Class<?>[] { AtyMarket.class, 
            		SaleAtyFragmentTransaction.class, AtyMine.class}; 
        } else {
            return new Class<?>[] { AtyQuotation.class, 
            		AtyOptional.class,AtyFragmentTransaction.class };
        }
    }

    protected abstract String[] loadLabels();

    protected abstract int[] loadIcons();

    protected abstract int[] loadSelectedIcons();

    protected abstract int[] loadTextColors();

    public abstract int getBackgroundColor();

    public abstract int getSelectedTextColor();

    protected abstract int[] loadUnselectedTextColors();

    /**
     * Delegates straight to the subclass; WidgetBottomMenuLayout uses the length of this array to
     * find the last tab.
     */
    public final String[] getLabels() {
        return loadLabels();
    }

    public final int[] getIcons() {
        return loadIcons();
    }

    public final int[] getSelectedIcons() {
        return loadSelectedIcons();
    }

    public final int[] getTextColors() {
        return loadTextColors();
    }

    public final int[] getUnselectedTextColors() {
        return loadUnselectedTextColors();
    }

}
