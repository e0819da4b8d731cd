/*
 * Opens AtyContractDetails for one order row. The map captured at construction goes in as a
 * SerializableMap under DATAS, with type set to 1 where the deal listeners pass 2. The activity is
 * started through the AdapterMyHisOrder's context.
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
 * 委托详情页面数据传递
 */
final class HisOrderDetailClickListener implements View.OnClickListener {
    final AdapterMyHisOrder order;
    final Map map;
    final ViewGroup group;

    HisOrderDetailClickListener(AdapterMyHisOrder order, Map map, ViewGroup group) {
        this.order = order;
        this.map = map;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        // A new Intent and Bundle are built per click, so each start carries only this row's map.
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        SerializableMap smap = new SerializableMap();
        smap.setMap(map);
        mBundle.putSerializable("DATAS", smap);
        intent.putExtras(mBundle);
        intent.setClass(group.getContext(), AtyContractDetails.class);
        intent.putExtra("type",1);
        order.context.startActivity(intent);
    }
}
