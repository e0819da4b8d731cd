/*
 * Shows the seller's contracts in state 202 with difference state 1 as a paged, pull-to-refresh
 * list, and turns the adapter's item messages into flow-detail, refusal, payment-confirmation or
 * detail screens. onCreateView wires the adapter to dataList and calls loadData, and onResume
 * calls it again, so each resume reloads page 1. LoadPayListTask fetches five rows per page and
 * remembers the page it sent. On success it clears dataList for page 1 or appends for later pages.
 * Unlike the apply list, a load requested while another is running is dropped even for page 1.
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
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmGetPay;
import com.quarilia.mit_atrade.contract.adapter.SellContractPayListAdapter;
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

public class FragSellContractGetPay extends FragmentBase {

	private static final String TAG = AppLog.makeTag(FragSellContractApply.class);
	private Handler handler;
	private UserAccount userEntity;

	private View rootView;
	private PullToRefreshListView listView;
	private SellContractPayListAdapter<Map<String, String>> adapter;
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private LoadPayListTask historyTask;
	/**
	 * Page last requested; loadData resets it so its request is page 1. The result handling reads
	 * the task's own requestPage rather than this field.
	 */
	int pageIndex = 0;

	/**
	 * Row map from the last handled message; each case overwrites it before use.
	 */
	Map<String, String> selectedMap;

	/** 处理列表项操作消息 */
	static void handleMessage(FragSellContractGetPay pay, Message message) {
		// Each case reads the row from the "MAP" Serializable in the message data. The first three
		// cases start their target with the fragment's startActivity, and the details case uses
		// the activity context.
		switch (message.what) {
			// Flow details: the row plus OPT "transfer" and BUYORSAL "B".
			case 10010:
				if (message.getData() != null) {
					pay.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(pay.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "transfer");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(pay.context, AtyContractFlowDetails.class);
					pay.startActivity(intent);
				}
				break;
			// Refusal request: the row plus OPT "applyfor" and BUYORSAL "B"; case 10016 sends the
			// same bundle to the payment-confirmation screen.
			case 10012:
				if (message.getData() != null) {
					pay.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(pay.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "applyfor");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(pay.context, AtyContractRefuseReq.class);
					pay.startActivity(intent);
				}
				break;
			case 10016:
				if (message.getData() != null) {
					pay.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(pay.selectedMap);
					bundle.putSerializable("MAP", map);
					bundle.putString("OPT", "applyfor");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(pay.context, AtySellContractConfirmGetPay.class);
					pay.startActivity(intent);
				}
				break;
			// Details: the row goes under "DATAS" with BUYORSAL "S" and a SUB_CONTRACT marker,
			// which the apply list's details case does not send.
			case 10021:
				if (message.getData() != null) {
					pay.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap map = new SerializableMap();
					map.setMap(pay.selectedMap);
					bundle.putSerializable("DATAS", map);
					bundle.putString("BUYORSAL", "S");
					bundle.putString("SUB_CONTRACT", "SUB_CONTRACT");
					intent.putExtras(bundle);
					intent.setClass(pay.context, AtyContractDetails.class);
					pay.context.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reuses one task while it is PENDING and replaces it once FINISHED, since an AsyncTask runs
	 * only once. Any call made while it is RUNNING is dropped whatever the page, and with no
	 * network only a toast is shown.
	 */
	final void loadPage(int pageNum) {
		if (historyTask == null) {
			historyTask = new LoadPayListTask();
		}
		if (TradeFormatUtils.isNetworkAvailable(context)) {
			if (historyTask.getStatus() == AsyncTask.Status.PENDING) {
				historyTask.execute(new String[]{String.valueOf(pageNum)});
			} else if (historyTask.getStatus() == AsyncTask.Status.RUNNING) {
				// Example: onCreateView and onResume both call loadData on first display. If the
				// first page-1 load is still running, the second call only logs here.
				AppLog.d(TAG, "mGetHisDealTask() is running");
			} else if (historyTask.getStatus() == AsyncTask.Status.FINISHED) {
				historyTask = new LoadPayListTask();
				historyTask.execute(new String[]{String.valueOf(pageNum)});
			}
		} else {
			showToast(R.string.network_except);
		}
	}

	public static FragSellContractGetPay newInstance() {
		FragSellContractGetPay frag = new FragSellContractGetPay();
		Bundle arg = new Bundle();
		arg.putInt("type", 1);
		frag.setArguments(arg);
		return frag;
	}

	@Override
	protected final void loadData() {
		// Runs only when the fragment is visible and the view has been built, and always restarts
		// at page 1.
		if (visible && loaded) {
			pageIndex = 0;
			loadPage(++pageIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new SellContractGetPayHandler(this);
		context = FragSellContractGetPay.this.getActivity();
		userEntity = ATradeApp.settings.getUserAccount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sell_contract_frag_apply, container, false);
		adapter = new SellContractPayListAdapter<Map<String, String>>(context, dataList, handler);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new SellContractGetPayRefreshListener(this));
		loaded = true;
		loadData();
		return rootView;
	}

	@Override
	public void onResume() {
		// Reloads page 1 on every resume once loaded is true.
		super.onResume();
		loadData();
	}


	/**
	 * 获取卖方待收款列表
	 *
	 */
	private final class LoadPayListTask extends AsyncTask {
		/**
		 * Page number this task sent; set in doInBackground and read in onPostExecute.
		 */
		private int requestPage;
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			String[] ps = (String[]) params;
			Map<String, Object> param = new HashMap<>();
			param.put("SETNO", "");            //合同编号
			param.put("WSETNO", "");          //订单编号
			param.put("WSETDATE", "");        //交易日期
			param.put("PLATSYSID", "");        //平台账号
			param.put("WAREID", "");          //商品编号
			param.put("WARENAME", "");        //商品名称
			param.put("WAREKINDID", "");        //商品代码
			param.put("SEARCHTYPE", "S");    //查询类型
			param.put("BAILTYPE", "");       //保证金类型
			param.put("SETTLEFLAG", "");     //清算标志
			param.put("SETREQSTATE", "");

			// Fixed filters are the seller side, state 202, difference state 1 and five rows per
			// page.
			param.put("STATE", "202");//合同状态：202-卖方待收款
			param.put("DIFFSTATE", "1");        //差异状态
			param.put("SETSTATE", "");
			param.put("AGT_BUYORSAL", "");
			param.put("SOURCEBILLID", "");  //合同来源
			param.put("PAGEINDEX", ps[0]);              //当前页, 首页为1
			// Cannot fail to parse, since the text came from String.valueOf(int) in loadPage.
			requestPage = Integer.parseInt(ps[0]);
			param.put("PAGESIZE", "5"); //每页显示的最大记录条数

			return new ContractApi().sendJs0003(param);
		}

		@Override
		protected final void onPostExecute(Object object) {
			Map resultMap = (Map) object;
			super.onPostExecute(resultMap);

			// Stops the pull indicator before any check, so it also stops on errors.
			listView.onRefreshComplete();

			Log.e(TAG, "获取卖方待收款列表响应：" + resultMap.toString());

			if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
				/** 交易状态码 */
				Object sign = resultMap.get("STATE");
				/** 如果交易请求成功 */
				if ("000000".equals(sign)) {
					try {
						JSONObject result = new JSONObject(resultMap.get("DATAS").toString());
						// get throws JSONException if DATAS has no COUNT, which skips the whole
						// list update.
						AppLog.log(TAG, "卖方待收款列表数目：" + result.get("COUNT").toString());
						JSONArray contractList = new JSONArray(result.get("DATA").toString());
						// Only page 1 clears; later pages append. The check uses the page that was
						// sent, not pageIndex at response time.
						if (requestPage == 1) {
							dataList.clear();
						}
						for (int j = 0; j < contractList.length(); j++) {
							Map<String, String> map = new HashMap<>();
							JSONObject jsonObject = new JSONObject(contractList.get(j).toString());
							Iterator<String> it = jsonObject.keys();
							String key;
							while (it.hasNext()) {
								key = it.next();
								// Values are stored as strings, and nested JSON keeps its text
								// form.
								map.put(key, jsonObject.get(key).toString());
							}
							dataList.add(map);
						}
						adapter.notifyDataSetChanged();
						if (contractList.length() == 0) {
							if (requestPage == 1) {
								showToast("暂无数据");
							} else {
								showToast("没有更多数据了");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// On a non-success response MSG is shown as a toast when present, otherwise
					// the response is logged; dataList is unchanged.
					if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
						showToast(resultMap.get("MSG").toString());
					} else {
						Log.e(TAG, "获取待收款列表响应失败：" + resultMap.toString());
					}
				}
			} else {
				Log.e(TAG, "获取待收款列表响应异常：" + resultMap.toString());
			}
		}
	}
}
