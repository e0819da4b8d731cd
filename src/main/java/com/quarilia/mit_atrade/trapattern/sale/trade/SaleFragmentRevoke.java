/*
 * Shows the sale orders that can still be revoked in a pull-to-refresh list, lets the user tick
 * rows, and revokes the ticked rows after a confirmation dialog. Requests go through a
 * TradeRequester built on this fragment's RevokeMessageHandler. Replies come back to
 * handleMessage, keyed by msg.what: 10006 for a list page, 10007 for a tick change from the
 * adapter, 10008 for a revoke result and 20001 to stop the spinners. A revoke takes two steps:
 * RevokeTokenTask first fetches a token, then hands it with the selected keys to a request task on
 * the requester's executor. dataList, selectedSerials and pageNo are shared by all of these
 * callbacks.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.sale.adapter.RevokeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment可撤委托
 * 
 * 
 */
public class SaleFragmentRevoke extends FragmentBase implements View.OnClickListener
{

	Button revokeButton;
	ProgressBar progressBar;
	PullToRefreshListView listView;

	RevokeListAdapter<Map<String, String>> adapter;
	/**
	 * Backing list of the adapter; it is cleared on page 1 and appended to on later pages, so rows
	 * appear in the order the pages arrived.
	 */
	ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Scratch list reused on each successful revoke to collect the rows to drop from dataList.
	 */
	ArrayList<Map<String, String>> revokedList = new ArrayList<Map<String, String>>();

	/**
	 * Keys of ticked rows as sent by the adapter; the revoke-result branch matches them against
	 * SERIALNO + "," + WAREID of each row.
	 */
	Set<String> selectedSerials = new HashSet<String>();

	private Button trustPriceButton;
	ImageButton trustPriceArrow;
	private Button statusButton;
	ImageButton statusArrow;
	int initialPage;
	View[] arrowViews;

	RevokeTokenTask revokeTokenTask;

	Handler handler;
	TradeRequester requester;
	LoadingDialog loadingDialog;

	public static SaleFragmentRevoke newInstance()
	{
		SaleFragmentRevoke chedan = new SaleFragmentRevoke();
		chedan.setArguments(new Bundle());
		return chedan;
	}

