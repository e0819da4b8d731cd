/*
 * Shows the buyer's contracts in state 101 as a pull-to-refresh list and turns taps on list items
 * into screen launches. Rows are fetched five per request through ContractApi.sendJs0003. loadData
 * always restarts at page 1 and calls loadPage, which keeps at most one PendingListTask executing.
 * That task's onPostExecute replaces dataList for page 1, appends to it for later pages and
 * notifies the adapter, which holds that same list. The adapter is given mHandler, and
 * handleListMessage maps item message codes to activity launches or a revoke prompt;
 * CancelSubContractTask sends a revoke by SETNO and reloads page 1 on success.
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
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractConfirmPay;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.adapter.PayContractAdapter;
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
 * 待付款列表
 * 
 */
public class FragBuyContractPay extends FragmentBase {

	private final static String TAG = AppLog.makeTag(FragBuyContractPay.class);
	private View rootView;
	private PullToRefreshListView listView;
	private PendingListTask loadTask;
	/**
	 * Built in onCreateView over dataList itself, so rows the tasks add or clear appear once
	 * notifyDataSetChanged is called.
	 */
	private PayContractAdapter<Map<String, String>> adapter;
	private UserAccount dataManager;// 用户信息
	/**
	 * Backing list shared with the adapter; it is changed only in onCreateView's setup and in
	 * onPostExecute, on the main thread, because doInBackground returns the raw map instead of
	 * editing it.
	 */
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Created on the first revoke prompt and reused afterwards; both buttons get new listeners
	 * each time it is shown.
	 */
	ConfirmDialog confirmDialog;
	/**
	 * Row data of the item last acted on, unwrapped from the message's SerializableMap.
	 */
	Map<String, String> selectedMap;

	/**
	 * Set in onCreate, which the Fragment lifecycle runs before onCreateView, so it is non-null
	 * when handed to the adapter there.
	 */
	private Handler mHandler;

	/**
	 * Current 1-based page number, sent as PAGEINDEX. The result handler uses the page number of
	 * its own request to choose between replacing the list (page 1) and appending to it.
	 */
	int pageIndex = 0;

