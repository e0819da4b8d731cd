/*
 * Routes clicks on sliding-menu items. The logout item opens the logout dialog. Every other item
 * starts AtyFragmentTransactionMore with the clicked view's id and String tag as extras, then
 * closes the menu.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.LogoutDialog;

/**
 * 侧滑菜单条目监听器
 */
final class MenuItemClickListener implements View.OnClickListener {
    private final TradeSlidingMenu owner;

    MenuItemClickListener(final TradeSlidingMenu sm) {
        owner = sm;
    }

    @Override
    public final void onClick(final View v) {
        if (v.getId() == R.id.sd_menu_item_logout) { // 退出登录
            // Casts the menu's activity, so logout works only when TradeSlidingMenu was built with
            // an AtyFragmentBaseMenu; any other activity throws ClassCastException here.
            LogoutDialog.showLogoutDialog((AtyFragmentBaseMenu) owner.activity);
        } else {
            final Intent intent = new Intent(owner.activity,
                                                    AtyFragmentTransactionMore.class);
            intent.putExtra("intent_key_which", v.getId()); // 哪个条目
            intent.putExtra("intent_key_title", (String) v.getTag()); // 标题
            owner.activity.startActivity(intent);
            owner.hideMenu(); // 关闭侧滑菜单
        }
    }

}
