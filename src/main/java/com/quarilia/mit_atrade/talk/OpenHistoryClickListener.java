/*
 * Click handler on a talk list row that opens TalkHistoryActivity and passes the row's map as the
 * "map" extra.
 */
package com.quarilia.mit_atrade.talk;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.Map;

final class OpenHistoryClickListener implements View.OnClickListener {
        final TalkListAdapter adapter;
        final Map map;

        OpenHistoryClickListener(TalkListAdapter adapter, Map item) {
            this.adapter = adapter;
            this.map = item;
        }

        @Override
        public void onClick(View v) {
            // 跳转明细界面
            Intent talkHistory = new Intent();
            // The adapter's context starts the activity, so the history screen opens from whatever
            // context built the adapter.
            talkHistory.setClass(adapter.context, TalkHistoryActivity.class);
            // The cast needs a Serializable map at runtime; any other map type throws
            // ClassCastException here.
            talkHistory.putExtra("map", (Serializable) map);
            adapter.context.startActivity(talkHistory);
        }
    }