	/**
	 * 处理列表项操作消息
	 */
	static void handleListMessage(FragBuyContractPay fragment, Message message) {
		// message.what selects the action, and unknown codes are ignored. Each handled case reads
		// the row under the Bundle key "MAP" and rewraps it for the target screen with BUYORSAL
		// "B".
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
			case 10011:
				if (message.getData() != null) {
					fragment.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					// SETREQSTATE为101时弹出撤消确认框
					if ("101".equals(fragment.selectedMap.get("SETREQSTATE"))) {
						// Reached only when SETREQSTATE is exactly "101"; the break below then
						// skips the pay screen.
						if (fragment.confirmDialog == null) {
							fragment.confirmDialog = new ConfirmDialog(fragment.getActivity());
						}
						fragment.confirmDialog.setMessage("确认要撤消？");
						fragment.confirmDialog.setNegativeButton("取消", new PayCancelListener(fragment));
						fragment.confirmDialog.setPositiveButton("确定", new PayConfirmListener(fragment));
						fragment.confirmDialog.create(Boolean.valueOf(true)).show();
						break;
					}
					// Any other SETREQSTATE, including null when the key is absent, opens the pay
					// confirmation screen.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(fragment.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "applyfor");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(fragment.context, AtyBuyContractConfirmPay.class);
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
			case 10021:
				if (message.getData() != null) {
					fragment.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(fragment.selectedMap);
					// Unlike the other cases, the details screen gets the row under "DATAS" and a
					// SUB_CONTRACT marker instead of OPT.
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

	/**
	 * 页号归零
	 */
	static int resetPageIndex(FragBuyContractPay fragment) {
		// Only zeroes the field and starts no load; the return value is always 0.
		fragment.pageIndex = 0;
		return 0;
	}

	public static FragBuyContractPay newInstance() {
		FragBuyContractPay fragment = new FragBuyContractPay();
		Bundle bundle = new Bundle();
		// Stores the argument "type" = 1; nothing in this class reads it back.
		bundle.putInt("type", 1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected final void loadData() {
		// visible and loaded come from FragmentBase, and loaded is set in onCreateView, so calls
		// made before the list exists do nothing. Resetting to 0 and pre-incrementing always
		// requests page 1: after paging to 3, a reload sends PAGEINDEX "1" and leaves pageIndex at
		// 1.
		if (visible && loaded) {
			pageIndex = 0;
			loadPage(++pageIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new PayHandler(this);

		// context is used later by the adapter, loadPage's network check and every launched
		// intent.
		context = getActivity();
		dataManager = ATradeApp.settings.getUserAccount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
		adapter = new PayContractAdapter<Map<String, String>>(context, dataList, mHandler);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		// 设置数据提供者
		listView.setAdapter(adapter);// 设置显示适配器
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置支持上拉下拉刷新
		listView.setOnRefreshListener(new PayRefreshListener(this));// 刷新事件监听

		// Must come before loadData, whose guard otherwise returns without loading.
		loaded = true;// 标志已经加载过
		loadData();// 加载数据

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every resume. On first display this follows the load started in
		// onCreateView; if that task is still RUNNING, loadPage drops this request.
		loadData();
	}

	/**
	 * 刷新加载内部类
	 */
	private final class PendingListTask extends AsyncTask {

		/**
		 * Page number of this task's own request, so the result handler does not depend on
		 * pageIndex changing in the meantime.
		 */
		private int requestPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// 待付款状态为101
			String pageIndexStr = ((String[]) params)[0];
			// loadPage always passes String.valueOf of an int, so this parse receives a decimal
			// string.
			requestPage = Integer.parseInt(pageIndexStr);
			Map<String, Object> sendMap = new HashMap<String, Object>();
			// Every filter is sent empty except SEARCHTYPE "B", STATE "101", DIFFSTATE "1" and the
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
			sendMap.put("STATE", "101");// 待付款
			sendMap.put("DIFFSTATE", "1");
			sendMap.put("SETSTATE", "");
			sendMap.put("AGT_BUYORSAL", "");
			sendMap.put("SOURCEBILLID", "");
			sendMap.put("PAGEINDEX", pageIndexStr);
			sendMap.put("PAGESIZE", "5");
			Map<String, Object> receiveMap = new ContractApi().sendJs0003(sendMap);
			return receiveMap;
		}

		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			super.onPostExecute(resultMap);
			// Runs before any parsing so the pull indicator stops even when the response is a
			// failure.
			listView.onRefreshComplete();// 刷新完成

			// 处理响应的结果集 STATE为000000为成功, 其他均为失败
			try {
				// The whole parse sits in one try: a JSONException, for example DATAS without a
				// DATA entry, is only printed, and the adapter is not notified.
				if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
					if ("000000".equals(resultMap.get("STATE"))) {
						JSONObject jsonDatas = new JSONObject(resultMap.get("DATAS").toString());
						// jsonData为待付款列表数据
						JSONArray jsonData = new JSONArray(jsonDatas.get("DATA").toString());

						// Page 1 replaces the rows and other pages append. Clearing waits until
						// STATE is "000000", so a failed refresh keeps the rows already shown.
						if (requestPage == 1) {
							dataList.clear();
						}

						for (int i = 0; i < jsonData.length(); i++) {
							// Each item becomes a flat map of strings: values go through toString,
							// so numbers become decimal text and nested objects or arrays become
							// JSON text.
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
						// An empty first page means there are no rows at all; an empty later page
						// means paging went past the last row.
						if (jsonData.length() == 0) {
							if (requestPage == 1) {
								showToast("暂无数据");
							} else {
								showToast("没有更多数据了");
							}

						}
					} else { // 其他返回
						// For a non-success STATE, the server's MSG is shown when present;
						// otherwise the response is only logged.
						if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
							showToast(resultMap.get("MSG").toString());
						} else {
							Log.e(TAG, "获取待申请列表响应失败：" + resultMap.toString());
						}
					}
				} else { // 响应异常
					Log.e(TAG, "获取待申请列表响应异常：" + resultMap.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 加载对应页数据
	 * 
	 * @param pageIndex 页数
	 */
	final void loadPage(int pageIndex) {
		// An AsyncTask can run only once, so a FINISHED task is replaced. A RUNNING task makes
		// this call log and return, dropping the requested page instead of queueing it.
		if (loadTask == null) {
			loadTask = new PendingListTask();
		}
		// Without a network, only a toast is shown and no task is executed.
		if (TradeFormatUtils.isNetworkAvailable(context)) {
			if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
				loadTask.execute(new String[]{String.valueOf(pageIndex)});
			} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.debug(TAG, "mGetHisDealTask() is running");
			} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				loadTask = new PendingListTask();
				loadTask.execute(new String[]{String.valueOf(pageIndex)});
			}
		} else {
			showToast(R.string.network_except);
		}
	}

	/**
	 * 撤销待付款申请内部类
	 */
	final class CancelSubContractTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// params[0] is the SETNO of the contract to revoke.
			String sendNoStr = ((String[]) params)[0];
			Map<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("SETNO", sendNoStr);
			Map<String, Object> resultMap = new HashMap<String, Object>();
			// Any exception, or a null reply, leaves an empty map, which onPostExecute reports as
			// a failure.
			try {
				resultMap = new ContractApi().sendJs0017(sendMap);
				if (resultMap == null) {
					resultMap = new HashMap<String, Object>();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			super.onPostExecute(resultMap);

			// 处理响应的结果集 STATE为000000为成功, 其他均为失败
			if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
				AppLog.info(TAG, "撤消子合同申请响应结果：" + resultMap.toString());
				if ("000000".equals(resultMap.get("STATE"))) {
					showMessage(getActivity(), "撤消申请成功！");
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(resultMap.get("DATAS").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A successful revoke reloads the list from page 1, subject to the same
					// visible and loaded guard.
					loadData();
				} else { // 其他返回
					// Failure text comes from the server's MSG when that key exists, else a fixed
					// message.
					if (resultMap.containsKey("MSG")) {
						showMessage(getActivity(), resultMap.get("MSG").toString());

					} else {
						showMessage(getActivity(), "撤消申请失败");
					}

				}
			} else { // 响应异常
				showMessage(getActivity(), "撤消申请失败");
			}
		}

	}
}
