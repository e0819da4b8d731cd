/*
 * Shows one tab of market quotation rows, filtered from the app-wide ATradeApp.marketDataMap by
 * order type, room, ware kind and trade flag, and keeps that tab current from pushed data.
 * onCreateView turns saved "kind,name;kind,name" preference strings into channel tabs and then
 * calls loadData, which registers a local broadcast receiver, starts and binds MarketBackService,
 * and fills marketItems. MessageBackReciver merges each push into the shared map and refilters the
 * same marketItems list. A popup with two drag grids moves channels between the tab bar and an
 * other pool, and saveChannelSettings or restoreDefaultChannels write the result back and may
 * restart the screen. handleMessage routes row actions to detail, chart, order or login screens,
 * and onFragmentInvisible undoes the bind and the registration.
 */
package com.quarilia.mit_atrade.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.PermissionUtil;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.data.MarketListData;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.DragGrid;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.OtherGridView;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.adapter.ChannelAdapter;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.adapter.DragGridAdapter;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.bean.ChannelItem;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.adapter.AdapterGpMarket;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trade.activity.AtyBidOrder;
import com.quarilia.mit_atrade.trade.activity.AtyDealOrder;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("ValidFragment")
public class NewFragQuotation extends FragQuotationBase implements AdapterView.OnItemClickListener {
    /**
     * Log tag used both by the fragment and by its broadcast receiver.
     */
    protected static final String TAG7;

    static
    {
        TAG7 = AppLog.makeTag(NewFragQuotation.class);
    }

    /**
     * Adapter for the pool of channels not shown as tabs; saveChannelSettings reads its channels
     * list directly, and taps in the user grid append to it.
     */
    ChannelAdapter otherChannelAdapter;
    /**
     * Registered in loadData and unregistered in onFragmentInvisible, both tied to a service bind;
     * onCreateView creates it twice, and the second instance is the one loadData registers.
     */
    private MessageBackReciver msgReceiver;
    /**
     * WAREKIND of the selected tab; each listed row's ware id must map to this kind through
     * ATradeApp.wareKindByWareId. onCreateView first takes the app's first kind, then overwrites
     * it with the first user channel.
     */
    String wareKind;
    /**
     * Rows currently listed, after filtering and ordinal sorting; handleMessage and onItemClick
     * also resolve tapped positions against this list.
     */
    ArrayList<Map<String, String>> marketItems;
    /**
     * Scratch list rebuilt from ATradeApp.tradeDataMap each time handleMessage gets code 10001.
     */
    private List<Map<String, String>> allMarketItems;
    AdapterGpMarket marketAdapter;
    private Handler uiHandler;
    PullToRefreshListView marketListView;
    HorizontalScrollView tabScrollView;
    int selectedPosition;
    private RadioGroup tabRadioGroup;
    ImageView buildTipView;
    private ImageView moreView;
    /**
     * Null until the first edit popup is opened; onItemClick tests for null before asking whether
     * the popup is showing.
     */
    PopupWindow popupWindow;
    ToggleButton editSwitch;
    Button resetButton;
    DragGrid userGridView;
    OtherGridView otherGridView;
    /**
     * Channel pool kept out of the tab bar; each entry maps WAREKIND and WAREKINDNAME, and the
     * list is saved under the otherChannelList preference.
     */
    List<Map<String, String>> otherChannels;
    /**
     * Channels shown as tabs, in tab order, with the same two keys; entry i here is radio button i
     * in tabRadioGroup, which saveChannelSettings relies on when it clicks a tab by grid position.
     */
    List<Map<String, String>> userChannels;
    /**
     * True only from loadData's bind until onFragmentInvisible; it keeps unbindService and
     * unregisterReceiver from running without a matching bind and registration.
     */
    private boolean serviceBound;
    /**
     * Account for the current pattern, read in onCreateView before loadData; a null firm id hides
     * prices in the market list.
     */
    UserAccount tradeAccount;
    private LoadingDialog loadingDialog;
    DragGridAdapter userGridAdapter;
    String pattern = "";
    /**
     * Only rows whose ORDERTYPE equals this are listed; handleMessage opens AtyDealOrder for "A"
     * rows and AtyBidOrder for "B" rows.
     */
    String orderType = "A";
    /**
     * ChannelItem copies of the two channel lists, rebuilt each time the edit popup opens and
     * handed to the grid adapters.
     */
    ArrayList<ChannelItem> otherChannelItems = new ArrayList<>();
    ArrayList<ChannelItem> userChannelItems = new ArrayList<>();
    boolean itemClickBlocked = false;
    /**
     * Reset to false each time the popup opens. A tap in the user grid removes that channel when
     * this is true or no popup is showing; otherwise the tap closes the popup and jumps to that
     * tab.
     */
    boolean editMode = false;
    /**
     * Set by startMoveAnimation once any channel has moved; saveChannelSettings then restarts
     * through AtyRedirect instead of selecting a tab, because the tab bar here is built only in
     * onCreateView.
     */
    boolean needRedirect = false;
    /**
     * Created with the field and not reassigned, so onFragmentInvisible's null test on it passes;
     * loadData binds with it.
     */
    private ServiceConnection quotationServiceConnection = new QuotationServiceConnection(this);
    /**
     * Expected keys are "ID", compared against each row's ROOMID, and "TRADEFLAG", read by
     * isHiddenByTradeFlag. It is null only after the no-argument constructor, and
     * isHiddenByTradeFlag then hides nothing.
     */
    Map<String, Object> params;

    public NewFragQuotation()
    {
    }

    public NewFragQuotation(Map<String, Object> params)
    {
        this.params = params;
    }

    /**
     * Lets a caller list "B" rows instead of the default "A"; the other constructors keep
     * orderType at "A", and the no-argument one also leaves params null.
     */
    public NewFragQuotation(Map<String, Object> params, String orderType)
    {
        this.params = params;
        this.orderType = orderType;
    }

