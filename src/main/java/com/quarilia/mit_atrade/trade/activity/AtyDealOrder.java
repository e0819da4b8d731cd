/*
 * Shows the details of one listed order passed in through the "DATAS" extra, lets the user take
 * that order through a popup, and reports the server's answer. onCreate turns the order map into
 * name/value rows using model properties and option lists cached on ATradeApp, and adds image
 * thumbnails as a list footer. onResume registers the trade receiver and binds TradeBackService,
 * and onPause undoes both, so replies are only received while the screen is in front.
 * ServerCheckTask checks that the server is reachable and then starts DealOrderSubmitRunnable on a
 * new thread. The answer arrives as a local broadcast, which closes the progress dialog and
 * cancels any scheduled or timeout work before showing success or the server's message.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.talk.TalkHistoryActivity;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**********************************************
 ** 摘牌处理类
 **********************************************/

public class AtyDealOrder extends AtyBase {

    /*** 用户界面相关对象*/
    // 购买/补货表单列表容器
    @BindView(R.id.lv_order_details)
    ListView lvOrderDetails;
    // "摘牌"按钮
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    // "对话"按钮
    @BindView(R.id.btn_talk)
    Button btnTalk;
    // "返回"按钮
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;

    // 摘牌价格输入控件
    EditText editPrice;
    // 摘牌数量
    EditText editNum;

    // 摘牌单详情表单的适配器
    private SimpleAdapter detailAdapter;

    // 本地广播管理器
    private LocalBroadcastManager broadcastManager;
    // 交易通讯服务接口
    SocketService backService;
    // 服务连接对象
    private ServiceConnection serviceConnection = null;
    // 本地广播接收者
    private TradeMessageReceiver tradeReceiver;
    // 本地广播意图过滤器
    private IntentFilter intentFilter;
    // 交易通讯服务意图
    private Intent serviceIntent;

    // 进度条
    LoadingDialog progressDialog;

