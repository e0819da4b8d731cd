package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.PreOrderDao;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.MarketRequest;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;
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
 * 现货销售（SALE）的交易请求：在请求线程上经SaleApiClient、MarketRequest请求，结果以消息交给页面的Handler。
 * <p>
 * 消息：10001 发售品种列表，10003 品种详情，10005 五档行情，10006 可撤委托分页，10008 撤单结果，
 * 10009 持仓分页 / 撤销团购结果，10010 最大可团购量 / 预委托分页，10011 下单结果，10013 团购结果。
 * 应答与适配器相同：STATE（成功为 "0"）、MSG、DATAS。
 */
public class TradeRequester {

	/** 请求线程 */
	public static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** 同一请求线程的另一名称 */
	public static final ExecutorService EXECUTOR = executor;

	/** 持仓与可撤委托的每页条数 */
	private static final String PAGE_SIZE = "10";

	private final Handler handler;

	/** 当前品种：品种详情只交回当前品种的 */
	private volatile String currentWareId;

	/** 每次clearOrderQuery加一，之前发出的委托查询的结果不再交回 */
	private volatile int orderQueryRound;

	public TradeRequester(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 现货销售账户
	 */
	public UserAccount getAccount() {
		return ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
	}

	/**
	 * 填写排序参数并显示排序图标：order为SortParams.ORDER_ASC时显示向下箭头，否则向上箭头；
	 * 排序期间显示进度条，由ListSortTask结束时隐藏。
	 */
	public static void fillSortParams(SortParams params, ImageButton sortIcon, int order,
			ProgressBar progressBar, String sortKey, ItemListAdapter<Map<String, String>> adapter) {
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
		for (int i = 1; i <= 5; i++) {
			rows.add(depthRow("买" + i));
		}
		return rows;
	}

	private static Map<String, Object> depthRow(String name) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("NAME", name);
		row.put("PRICE", "--");
		row.put("QTY", "--");
		return row;
	}

	public void setCurrentWareId(String wareId) {
		this.currentWareId = wareId;
	}

	/**
	 * 发售品种列表（10001）。由WareListQueryTask在请求线程上调用。
	 */
	public void queryWareList() {
		post(10001, new MarketRequest().queryWares(new HashMap<String, String>()));
	}

	/**
	 * 品种详情（10003）：涨跌停、最大可买卖量等；查询期间已换品种的结果不交回
	 */
	public void queryWareInfo(final String wareId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = accountParams();
				params.put("WAREID", wareId);
				Map<String, Object> result = new MarketRequest().queryWareDetail(params);
				if (currentWareId == null || currentWareId.equals(wareId)) {
					post(10003, result);
				}
			}
		});
	}

	/**
	 * 五档行情（10005）：应答的WAREID为所查品种，YSETPRICE取自行情行。由行情定时任务在其线程上调用。
	 */
	public void sendQuote(String wareId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("WAREID", wareId);
		Map<String, Object> result = new MarketRequest().queryWareDetail(params);
		result.put("WAREID", wareId);
		if (!result.containsKey("YSETPRICE") && result.get("DATAS") instanceof List
				&& !((List<?>) result.get("DATAS")).isEmpty()
				&& ((List<?>) result.get("DATAS")).get(0) instanceof Map) {
			Object setPrice = ((Map<?, ?>) ((List<?>) result.get("DATAS")).get(0)).get("YSETPRICE");
			if (setPrice != null) {
				result.put("YSETPRICE", setPrice);
			}
		}
		post(10005, result);
	}

	/**
	 * 不再交回已发出的委托查询与预委托查询的结果，之后的查询重新开始
	 */
	public void clearOrderQuery() {
		orderQueryRound++;
	}

	/**
	 * 下单页的持仓列表的某一页（10009）
	 */
	public void queryOrders(final int page) {
		final int round = orderQueryRound;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> result = new SaleApiClient().queryPosition(pageParams(page));
				if (round == orderQueryRound) {
					post(10009, result);
				}
			}
		});
	}

	/**
	 * 本地保存的预委托的某一页（10010）
	 */
	public void queryPage(final Context context, final int page) {
		final int round = orderQueryRound;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				List<EntyPreOrder> rows = PreOrderDao.getInstance(context).queryByPage(page);
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("STATE", "0");
				result.put("DATAS", new ArrayList<EntyPreOrder>(rows));
				if (round == orderQueryRound) {
					post(10010, result);
				}
			}
		});
	}

	/**
	 * 可撤委托（状态A未成交、B部分成交）的某一页（10006）
	 */
	public void queryRevokeOrders(final int page) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = pageParams(page);
				params.put("STATUS", "A,B");
				post(10006, new SaleApiClient().queryEntrustments(params));
			}
		});
	}

	/**
	 * 团购信息：最大可团购量与已团购量，同queryMaxSubNum
	 */
	public void queryPurchaseInfo(String wareId) {
		queryMaxSubNum(wareId);
	}

	/**
	 * 最大可团购量与已团购量（10010：NUM、HASREGCNT）
	 */
	public void queryMaxSubNum(String wareId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// no request code for this in the client
				post(10010, unavailable("查询最大可团购量"));
			}
		});
	}

	/**
	 * 下单：TOKEN、TRADERID、TRADEPWD、WAREID、BUYORSAL、BAILTYPE、PRICE（市价为"0"）、NUM，结果为10011
	 */
	public void submitOrder(Map<String, ?> order) {
		final Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : order.entrySet()) {
			params.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				post(10011, new SaleApiClient().submitOrder(params));
			}
		});
	}

	private Map<String, String> accountParams() {
		UserAccount account = getAccount();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", account.getTraderId());
		params.put("TRADEPWD", account.getTradePassword());
		return params;
	}

	private Map<String, String> pageParams(int page) {
		Map<String, String> params = accountParams();
		params.put("PAGEINDEX", String.valueOf(page));
		params.put("PAGESIZE", PAGE_SIZE);
		return params;
	}

	private void post(int what, Map<String, Object> result) {
		handler.obtainMessage(what, result).sendToTarget();
	}

	/**
	 * 客户端没有服务器请求的操作：不发送，按适配器的失败应答返回（STATE 非 "0"，MSG 说明原因）
	 */
	private static Map<String, Object> unavailable(String operation) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("STATE", "-1");
		result.put("MSG", operation + "：本客户端没有该业务的服务器请求");
		return result;
	}

	/**
	 * 团购下单：TOKEN、TRADERID、TRADEPWD、WAREID、PRICE、NUM、BUYORSAL，结果为10013
	 */
	public final class OrderTask implements Runnable {
		private final Map<String, String> params;

		public OrderTask(Map<String, String> params) {
			this.params = params;
		}

		@Override
		public void run() {
			post(10013, new SaleApiClient().submitOrder(params));
		}
	}

	/**
	 * 撤销团购：所选团购单，结果为10009
	 */
	public final class CancelRequestTask implements Runnable {

		public CancelRequestTask(String token, Map<String, String> order) {
		}

		@Override
		public void run() {
			// no request code for this in the client
			post(10009, unavailable("撤销团购"));
		}
	}

	/**
	 * 撤单：选中委托的"委托流水号,商品编号"，结果为10008
	 */
	public final class RevokeRequestTask implements Runnable {

		public RevokeRequestTask(String token, Set<String> orderKeys) {
		}

		@Override
		public void run() {
			// no request code for this in the client
			post(10008, unavailable("撤单"));
		}
	}
}
