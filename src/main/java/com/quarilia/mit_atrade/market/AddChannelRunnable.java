/*
 * Moves a channel from the other list into the user's list when run. It first starts a fly
 * animation from the tapped item to the last visible cell of the user grid and marks the tapped
 * position in the other-channel adapter. It then rebuilds both channel lists, in preferences and
 * on the fragment. Both preference values are strings of "id,name" entries joined by ";". The
 * other list drops each entry whose name equals the item's name, and the user list gets the item
 * appended at its end. Any exception thrown along the way ends the run with no further step.
 */
package com.quarilia.mit_atrade.market;

import android.widget.ImageView;

import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.bean.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class AddChannelRunnable implements Runnable {
    final NewFragQuotation quotation;
    final ImageView view;
    /**
     * Window coordinates of the tapped item, used as the start point of the move animation.
     */
    final int location[];
    final ChannelItem item;
    final int position;

    AddChannelRunnable(NewFragQuotation quotation, ImageView view, int[] location, ChannelItem item, int position) {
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
            // 获取终点的坐标
            quotation.userGridView.getChildAt(quotation.userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
            // The end point is read from the last visible child of the user grid, so the floating
            // copy flies toward the cell where the new entry will appear; the other grid is given
            // as the fourth argument.
            quotation.startMoveAnimation(view, location, endLocation, quotation.otherGridView);
            // The tapped position is stored on the adapter before the redraw on the next line, so
            // that redraw can use it.
            quotation.otherChannelAdapter.selectedPosition = position;
            quotation.otherChannelAdapter.notifyDataSetChanged();

            if (PreferenceUtil.contains(quotation.context, "otherChannelList")) {
                // The list is emptied in place when it has entries, and replaced with a new list
                // otherwise, so the loop below refills it only from the stored string.
                if (quotation.otherChannels != null && quotation.otherChannels.size() > 0) {
                    quotation.otherChannels.clear();
                } else {
                    quotation.otherChannels = new ArrayList<Map<String, String>>();
                }
                // The "NULL" marker stands for an empty other list, so the loop is skipped and
                // otherChannels stays empty.
                if (!"NULL".equals(PreferenceUtil.getString(quotation.context, "otherChannelList"))) {
                    String[] channels = PreferenceUtil.getString(quotation.context, "otherChannelList").split(";");
                    StringBuilder userChannels = new StringBuilder("");
                    if (channels.length > 0) {
                        for (String channel : channels) {
                            Map<String, String> map = new HashMap<>();
                            // Matching is by name. Adding A to "1,A;2,B" stores "2,B". If no entry
                            // remains, "NULL" is stored.
                            if (!item.getName().equals(channel.split(",")[1])) {
                                map.put("WAREKIND", channel.split(",")[0]);
                                map.put("WAREKINDNAME", channel.split(",")[1]);
                                userChannels.append(channel.split(",")[0]).append(",").append(channel.split(",")[1]).append(";");
                                quotation.otherChannels.add(map);
                            }
                        }
                        PreferenceUtil.putString(quotation.context, "otherChannelList", userChannels.length() > 0 ? userChannels.substring(0, userChannels.length() - 1) : "NULL");
                    }
                }
            }

            // The user list is rebuilt in full from preferences each time, and the new item is
            // then added last. Example: stored "1,A" with item 2,B becomes "1,A;2,B".
            if (PreferenceUtil.contains(quotation.context, "userChannelList")) {
                quotation.userChannels = new ArrayList<Map<String, String>>();
                String[] channels = PreferenceUtil.getString(quotation.context, "userChannelList").split(";");
                if (channels.length > 0) {
                    for (String channel : channels) {
                        Map<String, String> map = new HashMap<>();
                        map.put("WAREKIND", channel.split(",")[0]);
                        map.put("WAREKINDNAME", channel.split(",")[1]);
                        quotation.userChannels.add(map);
                    }

                    Map<String, String> map = new HashMap<>();
                    // The id is turned into text by concatenation with an empty string, so it fits
                    // the "id,name" form used in storage.
                    map.put("WAREKIND", item.getId() + "");
                    map.put("WAREKINDNAME", item.getName());
                    quotation.userChannels.add(map);
                    PreferenceUtil.putString(quotation.context, "userChannelList", PreferenceUtil.getString(quotation.context, "userChannelList") + ";" + item.getId() + "," + item.getName());
                }
            } else {
                // With no stored user list, the item alone becomes the saved list, and
                // userChannels on the fragment is not touched in this branch.
                PreferenceUtil.putString(quotation.context, "userChannelList", item.getId() + "," + item.getName());
            }
        } catch (Exception e) {
        }
    }
}
