/*
 * Shows a paged list of announcements with pull-to-refresh in both directions. Each onResume
 * resets to page 1 and loads it. Pull gestures go through AnnounceRefreshListener, which moves
 * pageIndex and calls loadPage. AnnounceListTask fetches one page of five from the notice endpoint
 * in the background, parses the "data" JSON, and on the UI thread either replaces the list (page
 * 1) or appends to it. pageIndex is shared by the listener, loadPage and the task, and is stepped
 * back whenever a page brings no rows or fails.
 */
package com.quarilia.mit_atrade.notice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/**
 * 公告资讯中心界面
 * 
 */
public class AtyAnnounce extends AtyBase implements View.OnClickListener {
	private TextView txtTitle;
	private ImageButton imgBtnBack;
	private ImageButton settingButton;

	private PullToRefreshListView listView;

	private NewsListAdapter<Map<String, String>> adapter;
	/**
	 * The same list instance is given to the adapter and read by AnnounceItemClickListener, so it
	 * must be mutated in place and followed by notifyDataSetChanged.
	 */
	ArrayList<Map<String, String>> announcements;

	private static int sRequestCounter = 0;

	/**
	 * 1-based number of the last page requested; 0 means nothing is requested yet.
	 */
	int pageIndex = 0;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtnBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		openActivity(AtyHome.class, true);
	}

	/**
	 * Only one list request runs at a time. A call made while a request is running is only logged,
	 * and page p is not queued; a later page's number steps back so the next pull-up asks for it
	 * again. An AsyncTask can be executed only once, so a finished task is replaced by a new one.
	 */
	void loadPage(int p) {
		if (loadTask == null) {
			loadTask = new AnnounceListTask();
		}
		if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
			// 任务处于等待状态
			loadTask.execute(String.valueOf(p));
		} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			AppLog.log("AtyAnnounce", "正在查询资讯列表");
			// Example: page 2 is still loading when a pull-up raises pageIndex to 3; it is set
			// back to 2 here, so the next pull-up asks for 3 again. A call for page 1 leaves
			// pageIndex at 1.
			if (p > 1) {
				pageIndex = p - 1;
			}
		} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			// 重新建立任务
			loadTask = new AnnounceListTask();
			loadTask.execute(String.valueOf(p));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announce);
		ATradeApp.getInstance().registerActivity(this);
		setTransparentStatusBar();
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("公告列表");
		imgBtnBack = (ImageButton) findViewById(R.id.ibtnBack);
		imgBtnBack.setOnClickListener(this);
		settingButton = (ImageButton) findViewById(R.id.ibtnSet);
		settingButton.setVisibility(View.GONE);
		// AnnounceListTask passes failed results to this handler.
		helper = new ResponseHandler();

		// 设置listview的由上至下刷新事件、
		listView = (PullToRefreshListView) findViewById(R.id.listview_msg_list);

		announcements = new ArrayList<Map<String, String>>();
		adapter = new NewsListAdapter<Map<String, String>>(
				AtyAnnounce.this, announcements);
		listView.setAdapter(adapter);
		// BOTH turns on pull-down and pull-up, and both reach refreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new AnnounceItemClickListener(this));
	}

	/**
	 * A field initializer, so the listener already exists when onCreate hands it to the list view.
	 */
	PullToRefreshBase.OnRefreshListener2 refreshListener = new AnnounceRefreshListener(this);

	private AnnounceListTask loadTask;

	final class AnnounceListTask extends
			AsyncTask<String, Void, Object> {

		// 查询新闻资讯列表
		private Map<String, Object> requestPage(String... args) {
			Map<String, Object> resultMap = new HashMap<String, Object>();

			Map<String, String> params = new HashMap<String, String>();
			// "offset" carries the 1-based page number, not an item offset; "limit" fixes five
			// rows per page.
			params.put("offset", args[0]); // 页码
			params.put("limit", "5"); // 条数
			try {
				NoticeApi noticeApi = new NoticeApi();
				// A null result or a thrown exception both leave an empty map. It has no "success"
				// key, so onPostExecute takes the failure path.
				resultMap = NoticeApi.queryAdminInfo(
						"/controller/announcement/listData?", params);

				if (resultMap == null) {
					resultMap = new HashMap<String, Object>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMap;
		}

		@Override
		protected Object doInBackground(String[] args) {
			return requestPage(args);
		}

		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			// Matches onPreExecute, which shows the dialog only while the list is empty.
			if (announcements.size() == 0) {
				ProgressDialogUtils.dismissProgress();
			}
			try {
				// Comparing through toString accepts both a Boolean true and the string "true".
				if (resultMap.containsKey("success")
						&& "true".equals(resultMap.get("success").toString())) {
					// When success comes with a missing or empty "data", neither the list nor
					// pageIndex changes.
					if (resultMap.containsKey("data")
							&& resultMap.get("data").toString().length() > 0) {
						//		解析新闻资讯列表数据
						List<Map<String, String>> newInfos = JSON.parseObject(
								resultMap.get("data").toString(),
								new AnnounceListTypeRef(this));

						// No rows: on page 1 the list is emptied and "no data" shown; on later
						// pages "no more data". pageIndex then steps back, e.g. a pull-up from 3
						// to 4 returns to 3, so the same page is asked for next time.
						if (newInfos == null || newInfos.size() <= 0) {
							Log.e("AtyAnnounce", "请求资讯列表为空：" + resultMap.toString());
							if (pageIndex == 1) {
								announcements.clear();
								adapter.notifyDataSetChanged();
								ToastUtil.show(AtyAnnounce.this,
										R.string.no_data);
							} else {
								ToastUtil.show(AtyAnnounce.this,
										R.string.no_more_data);
							}
							pageIndex--;
						} else {
							Log.e("AtyAnnounce", "请求资讯列表数量：" + newInfos.size());
							// Page 1 (resume or pull-down) replaces the rows; other pages append.
							if (pageIndex == 1) {
								announcements.clear();
							}
							announcements.addAll(newInfos);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					Log.e("AtyAnnounce", "请求资讯列表失败：" + resultMap.toString());
					if (pageIndex == 1) {
						announcements.clear();
						adapter.notifyDataSetChanged();
					}
					// Stepping back on failure means a failed page 1 leaves pageIndex at 0, and
					// the next pull-up asks for page 1 again.
					pageIndex--;
					helper.handleResponse(null, AtyAnnounce.this,
							resultMap, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even after an exception, so the pull indicator always stops.
				listView.onRefreshComplete();
			}
			super.onPostExecute(resultMap);
		}

		@Override
		protected void onPreExecute() {
			// During a pull gesture the list shows its own indicator, so the dialog is skipped.
			if (announcements.size() == 0
					&& !listView.isRefreshing()) {
				ProgressDialogUtils.showProgress(AtyAnnounce.this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageIndex = 0;
		// Every return to this screen reloads page 1 and replaces the current rows.
		loadPage(++pageIndex);
	}

}
