/*
 * Shows the JQ account's pre-placed orders in two switchable panels: a paged detail list that can
 * be pulled at both ends, and a summary list loaded in one request. loadData runs from
 * onCreateView once the views are bound and loaded is set. It rebuilds both adapters, wires the
 * header and item listeners, and asks the DealDataLoader for detail page 1 and for the summary.
 * The loader is built in onCreate around messageHandler, and result messages are applied in
 * handleLoadMessage. That method keeps the detail list as a sliding window of pages using pageNo,
 * totalPages, totalCount and loadDirection. Transfers go through showTransferDialog and
 * TransferTask, which on success drops the selected row and reloads both lists.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.NumberUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.JqHttpClient;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DetailOrderAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.PreOrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易 - 预埋单
 */
public class FragmentPreOrders extends FragmentBase implements View.OnClickListener {

	//页面切换
	private RelativeLayout summaryLayout;// 委托汇总
	private RelativeLayout detailLayout;// 明细委托
	
	private Button contPriceNumBtn;// 委托号码(合约,报价,数量)
	private Button bailMoneyLoseBtn;// 保证金盈亏
	private Button wareIdHoldLoseBtn;// 商品持有盈亏
	private Button bHoldAvgPriceBtn;// 买持均价
	private Button sHoldAvgPriceBtn;// 卖持均价
	private Button buySalNetBtn;// 买卖净量
	/**
	 * On the detail panel, tapping this hides the detail panel and shows the summary panel;
	 * summaryIbtn does the reverse (see onClick).
	 */
	private ImageButton detailIbtn;// 明细委托
	private ImageButton summaryIbtn;// 委托汇总

	ProgressBar detailProgress;// 明细委托(加载进度)
	ProgressBar summaryProgress;// 委托汇总(加载进度)

	//明细委托--------------------------------------------------------------------------------------------------------------------
	ImageButton contPriceNumIbtn;// 委托号码
	ImageButton bailMoneyLoseIbtn;// 保证金盈亏
	PullToRefreshListView detailListView;
	
	ArrayList<Map<String, String>> detailData;
	DetailOrderAdapter<Map<String, String>> detailAdapter;
	/**
	 * Sort indicator arrows for the detail headers, refilled in loadData with contPriceNumIbtn and
	 * bailMoneyLoseIbtn and hidden together through ListSortTask.hideViews whenever a detail page
	 * result arrives.
	 */
	View[] detailIndicators;

	//委托汇总--------------------------------------------------------------------------------------------------------------------
	ImageButton wareIdHoldLoseIbtn;// 合约持有盈亏
	ImageButton bHoldAvgPriceIbtn;// 买持均价
	ImageButton sHoldAvgPriceIbtn;// 卖持均价
	ImageButton buySalNetIbtn;// 买卖净量
	PullToRefreshListView summaryListView;
	
	ArrayList<Map<String, String>> summaryData;
	PreOrderListAdapter<Map<String, String>> summaryAdapter;
	/**
	 * Allocated only when null, but refilled on every loadData so the entries point at the views
	 * bound in onCreateView.
	 */
	View[] summaryIndicators;
	
	//下拉刷新的参数
	int loadDirection = 1;// 加载方向(0为前, 1为后)
	/**
	 * Cleared at the start of every detail page result (code 10009), whether the page held rows or
	 * not.
	 */
	boolean isLoading = false;// 是否正在加载
	/**
	 * loadData sets it to 0 and pre-increments it to 1 for the first request; an empty page result
	 * steps it back by one.
	 */
	int pageNo = 0;// 当前页号索引
	/**
	 * Read from the MSG field of detail responses; when pageNo equals it, the page is treated as
	 * the last one.
	 */
	int totalPages = 0;// 页数

	PullToRefreshBase.OnRefreshListener2 refreshListener = new PreOrderRefreshListener(this);

	Handler messageHandler;
	DealDataLoader orderLoader;
	int detailPage;
	int summaryPage;
	
	// Dialog
	LoadingDialog loadingDialog;
	
	// 末页条数、选中项
	int totalCount;
	/**
	 * Index of the detail row being transferred; -1 means none, and TransferTask removes a row and
	 * reloads only when it is not -1.
	 */
	int selectedPosition;
	Map<String, String> selectedOrder;
	
