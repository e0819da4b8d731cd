/*
 * Drives the sale feature's subscription screen. It loads the wares on offer into a spinner, shows
 * the chosen ware's terms, checks the user's price and quantity, and places a buy order. Requests
 * run off the UI thread through TradeRequester and a token AsyncTask. Their replies arrive as
 * Messages that the static handleMessage sorts by code: 10001 for the ware list, 10010 for the
 * maximum subscribable amount and 10013 for the order result. Selecting a ware fills WARE_SELECTED
 * and queries MAX_BUY_NUM, which onClick checks quantities against. A Timer polls every five
 * seconds while the fragment is resumed.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.view.EditTextUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发售功能“认购发售”页面
 *
 */
public class SaleFragmentSubscribe extends FragmentBase implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener {

    static final String TAG = AppLog.makeTag(SaleFragmentSubscribe.class);
    public static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    LoadingDialog loadingDialog;
    private Handler handler;
    TradeRequester tradeRequester;
    /**
     * Ensures the incomplete-reply toast from a 10010 answer shows at most once; onActivityCreated
     * clears it again.
     */
    boolean incompleteWarned; //返回信息不完整提示标志
    /**
     * Timer and task are a pair: onPause cancels and nulls both, and they are rebuilt only when
     * the timer is null.
     */
    private Timer pollTimer; //定时器对象
    private TimerTask pollTask; //查询定时任务
    //--- View ---//
    SimpleAdapter spinnerAdapter;
    ProgressBar progressBar; //加载进度条
    private Spinner wareSpinner; //认购发售品种列表
    Button orderButton; //下单按钮
    private TextView wareIdText; //品种代码
    private TextView wareNameText; //品种名称
    private TextView salePriceText; //发售价格
    private TextView saleNumText; //发售量
    private TextView minSubNumText; //最小认购量
    private TextView minSubUnitText; //最小认购单位
    TextView hasSubNumText; //已认购量
    private TextView publishModeText; //发行方式
    private TextView subDateRangeText; //认购期限 日期间
    TextView maxSubNumText; //最大可认购量
    EditText priceInput, numInput; //报价,数量
    //输入框列表
    private List<View> inputViews = new ArrayList<>();
    //认购发售品种列表
    List<Map<String, String>> WARE_LIST = new ArrayList<Map<String, String>>();
    //认购发售品种选中项
    Map<String, String> WARE_SELECTED;

    private String WARE_ID; //选中品种代码
    /**
     * Raw NUM string from the latest 10010 reply, null before the first one. onItemSelected resets
     * only the label to "--", not this field, so until the new reply arrives onClick compares
     * against the value already held.
     */
    String MAX_BUY_NUM; //最大可认购量

