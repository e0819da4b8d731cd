/*
 * Shows the user's deals in a list, filled from local broadcasts with the trade action. While
 * resumed, the screen registers its receiver and binds TradeBackService; onPause reverses both.
 * Each response is a JSON array whose first object, when its ADAPTER is "2434", carries a DATAS
 * page and a NEXT_FLAG. The flag decides whether the next page replaces the list or is added to
 * it. The history text opens AtyMyHisDeals.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.adapter.AdapterMyDeal;
import com.quarilia.mit_atrade.trade.service.TradeBackService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AtyMyDeals extends AtyBase {
  private Handler uiHandler;
  private ArrayList<Map<String, String>> orderList;//滚动显示的成交子数据list，包含多个成交对象
  private AdapterMyDeal dealAdapter;
  @BindView(R.id.tv_my_his_deal) TextView tvMyHisDeal;//我的历史成交
  @BindView(R.id.lv_order_details) ListView lvOrderDetails;
  @BindView(R.id.ibtnBack) ImageButton ibtnBack;
  private int pageSize = 5;
  private Intent serviceIntent;
  private TradeMessageReceiver tradeReceiver;
  private IntentFilter receiverFilter;
  private LocalBroadcastManager broadcastManager;
  /**
   * Cancelled and set to null whenever a trade broadcast arrives.
   */
  Timer refreshTimer;
  TimerTask refreshTask;
  private LoadingDialog loadingDialog;
  SocketService socketConnector;
  @BindView(R.id.tv_tip_no_data) TextView tvTipNoData;
  /**
   * "N" makes the next page replace the list; any other value makes it append, and onResume then
   * keeps the rows.
   */
  private String nextFlag = "N";//是否有下一包

  static void handleUiMessage(Message message) {
    int what = message.what;
  }

  /**
   * Relies on loadingDialog, which onCreate creates.
   */
  static void dismissLoadingDialog(AtyMyDeals deals) {
    if (deals.loadingDialog.isShowing()) {
      deals.loadingDialog.dismiss();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_gp_deals);
    ButterKnife.bind(this);
    orderList = new ArrayList<Map<String, String>>();
    uiHandler = new MyDealsRefreshHandler(this);
    setTransparentStatusBar();
    loadingDialog = LoadingDialog.create(this);
    loadingDialog.setTitle("操作已经提交");
    LoadingDialog.setMessage("请稍候……");
    // Not cancelable, so only a trade broadcast closes it through dismissLoadingDialog.
    loadingDialog.setCancelable(false);
    // Local broadcasts are delivered only inside this app's process.
    broadcastManager = LocalBroadcastManager.getInstance(AtyMyDeals.this);
    tradeReceiver = new TradeMessageReceiver();
    serviceIntent = new Intent(AtyMyDeals.this, TradeBackService.class);
    receiverFilter = new IntentFilter();
    receiverFilter.addAction("com.quarilia.message_TRADE_ACTION");


  }

  @Override
  public void onPause() {
    super.onPause();
    AppLog.log("AtyMyDeals", "######onPause IS CALLED .");
    // Pairs with the bind and register in onResume, using the connection created there.
    unbindService(serviceConnection);
    broadcastManager.unregisterReceiver(tradeReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if ("N".equals(nextFlag))
      orderList.clear();
    broadcastManager.registerReceiver(tradeReceiver, receiverFilter);
    // A new connection is made on each resume, and onPause unbinds that same instance.
    serviceConnection = new MyDealsServiceConnection(this);
    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    // The adapter is rebuilt on each resume but wraps the same orderList, so kept rows stay
    // visible.
    dealAdapter = new AdapterMyDeal<Map<String, String>>(this, orderList, uiHandler);
    lvOrderDetails.setAdapter(dealAdapter);
  }

  final class TradeMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.quarilia.message_TRADE_ACTION")) {
        // The dialog and timer are cleared for any broadcast with this action, even one that turns
        // out not to be a deal response.
        dismissLoadingDialog(AtyMyDeals.this);
        if (refreshTask != null)
          refreshTask.cancel();
        if (refreshTimer != null)
          refreshTimer.cancel();
        refreshTimer = null;
        if (intent.getSerializableExtra("message") != null) {
          try {
            AppLog.log("AtyMyDeals", "我的成交页面收到响应：" + intent.getSerializableExtra("message").toString());
            JSONArray jsonArray = JSON.parseArray(intent.getSerializableExtra("message").toString());
            JSONObject dataObject = null;
            // An empty array leaves dataObject null, which takes the else branch that logs and
            // skips the data.
            if (jsonArray.size() > 0)
              dataObject = JSON.parseObject(jsonArray.get(0).toString());
            if (dataObject != null && dataObject.containsKey("ADAPTER") && "2434".equals(dataObject.get("ADAPTER"))) {
              if (dataObject.get("DATAS") != null) {
                // Example: after a reply with NEXT_FLAG "Y", the next page is appended to the
                // current rows; after "N", the rows are replaced.
                if ("N".equals(nextFlag))
                  orderList.clear();
                List<Map<String, String>> dealList = JSON.parseObject(dataObject.get("DATAS").toString(), new MyDealsListTypeReference(this));
                for (int i = 0; i < dealList.size(); i++) {
                  Map<String, String> deal = dealList.get(i);
                  // Empty deal maps are skipped.
                  if (deal.size() > 0)
                    orderList.add(deal);
                }
              }
              // The flag is stored after this page is merged, so it governs the next response, not
              // this one.
              if (dataObject.get("NEXT_FLAG") != null) {
                AppLog.log("AtyMyDeals", "是否含有下一包：" + dataObject.get("NEXT_FLAG"));
                nextFlag = dataObject.get("NEXT_FLAG").toString();
              }
            } else {
              AppLog.log("AtyMyDeals", "解析我的成交响应数据时收到其他响应" + intent.getSerializableExtra("message").toString());
            }
            // Runs for both branches, so the no-data tip follows the list size even when the
            // response was not a deal page.
            dealAdapter.notifyDataSetChanged();
            if (orderList.size() == 0) {
              tvTipNoData.setVisibility(View.VISIBLE);
            } else {
              tvTipNoData.setVisibility(View.GONE);
            }
          } catch (Exception e) {
            AppLog.log("AtyMyDeals", "解析我的成交响应数据发生异常" + intent.getSerializableExtra("message").toString());
          }
        } else {
          Toast.makeText(AtyMyDeals.this, "我的成交页面收到其他响应", Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  final Handler messageHandler = new MyDealsToastHandler(this);

  /**
   * ButterKnife sends clicks from both ids here, and the id chooses the action.
   */
  @OnClick({R.id.ibtnBack, R.id.tv_my_his_deal})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ibtnBack:
        onBackPressed();
        break;
      case R.id.tv_my_his_deal:
        openActivity(AtyMyHisDeals.class, false);
        break;
    }
  }

  /**
   * Stays null until onResume assigns it, so onPause depends on a prior onResume.
   */
  private ServiceConnection serviceConnection = null;
}
