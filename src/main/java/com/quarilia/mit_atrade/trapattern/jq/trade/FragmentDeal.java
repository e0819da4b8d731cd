/*
 * Shows deals in two switchable panels: a detail list loaded page by page through pull-to-refresh,
 * and a summary list loaded once. onCreate builds the handler and the data loader before
 * onCreateView, which binds every view and calls loadData. loadData resets both adapters and both
 * toggle groups and requests page 1. Results come back through the static handleMessage, keyed on
 * the message's what code. Detail pages are merged into a sliding window of rows, while summary
 * results replace the whole list. The listener and handler classes receive this fragment, which
 * lets them reach its package-visible counters, flag and lists.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.NumberUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DealDetailAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DealSummaryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentDeal extends FragmentBase implements View.OnClickListener {
    /**
     * A positive value makes handleMessage append the page and trim from the front. Zero or
     * negative makes it insert at the front and trim from the end.
     */
    int loadDirection = 1;
    /**
     * Set by startLoading and cleared when a detail result arrives.
     */
    boolean loading = false;
    /**
     * 1-based number of the page last requested. loadData pre-increments it from 0 to 1, and an
     * empty result steps it back.
     */
    int currentPage = 0;
    /**
     * Taken from the response's MSG entry when that entry is non-empty; stays 0 until then.
     */
    int totalPages = 0;

    public static FragmentDeal newInstance() {
        FragmentDeal fragment = new FragmentDeal();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化加载数据的处理者信息
        handler = new DealHandler(this);
        // Created here, before onCreateView, because loadData calls dataLoader.request() as soon
        // as the views exist.
        dataLoader = new DealDataLoader(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_deal, container, false);

        priceNumButton = (Button) view.findViewById(R.id.jq_trade_btn_price_num);
        priceNumToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_price_num);
        commMoneyButton = (Button) view.findViewById(R.id.jq_trade_btn_comm_money);
        commMoneyToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_comm_money);
        detailLayout = (RelativeLayout) view.findViewById(R.id.jq_trade_deal_detail);
        detailProgress = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_deal_detail);
        detailToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_deal_detail);
        detailList = (PullToRefreshListView) view.findViewById(R.id.jq_trade_lview_deal_detail);

        wareContNumButton = (Button) view.findViewById(R.id.jq_trade_btn_ware_id_cont_num);
        wareContNumToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_ware_cont_num);
        bContNumButton = (Button) view.findViewById(R.id.jq_trade_btn_b_cont_num_s_flat_num);
        bContNumToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_b_cont_num_s_flat_num);
        bAvgPriceButton = (Button) view.findViewById(R.id.jq_trade_btn_b_avg_price_z_s_avg_price);
        bAvgPriceToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_b_avg_price_z_s_avg_price);
        sContNumButton = (Button) view.findViewById(R.id.jq_trade_btn_s_cont_num_b_flat_num);
        sContNumToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_s_cont_num_b_flat_num);
        sAvgPriceButton = (Button) view.findViewById(R.id.jq_trade_btn_s_avg_price_z_b_avg_price);
        sAvgPriceToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_s_avg_price_z_b_avg_price);

        summaryLayout = (RelativeLayout) view.findViewById(R.id.jq_trade_deal_summary);
        summaryProgress = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_deal_summary);
        summaryToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_deal_summary);
        summaryList = (PullToRefreshListView) view.findViewById(R.id.jq_trade_lview_deal_summary);

        // loadData checks this flag, so setting it first lets the initial load run when the
        // fragment is already visible.
        loaded = true;
        loadData();

        return view;
    }

    @Override
    protected final void loadData() {
        // Does nothing until the views are bound and the fragment is visible. Each call that
        // passes discards the rows shown so far and starts again at page 1.
        if (visible && loaded) {
            // 构造明细数据显示用的数据模型
            priceNumToggle.setVisibility(View.GONE);
            commMoneyToggle.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            detailProgress.setVisibility(View.VISIBLE);
            detailToggle.setOnClickListener(this);
            detailData = new ArrayList<Map<String, String>>();
            detailAdapter = new DealDetailAdapter<Map<String, String>>(
                    context, detailData);
            detailList.setAdapter(detailAdapter);
            // The detail list accepts pulls from both ends, handled by refreshListener, while the
            // summary list below has pulling disabled.
            detailList.setMode(PullToRefreshBase.Mode.BOTH);
            detailList.setOnRefreshListener(refreshListener);

            // 明细数据页模式
            detailPage = 1;

            // 设置切换明细数据页模式按钮组
            if (detailViews == null) {
                detailViews = new View[2];
            }
            detailViews[0] = priceNumToggle;
            detailViews[1] = commMoneyToggle;
            // 设置明细数据页模式切换前切换按钮点击监听事件
            priceNumButton.setOnClickListener(new PriceNumClickListener(this));
            commMoneyButton.setOnClickListener(new CommMoneyClickListener(this));
            // 设置明细数据页模式切换按钮组显示模式
            ListSortTask.hideViews(detailViews);

            // 构造汇总数据显示用的数据模型
            summaryLayout.setVisibility(View.GONE);
            summaryProgress.setVisibility(View.GONE);
            summaryToggle.setOnClickListener(this);
            summaryData = new ArrayList<Map<String, String>>();
            summaryAdapter = new DealSummaryAdapter<Map<String, String>>(
                    context, summaryData);
            summaryList.setAdapter(summaryAdapter);
            summaryList.setMode(PullToRefreshBase.Mode.DISABLED);

            // 汇总数据页模式
            pageMode = 1;

            // 设置切换汇总数据页模式按钮组
            if (summaryViews == null) {
                summaryViews = new View[5];
            }
            summaryViews[0] = wareContNumToggle;
            summaryViews[1] = bContNumToggle;
            summaryViews[2] = bAvgPriceToggle;
            summaryViews[3] = sContNumToggle;
            summaryViews[4] = sAvgPriceToggle;
            // 设置汇总数据页模式切换前切换按钮点击监听事件
            wareContNumButton.setOnClickListener(new WareContClickListener(this));
            bContNumButton.setOnClickListener(new BContClickListener(this));
            bAvgPriceButton.setOnClickListener(new BAvgClickListener(this));
            sContNumButton.setOnClickListener(new SContClickListener(this));
            sAvgPriceButton.setOnClickListener(new SavePriceClickListener(this));
            // 设置汇总数据页模式切换按钮组显示模式
            ListSortTask.hideViews(summaryViews);

            // 从第一页开始加载
            currentPage = 0;
            dataLoader.setPage(++currentPage);
            dataLoader.request();
        }
    }

    @Override
    public void onClick(View v) {
        // The detail panel's toggle switches to the summary panel, and the summary panel's toggle
        // switches back.
        switch (v.getId()) {
            case R.id.jq_trade_ibtn_deal_detail:
                detailLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.jq_trade_ibtn_deal_summary:
                detailLayout.setVisibility(View.VISIBLE);
                summaryLayout.setVisibility(View.GONE);
                break;
        }
    }

    // 标记正在加载
    static boolean startLoading(FragmentDeal deal) {
        // Marks the fragment as loading and always returns true. Only the detail branch of
        // handleMessage clears the flag.
        deal.loading = true;
        return true;
    }

    // 处理明细与汇总数据的加载结果
    static void handleMessage(FragmentDeal deal, Message message) {
        // Counts the rows trimmed from the front in the forward case.
        int removed = 0;
        switch (message.what) {
            // Detail page result. The loading flag and progress bar are reset whatever the
            // response holds.
            case 10010:
                ListSortTask.hideViews(deal.detailViews);
                deal.loading = false;
                deal.detailProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (TradeFormatUtils.isStateOk(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list.size() > 0) {
                                if (MapUtils.hasNonEmptyValue((Map) message.obj, "MSG")) {
                                    // MSG carries the total page count. When MSG is empty,
                                    // totalPages keeps its previous value.
                                    deal.totalPages = NumberUtil.toInt(NumberFormatUtils.parseIntegerSafe(obj.get("MSG")
                                            .toString()).intValue());
                                }
                                // Remembers the size of the final page, so that the same number of
                                // rows can be trimmed when that page is appended.
                                if (deal.currentPage == deal.totalPages) {
                                    deal.lastPageSize = list.size();
                                }
                                // Page 1 replaces every row instead of extending the list.
                                if (deal.currentPage == 1) {
                                    deal.detailData.clear();
                                }
                                if (deal.loadDirection > 0) {
                                    // Once more than 14 rows are held, the window slides. A normal
                                    // page drops the 5 oldest rows before appending, while the
                                    // final page drops as many rows as it adds. Example: with 15
                                    // rows held, page 3 of 3 returns 2 rows, so 2 rows are removed
                                    // from the front and the list stays at 15.
                                    if (deal.detailData.size() > 14) {
                                        if (deal.currentPage == deal.totalPages) {
                                            for (; removed < deal.lastPageSize; removed++) {
                                                deal.detailData.remove(0);
                                            }
                                        } else {
                                            for (; removed < 5; removed++) {
                                                deal.detailData.remove(0);
                                            }
                                        }
                                    }
                                    deal.detailData.addAll(list);
                                } else {
                                    // Loading backward removes the 5 newest rows from the end when
                                    // more than 14 are held, then inserts the page at the front.
                                    // For example, 15 rows plus a 5-row page stay at 15.
                                    if (deal.detailData.size() > 14) {
                                        for (int count = 0; count < 5; count++) {
                                            deal.detailData.remove(deal.detailData.size() - 1);
                                        }
                                    }
                                    deal.detailData.addAll(0, list);
                                }
                                // The list is laid out again and the adapter notified while this
                                // code holds the adapter's lock.
                                synchronized (deal.detailAdapter) {
                                    deal.detailList.getRefreshableView().requestLayout();
                                    deal.detailAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page undoes the increment made before the request, so
                                // currentPage points back at the last page that returned rows.
                                deal.currentPage--;
                            }
                        } else {
                            // A response whose state is not OK is passed to the helper together
                            // with the raw response.
                            deal.helper.handleResponse(null, deal.context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the try block, so the refresh indicator stops even when the response
                // is null or fails to parse.
                deal.detailList.onRefreshComplete();
                break;
            // Summary result. A non-empty list replaces all summary rows, while an OK but empty
            // list leaves the old rows in place.
            case 10011:
                deal.summaryProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (TradeFormatUtils.isStateOk(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list.size() > 0) {
                                deal.summaryData.clear();
                                deal.summaryData.addAll(list);
                                synchronized (deal.summaryAdapter) {
                                    deal.summaryList.getRefreshableView().requestLayout();
                                    deal.summaryAdapter.notifyDataSetChanged();
                                }
                            }
                            // Leaving here on an OK state means helper.handleResponse runs only
                            // for a summary response whose state is not OK.
                            break;
                        }
                        deal.helper.handleResponse(null, deal.context, obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Ends a detail load without adding rows: it hides the toggles and the progress bar,
            // shows a short toast and stops the refresh indicator.
            case 20001:
                ListSortTask.hideViews(deal.detailViews);
                deal.detailProgress.setVisibility(View.GONE);
                deal.showToast("\u52a0\u8f7d\u5b8c\u6bd5");
                deal.detailList.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Receives loader results. It is created in onCreate and handed to the loader.
     */
    Handler handler;
    DealDataLoader dataLoader;
    /**
     * Created at field initialisation, so it already exists when loadData attaches it to the
     * detail list.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullRefreshListener(this);
    private Button priceNumButton, commMoneyButton;
    ImageButton priceNumToggle, commMoneyToggle;
    private RelativeLayout detailLayout;
    ProgressBar detailProgress;
    private ImageButton detailToggle;
    PullToRefreshListView detailList;
    int detailPage;
    View[] detailViews;
    ArrayList<Map<String, String>> detailData;
    DealDetailAdapter<Map<String, String>> detailAdapter;
    /**
     * Row count of the final page. It is set when currentPage reaches totalPages and used to trim
     * the same number of rows from the front.
     */
    int lastPageSize;

    private Button wareContNumButton, bContNumButton, bAvgPriceButton, sContNumButton, sAvgPriceButton;
    ImageButton wareContNumToggle, bContNumToggle, bAvgPriceToggle, sContNumToggle, sAvgPriceToggle;
    private RelativeLayout summaryLayout;
    ProgressBar summaryProgress;
    private ImageButton summaryToggle;
    PullToRefreshListView summaryList;
    int pageMode;
    /**
     * Holds the five summary toggle views in button order. The array is kept across reloads and
     * refilled by loadData.
     */
    View[] summaryViews;
    ArrayList<Map<String, String>> summaryData;
    DealSummaryAdapter<Map<String, String>> summaryAdapter;
}
