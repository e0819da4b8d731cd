/*
 * Shows the seller's contracts in state 0 as a paged, pull-to-refresh list, and turns the
 * adapter's item messages into follow-up screens or a price-change dialog. onCreate builds the
 * handler, context and loading dialog. onCreateView wires the adapter to the shared dataList and
 * calls loadData, which restarts at page 1. loadPage runs a LoadApplyListTask that fetches five
 * rows per page and, on success, clears dataList for page 1 or appends for later pages. The tasks'
 * result callbacks and the static handleMessage share the fragment's dataList, pageIndex and
 * selectedMap.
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
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractTransfer;
import com.quarilia.mit_atrade.contract.adapter.SellApplyContractAdapter;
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

public class FragSellContractApply extends FragmentBase {

	private static final String TAG = AppLog.makeTag(FragSellContractApply.class);
	private Handler handler;
	private UserAccount userEntity;

	LoadingDialog progressDialog;

	private View rootView;
	private PullToRefreshListView listView;
	private SellApplyContractAdapter<Map<String, String>> adapter;
	private ArrayList<Map<String, String>> dataList = new ArrayList<>();
	private LoadApplyListTask historyTask;
	/**
	 * Number of the page last requested. loadData and a successful price change reset it to 0 and
	 * pre-increment it, so their request is page 1. onPostExecute compares it with 1 to choose
	 * between clearing and appending.
	 */
	int pageIndex = 0;

	/**
	 * Row map taken from the last handled message; every case of handleMessage overwrites it
	 * before use.
	 */
	Map<String, String> selectedMap;

	/** 处理列表项操作消息 */
	static void handleMessage(FragSellContractApply apply, Message message) {
		// Dispatches on message.what, and every case reads the row from the "MAP" Serializable in
		// the message data. Codes other than 10008, 10009, 10020 and 10021 are ignored.
		switch (message.what) {
			// Apply: opens AtyContractApply with the row, OPT "applyfor", BUYORSAL "B" and from
			// "sell".
			case 10008:
				if (message.getData() != null) {
					apply.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(apply.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "applyfor");
					bundle.putString("BUYORSAL", "B");
					bundle.putString("from", "sell");
					intent.putExtras(bundle);
					intent.setClass(apply.context, AtyContractApply.class);
					apply.context.startActivity(intent);
				}
				break;
			// Transfer: same bundle shape as 10008, but with OPT "transfer" and no "from" key, and
			// the target is AtyContractTransfer.
			case 10009:
				if (message.getData() != null) {
					apply.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(apply.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "transfer");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(apply.context, AtyContractTransfer.class);
					apply.context.startActivity(intent);
				}
				break;
			// Price change: fills a dialog with the row's WSETNO, WAREID and current SETPRICE, and
			// hands the new-price field and the row to the confirm listener.
			case 10020:
				if (message.getData() != null) {
					apply.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Map<String, String> data = apply.selectedMap;
					MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(apply.context);
					View view = LayoutInflater.from(apply.context).inflate(R.layout.gp_change_contract_price, null);
					((TextView) view.findViewById(R.id.tv_wset_no)).setText(data.get("WSETNO"));
					((TextView) view.findViewById(R.id.tv_ware_id)).setText(data.get("WAREID"));
					((TextView) view.findViewById(R.id.tv_price)).setText(data.get("SETPRICE"));
					EditText newPriceEdit = (EditText) view.findViewById(R.id.edit_new_price);
					builder.setContentView(view);
					builder.setTitle(R.string.gp_change_contract_price);
					builder.setPositiveButton("确定", new SellContractPriceConfirmListener(apply, newPriceEdit, data));
					builder.setNegativeButton("取消", new SellContractApplyDismissListener(apply));
					builder.create().show();
				}
				break;
			// Details: here the row goes under "DATAS", not "MAP", and BUYORSAL is "S" rather than
			// the "B" the other cases send.
			case 10021:
				if (message.getData() != null) {
					apply.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(apply.selectedMap);
					bundle.putSerializable("DATAS", map);
					bundle.putString("BUYORSAL", "S");
					intent.putExtras(bundle);
					intent.setClass(apply.context, AtyContractDetails.class);
					apply.context.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * An AsyncTask can run only once, so a finished task is swapped for a new one. A call for a
	 * later page made while a load is still running is dropped, not queued; a call for page 1
	 * cancels the running load and starts anew. With no network only a toast is shown.
	 * The page number is sent as text.
	 */
	final void loadPage(int pageNum) {
		// Created lazily, so the first call finds it PENDING and executes it directly.
		if (historyTask == null) {
			historyTask = new LoadApplyListTask();
		}
		if (TradeFormatUtils.isNetworkAvailable(context)) {
			if (historyTask.getStatus() == AsyncTask.Status.PENDING) {
				historyTask.execute(new String[]{String.valueOf(pageNum)});
			} else if (historyTask.getStatus() == AsyncTask.Status.RUNNING) {
				if (pageNum == 1) {
					// cancel(false) does not interrupt the running request, but AsyncTask then
					// calls onCancelled instead of onPostExecute, so the stale result never
					// reaches dataList.
					historyTask.cancel(false);
					historyTask = new LoadApplyListTask();
					historyTask.execute(new String[]{String.valueOf(pageNum)});
				} else {
					AppLog.d(TAG, "mGetHisDealTask() is running");
				}
			} else if (historyTask.getStatus() == AsyncTask.Status.FINISHED) {
				historyTask = new LoadApplyListTask();
				historyTask.execute(new String[]{String.valueOf(pageNum)});
			}
		} else {
			showToast(R.string.network_except);
		}
	}

	/**
	 * Factory that stores "type" = 1 in the arguments bundle.
	 */
	public static FragSellContractApply newInstance() {
		FragSellContractApply frag = new FragSellContractApply();
		Bundle arg = new Bundle();
		arg.putInt("type", 1);
		frag.setArguments(arg);
		return frag;
	}

	@Override
	protected final void loadData() {
		// Runs only when the inherited visible flag is set and loaded is true, which onCreateView
		// sets. Example: pageIndex 3 becomes 0, ++ makes it 1, and loadPage(1) reloads from the
		// first page.
		if (visible && loaded) {
			pageIndex = 0;
			loadPage(++pageIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because the adapter built in onCreateView needs it, and onCreate runs first
		// in the fragment lifecycle.
		handler = new SellContractApplyHandler(this);
		// Sets the inherited context field, which loadPage, the dialogs and the intents all use.
		context = FragSellContractApply.this.getActivity();
		progressDialog = LoadingDialog.create(context);
		userEntity = ATradeApp.settings.getUserAccount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sell_contract_frag_apply, container, false);
		adapter = new SellApplyContractAdapter<Map<String, String>>(context, dataList, handler);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		listView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up gestures; what each one loads is up to the refresh
		// listener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new SellContractApplyRefreshListener(this));
		// Set before loadData so its guard can pass on this first call.
		loaded = true;
		loadData();
		return rootView;
	}

	/**
	 * 获取卖方待申请列表
	 *
	 */
	private final class LoadApplyListTask extends AsyncTask {
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			// execute received the String[] itself as its varargs array, so this cast succeeds and
			// ps[0] is the page number.
			String[] ps = (String[]) params;
			Map<String, Object> param = new HashMap<>();
			param.put("WSETNO", "");
			param.put("WSETDATE", "");        //交易日期
			param.put("PLATSYSID", "");        //平台账号
			param.put("WAREID", "");          //商品编号
			param.put("WARENAME", "");        //商品名称
			param.put("WAREKINDID", "");        //商品代码
			// Fixed filters are the seller side ("S"), state 0 and five rows per page; the
			// remaining fields are sent empty.
			param.put("SEARCHTYPE", "S");    //查询类型
			param.put("SETTYPE", "");    //合同类型
			param.put("STATE", "0");        //合同状态：0待申请

			param.put("BAILTYPE", "");       //保证金类型
			param.put("SOURCEBILLID", "");  //合同来源
			param.put("PAGEINDEX", ps[0]);              //当前页, 首页为1
			param.put("PAGESIZE", "5"); //每页显示的最大记录条数

			return new ContractApi().sendJs0002(param);
		}

		@Override
		protected final void onPostExecute(Object object) {
			Map resultMap = (Map) object;
			super.onPostExecute(resultMap);

			// Called before any check so the pull indicator stops on every outcome, errors
			// included.
			listView.onRefreshComplete();

			// On failure (no STATE, or a STATE other than "000000") MSG is shown as a toast if
			// present, otherwise the response is only logged; dataList is left as it was.
			if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
				/** 交易状态码 */
				Object sign = resultMap.get("STATE");
				/** 如果交易请求成功 */
				if ("000000".equals(sign)) {
					try {
						// DATAS holds JSON text whose DATA member is the array of rows.
						JSONObject result = new JSONObject(resultMap.get("DATAS").toString());
						JSONArray contractList = new JSONArray(result.get("DATA").toString());
						// Uses pageIndex as it is when the response arrives, not the page that was
						// sent.
						if (pageIndex == 1) {
							dataList.clear();
						}
						for (int j = 0; j < contractList.length(); j++) {
							Map<String, String> map = new HashMap<>();
							// Each row is flattened into a String map; nested objects or arrays
							// become their JSON text.
							JSONObject jsonObject = new JSONObject(contractList.get(j).toString());
							Iterator<String> it = jsonObject.keys();
							String key;
							while (it.hasNext()) {
								key = it.next();
								map.put(key, jsonObject.get(key).toString());
							}
							dataList.add(map);
						}
						adapter.notifyDataSetChanged();
						// An empty page toasts "no data" on page 1 and "no more data" on later
						// pages. The adapter was already notified, so a cleared page 1 shows an
						// empty list.
						if (contractList.length() == 0) {
							if (pageIndex == 1) {
								showToast("暂无数据");
							} else {
								showToast("没有更多数据了");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
						showToast(resultMap.get("MSG").toString());
					} else {
						Log.e(TAG, "获取待申请列表响应失败：" + resultMap.toString());
					}
				}
			} else {
				Log.e(TAG, "获取待申请列表响应异常：" + resultMap.toString());
			}
		}
	}

	/**
	 * 卖方改价请求
	 */
	final class ChangePriceTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] obj) {
			// params[0] is the WSETNO order number and params[1] the new price; callers must pass
			// both, in this order.
			String[] params = (String[]) obj;
			Map<String, Object> param = new HashMap<>();
			param.put("WSETNO", params[0]);
			param.put("SETPRICE", params[1]);
			return new ContractApi().sendJs0019(param);
		}

		/**
		 * 卖方改价响应处理
		 */
		@Override
		protected final void onPostExecute(Object object) {
			Map resultMap = (Map) object;
			super.onPostExecute(resultMap);
			// Dismissed before the result is checked, so the loading dialog closes on success and
			// on failure.
			progressDialog.dismiss();
			AppLog.log(TAG, "合同改价响应：" + resultMap.toString());
			if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
				/** 交易状态码 */
				Object sign = resultMap.get("STATE");
				/** 如果交易请求成功 */
				if ("000000".equals(sign)) {
					try {
						// A missing or blank MSG falls back to the default success toast.
						if (resultMap.containsKey("MSG") && resultMap.get("MSG").toString().trim().length() > 0) {
							showToast(resultMap.get("MSG").toString());
						} else {
							showToast("改价成功！");
						}
						// After a successful change the list reloads from page 1. If a load is
						// running, loadPage cancels it and starts a fresh one.
						pageIndex = 0;
						loadPage(++pageIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
						showToast(resultMap.get("MSG").toString());
					} else {
						Log.e(TAG, "合同改价响应失败：" + resultMap.toString());
					}
				}
			} else {
				Log.e(TAG, "合同改价响应异常：" + resultMap.toString());
			}
		}
	}
}
