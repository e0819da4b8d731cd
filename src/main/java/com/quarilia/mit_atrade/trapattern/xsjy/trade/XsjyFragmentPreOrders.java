/*
 * Shows pre-orders as a paged detail list and a one-shot summary list, with icon buttons that swap
 * which list is visible. onCreate builds a main-thread Handler that passes every message from
 * DealDataLoader to handleResult. onCreateView binds the views, and onResume must come after it
 * because it dereferences them to build adapters, listeners and sort icons before requesting
 * detail page 1 and the summary. Detail results keep a bounded window of rows by trimming the end
 * opposite to the paging direction. The paging state fields are package-visible so the listener
 * objects built with this fragment can share them.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.NumberUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DetailOrderAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.PreOrderListAdapter;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预处理委托
 *
 */
public class XsjyFragmentPreOrders extends FragmentBase implements View.OnClickListener {

    /**
     * Sort buttons and their icons for the detail list; onResume collects the icons into
     * detailIconViews so ListSortTask can hide them as a group.
     */
    private Button contPriceNumButton;
    ImageButton contPriceNumIcon;
    private Button bailMoneyLoseButton;
    ImageButton bailMoneyLoseIcon;

    private RelativeLayout detailLayout;
    ProgressBar detailProgress;
    private ImageButton detailIcon;
    PullToRefreshListView detailList;
    /**
     * Backing list of detailAdapter; onResume replaces both together, so rows from an earlier
     * resume are dropped.
     */
    ArrayList<Map<String, String>> detailData;
    DetailOrderAdapter<Map<String, String>> detailAdapter;
    int detailCount;
    /**
     * Row count of the final page, captured when that page arrives; when paging forward onto the
     * final page, this many rows are removed from the front.
     */
    int lastPageSize;

    private RelativeLayout summaryLayout;
    ProgressBar summaryProgress;
    private ImageButton summaryIcon;
    PullToRefreshListView summaryList;
    ArrayList<Map<String, String>> summaryData;
    PreOrderListAdapter<Map<String, String>> summaryAdapter;

    /**
     * Sort buttons and icons for the summary list, collected into summaryIconViews in onResume.
     */
    private Button wareIdHoldLoseButton;
    ImageButton wareIdHoldLoseIcon;
    private Button bHoldBuyAvgPriceButton;
    ImageButton bHoldBuyAvgPriceIcon;
    private Button sHoldSalAvgPriceButton;
    ImageButton sHoldSalAvgPriceIcon;
    private Button buySalNetNumButton;
    ImageButton buySalNetNumIcon;

    Handler uiHandler;
    DealDataLoader tradeRequester;
    private LoadingDialog loadingDialog;

    /**
     * Reset to 1 on every resume, as summaryViewMode is.
     */
    int detailViewMode;
    View[] detailIconViews;
    int summaryViewMode;
    View[] summaryIconViews;

    /**
     * Creates the fragment with an empty argument Bundle; no state is passed in.
     */
    public static XsjyFragmentPreOrders newInstance() {
        XsjyFragmentPreOrders fragment = new XsjyFragmentPreOrders();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Rebuilds both adapters over new lists on every resume and reissues the first detail-page and
     * summary queries, so coming back to the screen always reloads from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        contPriceNumIcon.setVisibility(View.GONE);
        bailMoneyLoseIcon.setVisibility(View.GONE);
        // Detail panel starts visible with its progress bar, while the summary panel is hidden
        // below until its icon is tapped.
        detailLayout.setVisibility(View.VISIBLE);
        detailProgress.setVisibility(View.VISIBLE);
        detailIcon.setOnClickListener(this);
        detailData = new ArrayList<Map<String, String>>();
        detailAdapter = new DetailOrderAdapter<Map<String, String>>(context, detailData);
        detailList.setAdapter(detailAdapter);
        // Both pull directions on the detail list reach refreshListener, whereas the summary list
        // is DISABLED and is only loaded once per resume.
        detailList.setMode(PullToRefreshBase.Mode.BOTH);
        detailList.setOnRefreshListener(refreshListener);
        detailList.setOnItemClickListener(new DetailItemClickListener(this));
        // 设置明细类型排序图标
        detailViewMode = 1;
        // The array is allocated once and reused, but its slots are refilled on each resume
        // because onCreateView may have produced new icon views.
        if (detailIconViews == null) {
            detailIconViews = new View[2];
        }
        detailIconViews[0] = contPriceNumIcon;
        detailIconViews[1] = bailMoneyLoseIcon;
        contPriceNumButton.setOnClickListener(new ContPriceNumSortListener(this));
        bailMoneyLoseButton.setOnClickListener(new BailMoneyLoseSortListener(this));
        ListSortTask.hideViews(detailIconViews);

        wareIdHoldLoseIcon.setVisibility(View.GONE);
        bHoldBuyAvgPriceIcon.setVisibility(View.GONE);
        sHoldSalAvgPriceIcon.setVisibility(View.GONE);
        buySalNetNumIcon.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        summaryProgress.setVisibility(View.GONE);
        summaryIcon.setOnClickListener(this);
        summaryData = new ArrayList<Map<String, String>>();
        summaryAdapter = new PreOrderListAdapter<Map<String, String>>(context, summaryData);
        summaryList.setAdapter(summaryAdapter);
        summaryList.setMode(PullToRefreshBase.Mode.DISABLED);
        summaryViewMode = 1;
        if (summaryIconViews == null) {
            summaryIconViews = new View[4];
        }
        summaryIconViews[0] = wareIdHoldLoseIcon;
        summaryIconViews[1] = bHoldBuyAvgPriceIcon;
        summaryIconViews[2] = sHoldSalAvgPriceIcon;
        summaryIconViews[3] = buySalNetNumIcon;
        wareIdHoldLoseButton.setOnClickListener(new WareIdHoldLoseSortListener(this));
        bHoldBuyAvgPriceButton.setOnClickListener(new BHoldBuyAvgPriceSortListener(this));
        sHoldSalAvgPriceButton.setOnClickListener(new SHoldSalAvgPriceSortListener(this));
        buySalNetNumButton.setOnClickListener(new BuySalNetNumSortListener(this));
        ListSortTask.hideViews(detailIconViews);
        // 装入明细数据
        currentPage = 0;
        if (detailData.size() > 0) {
            detailData.clear();
        }
        tradeRequester.queryPreOrderDetail(++currentPage);   // 明细第一页
        // Sent alongside the detail request; its reply is handled separately under what 10004.
        tradeRequester.queryPreOrderSummary();
    }

