/*
 * Opens AtyContractDetails for the map captured when the listener was made, passing it as a
 * SerializableMap under DATAS, with an int extra type of 2. The Intent's class is resolved from
 * the parent view's context, but the activity is started through the AdapterMyDeal's context.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 合同详情页面数据传递
 */
final class DealDetailClickListener implements View.OnClickListener {
    final AdapterMyDeal deal;
    /**
     * Captured at bind time, unlike the tag-based listeners, so the clicked view's tag is never
     * read.
     */
    final Map map;
    final ViewGroup group;

    DealDetailClickListener(AdapterMyDeal deal, Map map, ViewGroup group) {
        this.deal = deal;
        this.map = map;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        SerializableMap smap = new SerializableMap();
        smap.setMap(map);
        mBundle.putSerializable("DATAS", smap);
        intent.putExtras(mBundle);
        intent.setClass(group.getContext(), AtyContractDetails.class);
        intent.putExtra("type",2);
        deal.context.startActivity(intent);
    }
}
