/*
 * Click listener for an image tag. It reads the tapped view's tag as a string map and asks the
 * activity to remove that image.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

/**
 * 类描述:标签点击事件
 */
final class TagClickListener implements View.OnClickListener {
    TagClickListener(AtyNewAddOrder outer) {
        this.outer = outer;
    }

    final AtyNewAddOrder outer;

    @Override
    public void onClick(View v) {
        Map<String, String> mdata = (Map<String, String>) v.getTag();

        outer.removeImage(mdata);
    }
}