    /**
     * Snapshots a view into a detached ImageView for the channel move animation. Any old drawing
     * cache is destroyed first so the bitmap shows the view as it is now, and caching is switched
     * off again afterwards.
     */
    private ImageView captureViewAsImage(View view)
    {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(this.context);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Builds and shows the channel edit popup. userChannels become selected ChannelItems and
     * otherChannels unselected ones, each in its own grid, and taps in both grids go to
     * onItemClick, told apart there by view id. Each WAREKIND must be a decimal string, since
     * Integer.valueOf throws NumberFormatException otherwise.
     */
    void showChannelEditWindow(View anchorView)
    {
        View popupView = LayoutInflater.from(this.context).inflate(R.layout.popup_window_market_edit, null);
        // Each opening starts outside edit mode, whatever state the toggle was left in last time.
        this.editMode = false;
        ((ImageButton) popupView.findViewById(R.id.ibtn_close)).setOnClickListener(new DialogClearClickListener(this));
        TextView tipView = (TextView) popupView.findViewById(R.id.tip_drag_sort_delete_item);
        LinearLayout addOtherLayout = (LinearLayout) popupView.findViewById(R.id.layout_add_other);
        this.editSwitch = (ToggleButton) popupView.findViewById(R.id.tg_btn_switch);
        this.editSwitch.setOnCheckedChangeListener(new QuotationCheckedListener(this, tipView, addOtherLayout));
        this.resetButton = (Button) popupView.findViewById(R.id.tg_btn_reset);
        this.resetButton.setOnClickListener(new QuotationDismissListener(this));
        this.userGridView = (DragGrid) popupView.findViewById(R.id.userGridView);
        this.otherGridView = (OtherGridView) popupView.findViewById(R.id.otherGridView);
        // Cleared rather than reallocated so that reopening the popup does not stack a second copy
        // of each channel.
        if (this.userChannelItems == null)
            this.userChannelItems = new ArrayList<>();
        else
            this.userChannelItems.clear();
        for (int i = 0; i < this.userChannels.size(); i++)
        {
            ChannelItem item = new ChannelItem();
            item.setId(Integer.valueOf(this.userChannels.get(i).get("WAREKIND")));
            item.setName(this.userChannels.get(i).get("WAREKINDNAME"));
            item.setSelected(1);
            this.userChannelItems.add(item);
        }
        if (this.otherChannelItems == null)
            this.otherChannelItems = new ArrayList<>();
        else
            this.otherChannelItems.clear();
        // Serializes the other pool as "kind,name;kind,name" without the last ';': entries (3,
        // Gold) and (7, Silver) give "3,Gold;7,Silver". With no other channels nothing is written
        // and the previous preference value stays.
        StringBuilder otherBuilder = new StringBuilder("");
        for (int i = 0; i < this.otherChannels.size(); i++)
        {
            ChannelItem item = new ChannelItem();
            item.setId(Integer.valueOf(this.otherChannels.get(i).get("WAREKIND")));
            item.setName(this.otherChannels.get(i).get("WAREKINDNAME"));
            otherBuilder.append(this.otherChannels.get(i).get("WAREKIND")).append(",")
                    .append(this.otherChannels.get(i).get("WAREKINDNAME")).append(";");
            item.setSelected(0);
            this.otherChannelItems.add(item);
        }
        if (otherBuilder.length() > 0)
        {
            PreferenceUtil.putString(this.context, "otherChannelList",
                    otherBuilder.substring(0, otherBuilder.length() - 1));
        }
        // New adapters are made on every opening; saveChannelSettings later reads the final order
        // back from these adapters, not from the item lists.
        this.userGridAdapter = new DragGridAdapter(this.context, this.userChannelItems);
        this.userGridView.setAdapter(this.userGridAdapter);
        this.otherChannelAdapter = new ChannelAdapter(this.context, this.otherChannelItems);
        this.otherGridView.setAdapter(this.otherChannelAdapter);
        this.otherGridView.setOnItemClickListener(this);
        this.userGridView.setmOnLongClickItemListener(new DragStateListener(this));
        this.userGridView.setOnItemClickListener(this);
        // covers the screen below the anchor view
        this.popupWindow = new PopupWindow(popupView, -1,
                (int) (DisplayUtil.getScreenHeight() + DisplayUtil.getStatusBarHeight(this.context)
                        - DisplayUtil.dipToPx(50.0F) - anchorView.getHeight()), true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow dismisses on outside touches only when it has a
        // background, so an empty BitmapDrawable is set.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A y offset of minus the anchor height lifts the popup so its top lines up with the
        // anchor's top instead of its bottom.
        this.popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight());
    }

    /**
     * Flies a snapshot view from startLocation to endLocation over 300 ms on a layer added to the
     * decor view, and marks the channel layout as changed. moveView must have no parent yet,
     * because addView throws IllegalStateException otherwise; captureViewAsImage returns such a
     * view. DragAnimationListener receives the layer, the view and the target grid.
     */
    void startMoveAnimation(View moveView, int[] startLocation, int[] endLocation, GridView gridView)
    {
        this.needRedirect = true;
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        // temporary layer on top of the window that carries the moving view
        LinearLayout moveLayout = new LinearLayout(this.context);
        moveLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(moveLayout);
        // The margins place the snapshot at its current window position inside the layer, which
        // fills the decor view from its top-left corner.
        int left = initLocation[0];
        int top = initLocation[1];
        moveLayout.addView(moveView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        moveView.setLayoutParams(layoutParams);
        // The constructor order is fromX, toX, fromY, toY, each a pixel offset from where the view
        // is laid out.
        TranslateAnimation animation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        animation.setDuration(300L);
        AnimationSet animationSet = new AnimationSet(true);
        // Without fill-after, the snapshot returns to its laid-out place when the animation ends
        // instead of staying at endLocation.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(animation);
        moveView.startAnimation(animationSet);
        animationSet.setAnimationListener(new DragAnimationListener(this, moveLayout, moveView, gridView));
    }

    /**
     * Decides by params' TRADEFLAG whether a row is hidden from the user's firm. Null params or
     * flag "0" hide nothing, and so does any flag other than "1" or "2". Flag "1" hides a row when
     * CANPICKFIRMS and firmId are both non-empty and CANPICKFIRMS does not contain firmId as a
     * substring. Flag "2" hides a row unless its ROOMID is non-empty and in ATradeApp.roomIdList.
     * Non-null params must carry TRADEFLAG, or toString throws NullPointerException.
     */
    boolean isHiddenByTradeFlag(String firmId, Map<String, String> market)
    {
        boolean hidden = false;
        if (params == null)
            return hidden;
        else if (!"0".equalsIgnoreCase(params.get("TRADEFLAG").toString()))
        {
            if (!"1".equalsIgnoreCase(params.get("TRADEFLAG").toString()))
            {
                if (!"2".equalsIgnoreCase(params.get("TRADEFLAG").toString()))
                    return hidden;
                String roomId = market.get("ROOMID");
                AppLog.debug(TAG7, "ROOMID--->" + roomId);
                // With flag "2", a row in room "R1" stays when "R1" is in roomIdList; a row with
                // an empty ROOMID, or one not in the list, is hidden.
                if ((!TextUtils.isEmpty(roomId)) && (ATradeApp.roomIdList.contains(market.get("ROOMID"))))
                    return hidden;
                else
                    hidden = true;
                return hidden;
            }
            else
            {
                String pickFirms = market.get("CANPICKFIRMS");
                AppLog.debug(TAG7, "pickfirms--->" + pickFirms);
                // With flag "1", CANPICKFIRMS "F01,F02" hides the row from firm "F03" but shows it
                // to "F02"; an empty list or an empty firm id never hides.
                if ((!TextUtils.isEmpty(pickFirms)) && (!TextUtils.isEmpty(firmId)) && (!pickFirms.contains(firmId)))
                    hidden = true;
                return hidden;
            }
        }

        return hidden;
    }

    /**
     * Dispatches row actions by message code. Codes 10000 and 10002 need a firm id on the current
     * pattern's account and otherwise open AtyLogin; code 10001 opens the chart without checking
     * the login, and other codes are ignored. Row maps arrive as a SerializableMap under "MAP",
     * positions as a string under "position".
     */
    @Override
    protected final void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                break;
            case 10000:
                Intent loginIntent = new Intent();
                if (ATradeApp.settings.getAccount(ATradeApp.pattern.toString()).getFirmId() != null) {
                    if (message.getData() != null) {
                        // The row map is rewrapped in a new SerializableMap under "DATAS", the key
                        // under which AtyMarketWareInfo receives it.
                        Map<String, String> market = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                        Intent infoIntent = new Intent();
                        Bundle bundle = new Bundle();
                        SerializableMap serializableMap = new SerializableMap();
                        serializableMap.setMap(market);
                        bundle.putSerializable("DATAS", serializableMap);
                        infoIntent.putExtras(bundle);
                        infoIntent.setClass(getActivity(), AtyMarketWareInfo.class);
                        startActivity(infoIntent);
                    }

                } else {
                    loginIntent.setClass(getActivity(), AtyLogin.class);
                    getActivity().startActivity(loginIntent);
                }
                break;
            case 10001:
                if (message.getData() != null) {
                    // position arrives as a decimal string in the bundle and indexes marketItems.
                    int position = Integer.valueOf(message.getData().getString("position")).intValue();
                    // Collects every tradeDataMap row whose WAREID equals the tapped row's.
                    // MarketListData is built from these rows and its first market goes to the
                    // chart, so at least one match must exist or get(0) throws.
                    List<Map<String, String>> matchedItems = new ArrayList<>();
                    if (matchedItems.size() > 0) {
                        matchedItems.clear();
                    }

                    Set<Map.Entry<String, Map<String, String>>> entrySet = ATradeApp.tradeDataMap.entrySet();

                    // Refilled from tradeDataMap's current values on every tap, so the lookup sees
                    // the data as it stands at that moment.
                    allMarketItems.clear();
                    for (Iterator<Map.Entry<String, Map<String, String>>> iterator = entrySet.iterator(); iterator.hasNext();)
                    {
                        Map<String, String> item = iterator.next().getValue();
                        allMarketItems.add(item);
                    }

                    for (int j = 0; j < allMarketItems.size(); j++)
                    {
                        if (marketItems.get(position).get("WAREID").equals(allMarketItems.get(j).get("WAREID")))
                            matchedItems.add(allMarketItems.get(j));
                    }

                    marketList = new MarketListData(matchedItems);
                    EntyMarket entyMarket = marketList.getMarkets().get(0);
                    Intent kLineIntent = new Intent(getActivity(), AtyTimesharingKLine.class);
                    ATradeApp.settings.setChartType(0);
                    for (int k = 0; k < marketList.getWareIds().size(); k++)
                    {
                        if (marketItems.get(position).get("WAREID").equals(marketList.getWareIds().get(k)))
                        {
                            ATradeApp.settings.setSelectedIndex(k);
                        }
                    }

                    ATradeApp.settings.setSelectedIndex(0);
                    // Chart state reaches AtyTimesharingKLine through the shared
                    // ATradeApp.settings rather than the intent: chart and period type 0 plus the
                    // ware ids and names of the matched rows. Only the first market travels in the
                    // intent, as "ListArray".
                    ATradeApp.settings.setPeriodType(0);
                    ATradeApp.settings.setWareIds(marketList.getWareIds());
                    ATradeApp.settings.setWareNames(marketList.getWareNames());
                    kLineIntent.putExtra("ListArray", entyMarket);
                    startActivity(kLineIntent);
                }
                break;
            case 10002:
                Intent loginIntent1 = new Intent();
                if (ATradeApp.settings.getAccount(ATradeApp.pattern.toString()).getFirmId() != null) {
                    // Order entry needs a firm id and an ATradeApp.tradeAuthority of "0", "1" or
                    // "2"; any other authority, including null, shows the no-permission notice
                    // instead.
                    if (!Arrays.asList(new String[]{"0", "1", "2"}).contains(ATradeApp.tradeAuthority)) {
                        PermissionUtil.showNoPermission(getActivity());
                    } else {

                        if (message.getData() != null) {
                            Map<String, String> market = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                            Intent orderIntent = new Intent();
                            Bundle bundle = new Bundle();
                            SerializableMap serializableMap = new SerializableMap();
                            serializableMap.setMap(market);
                            bundle.putSerializable("DATAS", serializableMap);
                            orderIntent.putExtras(bundle);
                            // A row with ORDERTYPE "A" opens AtyDealOrder and one with "B" opens
                            // AtyBidOrder, each receiving the row under "DATAS".
                            if ("A".equals(market.get("ORDERTYPE")))
                                orderIntent.setClass(getActivity(), AtyDealOrder.class);
                            else if ("B".equals(market.get("ORDERTYPE")))
                                orderIntent.setClass(getActivity(), AtyBidOrder.class);
                            startActivity(orderIntent);
                        }
                    }
                } else {
                    loginIntent1.setClass(this.getActivity(), AtyLogin.class);
                    getActivity().startActivity(loginIntent1);
                }
                break;
        }
    }

