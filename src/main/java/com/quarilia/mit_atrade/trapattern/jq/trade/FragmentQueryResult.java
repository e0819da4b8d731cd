/*
 * Runs one of three JQ trade queries, chosen by the type given to the constructor, and shows the
 * rows in a pull-to-refresh list with headers and an adapter that depend on the type. onCreate
 * makes the HTTP client and the first QueryTask, and onCreateView binds the views.
 * onActivityCreated then sets the headers, adapter, refresh mode and sort keys before calling
 * startQuery. QueryTask sends the account credentials, plus ROWS and PAGE for type 1, the only
 * paged query. Its result replaces the list, except for type 1, where pages are appended.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.JqHttpClient;
import com.quarilia.mit_atrade.trapattern.jq.adapter.FlatLoseAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.OrderStatusAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.TrustNumAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易查询结果--子页面类
 */
@SuppressLint("ValidFragment")
public class FragmentQueryResult extends FragmentBase {

	private static final String LOG_TAG = AppLog.makeTag(FragmentQueryResult.class);

	/**
	 * Page size sent as ROWS, used only by the paged order-status query (type 1).
	 */
	private static String rowsPerPage = "12";
	private JqHttpClient tradeApi = null;// 交易接口
	private Context activityContext = null;

	/**
	 * 0, 1 and 2 choose the query, adapter and headers; any other value leaves the adapter null
	 * and sends no request.
	 */
	int queryType = 0;// 查询类型
	private QueryTask queryTask = null;// 异步查询

	private ProgressBar progressBar = null;// 进度条
	private Button titleBtnOne = null;
	private Button titleBtnTwo = null;
	private Button titleBtnThree = null;
	private Button titleBtnFour = null;
	ImageButton sortBtnOne = null;
	ImageButton sortBtnTwo = null;
	
	private PullToRefreshListView resultListView = null;

	ItemListAdapter<Map<String, String>> adapter = null;

	// 排序状态
	int sortState;
	String sortKey;
	String filterKey;
	/**
	 * Type 1 page number, reset to 1 in onActivityCreated and stepped back by one when a page
	 * comes back empty.
	 */
	int pageNo = 1;
	View[] sortButtons;
	private ArrayList<Map<String, String>> resultData = new ArrayList<Map<String, String>>();

	View.OnClickListener sortClickListener = new QuerySortClickListener(this);
	PullToRefreshBase.OnRefreshListener2 refreshListener = new QueryRefreshListener(this);
	
	/**
	 * 绑定查询类型
	 * 
	 * @param type
	 */
	public FragmentQueryResult(int type) {
		// The query type is set only here and is read by onActivityCreated and QueryTask.
		queryType = type;
	}
	
