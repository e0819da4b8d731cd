/*
 * Opens the information detail screen for a tapped list row. The row's map is read back from the
 * pull-to-refresh list at the clicked position. Nine of its keys, from ID to SUPPORT_STATUS, are
 * copied as string extras under the same names into an explicit intent for AtyInforDetails.
 */
package com.quarilia.mit_atrade.information.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final AtyInformation information;

    ItemClickListener(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent infoIntent = new Intent();
        // A key missing from the row map yields a null extra, not an error.
        final Map<String, String> item = (Map<String, String>) this.information.infoListView.getRefreshableView().getItemAtPosition(position);
        infoIntent.putExtra("ID", item.get("ID"));
        infoIntent.putExtra("TYPE", item.get("TYPE"));
        infoIntent.putExtra("TITLE", item.get("TITLE"));
        infoIntent.putExtra("SUB_TITLE", item.get("SUB_TITLE"));
        infoIntent.putExtra("IMAGE_URL", item.get("IMAGE_URL"));
        infoIntent.putExtra("FOCUS", item.get("FOCUS"));
        infoIntent.putExtra("FAVORITE_STATUS", item.get("FAVORITE_STATUS"));
        infoIntent.putExtra("HAS_COMMENTS", item.get("HAS_COMMENTS"));
        infoIntent.putExtra("SUPPORT_STATUS", item.get("SUPPORT_STATUS"));
        infoIntent.setClass(this.information, AtyInforDetails.class);
        this.information.startActivity(infoIntent);
    }
}
