/*
 * Searches announcements by title keyword over the same list endpoint that AtyAnnounce uses. The
 * search button starts at page 1 with the trimmed keyword. AnnounceSearchRefreshListener handles
 * pull gestures, and SearchAnnounceTask fetches and parses five rows per page in the background.
 * Like AtyAnnounce, a running task makes loadPage drop the call, and pageIndex steps back on empty
 * or failed pages. Reset and onResume both clear the keyword, rows and pageIndex without sending a
 * request, so results are lost whenever the screen returns to the front.
 */
package com.quarilia.mit_atrade.notice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.ProgressDialogUtils;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.notice.adapter.NewsListAdapter;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyAnnounceSearch extends AtyBase implements View.OnClickListener
{
	private ImageButton imgBtnBack, settingButton;
	private TextView txtTitle;

	EditText keywordInput;
	private Button searchButton, resetButton;

	private PullToRefreshListView listView;

	private NewsListAdapter<Map<String, String>> adapter;
	/**
	 * The adapter and AnnounceSearchItemClickListener share this list instance, so it is changed
	 * in place and followed by notifyDataSetChanged.
	 */
	ArrayList<Map<String, String>> announcements;

	private static int sSearchCounter = 0;

	/**
	 * 1-based page of the last request; 0 means no search yet.
	 */
	int pageIndex = 0;

	String keyword = "";

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.ibtnBack:
				onBackPressed();
				break;
			case R.id.btn_search:
				// The input is trimmed first, so a keyword of only spaces counts as empty and
				// shows the prompt instead of searching.
				if (!TextUtils.isEmpty(keywordInput.getText().toString().trim()))
				{
					pageIndex = 0;
					// Example: "  gold " is sent as "gold" and asks for page 1, which replaces any
					// earlier results in onPostExecute.
					loadPage(++pageIndex, keywordInput.getText().toString().trim());
				}
				else
				{
					ToastUtil.show(this, "请输入查询关键字！");
				}

				break;
			case R.id.btn_reset:
				// Reset only clears local state; no request is sent and the list shows empty.
				keywordInput.setText("");
				announcements.clear();
				pageIndex = 0;
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		openActivity(AtyHome.class, true);
	}

	/**
	 * 下拉刷新时从第一页重新查询
	 */
	void init()
	{
		pageIndex = 0;
	}

	void showTip(String text)
	{
		ToastUtil.show(this, text);
	}

	void showToast(String text)
	{
		ToastUtil.show(this, text);
	}

	/**
	 * Same single-task rule as AtyAnnounce.loadPage. paramkey goes with the page as the second
	 * argument, and a call made while a search runs is dropped.
	 */
	void loadPage(int p, String paramkey)
	{
		if (searchTask == null)
		{
			searchTask = new SearchAnnounceTask();
		}
		if (searchTask.getStatus() == AsyncTask.Status.PENDING)
		{
			// 任务处于等待状态
			searchTask.execute(String.valueOf(p), paramkey);
		}
		else if (searchTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			AppLog.log("AtyAnnounce", "正在查询资讯列表");
			if (p > 1)
			{
				// Example: page 2 is loading and a pull-up asks for 3; pageIndex goes back to 2 so
				// the next pull-up asks for 3 again.
				pageIndex = p - 1;
			}
		}
		else if (searchTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			// 重新建立任务
			searchTask = new SearchAnnounceTask();
			searchTask.execute(String.valueOf(p), paramkey);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announce_search);
		ATradeApp.getInstance().registerActivity(this);
		setTransparentStatusBar();
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("公告检索");

		keywordInput = (EditText) findViewById(R.id.edit_key_words);

		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		resetButton = (Button) findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(this);

		imgBtnBack = (ImageButton) findViewById(R.id.ibtnBack);
		imgBtnBack.setOnClickListener(this);
		settingButton = (ImageButton) findViewById(R.id.ibtnSet);
		settingButton.setVisibility(View.GONE);
		helper = new ResponseHandler();

		// 设置listview的由上至下刷新事件
		listView = (PullToRefreshListView) findViewById(R.id.listview_msg_list);

		announcements = new ArrayList<Map<String, String>>();
		adapter = new NewsListAdapter<Map<String, String>>(AtyAnnounceSearch.this, announcements);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new AnnounceSearchItemClickListener(this));

	}

	/**
	 * Built as a field initializer, so it exists before onCreate sets it on the list view.
	 */
	PullToRefreshBase.OnRefreshListener2 refreshListener = new AnnounceSearchRefreshListener(this);

	private SearchAnnounceTask searchTask;

	final class SearchAnnounceTask extends AsyncTask<String, Void, Object>
	{
		// 查询新闻资讯列表
		private Map<String, Object> requestPage(String... args)
		{
			Map<String, Object> resultMap = new HashMap<String, Object>();

			Map<String, String> params = new HashMap<String, String>();
			params.put("offset", args[0]); // 页码
			params.put("limit", "5"); // 条数
			// The keyword filters on the announcement title; otherwise the request is the same as
			// AtyAnnounce's.
			params.put("title", args[1]);

			try
			{
				NoticeApi noticeApi = new NoticeApi();
				resultMap = NoticeApi.queryAdminInfo("/controller/announcement/listData?", params);

				// A null result or a thrown exception returns an empty map, which onPostExecute
				// treats as failure.
				if (resultMap == null)
				{
					resultMap = new HashMap<String, Object>();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return resultMap;
		}

		@Override
		protected Object doInBackground(String[] args)
		{
			return requestPage(args);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			Map<String, Object> resultMap = (Map<String, Object>) result;
			// Paired with onPreExecute, which shows the dialog only while the list is empty.
			if (announcements.size() == 0)
			{
				ProgressDialogUtils.dismissProgress();
			}
			try
			{
				// toString accepts a Boolean true or the string "true" alike.
				if (resultMap.containsKey("success") && "true".equals(resultMap.get("success").toString()))
				{
					// Success with a missing or empty "data" changes neither rows nor pageIndex.
					if (resultMap.containsKey("data") && resultMap.get("data").toString().length() > 0)
					{
						// 解析新闻资讯列表数据
						List<Map<String, String>> announces = JSON.parseObject(resultMap.get("data").toString(), new AnnounceSearchTypeReference(this));

						// No rows: page 1 clears and shows "no data", later pages show "no more
						// data", and pageIndex steps back so the same page is retried.
						if (announces == null || announces.size() <= 0)
						{
							Log.e("AtyAnnounce", "请求资讯列表为空：" + resultMap.toString());
							if (pageIndex == 1)
							{
								announcements.clear();
								adapter.notifyDataSetChanged();
								ToastUtil.show(AtyAnnounceSearch.this, R.string.no_data);
							}
							else
							{
								ToastUtil.show(AtyAnnounceSearch.this, R.string.no_more_data);
							}
							pageIndex--;
						}
						else
						{
							Log.e("AtyAnnounce", "请求资讯列表数量：" + announces.size());
							// Page 1 is a new search and replaces old results; later pages append.
							if (pageIndex == 1)
							{
								announcements.clear();
							}
							announcements.addAll(announces);
							adapter.notifyDataSetChanged();
						}
					}
				}
				else
				{
					Log.e("AtyAnnounce", "请求资讯列表失败：" + resultMap.toString());
					if (pageIndex == 1)
					{
						announcements.clear();
						adapter.notifyDataSetChanged();
					}
					// Stepping back means a failed page 1 leaves pageIndex at 0.
					pageIndex--;
					helper.handleResponse(null, AtyAnnounceSearch.this, resultMap, true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Always stops the pull indicator, even after an exception.
				listView.onRefreshComplete();
			}
			super.onPostExecute(resultMap);
		}

		@Override
		protected void onPreExecute()
		{
			// A pull gesture shows its own indicator, so the dialog appears only on an empty list.
			if (announcements.size() == 0 && !listView.isRefreshing())
			{
				ProgressDialogUtils.showProgress(AtyAnnounceSearch.this);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Coming back to this screen, for example from an announcement's details, wipes the
		// keyword and results; the user must search again.
		keywordInput.setText("");
		announcements.clear();
		pageIndex = 0;
		adapter.notifyDataSetChanged();
	}
}