	/**
	 * 开始查询
	 */
	final void startQuery() {
		// An AsyncTask can execute only once, so a pending task is started, a running one is left
		// alone with a wait toast, and a finished one is replaced by a new QueryTask.
		if (TradeFormatUtils.isNetworkAvailable(activityContext)) {
			if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
				queryTask.execute();
			} else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
				queryTask = new QueryTask();
				queryTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}
	}
	
	/**
	 * Left empty; the query is started from onActivityCreated instead.
	 */
	@Override
	protected final void loadData() {
		// 重载父类方法
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		switch (queryType) {
		case 0:
			titleBtnOne.setText("委托编号");
			titleBtnTwo.setText("商品");
			titleBtnThree.setText("价格/数量");
			titleBtnFour.setText("撤单时间");
			adapter = new TrustNumAdapter(getActivity(), resultData);
			// Only type 1 is paged, so only its list allows pulling.
			resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
			sortKey = "TRUSTNUM";
			break;
		case 1:
			titleBtnOne.setText("委托编号");
			titleBtnTwo.setText("商品");
			titleBtnThree.setText("委托价/量");
			titleBtnFour.setText("状态");
			adapter = new OrderStatusAdapter(getActivity(), resultData);
			resultListView.setMode(PullToRefreshBase.Mode.BOTH);
			sortKey = "TRUSTNUM";
			break;
		case 2:
			titleBtnOne.setText("转让编号");
			titleBtnTwo.setText("商品");
			titleBtnThree.setText("买/卖价");
			titleBtnFour.setText("数量/盈亏");
			adapter = new FlatLoseAdapter(getActivity(), resultData);
			resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
			sortKey = "S_PRICE";
			filterKey = "FLATLOSE";
			break;
		default:
			break;
		}

		sortState = 0;
		// 隐藏排序按钮
		if (sortButtons == null) {
			sortButtons = new View[2];
		}
		sortButtons[0] = sortBtnOne;
		sortButtons[1] = sortBtnTwo;
		titleBtnOne.setOnClickListener(sortClickListener);
		titleBtnThree.setOnClickListener(new TitleThreeClickListener(this));
		// Types 0 and 1 keep their sort indicators visible and give the fourth header no listener;
		// type 2 hides the indicators and makes the fourth header clickable.
		if (queryType == 0 || queryType == 1) {
		} else {
			titleBtnFour.setOnClickListener(new TitleFourClickListener(this));
			ListSortTask.hideViews(sortButtons);
		}

		// The adapter goes on the inner ListView, after the switch above has chosen it.
		resultListView.getRefreshableView().setAdapter(adapter);
		pageNo = 1;
		startQuery();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tradeApi = new JqHttpClient();
		activityContext = getActivity();
		queryTask = new QueryTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jq_trade_query_results, container, false);

		// 绑定组件
		progressBar = (ProgressBar)view.findViewById(R.id.jq_query_result_progressbar);
		titleBtnOne = (Button)view.findViewById(R.id.jq_query_result_title_btn_one);
		titleBtnTwo = (Button)view.findViewById(R.id.jq_query_result_title_btn_two);
		titleBtnThree = (Button)view.findViewById(R.id.jq_query_result_title_btn_three);
		titleBtnFour = (Button)view.findViewById(R.id.jq_query_result_title_btn_four);

		sortBtnOne = (ImageButton)view.findViewById(R.id.jq_query_result_sort_ibt_one);
		sortBtnTwo = (ImageButton)view.findViewById(R.id.jq_query_result_sort_ibt_two);

		resultListView = (PullToRefreshListView)view.findViewById(R.id.jq_query_result_ptr_lv);
		resultListView.setOnRefreshListener(refreshListener);

		return view;
	}

	private final class QueryTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected final Object doInBackground(Object[] params) {
			Map<String, Object> result = new HashMap<String, Object>();
			Map<String, String> values = new HashMap<String, String>();

			UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
			values.put("TRADERID", account.getTraderId());
			values.put("TRADEPWD", account.getTradePassword());
			
			// Only the order-status query adds paging fields; the other two send only the
			// credentials.
			if (queryType == 1) {
				values.put("ROWS", rowsPerPage);
				values.put("PAGE", "" + pageNo);
			}
			switch (queryType) {
			case 0:
				result = tradeApi.queryTrustNum(values);
				break;
			case 1:
				result = tradeApi.queryOrderStatus(values);
				break;
			case 2:
				result = tradeApi.queryFlatLose(values);
				break;
			}
			return result;
		}
		@Override
		protected final void onPostExecute(Object obj) {
			Map<String, Object> result = (Map<String, Object>)obj;
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (TradeFormatUtils.isStateOk(result)) {
				AppLog.debug(LOG_TAG, result.toString());
				List<Map<String, String>> datas = (ArrayList<Map<String, String>>)result.get("DATAS");
				// Type 1 merges pages: page 1 clears the list first, and an empty page steps
				// pageNo back so it again names the last page that had rows. Other types always
				// replace the list.
				if (queryType == 1) {
					// 开始加载数据
					if (pageNo == 1) {
						resultData.clear();
					}
					if (datas.size() == 0) {
						// 没有数据
						pageNo--;
					}
					resultData.addAll(datas);
				} else {
					resultData.clear();
					resultData.addAll(datas);
				}
				adapter.notifyDataSetChanged();
			} else {
				helper.handleResponse(null, activityContext, result, true);
			}
			// Always releases the pull-to-refresh header, on success and failure alike.
			resultListView.onRefreshComplete();
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
}
