/*
 * Moves a channel from the user's list back to the other list when run. It animates the tapped
 * item toward the last visible cell of the other grid and marks the position on the user adapter.
 * It then rewrites both preference strings and the fragment's lists. Entries are "id,name" pairs
 * joined by ";" and matched by name. The user list loses each entry with the item's name, and the
 * other list gets the item at its end. Any exception stops the rest of the run without notice.
 */
package com.quarilia.mit_atrade.market;

import android.widget.ImageView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.bean.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class RemoveChannelRunnable implements Runnable {
    final NewFragQuotation quotation;
    final ImageView view;
    final int[] location;
    final ChannelItem item;
    final int position;

    RemoveChannelRunnable(NewFragQuotation quotation, ImageView view, int[] location, ChannelItem item, int position) {
        this.quotation = quotation;
        this.view = view;
        this.location = location;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void run() {

        try {
            int[] endLocation = new int[2];
            AppLog.debug(NewFragQuotation.TAG7, "otherGridView.getLastVisiblePosition():" + quotation.otherGridView.getLastVisiblePosition());
            // An empty other grid reports -1, so the end point stays at the window origin 0,0 and
            // no missing child is looked up.
            if (quotation.otherGridView.getLastVisiblePosition() != -1) {
                quotation.otherGridView.getChildAt(quotation.otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
            }
            quotation.startMoveAnimation(view, location, endLocation, quotation.userGridView);
            // The position is stored on the user adapter before the redraw on the next line, so
            // that redraw can use it.
            quotation.userGridAdapter.removePosition = position;
            quotation.userGridAdapter.notifyDataSetChanged();

            if (PreferenceUtil.contains(quotation.context, "userChannelList")) {
                // The list is emptied in place when it has entries, and replaced otherwise, so the
                // loop below refills it only from the stored string.
                if (quotation.userChannels != null && quotation.userChannels.size() > 0) {
                    quotation.userChannels.clear();
                } else {
                    quotation.userChannels = new ArrayList<Map<String, String>>();
                }
                String[] channels = PreferenceUtil.getString(quotation.context, "userChannelList").split(";");
                StringBuilder userChannels = new StringBuilder("");
                if (channels.length > 0) {
                    for (String aChannel : channels) {
                        Map<String, String> map = new HashMap<>();
                        // Example: removing B from "1,A;2,B;3,C" builds "1,A;3,C;", and the
                        // trailing ";" is cut before saving, leaving "1,A;3,C" and those two maps
                        // in userChannels.
                        if (!item.getName().equals(aChannel.split(",")[1])) {
                            map.put("WAREKIND", aChannel.split(",")[0]);
                            map.put("WAREKINDNAME", aChannel.split(",")[1]);
                            userChannels.append(aChannel.split(",")[0]).append(",").append(aChannel.split(",")[1]).append(";");
                            quotation.userChannels.add(map);
                        }
                    }
                    PreferenceUtil.putString(quotation.context, "userChannelList", userChannels.substring(0, userChannels.length() - 1));
                }
            }

            if (PreferenceUtil.contains(quotation.context, "otherChannelList")) {
                quotation.otherChannels = new ArrayList<Map<String, String>>();
                // The "NULL" marker stands for an empty other list, so the item replaces the
                // marker instead of being appended after it.
                if ("NULL".equals(PreferenceUtil.getString(quotation.context, "otherChannelList"))) {
                    Map<String, String> map = new HashMap<>();
                    map.put("WAREKIND", item.getId() + "");
                    map.put("WAREKINDNAME", item.getName());
                    quotation.otherChannels.add(map);
                    PreferenceUtil.putString(quotation.context, "otherChannelList", item.getId() + "," + item.getName());
                } else {
                    String[] channels = PreferenceUtil.getString(quotation.context, "otherChannelList").split(";");
                    if (channels.length > 0) {
                        for (String channel : channels) {
                            Map<String, String> map = new HashMap<>();
                            map.put("WAREKIND", channel.split(",")[0]);
                            map.put("WAREKINDNAME", channel.split(",")[1]);
                            quotation.otherChannels.add(map);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("WAREKIND", item.getId() + "");
                        map.put("WAREKINDNAME", item.getName());
                        quotation.otherChannels.add(map);
                        // Example: stored "4,D" with item 2,B becomes "4,D;2,B", and the in-memory
                        // list is rebuilt the same way.
                        PreferenceUtil.putString(quotation.context, "otherChannelList", PreferenceUtil.getString(quotation.context, "otherChannelList") + ";" + item.getId() + "," + item.getName());
                    }
                }
            } else {
                // With no stored other list, only the item is saved. The in-memory list instead
                // gets the app channels from index pollCount to the end, added to whatever it
                // already holds; with pollCount 3 and five channels, entries 3 and 4 are added.
                PreferenceUtil.putString(quotation.context, "otherChannelList", item.getId() + "," + item.getName());
                if (quotation.otherChannels == null) {
                    quotation.otherChannels = new ArrayList<Map<String, String>>();
                }

                for (int i = ATradeApp.pollCount; i < ATradeApp.channelList.size(); i++) {
                    Map<String, String> channelMap = ATradeApp.channelList.get(i);
                    quotation.otherChannels.add(channelMap);
                }
            }
            AppLog.debug(NewFragQuotation.TAG7, "移除自选资讯：" + item.getId() + "," + item.getName());
        } catch (Exception e) {
        }
    }
}