    /**
     * An AsyncTask instance can run only once, so startTokenTask swaps in a new TokenTask after
     * this one finishes.
     */
    TokenTask TOKEN_TASK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built first because TradeRequester receives it to post its replies.
        // TokenTask is an inner class because it reads the inputs and WARE_SELECTED of this
        // fragment.
        handler = new SubscribeMessageHandler(this);
        TOKEN_TASK = new TokenTask();
        tradeRequester = new TradeRequester(handler);
        loadingDialog = LoadingDialog.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sale_trade_subscribe, container, false);
        view.setOnClickListener(new SubscribeHideKeyboardListener(this)); //隐藏键盘
        //获取控件
        progressBar = (ProgressBar) view.findViewById(R.id.tzp_trade_pbar_loadding);
        progressBar.setVisibility(View.GONE);
        wareIdText = (TextView) view.findViewById(R.id.tv_ware_id);
        wareNameText = (TextView) view.findViewById(R.id.tv_ware_name);
        salePriceText = (TextView) view.findViewById(R.id.tv_sale_price);
        saleNumText = (TextView) view.findViewById(R.id.tv_sale_num);
        minSubNumText = (TextView) view.findViewById(R.id.tv_min_sub_num);
        minSubUnitText = (TextView) view.findViewById(R.id.tv_min_sub_unit);
        hasSubNumText = (TextView) view.findViewById(R.id.tv_has_sub_num);
        publishModeText = (TextView) view.findViewById(R.id.tv_publish_mode);
        subDateRangeText = (TextView) view.findViewById(R.id.tv_sub_date_range);
        wareSpinner = (Spinner) view.findViewById(R.id.spinner_sub_ware_list);
        maxSubNumText = (TextView) view.findViewById(R.id.tv_max_sub_num);
        priceInput = (EditText) view.findViewById(R.id.trade_edit_price_input);
        numInput = (EditText) view.findViewById(R.id.trade_edit_num_input);
        orderButton = (Button) view.findViewById(R.id.trade_btn_order);
        //添加事件监听
        wareSpinner.setOnItemSelectedListener(this);
        //创建SimpleAdapter适配器将数据绑定到Spinner控件
        spinnerAdapter = new SimpleAdapter(this.context, WARE_LIST,
                R.layout.drop_down_item, new String[]{"WAREID", "WARENAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        // The adapter keeps a reference to WARE_LIST, so handleMessage refreshes the spinner by
        // clearing and refilling that same list, not by replacing it. Each row map must carry
        // WAREID and WARENAME.
        wareSpinner.setAdapter(spinnerAdapter);
        //EditText获取焦点改变监听
        priceInput.setOnFocusChangeListener(this);
        inputViews.add(priceInput);
        numInput.setOnFocusChangeListener(this);
        inputViews.add(numInput);
        orderButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset here so that, each time the activity is created, one new incomplete-data warning
        // may appear.
        incompleteWarned = false;
        // onResume runs after this and rebuilds only when the timer is null, so this timer starts
        // the polling on first display: first run after 5 s, then every 5 s.
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTask = new SubscribeQuoteTask(this); //新建定时器任务
        if (pollTimer != null) {
            pollTimer.schedule(pollTask, 5000, 5000);
        }
        //加载发售品种列表
        TradeRequester.EXECUTOR.execute(new WareListQueryTask(tradeRequester));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        //取得用户选择
        WARE_SELECTED = (Map<String, String>) wareSpinner.getSelectedItem();
        //保存交易设置数据
        UserAccount saleUser = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
        // The chosen ware id and name are also written to the SALE account held in the app-wide
        // settings.
        saleUser.setWareId(WARE_SELECTED.get("WAREID"));
        saleUser.setWareName(WARE_SELECTED.get("WARENAME"));

        // Old values are cleared first so nothing from the previous ware is shown or submitted
        // while the new maximum amount is being queried.
        maxSubNumText.setText("--");//最大可认购量
        priceInput.setText("");
        numInput.setText("");
        //更新界面
        WARE_ID = WARE_SELECTED.get("WAREID");
        wareIdText.setText(WARE_SELECTED.get("WAREID"));
        wareNameText.setText(WARE_SELECTED.get("WARENAME"));
        saleNumText.setText("发售量：" + WARE_SELECTED.get("NET_NUM"));
        minSubNumText.setText("最小团购量：" + WARE_SELECTED.get("ONEMINREQNUM"));
        minSubUnitText.setText("最小团购单位：" + WARE_SELECTED.get("MINREQNUM"));
        hasSubNumText.setText("已团购量：--");
        // PUBLISH_TYPE D is fixed-price: the box gets REQ_PRICE rounded to two places and is
        // locked, so that price is what gets ordered. J is bidding: the box is unlocked and its
        // hint shows the MIN_PRICE to MAX_PRICE range that onClick enforces. Any other type leaves
        // the enabled state and hint as the last ware left them.
        if ("D".equals(WARE_SELECTED.get("PUBLISH_TYPE"))) {
            publishModeText.setText("发行方式：定价发行");
            salePriceText.setText("发售价格：" + WARE_SELECTED.get("REQ_PRICE"));
            priceInput.setText(NumberFormatUtils.roundToScale(WARE_SELECTED.get("REQ_PRICE"), 2));
            priceInput.setEnabled(false);
        } else if ("J".equals(WARE_SELECTED.get("PUBLISH_TYPE"))) {
            salePriceText.setText("发售价格：" + WARE_SELECTED.get("MIN_PRICE") + "—" + WARE_SELECTED.get("MAX_PRICE"));
            publishModeText.setText("发行方式：竞价发行");
            priceInput.setHint("不能低于" + WARE_SELECTED.get("MIN_PRICE") + "高于" + WARE_SELECTED.get("MAX_PRICE"));
            priceInput.setEnabled(true);
        }
        // The maximum-amount query sent after this ends in a 10010 message, which sets MAX_BUY_NUM
        // and the two amount labels.
        subDateRangeText.setText("认购期：" + WARE_SELECTED.get("REQBDATE") + "~"
                + WARE_SELECTED.get("REQEDATE"));
        //查询最大可认购量
        this.tradeRequester.queryMaxSubNum(WARE_SELECTED.get("WAREID"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Both the timer and the task are cancelled and set to null, so onActivityCreated or onResume
     * can rebuild them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onActivityCreated the timer already exists, so polling is not
        // scheduled twice; a rebuild happens only after onPause.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTask = new SubscribeQuoteTask(this);
            pollTimer.schedule(pollTask, 5000, 5000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * These overrides only call the base versions; final keeps subclasses from changing them.
     */
    @Override
    protected final String resolveMessage(Map<String, Object> map, String s) {
        return super.resolveMessage(map, s);
    }

    @Override
    public final void showMessage(Context context, String s) {
        super.showMessage(context, s);
    }

    @Override
    public final void showToast(String s) {
        super.showToast(s);
    }

    /**
     * Left empty; the ware list is requested from onActivityCreated instead.
     */
    @Override
    protected final void loadData() {
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public final void showToast(int i) {
        super.showToast(i);
    }

    @Override
    public final void onFragmentInvisible() {
        super.onFragmentInvisible();
    }

    /**
     * Fetches a trade token in the background and, on success, submits the buy order with it.
     */
    private final class TokenTask extends AsyncTask<Object, Object, Map<String, Object>> {

        /**
         * 功能：查询(获取)TOKEN
         */
        private Map<String, Object> queryToken() {

            // Starts as an empty map so a failed query, whose exception is swallowed below,
            // reaches onPostExecute as an empty result and is reported as a network error.
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                //查询交易令牌
                CommonAdapter commonAdapter = new CommonAdapter();
                result = commonAdapter.queryMt1009();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected Map<String, Object> doInBackground(Object[] params) {

            return queryToken();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            // A usable reply must hold a TOKEN entry; a null or empty map, or one without TOKEN,
            // counts as failure.
            if (result != null && result.size() > 0 && result.containsKey("TOKEN")) {
                UserAccount saleUser = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("TOKEN", result.get("TOKEN").toString());
                params.put("TRADERID", saleUser.getTraderId());
                params.put("TRADEPWD", saleUser.getTradePassword());
                // The order is built from the screen state at the moment the token arrives:
                // WARE_SELECTED and both input texts are read here. For a fixed-price ware, the
                // price is the locked REQ_PRICE text.
                params.put("WAREID", WARE_SELECTED.get("WAREID"));
                //预订单：买(B)
                params.put("PRICE", priceInput.getText().toString());
                params.put("NUM", numInput.getText().toString());
                // B marks the order as a buy.
                params.put("BUYORSAL", "B");
                //下单请求
                TradeRequester.EXECUTOR.execute(tradeRequester.new OrderTask(params));
            } else {
                showToast("网络错误！");
            }
            // Dismissed on both paths so the loading dialog never outlives the token attempt.
            loadingDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_btn_order: //下单按钮
                // Nothing can be ordered until a ware-list reply has filled the spinner and a row
                // is selected.
                if (WARE_SELECTED == null || WARE_SELECTED.size() == 0) {
                    super.showToast("品种为空，请检查后重试");
                    return;
                }
                // The button stays disabled while checking. Every rejecting branch below
                // re-enables it before returning.
                orderButton.setEnabled(false);
                //输入检查，校验数据
                if ("J".equals(WARE_SELECTED.get("PUBLISH_TYPE")) && !EditTextUtil.isNotEmpty(priceInput)) {
                    super.showToast("输入价格不能低于" + WARE_SELECTED.get("MIN_PRICE")
                            + "高于" + WARE_SELECTED.get("MAX_PRICE"));
                    orderButton.setEnabled(true);
                    return;
                }
                if ("J".equals(WARE_SELECTED.get("PUBLISH_TYPE")) && EditTextUtil.isNotEmpty(priceInput)) {
                    // Both bounds are inclusive. For example, with MIN_PRICE 10 and MAX_PRICE 20,
                    // prices of 10 and 20 pass, while 9.99 and 20.01 are rejected and the box is
                    // cleared.
                    if (NumberFormatUtils.parseDoubleSafe(priceInput.getText().toString().trim())
                            > NumberFormatUtils.parseDoubleSafe(WARE_SELECTED.get("MAX_PRICE")) //上限不合法
                            //判断价格不能低于最低发售价
                            || (NumberFormatUtils.parseDoubleSafe(priceInput.getText().toString().trim())
                            < NumberFormatUtils.parseDoubleSafe(WARE_SELECTED.get("MIN_PRICE")))) { //下限不合法
                        super.showToast("输入价格不能低于" + WARE_SELECTED.get("MIN_PRICE")
                                + "高于" + WARE_SELECTED.get("MAX_PRICE"));
                        priceInput.setText("");
                        orderButton.setEnabled(true);
                        return;
                    }
                    //检测价格是否为最小变动价位的整数倍
                    double n = DecimalMath.divide(NumberFormatUtils.parseDoubleSafe(priceInput.getText()
                            .toString().trim()), NumberFormatUtils.parseDoubleSafe(WARE_SELECTED.get("MIN_CHG_PRICE")));
                    if (DecimalMath.subtract(n, Math.floor(n)) != 0) { //只要两者之差不为0则不是整数倍
                        super.showToast("价格必须为最小变动价位:" + WARE_SELECTED.get("MIN_CHG_PRICE") + "的整数倍");
                        orderButton.setEnabled(true);
                        return;
                    }
                }
                // inputMsg keeps the sentinel OK unless a quantity check fails; only a failure
                // clears the quantity and shows its message.
                String num = numInput.getText().toString().trim(),
                        inputMsg = "OK"; //OK：初始化输入字符串验证信息“OK”
                //检查认购量->是否有认购限制 0不限制
                if (NumberFormatUtils.parseDoubleSafe(WARE_SELECTED.get("MAXSUMREQNUM")) == 0) {
                    if (NumberFormatUtils.parseDoubleSafe(num)
                            > NumberFormatUtils.parseDoubleSafe(MAX_BUY_NUM)) {
                        //超出最大可认购量
                        NumberFormatUtils.parseDoubleSafe(MAX_BUY_NUM).doubleValue();
                        inputMsg = "输入数量必须小于最大可买量！";
                        numInput.setText("");
                    }
                } else {
                    if (NumberFormatUtils.parseDoubleSafe(num)
                            > NumberFormatUtils.parseDoubleSafe(WARE_SELECTED.get("MAXSUMREQNUM"))) {
                        inputMsg = "输入数量必须小于单笔最大可下单量" + WARE_SELECTED.get("MAXSUMREQNUM") + "！";
                        numInput.setText("");
                    } else if (NumberFormatUtils.parseDoubleSafe(num)
                            > NumberFormatUtils.parseDoubleSafe(MAX_BUY_NUM)) {
                        //超出最大可认购量
                        NumberFormatUtils.parseDoubleSafe(MAX_BUY_NUM).doubleValue();
                        inputMsg = "输入数量必须小于最大可买量！";
                        numInput.setText("");
                    }
                }
                //输入错误提示
                if (!("OK".equals(inputMsg))) {
                    super.showToast(inputMsg);
                    orderButton.setEnabled(true);
                    return;
                }
                /**
                 * 交易确认提示框
                 */
                MessageDialog.AlertDialogBuilder aBuilder = new MessageDialog.AlertDialogBuilder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View v = inflater.inflate(R.layout.confirm_order_dialog, null);
                //填充下单信息
                ((TextView) v.findViewById(R.id.kind_id)).setText(WARE_SELECTED.get("WAREID"));
                ((TextView) v.findViewById(R.id.order_direction)).setText("团购");
                ((LinearLayout) v.findViewById(R.id.ll_order_type)).setVisibility(View.GONE);
                //报价
                TextView kindPrice = (TextView) v.findViewById(R.id.kind_price);
                // Fixed-price wares show the word for fixed price instead of a number.
                if ("D".equals(WARE_SELECTED.get("PUBLISH_TYPE"))) {
                    kindPrice.setText("定价");
                } else {
                    kindPrice.setText(priceInput.getText().toString());
                }
                //输入的数量
                ((TextView) v.findViewById(R.id.kind_num)).setText(numInput.getText().toString());
                aBuilder.setContentView(v);
                aBuilder.setTitle("下单信息确认");
                aBuilder.setPositiveButton("确定", new SubscribeDialogConfirmListener(this));//确认下单
                aBuilder.setNegativeButton("取消", new SubscribeDialogCancelListener(this));
                aBuilder.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * 处理交易请求返回的消息：10001 品种列表，10010 最大可认购量，10013 下单结果
     */
    static void handleMessage(SaleFragmentSubscribe subscribe, Message message) {
        switch (message.what) {
            case 10001:
                subscribe.progressBar.setVisibility(View.GONE);
                // An OK reply with no rows is only logged. A reply whose state is not OK goes to
                // the shared helper for error handling.
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (TradeFormatUtils.isStateOk(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list != null && list.size() > 0) {
                                subscribe.WARE_LIST.clear();
                                subscribe.WARE_LIST.addAll(list);
                                // The break inside the synchronized block leaves the whole switch
                                // once the adapter is notified, skipping the failure log below.
                                synchronized (subscribe.spinnerAdapter) {
                                    subscribe.spinnerAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            AppLog.log(TAG, "解析品种列表发生失败" + obj);
                            break;
                        }
                        subscribe.helper.handleResponse(null, subscribe.context, obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.log(TAG, "解析品种列表发生异常");
                    }
                }
                break;
            case 10010:
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    if (TradeFormatUtils.isStateOk(obj)) {
                        List datas = (ArrayList) obj.get("DATAS");
                        if (datas == null || datas.isEmpty()) {
                            AppLog.log(TAG, "解析最大可认购量发生失败" + obj);
                            break;
                        }
                        // Only the first row is read. NUM updates MAX_BUY_NUM and its label, with
                        // TRADEUNIT appended. A non-empty HASREGCNT updates the subscribed amount
                        // and ends handling. So the one-time incomplete warning fires only when
                        // HASREGCNT is missing or empty, even if NUM was present.
                        Map map = (Map) datas.get(0);
                        if (map.containsKey("NUM") && !"".equals(map.get("NUM"))) {
                            subscribe.MAX_BUY_NUM = (String) map.get("NUM");
                            subscribe.maxSubNumText.setText(NumberFormatUtils.roundToScale(subscribe.MAX_BUY_NUM, 2)
                                    + subscribe.WARE_SELECTED.get("TRADEUNIT"));
                        }
                        if (map.containsKey("HASREGCNT") && !"".equals(map.get("HASREGCNT"))) {
                            subscribe.hasSubNumText.setText("已团购量："
                                    + NumberFormatUtils.roundToScale((String) map.get("HASREGCNT"), 2));
                            break;
                        }
                        if (!subscribe.incompleteWarned) {
                            subscribe.incompleteWarned = true;
                            subscribe.superShowToast("返回信息不完整，请稍后重试！");
                        }
                        break;
                    }
                    // Non-OK states are passed to the helper, as for the other codes.
                    subscribe.helper.handleResponse(null, subscribe.context, obj, true);
                }
                break;
            case 10013:
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        // On success the form is reset for the same ware, and the maximum amount
                        // is queried again so the limits shown and used by onClick are refreshed.
                        if (TradeFormatUtils.isStateOk(obj)) {
                            subscribe.superShowMessage(subscribe.context, "团购成功！");
                            if (subscribe.WARE_SELECTED != null && subscribe.WARE_SELECTED.containsKey("PUBLISH_TYPE")) {
                                if ("D".equals(subscribe.WARE_SELECTED.get("PUBLISH_TYPE"))) {
                                    subscribe.priceInput.setText(NumberFormatUtils.roundToScale(
                                            subscribe.WARE_SELECTED.get("REQ_PRICE"), 2));
                                    subscribe.priceInput.setEnabled(false);
                                } else if ("J".equals(subscribe.WARE_SELECTED.get("PUBLISH_TYPE"))) {
                                    subscribe.priceInput.setHint("不能低于"
                                            + subscribe.WARE_SELECTED.get("MIN_PRICE") + "高于"
                                            + subscribe.WARE_SELECTED.get("MAX_PRICE"));
                                    subscribe.priceInput.setEnabled(true);
                                }
                            }
                            subscribe.numInput.setText("");
                            subscribe.tradeRequester.queryMaxSubNum(subscribe.WARE_SELECTED.get("WAREID"));
                            break;
                        }
                        subscribe.helper.handleResponse(null, subscribe.context, obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询交易令牌，成功后下单
     */
    static void startTokenTask(SaleFragmentSubscribe subscribe) {
        // Connectivity is checked first. A PENDING task is started, a RUNNING one means this
        // request is only logged, and a FINISHED one is replaced by a new TokenTask before
        // executing.
        if (TradeFormatUtils.isNetworkAvailable(subscribe.context)) {
            if (subscribe.TOKEN_TASK.getStatus() == AsyncTask.Status.PENDING) {
                subscribe.TOKEN_TASK.execute();
            } else if (subscribe.TOKEN_TASK.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.log(TAG, "请稍后，正在请求...");
            } else if (subscribe.TOKEN_TASK.getStatus() == AsyncTask.Status.FINISHED) {
                subscribe.TOKEN_TASK = subscribe.new TokenTask();
                subscribe.TOKEN_TASK.execute();
            }
        } else {
            subscribe.superShowToastRes(R.string.network_except);
        }
    }

    /**
     * These wrappers let the static handleMessage and startTokenTask reach the FragmentBase
     * methods, since super cannot be used from a static context.
     */
    private void superShowToast(String text) {
        super.showToast(text);
    }

    private void superShowMessage(Context context, String text) {
        super.showMessage(context, text);
    }

    private void superShowToastRes(int resId) {
        super.showToast(resId);
    }
}
