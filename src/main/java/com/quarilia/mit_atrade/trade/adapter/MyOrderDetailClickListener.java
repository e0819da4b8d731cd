/*
 * Opens AtyContractDetails for one order: the row's Map, captured when the listener is built, is
 * wrapped in a SerializableMap under "DATAS" and sent with a "type" extra of 1.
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
 * 我的报单查看详细点击事件监听器
 */
final class MyOrderDetailClickListener implements View.OnClickListener {
    final AdapterMyOrder adapter;

    final Map data;

    final ViewGroup parent;

    /**
     * The map is kept by reference, not copied, so any changes made to it before the click are
     * what gets sent.
     */
    MyOrderDetailClickListener(AdapterMyOrder adaptermyorder, Map map, ViewGroup viewgroup) {
        adapter = adaptermyorder;
        data = map;
        parent = viewgroup;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        SerializableMap serializablemap = new SerializableMap();
        serializablemap.setMap(data);
        bundle.putSerializable("DATAS", serializablemap);
        intent.putExtras(bundle);
        // The target class is resolved with the parent's context, while the launch below uses the
        // adapter's context.
        intent.setClass(parent.getContext(), AtyContractDetails.class);
        intent.putExtra("type", 1);
        adapter.context.startActivity(intent);
    }
}
