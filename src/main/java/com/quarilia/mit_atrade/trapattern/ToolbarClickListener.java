/*
 * Handles the transaction activity's toolbar buttons. If any view has focus, it first hides the
 * soft keyboard. Then it sends the back button to onBackPressed and the more button to
 * barHelper.showMore.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.gp.R;

/**
 * 工具条组件点击事件监听器
 */
final class ToolbarClickListener implements View.OnClickListener {
    private final AtyFragmentTransactionMore owner;

    ToolbarClickListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onClick(final View v) {
        // 有焦点时先隐藏键盘
        if (owner.getCurrentFocus() != null) {
            ((InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 0);
        }
        // Ids other than these two toolbar buttons match no case, so such clicks only get the
        // keyboard hidden.
        switch (v.getId()) { // 回退键
            case R.id.trade_more_ibtn_back:
                owner.onBackPressed();
                break;
            case R.id.trade_more_ibtn_more: // 更多键
                owner.barHelper.showMore();
                break;
        }
    }

}
