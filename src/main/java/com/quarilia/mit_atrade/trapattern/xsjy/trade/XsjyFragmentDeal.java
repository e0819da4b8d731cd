/*
 * Shows the trade fills as either a paged detail list or a contract summary list, switched by two
 * image buttons. `onCreate` builds the handler and the `DealDataLoader` that uses it.
 * `onCreateView` then looks up the views, marks the fragment loaded and calls `loadData`. Once the
 * fragment is both visible and loaded, `loadData` builds fresh lists and adapters, attaches the
 * column header listeners, resets paging and requests page 1. The static `handleMessage` applies
 * results by message code. Code 10010 merges a page into the detail rows as a sliding window,
 * 10011 replaces the summary rows, and 20001 only ends the refresh.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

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
import com.quarilia.mit_atrade.commons.util.NumberUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DealDetailAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DealSummaryAdapter;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XsjyFragmentDeal extends FragmentBase implements View.OnClickListener {

	private Button priceNumBtn;
	private Button commMoneyBtn;
	private RelativeLayout detailLayout;
	private ImageButton detailIbtn;
	private PullToRefreshListView detailListView;
	private Button wareContNumBtn;
	private Button bContNumBtn;
	private Button bAvgPriceBtn;
	private Button sContNumBtn;
	private Button sAvgPriceBtn;
	private RelativeLayout summaryLayout;
	private ImageButton summaryIbtn;
	private PullToRefreshListView summaryListView;

	ImageButton priceNumIbtn;
	ImageButton commMoneyIbtn;
	ProgressBar detailProgress;
	ArrayList<Map<String, String>> detailData;
	int tabIndex;
	View[] priceIcons;
	DealDetailAdapter<Map<String, String>> detailAdapter;

	ImageButton wareContNumIbtn;
	ImageButton bContNumIbtn;
	ImageButton bAvgPriceIbtn;
	ImageButton sContNumIbtn;
	ImageButton sAvgPriceIbtn;
	ProgressBar summaryProgress;
	ArrayList<Map<String, String>> summaryData;
	int pageIndex;
	View[] contNumIcons;
	DealSummaryAdapter<Map<String, String>> summaryAdapter;

	Handler handler;

	// 成交数据加载
	DealDataLoader dealManager;

	/**
	 * Row count of the last page, saved when that page arrives; later used as the number of front
	 * rows to drop when the last page is loaded forward again.
	 */
	int lastPageSize;
	/**
	 * Positive means the next page is appended at the end; any other value means it is inserted at
	 * the front.
	 */
	int loadDirection = 1;
	boolean loading = false;
	/**
	 * Page number of the current request; reset to 0 and pre-incremented to 1 by `loadData`.
	 */
	int pageNo = 0;
	/**
	 * Parsed from the result's `MSG` value; stays at its previous value when `MSG` is empty.
	 */
	int totalPages = 0;
	PullToRefreshBase.OnRefreshListener2 refreshListener = new HomeThirdListTypeRef(
			this);

	/**
	 * 处理成交明细及汇总的加载结果
	 */
	static void handleMessage(XsjyFragmentDeal deal, Message message) {
		// Shared by both front-trimming loops; only one of them runs for a given message.
		int index = 0;
		switch (message.what) {
		case 10010:
			ListSortTask.hideViews(deal.priceIcons);
			deal.loading = false;
			deal.detailProgress.setVisibility(View.GONE);
			if (message.obj != null) {
				try {
					Map result = (Map) message.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						List list = (ArrayList) result.get("DATAS");
						if (list.size() > 0) {
							// The page total is taken only from a non-empty `MSG`; otherwise the
							// earlier total is kept.
							if (MapUtils.hasNonEmptyValue((Map) message.obj, "MSG")) {
								deal.totalPages = NumberUtil.toInt(NumberFormatUtils.parseIntegerSafe(result.get("MSG")
										.toString()).intValue());
							}
							// The size is recorded before trimming, so on the last page the trim
							// below removes exactly as many rows as this page adds.
							if (deal.pageNo == deal.totalPages) {
								deal.lastPageSize = list.size();
							}
							// Page 1 always starts from an empty list, so a fresh load never keeps
							// rows from before.
							if (deal.pageNo == 1) {
								deal.detailData.clear();
							}
							if (deal.loadDirection > 0) {
								// 向后加载时移除列表前部的旧数据
								if (deal.detailData.size() > 14) {
									if (deal.pageNo == deal.totalPages) {
										// For example, with 20 rows held and a last page of 3
										// rows, 3 rows are dropped from the front, so the list is
										// back to 20 after appending.
										for (; index < deal.lastPageSize; index++) {
											deal.detailData.remove(0);
										}
									} else {
										for (; index < 5; index++) {
											deal.detailData.remove(0);
										}
									}
								}
								deal.detailData.addAll(list);
							} else {
								// 向前加载时移除列表尾部的旧数据
								if (deal.detailData.size() > 14) {
									// Loading backwards drops the last five rows and puts the new
									// page on top, so the window slides the other way.
									for (int i2 = 0; i2 < 5; i2++) {
										deal.detailData.remove(deal.detailData.size() - 1);
									}
								}
								deal.detailData.addAll(0, list);
							}
							synchronized (deal.detailAdapter) {
								deal.detailListView.getRefreshableView().requestLayout();
								deal.detailAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty page rolls the counter back, so the next load asks for the
							// same page number again.
							deal.pageNo--;
						}
					} else {
						// A result that is not OK is passed to the shared helper, which reports
						// it.
						deal.helper.handleResponse(null, deal.context, result, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs for every 10010 message, including a null result or a thrown exception, so the
			// pull indicator always stops.
			deal.detailListView.onRefreshComplete();
			break;
		case 10011:
			deal.summaryProgress.setVisibility(View.GONE);
			if (message.obj != null) {
				try {
					Map result = (Map) message.obj;
					if (TradeFormatUtils.isStateOk(result)) {
						List list = (ArrayList) result.get("DATAS");
						if (list.size() > 0) {
							deal.summaryData.clear();
							deal.summaryData.addAll(list);
							synchronized (deal.summaryAdapter) {
								deal.summaryListView.getRefreshableView().requestLayout();
								deal.summaryAdapter.notifyDataSetChanged();
							}
						}
						// On success the early break skips the error handler; an OK result with no
						// rows keeps the old summary rows.
						break;
					}
					deal.helper.handleResponse(null, deal.context, result, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 20001:
			// Unlike 10010, this branch only stops the progress and the refresh animation and
			// changes no rows.
			ListSortTask.hideViews(deal.priceIcons);
			deal.detailProgress.setVisibility(View.GONE);
			deal.showToast("加载完毕");
			deal.detailListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * 业务方法：创建实例对象
	 */
	public static XsjyFragmentDeal newInstance() {
		XsjyFragmentDeal fragment = new XsjyFragmentDeal();
		Bundle arguments = new Bundle();
		fragment.setArguments(arguments);
		return fragment;
	}

	static boolean startLoading(XsjyFragmentDeal deal) {
		// Always returns true; the only effect is marking a load as in progress.
		deal.loading = true;
		return true;
	}

	/**
	 * 接口方法：加载页面及相关数据
	 */
	@Override
	protected final void loadData() {
		// Both flags must be set; `onCreateView` sets `loaded` just before calling this method,
		// and the views used below exist only after that.
		if (visible && loaded) {
			priceNumIbtn.setVisibility(View.GONE);
			commMoneyIbtn.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			detailProgress.setVisibility(View.VISIBLE);
			detailIbtn.setOnClickListener(this);
			// A new list and adapter are built each time, so rows from an earlier visit are
			// discarded.
			detailData = new ArrayList<Map<String, String>>();
			detailAdapter = new DealDetailAdapter<Map<String, String>>(context,
					detailData);
			detailListView.setAdapter(detailAdapter);
			// Pulling from either end triggers `refreshListener`.
			detailListView.setMode(PullToRefreshBase.Mode.BOTH);
			detailListView.setOnRefreshListener(refreshListener);
			pageIndex = 1;
			// The icon arrays are allocated once and refilled with the current views on each call.
			if (priceIcons == null) {
				priceIcons = new View[2];
			}
			priceIcons[0] = priceNumIbtn;
			priceIcons[1] = commMoneyIbtn;
			priceNumBtn.setOnClickListener(new HomeAnnounceMoreListener(this));
			commMoneyBtn
					.setOnClickListener(new HomeNewsItemClickListener(this));
			ListSortTask.hideViews(priceIcons);

			// The detail view is shown first and the summary starts hidden.
			summaryLayout.setVisibility(View.GONE);
			summaryProgress.setVisibility(View.GONE);
			summaryIbtn.setOnClickListener(this);
			summaryData = new ArrayList<Map<String, String>>();
			summaryAdapter = new DealSummaryAdapter<Map<String, String>>(context,
					summaryData);
			summaryListView.setAdapter(summaryAdapter);
			summaryListView.setMode(PullToRefreshBase.Mode.DISABLED);
			tabIndex = 1;
			if (contNumIcons == null) {
				contNumIcons = new View[5];
			}
			contNumIcons[0] = wareContNumIbtn;
			contNumIcons[1] = bContNumIbtn;
			contNumIcons[2] = bAvgPriceIbtn;
			contNumIcons[3] = sContNumIbtn;
			contNumIcons[4] = sAvgPriceIbtn;
			wareContNumBtn.setOnClickListener(new HomeBannerClickListener(this));
			bContNumBtn.setOnClickListener(new HomeAnnounceListTypeRef(this));
			bAvgPriceBtn.setOnClickListener(new HomeMapTypeRef(this));
			sContNumBtn.setOnClickListener(new HomeMapTypeRefAlt(this));
			sAvgPriceBtn.setOnClickListener(new HomeSecondListTypeRef(this));
			ListSortTask.hideViews(contNumIcons);

			// Reset to 0 and pre-incremented, so the loader asks for page 1; the result then
			// clears the detail rows.
			this.pageNo = 0;
			dealManager.setPage(++this.pageNo);
			dealManager.request();
		}
	}

	/**
	 * 业务方法：页面响应事件
	 * 
	 * @param v
	 *            视图
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 详细成交单击
		case R.id.jq_trade_ibtn_deal_detail:
			// Each image button hides its own panel and shows the other, so exactly one panel is
			// visible after a tap.
			detailLayout.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.VISIBLE);
			break;
		// 合同汇总单击
		case R.id.jq_trade_ibtn_deal_summary:
			detailLayout.setVisibility(View.VISIBLE);
			summaryLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here so that `dealManager` already exists when `onCreateView` calls `loadData`;
		// the fragment lifecycle runs `onCreate` first.
		handler = new DealHandler(this);
		dealManager = new DealDataLoader(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Not attached here; the container attaches the returned view.
		View rootView = inflater.inflate(R.layout.jq_trade_deal, container,
				false);

		priceNumBtn = (Button) rootView.findViewById(R.id.jq_trade_btn_price_num);
		priceNumIbtn = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_price_num);
		commMoneyBtn = (Button) rootView.findViewById(R.id.jq_trade_btn_comm_money);
		commMoneyIbtn = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_comm_money);
		detailLayout = (RelativeLayout) rootView.findViewById(R.id.jq_trade_deal_detail);
		detailProgress = (ProgressBar) rootView
				.findViewById(R.id.jq_trade_pbar_deal_detail);
		detailIbtn = (ImageButton) rootView.findViewById(R.id.jq_trade_ibtn_deal_detail);
		detailListView = (PullToRefreshListView) rootView
				.findViewById(R.id.jq_trade_lview_deal_detail);

		wareContNumBtn = (Button) rootView
				.findViewById(R.id.jq_trade_btn_ware_id_cont_num);
		wareContNumIbtn = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_ware_cont_num);
		bContNumBtn = (Button) rootView.findViewById(R.id.jq_trade_btn_b_cont_num_s_flat_num);
		bContNumIbtn = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_b_cont_num_s_flat_num);
		bAvgPriceBtn = (Button) rootView
				.findViewById(R.id.jq_trade_btn_b_avg_price_z_s_avg_price);
		bAvgPriceIbtn = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_b_avg_price_z_s_avg_price);
		sContNumBtn = (Button) rootView.findViewById(R.id.jq_trade_btn_s_cont_num_b_flat_num);
		sContNumIbtn = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_s_cont_num_b_flat_num);
		sAvgPriceBtn = (Button) rootView
				.findViewById(R.id.jq_trade_btn_s_avg_price_z_b_avg_price);
		sAvgPriceIbtn = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_s_avg_price_z_b_avg_price);
		summaryLayout = (RelativeLayout) rootView
				.findViewById(R.id.jq_trade_deal_summary);
		summaryProgress = (ProgressBar) rootView
				.findViewById(R.id.jq_trade_pbar_deal_summary);
		summaryIbtn = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_deal_summary);
		summaryListView = (PullToRefreshListView) rootView
				.findViewById(R.id.jq_trade_lview_deal_summary);

		loaded = true;

		loadData();
		return rootView;
	}

}
