/*
 * Click listener for a firm tag. The tapped view's tag, read as a string map, is handed to the
 * activity's removeFirm.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

/**
 * 类描述:标签点击事件
 */
final class TagSelectListener implements View.OnClickListener {
    TagSelectListener(AtyNewAddOrder outer) {
        this.outer = outer;
    }

    final AtyNewAddOrder outer;

    @Override
    public void onClick(View v) {
        Map<String, String> mdata = (Map<String, String>) v.getTag();

        outer.removeFirm(mdata);
    }
}
