/*
 * Shows a read-only summary of a pending trade order passed in through the launching intent, then
 * submits it to the trading back end on confirmation and reports the outcome. onResume copies the
 * intent's "DATAS" map into orderData and fills the labels and the image and firm lists from it.
 * It also registers OrderResultReceiver on the local broadcast bus and binds TradeBackService, and
 * onPause undoes both, so each resume and pause pair up. Pressing submit shows the loading dialog,
 * starts a one-second repeating timer and runs ServerCheckTask. If the server is reachable and
 * backService is non-null, that task hands off to ConfirmOrderSubmitTask on a new thread. The
 * result arrives as a broadcast, which stops the timer, closes the dialog and shows success or the
 * server's message.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：确认挂单类
 */
public class AtyConfirmOrder extends AtyBase {
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_ware_cate)
    TextView tvWareCate;
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_offset_unit)
    TextView tvOffsetUnit;
    @BindView(R.id.tv_begin_num)
    TextView tvBeginNum;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_is_one_price)
    TextView tvIsOnePrice;
    @BindView(R.id.tv_is_one_num)
    TextView tvIsOneNum;
    @BindView(R.id.tv_valid_date)
    TextView tvValidDate;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.tv_num_unit)
    TextView tvNumUnit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_set_date_type)
    TextView tvSetDateType;
    @BindView(R.id.tv_set_date_type_tip)
    TextView tvSetDateTypeTip;
    @BindView(R.id.tv_set_date_type_val)
    TextView tvSetDateTypeVal;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_specail_area)
    TextView tvSpecailArea;
    @BindView(R.id.tv_set_area)
    TextView tvSetArea;
    @BindView(R.id.tv_buy_or_sal)
    TextView tvBuyOrSal;
    @BindView(R.id.tv_put_mode)
    TextView tvPutMode;
    @BindView(R.id.tv_set_mode)
    TextView tvSetMode;
    @BindView(R.id.tv_pb_percent)
    TextView tvPbPercent;
    @BindView(R.id.tv_s_percent)
    TextView tvSPercent;
    @BindView(R.id.tv_set_days)
    TextView tvSetDays;
    @BindView(R.id.layout_image_list)
    LinearLayout layoutImageList;
    @BindView(R.id.layout_attachment)
    LinearLayout layoutAttachment;
    @BindView(R.id.layout_firm_name_list)
    LinearLayout layoutFirmNameList;
    @BindView(R.id.layout_firm_list)
    LinearLayout layoutFirmList;
    @BindView(R.id.layout_set_date_type_end)
    LinearLayout layoutSetDateTypeEnd;
    @BindView(R.id.layout_quality)
    LinearLayout layoutQuality;

    /**
     * Shown on submit and dismissed by OrderResultReceiver; it is not cancelable, so the user
     * cannot close it while a submit is pending.
     */
    LoadingDialog progressDialog;
    /**
     * Created fresh on every submit click and cancelled, together with timeoutTimer, when a result
     * broadcast arrives.
     */
    TimerTask timeoutTask;
    Timer timeoutTimer;
    /**
     * Replaced from the intent on every onResume. Values are read through toString, so a key that
     * is present with a null value would throw.
     */
    Map<String, Object> orderData;
    /**
     * Reset to 5 on each submit, before the timer is scheduled.
     */
    int countdown = 5;    //超时计数器

    /**
     * Checked in ServerCheckTask.onPostExecute; while it is null, submitting only shows a toast.
     */
    SocketService backService;
    private Intent tradeServiceIntent;
    private IntentFilter resultFilter;
    private OrderResultReceiver resultReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * A new connection is built on every onResume, and the same field is passed to unbindService
     * in onPause, so both calls must keep using this field.
     */
    private ServiceConnection serviceConnection = null;
    private ConfirmDialog messageDialog;
    final Handler handler = new ConfirmOrderHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        // ButterKnife.bind must run after setContentView so the @BindView fields resolve against
        // the inflated layout.
        ButterKnife.bind(this);
        setTransparentStatusBar();

        progressDialog = LoadingDialog.create(this);
        progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        progressDialog.setCancelable(false);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        resultReceiver = new OrderResultReceiver();
        tradeServiceIntent = new Intent(AtyConfirmOrder.this, TradeBackService.class);
        resultFilter = new IntentFilter();
        // This action string must match the literal checked in OrderResultReceiver.onReceive; the
        // filter is built once here but registered on each resume.
        resultFilter.addAction("com.quarilia.message_TRADE_ACTION");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // Reading the extras on every resume rebuilds the whole summary whenever the screen
            // returns to the foreground; a missing "DATAS" extra or one of another type fails
            // here.
            orderData = ((SerializableMap) getIntent().getExtras().get("DATAS")).getMapObj();

            // Hidden by default and shown again below only when both quality percentages are
            // present.
            layoutQuality.setVisibility(View.GONE);

            if (orderData.containsKey("WAREID")) {
                tvWareCate.setText(ATradeApp.wareCategoryMap.get(orderData.get("WAREID")));
                tvWareName.setText(ATradeApp.wareNameMap.get(orderData.get("WAREID")));
            }
            if (orderData.containsKey("PRICE")) {
                // PRICE is stored in hundredths and divided by 100, so a stored 12345 becomes
                // 123.45 after the ¥ sign; an unparsable value becomes zero before the division.
                tvPrice.setText("¥" + DecimalMath.divide(NumberFormatUtils.parseDoubleOrZero(orderData.get("PRICE").toString()), 100.0));
            }
            if (orderData.containsKey("VOLUMEADDUNIT")) {
                // Volumes are stored scaled by ten thousand, so 25000 becomes 2.5 before
                // formatAmountCompact; MINVOLUME and ORDVOLUME use the same scaling.
                tvOffsetUnit.setText(NumberFormatUtils.formatAmountCompact(DecimalMath.divide(NumberFormatUtils.parseDoubleOrZero(orderData.get("VOLUMEADDUNIT").toString()), 10000.0) + ""));
            }
            if (orderData.containsKey("MINVOLUME")) {
                tvBeginNum.setText(NumberFormatUtils.formatAmountCompact(DecimalMath.divide((NumberFormatUtils.parseDoubleOrZero(orderData.get("MINVOLUME").toString())), 10000.0) + ""));
            }
            if (orderData.containsKey("ORDERTYPE")) {
                // Any ORDERTYPE other than "A" or "B" leaves the label as laid out.
                if ("A".equals(orderData.get("ORDERTYPE").toString())) {
                    tvOrderType.setText("挂牌");
                } else if ("B".equals(orderData.get("ORDERTYPE").toString())) {
                    tvOrderType.setText("竞价");
                }
            }
            if (orderData.containsKey("CANCHPRICE")) {
                // Only "N" shows 否, and any other value shows 是; ISUNITARY below follows the same
                // rule.
                if ("N".equals(orderData.get("CANCHPRICE").toString())) {
                    tvIsOnePrice.setText("否");
                } else {
                    tvIsOnePrice.setText("是");
                }
            }
            if (orderData.containsKey("ISUNITARY")) {
                if ("N".equals(orderData.get("ISUNITARY").toString())) {
                    tvIsOneNum.setText("否");
                } else {
                    tvIsOneNum.setText("是");
                }
            }
            if (orderData.containsKey("VALIDDATE")) {
                tvValidDate.setText(orderData.get("VALIDDATE").toString());
            }

            if (orderData.containsKey("PUNIT")) {
                // The unit maps are keyed by the ware id followed directly by the unit code, so
                // ware "12" with unit "3" looks up "123". This also needs WAREID present, or
                // toString on null throws.
                tvPriceUnit.setText(ATradeApp.priceUnitMap.get(orderData.get("WAREID").toString() + orderData.get("PUNIT").toString()));
            }
            if (orderData.containsKey("QUNIT")) {
                tvNumUnit.setText(ATradeApp.quantityUnitMap.get(orderData.get("WAREID").toString() + orderData.get("QUNIT").toString()));
            }
            if (orderData.containsKey("ORDVOLUME")) {
                tvNum.setText(NumberFormatUtils.formatAmountCompact(DecimalMath.divide((NumberFormatUtils.parseDoubleOrZero(orderData.get("ORDVOLUME").toString())), 10000.0) + ""));
            }

            // String.equals against the raw Object matches only a stored String, so a numeric 0
            // selects none of the three branches and the date labels stay unchanged.
            if (orderData.containsKey("SETDATETYPE")) {
                if ("0".equals(orderData.get("SETDATETYPE"))) {
                    tvSetDateType.setText("指定日期");
                    tvSetDateTypeTip.setText("交货截止日期:");
                    if (orderData.containsKey("ENDDELVDATE")) {
                        tvSetDateTypeVal.setText(orderData.get("ENDDELVDATE").toString());
                    }
                    // Only range mode "1" uses the separate end-date row; modes "0" and "2" hide
                    // it.
                    layoutSetDateTypeEnd.setVisibility(View.GONE);
                } else if ("1".equals(orderData.get("SETDATETYPE"))) {
                    tvSetDateType.setText("指定起止阶段");
                    tvSetDateTypeTip.setText("交货开始日期:");
                    if (orderData.containsKey("STARTDELVDATE")) {
                        tvSetDateTypeVal.setText(orderData.get("STARTDELVDATE").toString());
                    }
                    layoutSetDateTypeEnd.setVisibility(View.VISIBLE);
                    if (orderData.containsKey("ENDDELVDATE")) {
                        tvEndDate.setText(orderData.get("ENDDELVDATE").toString());
                    }
                } else if ("2".equals(orderData.get("SETDATETYPE"))) {
                    tvSetDateType.setText("成交后顺延");
                    tvSetDateTypeTip.setText("交货天数:");
                    if (orderData.containsKey("DELVDAYS")) {
                        tvSetDateTypeVal.setText(orderData.get("DELVDAYS").toString());
                    }
                    layoutSetDateTypeEnd.setVisibility(View.GONE);
                }
            }

            if (orderData.containsKey("ROOMID")) {
                tvSpecailArea.setText(ATradeApp.roomNameMap.get(orderData.get("ROOMID")));
            }

            if (orderData.containsKey("SETADDRESS")) {
                tvSetArea.setText(orderData.get("SETADDRESS").toString());
            }

            if (orderData.containsKey("BUYORSAL")) {
                // Anything other than "B" is shown as a sale; PUTMODE and SETMODE below follow the
                // same two-way pattern, keyed on "B" and "A".
                if ("B".equals(orderData.get("BUYORSAL"))) {
                    tvBuyOrSal.setText("买入");
                } else {
                    tvBuyOrSal.setText("卖出");
                }
            }

            if (orderData.containsKey("PUTMODE")) {
                if ("B".equals(orderData.get("PUTMODE"))) {
                    tvPutMode.setText("保证金");
                } else {
                    tvPutMode.setText("信用");
                }
            }

            if (orderData.containsKey("SETMODE")) {
                if ("A".equals(orderData.get("SETMODE"))) {
                    tvSetMode.setText("组织交收");
                } else {
                    tvSetMode.setText("自主交收");
                }
            }

            if (orderData.containsKey("PBPERCENT") && orderData.containsKey("SPERCENT")) {
                layoutQuality.setVisibility(View.VISIBLE);
                tvPbPercent.setText(orderData.get("PBPERCENT").toString());
                tvSPercent.setText(orderData.get("SPERCENT").toString());
            }

            if (orderData.containsKey("LOCAL_IMAGES")) {
                // fastjson parses the JSON text into a list of string maps, using the given type
                // object to fix the element type.
                List<Map<String, String>> imageData = JSON.parseObject(orderData.get("LOCAL_IMAGES").toString(), new ConfirmOrderListType(this));
                // Clearing first keeps repeated resumes from appending the same images again; the
                // firm list below clears in the same way.
                layoutImageList.removeAllViews();
                View layoutImage;
                ImageView imgImage;
                for (int i = 0; i < imageData.size(); i++) {
                    layoutImage = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);

                    // BitmapFactory.decodeFile returns null for a missing or undecodable file,
                    // which leaves the thumbnail empty instead of failing.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageData.get(i).get("IMAGE_PATH"));
                    imgImage = (ImageView) layoutImage.findViewById(R.id.img_attachment);
                    imgImage.setImageBitmap(bitmap);
                    // Delete buttons are hidden because this summary offers no way to change the
                    // order.
                    layoutImage.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                    layoutImageList.addView(layoutImage);
                }
            }

            if (orderData.containsKey("FIRM_LIST")) {
                layoutFirmList.setVisibility(View.VISIBLE);
                List<Map<String, String>> firmData = JSON.parseObject(orderData.get("FIRM_LIST").toString(), new FirmListStringMapListType(this));
                layoutFirmNameList.removeAllViews();
                for (int i = 0; i < firmData.size(); i++) {
                    View layoutFirm = LayoutInflater.from(this).inflate(R.layout.frame_layout_firm_name_delete, null);
                    TextView tvFirm = (TextView) layoutFirm.findViewById(R.id.tv_firm_name);
                    tvFirm.setText((CharSequence) firmData.get(i).get("FIRM_NAME"));
                    layoutFirm.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                    layoutFirmNameList.addView(layoutFirm);
                }
            } else {
                // Without FIRM_LIST the whole firm section is hidden, and rows from an earlier
                // resume stay inside the hidden container.
                layoutFirmList.setVisibility(View.GONE);
            }
        }

        // Registered here and unregistered in onPause, so results are received only while the
        // screen is in the foreground; a broadcast sent while it is paused is not delivered here.
        localBroadcastManager.registerReceiver(resultReceiver, resultFilter);

        serviceConnection = new ConfirmOrderServiceConnection(this);
        // BIND_AUTO_CREATE creates TradeBackService if it is not already running.
        bindService(tradeServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @OnClick({R.id.ibtnBack, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // With no network, nothing is shown or scheduled and only a toast appears.
                if (TradeFormatUtils.isNetworkAvailable(this)) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    // Timer delays are in milliseconds: the task first runs after one second and
                    // then once per second, starting from a count of 5.
                    countdown = 5;
                    timeoutTimer = new Timer();
                    timeoutTask = new ConfirmOrderCountdownTask(this);
                    timeoutTimer.schedule(timeoutTask, 1000, 1000);
                    // The reachability probe runs off the UI thread, and its onPostExecute decides
                    // whether the order is sent.
                    new ServerCheckTask().execute();
                } else {
                    ToastUtil.show(this, R.string.network_except);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log("AtyConfirmOrder", "######onPause IS CALLED .");
        // Undoes the bind and registration made in onResume, keeping the calls balanced across
        // repeated pause and resume cycles.
        unbindService(serviceConnection);
        localBroadcastManager.unregisterReceiver(resultReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 检查交易服务器是否可达，可达时提交挂单
     */
    public final class ServerCheckTask extends AsyncTask {
        /**
         * The screen whose order ConfirmOrderSubmitTask sends.
         */
        final AtyConfirmOrder confirmOrder = AtyConfirmOrder.this;

        @Override
        protected final Object doInBackground(Object[] params) {
            // serverAddress must have the form host:port, so "host:9000" gives host "host" and
            // port 9000. A missing colon or a non-numeric port throws on the background thread.
            // The result is 0 for reachable and 1 otherwise, and onPostExecute reads it.
            boolean isReachable = isHostReachable(ATradeApp.serverAddress.split(":")[0], Integer.valueOf(ATradeApp.serverAddress.split(":")[1]));
            if (isReachable) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        protected final void onPostExecute(Object param) {
            super.onPostExecute((Integer) param);
            // Runs on the UI thread; 0 means the probe succeeded.
            if ((int) param == 0) {
                AppLog.log("AtyConfirmOrder", "服务器可用");
                if (backService != null) {
                    // The submit task runs on a plain thread, so it must not touch views directly.
                    // It receives this task, whose confirmOrder field leads back to the activity.
                    new Thread(new ConfirmOrderSubmitTask(this)).start();
                } else {
                    Toast.makeText(AtyConfirmOrder.this, "iBackService is null", Toast.LENGTH_LONG).show();
                }
            } else {
                AppLog.log("AtyConfirmOrder", "服务器不可用");
                Toast.makeText(AtyConfirmOrder.this, "服务器不可用", Toast.LENGTH_LONG).show();
            }
        }
    }

    final class OrderResultReceiver extends BroadcastReceiver {
        final AtyConfirmOrder confirmOrder = AtyConfirmOrder.this;

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Matches the filter's action; any broadcast with it stops the timer and closes the
            // dialog before its payload is read.
            if (intent.getAction().equals("com.quarilia.message_TRADE_ACTION")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (null != timeoutTask) {
                    timeoutTask.cancel();
                }
                if (null != timeoutTimer) {
                    timeoutTimer.cancel();
                    // Nulling the field makes a later broadcast skip the cancel call.
                    timeoutTimer = null;
                }

                if (intent.hasExtra("message")) {
                    String message = intent.getStringExtra("message");
                    // The "message" extra holds a JSON array, and each element is treated as a map
                    // of result fields.
                    List<Object> listResults = JSONArray.parseArray(message, Object.class);
                    for (Object object : listResults) {
                        Map<String, Object> mResult = (Map<String, Object>) object;
                        AppLog.log("AtyConfirmOrder", "添加挂单收到响应：" + mResult.toString());
                        // Only ADAPTER "2401" responses concern this screen; all others are logged
                        // and otherwise ignored.
                        if (mResult.containsKey("ADAPTER") && "2401".equals(mResult.get("ADAPTER"))) {
                            // STATE "00000" marks success; any other state shows the server's MSG
                            // if present, and otherwise shows nothing.
                            if (mResult.containsKey("STATE") && "00000".equals(mResult.get("STATE"))) {
                                if (null == messageDialog) {
                                    // Created on the first success and reused for later results.
                                    messageDialog = new ConfirmDialog(AtyConfirmOrder.this);
                                }
                                messageDialog.setMessage("挂单成功！");
                                messageDialog.setPositiveButton("确定", new ConfirmOrderMarketDialogClick(this));
                                messageDialog.create(true).show();
                            } else if (mResult.containsKey("MSG")) {
                                ToastUtil.show(AtyConfirmOrder.this, ((String) mResult.get("MSG")).toString());
                            }
                        } else {
                            AppLog.log("AtyConfirmOrder", "添加挂单收到其他响应" + mResult.toString());
                        }
                    }
                } else {
                    Toast.makeText(AtyConfirmOrder.this, "添加挂单失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
