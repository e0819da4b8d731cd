/*
 * Shows a paged list of records for a chosen date range and lets the user change the range with
 * wheels in a pop-up. onCreate sets the range to the last seven days and runs the first query.
 * queryHisDeals starts a HisDealTask, which sends the trader id, page, page size and the yyyyMMdd
 * startDate and endDate to AuctionRequestApi and merges the DATAS rows into dataList behind the
 * adapter. The pop-up's wheels call updateDateSelection, which writes startDate or endDate
 * directly, so the range fields change as the wheels move. The page field is lowered again when a
 * load-more returns nothing or fails.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.auction.adapter.AdapterTurnDeal;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Title: 转协议查询 Description: 某段时间内的转协议记录
 */
public class TurnDealQuery extends AtyBase{
	private static final String TAG = AppLog.makeTag(TurnDealQuery.class);

	// ------------------------------------------------------- View ---------
	@BindView(R.id.turn_deal_listview)
	PullToRefreshListView turnDealListview;// 查询列表

	@BindView(R.id.turn_deal_query_ibtn_back)
	ImageButton turnDealQueryIbtnBack;// 返回

	@BindView(R.id.img_calendar)
	ImageView imgCalendar;// 日历

	@BindView(R.id.apply_date)
	TextView applyDate;// 显示查询时间段

	@BindView(R.id.rl_calendar)
	RelativeLayout rlCalendar;// 查询时间段选择

