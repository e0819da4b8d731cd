/*
 * Click listener that casts the view's tag to a string map and passes it to the activity's
 * removeImage.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

final class TagItemClickListener implements View.OnClickListener {
    TagItemClickListener(AtyNewAddOrder outer) {
        this.outer = outer;
    }

    final AtyNewAddOrder outer;

    @Override
    public void onClick(View v) {
        Map<String, String> mdata = (Map<String, String>) v.getTag();

        outer.removeImage(mdata);
    }
}
