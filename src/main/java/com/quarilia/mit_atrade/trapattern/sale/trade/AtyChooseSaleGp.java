/*
 * Lets the user pick one listing of a single ware to take up. onCreate reads the intent extras,
 * binds a StockListAdapter to wareList and starts loadData. LoadTask queries market listings in
 * the background using the sale account, the ware id and the opposite side. Its onPostExecute
 * copies the DATAS rows into wareList and notifies the adapter. The refresh button runs loadData
 * again, and item taps are handled by GpChooseItemClickListener.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;
import com.quarilia.mit_atrade.trapattern.sale.adapter.StockListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择要摘牌的挂牌单（现货销售）
 * <p>
 * Expects an Integer extra "type" (0 buy, so sell listings are listed; otherwise buy listings)
 * and String extras "ware_id" and "ware_name". The tapped listing goes back with result code 2
 * in the "map" extra.
 */
public class AtyChooseSaleGp extends AtyBase implements View.OnClickListener {
	/**
	 * Read once in onCreate with a default of 0, so a missing extra behaves as buying.
	 */
	int tradeType;
	private PullToRefreshListView listView;
	private StockListAdapter<Map<String, Object>> adapter;
	/** 挂牌单列表，与适配器共用同一个实例 */
	ArrayList<Map<String, Object>> wareList = new ArrayList<Map<String, Object>>();
	private LoadTask loadTask;
	private String wareId;
	private TextView wareIdText;
	private TextView wareNameText;

	// 加载挂牌单
	private void loadData() {
		// An AsyncTask runs once: a finished one is replaced, a running one is left alone.
		if (loadTask == null) {
			loadTask = new LoadTask();
		}
		// The task is created before this network check, so with no network a task may exist but
		// never run, and only a toast is shown.
		if (TradeFormatUtils.isNetworkAvailable(this)) {
			if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
				loadTask.execute();
			} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.log("AtyChooseSaleGp", "请稍后，正在请求...");
			} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				loadTask = new LoadTask();
				loadTask.execute();
			}
		} else {
			ToastUtil.show(AtyChooseSaleGp.this, R.string.network_except);
		}
	}

	private final class LoadTask extends AsyncTask<Object, Object, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Object... params) {
			// Starts as an empty map, so a failed request still hands a non-null result to
			// onPostExecute.
			Map<String, Object> map = new HashMap<String, Object>();
			UserAccount user = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
			Map<String, String> requestMap = new HashMap<String, String>();
			// The account lookup and all parameter building sit inside the try, so an exception
			// from any of them, not just from the query, ends in the log line and the empty map.
			try {
				requestMap.put("TRADERID", user.getTraderId());
				requestMap.put("TRADEPWD", user.getTradePassword());
				requestMap.put("WAREID", wareId);
				// 买方摘卖方的挂牌，卖方摘买方的挂牌
				requestMap.put("BS", tradeType == 0 ? "S" : "B");
				map = new SaleApiClient().queryMarketData(requestMap);
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.log("AtyChooseSaleGp", "请求挂牌明细出错" + e.getMessage());
			}
			return map;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (TradeFormatUtils.isStateOk(result)) {
				// A reply that passes isStateOk but has no DATAS leaves the current rows
				// unchanged.
				if (result.containsKey("DATAS")) {
					// Clearing and refilling keeps the same list instance the adapter holds;
					// assigning a new list to wareList would leave the adapter showing the old
					// rows.
					wareList.clear();
					wareList.addAll((List) result.get("DATAS"));
					adapter.notifyDataSetChanged();
				}
			} else if (TradeFormatUtils.hasMessage(result)) {
				helper.handleResponse(null, AtyChooseSaleGp.this, result, true);
			} else {
				ToastUtil.show(AtyChooseSaleGp.this, R.string.network_except);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnImgBtn:
			finish();
			break;
		case R.id.ibtnRefresh:
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_choose_sale_gp);
		((ImageButton) findViewById(R.id.returnImgBtn)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ibtnRefresh)).setOnClickListener(this);
		wareIdText = (TextView) findViewById(R.id.tv_ware_id);
		wareNameText = (TextView) findViewById(R.id.tv_ware_name);

		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		// Pull gestures are off, so after the initial load only the refresh button reloads.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new StockListAdapter<Map<String, Object>>(this, wareList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GpChooseItemClickListener(this));

		tradeType = getIntent().getIntExtra("type", 0);
		// wareId must be set before loadData, because doInBackground reads it for the WAREID
		// parameter.
		wareId = getIntent().getStringExtra("ware_id");
		wareIdText.setText(wareId);
		wareNameText.setText(getIntent().getStringExtra("ware_name"));
		loadData();
	}
}
