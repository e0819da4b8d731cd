/*
 * Shows the buyer's contracts in state 102 as a pull-to-refresh list and turns list-item messages
 * into screen launches. Rows are fetched five per request through ContractApi.sendJs0003. loadData
 * restarts at page 1 through loadPage, which keeps at most one ReceiptListTask executing. That
 * task's result handler clears dataList for page 1, appends to it for other pages and notifies the
 * adapter that holds the same list. mHandler is created in onCreate and passed to the adapter in
 * onCreateView, and handleListMessage maps message codes to the flow, refuse, confirm-receipt,
 * AtyBuyContractOpenBL and details screens.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractConfirmReceipt;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractOpenBL;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.adapter.BuyContractReceiptAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待收货列表
 * 
 */
public class FragBuyContractReceipt extends FragmentBase {

	private final static String TAG = AppLog.makeTag(FragBuyContractReceipt.class);
	private View rootView;
	private PullToRefreshListView listView;
	/**
	 * Reused while PENDING or RUNNING and replaced by loadPage once FINISHED, because an AsyncTask
	 * executes only once.
	 */
	private ReceiptListTask receiptTask;
	private BuyContractReceiptAdapter<Map<String, String>> adapter;
	private UserAccount dataManager;// 用户信息
	/**
	 * Backing list shared with the adapter, changed only in onPostExecute on the main thread.
	 */
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Row data of the item last acted on, unwrapped from the message's SerializableMap.
	 */
	Map<String, String> selectedMap;

	private Handler mHandler;

	/**
	 * Current page number sent as PAGEINDEX; loadData sets it back to 1 for each reload.
	 */
	int pageIndex = 0;

	/**
	 * 页号归零
	 */
	static int resetPageIndex(FragBuyContractReceipt fragment) {
		// Only zeroes the field and starts no load; the return value is always 0.
		fragment.pageIndex = 0;
		return 0;
	}