	@BindView(R.id.turn_deal_query_title)
	TextView turnDealQueryTitle;// 标题
	private AdapterTurnDeal adapter;// 查询列表的Adapter
	// ------------------------------------------------------- Data ---------
	private UserAccount userInfo;// 用户信息
	private HisDealTask hisDealTask;
	private ArrayList<Map<String, String>> dataList = new ArrayList<>();// 数据源
	/**
	 * Page last asked for; it starts at 1 for the first refresh, and HisDealTask lowers it by one
	 * when a load-more (mode 2) brings no rows or fails.
	 */
	int page = 1;
	/**
	 * Rows per request, sent as NUM.
	 */
	private int pageSize = 20;
	/**
	 * Both range ends are yyyyMMdd strings; onCreate and updateDateSelection write them, and the
	 * task sends them as SDATE and EDATE.
	 */
	String startDate;// 查询开始时间
	String endDate;// 查询结束时间
	/**
	 * Format of startDate and endDate; the dotted format below is used only for the applyDate
	 * label.
	 */
	SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd",
			Locale.CHINA);
	SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy.MM.dd",
			Locale.CHINA);

	/**
	 * 获取成交报告数据
	 * 
	 * @param loadMode
	 *            加载模式
	 * @param page
	 *            请求页序号
	 */
	void queryHisDeals(int loadMode, int page) {
		// The task is created with the load mode it is asked for; a task still PENDING, for
		// example one created while offline, is replaced so that it takes the current mode.
		if (hisDealTask == null || hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
			hisDealTask = new HisDealTask(loadMode);
		}
		// When offline, nothing runs and a toast is shown; the pending task made above is kept and
		// is replaced on the next call.
		if (TradeFormatUtils.isNetworkAvailable(this)) {
			if (hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
				// The page argument is sent, not the field; the parameter shadows the field.
				hisDealTask.execute(String.valueOf(page));
			} else if (hisDealTask.getStatus() == AsyncTask.Status.RUNNING) {
				// A call made while a task runs is dropped, not queued, and the running task keeps
				// its own load mode.
				AppLog.d(TAG, "mGetHisDealTask() is running");
			} else if (hisDealTask.getStatus() == AsyncTask.Status.FINISHED) {
				// A finished AsyncTask cannot be executed again, so a new one is created.
				hisDealTask = new HisDealTask(loadMode);
				hisDealTask.execute(String.valueOf(page));
			}
		} else {
			ToastUtil.show(this, R.string.network_except);
		}
	}

	/**
	 * Runs one request off the UI thread and applies the returned rows on the UI thread; loadMode
	 * 1 replaces the list and 2 appends to it.
	 */
	private final class HisDealTask extends AsyncTask<String, Void, Map> {
		// 1: refresh, 2: load more
		private int loadMode = 1;

		public HisDealTask(int mode) {
			this.loadMode = mode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map doInBackground(String... params) {
			// Values are read from the activity's fields when the background thread runs, not when
			// execute is called.
			Map map = new HashMap();
			map.put("TRADERID", userInfo.getTraderId());
			map.put("TRADEPWD", userInfo.getTradePassword());
			map.put("PAGE", params[0]);
			map.put("NUM", pageSize + "");
			map.put("SDATE", startDate);
			map.put("EDATE", endDate);
			return new AuctionRequestApi().requestMTCTP2002(map);
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			AppLog.d(TAG,
					JsonFormatter.formatJson(result.toString(), "  "));
			// Stops the pull indicator before any branch, so it ends on empty and failed responses
			// as well.
			turnDealListview.onRefreshComplete();
			if (TradeFormatUtils.isStateOk(result)) {
				ArrayList<Map<String, String>> records = (ArrayList<Map<String, String>>) result
						.get("DATAS");
				if (records != null && records.size() > 0) {
					// A refresh replaces the rows and a load-more appends them; for example, 20
					// shown rows plus a load-more of 20 give 40.
					if (loadMode == 1) {
						dataList.clear();
					}
					dataList.addAll(records);
					adapter.notifyDataSetChanged();
				} else {
					// An empty refresh clears the old rows, so a range with no records shows the
					// empty view instead of earlier data.
					if (loadMode == 1) {
						dataList.clear();
						adapter.notifyDataSetChanged();
						ToastUtil.show(TurnDealQuery.this,
								R.string.no_data);
					} else {
						ToastUtil.show(TurnDealQuery.this,
								R.string.no_more_data);
					}
					// No rows were added, so page drops by one; if page had been raised to 3 for
					// this load-more, it falls back to 2.
					if (loadMode == 2) {
						page--;
					}
				}
			} else {
				// A failed load-more also lowers page by one; a failed refresh keeps the current
				// rows and page.
				if (loadMode == 2) {
					page--;
				}
				helper.handleResponse(null, TurnDealQuery.this, result,
						true);
			}
		}
	}

	/**
	 * Rebuilds the day wheel for the chosen year and month and writes the date to startDate (index
	 * 0) or endDate (index 1) as yyyyMMdd. The year set works out to ATradeApp.baseYear +
	 * year.getCurrentItem(); with baseYear 2015 and 3, it is 2018.
	 */
	final void updateDateSelection(WheelView year, WheelView month,
			WheelView day, int index) {// 选择日期之后对数据的处理
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
				- (Calendar.getInstance().get(Calendar.YEAR) - ATradeApp.baseYear - year
						.getCurrentItem()));
		// Today's day of the month, used only as the initial index of the new day adapter.
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// start from the first day so that setting the month cannot roll over into the next one
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		// Day count of the chosen month in the chosen year, for example 29 for February of a leap
		// year.
		int curMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new NumberWheelAdapter(TurnDealQuery.this, 1,
				curMax, today - 1));
		// Keeps the selected day inside the new month; day 31 (item 30) after a switch to a 30-day
		// month becomes 30, and the wheel moves to item 29.
		int curDay = Math.min(curMax, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);

		// Month items are 0-based, so item 2 gives "03"; single digits are zero-padded to keep
		// yyyyMMdd at eight characters.
		String m = month.getCurrentItem() + 1 < 10 ? "0" + (month.getCurrentItem() + 1) : ""
				+ (month.getCurrentItem() + 1);
		String d = curDay < 10 ? "0" + curDay : String.valueOf(curDay);

		// An index other than 0 or 1 rebuilds the day wheel but writes no date.
		if (index == 0) {
			startDate = calendar.get(Calendar.YEAR) + m + d;
		} else if (index == 1) {
			endDate = calendar.get(Calendar.YEAR) + m + d;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_deal_query);
		ButterKnife.bind(this);
		try {
			// Both ends are formatted from the current time and then parsed back only to build the
			// label as yyyy.MM.dd-yyyy.MM.dd; a failure is printed and leaves the label unchanged.
			endDate = compactDateFormat.format(System.currentTimeMillis());
			startDate = compactDateFormat.format(System.currentTimeMillis()
					- DateUtils.DAY_IN_MILLIS * 7);// 默认选择查询从当前时间前7天到当前日期
			applyDate.setText(
					displayDateFormat.format(compactDateFormat.parse(startDate
					))
							+ "-"
							+ displayDateFormat
							.format(compactDateFormat.parse(endDate)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// From KitKat the status and navigation bars are tinted with top_bg; from Lollipop the
		// translucent flag is removed again and the layout runs under a transparent status bar
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintResource(R.color.top_bg);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		}
		// ------------------------------------- title -----------------------
		turnDealQueryTitle.setText("转协议查询" + getResources().getString(R.string.sub_title));
		// ------------------------------------- listview --------------------
		View lv_no_data_layout = getLayoutInflater().inflate(R.layout.listview_no_data_layout, null);
		// userInfo and the adapter must be set before queryHisDeals, because the task reads
		// userInfo in the background and calls adapter.notifyDataSetChanged when it ends.
		userInfo = ATradeApp.settings.getUserAccount();
		adapter = new AdapterTurnDeal<>(this, dataList);
		turnDealListview.setAdapter(adapter);
		// BOTH allows pulling from the top and from the bottom of the list.
		turnDealListview.setMode(PullToRefreshBase.Mode.BOTH);
		turnDealListview.setEmptyView(lv_no_data_layout);
		turnDealListview.setOnRefreshListener(new TurnDealQueryRefreshListener(this));
		// The first load is a refresh (mode 1) of page 1.
		queryHisDeals(1, page);
	}

	@OnClick({ R.id.turn_deal_query_ibtn_back,
			R.id.rl_calendar })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.turn_deal_query_ibtn_back:
			finish();
			break;
		case R.id.rl_calendar:
			// Copies are taken first because each updateDateSelection call below rewrites
			// startDate or endDate while the wheels are being set up.
			String start = startDate;
			String end = endDate;
			View showDateView = LayoutInflater.from(this).inflate(
					R.layout.tw_select_date, null);
			LinearLayout layout_parent = showDateView
					.findViewById(R.id.layout_parent);
			if (DisplayUtil.hasNavigationBar(this)) {
				layout_parent.setPadding(0, 0, 0,
						DisplayUtil.getNavigationBarHeight(this));
			}
			// If start cannot be parsed, the calendar keeps the current time, so the start wheels
			// open on today.
			Calendar startCalendar = new GregorianCalendar();
			try {
				startCalendar.setTime(compactDateFormat.parse(start));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Alpha 100 of 255 dims the screen behind the picker.
			showDateView.getBackground().setAlpha(100);
			final PopupWindow popWindow = new PopupWindow(showDateView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
			WheelView month0 = showDateView.findViewById(R.id.month0);
			WheelView year0 = showDateView.findViewById(R.id.year0);
			WheelView day0 = showDateView.findViewById(R.id.day0);

			TurnDealQueryStartPickerCallback startCallBack = new TurnDealQueryStartPickerCallback(
					this, year0, month0, day0);
			int curMonthIndex = startCalendar.get(Calendar.MONTH);
			month0.setViewAdapter(new StringWheelAdapter(TurnDealQuery.this,
					new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9",
							"10", "11", "12" }, curMonthIndex));
			// Month and year items are set before their listeners are added, so seeding them does
			// not call startCallBack.
			month0.setCurrentItem(curMonthIndex);
			month0.addChangingListener(startCallBack);
			int curYearIndex = startCalendar.get(Calendar.YEAR);
			// The minimum works out to ATradeApp.baseYear and the maximum is the current year, so
			// item 0 is baseYear.
			year0.setViewAdapter(new NumberWheelAdapter(TurnDealQuery.this,
					Calendar.getInstance().get(Calendar.YEAR)
							- (Calendar.getInstance().get(Calendar.YEAR) - ATradeApp.baseYear),
					Calendar.getInstance().get(Calendar.YEAR), 0));
			// The year item is the offset from baseYear; a start year of 2018 with baseYear 2015
			// gives item 3.
			year0.setCurrentItem(curYearIndex - ATradeApp.baseYear);
			year0.addChangingListener(startCallBack);
			// Builds the day wheel for the seeded year and month and writes startDate once, before
			// the day is set.
			updateDateSelection(year0, month0, day0, 0);
			// Unlike month and year, the day listener is added before the day is set, so that
			// change can reach startCallBack.
			day0.addChangingListener(startCallBack);
			day0.setCurrentItem(startCalendar.get(Calendar.DAY_OF_MONTH) - 1);
			// The end pickers repeat the same steps with endCallBack and index 1, which writes
			// endDate.
			Calendar endCalendar = new GregorianCalendar();
			try {
				endCalendar.setTime(compactDateFormat.parse(end));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			WheelView month1 = showDateView.findViewById(R.id.month1);
			WheelView year1 = showDateView.findViewById(R.id.year1);
			WheelView day1 = showDateView.findViewById(R.id.day1);

			TurnDealQueryEndPickerCallback endCallBack = new TurnDealQueryEndPickerCallback(
					this, year1, month1, day1);
			int curMonthIndex1 = endCalendar.get(Calendar.MONTH);
			month1.setViewAdapter(new StringWheelAdapter(TurnDealQuery.this,
					new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9",
							"10", "11", "12" }, curMonthIndex1));
			month1.setCurrentItem(curMonthIndex1);
			month1.addChangingListener(endCallBack);
			int curYearIndex1 = endCalendar.get(Calendar.YEAR);
			year1.setViewAdapter(new NumberWheelAdapter(TurnDealQuery.this,
					Calendar.getInstance().get(Calendar.YEAR)
							- (Calendar.getInstance().get(Calendar.YEAR) - ATradeApp.baseYear),
					Calendar.getInstance().get(Calendar.YEAR), 0));
			year1.setCurrentItem(curYearIndex1 - ATradeApp.baseYear);
			year1.addChangingListener(endCallBack);
			updateDateSelection(year1, month1, day1, 1);
			day1.addChangingListener(endCallBack);
			day1.setCurrentItem(endCalendar.get(Calendar.DAY_OF_MONTH) - 1);

			showDateView.findViewById(R.id.btn_ok).setOnClickListener(
					new TurnDealQueryDateConfirm(this, popWindow));
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.setOutsideTouchable(false);
			popWindow.setAnimationStyle(R.style.PopupAnimation);
			// Shown at the bottom of the window that holds the clicked view.
			popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			popWindow.update();
			break;
		default:
			break;
		}
	}

	/**
	 * Month wheel adapter with sans-serif text; currentIndex holds the index of the item last
	 * built by getItem, which follows drawing order rather than the selection, and initialIndex
	 * holds the constructor argument.
	 */
	private final class StringWheelAdapter extends com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter<String> {
		int currentIndex;
		int initialIndex;

		public StringWheelAdapter(Context context, String[] items,
				int initialIndex) {
			super(context, items);
			this.initialIndex = initialIndex;
			initTextStyle();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	/**
	 * Numeric version of StringWheelAdapter used for the day and year wheels, covering minValue to
	 * maxValue.
	 */
	private final class NumberWheelAdapter extends com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter {
		int currentIndex;
		int initialIndex;

		public NumberWheelAdapter(Context context, int minValue, int maxValue,
				int initialIndex) {
			super(context, minValue, maxValue);
			this.initialIndex = initialIndex;
			initTextStyle();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}
}
