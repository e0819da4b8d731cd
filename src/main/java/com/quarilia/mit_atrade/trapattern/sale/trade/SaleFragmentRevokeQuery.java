/*
 * Lists the user's revocable entrustments, five per page, in a pull-to-refresh list. onCreateView
 * asks for page 1 through loadPage, which runs a RevokeQueryTask in the background with the trader
 * id, the password and the page number. When the reply arrives, onPostExecute replaces the list if
 * the page is 1 and appends to it otherwise. loadData is empty, so loading starts only from
 * onCreateView or from other calls to loadPage.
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
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;
import com.quarilia.mit_atrade.trapattern.sale.adapter.RevokeQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可撤单查询
 * 
 * 
 */
public class SaleFragmentRevokeQuery extends FragmentBase
{

	private static final String logTag = AppLog.makeTag(SaleFragmentTodayDeal.class);
	private View rootView;
	private UserAccount account;
	private PullToRefreshListView listView;

	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private RevokeQueryAdapter<Map<String, String>> adapter;
	private RevokeQueryTask queryTask;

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

	/**
	 * Page of the latest request, read by onPostExecute: 1 means replace the list, and an empty
	 * reply decrements it.
	 */
	int pageNo = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.sale_trade_revoke_query, container, false);
		adapter = new RevokeQueryAdapter<Map<String, String>>(context, dataList);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		listView.setAdapter(adapter);
		listView.setMode(com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RevokeQueryPullRefreshListener(this));

		// Reset, then pre-incremented, so that page 1 is requested and the field reads 1 when the
		// reply arrives.
		pageNo = 0;
		loadPage(++pageNo);

		return rootView;
	}

	/**
	 * The parameter shadows the field, so it only sets the page sent to the server; the field
	 * pageNo is left for callers to keep in step.
	 */
	final void loadPage(int pageNo)
	{
		if (queryTask == null)
		{
			queryTask = new RevokeQueryTask();
		}

		if (TradeFormatUtils.isNetworkAvailable(context))
		{
			// An AsyncTask executes once; a finished task is replaced, and a running one turns
			// this call into a logged no-op.
			if (queryTask.getStatus() == AsyncTask.Status.PENDING)
			{
				// Passed as one String[] so that the varargs array seen by doInBackground is that
				// String[], and the cast there succeeds.
				queryTask.execute(new String[] { String.valueOf(pageNo) });
			}
			else if (queryTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				AppLog.d(logTag, "mGetHisDealTask() is running");
			}
			else if (queryTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				queryTask = new RevokeQueryTask();
				queryTask.execute(new String[] { String.valueOf(pageNo) });
			}
		}
		else
		{
			showToast(R.string.network_except);
		}

	}

	private final class RevokeQueryTask extends AsyncTask<Object, Object, Object>
	{
		@SuppressWarnings("unchecked")
		@Override
		protected final Object doInBackground(Object... params)
		{
			String[] ps = (String[]) params;
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("TRADERID", account.getTraderId());
			paramsMap.put("TRADEPWD", account.getTradePassword());
			paramsMap.put("PAGEINDEX", ps[0]);// 页码
			// Page size is fixed at five rows per request.
			paramsMap.put("PAGESIZE", "5");// 每页条数
			return new SaleApiClient().queryEntrustments(paramsMap);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result)
		{
			Map<String, Object> map = (Map<String, Object>) result;
			super.onPostExecute(map);
			AppLog.d(logTag, JsonFormatter.formatJson(map.toString(), "  "));

			// Released before the state check so the pull indicator stops whether or not the reply
			// is OK.
			listView.onRefreshComplete();

			if (TradeFormatUtils.isStateOk(map))
			{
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
					// Undoes the page step: an empty page 2 sets pageNo back to 1, so the next
					// pull-up asks for page 2 again.
					pageNo--;
				}
			}
			else
			{
				helper.handleResponse(null, context, map, true);
			}
		}

		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
		}
	}
}
