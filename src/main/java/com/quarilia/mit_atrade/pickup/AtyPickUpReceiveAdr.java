/*
 * Shows the user's receive addresses and lets them add, edit, delete, set a default or pick one.
 * onResume runs QueryAdrTask, which fetches the list through ReceiveAdrApi in the background and
 * refills the shared items list in place. Row actions arrive at ReceiveAdrHandler as messages, and
 * it starts SetDefaultAdrTask or DeleteAdrTask. When either of those succeeds, it calls
 * queryAddress so the list reloads. An AsyncTask instance runs only once, so each starter replaces
 * a finished task with a new one and skips the request while one is still running.
 */
package com.quarilia.mit_atrade.pickup;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.pickup.address.ReceiveAddressAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提货-收货地址列表页面
 * 
 */
public class AtyPickUpReceiveAdr extends AtyBase implements
		View.OnClickListener {

	/**
	 * Package-visible so ReceiveAdrHandler can log under the same tag.
	 */
	static final String TAG = com.quarilia.mit_atrade.commons.base.log.AppLog
			.makeTag(AtyPickUpReceiveAdr.class);

	private ImageButton backButton;

	private Button addButton;

	private ListView listView;

	private ProgressBar progressBar;

	/**
	 * Created in onCreate before the first onResume, so queryAddress never reads it as null;
	 * replaced whenever a finished instance must run again.
	 */
	private QueryAdrTask queryTask;

	/**
	 * Shown by the set-default and delete tasks before they start and dismissed when they return;
	 * it cannot be cancelled, so the user waits for the reply.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * 收货地址列表数据集合
	 */
	private ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();

	/**
	 * 收货地址列表适配器
	 */
	private ReceiveAddressAdapter adapter;

	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * Passed to the adapter in onCreate; its messages are handled by ReceiveAdrHandler.
	 */
	private Handler handler;

	/**
	 * Null until the first set-default message; ReceiveAdrHandler creates and replaces it, which
	 * is why it is package-visible.
	 */
	SetDefaultAdrTask setDefaultTask;

	/**
	 * Null until the first delete message, then managed by ReceiveAdrHandler in the same way as
	 * setDefaultTask.
	 */
	DeleteAdrTask deleteTask;

	/**
	 * 开启收货地址线程查询
	 */
	private void queryAddress() {
		// Without a network only a toast is shown, and the list keeps whatever it last displayed.
		if (TradeFormatUtils.isNetworkAvailable(this)) {
			// A pending task runs directly. A running one is left alone, so a second tap never
			// starts an overlapping query. A finished one cannot execute again and is replaced.
			if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
				queryTask.execute();
			} else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.debug(TAG, "startQueryAddress() is running");
			} else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
				queryTask = new QueryAdrTask();
				queryTask.execute();
			}
		} else {
			ToastUtil.show(this, R.string.network_except);
		}

	}

	/**
	 * 收货地址列表异步请求执行类（查询）
	 * 
	 */
	final class QueryAdrTask extends AsyncTask<Object, Object, Object> {

		/**
		 * 处理后台执行的方法
		 */
		@Override
		protected final Object doInBackground(Object... params) {
			// The list query sends no parameters of its own.
			Map<String, Object> request = new HashMap<String, Object>();

			ReceiveAdrApi receiveAdrApi = new ReceiveAdrApi();
			// 请求交易中心，返回后台数据
			return receiveAdrApi.queryAdrList(request);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> response = (Map<String, Object>) result;
			super.onPostExecute(response);

			// Hidden whatever the outcome, including every failure branch below.
			progressBar.setVisibility(View.GONE);

			// 响应结果
			AppLog.info(TAG, "微盘查询收货地址请求响应：" + response.toString());

			// Cleared before the response is checked, so a failed query leaves an empty list once
			// the adapter is notified at the end.
			items.clear();

			if (response.size() > 0 && response.containsKey("STATE")) {
				// Only STATE equal to "000000" takes the parsing path; any other STATE shows the
				// server's MSG, or a generic toast when MSG is absent.
				if ("000000".equals(response.get("STATE"))) {
					// 交易中心返回码为000000，进行页面显示处理
					try {
						// DATAS holds a JSON object whose nameList is an array of column names and
						// whose valueList is an array of rows, each row an array aligned by
						// position with those names.
						JSONObject object = new JSONObject(response.get(
								"DATAS").toString());

						String nameList = object.get("nameList").toString();
						String valueList = object.get("valueList").toString();

						JSONArray jsonNames = new JSONArray(nameList);

						JSONArray jsonValues = new JSONArray(valueList);

						ArrayList<SerializableMap> list = new ArrayList<SerializableMap>();

						// If either array is empty, no rows are added and the list stays empty.
						if (jsonNames.length() > 0 && jsonValues.length() > 0) {
							for (int i = 0; i < jsonValues.length(); i++) {
								SerializableMap sMap = new SerializableMap();
								Map<String, String> map = new HashMap<String, String>();
								JSONArray jsonArray = new JSONArray(jsonValues
										.get(i).toString());
								// Names and values are paired by index; for example names
								// ["id","name"] and row ["7","A"] give the map {id=7, name=A}.
								for (int j = 0; j < jsonArray.length(); j++) {
									map.put(jsonNames.get(j).toString(),
											jsonArray.get(j).toString());
								}

								sMap.setMap(map);
								list.add(sMap);

								// items is the list the adapter was built with, so adding here is
								// what puts the row on screen.
								items.add(map);

							}
						}

						adapter.notifyDataSetChanged();

					} catch (JSONException e) {
						// A JSONException stops parsing at that point, keeping any rows already
						// added to items.
						e.printStackTrace();
					}
				} else {
					// 微盘返回错误信息
					if (response.containsKey("MSG")) {
						ToastUtil
								.show(AtyPickUpReceiveAdr.this, response.get("MSG")
										.toString());
					} else {
						ToastUtil.show(AtyPickUpReceiveAdr.this,
								"微盘查询收货地址请求响应，请检查后重试！");
					}

				}
			} else {
				ToastUtil.show(AtyPickUpReceiveAdr.this,
						"微盘查询收货地址请求响应，请检查后重试！");
			}

			// This runs on every path, so the cleared list is also redrawn when the query fails.
			adapter.notifyDataSetChanged();

		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * 设置默认交收地址异步请求执行类（设置默认）
	 * 
	 */
	final class SetDefaultAdrTask extends AsyncTask<Object, Object, Object> {

		/**
		 * 处理后台执行的方法
		 */
		@Override
		protected final Object doInBackground(Object... params) {
			// The handler calls execute with a String[] holding one address id, so the varargs
			// array is that same String[] and only its first element is sent as id.
			String[] arrays = (String[]) params;
			Map<String, Object> request = new HashMap<String, Object>();
			request.put("id", arrays[0]);

			ReceiveAdrApi receiveAdrApi = new ReceiveAdrApi();
			// 请求交易中心，返回后台数据
			return receiveAdrApi.setDefaultAdr(request);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> response = (Map<String, Object>) result;
			super.onPostExecute(response);

			// loading进度条隐藏
			if (loadingDialog.isShowing()) {
				// Dismissed before any other handling, so the modal dialog is closed even when the
				// request failed.
				loadingDialog.dismiss();
			}

			progressBar.setVisibility(View.GONE);

			// 响应结果
			AppLog.info(TAG, "设置默认交收地址响应：" + response.toString());

			if (response.size() > 0 && response.containsKey("STATE")) {
				// On success the list is queried again so the new default appears; queryAddress
				// does its own network check and task reuse.
				if ("000000".equals(response.get("STATE"))) {
					// 重新开启查询请求
					queryAddress();
				} else {
					// 微盘返回错误信息
					if (response.containsKey("MSG")) {
						ToastUtil.show(AtyPickUpReceiveAdr.this,
								response.get("MSG").toString());
					} else {
						ToastUtil.show(AtyPickUpReceiveAdr.this,
								"设置默认交收地址响应失败，请检查后重试！");
					}

				}
			} else {
				ToastUtil.show(AtyPickUpReceiveAdr.this,
						"设置默认交收地址请求响应失败，请检查后重试！");
			}

		}

		@Override
		protected final void onPreExecute() {
			// loading进度条加载显示控制
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

			super.onPreExecute();
		}

	}

	/**
	 * 删除收货地址异步请求执行类（删除）
	 * 
	 */
	final class DeleteAdrTask extends AsyncTask<Object, Object, Object> {

		/**
		 * 处理后台执行的方法
		 */
		@Override
		protected final Object doInBackground(Object... params) {
			// Same argument shape as SetDefaultAdrTask: a one-element String[] carrying the
			// address id.
			String[] arrays = (String[]) params;
			Map<String, Object> request = new HashMap<String, Object>();
			request.put("id", arrays[0]);

			ReceiveAdrApi receiveAdrApi = new ReceiveAdrApi();
			// 请求交易中心，返回后台数据
			return receiveAdrApi.deleteAdr(request);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> response = (Map<String, Object>) result;
			super.onPostExecute(response);

			// loading进度条隐藏
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			progressBar.setVisibility(View.GONE);

			// 响应结果
			AppLog.info(TAG, "删除交收地址响应：" + response.toString());

			if (response.size() > 0 && response.containsKey("STATE")) {
				// On success the list is requeried so the deleted address disappears.
				if ("000000".equals(response.get("STATE"))) {
					// 重新开启查询请求
					queryAddress();
				} else {
					// 微盘返回错误信息
					if (response.containsKey("MSG")) {
						ToastUtil.show(AtyPickUpReceiveAdr.this,
								response.get("MSG").toString());
					} else {
						ToastUtil.show(AtyPickUpReceiveAdr.this,
								"删除交收地址失败，请检查后重试！");
					}

				}
			} else {
				ToastUtil.show(AtyPickUpReceiveAdr.this,
						"删除交收地址失败，请检查后重试！");
			}

		}

		@Override
		protected final void onPreExecute() {
			// loading进度条加载显示控制
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

			super.onPreExecute();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 is set whatever the child returned and with no data; the handler uses the
		// same code when it returns a picked address.
		setResult(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack:
			// 返回按钮
			finish();
			break;
		case R.id.btn_add_new_receive_adr:
			// 新增收货地址请求
			Intent intent = new Intent();
			// The add screen is opened without extras; the edit path in ReceiveAdrHandler opens
			// the same activity with a map extra.
			intent.setClass(AtyPickUpReceiveAdr.this,
					AtyPickUpAddReceiveAdr.class);
			// No refresh is needed here, because onResume queries again when this screen comes
			// back to the front.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From API 19 the status bar is made translucent and both system bars are tinted with
		// top_bg.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintResource(R.color.top_bg);

			// On API 21 and later the translucent flag is cleared again, and the layout instead
			// draws behind a status bar coloured transparent.
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				window.setStatusBarColor(Color.TRANSPARENT);
				
			}

		}
		
		
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.activity_pick_up_receive_adr);

		titleView = (TextView) findViewById(R.id.txtTitle);

		titleView.setText("收货地址列表");

		// Must exist before onResume, because queryAddress reads its status.
		queryTask = new QueryAdrTask();

		backButton = (ImageButton) findViewById(R.id.ibtnBack);
		addButton = (Button) findViewById(R.id.btn_add_new_receive_adr);
		backButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.pbar_loadding);

		addButton.setOnClickListener(this);

		// 异步消息Handler处理
		handler = new ReceiveAdrHandler(this);

		listView = (ListView) findViewById(R.id.lv_receive_adr);
		// The adapter is given the items list object and the handler, so the query task refills
		// that same list instead of replacing it.
		adapter = new ReceiveAddressAdapter<Map<String, String>>(this, items,
				handler);
		listView.setAdapter(adapter);

		// 自定义异步loading进度框
		loadingDialog = LoadingDialog.create(this);
		LoadingDialog.setMessage("请稍候……");
		// Non-cancelable, so the dialog stays up until a set-default or delete task dismisses it.
		loadingDialog.setCancelable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here loads the list on first show and again after returning from the add or
		// edit screen.
		queryAddress();
	}

}