	public static FragmentPreOrders newInstance() {
		FragmentPreOrders fragment = new FragmentPreOrders();
		// An empty Bundle is attached so the instance still has a non-null argument Bundle.
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 处理加载结果消息
	 */
	void handleLoadMessage(Message message) {
		// Code 10004 carries the summary response, 10009 one detail page, and 20001 ends a detail
		// refresh with a load-complete toast; any other code is ignored.
		switch (message.what) {
		case 10004:
			summaryProgress.setVisibility(View.GONE);
			if (message.obj != null) {
				try {
					Map<String, Object> response = (Map<String, Object>) message.obj;
					if (TradeFormatUtils.isStateOk(response)) {
						List<Map<String, String>> datas = (ArrayList<Map<String, String>>) response.get("DATAS");
						// An empty summary leaves the previous rows on screen instead of clearing
						// them; a missing DATAS list throws and is swallowed by the catch below.
						if (datas.size() > 0) {
							summaryData.clear();
							summaryData.addAll(datas);
							synchronized (summaryAdapter) {
								summaryListView.getRefreshableView().requestLayout();
								summaryAdapter.notifyDataSetChanged();
							}
						}
					} else {
						helper.handleResponse(null, context, response, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10009:
			// Reset before anything else so a null, failing or empty page still clears the flag.
			isLoading = false;
			ListSortTask.hideViews(detailIndicators);
			detailProgress.setVisibility(View.GONE);
			if (message.obj != null) {
				try {
					Map<String, Object> response = (Map<String, Object>) message.obj;
					if (TradeFormatUtils.isStateOk(response)) {
						List<Map<String, String>> datas = (ArrayList<Map<String, String>>) response.get("DATAS");
						if (datas.size() > 0) {
							// MSG carries the total page count; when it is absent or empty, the
							// previous totalPages is kept.
							if (MapUtils.hasNonEmptyValue(response, "MSG")) {
								totalPages = NumberUtil.toInt(NumberFormatUtils.parseIntegerSafe(response.get("MSG").toString()).intValue());
							}
							// This must run before the trimming below, which drops totalCount rows
							// when the last page is appended.
							if (pageNo == totalPages) {
								totalCount = datas.size();
							}
							// Page 1 always starts a fresh list, so reaching the first page
							// discards the current window.
							if (pageNo == 1) {
								detailData.clear();
							}
							// Once the list holds more than 14 rows, appending drops 5 rows from
							// the head, or the whole last-page size on the last page, and
							// prepending drops 5 from the tail. Example: with 15 rows, loading
							// page 3 of 5 forward removes rows 0 to 4, leaving 10, then adds the
							// new page at the end.
							if (loadDirection > 0) {
								if (detailData.size() > 14) {
									if (pageNo == totalPages) {
										for (int i = 0; i < totalCount; i++) {
											detailData.remove(0);
										}
									} else {
										for (int i = 0; i < 5; i++) {
											detailData.remove(0);
										}
									}
								}
								detailData.addAll(datas);
							} else {
								if (detailData.size() > 14) {
									for (int i = 0; i < 5; i++) {
										detailData.remove(detailData.size() - 1);
									}
								}
								// An earlier page goes in at index 0 in server order, ahead of the
								// rows already shown.
								detailData.addAll(0, datas);
							}
							synchronized (detailAdapter) {
								detailListView.getRefreshableView().requestLayout();
								detailAdapter.notifyDataSetChanged();
							}
						} else {
							// No rows came back, so the page number is stepped back to the last
							// page that returned data.
							pageNo--;
						}
					} else {
						helper.handleResponse(null, context, response, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs for every 10009 message, including null and failed ones, so the pull-to-refresh
			// header is always released.
			detailListView.onRefreshComplete();
			break;
		case 20001:
			ListSortTask.hideViews(detailIndicators);
			detailProgress.setVisibility(View.GONE);
			showToast("加载完毕");
			detailListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示转让对话框
	 */
	void showTransferDialog(Map<String, String> order) {
		// Stored on the fragment, which is what the confirm and cancel listeners receive.
		selectedOrder = order;
		MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.jq_trade_trans_dialog, null);
		EditText priceEdit = (EditText) view.findViewById(R.id.edtOwnPri);
		priceEdit.setText(NumberUtil.formatNumber(order.get("PRICE")));
		((TextView) view.findViewById(R.id.textTradeId))
				.setText(ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ).getTraderId());
		((TextView) view.findViewById(R.id.txtCode)).setText(order.get("WAREID"));
		TextView typeText = (TextView) view.findViewById(R.id.txtType);
		// A buy order (B) is offered as a sell transfer; any other value is offered as a buy
		// transfer.
		if ("B".equals(order.get("BUYORSAL"))) {
			typeText.setText("卖转");
		} else {
			typeText.setText("买转");
		}
		EditText numEdit = (EditText) view.findViewById(R.id.edtOwnNum);
		numEdit.setText(NumberUtil.formatNumber(order.get("NUM")));
		builder.setContentView(view);
		builder.setTitle(R.string.trans_own_list_dlg_header);
		// The confirm listener gets the edit fields themselves rather than their text, so it can
		// read the price and quantity after the user changes them.
		builder.setPositiveButton("确定", new TransferConfirmListener(this, priceEdit, numEdit));
		builder.setNegativeButton("取消", new TransferCancelListener(this));
		builder.create().show();
	}

	@Override
	protected final void loadData() {
		// Does nothing until the fragment is visible and onCreateView has bound the views and set
		// loaded. Every run builds new data lists and adapters, so it also serves as a full
		// refresh.
		if (visible && loaded) {
			contPriceNumIbtn.setVisibility(View.GONE);
			bailMoneyLoseIbtn.setVisibility(View.GONE);
			
			detailLayout.setVisibility(View.VISIBLE);
			detailProgress.setVisibility(View.VISIBLE);
			detailIbtn.setOnClickListener(this);
			// New list objects rather than clear(), because each new adapter below is constructed
			// around these instances.
			detailData = new ArrayList<Map<String,String>>();
			detailAdapter = new DetailOrderAdapter<Map<String,String>>(context, detailData);
			detailListView.setAdapter(detailAdapter);
			// Pulling at either end of the detail list calls refreshListener.
			detailListView.setMode(PullToRefreshBase.Mode.BOTH);
			detailListView.setOnRefreshListener(refreshListener);
			detailListView.setOnItemClickListener(new PreOrderItemClickListener(this));
			
			detailPage = 1;
			if (detailIndicators == null) {
				detailIndicators = new View[2];
			}
			detailIndicators[0] = contPriceNumIbtn;
			detailIndicators[1] = bailMoneyLoseIbtn;
			contPriceNumBtn.setOnClickListener(new ContPriceNumClickListener(this));
			bailMoneyLoseBtn.setOnClickListener(new BailMoneyLoseClickListener(this));
			ListSortTask.hideViews(detailIndicators);
			
			wareIdHoldLoseIbtn.setVisibility(View.GONE);
			bHoldAvgPriceIbtn.setVisibility(View.GONE);
			sHoldAvgPriceIbtn.setVisibility(View.GONE);
			buySalNetIbtn.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.GONE);
			summaryProgress.setVisibility(View.GONE);
			summaryIbtn.setOnClickListener(this);
			summaryData = new ArrayList<Map<String,String>>();
			summaryAdapter = new PreOrderListAdapter<Map<String,String>>(context, summaryData);
			summaryListView.setAdapter(summaryAdapter);
			// The summary comes in one request, so pulling is turned off for it.
			summaryListView.setMode(PullToRefreshBase.Mode.DISABLED);
			summaryPage = 1;
			if (summaryIndicators == null) {
				summaryIndicators = new View[4];
			}
			summaryIndicators[0] = wareIdHoldLoseIbtn;
			summaryIndicators[1] = bHoldAvgPriceIbtn;
			summaryIndicators[2] = sHoldAvgPriceIbtn;
			summaryIndicators[3] = buySalNetIbtn;
			wareIdHoldLoseBtn.setOnClickListener(new WareIdHoldLoseClickListener(this));
			bHoldAvgPriceBtn.setOnClickListener(new BHoldAvgPriceListener(this));
			sHoldAvgPriceBtn.setOnClickListener(new SHoldAvgPriceListener(this));
			buySalNetBtn.setOnClickListener(new BuySalNetListener(this));
			ListSortTask.hideViews(detailIndicators);
			
			// Reset then pre-increment, so the first request asks for page 1 and pageNo already
			// reads 1 when the result arrives, which makes handleLoadMessage clear the list.
			pageNo = 0;
			orderLoader.queryPreOrderDetail(++pageNo);
			orderLoader.queryPreOrderSummary();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each panel's toggle shows the other panel: the detail button reveals the summary, and
		// the summary button reveals the detail.
		switch (v.getId()) {
		case R.id.jq_trade_ibtn_orders_detail:
			detailLayout.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.jq_trade_ibtn_orders_summary:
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
		
		// Created here, before onCreateView calls loadData, because loadData sends its first
		// queries through orderLoader.
		messageHandler = new PreOrderHandler(this);
		orderLoader = new DealDataLoader(messageHandler);
		
		loadingDialog = LoadingDialog.create(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jq_trade_pre_orders, container, false);

		// 初始化组件
		contPriceNumBtn = (Button)view.findViewById(R.id.jq_trade_btn_cont_price_num);
		contPriceNumIbtn = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_cont_price_num);
		bailMoneyLoseBtn = (Button)view.findViewById(R.id.jq_trade_btn_bail_money_lose);
		bailMoneyLoseIbtn = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_bail_money_lose);
		detailLayout = (RelativeLayout)view.findViewById(R.id.jq_trade_pre_orders_detail);
		detailProgress = (ProgressBar)view.findViewById(R.id.jq_trade_pbar_orders_detail);
		detailIbtn = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_orders_detail);
		detailListView = (PullToRefreshListView)view.findViewById(R.id.jq_trade_lview_pre_orders_detail);
		wareIdHoldLoseBtn = (Button)view.findViewById(R.id.jq_trade_btn_ware_id_hold_lose);
		wareIdHoldLoseIbtn = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_ware_id_hold_lose);
		bHoldAvgPriceBtn = (Button)view.findViewById(R.id.jq_trade_btn_b_hold_num_buy_avg_price);
		bHoldAvgPriceIbtn = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_b_hold_num_buy_avg_price);
		sHoldAvgPriceBtn = (Button)view.findViewById(R.id.jq_trade_btn_s_hold_num_sal_avg_price);
		sHoldAvgPriceIbtn = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_s_hold_num_sal_avg_price);
		buySalNetBtn = (Button)view.findViewById(R.id.jq_trade_btn_buy_sal_net_num);
		buySalNetIbtn = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_buy_sal_net_num);
		summaryLayout = (RelativeLayout)view.findViewById(R.id.jq_trade_pre_orders_summary);
		summaryProgress = (ProgressBar)view.findViewById(R.id.jq_trade_pbar_orders_summary);
		summaryIbtn = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_orders_summary);
		summaryListView = (PullToRefreshListView)view.findViewById(R.id.jq_trade_lview_pre_orders_summary);

		// Set before loadData so that part of its guard passes once the views exist; loadData
		// still waits on visible.
		loaded = true;
		loadData();

		return view;
	}

	/**
	 *	转让--异步请求
	 */
	final class TransferTask extends AsyncTask<Map<String, String>, Void, Object> {

		@Override
		protected final Object doInBackground(Map<String, String>... params) {
			return requestTransfer(params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> response = (Map<String, Object>) result;
			// Dismissed before the result is examined, so the loading dialog closes on every
			// outcome, including a null result.
			loadingDialog.dismiss();
			if (response != null) {
				try {
					// A response without a state is reported as an unknown outcome: the user is
					// asked to refresh and check the order status.
					if (TradeFormatUtils.hasState(response)) {
						if (TradeFormatUtils.isStateOk(response)) {
							// 显示提示信息(成功时)
							if (TradeFormatUtils.hasMessage(response)) {
								showMessage(context, response.get("MSG").toString());
							} else {
								showMessage(context, "委托成功！");
							}
							
							// On success the transferred row is removed and the selection reset,
							// then loadData rebuilds both lists from page 1.
							if (selectedPosition != -1) {
								// 从列表中删除储存的项
								detailData.remove(selectedPosition);
								detailAdapter.notifyDataSetChanged();
								selectedPosition = -1;
								loadData();
							}
						} else {
							AppLog.error("FragmentPreOrders", "转让发生异常4");
							
							// 显示错误信息
							if (TradeFormatUtils.hasMessage(response)) {
								showMessage(context, response.get("MSG").toString());
								helper.handleResponse(null, context, response, true);
							}
						}
					} else {
						AppLog.error("FragmentPreOrders", "转让发生异常3");
						showMessage(context, "转让请求失败，请刷新列表查看委托状态！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.error("FragmentPreOrders", "转让发生异常2");
				}
			} else {
				AppLog.error("FragmentPreOrders", "转让发生异常1");
			}
		}
		
		/**
		 * 转让(请求)
		 * @param params 委托单(WAREID, CONTNO, CONTDATE, PRICE, NUM, BUYORSAL)
		 */
		private Map<String, Object> requestTransfer(Map<String, String>... params) {
			// Only the first order in params is read; the trader ID and password come from the
			// stored JQ account.
			JqHttpClient tradeApi = new JqHttpClient();
			Map<String, Object> result = new HashMap<String, Object>();
			UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
			Map<String, String> values = new HashMap<String, String>();
			values.put("TRADERID", account.getTraderId());
			values.put("TRADEPWD", account.getTradePassword());
			values.put("WAREID", params[0].get("WAREID"));
			values.put("CONTNO", params[0].get("CONTNO"));
			values.put("CONTDATE", params[0].get("CONTDATE"));
			values.put("PRICE", params[0].get("PRICE"));
			values.put("NUM", params[0].get("NUM"));
			values.put("BUYORSAL", params[0].get("BUYORSAL"));
			
			// If the request throws, the empty map created above is returned, so onPostExecute
			// gets a non-null map.
			try {
				result = tradeApi.transferOrder(values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
	}
	
}
