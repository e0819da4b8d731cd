/*
 * Shows the listing details for one ware, chosen by the `type`, `ware_id` and `ware_name` extras
 * of the launching intent. Each time the activity resumes, `onResume` reads those extras, shows
 * the ware id and name, and calls `loadData`. `loadData` runs a `LoadTask` in the background. The
 * task sends the account credentials, the ware id and a side flag through `JqHttpClient`, then
 * copies the returned rows into `dataList`. `dataList` is the same list object the adapter was
 * built on, so the rows are updated in place rather than by swapping lists.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.jq.JqHttpClient;
import com.quarilia.mit_atrade.trapattern.sale.adapter.StockListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择交易挂牌列表
 * 
 */
public class AtyChooseXsjyGp extends AtyBase implements View.OnClickListener {
	/**
	 * Set from the `type` extra; 0 sends side "S" in the query and any other value sends "B".
	 */
	int tradeType;
	private PullToRefreshListView listView;
	private StockListAdapter adapter;
	/**
	 * The adapter holds this exact instance, so it must be filled with clear/addAll and never
	 * reassigned after `onCreate`.
	 */
	ArrayList<Map<String, String>> dataList;
	private LoadTask loadTask;
	private String wareId;
	private String wareName;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private TextView wareIdText;
	private TextView wareNameText;

	// 加载数据
	void loadData() {
		// The task is created lazily on the first load.
		if (loadTask == null) {
			loadTask = new LoadTask();
		}
		if (TradeFormatUtils.isNetworkAvailable(this)) {
			// An `AsyncTask` instance can execute only once, so a finished task is replaced by a
			// new one, while a running one only logs and the extra request is dropped.
			if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
				loadTask.execute();
			} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.log("AtyChooseXsjyGp", "请稍后，正在请求...");
			} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				loadTask = new LoadTask();
				loadTask.execute();
			}
		} else {
			// With no network nothing is queued; the user only gets the network error toast.
			ToastUtil.show(AtyChooseXsjyGp.this, R.string.network_except);
		}
	}

	private final class LoadTask extends AsyncTask<Map<String,String>, Integer, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			// Runs off the main thread; the varargs params are ignored and all inputs come from
			// the activity's fields.
			return queryData();
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			try {
				if (TradeFormatUtils.isStateOk(result)) {
					// A successful result without `DATAS` leaves the list as it was.
					if (result.containsKey("DATAS")) {
						ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>) result
								.get("DATAS");
						// Clearing first means each load replaces the whole list instead of
						// appending to it.
						dataList.clear();
						dataList.addAll(datas);
						adapter.notifyDataSetChanged();
					}
				} else {
					AppLog.log("AtyChooseXsjyGp", "请求挂牌明细发生异常");
					// A result carrying a message is passed to the shared helper to report; any
					// other failure shows the generic network toast.
					if (TradeFormatUtils.hasMessage(result)) {
						helper.handleResponse(null,AtyChooseXsjyGp.this,result,true);
					} else {
						ToastUtil.show(AtyChooseXsjyGp.this, R.string.network_except);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.log("AtyChooseXsjyGp", "请求挂牌明细发生异常2" + e.getMessage());
			}
		}
		private Map<String, Object> queryData() {
			Map<String, Object> map = new HashMap<String, Object>();
			JqHttpClient httpClient = new JqHttpClient();
			Map<String, String> requestMap = new HashMap<String, String>();
			UserAccount user=ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
			try {
				requestMap.put("TRADERID", user.getTraderId());
				requestMap.put("TRADEPWD",user.getTradePassword());
				
				requestMap.put("WAREID", wareId);

				if (tradeType == 0) {
					requestMap.put("BS", "S");
				} else {
					requestMap.put("BS", "B");
				}

				// Only the first page of at most 10 rows is requested, and this screen offers no
				// further paging.
				requestMap.put("PAGE", "1");
				requestMap.put("NUM", "10");

				// If building the request or the call throws, `map` stays the empty map created
				// above, and `onPostExecute` handles it as a failed state.
				map = httpClient.queryListDetail(requestMap);
			} catch (Exception e1) {
				e1.printStackTrace();
				AppLog.log("AtyChooseXsjyGp", "请求HTTP挂牌明细出错" + e1.getMessage());
			}
			return map;
		}

	}

	// 点击事件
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
		backButton = (ImageButton) findViewById(R.id.returnImgBtn);
		refreshButton = (ImageButton) findViewById(R.id.ibtnRefresh);
		refreshButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		wareIdText = (TextView) findViewById(R.id.tv_ware_id);
		wareNameText = (TextView) findViewById(R.id.tv_ware_name);

		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		// Pull-to-refresh is turned off; reloading happens only through the refresh button or
		// `onResume`.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		if (dataList == null) {
			dataList = new ArrayList<Map<String, String>>();
		}
		adapter = new StockListAdapter<>(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnRefreshListener(new HomeAnnounceListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent() != null) {
			// The extras are read on every resume, so returning to the screen reloads the listing
			// for the same ware.
			tradeType = (Integer) getIntent().getExtras().get("type");
			wareId = getIntent().getExtras().getString("ware_id");
			wareName = getIntent().getExtras().getString("ware_name");
			wareIdText.setText(wareId);
			wareNameText.setText(wareName);
			loadData();
		}
	}

}