	/**
	 * 处理列表项操作消息
	 */
	static void handleListMessage(FragBuyContractReceipt fragment, Message message) {
		// message.what selects the target screen, and unknown codes, such as 10011, are ignored.
		// Every handled case reads the row under "MAP" and passes BUYORSAL "B".
		switch (message.what) {
			case 10010:
				if (message.getData() != null) {
					fragment.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(fragment.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "transfer");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(fragment.context, AtyContractFlowDetails.class);
					fragment.context.startActivity(intent);
				}
				break;
			case 10012:
				if (message.getData() != null) {
					fragment.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(fragment.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "applyfor");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(fragment.context, AtyContractRefuseReq.class);
					fragment.context.startActivity(intent);
				}
				break;
			// Confirm-receipt and AtyBuyContractOpenBL launches carry the same OPT "applyfor"
			// extras as the refuse screen; only the target class differs.
			case 10013:
				if (message.getData() != null) {
					fragment.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(fragment.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "applyfor");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(fragment.context, AtyBuyContractConfirmReceipt.class);
					fragment.context.startActivity(intent);
				}
				break;
			case 10014:
				if (message.getData() != null) {
					fragment.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(fragment.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "applyfor");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(fragment.context, AtyBuyContractOpenBL.class);
					fragment.context.startActivity(intent);
				}
				break;
			case 10021:
				if (message.getData() != null) {
					fragment.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(fragment.selectedMap);
					// The details screen reads the row under "DATAS" and gets a SUB_CONTRACT
					// marker instead of OPT.
					bundle.putSerializable("DATAS", map);
					bundle.putString("BUYORSAL", "B");
					bundle.putString("SUB_CONTRACT", "SUB_CONTRACT");
					intent.putExtras(bundle);
					intent.setClass(fragment.context, AtyContractDetails.class);
					fragment.context.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	public static FragBuyContractReceipt newInstance() {
		FragBuyContractReceipt fragment = new FragBuyContractReceipt();
		Bundle bundle = new Bundle();
		// Stores the argument "type" = 1; nothing in this class reads it back.
		bundle.putInt("type", 1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected final void loadData() {
		// Runs only after onCreateView sets loaded and while FragmentBase reports visible. In this
		// class it is called only from onCreateView, since there is no onResume reload.
		// Pre-incrementing from 0 always requests page 1.
		if (visible && loaded) {
			pageIndex = 0;
			loadPage(++pageIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before onCreateView, which needs it for the adapter.
		mHandler = new ReceiptHandler(this);

		// context backs the adapter, the network check and every launched intent.
		context = getActivity();
		dataManager = ATradeApp.settings.getUserAccount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
		adapter = new BuyContractReceiptAdapter<Map<String, String>>(context, dataList, mHandler);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		// 设置数据提供者
		listView.setAdapter(adapter);// 设置显示适配器
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置支持上拉下拉刷新
		listView.setOnRefreshListener(new ReceiptRefreshListener(this));// 刷新事件监听

		// Must come before loadData, whose guard otherwise skips the load.
		loaded = true;// 标志已经加载过
		loadData();// 加载数据

		return rootView;
	}

	/**
	 * 刷新加载内部类
	 */
	private final class ReceiptListTask extends AsyncTask {
		private int requestPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// loadPage always passes String.valueOf of an int, so the parse below receives a
			// decimal string.
			String pageIndexStr = ((String[]) params)[0];	//页号
			Map<String, Object> sendMap = new HashMap<String, Object>();
			// Every filter is sent empty except SEARCHTYPE "B", STATE "102", DIFFSTATE "1" and the
			// two paging fields.
			sendMap.put("SETNO", "");
			sendMap.put("WSETNO", "");
			sendMap.put("WSETDATE", "");
			sendMap.put("PLATSYSID", "");
			sendMap.put("WAREID", "");
			sendMap.put("WARENAME", "");
			sendMap.put("WAREKINDID", "");
			sendMap.put("SEARCHTYPE", "B");
			sendMap.put("BAILTYPE", "");
			sendMap.put("SETTLEFLAG", "");
			sendMap.put("SETREQSTATE", "");
			sendMap.put("STATE", "102");// 待收货
			sendMap.put("DIFFSTATE", "1");
			sendMap.put("SETSTATE", "");
			sendMap.put("AGT_BUYORSAL", "");
			sendMap.put("SOURCEBILLID", "");
			sendMap.put("PAGEINDEX", pageIndexStr);
			// Stored so the result handler knows whether this response is page 1, whatever
			// pageIndex holds by then.
			requestPage = Integer.parseInt(pageIndexStr);
			sendMap.put("PAGESIZE", "5");// 每页5条
			Map<String, Object> receiveMap = new ContractApi().sendJs0003(sendMap);
			return receiveMap;
		}

		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			super.onPostExecute(resultMap);
			// Stops the pull indicator first; the next line then logs the full response at error
			// level whatever its STATE.
			listView.onRefreshComplete();// 刷新完成

			// 处理响应的结果集 STATE为000000为成功, 其他均为失败
			Log.e(TAG, "获取待收货列表响应：" + resultMap.toString());
			if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
				if ("000000".equals(resultMap.get("STATE"))) {
					try {
						// Only the success branch is inside the try. COUNT is read just for
						// logging, yet if it is absent the JSONException skips the rows and the
						// adapter update.
						JSONObject jsonDataRoot = new JSONObject(resultMap.get("DATAS").toString());
						AppLog.info(TAG, "待收货列表数目：" + jsonDataRoot.get("COUNT").toString());
						
						JSONArray jsonData = new JSONArray(jsonDataRoot.get("DATA").toString());

						// Page 1 replaces the rows and other pages append; a failed response
						// leaves the list as it was.
						if (requestPage == 1) {	//首页刷新
							dataList.clear();
						}

						for (int i = 0; i < jsonData.length(); i++) {
							// Each item becomes a flat map of strings via toString, so numbers
							// become decimal text and nested values become JSON text.
							Map<String, String> map = new HashMap<String, String>();
							JSONObject jsonTemp = new JSONObject(jsonData.get(i).toString());
							Iterator<String> itKey = jsonTemp.keys();
							while (itKey.hasNext()) {
								String key = itKey.next();
								String value = jsonTemp.get(key).toString();
								map.put(key, value);
							}
							dataList.add(map);
						}

						// 刷新
						adapter.notifyDataSetChanged();
						// An empty first page means there are no rows; an empty later page means
						// paging went past the last row.
						if (jsonData.length() == 0) {
							if (requestPage == 1) {
								showToast("暂无数据");
							} else {
								showToast("没有更多数据了");
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else { // 其他返回
					// For a non-success STATE, the server's MSG is shown when present and
					// non-null; otherwise the response is only logged.
					if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
						showToast(resultMap.get("MSG").toString());
					} else {
						Log.e(TAG, "获取待收货列表响应失败：" + resultMap.toString());
					}
				}
			} else { // 响应异常
				Log.e(TAG, "获取待收货列表响应异常：" + resultMap.toString());
			}

		}

	}

	/**
	 * 加载对应页数据
	 * 
	 * @param pageIndex 页号
	 */
	final void loadPage(int pageIndex) {
		// Lazily created, so the first call always finds a PENDING task.
		if (receiptTask == null) {
			receiptTask = new ReceiptListTask();
		}
		// Without a network, only a toast is shown. A RUNNING task makes the call log and return,
		// so the requested page is dropped instead of queued.
		if (TradeFormatUtils.isNetworkAvailable(context)) {
			if (receiptTask.getStatus() == AsyncTask.Status.PENDING) {
				receiptTask.execute(new String[]{String.valueOf(pageIndex)});
			} else if (receiptTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.debug(TAG, "mGetHisDealTask() is running");
			} else if (receiptTask.getStatus() == AsyncTask.Status.FINISHED) {
				receiptTask = new ReceiptListTask();
				receiptTask.execute(new String[]{String.valueOf(pageIndex)});
			}
		} else {
			showToast(R.string.network_except);
		}
	}

}
