/*
 * Supplies the BottomMenuStyle hooks for a three-entry bottom menu. Each load method returns an
 * array whose index i describes entry i, so all the arrays must keep the same length and order.
 * Strings and colours are read through ATradeApp.getInstance() rather than through a context
 * passed in.
 */
package com.quarilia.mit_atrade.commons.widget.botmenu.style;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.gp.R;

/**
 * <br> 描述: 现货销售菜单风格实现：行情、交易、我的
 */
public class SaleBottomMenuStyle extends BottomMenuStyle {

    /**
     *  描述: 加载标题
     */
    @Override
    protected final String[] loadLabels() {
        return new String[] {
                ATradeApp.getInstance().getResources().getString(R.string.quotation),
                ATradeApp.getInstance().getResources().getString(R.string.trade),
                ATradeApp.getInstance().getResources().getString(R.string.mine_) };
    }

    /**
     * 描述: 加载图标
     */
    @Override
    protected final int[] loadIcons() {
        return new int[] { R.drawable.bottom_menu_bot01, R.drawable.bottom_menu_bot02,
                R.drawable.bottom_menu_bot04 };
    }

    /**
     *  描述: 加载选中图标
     */
    @Override
    protected final int[] loadSelectedIcons() {
        return new int[] { R.drawable.bottom_menu_bot011, R.drawable.bottom_menu_bot021,
                R.drawable.bottom_menu_bot041 };
    }

    /**
     * <br> 描述:加载文本颜色
     */
    @Override
    protected final int[] loadTextColors() {
        // These are colour resource ids, not resolved colours, unlike the values returned by
        // loadUnselectedTextColors and getSelectedTextColor.
        return new int[] { R.color.white, R.color.white, R.color.white };
    }

    /**
     * <br> 描述:获取背景颜色
     */
    @Override
    public final int getBackgroundColor() {
        // Returns a resource id, while getSelectedTextColor returns an already resolved colour
        // value.
        return R.color.white;
    }

    /**
     * <br> 描述:获取选中文本颜色
     */
    @Override
    public final int getSelectedTextColor() {
        return ATradeApp.getInstance().getResources().getColor(R.color.font_bottm_menu_selected);
    }

    /**
     * <br> 描述:加载未选中文本颜色
     */
    @Override
    protected final int[] loadUnselectedTextColors() {
        int color = ATradeApp.getInstance().getResources().getColor(R.color.font_bottm_menu);
        // One resolved colour is shared by all three entries.
        return new int[] { color, color, color };
    }
}
