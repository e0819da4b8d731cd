/*
 * Builds trade and market requests from the JQ account and posts each reply to one Handler, using
 * the message code to name the query. Public load methods only queue work on the shared
 * three-thread executor and return at once. Separate tasks can therefore deliver out of order,
 * while posts inside one task keep their order. Two fields carry state between calls: wareId, set
 * by loadOrderSummary and read by refresh, and the deal-detail page, set by setPage or loadPage
 * and read by request. OrderRequestTask and RevokeRequestTask are Runnables the caller submits
 * itself.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.MarketRequest;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 竞价交易（JQ，现货交易页同用）的数据加载：在加载线程上请求，结果以消息交给页面的Handler。
 * <p>
 * 消息：10001 品种列表，10002 品种详情，10003 下单结果，10004 持仓汇总，10005 五档行情，
 * 10006 可撤委托分页，10008 撤单结果，10009 持仓明细分页，10010 成交明细分页，10011 成交汇总。
 * 应答与适配器相同：STATE（成功为 "0"）、MSG（分页查询为总页数）、DATAS。
 */
public class DealDataLoader {

	/** 加载线程 */
	public static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** 明细分页的每页条数：页面保留约三页，每次增删5条 */
	private static final String DETAIL_PAGE_SIZE = "5";

	/** 可撤委托的每页条数 */
	private static final String REVOKE_PAGE_SIZE = "10";

	/** 汇总不分页，一页取全部 */
	private static final String ALL_ROWS = String.valueOf(Integer.MAX_VALUE);

	/**
	 * Messages are delivered on this Handler's thread, so the page's UI can be updated there
	 * directly.
	 */
	private final Handler handler;

	/** 成交明细的当前页 */
	private int page = 1;

	/** 当前品种，loadOrderSummary设置，refresh使用 */
	private String wareId;

	public DealDataLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 竞价交易账户
	 */
	public UserAccount getAccount() {
		// Read again on each request, so a changed account is used by the next query.
		return ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
	}

