/*
 * On a click, starts AtyMine from AtyAuthMgr through an explicit Intent that carries no extras or
 * flags.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;

final class OpenMineOnClickListener implements View.OnClickListener {
    final AtyAuthMgr activity;

    OpenMineOnClickListener(AtyAuthMgr activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, AtyMine.class);
        this.activity.startActivity(intent);
    }
}
