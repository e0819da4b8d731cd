/*
 * Shows the buyer's list of contracts awaiting application and routes each row's actions. Pages of
 * five rows are fetched in the background by ApplyListTask and appended to applyList, which the
 * adapter shares, and page 1 clears the list first. Row actions arrive as Messages through
 * handleAdapterMessage: three open the apply, transfer or details activities, and the fourth
 * queries a payment amount with PayAmountTask and shows it in a confirm dialog. OncePayTask
 * submits a payment and reloads page 1 on success; pageIndex, contractMap and truePrice are shared
 * by these steps.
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
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractTransfer;
import com.quarilia.mit_atrade.contract.adapter.BuyApplyContractAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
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
 * 功能描述：买方申请界面-合约申请信息显示
 *
 */
public class FragBuyContractApply extends FragmentBase {
	private final static String TAG = AppLog.makeTag(FragBuyContractApply.class);

	private View contentView;// 视图容器

	private UserAccount sessionInfo;// 用户信息

	private Handler messageHandler;

	/**
	 * The adapter is given this same list object, so every clear or add here must be followed by
	 * notifyDataSetChanged to keep the view in step.
	 */
	private ArrayList<Map<String, String>> applyList = new ArrayList<Map<String, String>>();

	private BuyApplyContractAdapter<Map<String, String>> adapter;

	private PullToRefreshListView listView;// 下拉刷新列表

	/**
	 * Only one list request runs at a time; loadPage reuses or replaces this task by its status.
	 */
	private ApplyListTask hisDealTask;

	// 查询页数
	int pageIndex = 0;

	/**
	 * 重置列表：页号归零，清空已加载的行
	 */
	static void resetList(FragBuyContractApply fragment) {
		// Only resets state and starts no request; the next loadPage(++pageIndex) then asks for
		// page 1.
		fragment.pageIndex = 0;
		fragment.applyList.clear();
		fragment.adapter.notifyDataSetChanged();
	}

	private ConfirmDialog payDialog;// 一次性流程主合同付款

	/**
	 * Set by PayAmountTask when the amount query succeeds; it holds the amount the confirm dialog
	 * showed.
	 */
	String truePrice;//主合同付款金额

	/**
	 * The row picked by the most recent action message; each case below overwrites it before use.
	 */
	Map<String,String> contractMap;

	public FragBuyContractApply() {

	}

