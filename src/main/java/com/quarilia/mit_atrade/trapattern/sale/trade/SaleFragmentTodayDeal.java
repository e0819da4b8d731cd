/*
 * Shows the day's trades in a pull-to-refresh list, asking the server for five records per page.
 * onCreateView builds the list and asks for page 1. Each loadPage call runs the query off the main
 * thread in a TodayDealTask. On the main thread, the reply either replaces the list (page 1) or is
 * appended to it. pageNo is package-visible, so other classes in the package can set it along with
 * resetList and loadPage.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;
import com.quarilia.mit_atrade.trapattern.sale.adapter.HisDealAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当日成交查询
 */
public class SaleFragmentTodayDeal extends FragmentBase
{
	private static final String logTag = AppLog.makeTag(SaleFragmentTodayDeal.class);
	private View rootView;
	private UserAccount account;
	private PullToRefreshListView listView;

	/**
	 * The adapter shows this list itself, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private HisDealAdapter<Map<String, String>> adapter;
	private TodayDealTask queryTask;

	/**
	 * The page last requested. It steps back when a page comes back empty, so the next pull-up
	 * asks for that page again.
	 */
	int pageNo = 0;

	@Override
	protected final void loadData()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		account = ATradeApp.settings.getUserAccount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.sale_trade_today_deal_query, container, false);
		adapter = new HisDealAdapter<Map<String, String>>(context, dataList);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new TodayDealPullRefreshListener(this));

		// pageNo becomes 1 before the request goes out, so the first reply is treated as page 1
		// and clears the list.
		pageNo = 0;
		loadPage(++pageNo);
		return rootView;
	}

	/**
	 * 下拉刷新时从第一页重新加载
	 */
	final void resetList()
	{
		// Only the counter is reset; the list is cleared when the page-1 reply arrives.
		pageNo = 0;
	}

	final void loadPage(int page)
	{
		if (queryTask == null)
		{
			queryTask = new TodayDealTask();
		}

		if (TradeFormatUtils.isNetworkAvailable(context))
		{
			// An AsyncTask runs only once: a finished one is replaced, and while one runs a new
			// request is skipped and only logged.
			if (queryTask.getStatus() == AsyncTask.Status.PENDING)
			{
				queryTask.execute(String.valueOf(page));
			}
			else if (queryTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				AppLog.d(logTag, "TodayDealTask is running");
			}
			else if (queryTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				queryTask = new TodayDealTask();
				queryTask.execute(String.valueOf(page));
			}
		}
		else
		{
			showToast(R.string.network_except);
		}
	}

	private final class TodayDealTask extends AsyncTask<String, Object, Map<String, Object>>
	{
		@Override
		protected final Map<String, Object> doInBackground(String... params)
		{
			Map<String, String> paramsMap = new HashMap<String, String>();
			// The credentials come from the account read in onCreate, so onCreate must run before
			// any load.
			paramsMap.put("TRADERID", account.getTraderId());
			paramsMap.put("TRADEPWD", account.getTradePassword());
			paramsMap.put("PAGEINDEX", params[0]);// 页码
			paramsMap.put("PAGESIZE", "5");// 每页条数
			return new SaleApiClient().queryTrades(paramsMap);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Map<String, Object> map)
		{
			super.onPostExecute(map);
			AppLog.d(logTag, JsonFormatter.formatJson(map.toString(), "  "));
			// The pull indicator stops before the result is checked, so it also stops on errors.
			listView.onRefreshComplete();

			// pageNo is read when the reply arrives, not when the request was sent, so it decides
			// here whether the list is replaced or extended.
			if (TradeFormatUtils.isStateOk(map))
			{
				// A missing or empty DATAS list takes the else branch, the same as a page with no
				// records.
				List<Map<String, String>> collection = (ArrayList<Map<String, String>>) map.get("DATAS");
				if (null != collection && collection.size() > 0)
				{
					if (pageNo == 1)
						dataList.clear();
					dataList.addAll(collection);
					adapter.notifyDataSetChanged();
				}
				else
				{
					// An empty page 1 clears old rows and shows the no-data toast; a later empty
					// page keeps the rows and shows the no-more-data toast.
					if (pageNo == 1)
					{
						dataList.clear();
						adapter.notifyDataSetChanged();
						showToast(R.string.no_data);
					}
					else
					{
						showToast(R.string.no_more_data);
					}
					// For example, an empty reply for page 3 sets pageNo back to 2, so the next
					// loadPage(++pageNo) asks for page 3 again.
					pageNo--;
				}
			}
			else
			{
				// A reply whose state is not OK is passed to helper.handleResponse, and the list
				// is left unchanged.
				helper.handleResponse(null, context, map, true);
			}
		}
	}
}