    /**
     * Keeps one sort state across updates. The first call copies only the field and starts
     * ascending; later calls let the stored state update itself from the incoming one. marketList
     * is then re-sorted by the resulting field and direction.
     */
    @Override
    public final void onPriceDataUpdate(WigPriceListViewBase.SortState sortState)
    {
        if (dataListener == null)
            dataListener = new WigPriceListViewBase.SortState(sortState.getField(), true);
        else
            dataListener.update(sortState);

        marketList.sort(dataListener.getField(), dataListener.isAscending());

    }

    /**
     * Restarts live data only when the fragment is visible and its views exist; onCreateView sets
     * loaded just before its own call. serviceBound is cleared first, so an early return leaves
     * onFragmentInvisible nothing to undo. The receiver is registered before the service is
     * started and bound, so pushes that follow the bind reach it.
     */
    @Override
    protected final void loadData()
    {
        this.serviceBound = false;
        if (!this.visible)
            return;
        if (!this.loaded)
            return;
        this.broadcastManager.registerReceiver(this.msgReceiver,
                this.filter);
        getActivity().startService(this.intent);
        // Flag 1 is Context.BIND_AUTO_CREATE.
        getActivity().bindService(this.intent,
                this.quotationServiceConnection, 1);
        this.serviceBound = true;
        // marketItems is the same list instance that onCreateView handed to marketAdapter, so it
        // is cleared and refilled in place. Assigning a new list would leave the adapter showing
        // old rows.
        this.marketItems.clear();
        // Sorting, price visibility and notifyDataSetChanged run only when the shared map has
        // entries.
        if (ATradeApp.marketDataMap.size() > 0)
        {
            for (Iterator<Map.Entry<String, Map<String, String>>> iterator = ATradeApp.marketDataMap.entrySet().iterator(); iterator.hasNext();)
            {

                Map<String, String> map = iterator.next().getValue();
                // A row is kept only when STATUS is "A" or "B", ORDERTYPE equals orderType, WAREID
                // has a kind in wareKindByWareId, ROOMID equals params "ID", that kind equals
                // wareKind and isHiddenByTradeFlag returns false. {STATUS "A", ORDERTYPE "A",
                // WAREID "W1", ROOMID "R1"}, with W1 mapped to kind "3", params ID "R1" and
                // wareKind "3", is listed; under wareKind "7" it is not. Rows reaching the room
                // test need a ROOMID, and params must be non-null.
                if (map.containsKey("STATUS"))
                {
                    if ("A".equals(map.get("STATUS")) || "B".equals(map.get("STATUS")))
                    {
                        if (map.containsKey("ORDERTYPE"))
                        {
                            if (this.orderType.equals(map.get("ORDERTYPE")))
                            {
                                if (ATradeApp.wareKindByWareId.containsKey(map.get("WAREID")))
                                {
                                    if (map.get("ROOMID").equals(this.params.get("ID")))
                                    {
                                        if (ATradeApp.wareKindByWareId.get(map.get("WAREID")).equals(this.wareKind))
                                        {
                                            if (!isHiddenByTradeFlag(this.tradeAccount.getFirmId(), map))
                                            {
                                                marketItems.add(map);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

            // The filtered rows are reordered by ListSorter.sortByOrdNo before the adapter is
            // told, whatever order the shared map yielded them in.
            ListSorter.sortByOrdNo(this.marketItems);

            // Prices are shown only when the account has a firm id.
            if (this.tradeAccount.getFirmId() != null)
            {
                this.marketAdapter.setPriceVisible(true);
            }
            else
            {
                this.marketAdapter.setPriceVisible(false);
            }

            this.marketAdapter.notifyDataSetChanged();
        }

        // A fresh load drops any column sort: hasData is cleared, and the arrow on the last sorted
        // header is removed and forgotten.
        this.hasData = false;
        if (this.lastSortView != null)
        {
            this.lastSortView.setCompoundDrawables(null, null, null, null);
            this.lastSortView = null;
        }
        AppLog.debug(TAG7, "lazyLoadData is called ." + this.currentKind);

    }

    /**
     * Persists the popup's final channel layout. userChannels is rebuilt in grid order from
     * userGridAdapter.channelList, and the other pool is saved from otherChannelAdapter.channels
     * in the same format. The user grid must hold at least one channel, since substring(0, -1)
     * throws on an empty builder. The method then restarts through AtyRedirect when a channel
     * moved, or else clicks the tab at the given position; an empty position does neither.
     */
    final void saveChannelSettings(String position)
    {
        if (PreferenceUtil.contains(this.context, "userChannelList"))
            PreferenceUtil.remove(this.context, "userChannelList");
        if (PreferenceUtil.contains(this.context, "otherChannelList"))
            PreferenceUtil.remove(this.context, "otherChannelList");
        StringBuilder userBuilder = new StringBuilder("");
        // Refilled in place with new maps whose WAREKIND is the ChannelItem id in decimal, so id 3
        // becomes "3".
        this.userChannels.clear();
        for (int i = 0; i < this.userGridAdapter.channelList.size(); i++)
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("WAREKIND", "" + this.userGridAdapter.channelList.get(i).getId());
            map.put("WAREKINDNAME", this.userGridAdapter.channelList.get(i).getName());
            this.userChannels.add(map);
            userBuilder.append(userGridAdapter.channelList.get(i).getId()).append(",").append(userGridAdapter.channelList.get(i).getName()).append(";");
        }

        // The trailing ';' is cut off, so a grid holding (1, A) and (2, B) is saved as "1,A;2,B".
        PreferenceUtil.putString(this.context, "userChannelList",
                userBuilder.substring(0, -1 + userBuilder.length()));
        StringBuilder otherBuilder = new StringBuilder("");
        for (int j = 0; j < this.otherChannelAdapter.channels.size(); j++)
        {
            otherBuilder.append(otherChannelAdapter.channels.get(j).getId()).append(",").append(otherChannelAdapter.channels.get(j).getName()).append(";");
        }

        if (otherBuilder.length() > 0)
        {
            PreferenceUtil.putString(this.context, "otherChannelList",
                    otherBuilder.substring(0, -1 + otherBuilder.length()));
        }
        else
        {
            // "NULL" marks a pool that was emptied on purpose: onCreateView skips parsing it,
            // whereas a missing key, when ware kinds are known, makes it rebuild the pool from
            // wareKindList.
            PreferenceUtil.putString(this.context, "otherChannelList", "NULL");
        }
        AppLog.debug(TAG7, "保存频道编辑结果——自选频道：" + userBuilder.toString() + ";可选频道：" + otherBuilder.toString());
        if (this.needRedirect)
        {
            startActivity(new Intent(this.context, AtyRedirect.class));
            getActivity().finish();
        }
        else if (!"".equals(position))
        {
            // Grid position i is tab i because the tabs were built from userChannels in the same
            // order; performClick checks that tab, which reaches QuotationTabCheckListener unless
            // the tab was already checked.
            this.tabRadioGroup.getChildAt(Integer.valueOf(position).intValue()).performClick();
        }
    }

    /**
     * Undoes loadData only when it actually bound. The flag is cleared in every case, so a
     * repeated call skips the unbind.
     */
    @Override
    public final void onFragmentInvisible()
    {
        AppLog.debug(TAG7, "onFragmentInvisible is called ." + currentKind);
        super.onFragmentInvisible();
        if (quotationServiceConnection != null && msgReceiver != null && broadcastManager != null && serviceBound) {
            getActivity().unbindService(quotationServiceConnection);
            broadcastManager.unregisterReceiver(msgReceiver);
        }
        serviceBound = false;

    }

    /**
     * Copies the defaults recorded by onCreateView over the current channel preferences, then
     * restarts the screen through AtyRedirect and finishes the host. The inherited context must be
     * an Activity for the cast to succeed.
     */
    final void restoreDefaultChannels()
    {
        if (PreferenceUtil.contains(this.context, "userChannelList"))
            PreferenceUtil.remove(this.context, "userChannelList");
        if (PreferenceUtil.contains(this.context, "otherChannelList"))
            PreferenceUtil.remove(this.context, "otherChannelList");
        PreferenceUtil.putString(this.context, "userChannelList",
                PreferenceUtil.getString(this.context, "defaultUserChannelList"));
        PreferenceUtil.putString(this.context, "otherChannelList",
                PreferenceUtil.getString(this.context, "defaultOtherChannelList"));
        startActivity(new Intent(this.context, AtyRedirect.class));
        ((Activity) this.context).finish();
    }

    /**
     * Reads the saved channel layout, records the default layouts, builds the tab bar, wires up
     * the broadcasts and the adapter, and runs the first loadData. When ware kinds are known, the
     * first ATradeApp.pollCount entries of wareKindList are the default tabs and the rest form the
     * default other pool, so pollCount must not exceed wareKindList's size.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        this.pattern = ATradePattern.getPatternType();
        final View rootView = inflater.inflate(R.layout.frag_market_tab_view, container, false);
        // Provisional kind, replaced by the first user channel once the tab list is known.
        this.wareKind = ATradeApp.wareKindList.size() > 0 ? ATradeApp.wareKindList.get(0).get("WAREKIND") : null;
        this.buildTipView = ((ImageView) rootView.findViewById(R.id.tv_build_tip));
        this.buildTipView.setVisibility(View.GONE);
        this.tabScrollView = ((HorizontalScrollView) rootView.findViewById(R.id.horizontalscrollview));
        this.moreView = ((ImageView) rootView.findViewById(R.id.ibtn_more));
        this.moreView.setOnClickListener(new QuotationDialogClickListener(this));
        this.uiHandler = new QuotationHandler(this);
        // Pushes arrive as local broadcasts. The filter accepts both the heartbeat and the data
        // action, but the receiver acts on the data action only.
        this.broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        this.msgReceiver = new NewFragQuotation.MessageBackReciver();
        // Targets MarketBackService; loadData both starts and binds with this intent.
        this.intent = new Intent(getActivity(), MarketBackService.class);
        this.filter = new IntentFilter();
        this.filter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        this.filter.addAction("SOCKET_PUSH_DATA_ACTION");
        this.allMarketItems = new ArrayList<>();
        this.marketItems = new ArrayList<>();
        this.marketAdapter = new AdapterGpMarket<>(getActivity(), this.marketItems, this.uiHandler);
        // tabRadioGroup comes from a separately inflated product_view layout with no parent, so it
        // can be added to tabScrollView once it is filled.
        this.tabRadioGroup = ((RadioGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.product_view, null).findViewById(R.id.radio_group));
        // When ware kinds are known, saved channels are checked against ATradeApp.wareKindMap, and
        // kinds missing from it are dropped.
        if (ATradeApp.wareKindList.size() > 0)
        {
            if (PreferenceUtil.contains(this.context, "userChannelList"))
            {
                this.userChannels = new ArrayList<>();
                // Each saved entry is "kind,name": "3,Gold;9,Old" with only "3" in wareKindMap
                // gives one tab, (3, Gold). Every entry needs a comma and a name, or split(",")[1]
                // throws ArrayIndexOutOfBoundsException.
                for (String channel : PreferenceUtil.getString(this.context, "userChannelList").split(";"))
                {
                    Map<String, String> map = new HashMap<>();
                    map.put("WAREKIND", channel.split(",")[0]);
                    map.put("WAREKINDNAME", channel.split(",")[1]);
                    if (ATradeApp.wareKindMap.containsKey(map.get("WAREKIND")))
                        this.userChannels.add(map);
                }
                StringBuilder defaultUserBuilder = new StringBuilder();
                // The default tab list is the first pollCount kinds, stored as
                // "defaultUserChannelList" for restoreDefaultChannels.
                for (int m = 0; m < ATradeApp.pollCount; m++)
                {
                    new HashMap<>();
                    defaultUserBuilder.append(ATradeApp.wareKindList.get(m).get("WAREKIND")).append(",").append(ATradeApp.wareKindList.get(m).get("WAREKINDNAME")).append(";");
                }
                PreferenceUtil.putString(this.context, "defaultUserChannelList", defaultUserBuilder.substring(0, -1 + defaultUserBuilder.length()));
            }
            else
            {
                AppLog.debug(TAG7, "自选频道为空");
                // With no saved tabs, the first pollCount maps of wareKindList are used directly,
                // so userChannels holds those same map instances.
                if (this.userChannels == null)
                    this.userChannels = new ArrayList<>();
                for (int i = 0; i < ATradeApp.pollCount; i++)
                {
                    Map<String, String> map = ATradeApp.wareKindList.get(i);
                    this.userChannels.add(map);
                }
                StringBuilder defaultUserBuilder = new StringBuilder("");
                for (int j = 0; j < this.userChannels.size(); j++)
                    defaultUserBuilder.append(this.userChannels.get(j).get("WAREKIND")).append(",").append(this.userChannels.get(j).get("WAREKINDNAME")).append(";");
                PreferenceUtil.putString(this.context, "defaultUserChannelList", defaultUserBuilder.substring(0, -1 + defaultUserBuilder.length()));
            }

            if (PreferenceUtil.contains(this.context, "otherChannelList"))
            {
                if (this.otherChannels == null)
                    this.otherChannels = new ArrayList<>();
                // "NULL" means the pool was emptied on purpose, so nothing is parsed.
                if (!"NULL".equals(PreferenceUtil.getString(this.context, "otherChannelList")))
                {
                    for (String channel : PreferenceUtil.getString(this.context, "otherChannelList").split(";"))
                    {
                        Map<String, String> map = new HashMap<>();
                        map.put("WAREKIND", channel.split(",")[0]);
                        map.put("WAREKINDNAME", channel.split(",")[1]);
                        if (ATradeApp.wareKindMap.containsKey(map.get("WAREKIND")))
                            this.otherChannels.add(map);
                    }
                }
                // The default other pool runs from index pollCount to the end: with 5 kinds and
                // pollCount 3 it holds the kinds at indexes 3 and 4. When the two counts are
                // equal, the default is an empty string.
                if (ATradeApp.wareKindList.size() != ATradeApp.pollCount)
                {
                    StringBuilder defaultOtherBuilder = new StringBuilder("");
                    for (int i2 = ATradeApp.pollCount; i2 < ATradeApp.wareKindList.size(); i2++)
                        defaultOtherBuilder.append(ATradeApp.wareKindList.get(i2).get("WAREKIND")).append(",").append(ATradeApp.wareKindList.get(i2).get("WAREKINDNAME")).append(";");
                    PreferenceUtil.putString(this.context, "defaultOtherChannelList", defaultOtherBuilder.substring(0, -1 + defaultOtherBuilder.length()));
                }
                else
                {
                    PreferenceUtil.putString(this.context, "defaultOtherChannelList", "");
                }
            }
            else
            {
                AppLog.debug(TAG7, "可选频道为空");
                if (this.otherChannels == null)
                    this.otherChannels = new ArrayList<>();
                if (ATradeApp.wareKindList.size() != ATradeApp.pollCount)
                {
                    for (int i = ATradeApp.pollCount; i < ATradeApp.wareKindList.size(); i++)
                    {
                        Map<String, String> map = ATradeApp.wareKindList.get(i);
                        this.otherChannels.add(map);
                    }
                    StringBuilder defaultOtherBuilder = new StringBuilder("");
                    for (int j = 0; j < this.otherChannels.size(); j++)
                        defaultOtherBuilder.append(this.otherChannels.get(j).get("WAREKIND")).append(",").append(this.otherChannels.get(j).get("WAREKINDNAME")).append(";");
                    PreferenceUtil.putString(this.context,
                            "defaultOtherChannelList",
                            defaultOtherBuilder.substring(0, defaultOtherBuilder.length() - 1));
                }

                else {
                    PreferenceUtil.putString(this.context, "defaultOtherChannelList", "");
                }
            }
            // Rewrites the user list from the entries that survived filtering, so dropped kinds
            // also leave the saved preference.
            StringBuilder userBuilder = new StringBuilder("");
            for (int i = 0; i < this.userChannels.size(); i++)
                userBuilder.append(this.userChannels.get(i).get("WAREKIND")).append(",").append(this.userChannels.get(i).get("WAREKINDNAME")).append(";");
            PreferenceUtil.putString(this.context, "userChannelList", userBuilder.substring(0, userBuilder.length() - 1));
        }
        else
        {
            // Without known ware kinds, the saved lists are taken as they are, with no check
            // against wareKindMap.
            if (PreferenceUtil.contains(this.context, "userChannelList"))
            {
                this.userChannels = new ArrayList<>();
                for (String channel : PreferenceUtil.getString(this.context, "userChannelList").split(";"))
                {
                    Map<String, String> map = new HashMap<>();
                    map.put("WAREKIND", channel.split(",")[0]);
                    map.put("WAREKINDNAME", channel.split(",")[1]);
                    this.userChannels.add(map);
                }
            }
            if (PreferenceUtil.contains(this.context, "otherChannelList"))
            {
                if (this.otherChannels == null)
                    this.otherChannels = new ArrayList<>();
                if (!"NULL".equals(PreferenceUtil.getString(this.context, "otherChannelList")))
                {
                    for (String channel : PreferenceUtil.getString(this.context, "otherChannelList").split(";"))
                    {
                        Map<String, String> map = new HashMap<>();
                        map.put("WAREKIND", channel.split(",")[0]);
                        map.put("WAREKINDNAME", channel.split(",")[1]);
                        this.otherChannels.add(map);
                    }
                }
            }
            StringBuilder userBuilder = new StringBuilder("");
            for (int i = 0; i < this.userChannels.size(); i++)
                userBuilder.append(this.userChannels.get(i).get("WAREKIND")).append(",").append(this.userChannels.get(i).get("WAREKINDNAME")).append(";");
            PreferenceUtil.putString(this.context, "userChannelList", userBuilder.substring(0, userBuilder.length() - 1));
        }
        // One radio button per user channel, each a quarter of the screen wide so four fit across
        // the scroll view; names longer than 6 characters, such as a 7-character name, get the
        // smaller little_font_size.
        for (int i = 0; i < this.userChannels.size(); i++)
        {
            RadioButton tabButton = new RadioButton(getActivity());
            Map<String, String> map = this.userChannels.get(i);
            tabButton.setText(map.get("WAREKINDNAME"));
            if (map.get("WAREKINDNAME").length() > 6) {
                tabButton.setTextSize(DisplayUtil.pxToDip(getResources().getDimension(R.dimen.little_font_size)));
            } else {
                tabButton.setTextSize(DisplayUtil.pxToDip(getResources().getDimension(R.dimen.lesser_font_size)));
            }
            tabButton.setGravity(Gravity.CENTER);
            tabButton.setLayoutParams(new ViewGroup.LayoutParams((int) (DisplayUtil.getScreenWidth() / 4f), ViewGroup.LayoutParams.MATCH_PARENT));
            tabButton.setBackgroundResource(R.drawable.check_txt_color);
            // A transparent ColorDrawable replaces the radio circle, so each button shows as a
            // plain text tab.
            tabButton.setButtonDrawable(new ColorDrawable(0));
            tabButton.setTextColor(getResources().getColorStateList(R.color.color_tab_menu));
            this.tabRadioGroup.addView(tabButton);
        }
        // A fixed-label tab after all channel tabs, at index userChannels.size().
        RadioButton otherButton = new RadioButton(getActivity());
        otherButton.setText("其他");
        otherButton.setTextSize(DisplayUtil.pxToDip(getResources()
                .getDimension(R.dimen.lesser_font_size)));
        otherButton.setGravity(Gravity.CENTER);
        otherButton.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (DisplayUtil.getScreenWidth() / 4f),
                ViewGroup.LayoutParams.MATCH_PARENT));
        otherButton.setBackgroundResource(R.drawable.check_txt_color);
        otherButton.setButtonDrawable(new ColorDrawable(0));
        otherButton.setTextColor(getResources().getColorStateList(R.color.color_tab_menu));
        tabRadioGroup.addView(otherButton);

        ((RadioButton) this.tabRadioGroup.getChildAt(0)).setChecked(true);
        // The first tab was checked before the listener is attached, so no change event fired for
        // it, and wareKind is set here to match. userChannels must not be empty.
        this.wareKind = this.userChannels.get(0).get("WAREKIND");
        this.tabRadioGroup.setOnCheckedChangeListener(new QuotationTabCheckListener(this));
        this.tabScrollView.addView(this.tabRadioGroup);
        // Must be set before loadData, which returns at once while loaded is false.
        this.loaded = true;
        this.loadingDialog = LoadingDialog.create(getActivity());
        LoadingDialog.setMessage("请稍候……");
        this.loadingDialog.setCancelable(true);
        // Read before loadData, whose row filter dereferences tradeAccount for its firm id.
        this.tradeAccount = ATradeApp.settings.getAccount(ATradeApp.pattern.toString());
        clearPending();
        // Replaces the receiver made earlier in this method; this second instance is the one
        // loadData registers.
        this.msgReceiver = new NewFragQuotation.MessageBackReciver();
        // Runs before marketListView gets its adapter; loadData touches only marketAdapter and
        // marketItems.
        loadData();
        this.marketListView = ((PullToRefreshListView) rootView.findViewById(R.id.list_view_market));
        // Pull-to-refresh is disabled, so new data comes only from pushes and from loadData.
        this.marketListView.setMode(PullToRefreshBase.Mode.DISABLED);

        if (this.tradeAccount.getFirmId() != null)
        {
            this.marketAdapter.setPriceVisible(true);
        }
        else
        {
            this.marketAdapter.setPriceVisible(false);
        }
        this.marketListView.setAdapter(this.marketAdapter);
        this.marketListView.setOnItemClickListener(this);
        return rootView;
    }



    /**
     * One listener serves the market list and both channel grids. The market list falls to default:
     * its rows (after the pull header at position 0) are the price list that onItemClick(int) opens
     * the chart from. While itemClickBlocked is true, every click is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
    {
        if (!this.itemClickBlocked)
        {
            switch (parent.getId())
            {
                default:
                    // marketList is rebuilt from the current marketItems so that the inherited
                    // onItemClick(int) sees the rows on screen; the first row, at adapter position
                    // 1, becomes index 0.
                    marketList = new MarketListData(this.marketItems);
                    onItemClick(position - 1);
                    break;
                case R.id.userGridView:
                    if ((this.editMode) || (this.popupWindow == null) || (!this.popupWindow.isShowing()))
                    {
                        // A tap on position 0 removes nothing, which keeps at least one tab, as
                        // saveChannelSettings requires.
                        if (position != 0)
                        {
                            // The snapshot and its start point are taken before either grid
                            // changes. The channel joins the other pool at once with editing there
                            // switched off, and RemoveChannelRunnable runs 50 ms later on a new
                            // Handler bound to the calling thread's looper.
                            ImageView moveImage = captureViewAsImage(itemView);
                            TextView textItem = (TextView) itemView.findViewById(R.id.text_item);
                            int[] startLocation = new int[2];
                            textItem.getLocationInWindow(startLocation);
                            ChannelItem channelItem = ((DragGridAdapter) parent.getAdapter()).getChannel(position);
                            this.otherChannelAdapter.setEditable(false);
                            this.otherChannelAdapter.channels.add(channelItem);
                            this.otherChannelAdapter.notifyDataSetChanged();
                            new Handler().postDelayed(new RemoveChannelRunnable(this, moveImage, startLocation, channelItem, position), 50L);
                        }
                    }
                    else {
                        this.popupWindow.dismiss();
                        saveChannelSettings(String.valueOf(position));
                    }
                    break;
                // Mirrors the user grid case, with no pinned position: the tapped channel is added
                // to the user grid at once with editing there switched off, and AddChannelRunnable
                // runs 50 ms later with the snapshot, start point and position.
                case R.id.otherGridView:

                    ImageView moveImage = captureViewAsImage(itemView);

                    TextView textItem = (TextView) itemView.findViewById(R.id.text_item);

                    int[] startLocation = new int[2];

                    textItem.getLocationInWindow(startLocation);

                    ChannelItem channelItem = ((ChannelAdapter) parent.getAdapter()).getChannel(position);

                    this.userGridAdapter.setEditable(false);

                    this.userGridAdapter.addChannel(channelItem);

                    new Handler().postDelayed(new AddChannelRunnable(this, moveImage, startLocation, channelItem, position), 50L);
                    break;
            }
        }
    }

    /**
     * Acts only on SOCKET_PUSH_DATA_ACTION, so heartbeats are received and ignored. The "message"
     * extra is a JSON array whose first element carries ADAPTER and DATAS. After merging,
     * marketItems is refiltered with loadData's tests, sorted and redrawn, on the main thread
     * where LocalBroadcastManager delivers.
     */
    protected class MessageBackReciver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION"))
            {
                AppLog.debug(TAG7, "UI层收到行情推送响应数据");
                if (intent.getSerializableExtra("message") != null)
                {
                    try
                    {
                        JSONArray jsonArray = JSON.parseArray(intent.getSerializableExtra("message").toString());
                        JSONObject jsonObject = null;

                        if (jsonArray.size() > 0)
                            jsonObject = JSON.parseObject(jsonArray.get(0).toString());
                        // A null ADAPTER or code "C601" skips merging and refiltering, but the
                        // sort, price visibility and redraw below still run.
                        if ((jsonObject.get("ADAPTER") != null) && (!"C601".equals(jsonObject.get("ADAPTER"))))
                        {
                            AppLog.debug(TAG7, "本次响应协议号：" + jsonObject.get("ADAPTER"));
                            // Codes 6803 and 6804 update stored rows field by field through
                            // putAll; 6801 and 6802 replace whole rows; any other code merges
                            // nothing but still refilters. Rows are keyed by "KEY", and rows
                            // hidden from this firm are skipped, not stored.
                            if ("6803".equals(jsonObject.get("ADAPTER")))
                            {
                                if (jsonObject.get("DATAS") != null)
                                {
                                    List list = JSON.parseObject(jsonObject.get("DATAS").toString(), new MessageReceiverListTypeSecond(this));
                                    String userId = ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId();
                                    for (int j = 0; j < list.size(); j++)
                                    {
                                        Map map = (Map) list.get(j);
                                        if (!isHiddenByTradeFlag(userId, map))
                                        {
                                            if (ATradeApp.marketDataMap.containsKey(map.get("KEY")))
                                            {
                                                // A stored {KEY "K1", PRICE "10", NAME "X"} plus a
                                                // pushed {KEY "K1", PRICE "11"} becomes {KEY "K1",
                                                // PRICE "11", NAME "X"}.
                                                Map existing = ATradeApp.marketDataMap.get(map.get("KEY"));
                                                existing.putAll(map);
                                                ((Map) ATradeApp.marketDataMap).put(map.get("KEY"), existing);
                                            }
                                            else
                                            {
                                                ((Map) ATradeApp.marketDataMap).put(map.get("KEY"), map);
                                            }
                                        }
                                    }
                                }
                            }
                            else if (!"6801".equals(jsonObject.get("ADAPTER")) && !"6802".equals(jsonObject.get("ADAPTER")))
                            {
                                if ("6804".equals(jsonObject.get("ADAPTER")) && jsonObject.get("DATAS") != null)
                                {
                                    List list = JSON.parseObject(jsonObject.get("DATAS").toString(), new MessageReceiverListTypeThird(this));
                                    String userId = ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId();
                                    for (int l = 0; l < list.size(); l++)
                                    {
                                        Map map = (Map) list.get(l);
                                        if (!isHiddenByTradeFlag(userId, map))
                                        {
                                            if (ATradeApp.marketDataMap.containsKey(map.get("KEY")))
                                            {
                                                Map existing = ATradeApp.marketDataMap.get(map.get("KEY"));
                                                existing.putAll(map);
                                                ((Map) ATradeApp.marketDataMap).put(map.get("KEY"), existing);
                                            }
                                            else
                                            {
                                                ((Map) ATradeApp.marketDataMap).put(map.get("KEY"), map);
                                            }
                                        }
                                    }
                                }
                            }
                            else if (jsonObject.get("DATAS") != null)
                            {
                                // Each pushed row takes the place of any stored one, so fields
                                // missing from the push are dropped: the same example ends as {KEY
                                // "K1", PRICE "11"}.
                                List list = JSON.parseObject(jsonObject.get("DATAS").toString(), new MessageReceiverListTypeFirst(this));
                                String userId = ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId();
                                for (int k = 0; k < list.size(); k++)
                                {
                                    Map map = (Map) list.get(k);
                                    if (!isHiddenByTradeFlag(userId, map))
                                    {
                                        if (ATradeApp.marketDataMap.containsKey(map.get("KEY")))
                                            ((Map) ATradeApp.marketDataMap).put(map.get("KEY"), map);
                                        else
                                            ((Map) ATradeApp.marketDataMap).put(map.get("KEY"), map);
                                    }
                                }
                            }
                            // marketItems is rebuilt only when the shared map has entries; the
                            // tests match loadData's, so both paths list the same rows.
                            if (ATradeApp.marketDataMap.size() > 0)
                            {
                                marketItems.clear();
                                for (Map.Entry<String, Map<String, String>> entry : ATradeApp.marketDataMap.entrySet())
                                {
                                    Map<String, String> value = entry.getValue();
                                    if (value.containsKey("STATUS")
                                            && ("A".equals(value.get("STATUS")) || "B".equals(value.get("STATUS")))
                                            && value.containsKey("ORDERTYPE")
                                            && orderType.equals(value.get("ORDERTYPE"))
                                            && ATradeApp.wareKindByWareId.containsKey(value.get("WAREID"))
                                            && value.get("ROOMID").equals(params.get("ID"))
                                            && ATradeApp.wareKindByWareId.get(value.get("WAREID")).equals(wareKind)
                                            && !isHiddenByTradeFlag(tradeAccount.getFirmId(), value))
                                    {
                                        marketItems.add(value);
                                    }
                                }
                            }
                        }
                        AppLog.debug(TAG7, "mListMarkets.size:" + marketItems.size());

                        // Sorting is skipped for an empty list, but price visibility and the
                        // redraw always follow.
                        if (marketItems.size() > 0)
                        {
                            ListSorter.sortByOrdNo(marketItems);
                        }

                        if (tradeAccount.getFirmId() != null)
                        {
                            NewFragQuotation.this.marketAdapter.setPriceVisible(true);
                        }
                        else
                        {
                            marketAdapter.setPriceVisible(false);
                        }
                        NewFragQuotation.this.marketAdapter.notifyDataSetChanged();

                        AppLog.debug(NewFragQuotation.TAG7, "UI层收到行情推送响应数据，刷新列表完毕");
                    } catch (Exception e)
                    {
                        // Any parse or missing-key error ends up here. The raw payload is logged,
                        // marketItems keeps whatever state it had reached, and no redraw happens.
                        AppLog.debug(TAG7, "解析响应数据发生异常" + intent.getSerializableExtra("message").toString());
                    }
                }
            }
        }
    }

}