    /**
     * Each panel's icon reveals the other panel: the detail icon hides detail and shows summary,
     * and the summary icon does the reverse; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jq_trade_ibtn_orders_detail: {
                detailLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.jq_trade_ibtn_orders_summary: {
                detailLayout.setVisibility(View.VISIBLE);
                summaryLayout.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Does nothing; loading is started from onResume instead.
     */
    @Override
    protected final void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler made with no Looper argument binds to the thread running onCreate, so
        // handleResult runs there and may touch views.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleResult(msg);
            }
        };
        // The loader reports results through uiHandler; it must exist before onResume issues
        // queries.
        tradeRequester = new DealDataLoader(uiHandler);
        loadingDialog = LoadingDialog.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_pre_orders, container, false);
        contPriceNumButton = (Button) view.findViewById(R.id.jq_trade_btn_cont_price_num);
        contPriceNumIcon = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_cont_price_num);
        bailMoneyLoseButton = (Button) view.findViewById(R.id.jq_trade_btn_bail_money_lose);
        bailMoneyLoseIcon = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_bail_money_lose);
        detailLayout = (RelativeLayout) view.findViewById(R.id.jq_trade_pre_orders_detail);
        detailProgress = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_orders_detail);
        detailIcon = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_orders_detail);
        detailList = (PullToRefreshListView) view.findViewById(R.id.jq_trade_lview_pre_orders_detail);
        wareIdHoldLoseButton = (Button) view.findViewById(R.id.jq_trade_btn_ware_id_hold_lose);
        wareIdHoldLoseIcon = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_ware_id_hold_lose);
        bHoldBuyAvgPriceButton = (Button) view.findViewById(R.id.jq_trade_btn_b_hold_num_buy_avg_price);
        bHoldBuyAvgPriceIcon = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_b_hold_num_buy_avg_price);
        sHoldSalAvgPriceButton = (Button) view.findViewById(R.id.jq_trade_btn_s_hold_num_sal_avg_price);
        sHoldSalAvgPriceIcon = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_s_hold_num_sal_avg_price);
        buySalNetNumButton = (Button) view.findViewById(R.id.jq_trade_btn_buy_sal_net_num);
        buySalNetNumIcon = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_buy_sal_net_num);
        summaryLayout = (RelativeLayout) view.findViewById(R.id.jq_trade_pre_orders_summary);
        summaryProgress = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_orders_summary);
        summaryIcon = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_orders_summary);
        summaryList = (PullToRefreshListView) view.findViewById(R.id.jq_trade_lview_pre_orders_summary);
        // Inherited flag marking the views as bound.
        loaded = true;
        return view;
    }

    /**
     * Dispatches on message.what; obj is expected to be a Map with a "DATAS" row list and an
     * optional "MSG" value, and any cast or null failure is caught and printed.
     */
    @SuppressWarnings("unchecked")
    private void handleResult(Message message) {
        switch (message.what) {
            case 10004:         // 汇总查询结果
                summaryProgress.setVisibility(View.GONE);
                // A non-empty list replaces all summary rows; an empty list keeps the old ones.
                // The break inside the state check skips handleResponse, which therefore runs only
                // when the state is not ok.
                if (message.obj != null) {
                    try {
                        Map<String, Object> obj = (Map<String, Object>) message.obj;
                        if (TradeFormatUtils.isStateOk(obj)) {
                            List<Map<String, String>> list = (ArrayList<Map<String, String>>) obj.get("DATAS");
                            if (list.size() > 0) {
                                summaryData.clear();
                                summaryData.addAll(list);
                                synchronized (summaryAdapter) {
                                    summaryList.getRefreshableView().requestLayout();
                                    summaryAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                        helper.handleResponse(null, context, obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10009:         // 明细分页查询结果
                // Cleared before parsing, so a failed or empty reply still lets the next pull
                // request again.
                isLoading = false;
                ListSortTask.hideViews(detailIconViews);
                detailProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map<String, Object> obj = (Map<String, Object>) message.obj;
                        if (TradeFormatUtils.isStateOk(obj)) {
                            List<Map<String, String>> list = (ArrayList<Map<String, String>>) obj.get("DATAS");
                            if (list.size() > 0) {
                                if (MapUtils.hasNonEmptyValue(obj, "MSG")) {
                                    // MSG carries the total page count here; for example "6" sets
                                    // totalPages to 6.
                                    totalPages = NumberUtil.toInt(NumberFormatUtils.parseIntegerSafe(obj.get("MSG").toString()).intValue());
                                }
                                if (currentPage == totalPages) {
                                    lastPageSize = list.size();
                                }
                                // The first page replaces everything rather than adding to stale
                                // rows.
                                if (currentPage == 1) {
                                    detailData.clear();
                                }
                                // 列表过长时从另一端移除旧数据
                                if (pageDirection > 0) {
                                    if (detailData.size() > 14) {
                                        if (currentPage == totalPages) {
                                            for (int i = 0; i < lastPageSize; i++) {
                                                detailData.remove(0);
                                            }
                                        } else {
                                            for (int i = 0; i < 5; i++) {
                                                detailData.remove(0);
                                            }
                                        }
                                    }
                                    detailData.addAll(list);
                                } else {
                                    if (detailData.size() > 14) {
                                        for (int i = 0; i < 5; i++) {
                                            detailData.remove(detailData.size() - 1);
                                        }
                                    }
                                    detailData.addAll(0, list);
                                }
                                synchronized (detailAdapter) {
                                    detailList.getRefreshableView().requestLayout();
                                    detailAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page rolls the counter back so the same page is asked
                                // for again next time.
                                currentPage--;
                            }
                        } else {
                            helper.handleResponse(null, context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every path, including a null obj or a caught exception, so the pull
                // indicator always stops.
                detailList.onRefreshComplete();
                break;
            // End-of-data signal from the loader: stops progress and refresh and shows a toast.
            case 20001:         // 加载结束
                ListSortTask.hideViews(detailIconViews);
                detailProgress.setVisibility(View.GONE);
                showToast("加载完毕");
                detailList.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a full-screen focusable popup listing two fixed type entries. Tapping the ll_list area
     * closes it through TypePopupCloseListener, while choosing an entry hands the window and the
     * given row map to TypeItemClickListener.
     */
    void showTypePopup(Map<String, String> map) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_choose_type, null);
        // An alpha of 100 out of 255 makes the popup background partly transparent over the
        // screen.
        view.getBackground().setAlpha(100);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // typeList is a shared field, so it is emptied first to stop entries from piling up across
        // openings.
        if (typeList.size() > 0) {
            typeList.clear();
        }
        Map<String, String> delistType = new HashMap<String, String>();
        delistType.put("type", "摘牌转让");
        typeList.add(delistType);
        Map<String, String> listType = new HashMap<String, String>();
        listType.put("type", "挂牌转让");
        typeList.add(listType);
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), typeList,
                R.layout.popup_choose_typelist_item, new String[]{"type"},
                new int[]{R.id.tw_problem_id});
        ListView typeListView = (ListView) view.findViewById(R.id.lview_problem_list);
        ((LinearLayout) view.findViewById(R.id.ll_list))
                .setOnClickListener(new TypePopupCloseListener(this, window));
        typeListView.setAdapter(adapter);
        typeListView.setOnItemClickListener(new TypeItemClickListener(this, window, map));
        // A background drawable is set together with outside-touch and focus so the PopupWindow
        // can be dismissed by touching outside it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        window.update();
    }

    /**
     * Read by the detail branch of handleResult: a positive value appends and trims the front, and
     * any other value prepends and trims the end.
     */
    int pageDirection = 1;       // 分页方向：-1：上一页，1：下一页
    boolean isLoading = false;
    int currentPage = 0;
    int totalPages = 0;
    /** 下拉框刷新监听器 */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PreOrdersRefreshListener(this);
    /** 转让类型弹窗列表数据 */
    List<Map<String, String>> typeList = new ArrayList<Map<String, String>>();
}
