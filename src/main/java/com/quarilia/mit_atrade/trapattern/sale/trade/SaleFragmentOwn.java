/*
 * Shows the trader's holdings as a funds summary (available money, holding profit or loss, market
 * value, total assets) above a paged list of positions that can be sorted by three columns.
 * onCreateView binds the views and header buttons, then loadData starts both requests and a Timer
 * whose task posts message 1 to mHandler every 5 seconds, which reruns the funds request; onPause
 * goes through onFragmentInvisible to cancel that Timer. Each AsyncTask field is reused until it
 * has finished and is then replaced, because an AsyncTask can execute only once. OwnDetailTask
 * merges each page into dataList using the shared pageIndex and re-applies whichever column sort
 * is active.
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
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.sale.SaleApiClient;
import com.quarilia.mit_atrade.trapattern.sale.adapter.OwnListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：持仓查询
 */
public class SaleFragmentOwn extends FragmentBase {
	private static final String TAG = AppLog.makeTag(SaleFragmentOwn.class);

	private View rootView;
	private FundsDetailTask fundsDetailTask;
	private OwnDetailTask ownDetailTask;
	/**
	 * Created lazily by loadData and set back to null by onFragmentInvisible; a cancelled Timer
	 * rejects new tasks, so it must be replaced rather than reused.
	 */
	private Timer refreshTimer;
	private TimerTask refreshTimerTask;
	private UserAccount tradeAccount;
	
	private TextView enableMoneyText, moneyRemainText;
	private TextView newMarketValText, assetsSumText;
	private PullToRefreshListView listView;
	ItemListAdapter<Map<String, String>> adapter;
	
	/**
	 * Backing list shared with the adapter; OwnDetailTask replaces it on page 1 and appends to it
	 * on later pages.
	 */
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Makes the no-data and no-more-data toasts appear at most once per loadData call; loadData
	 * resets it, pulls to refresh do not.
	 */
	private boolean emptyHintShown;
	/**
	 * 1-based index of the last page requested; it is incremented before each request and
	 * decremented when a page comes back empty.
	 */
	int pageIndex = 0;
	
	private Button titleButtonTwo, titleButtonThree, titleButtonFour;
	ImageButton sortButtonTwo, sortButtonThree, sortButtonFour;
	/**
	 * Each holds 0 for no sort, 1 for the up arrow with ORDER_DESC, or 2 for the down arrow with
	 * ORDER_ASC; the click handlers keep at most one of them non-zero.
	 */
	int sortCanSnumState, sortCostPriceState, sortBsFloatState;

	/**
	 * The three arrow buttons, so one hideViews call can clear every arrow before a single one is
	 * shown.
	 */
	View[] sortViews;

	public static SaleFragmentOwn newInstance() {
		SaleFragmentOwn f = new SaleFragmentOwn();

		// 设置页面所带参数
		Bundle args = new Bundle();
		// The Bundle is empty; no arguments are read back in this class.
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The account is read once here, and both tasks later take the trader id and trade
		// password from it.
		tradeAccount = ATradeApp.settings.getUserAccount();
		// 初始化任务
		fundsDetailTask = new FundsDetailTask();
		// These first instances are started by loadFundsDetail and loadOwnDetail, which replace
		// them once they have finished.
		ownDetailTask = new OwnDetailTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sale_trade_own, container, false);

