/*
 * Shows the user's subscription holdings in a list and lets the user cancel one. loadSubscribeList
 * runs a SubscribeQueryTask that fetches all holdings in one request with the trader id and
 * password, then replaces dataList with the result. showRevokeConfirmDialog asks about
 * selectedOrder, and startCancelTask sends the cancel. In that step CancelTokenTask fetches a
 * token and queues a CancelRequestTask for selectedOrder on the requester's executor. Replies
 * reach handleMessage through SubQueryMessageHandler; message 10009 reports the outcome and, on
 * success, reloads the whole list.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SubscribeQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认购查询Fragment
 * 
 * 
 */
public class SaleFragmentSubQuery extends FragmentBase
{
	static final String logTag = AppLog.makeTag(SaleFragmentSubQuery.class);
	private View rootView;

	private SubscribeQueryTask queryTask;
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	private UserAccount account;

	private PullToRefreshListView listView;
	SubscribeQueryAdapter<Map<String, String>> adapter;

	String orderSerial;
	long orderId;
	LoadingDialog loadingDialog;
	/**
	 * Row that the dialog and the cancel request act on; it must be set before
	 * showRevokeConfirmDialog or startCancelTask runs, since both read it.
	 */
	Map<String, String> selectedOrder;

	@Override
	protected final void loadData()
	{
	}

	private Handler handler;
	CancelTokenTask cancelTokenTask;
	private TradeRequester requester;

	@SuppressWarnings("unchecked")
	void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 撤销认购结果
			case 10009:
				// The loading dialog is closed first so that it goes away even when the reply is
				// null or fails to parse.
				loadingDialog.dismiss();
				if (msg.obj != null)
				{
					try
					{
						Map<String, Object> map = (Map<String, Object>) msg.obj;
						if (TradeFormatUtils.isStateOk(map))
						{
							showMessage(context, "撤单成功");
							// On success the list is fetched again in full rather than edited
							// locally, since holdings are not paged here.
							loadSubscribeList();
						}
						else
						{
							helper.handleResponse(null, context, map, true);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}

	void showRevokeConfirmDialog()
	{
		MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
		// The dialog body is filled from the selected row's WARENAME, PRICE and NUM values.
		View view = LayoutInflater.from(context).inflate(R.layout.subquery_revoke_confirm_order_dialog, null);
		((TextView) view.findViewById(R.id.kind_id)).setText(selectedOrder.get("WARENAME"));
		((TextView) view.findViewById(R.id.kind_price)).setText(selectedOrder.get("PRICE"));
		((TextView) view.findViewById(R.id.kind_num)).setText(selectedOrder.get("NUM"));
		builder.setContentView(view);
		builder.setTitle("撤销本次团购？");
		builder.setPositiveButton("确定", new SubQueryDialogConfirmListener(this));
		builder.setNegativeButton("取消", new SubQueryDialogCancelListener(this));
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The context must be set before LoadingDialog.create and any dialog or toast uses it.
		context = getActivity();
		account = ATradeApp.settings.getUserAccount();
		loadingDialog = LoadingDialog.create(context);
		// The handler is created before the requester, which is built around it.
		handler = new SubQueryMessageHandler(this);
		cancelTokenTask = new CancelTokenTask();
		requester = new TradeRequester(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.sale_trade_subscribe_query, container, false);
		adapter = new SubscribeQueryAdapter<Map<String, String>>(context, dataList);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubQueryItemClickListener(this));
		// The first load happens here, since loadData is empty.
		loadSubscribeList();
		return rootView;
	}

	final void loadSubscribeList()
	{
		// Created lazily; an AsyncTask runs only once, so a finished one is replaced and a running
		// one turns this call into a logged no-op.
		if (queryTask == null)
		{
			queryTask = new SubscribeQueryTask();
		}

		if (TradeFormatUtils.isNetworkAvailable(context))
		{
			if (queryTask.getStatus() == AsyncTask.Status.PENDING)
			{
				queryTask.execute();
			}
			else if (queryTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				AppLog.d(logTag, "mGetHisDealTask() is running");
			}
			else if (queryTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				queryTask = new SubscribeQueryTask();
				queryTask.execute();
			}
		}
		else
		{
			showToast(R.string.network_except);
		}
	}

	void startCancelTask()
	{
		// Same one-shot AsyncTask rule as loadSubscribeList: a press while the token fetch is
		// running is only logged.
		if (TradeFormatUtils.isNetworkAvailable(context))
		{
			if (cancelTokenTask.getStatus() == AsyncTask.Status.PENDING)
			{
				cancelTokenTask.execute();
			}
			else if (cancelTokenTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				AppLog.log(logTag, "请稍后，正在请求...");
			}
			else if (cancelTokenTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				cancelTokenTask = new CancelTokenTask();
				cancelTokenTask.execute();
			}
		}
		else
		{
			showToast(R.string.network_except);
		}
	}

	private final class SubscribeQueryTask extends AsyncTask<Object, Object, Object>
	{
		@SuppressWarnings("unchecked")
		@Override
		protected final Object doInBackground(Object... params)
		{
			// No page index or size is sent, so one request returns all holdings.
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("TRADERID", account.getTraderId());
			paramsMap.put("TRADEPWD", account.getTradePassword());
			return new SaleApiClient().queryHoldings(paramsMap);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result)
		{
			Map<String, Object> map = (Map<String, Object>) result;
			super.onPostExecute(map);
			AppLog.d(logTag, JsonFormatter.formatJson(map.toString(), "  "));

			// Released before the state check so the indicator stops on any reply.
			listView.onRefreshComplete();

			if (TradeFormatUtils.isStateOk(map))
			{
				AppLog.d(logTag, map.toString());
				List<Map<String, String>> collection = (ArrayList<Map<String, String>>) map.get("DATAS");

				// The list is emptied before adding, so each successful reply replaces it, and an
				// empty DATAS leaves the list empty.
				if (null != dataList && dataList.size() > 0)
				{
					dataList.clear();
				}
				if (collection.size() > 0)
				{
					dataList.addAll(collection);
				}
				// Notified even when no rows came back, so the view clears as well.
				adapter.notifyDataSetChanged();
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

	private final class CancelTokenTask extends AsyncTask<Object, Object, Object>
	{
		private final Map<String, Object> fetchToken()
		{
			// Starts empty so that a failed token query ends in the network-error toast rather
			// than a null map.
			Map<String, Object> map = new HashMap<String, Object>();
			try
			{
				map = new CommonAdapter().queryMt1009();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return map;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final Object doInBackground(Object... params)
		{
			return fetchToken();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result)
		{
			Map<String, Object> map = (Map<String, Object>) result;
			if (null != map && map.size() > 0 && map.containsKey("TOKEN"))
			{
				// Sets the app pattern to SALE before queuing the cancel request with the token.
				ATradeApp.settings.setPattern(ATradePattern.EnumPattern.SALE);
				requester.executor.execute(requester.new CancelRequestTask(map.get("TOKEN").toString(), selectedOrder));
			}
			else
			{
				showToast("网络错误！");
			}
			// Dismissed in both branches, whether or not a token was found.
			loadingDialog.dismiss();
			super.onPostExecute(map);
		}
	}

}
