/*
 * Supplies the JQ menu look: four labels read from string resources through the application
 * instance, plain and selected icon ids, and text and background colours. Each array has four
 * entries, as many as the JQ list in getTabClasses. Every load method builds a new array on each
 * call, so callers may change what they receive without affecting later calls.
 */
package com.quarilia.mit_atrade.commons.widget.botmenu.style;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.gp.R;

/**
 * <br> 描述: 竞拍菜单风格实现
 */
public class JqBottomMenuStyle extends BottomMenuStyle {

    private static final String TAG2 = AppLog.makeTag(JqBottomMenuStyle.class);

    /**
     *  描述: 加载标题
     */
    @Override
    protected final String[] loadLabels() {
        // The strings are looked up on every call, so they follow the resources' current
        // configuration, such as the locale.
        String[] labels = new String[] { 
                ATradeApp.getInstance().getResources().getString(R.string.home), 
                ATradeApp.getInstance().getResources().getString(R.string.quotation),
                ATradeApp.getInstance().getResources().getString(R.string.bid), 
                ATradeApp.getInstance().getResources().getString(R.string.mine_) };
        return labels;
    }

    /**
     * 描述: 加载图标
     */
    @Override
    protected final int[] loadIcons() {
        int[] iconIds = new int[] { R.drawable.bottom_menu_bot03,
                R.drawable.bottom_menu_bot01, 
                R.drawable.bottom_menu_bot02,
                R.drawable.bottom_menu_bot04 };
        return iconIds;
    }

    /**
     *  描述: 加载选中图标
     */
    @Override
    protected final int[] loadSelectedIcons() {
        int[] iconIds = new int[] { R.drawable.bottom_menu_bot031,
                R.drawable.bottom_menu_bot011, 
                R.drawable.bottom_menu_bot021,
                R.drawable.bottom_menu_bot041 };
        return iconIds;
    }
    
    /**
     * <br> 描述:加载文本颜色
     */
    @Override
    protected final int[] loadTextColors() {
        // These are colour resource ids, not resolved colour values.
        int[] color = new int[] { R.color.white, R.color.white, 
                R.color.white,R.color.white };
        return color;
    }

    /**
     * <br> 描述:获取背景颜色
     */
    @Override
    public final int getBackgroundColor() {
        // Also a colour resource id rather than a resolved colour.
        return R.color.white;
    }

    /**
     * <br> 描述:获取选中文本颜色
     */
    @Override
    public final int getSelectedTextColor() {
        // Resolved from resources on each call, through the Resources.getColor overload that takes
        // no theme.
        int selectedTextColor = ATradeApp.getInstance().getResources().getColor(R.color.font_bottm_menu_selected);
        return selectedTextColor;
    }

    /**
     * <br> 描述:加载未选中文本颜色
     */
    @Override
    protected final int[] loadUnselectedTextColors() {
        // One resolved colour is repeated for all four entries.
        int mineColor = ATradeApp.getInstance().getResources().getColor(R.color.font_bottm_menu);
        int[] unSelectedTextColors = new int[]{mineColor,mineColor,mineColor,mineColor};
        return unSelectedTextColors;
    }

}
