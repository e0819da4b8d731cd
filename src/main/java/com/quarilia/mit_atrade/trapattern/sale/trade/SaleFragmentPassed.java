/*
 * Shows a list of bank transfer records, fetched five per page from queryBankTransfers.
 * onCreateView binds the adapter and starts HisDealTask for page 1 straight away, reusing or
 * replacing the task according to its AsyncTask status; loadData is empty, so visibility changes
 * start no new request. When HisDealTask gets rows back, it replaces the list on page 1 and
 * appends on later pages; an empty page shows a toast and decrements pageIndex.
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
import com.quarilia.mit_atrade.trapattern.sale.adapter.PassedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleFragmentPassed extends FragmentBase {
	private static final String TAG = AppLog.makeTag(SaleFragmentPassed.class);

	private View rootView;
	private HisDealTask hisDealTask;
	private UserAccount tradeAccount;

	private PassedListAdapter<Map<String, String>> adapter;

	private PullToRefreshListView listView;
	
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * 1-based index of the page requested last; onCreateView sets it to 1 before the first
	 * request.
	 */
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		tradeAccount = ATradeApp.settings.getUserAccount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.sale_trade_passed_query, container, false);

		// 功能：显示基本信息
		adapter = new PassedListAdapter<Map<String, String>>(context, dataList);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		listView.setAdapter(adapter);
		
		pageIndex = 0;
		// ind equals 1 here, since pageIndex was just reset to 0 and then pre-incremented.
		int ind = ++pageIndex;
		if (hisDealTask == null) {
			hisDealTask = new HisDealTask();
		}
		if (!TradeFormatUtils.isNetworkAvailable(context)) {
			showToast(com.quarilia.mit_atrade.gp.R.string.network_except);
		} else {
			// An AsyncTask can execute only once, so a FINISHED task is replaced, and a RUNNING
			// one only logs.
			if (hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
				hisDealTask.execute(String.valueOf(ind));
			} else if (hisDealTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.d(TAG, "mGetHisDealTask() is running");
			} else if (hisDealTask.getStatus() == AsyncTask.Status.FINISHED) {
				hisDealTask = new HisDealTask();
				hisDealTask.execute(String.valueOf(ind));
			}
		}
		return rootView;
	}

	@Override
	protected final void loadData() {
	}
	
	private final class HisDealTask extends AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			// 准备参数
			Map<String, String> mRequestParams = new HashMap<String, String>();
			mRequestParams.put("TRADERID", tradeAccount.getTraderId());
			mRequestParams.put("TRADEPWD", tradeAccount.getTradePassword());
			mRequestParams.put("PAGEINDEX", params[0]);
			// Five rows per page, unlike the holdings list, which asks for a single maximal page.
			mRequestParams.put("PAGESIZE", "5");
			SaleApiClient apiClient = new SaleApiClient();
			return apiClient.queryBankTransfers(mRequestParams);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> rspMap = (Map<String, Object>) result;
			super.onPostExecute(rspMap);
			AppLog.d(TAG, JsonFormatter.formatJson(rspMap.toString(), "  "));
			// The refresh indicator is stopped before the state check, so it also stops on an
			// error response.
			listView.onRefreshComplete();
			if (!TradeFormatUtils.isStateOk(rspMap)) {
				// 参数异常处理
				helper.handleResponse(null, context, rspMap, true);
			} else {
				List<Map<String, String>> _dataList = (ArrayList<Map<String, String>>) rspMap.get("DATAS");
				if (_dataList != null && _dataList.size() > 0) {
					// With pageIndex at 1, the first reply replaces whatever dataList held.
					if (pageIndex == 1) {
						dataList.clear();
					}
					dataList.addAll(_dataList);
					adapter.notifyDataSetChanged();
				} else {
					if (pageIndex == 1) {
						dataList.clear();
						adapter.notifyDataSetChanged();
						showToast(R.string.no_data);
					} else {
						showToast(R.string.no_more_data);
					}
					// The empty page is rolled back; for example, pageIndex 1 drops to 0.
					pageIndex--;
				}
			}
		}
		
	}
}
