/*
 * Opens AtyContractDetails with the map captured at construction, stored as a SerializableMap
 * under DATAS, plus type 2. These are the same extras DealDetailClickListener sends. The target
 * class is resolved with the parent view's context, and the activity is started through the
 * AdapterMyHisDeal's context.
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
final class HisDealDetailClickListener implements View.OnClickListener {
    final AdapterMyHisDeal deal;
    /**
     * Fixed for the listener's lifetime; the clicked view's tag is ignored.
     */
    final Map map;
    final ViewGroup group;

    HisDealDetailClickListener(AdapterMyHisDeal deal, Map map, ViewGroup group) {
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