	@Override
	protected final void loadData()
	{
		// Runs only once the view exists (loaded) and the fragment is visible; onCreateView sets
		// loaded just before calling this.
		if (visible && loaded)
		{
			adapter.clearSelection();
			selectedSerials.clear();
			revokeButton.setText("确认撤单");
			revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);

			ListSortTask.hideViews(arrowViews);
			// Reset to 0 and pre-incremented so that page 1 is requested and pageNo reads 1 when
			// the reply arrives, which makes case 10006 replace rather than append.
			pageNo = 0;
			requester.queryRevokeOrders(++pageNo);
		}
	}

	/**
	 * Number of the last page requested; the reply handler treats 1 as replace and undoes the
	 * increment when a page comes back empty.
	 */
	int pageNo = 0;

	@SuppressWarnings("unchecked")
	void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 可撤委托列表返回
			case 10006:
				ListSortTask.hideViews(arrowViews);
				progressBar.setVisibility(View.GONE);
				// A null reply skips parsing but still reaches onRefreshComplete below, so the
				// pull indicator is released.
				if (msg.obj != null)
				{
					try
					{
						Map<String, Object> map = (Map<String, Object>) msg.obj;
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
								// Undoes the increment made for this request: if page 3 comes back
								// empty, pageNo returns to 2, so the next pull-up asks for page 3
								// again.
								pageNo--;
							}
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
				listView.onRefreshComplete();
				break;
			// 选中状态变化
			case 10007:
				switch (msg.arg1)
				{
					case 20002:
						// A set, so a repeated tick adds nothing and unticking an absent key does
						// nothing; the count shown below is the number of distinct keys.
						selectedSerials.add(msg.obj.toString());
						break;
					case 20003:
						selectedSerials.remove(msg.obj.toString());
						break;
					default:
						break;
				}
				if (selectedSerials.size() > 0)
				{
					// For example, with two keys selected the label reads 已选择2条，确认撤单 and the
					// button gets the active background.
					revokeButton.setText("已选择" + selectedSerials.size() + "条，确认撤单");
					revokeButton.setBackgroundResource(R.drawable.bg_btn_trans_revoke);
				}
				else
				{
					revokeButton.setText("确认撤单");
					revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
				}
				break;
			// 撤单结果
			case 10008:
				loadingDialog.dismiss();
				// Re-enables the button that onClick disabled when it was pressed.
				revokeButton.setEnabled(true);
				if (msg.obj != null)
				{
					try
					{
						Map<String, Object> map = (Map<String, Object>) msg.obj;
						if (TradeFormatUtils.isStateOk(map))
						{
							if (dataList != null)
							{
								// Rows are collected first and removed afterwards, since removing
								// from dataList while iterating it would throw
								// ConcurrentModificationException.
								revokedList.clear();
								for (Map<String, String> item : dataList)
								{
									if (selectedSerials.contains(item.get("SERIALNO") + "," + item.get("WAREID")))
									{
										revokedList.add(item);
									}
								}
								dataList.removeAll(revokedList);
							}
							showMessage(context, "撤单成功");
							adapter.clearSelection();
							selectedSerials.clear();
							revokeButton.setText("确认撤单");
							revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
							// After the revoked rows are dropped locally, the selection is reset
							// and page 1 is reloaded from the server.
							pageNo = 1;
							requester.queryRevokeOrders(1);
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
			case 20001:
				// Stops the progress bar and the refresh indicator without touching dataList.
				ListSortTask.hideViews(arrowViews);
				progressBar.setVisibility(View.GONE);
				listView.onRefreshComplete();
				break;
			default:
				break;
		}
	}

	void startRevokeTask()
	{
		if (TradeFormatUtils.isNetworkAvailable(context))
		{
			// An AsyncTask instance can run only once, so a finished task is replaced by a new
			// one, and a press while one is running is only logged.
			if (revokeTokenTask.getStatus() == AsyncTask.Status.PENDING)
			{
				revokeTokenTask.execute();
			}
			else if (revokeTokenTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				AppLog.log("SaleFragmentRevoke", "请稍后，正在请求...");
			}
			else if (revokeTokenTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				revokeTokenTask = new RevokeTokenTask();
				revokeTokenTask.execute();
			}
		}
		else
		{
			showToast(R.string.network_except);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The handler must exist before the requester, which is built around it.
		handler = new RevokeMessageHandler(this);
		revokeTokenTask = new RevokeTokenTask();
		requester = new TradeRequester(handler);
		loadingDialog = LoadingDialog.create(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.sale_trade_revoke, container, false);

		listView = (PullToRefreshListView) view.findViewById(R.id.tzp_trade_ptr_lv_revoke);
		progressBar = (ProgressBar) view.findViewById(R.id.tzp_trade_pbar_revoke);
		revokeButton = (Button) view.findViewById(R.id.tzp_trade_btn_revoke);
		trustPriceButton = (Button) view.findViewById(R.id.tzp_trade_btn_trust_price_num);
		trustPriceArrow = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_trust_price_num);
		statusButton = (Button) view.findViewById(R.id.tzp_trade_btn_status);
		statusArrow = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_status);

		// The adapter gets the handler so that ticking a row arrives here as message 10007.
		adapter = new RevokeListAdapter<Map<String, String>>(context, dataList, handler);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RevokePullRefreshListener(this));
		listView.setOnItemClickListener(new RevokeItemCheckClickListener(this));

		progressBar.setVisibility(View.VISIBLE);
		revokeButton.setOnClickListener(this);

		trustPriceArrow.setVisibility(View.GONE);
		statusArrow.setVisibility(View.GONE);

		initialPage = 1;

		// The array is reused across view recreations; its two slots are refilled with the new
		// arrow views each time.
		if (null == arrowViews)
			arrowViews = new View[2];
		arrowViews[0] = trustPriceArrow;
		arrowViews[1] = statusArrow;

		trustPriceButton.setOnClickListener(new RevokeConfirmClickListener(this));
		statusButton.setOnClickListener(new RevokeStatusClickListener(this));

		ListSortTask.hideViews(arrowViews);

		// Must be set before loadData, which does nothing until loaded is true.
		loaded = true;

		loadData();

		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tzp_trade_btn_revoke:
				// Disabled to ignore repeated taps; with nothing selected it is re-enabled at
				// once, otherwise this method leaves it disabled and case 10008 re-enables it.
				revokeButton.setEnabled(false);
				if (selectedSerials.size() > 0)
				{
					MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
					builder.setMessage("确认撤销选中的委托单？");
					builder.setTitle("信息提示");
					builder.setPositiveButton("确定", new RevokeDialogConfirmListener(this));
					builder.setNegativeButton("取消", new RevokeDialogCancelListener(this));
					builder.create().show();
				}
				else
				{
					revokeButton.setEnabled(true);
				}
				break;
		}
	}

	/**
	 * Fetches a trade token off the main thread and, on success, queues the revoke request that
	 * carries it.
	 */
	private final class RevokeTokenTask extends AsyncTask<Object, Object, Object>
	{
		private final Map<String, Object> fetchTradeToken()
		{
			// Starts as an empty map so that a failed query sends onPostExecute to the
			// network-error toast rather than returning null.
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
			return fetchTradeToken();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result)
		{
			Map<String, Object> map = (Map<String, Object>) result;
			if (null != map && map.size() > 0 && map.containsKey("TOKEN"))
			{
				// Sets the app pattern to SALE before the request task is queued.
				ATradeApp.settings.setPattern(ATradePattern.EnumPattern.SALE);
				requester.executor.execute(requester.new RevokeRequestTask(map.get("TOKEN").toString(), selectedSerials));
			}
			else
			{
				showToast("网络错误！");
			}
			loadingDialog.dismiss();
			super.onPostExecute(map);
		}
	}

}