	/**
	 * @功能描述：处理列表项操作消息（申请、转让、付款、详情）
	 */
	void handleAdapterMessage(Message msg) {
		switch (msg.what) {
			case 10008:
				if (msg.getData() != null) {
					// The row arrives wrapped in a SerializableMap under "MAP"; a fresh wrapper is
					// built for the outgoing intent.
					contractMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap serializableMap = new SerializableMap();
					serializableMap.setMap(contractMap);
					bundle.putSerializable("MAP", serializableMap);
					bundle.putString("OPT", "applyfor");
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(context, AtyContractApply.class);
					context.startActivity(intent);
				}
				break;
			case 10009:
				if (msg.getData() != null) {
					contractMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap serializableMap = new SerializableMap();
					serializableMap.setMap(contractMap);
					bundle.putSerializable("MAP", serializableMap);
					bundle.putString("OPT", "transfer");
					bundle.putString("BUYORSAL", "B");
					// Only the transfer screen also gets "from" = "buy", beside the shared "B"
					// buyer flag.
					bundle.putString("from", "buy");
					intent.putExtras(bundle);
					intent.setClass(context, AtyContractTransfer.class);
					context.startActivity(intent);
				}
				break;
			case 10020:
				if (msg.getData() != null) {
					contractMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
					// This action opens no screen; a new PayAmountTask queries the amount for the
					// row's WSETNO, and its result drives the dialog.
					new PayAmountTask().execute(new String[]{contractMap.get("WSETNO")});
				}
				break;
			case 10021:
				if (msg.getData() != null) {
					contractMap = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SerializableMap serializableMap = new SerializableMap();
					serializableMap.setMap(contractMap);
					// The details screen reads the row under "DATAS", not "MAP" as the other two
					// screens do.
					bundle.putSerializable("DATAS", serializableMap);
					bundle.putString("BUYORSAL", "B");
					intent.putExtras(bundle);
					intent.setClass(context, AtyContractDetails.class);
					context.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * @功能描述：买方申请数据加载
	 */
	final void loadPage(int index) {
		// A request is sent only when the network is up; otherwise a toast is shown and pageIndex
		// keeps the value the caller already incremented.
		if (hisDealTask == null) {
			hisDealTask = new ApplyListTask();
		}
		if (TradeFormatUtils.isNetworkAvailable(context)) {
			// An AsyncTask runs only once, so a finished task is replaced; a request made while
			// one is running is dropped, with only a debug log.
			if (hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
				hisDealTask.execute(new String[]{String.valueOf(index)});
			} else if (hisDealTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.debug(TAG, "mGetHisDealTask() is running");
			} else if (hisDealTask.getStatus() == AsyncTask.Status.FINISHED) {
				hisDealTask = new ApplyListTask();
				hisDealTask.execute(new String[]{String.valueOf(index)});
			}
		} else {
			showToast(R.string.network_except);
		}
	}

	/**
	 * @功能描述：创建Fragment实例
	 *                     .
	 */
	public static FragBuyContractApply newInstance() {

		AppLog.log(TAG, "newInstance IS CALLED .");

		FragBuyContractApply fragment = new FragBuyContractApply();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * @功能描述：懒加载数据
	 *                     .
	 */
	@Override
	protected final void loadData() {
		// loaded turns true in onCreateView, so a call before the view and adapter exist does
		// nothing.
		if (visible && loaded) {

			AppLog.log(TAG, "lazyLoadData IS CALLED.");

			pageIndex = 0;

			// Resets to the first page: page 1 is requested, which onPostExecute uses to clear the
			// list before adding rows.
			loadPage(++pageIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLog.log(TAG, "onCreate IS CALLED .");

        // Built before onCreateView, which passes this handler to the adapter so row actions reach
        // this fragment.
        messageHandler = new ApplyHandler(this);

		sessionInfo = ATradeApp.settings.getUserAccount();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.buy_contract_frag_apply,
				container, false);

		// The adapter shares applyList, so rows added by ApplyListTask show after
		// notifyDataSetChanged.
		adapter = new BuyApplyContractAdapter<>(context, applyList,
				messageHandler);

		listView = (PullToRefreshListView) contentView.findViewById(R.id.tzp_subscribe_listview);

		listView.setAdapter(adapter);

		// BOTH allows pulling down and pulling up on the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnRefreshListener(new ApplyRefreshListener(FragBuyContractApply.this));

		// Must be set before loadData, which skips loading until it is true.
		loaded = true;// 标识：已经初始化完成

        loadData();

		return contentView;
	}

	/**
	 * @功能描述：分页加载待申请列表
	 */
	 private final class ApplyListTask extends AsyncTask {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order, so
		 * the page seen matches the one requested.
		 */
		private int requestPage;


		@Override
		protected final Object doInBackground(Object... params) {

			String[] tmpParams = (String[]) params;

			Map<String, Object> params_BanlanceObj = new HashMap<>();
			params_BanlanceObj.put("WSETNO", "");
			params_BanlanceObj.put("WSETDATE", "");
			params_BanlanceObj.put("PLATSYSID", "");
			params_BanlanceObj.put("WAREID", "");
			params_BanlanceObj.put("WARENAME", "");
			params_BanlanceObj.put("WAREKINDID", "");
			// Only SEARCHTYPE "B", STATE "0" and the paging fields carry values; every other
			// filter is empty.
			params_BanlanceObj.put("SEARCHTYPE", "B");
			params_BanlanceObj.put("SETTYPE", "");
			params_BanlanceObj.put("BAILTYPE", "");
			params_BanlanceObj.put("STATE", "0");
			params_BanlanceObj.put("SOURCEBILLID", "");
			params_BanlanceObj.put("PAGEINDEX", tmpParams[0]);//加载页数
			// The index always comes from String.valueOf(int) in loadPage, so parsing it back
			// cannot fail.
			requestPage = Integer.parseInt(tmpParams[0]);
			// Five rows per page: after pages 1 and 2 applyList holds up to 10 rows, and page 3
			// appends rows 11 to 15.
			params_BanlanceObj.put("PAGESIZE", "5");

			return new ContractApi().sendJs0002(params_BanlanceObj);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, String> resultMap = (Map<String, String>) result;
			super.onPostExecute(resultMap);

			// Called before the result is checked, so the pull indicator stops on failure as well
			// as success.
			listView.onRefreshComplete();
			if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
				// 请求成功
				if ("000000".equals(resultMap.get("STATE"))) {
					try {
						//请求列表数据
						JSONObject jsonObject = new JSONObject(resultMap
								.get("DATAS").toString());
						JSONArray jsonArray = new JSONArray(jsonObject.get(
								"DATA").toString());

						//第一页时清空列表
						if (requestPage == 1) {
							// Only page 1 clears the list; later pages append, so a refresh from
							// the top does not duplicate rows.
							applyList.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, String> tmpMap = new HashMap<>();
							JSONObject tmpObj = new JSONObject(jsonArray
									.get(i).toString());
							for (Iterator<String> iterKey = tmpObj.keys(); iterKey
									.hasNext(); ) {
								String key = iterKey.next();
								// Every value is stored as a string, and nested JSON objects or
								// arrays become their JSON text.
								tmpMap.put(key, tmpObj.get(key).toString());
							}
							applyList.add(tmpMap);
						}

						adapter.notifyDataSetChanged();
						//无数据
						if (jsonArray.length() == 0) {
							//刚进来页面无数据
							if (requestPage == 1) {
								// An empty page 1 leaves the list cleared and says there is no
								// data; an empty later page only says there is no more.
								showToast("暂无数据");
							}
							//上拉没数据
							else {
								showToast("没有更多数据了");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A failure state shows the server's MSG when present; otherwise it is only
					// logged.
					if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
						showToast(resultMap.get("MSG").toString());
					} else {
						Log.e(TAG,
								"获取待申请列表响应失败："
										+ resultMap.toString());
					}
				}
			} else {
				Log.e(TAG,
						"获取待申请列表响应异常："
								+ resultMap.toString());
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 功能描述：查询主合同一次性流程付款金额
	 * 参数名称	参数含义	参数说明
	 * WSETNO	合同编号
	 */
	final class PayAmountTask extends AsyncTask {
		/** 外部页面，确认对话框的监听器经由它取合同和金额 */
		final FragBuyContractApply outer = FragBuyContractApply.this;

		@Override
		protected final Object doInBackground(Object[] params) {

			Map<String,Object>params_PayObj = new HashMap<>();
			Map<String, Object> resultMap = new HashMap<>();
			// params is the String[] passed to execute, and its first element is the contract
			// number.
			params_PayObj.put("WSETNO",((String[])params)[0]);
			try {
				// A null response, or an exception, yields an empty map, so onPostExecute treats
				// the call as failed.
				resultMap = new ContractApi().sendJs0026(params_PayObj);
				if(resultMap != null){
					return resultMap;
				}
				else {
					resultMap = new HashMap<>();
					return resultMap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultMap;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, String> resultMap = (Map<String, String>) result;
			// Empty results or results without STATE show a fixed failure message instead of a
			// dialog.
			if(resultMap.size()>0 &&resultMap.containsKey("STATE")) {
				AppLog.log(TAG, "主合同付款金额或申请数量查询响应结果："
						+ resultMap.toString());
				if ("000000".equals(resultMap.get("STATE"))) {
					try {
						JSONObject jsonObject = new JSONObject(resultMap
								.get("DATAS").toString());
						if(jsonObject.get("TRUEPRICE") !=null){
							// Kept in the fragment so the dialog's listeners can read it after
							// this task finishes.
							truePrice = jsonObject.get("TRUEPRICE").toString();

							// One dialog is created lazily and reused; each success sets new
							// content and buttons on it.
							if(payDialog == null){
								payDialog = new ConfirmDialog(getActivity());
							}
							View pop = LayoutInflater.from(context).inflate(R.layout.popup_pay_money, null);
							((TextView)pop.findViewById(R.id.tv_pay_money)).setText(jsonObject.get("TRUEPRICE").toString());
							// Sets the app-wide pattern to JQ before showing the dialog, so the
							// change outlasts this screen.
							ATradeApp.settings.setPattern(ATradePattern.EnumPattern.JQ);
							payDialog.setContent(pop);
							payDialog.setNegativeButton("取消",new ApplyCancelListener(this));
							// Both listeners receive this task, and reach the contract and amount
							// through its outer field.
							payDialog.setPositiveButton("确定", new ApplyConfirmListener(this));
							payDialog.create(true).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (resultMap.containsKey("MSG")) {
						showMessage(getActivity(), resultMap.get("MSG").toString());
					} else {
						showMessage(getActivity(),
								"主合同付款金额查询失败");
					}
				}
			}
			else {
				showMessage(getActivity(),
						"主合同付款金额查询失败");
			}
			super.onPostExecute(resultMap);
		}
	}

	/**
	 * 功能描述： 主合同一次性付款
	 * 参数名称	参数含义	参数说明
	 * WSETNO	合同编号
	 * PAYMONEY	付款金额
	 */
	final class OncePayTask extends AsyncTask{
		@Override
		protected final Object doInBackground(Object[] params) {

			Map<String,Object> params_OncePay= new HashMap<>();
			Map<String,Object> resultMap= new HashMap<>();
			// Expects a two-element String[]: contract number first, payment amount second.
			params_OncePay.put("WSETNO",((String[])params)[0]);
			params_OncePay.put("PAYMONEY",((String[])params)[1]);
			try {
				// As in PayAmountTask, a null response or an exception becomes an empty map,
				// reported as a failure.
				resultMap = new ContractApi().sendJs0020(params_OncePay);

				if(resultMap!=null){
					return resultMap;
				}else {
					resultMap = new HashMap<>();
					return resultMap;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMap;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, String> resultMap = (Map<String, String>) result;
			if(resultMap.size()>0 && resultMap.containsKey("STATE")) {
				AppLog.log(TAG, "买方一次性付款响应结果："
						+ resultMap.toString());
				if ("000000".equals(resultMap.get("STATE"))) {
					showToast("操作成功！");
					// On success the list goes back to page 1, so the paid contract's row is
					// refreshed.
					pageIndex = 0;
					loadPage(++pageIndex);
				} else {
					// Non-success states show the server's MSG when present, otherwise a generic
					// failure message.
					if (resultMap.containsKey("MSG")) {
						showMessage(getActivity(), resultMap.get("MSG").toString());
					} else {
						showMessage(getActivity(),
								"操作失败");
					}
				}
			}
			else {
				showMessage(getActivity(),
						"操作失败");
			}
			super.onPostExecute(resultMap);
		}
	}
}
