/*
 * Closes the information detail screen when the view with id infor_detail_img_back is clicked;
 * clicks from any other view are ignored.
 */
package com.quarilia.mit_atrade.information.activity;

import android.view.View;

import com.quarilia.mit_atrade.gp.R;

final class BackClickListener implements View.OnClickListener {

    final AtyInforDetails details;

    BackClickListener(AtyInforDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.infor_detail_img_back:
                this.details.finish();
                break;
            default:
                break;
        }
    }
}