		// 绑定组件
		enableMoneyText = (TextView) rootView.findViewById(R.id.tzp_store_tv_enablemoney);
		moneyRemainText = (TextView) rootView.findViewById(R.id.tzp_store_tv_moneyremain);
		newMarketValText = (TextView) rootView.findViewById(R.id.tzp_store_tv_newmarketval);
		assetsSumText = (TextView) rootView.findViewById(R.id.tzp_store_tv_assetssum);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_store_listview);
		
		titleButtonTwo = (Button) rootView.findViewById(R.id.tzp_store_title_bt_two);
		titleButtonThree = (Button) rootView.findViewById(R.id.tzp_store_title_bt_three);
		titleButtonFour = (Button) rootView.findViewById(R.id.tzp_store_title_bt_four);
		sortButtonTwo = (ImageButton) rootView.findViewById(R.id.tzp_store_sort_ibt_two);
		sortButtonThree = (ImageButton) rootView.findViewById(R.id.tzp_store_sort_ibt_three);
		sortButtonFour = (ImageButton) rootView.findViewById(R.id.tzp_store_sort_ibt_four);
		
		adapter = new OwnListAdapter(getActivity(), dataList);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// A pull-down always restarts from page 1, so OwnDetailTask clears the list before
				// it adds the returned rows.
				pageIndex = 0;
				loadOwnDetail(++pageIndex);
			}

			@Override
			public void onPullUpToRefresh() {
				// A pull-up asks for the next page; if that page is empty, OwnDetailTask
				// decrements pageIndex, so the next pull-up asks for the same page again.
				loadOwnDetail(++pageIndex);
			}
			
		});
		
		sortCanSnumState = 0;
		sortCostPriceState = 0;
		sortBsFloatState = 0;
		if (sortViews == null) {
			sortViews = new View[3];
		}
		sortViews[0] = sortButtonTwo;
		sortViews[1] = sortButtonThree;
		sortViews[2] = sortButtonFour;
		// Clicking a column header advances only that column's state. Other columns are reset to
		// no sort and lose their arrow.
		titleButtonTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//持仓量
				sortCanSnumState = (sortCanSnumState + 1) % 3;
				SortParams sp = null;
				if (sortCanSnumState != 0) {
					ListSortTask.hideViews(sortViews);
					sortCostPriceState = 0;
					sortBsFloatState = 0;
				}
				if (sortCanSnumState == 1) {
					sortButtonTwo.setImageResource(R.drawable.ic_arrow_up);
					sortButtonTwo.setVisibility(View.VISIBLE);
					sp = new SortParams(SortParams.ORDER_DESC, "CANSNUM", adapter);
					new ListSortTask().execute(sp);
				} else if (sortCanSnumState == 2) {
					sortButtonTwo.setImageResource(R.drawable.ic_arrow_down);
					sortButtonTwo.setVisibility(View.VISIBLE);
					sp = new SortParams(SortParams.ORDER_ASC, "CANSNUM", adapter);
					new ListSortTask().execute(sp);
				} else {
					sortCanSnumState = 0;
					ListSortTask.hideViews(new View[] { sortButtonTwo });
				}
			}
		});
		titleButtonThree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//成本价
				sortCostPriceState = (sortCostPriceState + 1) % 3;
				SortParams sp = null;
				if (sortCostPriceState != 0) {
					ListSortTask.hideViews(sortViews);
					sortCanSnumState = 0;
					sortBsFloatState = 0;
				}
				if (sortCostPriceState == 1) {
					sortButtonThree.setImageResource(R.drawable.ic_arrow_up);
					sortButtonThree.setVisibility(View.VISIBLE);
					sp = new SortParams(SortParams.ORDER_DESC, "COSTPRICE", adapter);
					new ListSortTask().execute(sp);
				} else if (sortCostPriceState == 2) {
					sortButtonThree.setImageResource(R.drawable.ic_arrow_down);
					sortButtonThree.setVisibility(View.VISIBLE);
					sp = new SortParams(SortParams.ORDER_ASC, "COSTPRICE", adapter);
					new ListSortTask().execute(sp);
				} else {
					sortCostPriceState = 0;
					ListSortTask.hideViews(new View[] { sortButtonThree });
				}
			}
		});
		titleButtonFour.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//浮动盈亏
				sortBsFloatState = (sortBsFloatState + 1) % 3;
				SortParams sp = null;
				if (sortBsFloatState != 0) {
					ListSortTask.hideViews(sortViews);
					sortCanSnumState = 0;
					sortCostPriceState = 0;
				}
				if (sortBsFloatState == 1) {
					sortButtonFour.setImageResource(R.drawable.ic_arrow_up);
					sortButtonFour.setVisibility(View.VISIBLE);
					sp = new SortParams(SortParams.ORDER_DESC, "BSFLOAT", adapter);
					new ListSortTask().execute(sp);
				} else if (sortBsFloatState == 2) {
					sortButtonFour.setImageResource(R.drawable.ic_arrow_down);
					sortButtonFour.setVisibility(View.VISIBLE);
					sp = new SortParams(SortParams.ORDER_ASC, "BSFLOAT", adapter);
					new ListSortTask().execute(sp);
				} else {
					sortBsFloatState = 0;
					ListSortTask.hideViews(new View[] { sortButtonFour });
				}
			}
		});

		ListSortTask.hideViews(sortViews);
		// loaded must be true before loadData runs, because loadData does nothing unless both
		// visible and loaded are set.
		loaded = true;
		loadData();

		return rootView;
	}

	@Override
	protected final void loadData() {
		// Both flags come from FragmentBase, so onResume, which also calls this method, starts no
		// requests until the view exists and the fragment counts as visible.
		if (visible && loaded) {
			emptyHintShown = false;
			if (refreshTimer == null) {
				refreshTimer = new Timer();
			}
			// The summary is fetched at once here; the timer first fires 5000 ms later and then
			// every 5000 ms after that.
			loadFundsDetail();
			refreshTimerTask = new TimerTask() {
				
				@Override
				public void run() {
					//每5秒轮询一次
					Message msg = new Message();
					msg.what = 1;
					// The Timer thread does not touch the UI; the message goes to mHandler, which
					// starts the AsyncTask on the Handler's own thread.
					mHandler.sendMessage(msg);
				}
			};
			if (refreshTimer != null) {
				refreshTimer.schedule(refreshTimerTask, 5000L, 5000L);
			}
			pageIndex = 0;
			// Each load starts over at page 1, so the list is replaced rather than added to.
			loadOwnDetail(++pageIndex);
		}
	}
	
	@Override
	public final void onFragmentInvisible() {
		super.onFragmentInvisible();
		if (refreshTimer != null) {
			// Cancelling the Timer stops its thread; setting the field to null makes the next
			// loadData create a fresh Timer.
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTimerTask != null) {
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}
	}
	
	/**
	 * A Handler built with no Looper binds to the Looper of the thread that creates the fragment;
	 * message 1 is the only case handled.
	 */
	final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
            case 1:
            	loadFundsDetail();
            	break;
            }
            super.handleMessage(msg);
        }
    };
	
    /**
     * The parameter shadows the pageIndex field, so it is what gets sent as PAGEINDEX, while
     * OwnDetailTask reads the field when the response arrives.
     */
    final void loadOwnDetail(int pageIndex) {
		if (!TradeFormatUtils.isNetworkAvailable(context)) {
			showToast(com.quarilia.mit_atrade.gp.R.string.network_except);
		} else {
			// While a request is RUNNING, the new page is not requested and only a log line is
			// written; a FINISHED task is replaced, since execute may be called only once per
			// AsyncTask.
			if (ownDetailTask.getStatus() == AsyncTask.Status.PENDING) {
				ownDetailTask.execute(String.valueOf(pageIndex));
			} else if (ownDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.d(TAG, "startGetOwnDetail() is running");
			} else if (ownDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
				ownDetailTask = new OwnDetailTask();
				ownDetailTask.execute(String.valueOf(pageIndex));
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops the polling timer; onResume calls loadData, which reschedules it.
		onFragmentInvisible();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}
	
	final void loadFundsDetail() {
		if (!TradeFormatUtils.isNetworkAvailable(context)) {
			showToast(com.quarilia.mit_atrade.gp.R.string.network_except);
		} else {
			// Same three-way status check as loadOwnDetail, so polling ticks that arrive during a
			// slow request are skipped instead of queued.
			if (fundsDetailTask.getStatus() == AsyncTask.Status.PENDING) {
				fundsDetailTask.execute();
			} else if (fundsDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.d(TAG, "startGetFundsDetail() is running");
			} else if (fundsDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
				fundsDetailTask = new FundsDetailTask();
				fundsDetailTask.execute();
			}
		}
	}
	
	private final class FundsDetailTask extends AsyncTask<Void, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			// 准备参数
			Map<String, String> mRequestParams = new HashMap<String, String>();
			// The summary request sends only the trader id and trade password and carries no
			// paging.
			mRequestParams.put("TRADEPWD", tradeAccount.getTradePassword());
			mRequestParams.put("TRADERID", tradeAccount.getTraderId());
			SaleApiClient apiClient = new SaleApiClient();
			return apiClient.queryFundsSummary(mRequestParams);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> rspMap = (Map<String, Object>) result;
			super.onPostExecute(rspMap);
			AppLog.d(TAG, JsonFormatter.formatJson(rspMap.toString(), "  "));
			if (!TradeFormatUtils.isStateOk(rspMap)) {
				// 参数异常处理
				helper.handleResponse(null, context, rspMap, true);
			} else {
				List<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>) rspMap.get("DATAS");
				// Only the first row of DATAS is used, and each field is set only when it is
				// present and not null, so a field missing from the response leaves the previous
				// text in place.
				if (dataList.size() > 0) {
					Map<String, Object> rspDatas = dataList.get(0);
					if (rspDatas.containsKey("ENABLEMONEY") && rspDatas.get("ENABLEMONEY") != null) {
						enableMoneyText.setText((CharSequence)rspDatas.get("ENABLEMONEY"));
					}
					if (rspDatas.containsKey("HOLDLOSS") && rspDatas.get("HOLDLOSS") != null) {
						// Commas are stripped before parsing, so "1,234.50" becomes 1234.5 and
						// takes the red colour; exactly zero takes white2 and a negative value
						// takes green.
						if (NumberFormatUtils.parseDoubleOrZero(((String)rspDatas.get("HOLDLOSS")).replace(",", "")) > 0) {
							moneyRemainText.setTextColor(context.getResources().getColor(R.color.red));
						} else if (NumberFormatUtils.parseDoubleOrZero(((String)rspDatas.get("HOLDLOSS")).replace(",", "")) == 0) {
							moneyRemainText.setTextColor(context.getResources().getColor(R.color.white2));
						} else {
							moneyRemainText.setTextColor(context.getResources().getColor(R.color.green));
						}
						moneyRemainText.setText((CharSequence)rspDatas.get("HOLDLOSS"));
					}
					if (rspDatas.containsKey("NEWMARKETVAL") && rspDatas.get("NEWMARKETVAL") != null) {
						newMarketValText.setText((CharSequence)rspDatas.get("NEWMARKETVAL"));
					}
					if (rspDatas.containsKey("ASSETSSUM") && rspDatas.get("ASSETSSUM") != null) {
						assetsSumText.setText((CharSequence)rspDatas.get("ASSETSSUM"));
					}
				}
			}
		}
	}
	
	private final class OwnDetailTask extends AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			// 准备参数
			Map<String, String> mRequestParams = new HashMap<String, String>();
			mRequestParams.put("TRADERID", tradeAccount.getTraderId());
			mRequestParams.put("TRADEPWD", tradeAccount.getTradePassword());
			mRequestParams.put("PAGEINDEX", params[0]);
			// 2147483647 is Integer.MAX_VALUE, the largest page size an int can hold.
			mRequestParams.put("PAGESIZE", "2147483647");
			SaleApiClient apiClient = new SaleApiClient();
			return apiClient.queryCapitalFlow(mRequestParams);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> rspMap = (Map<String, Object>) result;
			super.onPostExecute(rspMap);
			AppLog.d(TAG, JsonFormatter.formatJson(rspMap.toString(), "  "));
			// The pull-to-refresh indicator is stopped before the state check, so it also stops
			// when the response is an error.
			listView.onRefreshComplete();
			if (!TradeFormatUtils.isStateOk(rspMap)) {
				// 参数异常处理
				helper.handleResponse(null, context, rspMap, true);
			} else {
				List<Map<String, String>> _dataList = (ArrayList<Map<String, String>>) rspMap.get("DATAS");
				if (_dataList != null && _dataList.size() > 0) {
					// This reads the field rather than the index that was sent; page 1 replaces
					// the list and any later page is appended to it.
					if (pageIndex == 1) {
						dataList.clear();
					}
					dataList.addAll(_dataList);
					adapter.notifyDataSetChanged();
				} else {
					if (pageIndex == 1) {
						dataList.clear();
						adapter.notifyDataSetChanged();
						if (!emptyHintShown) {
							emptyHintShown = true;
							showToast(R.string.no_data);
						}
					} else {
						if (!emptyHintShown) {
							emptyHintShown = true;
							showToast(R.string.no_more_data);
						}
					}
					// An empty page does not count as loaded, so it is rolled back; for example,
					// an empty reply at pageIndex 3 sets the field back to 2.
					pageIndex--;
				}
				// New rows arrive unsorted, so the active column sort is run again with the same
				// arrow and order that the click handler used.
				if (sortCanSnumState != 0 || sortCostPriceState != 0 || sortBsFloatState != 0) {
					if (sortCanSnumState != 0) {
						ListSortTask.hideViews(sortViews);
						SortParams sp = null;
						if (sortCanSnumState != 0) {
							if (sortCanSnumState == 1) {
								sortButtonTwo.setImageResource(R.drawable.ic_arrow_up);
								sortButtonTwo.setVisibility(View.VISIBLE);
								sp = new SortParams(SortParams.ORDER_DESC, "CANSNUM", adapter);
							} else {
								sortButtonTwo.setImageResource(R.drawable.ic_arrow_down);
								sortButtonTwo.setVisibility(View.VISIBLE);
								sp = new SortParams(SortParams.ORDER_ASC, "CANSNUM", adapter);
							}
							new ListSortTask().execute(sp);
						}
					} else if (sortCostPriceState != 0) {
						ListSortTask.hideViews(sortViews);
						SortParams sp = null;
						if (sortCostPriceState != 0) {
							if (sortCostPriceState == 1) {
								sortButtonThree.setImageResource(R.drawable.ic_arrow_up);
								sortButtonThree.setVisibility(View.VISIBLE);
								sp = new SortParams(SortParams.ORDER_DESC, "COSTPRICE", adapter);
							} else {
								sortButtonThree.setImageResource(R.drawable.ic_arrow_down);
								sortButtonThree.setVisibility(View.VISIBLE);
								sp = new SortParams(SortParams.ORDER_ASC, "COSTPRICE", adapter);
							}
							new ListSortTask().execute(sp);
						}
					} else if (sortBsFloatState != 0) {
						ListSortTask.hideViews(sortViews);
						SortParams sp = null;
						if (sortBsFloatState != 0) {
							if (sortBsFloatState == 1) {
								sortButtonFour.setImageResource(R.drawable.ic_arrow_up);
								sortButtonFour.setVisibility(View.VISIBLE);
								sp = new SortParams(SortParams.ORDER_DESC, "BSFLOAT", adapter);
							} else {
								sortButtonFour.setImageResource(R.drawable.ic_arrow_down);
								sortButtonFour.setVisibility(View.VISIBLE);
								sp = new SortParams(SortParams.ORDER_ASC, "BSFLOAT", adapter);
							}
							new ListSortTask().execute(sp);
						}
					}
				}
			}
		}
	}
	
}
