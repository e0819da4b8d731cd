/*
 * Opens AtyCurrentRound for a tapped auction row: the row's map from AtyAuction.items is wrapped
 * in a SerializableMap, stored in a bundle under the key "MAP", and the intent is started from the
 * auction screen.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class AuctionItemClickListener implements AdapterView.OnItemClickListener {

    AuctionItemClickListener(AtyAuction aty) {
        this.auction = aty;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Intent intent = new Intent();
        android.os.Bundle bundle = new android.os.Bundle();
        SerializableMap serializableMap = new SerializableMap();
        // List positions are one ahead of items, so tapping position 1 sends items[0].
        serializableMap.setMap((Map) auction.items.get(index - 1));
        bundle.putSerializable("MAP", serializableMap);
        intent.putExtras(bundle);
        intent.setClass(auction, AtyCurrentRound.class);
        auction.startActivity(intent);
    }

    final AtyAuction auction;
}