	/**
	 * 填写排序参数并显示排序图标：order为SortParams.ORDER_ASC时显示向下箭头，否则向上箭头；
	 * 排序期间显示进度条，由ListSortTask结束时隐藏。
	 */
	public static void prepareSort(SortParams params, ImageButton sortIcon, int order,
			ProgressBar progressBar, String sortKey, ItemListAdapter<Map<String, String>> adapter) {
		// Fills every field the ListSortTask needs; the icon and progress bar are optional and
		// skipped when null.
		params.order = order;
		params.sortKey = sortKey;
		params.adapter = adapter;
		params.progressBar = progressBar;
		if (sortIcon != null) {
			sortIcon.setImageResource(order == SortParams.ORDER_ASC ? R.drawable.ic_arrow_down
					: R.drawable.ic_arrow_up);
			sortIcon.setVisibility(View.VISIBLE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 卖五档初始行：卖5到卖1，价格与数量为"--"
	 */
	public static ArrayList<Map<String, Object>> createSellDepthData() {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Counts down so the rows run 卖5, 卖4 … 卖1.
		for (int i = 5; i > 0; i--) {
			rows.add(depthRow("卖" + i));
		}
		return rows;
	}

	/**
	 * 买五档初始行：买1到买5，价格与数量为"--"
	 */
	public static ArrayList<Map<String, Object>> createBuyDepthData() {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Counts up so the rows run 买1 … 买5.
		for (int i = 1; i <= 5; i++) {
			rows.add(depthRow("买" + i));
		}
		return rows;
	}

	private static Map<String, Object> depthRow(String name) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("NAME", name);
		// Uses the same "--" that the adapters show for missing values.
		row.put("PRICE", "--");
		row.put("QTY", "--");
		return row;
	}

	/**
	 * 首次加载品种列表（10001）。由DealDataLoadTask在加载线程上调用。
	 */
	public void start() {
		// Runs on the calling thread, so it must be called from a worker such as DealDataLoadTask.
		post(10001, new MarketRequest().queryWares(new HashMap<String, String>()));
	}

	/**
	 * 切换品种：记下当前品种，加载其详情（10002）与持仓汇总（10004）
	 */
	public void loadOrderSummary(final String wareId) {
		// Set before queuing so a later refresh targets this ware even if the load has not
		// started.
		this.wareId = wareId;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				loadWare(wareId);
			}
		});
	}

	/**
	 * 重新加载当前品种的详情与持仓汇总；尚未选择品种时不加载
	 */
	public void refresh() {
		// Copied to a local so a queued refresh loads the ware current at call time, even if
		// loadOrderSummary changes it meanwhile.
		final String current = wareId;
		if (current == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				loadWare(current);
			}
		});
	}

	/**
	 * Posts 10002 and then 10004 from the same thread, so the page gets the detail before the
	 * summary for one load.
	 */
	private void loadWare(String wareId) {
		Map<String, String> detailParams = accountParams();
		detailParams.put("WAREID", wareId);
		// 竞价交易的品种详情：最大可买卖量、可转量与单笔上限
		detailParams.put("MODE", ATradePattern.EnumPattern.JQ.name());
		post(10002, new MarketRequest().queryWareDetail(detailParams));

		// ALL_ROWS asks for Integer.MAX_VALUE rows as page 1, so the summary arrives as one page.
		Map<String, String> summaryParams = pageParams(1, ALL_ROWS);
		summaryParams.put("WAREID", wareId);
		post(10004, new SaleApiClient().queryPosition(summaryParams));
	}

	/**
	 * 五档行情（10005）：应答的WAREID为所查品种，YSETPRICE取自行情行
	 */
	public void subscribeDepth(final String wareId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("WAREID", wareId);
				// The market query gets only WAREID, without account fields.
				post(10005, depthReply(wareId, new MarketRequest().queryWareDetail(params)));
			}
		});
	}

	/**
	 * 行情应答补上页面按品种核对与着色所用的WAREID、YSETPRICE
	 */
	static Map<String, Object> depthReply(String wareId, Map<String, Object> result) {
		// The stamped WAREID lets the page drop replies for a ware it has since left.
		result.put("WAREID", wareId);
		// Copies YSETPRICE from the first DATAS row only when the reply lacks it at the top level;
		// if DATAS is absent, empty or not a list of maps, nothing is added.
		if (!result.containsKey("YSETPRICE") && result.get("DATAS") instanceof List
				&& !((List<?>) result.get("DATAS")).isEmpty()
				&& ((List<?>) result.get("DATAS")).get(0) instanceof Map) {
			// Example: DATAS [{YSETPRICE=10.2, …}] with no top-level YSETPRICE puts 10.2 at the
			// top level.
			Object setPrice = ((Map<?, ?>) ((List<?>) result.get("DATAS")).get(0)).get("YSETPRICE");
			if (setPrice != null) {
				result.put("YSETPRICE", setPrice);
			}
		}
		return result;
	}

	/**
	 * 成交明细的页码，供request使用
	 */
	public void setPage(int page) {
		// Only stores the page; request or loadPage performs the load.
		this.page = page;
	}

	/**
	 * 加载成交明细的当前页（10010）与成交汇总（10011）
	 */
	public void request() {
		// Captured at call time so a later setPage cannot change a query already queued.
		final int current = page;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				post(10010, new SaleApiClient().queryTrades(pageParams(current, DETAIL_PAGE_SIZE)));
				// Posted after 10010 in the same task, so on each request the detail page reaches
				// the page before the deal summary.
				post(10011, new SaleApiClient().queryDeals(accountParams()));
			}
		});
	}

	/**
	 * 加载成交明细的某一页（10010）
	 */
	public void loadPage(final int page) {
		// Remembers the page so a later request reloads the same page.
		this.page = page;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				post(10010, new SaleApiClient().queryTrades(pageParams(page, DETAIL_PAGE_SIZE)));
			}
		});
	}

	/**
	 * 持仓汇总（10004）
	 */
	public void queryPreOrderSummary() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Queries all positions with no WAREID, unlike loadWare, which restricts the
				// summary to one ware.
				post(10004, new SaleApiClient().queryPosition(pageParams(1, ALL_ROWS)));
			}
		});
	}

	/**
	 * 持仓明细的某一页（10009）
	 */
	public void queryPreOrderDetail(final int page) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Uses DETAIL_PAGE_SIZE like deal details; for example, page 3 asks for PAGEINDEX
				// "3", PAGESIZE "5".
				post(10009, new SaleApiClient().queryStockHoldings(pageParams(page, DETAIL_PAGE_SIZE)));
			}
		});
	}

	/**
	 * 可撤委托（状态A未成交、B部分成交）的某一页（10006）
	 */
	public void queryRevocableOrders(final int page) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = pageParams(page, REVOKE_PAGE_SIZE);
				// Sends both status codes as one comma-joined value.
				params.put("STATUS", "A,B");
				post(10006, new SaleApiClient().queryEntrustments(params));
			}
		});
	}

	private Map<String, String> accountParams() {
		// Assumes the JQ account exists; its trader id and trade password are added to every trade
		// query.
		UserAccount account = getAccount();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", account.getTraderId());
		params.put("TRADEPWD", account.getTradePassword());
		return params;
	}

	/**
	 * Example: pageParams(2, "5") gives TRADERID, TRADEPWD, PAGEINDEX "2" and PAGESIZE "5".
	 */
	private Map<String, String> pageParams(int page, String pageSize) {
		Map<String, String> params = accountParams();
		params.put("PAGEINDEX", String.valueOf(page));
		params.put("PAGESIZE", pageSize);
		return params;
	}

	private void post(int what, Map<String, Object> result) {
		// The reply map travels as the message obj; the page reads it by the what code.
		handler.obtainMessage(what, result).sendToTarget();
	}

	/**
	 * 下单：TOKEN、TRADERID、TRADEPWD、WAREID、PRICE（市价为"0"）、NUM、OPENFLAT、BUYORSAL，结果为10003
	 */
	public final class OrderRequestTask implements Runnable {
		/**
		 * Sent unchanged; the caller must fill in all order fields, account ones included.
		 */
		private final Map<String, String> params;

		public OrderRequestTask(Map<String, String> params) {
			this.params = params;
		}

		@Override
		public void run() {
			post(10003, new SaleApiClient().submitOrder(params));
		}
	}

	/**
	 * 撤单：选中委托的"委托编号,商品编号"逐条撤销，结果为10008（某条失败时为该条的应答）
	 */
	public final class RevokeRequestTask implements Runnable {
		private final String token;
		private final Set<String> orderKeys;

		public RevokeRequestTask(String token, Set<String> orderKeys) {
			this.token = token;
			this.orderKeys = orderKeys;
		}

		@Override
		public void run() {
			// With no keys the loop is skipped and an empty map is posted as the 10008 result.
			Map<String, Object> result = new HashMap<String, Object>();
			for (String key : orderKeys) {
				// Each key must hold at least one comma; the first part becomes SERIALNO and the
				// second WAREID, as in "123,AG01".
				String[] parts = key.split(",");
				Map<String, String> params = accountParams();
				params.put("TOKEN", token);
				params.put("SERIALNO", parts[0]);
				params.put("WAREID", parts[1]);
				// Each revoke overwrites result, so on success the posted reply is that of the
				// last key revoked.
				result = new SaleApiClient().revokeOrder(params);
				// Stops at the first failed reply, so later keys are not tried, and that failing
				// reply is the one posted.
				if (!TradeFormatUtils.isStateOk(result)) {
					break;
				}
			}
			post(10008, result);
		}
	}
}
