/*
 * Shared base for quotation list fragments. It opens the chart screen for a tapped row and handles
 * the header's sort buttons and settings button. A tapped row is looked up in the static market
 * list, and the list's ware ids and names go into the app settings, together with the chart type,
 * period and row index, before the chart activity starts. Each sort tap moves and flips the arrow,
 * resets the direction when a different header was used last, and then starts a thread that sends
 * the subscription for the new sort. Subclasses supply handleMessage.
 */
package com.quarilia.mit_atrade.market;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.model.MarketListModel;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FragQuotationBase extends FragmentBase implements View.OnClickListener, WigPriceListViewBase.OnItemClickListener, WigPriceListViewBase.OnListEventListener {

    protected static final String logTag = AppLog.makeTag(FragQuotationBase.class);

    protected SocketService socketService;

    protected Intent intent;

    protected IntentFilter filter;

    protected LocalBroadcastManager broadcastManager;

    protected int sortType = 1;

    /**
     * Direction of the current sort. It is cleared when the user switches headers, so a newly
     * chosen header always turns ascending on its first tap.
     */
    public boolean ascending = false;

    public DrawableCenterTextView lastSortView;

    protected WigPriceListViewBase.DataListener dataListener;

    /** 行情列表 */
    protected static MarketListModel marketList;

    public boolean hasData;

    public boolean refreshing;

    /**
     * A single-thread executor, so tasks submitted to it run one at a time, in order, and every
     * fragment shares it.
     */
    public static ExecutorService threadPool = java.util.concurrent.Executors.newSingleThreadExecutor();

    protected String currentKind = "*";

    public int selectedIndex = 0;

    Object lock;

    /**
     * Within this class, only clearPending writes this flag, and it sets the flag to false.
     */
    protected boolean pending;

    protected ServiceConnection serviceConnection = new QuoteServiceConnection(this);

    protected abstract void handleMessage(Message msg);

    @Override
    public final void onItemClick(int index) {
        // Taps do nothing until the market list is loaded, and the index must fall within that
        // list.
        if (marketList != null) {
            EntyMarket entyMarket = marketList.getMarkets().get(index);
            Intent intent = new Intent(getActivity(), AtyTimesharingKLine.class);
            ATradeApp.settings.setChartType(0);
            ATradeApp.settings.setSelectedIndex(index);
            ATradeApp.settings.setPeriodType(0);
            ATradeApp.settings.setWareIds(marketList.getWareIds());
            ATradeApp.settings.setWareNames(marketList.getWareNames());
            // The tapped row travels in the intent under "ListArray", while the full lists of ids
            // and names travel through the settings object.
            intent.putExtra("ListArray", entyMarket);
            startActivity(intent);
        }
    }

    protected final void clearPending() {
        pending = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ibtnSet:

                Intent intent = new Intent();
                intent.setClass(getActivity(), AtySet.class);
                startActivity(intent);

                break;

            default:

                // Any view other than the settings button is cast as a sort header, so only
                // DrawableCenterTextView views may use this listener for other ids.
                DrawableCenterTextView dctvSortType = (DrawableCenterTextView) view;

                // The previous header loses its arrow. Example: tapping header A twice shows up,
                // then down; tapping header B next resets the direction, so B shows up.
                if (lastSortView != null) {
                    lastSortView.setCompoundDrawables(null, null, null, null);
                    if (!lastSortView.equals(dctvSortType)) {
                        ascending = false;
                    }
                }

                Drawable drawable;
                if (ascending) {
                    ascending = false;
                    drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                } else {
                    ascending = true;
                    drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
                }
                // Bounds must be set because setCompoundDrawables uses the bounds as given; the
                // arrow is placed on the right side of the header.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                dctvSortType.setCompoundDrawables(null, null, drawable, null);
                lastSortView = dctvSortType;

                // The subscription runs on a new thread, off the UI thread, and receives the
                // tapped header view.
                new Thread(new QuoteSubscribeRunnable(this, view)).start();

                break;
        }
    }
}
