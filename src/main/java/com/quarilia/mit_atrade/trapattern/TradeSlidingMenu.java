/*
 * Builds a SlidingMenu for an activity, attaches it, and inflates a menu layout chosen by the
 * trading pattern. It wires the items to one shared MenuItemClickListener, which reads this
 * object's activity field and calls hideMenu after starting a page. Change-password and logout are
 * bound for both patterns, and JQ and SALE each add their own item set. The touch mode starts at
 * the same value disableSlidingTouch sets. Callers switch it with enableSlidingTouch and
 * disableSlidingTouch, while showMore toggles the menu and hideMenu returns to the content.
 */
package com.quarilia.mit_atrade.trapattern;

import android.app.Activity;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.slidingmenu.SlidingMenu;
import com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern;

/**
 * 侧滑菜单
 */
public final class TradeSlidingMenu {

    /**
     * 侧滑菜单条目点击监听器
     */
    View.OnClickListener menuItemListener = new MenuItemClickListener(this);

    private SlidingMenu                slidingMenu; // 侧滑菜单
    private View                       menuView; // 菜单
    /**
     * 所属Activity
     */
    Activity                           activity;
    /**
     * Trading pattern given at construction; it picks the inflated layout and which item ids
     * receive listeners.
     */
    private com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern pattern;

    /**
     * 构造方法
     * 
     * @param activity 所属Activity
     * @param pattern 交易模式
     */
    public TradeSlidingMenu(final Activity activity, final EnumPattern pattern) {
        this.pattern = pattern;
        this.activity = activity;
        slidingMenu = new SlidingMenu(this.activity);
        slidingMenu.setMode(1);
        slidingMenu.setBackgroundColor(this.activity.getResources()
                                                    .getColor(R.color.black));
        /**
         * 滑动上层活动窗口
         * TOUCHMODE_FULLSCREEN 全屏模式下，划动屏幕，滑出侧滑菜单。
         * TOUCHMODE_MARGIN 边缘模式下，划动边框，滑出侧滑菜单。
         * TOUCHMODE_NONE
         * 不响应划动操作，只能通过选项打开侧滑菜单，或者调用toggle()等方法，效果和全屏模式一样。
         */
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow);
        slidingMenu.setBehindOffset(10); // 菜单露出一点点宽度
        slidingMenu.setFadeDegree(0.6F); // 设置渐入渐出效果的值
        // Menu width is the screen width minus 52 dp, truncated to int. For example, if
        // dipToPx(52.0F) returns 156, a 1080-pixel-wide screen gives 1080 - 156 = 924 pixels.
        slidingMenu.setBehindWidth((int) (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPx(52.0F)));
        // Inflated with a null parent. The chosen layout must contain every id bound below,
        // because bindMenuItem calls setOnClickListener directly on the result of findViewById.
        menuView = this.activity.getLayoutInflater()
                                .inflate(this.pattern == EnumPattern.JQ ? R.layout.trade_sliding_menu_jq
                                                 : this.pattern == EnumPattern.SALE ? R.layout.trade_sliding_menu_sale
                                                                  : 0, null);
        slidingMenu.setMenu(menuView);
        slidingMenu.attachToActivity(this.activity);
        // These two items are bound for every pattern, so each menu layout needs both ids.
        bindMenuItem(R.id.sd_menu_item_change_pwd);
        bindMenuItem(R.id.sd_menu_item_logout);
        // JQ binds the revoke, agent and transfer queries, change funds password, funds detail,
        // and the pay, gain, today-detail and remain items.
        if (this.pattern == EnumPattern.JQ) {
            if (this.pattern == EnumPattern.JQ) {
                bindMenuItem(R.id.sd_menu_item_revoke_query);
                bindMenuItem(R.id.sd_menu_item_agent_query);
                bindMenuItem(R.id.sd_menu_item_transfer_query);
                bindMenuItem(R.id.sd_menu_item_change_funds_pwd);
            }
            bindMenuItem(R.id.sd_menu_item_funds_detail_query);
            // 代缴、代发、当日明细、余量统计
            bindMenuItem(R.id.sd_menu_item_pay);
            bindMenuItem(R.id.sd_menu_item_gain);
            bindMenuItem(R.id.sd_menu_item_today_detail);
            bindMenuItem(R.id.sd_menu_item_remian);
        } else if (this.pattern == EnumPattern.SALE) {
            bindMenuItem(R.id.sd_menu_item_sale_ware_subscribe); // 商品认购
            bindMenuItem(R.id.sd_menu_item_sale_subscribe_query); // 认购查询
            bindMenuItem(R.id.sd_menu_item_sale_distribution); // 配售
            bindMenuItem(R.id.sd_menu_item_sale_passed_query);
            bindMenuItem(R.id.sd_menu_item_sale_pre_order_query); // 预委托查询
            bindMenuItem(R.id.sd_menu_item_sale_order_query); // 委托查询
            bindMenuItem(R.id.sd_menu_item_sale_revoke_query); // 撤单查询
            bindMenuItem(R.id.sd_menu_item_sale_today_order); // 当日委托查询
            bindMenuItem(R.id.sd_menu_item_sale_his_deal); // 历史成交查询
            bindMenuItem(R.id.sd_menu_item_sale_funds_detail_query); // 资金明细查询
        }
        // 修改资金密码默认不显示；市场代码为E84时显示
        if ("E84".equals(ATradeApp.getInstance()
                                  .getResources()
                                  .getString(R.string.marketCode))) {
            // This runs for any pattern when the marketCode string resource equals E84. The
            // current layout must then contain sd_menu_item_change_funds_pwd, or setVisibility is
            // called on null.
            menuView.findViewById(R.id.sd_menu_item_change_funds_pwd)
                    .setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化侧滑菜单条目的监听器
     * 
     * @param id 条目ID
     */
    private void bindMenuItem(final int id) {
        // Every bound item shares the single menuItemListener, which tells items apart by view id
        // and reads the String tag as the page title.
        menuView.findViewById(id)
                .setOnClickListener(menuItemListener);
    }

    /**
     * 开启侧滑菜单的手势
     */
    public final void enableSlidingTouch() {
        // Sets touch mode 1. The constructor and disableSlidingTouch both use 0, so these two
        // methods switch between exactly those values.
        slidingMenu.setTouchModeAbove(1);
    }

    /**
     * 关闭侧滑菜单的手势
     */
    public final void disableSlidingTouch() {
        slidingMenu.setTouchModeAbove(0);
    }

    /**
     * 更多按钮：打开或收起侧滑菜单
     */
    public final void showMore() {
        slidingMenu.toggle();
    }

    /**
     * 隐藏侧滑菜单
     */
    public final void hideMenu() {
        // Shows the content, which closes the menu. MenuItemClickListener calls this right after
        // starting the new activity.
        slidingMenu.showContent();
    }

}