    // 摘牌单详情
    Map<String, String> orderData;
    // 摘牌单详情表单列表
    List<Map<String, String>> detailList;
    // 品种模板属性集合（已筛选）
    private List<ModelProperty> modelProperties;
    // 摘牌单对应的品种ID
    private String wareId;
    // 当前摘牌单详情，用于开启聊天界面
    private Map<String, String> wareInfo;
    // 高价
    String highPrice;
    // 低价
    String lowPrice;
    /**
     * Read from the ware catalogue in onCreate together with highPrice and lowPrice; stays null
     * when the order's WAREID is not in ATradeApp.wareInfoMap.
     */
    private String minPrice;// 最小申报价格
    // 超时计时任务
    TimerTask timeoutTask;
    // 已调度的异步任务
    ScheduledFuture scheduledFuture;
    // 定义重试次数
    int retryCount = 5;
    //担保方式
    String guaranteeType;
    // 用于调度异步任务
    ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
            new BasicThreadFactory.Builder().namingPattern("Schedule-pool-%d").daemon(true).build());
    // 消息处理器
    final Handler handler = new DealOrderHandler(this);

    // 图片显示工具类
    private BitmapUtils bitmapUtils;
    /**
     * Created on the first successful reply and reused for later ones, only its message and button
     * being reset each time.
     */
    private ConfirmDialog resultDialog;


    /*** 交易操作结果接收器*/
    final class TradeMessageReceiver extends BroadcastReceiver
    {
        final AtyDealOrder dealOrder = AtyDealOrder.this;

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // onCreate's intentFilter registers only this action, so this check matches what the
            // receiver can be sent.
            if (intent.getAction().equals("com.quarilia.message_TRADE_ACTION")) {// 系统交易消息
                // Any reply, success or failure, ends the wait, so the dialog is closed before the
                // message is examined.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // 取消异步任务
                if (scheduledFuture != null) {
                    // Passing true also interrupts the job if it is already running, so the
                    // scheduled work stops once a reply is in.
                    scheduledFuture.cancel(true);
                }
                // 取消计时任务
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                }
                // The extra holds a JSON array of maps; a broadcast without it is reported as a
                // failure.
                if (intent.hasExtra("message")) {
                    // fastjson yields raw Maps, so values come out as Object and are compared with
                    // equals against string literals.
                    List<Map> message = JSONArray.parseArray(intent.getStringExtra("message"), Map.class);
                    for (Map m : message) {
                        // One broadcast can carry replies for other operations; those are only
                        // logged, so they never touch this screen's dialogs.
                        if (!m.containsKey("ADAPTER") || !"2402".equals(m.get("ADAPTER"))) {// “2402”是摘牌操作适配器标识
                            AppLog.log("AtyDealOrder", "摘牌收到其他响应" + m.toString());
                            continue;
                        }
                        AppLog.log("AtyDealOrder", "摘牌收到响应：" + m.toString());
                        // Only STATE "00000" takes the success path; every other reply falls
                        // through to the MSG check.
                        if (m.containsKey("STATE") && "00000".equals(m.get("STATE"))) {
                            if (resultDialog == null) {
                                resultDialog = new ConfirmDialog(AtyDealOrder.this);
                            }
                            resultDialog.setMessage("摘牌成功！");
                            // The positive button's listener is given this receiver, which holds
                            // the enclosing screen in dealOrder.
                            resultDialog.setPositiveButton("确定", new DealOrderOpenMarketListener(this));
                            resultDialog.create(true).show();
                        } else if (m.containsKey("MSG")) {
                            // A reply that is neither a success nor carries MSG produces no
                            // feedback at all.
                            ToastUtil.show(AtyDealOrder.this, (String) m.get("MSG"));

                        }
                    }
                } else {
                    Toast.makeText(AtyDealOrder.this, "摘牌失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * ButterKnife.bind in onCreate wires clicks on the back, submit and talk buttons to this
     * method.
     */
    @OnClick({R.id.btn_submit, R.id.ibtnBack, R.id.btn_talk})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // Repeats onCreate's own-firm check: the order's FIRMID is compared with the firm
                // of the account for the current ATradeApp.pattern, and a match gives a toast
                // instead of the popup.
                if (orderData.containsKey("FIRMID")
                        && orderData.get("FIRMID").equals(ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId())) {
                    ToastUtil.show(this, "交易商不允许自买自卖！");
                } else {
                    showPopup();
                }
                break;
            case R.id.btn_talk:
                intent = new Intent();
                intent.setClass(this, TalkHistoryActivity.class);
                // wareInfo is the order map stored by buildDetailRows; it stays null when WAREID
                // was missing or not in the catalogue.
                intent.putExtra("map", (Serializable) wareInfo);
                intent.putExtra("from", "DEAL_DELIST");
                startActivity(intent);
                break;
        }
    }

    /*** 摘牌预提交任务，检查服务器是否可用*/
    public final class ServerCheckTask extends AsyncTask {
        /**
         * The screen whose delist order DealOrderSubmitRunnable sends.
         */
        final AtyDealOrder dealOrder = AtyDealOrder.this;

        @Override
        protected final Object doInBackground(final Object[] params) {
            // serverAddress is split on ':' into host and port; for "host:9000" the host is "host"
            // and the port is 9000.
            String ip = ATradeApp.serverAddress.split(":")[0];
            int port = Integer.valueOf(ATradeApp.serverAddress.split(":")[1]);
            // Reachable maps to 0 and unreachable to 1, which onPostExecute casts back to int.
            return isHostReachable(ip, port) ? 0 : 1;
        }

        @Override
        protected final void onPostExecute(final Object result) {
            super.onPostExecute(result);
            if ((int) result == 0) {
                AppLog.log("AtyDealOrder", "服务器可用");
                if (backService != null) {
                    // Runs on the UI thread; the submission itself goes to a new thread so network
                    // work stays off the main thread, and it needs the service bound in onResume.
                    new Thread(new DealOrderSubmitRunnable(this)).start();
                } else {
                    Toast.makeText(AtyDealOrder.this, "iBackService is null", Toast.LENGTH_LONG).show();
                }
            } else {
                AppLog.log("AtyDealOrder", "服务器不可用");
                Toast.makeText(AtyDealOrder.this, "服务器不可用", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*** 将属性编码转换为显示名称*/
    private String resolveValueName(ModelProperty property, String code) {
        // Stays empty when a property without extRef finds no cached match; properties with extRef
        // instead fall back to the raw code.
        String name = "";
        if (property.getExtRef() == null || "".equals(property.getExtRef())) {
            // The cache key is modelId followed by proId, so modelId "M1" and proId "7" give
            // "M17".
            String key = property.getModelId() + property.getProId();
            List<Map<String, Object>> valueList = getCachedMaps(key);
            for (Map<String, Object> item : valueList) {
                // The first matching entry wins and the loop stops there.
                if (code.equals(item.get("SELCODE"))) {// 缓存数据键名固定
                    name = item.get("SHOWNAME").toString();
                    break;
                }
            }
        } else {
            // 未找到对应项时显示原编码
            name = code;
            List<Map<String, Object>> valueList = getFilteredList(property.getExtRef());
            for (Map<String, Object> item : valueList) {
                if (code.equals(item.get("ID"))) {
                    name = item.get("NAME").toString();
                    break;
                }
            }
        }
        // For example, code "03" with a cached entry SELCODE "03" and SHOWNAME "Grade A" returns
        // "Grade A".
        return name;
    }

    /*** 从静态缓存空间中获取已经序列化的数据并转换回List<Map<String, Object>>对象*/
    private static List<Map<String, Object>> getCachedMaps(String key) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        // An absent key yields an empty list, so the caller's loop runs zero times and keeps its
        // default.
        if (ATradeApp.selectOptionMap.containsKey(key)) {
            List<SerializableMap> serializables = ATradeApp.selectOptionMap.get(key);
            for (int i = 0; i < serializables.size();  i++) {
                result.add(serializables.get(i).getMapObj());
            }
        }
        return result;
    }

    /*** 查询并构建品种关联模板下的可用数据集*/
    private List<Map<String, String>> buildDetailRows(Map<String, String> map) {
        List<Map<String, String>> detailList = new ArrayList<Map<String, String>>();
        // Returning early leaves wareId and wareInfo unset and the talk button untouched.
        if (!map.containsKey("WAREID")
                || !ATradeApp.wareInfoMap.containsKey(map.get("WAREID"))) {
            return detailList;// 品种无效则没有进一步加载的意义
        }
        // getFilteredList filters by this wareId, so resolveValueName only gives meaningful names
        // after this assignment.
        wareId = map.get("WAREID");
        // The field keeps the order map for the talk screen; the local wareInfo below shadows it
        // with the catalogue entry.
        wareInfo = map;
        //根据CANCHPRICE控制对话按钮
        if (map != null && "Y".equals(map.get("CANCHPRICE"))) {
            // An order with CANCHPRICE "Y" disables the talk button; any other value, including
            // none, enables it.
            btnTalk.setEnabled(false);
        } else {
            btnTalk.setEnabled(true);
        }
        // 品种信息（品种主要属性）
        final Map<String, String> wareInfo = ATradeApp.wareInfoMap.get(map.get("WAREID"));
        // 品种模板ID
        final String modelId = wareInfo.get("MODLEID");
        // 品种模板属性过滤
        for (int i = 0; i < ATradeApp.modelPropertyList.size(); i++) {
            // The catalogue's model id is read under the key "MODLEID" as spelled.
            if (!modelId.equals(ATradeApp.modelPropertyList.get(i).getModelId())) {
                continue;
            }
            // Properties are appended rather than replaced; onCreate clears the list first, so
            // another call without clearing would duplicate rows.
            modelProperties.add(ATradeApp.modelPropertyList.get(i));
        }
        // With no properties for this model the toast is shown and no rows are built, not even the
        // code and name rows.
        if (modelProperties.size() > 0) {
            // 模板属性排序
            ListSorter.sortModelProperties(modelProperties);
            // 整件交易时移除起订量、增量和单次数量字段
            if (map.containsKey("ISUNITARY") && "Y".equals(map.get("ISUNITARY"))) {
                // These keys are removed from the caller's map itself, which is orderData, so the
                // fields are gone for the rest of this screen too.
                map.remove("MINVOLUME");
                map.remove("VOLUMEADDUNIT");
                map.remove("ONCENUM");
            }
            // 获取对应字段的实际意义(中文)和实际值
            Map<String, String> fieldName = new HashMap<String, String>();
            // Always true here because the early return already required WAREID.
            if (map.containsKey("WAREID")) {
                //品种代码
                fieldName.put("NAME", "品种代码");
                fieldName.put("VAL", map.get("WAREID"));
                detailList.add(fieldName);
            }
            Map<String, String> fieldNameone = new HashMap<String, String>();
            if (map.containsKey("WARENAME")) {
                //品种名称
                fieldNameone.put("NAME", "品种名称");
                fieldNameone.put("VAL", map.get("WARENAME"));
                detailList.add(fieldNameone);
            }
            for (int i = 0; i < modelProperties.size(); i++) {
                // Only properties whose code appears in the order become rows; they follow the
                // fixed code and name rows in sorted order.
                if (map.containsKey(modelProperties.get(i).getProCode())) {

                    Map<String, String> row = new HashMap<String, String>();// 属性一行显示
                    row.put("NAME", modelProperties.get(i).getProName());
                    // These four codes are checked before the input type, so they always show
                    // their raw value.
                    if ("SETADDRESS".equals(modelProperties.get(i).getProCode())) {//交货地址直接显示
                        row.put("VAL", map.get(modelProperties.get(i).getProCode()));
                    } else if ("AREA".equals(modelProperties.get(i).getProCode())) {//产地直接显示
                        row.put("VAL", map.get(modelProperties.get(i).getProCode()));
                    } else if ("BASEPOINT".equals(modelProperties.get(i).getProCode())) {//基点直接显示
                        row.put("VAL", map.get(modelProperties.get(i).getProCode()));
                    } else if ("PROV".equals(modelProperties.get(i).getProCode())) {//省份直接显示
                        row.put("VAL", map.get(modelProperties.get(i).getProCode()));
                    } else if (modelProperties.get(i).getInputType() == 2) {
                        // Input type 2 stores a code, which resolveValueName turns into its
                        // display name.
                        row.put("VAL", resolveValueName(modelProperties.get(i), map.get(modelProperties.get(i).getProCode())));
                    } else if (modelProperties.get(i).getInputType() == 8) {//长文本截断显示，完整内容放入DETAILS
                        String value = map.get(modelProperties.get(i).getProCode());
                        // A 20-character value shows its first 15 characters plus "..."; a value
                        // of 15 characters or fewer is shown whole.
                        if (value.length() > 15) {
                            row.put("VAL", value.substring(0, 15) + "...");
                        } else {
                            row.put("VAL", value);
                        }
                        row.put("DETAILS", value);
                    } else if (modelProperties.get(i).getInputType() == 6) {//是否类型
                        // Anything other than "Y", including a missing value, shows 否.
                        if ("Y".equals(map.get(modelProperties.get(i).getProCode()))) {
                            row.put("VAL", "是");
                        } else {
                            row.put("VAL", "否");
                        }

                    } else {
                        row.put("VAL", map.get(modelProperties.get(i).getProCode()));
                    }
                    detailList.add(row);
                }
            }
        } else {// 品种各个关联模板自定义属性集合为空
            ToastUtil.show(this, "当前所选品种模板为空！");
        }
        return detailList;
    }

    /*** 弹出摘牌窗口*/
    private void showPopup() {
        // 一个自定义的布局作为显示的内容
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_deal_order, null);
        // The price comes from the order and is disabled, so the order is always taken at its
        // listed price.
        editPrice = (EditText) contentView.findViewById(R.id.edt_input_price);
        editPrice.setText(orderData.get("PRICE"));
        editPrice.setEnabled(false);
        editNum = (EditText) contentView.findViewById(R.id.edt_input_num);
        // A whole-lot order must be taken in full, so the quantity is fixed to the remaining
        // amount.
        if (orderData.containsKey("ISUNITARY") && "Y".equals(orderData.get("ISUNITARY"))) {// 整件交易
            // 摘牌量文本框默认显示剩余数量
            editNum.setText(orderData.get("SURPLUSNUM"));
            editNum.setEnabled(false);
        } else {
            editNum.setEnabled(true);
        }
        //摘牌时的担保方式相关控制
        String wareCode = orderData.get("WAREID");
        // Stays false when the order has no WAREID or the ware is not in ATradeApp.wareList.
        boolean isPhangFlag = false;  //表示品种是否是盘转不盘
        // wareList 存储的是所有的品种
        if (!(TextUtils.isEmpty( wareCode ))) {
            for (Map<String, Object> map : ATradeApp.wareList) {
                if (wareCode.equals( map.get( "WAREID" ) )) {
                    if ("1".equals( map.get( "ISPHANGFLAG" ) )) { //表示该合约品种是允许盘转不盘
                        isPhangFlag = true;
                    } else { //表示该合约品种是只允许盘转盘
                        isPhangFlag = false;
                    }
                    break;
                }
            }
        }
        RadioButton rbtnA = (RadioButton) contentView.findViewById( R.id.rbtn_a );
        RadioButton rbtnC = (RadioButton) contentView.findViewById( R.id.rbtn_c );
        // A ware without the flag, or no guarantee list at all, defaults to type "B" and uses the
        // first pair of change listeners.
        if (!isPhangFlag || ATradeApp.wareGuaranteeList==null) {
            rbtnA.setChecked( true );
            guaranteeType = "B";
            rbtnA.setOnCheckedChangeListener(new DealOrderPutModeBListener(this));
            rbtnC.setOnCheckedChangeListener(new DealOrderPutModeCListener(this));
        } else {
            // When the ware is not in the guarantee list, no button is changed and guaranteeType
            // keeps its earlier value, which is null on first use.
            for (Map map : ATradeApp.wareGuaranteeList) {
                if (wareCode.equals( map.get( "WAREID" ) )) {
                    String pbt = (String) map.get( "PBT" ); //获取该品种的担保类型
                    // An empty PBT disables both buttons and leaves guaranteeType as it was.
                    if (TextUtils.isEmpty( pbt )) {
                        rbtnA.setChecked( false );
                        rbtnC.setChecked( false );
                        rbtnA.setEnabled( false );
                        rbtnC.setEnabled( false );
                        Toast.makeText( this, "本产品没有担保类型,无法担保", Toast.LENGTH_SHORT ).show();
                    } else if ("B".equals( pbt )) {
                        guaranteeType = "B";
                        rbtnA.setChecked( true );
                        rbtnC.setChecked( false );
                        rbtnA.setEnabled( true );
                        // Only button C gets a listener in this branch, and it is handed the
                        // button itself.
                        rbtnC.setOnCheckedChangeListener(new DealOrderMarginOnlyListener(this, rbtnC));
                    } else {
                        rbtnA.setChecked( true );
                        guaranteeType = "B";
                        rbtnA.setOnCheckedChangeListener(new DealOrderPutModeBSecondListener(this));
                        rbtnC.setOnCheckedChangeListener(new DealOrderPutModeCSecondListener(this));
                    }
                    break;
                }
            }
        }
        // 设置背景颜色
        contentView.getBackground().setAlpha(100);
        // 创建PopupWindow对象
        PopupWindow pop = new PopupWindow(contentView, -1, -1, false);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Each button listener is handed the popup so it can dismiss it.
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new DealOrderConfirmClick(this, pop));
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new DealOrderDismissClick(this, pop));

        // 设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        //点击外部不消失
        pop.setOutsideTouchable(false);
        // 设置可以获取集点
        pop.setFocusable(true);
        // 设置显示的位置
        pop.showAtLocation((View) findViewById(R.id.btn_submit), Gravity.BOTTOM, 0, 0);
        // 刷新状态
        pop.update();
    }

    /*** 弹出只读的详情查看窗口*/
    void showRemarkPopup(View anchor, String text) {
        // Reuses the remark-editing layout as a viewer: cancel is hidden and the OK button is
        // relabelled to close.
        View contentView = getLayoutInflater().inflate(R.layout.popup_edit_remark, null);
        contentView.getBackground().setAlpha(100);
        EditText editText = (EditText) contentView.findViewById(R.id.editText);
        contentView.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
        Button btnOk = (Button) contentView.findViewById(R.id.bt_ok);
        btnOk.setText("关闭");
        PopupWindow pop = new PopupWindow(contentView, -1, -1, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        editText.setText(text);
        // Making the text unfocusable stops editing and keeps the keyboard from opening.
        editText.setFocusable(false);
        btnOk.setOnClickListener(new DealOrderRemarkDismissClick(this, pop));
        pop.update();
    }

    // 提示消息
    void showToast(String message) {
        ToastUtil.show(this, message);
    }

    // 显示进度条
    void showProgressDialog() {
        // The isShowing check keeps a second show call from stacking the dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // 关闭进度条
    void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 提示网络异常
    void showNetworkError() {
        ToastUtil.show(this, R.string.network_except);
    }

    // 自定义方法：返回一个按指定条件过滤后的品种可选项List
    private List<Map<String, Object>> getFilteredList(String modelRef) {
        // Each option list is filtered by the wareId set in buildDetailRows or by the order's
        // AREA; any other modelRef returns an empty list.
        List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
        if ("PRICEUNIT".equals(modelRef)) {// 计价单位
            for (int i = 0; i < ATradeApp.priceUnitList.size(); i++) {
                if (!wareId.equals(ATradeApp.priceUnitList.get(i).get("WAREID"))) {
                    continue;
                }
                resultList.add(ATradeApp.priceUnitList.get(i));
            }
        } else if ("QUALITYUNIT".equals(modelRef)) {// 质量单位
            for (int i = 0; i < ATradeApp.qualityUnitList.size(); i++) {
                if (!wareId.equals(ATradeApp.qualityUnitList.get(i).get("WAREID"))) {
                    continue;
                }
                resultList.add(ATradeApp.qualityUnitList.get(i));
            }
        } else if ("BLOCK".equals(modelRef)) {// 地块
            // Blocks are the only list copied whole, without a ware filter.
            resultList.addAll(ATradeApp.blockList);
        } else if ("WAREHOUSE".equals(modelRef)) {// 交收地点
            for (int i = 0; i < ATradeApp.warehouseList.size(); i++) {
                if (!wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))) {
                    continue;
                }
                resultList.add(ATradeApp.warehouseList.get(i));
            }
            AppLog.log("AtyDealOrder", "交收地点集合：" + resultList.size());
        } else if ("AREA".equals(modelRef)) {// 产地
            for (int i = 0; i < ATradeApp.areaList.size(); i++) {
                if (!wareId.equals(ATradeApp.areaList.get(i).get("WAREID"))) {
                    continue;
                }
                // Entries without NAME are skipped because resolveValueName calls toString on
                // NAME.
                if (ATradeApp.areaList.get(i).get("NAME") == null) {
                    continue;
                }
                resultList.add(ATradeApp.areaList.get(i));
            }
        } else if ("BASEPOINT".equals(modelRef)) {// 基点
            // Base points are children of the order's AREA through PARENTID; with no AREA in the
            // order the list stays empty.
            if (orderData.containsKey("AREA")) {
                for (int i = 0; i < ATradeApp.basePointList.size(); i++) {
                    if (!orderData.get("AREA").equals(ATradeApp.basePointList.get(i).get("PARENTID"))) {
                        continue;
                    }
                    resultList.add(ATradeApp.basePointList.get(i));
                }
            }
        } else if ("PROVINCE".equals(modelRef)) {// 省
            if (orderData.containsKey("AREA")) {
                for (int i = 0; i < ATradeApp.provinceList.size(); i++) {
                    if (!wareId.equals(ATradeApp.provinceList.get(i).get("WAREID"))) {
                        continue;
                    }
                    // A province must match both the ware and the order's area.
                    if (!orderData.get("AREA").equals(ATradeApp.provinceList.get(i).get("PARENTID"))) {
                        continue;
                    }
                    if (ATradeApp.provinceList.get(i).get("NAME") == null) {
                        continue;
                    }
                    resultList.add(ATradeApp.provinceList.get(i));
                }
            }
        }
        return resultList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_order);
        ButterKnife.bind(this);
        setTransparentStatusBar();
        // Must exist before buildDetailRows appends to it further down.
        modelProperties = new ArrayList<ModelProperty>();
        // 图片加载工具
        this.bitmapUtils = new BitmapUtils(this);

        progressDialog = LoadingDialog.create(this);
        progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        // Not cancelable, so only the trade receiver or dismissProgressDialog can close it.
        progressDialog.setCancelable(false);
        // 初始化本地广播管理器
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // 构建本地广播接收器实例
        tradeReceiver = new TradeMessageReceiver();
        // 初始化交易通讯服务意图
        serviceIntent = new Intent(this, TradeBackService.class);
        // 交易本地接收器意图过滤
        intentFilter = new IntentFilter();
        // The same action string the receiver checks before handling a broadcast.
        intentFilter.addAction("com.quarilia.message_TRADE_ACTION");
        if (getIntent() != null) {
            modelProperties.clear();
            // The order arrives as a SerializableMap under "DATAS"; its map becomes orderData for
            // the whole screen.
            final SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("DATAS");
            // 解析、渲染购买/补货表单信息
            orderData = serializableMap.getMap();
            AppLog.log("AtyDealOrder", "（摘牌）挂单详情：" + orderData.toString());
            detailList = buildDetailRows(orderData);

            // The price limits are only loaded when the ware is in the catalogue and otherwise
            // stay null.
            if (ATradeApp.wareInfoMap.containsKey(orderData.get("WAREID"))) {
                Map<String, String> wareInfo = ATradeApp.wareInfoMap.get(orderData.get("WAREID"));
                highPrice = wareInfo.get("HIGHPRICE");// 高价
                lowPrice = wareInfo.get("LOWPRICE");// 低价
                minPrice = wareInfo.get("MINPRICE");// 最小申报价格
            }
            // The adapter shows only NAME and VAL; the full text kept under DETAILS is not
            // displayed in the row.
            detailAdapter = new SimpleAdapter(this, detailList, R.layout.deal_order_list_item, new String[]{"NAME", "VAL"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
            lvOrderDetails.setAdapter(detailAdapter);
            lvOrderDetails.setOnItemClickListener(new DealOrderItemClick(this));
            //show images
            LinearLayout imageLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.image_list_container, null);
            // Clears whatever child views the inflated container brings, so only the thumbnails
            // added below remain.
            imageLinearLayout.removeAllViews();
            if (orderData.containsKey("IMAGES")) {
                String IMAGES = orderData.get("IMAGES");

                // IMAGES is a comma-separated list of file names; "a.jpg,b.jpg" gives two
                // thumbnails, and a value without a comma is used whole as one name.
                if (IMAGES.contains(",")) {
                    String[] imag = IMAGES.split(",");
                    for (int i = 0; i < imag.length; i++) {
                        View frame_layout_image_delete = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);
                        // Each image address is built from the order's FIRMID, ORDDATE and the
                        // file name, with the other query values fixed.
                        String imgUrl = ATradeApp.serverUrl + "/midservice/upload/gp_read?type=view&ORDERKEY=" + orderData.get("FIRMID")
                                + "&DATE=" + orderData.get("ORDDATE") + "&MODULE=2007&file_name=" + imag[i];

                        bitmapUtils.display(frame_layout_image_delete.findViewById(R.id.img_attachment), imgUrl);
                        // The delete button is hidden because images here are for viewing only.
                        frame_layout_image_delete.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                        imageLinearLayout.addView(frame_layout_image_delete);
                    }
                } else {
                    View frame_layout_image_delete = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);

                    String imgUrl = ATradeApp.serverUrl + "/midservice/upload/gp_read?type=view&ORDERKEY=" + orderData.get("FIRMID")
                            + "&DATE=" + orderData.get("ORDDATE") + "&MODULE=2007&file_name=" + orderData.get("IMAGES");

                    bitmapUtils.display(frame_layout_image_delete.findViewById(R.id.img_attachment), imgUrl);
                    frame_layout_image_delete.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                    imageLinearLayout.addView(frame_layout_image_delete);
                }
            }
            // The thumbnails go in as a footer so they scroll below the detail rows.
            lvOrderDetails.addFooterView(imageLinearLayout);
            // An order from the user's own firm gets a disabled, grey submit button, matching the
            // toast shown in onViewClicked.
            if (orderData.containsKey("FIRMID")
                    && orderData.get("FIRMID").equals(ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId())) {
                btnSubmit.setEnabled(false);
                btnSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log("AtyDealOrder", "######onPause IS CALLED .");
        // 解绑交易服务并取消注册本地广播接收器
        unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(tradeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册本地广播接收器
        broadcastManager.registerReceiver(tradeReceiver, intentFilter);
        // A new connection is made on each resume and handed this screen, and onPause unbinds it.
        serviceConnection = new DealOrderServiceConnection(this);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
