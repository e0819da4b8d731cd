/*
 * Settings screen that shows and edits defaults stored through PreferenceUtil, starts a version
 * check, opens the about, traffic and bind-mobile screens and confirms before exiting. onCreate
 * loads the option arrays from resources and binds the click rows. It shows either the
 * listing-type row (SALE pattern) or the spot-trading row (any other pattern), then calls
 * showSavedSettings to fill in current values. Each choice row opens showChoice with its own
 * listener object, which is given this activity. The version check runs on a new thread, and
 * onHandleMessage turns a check-result message into a toast or an update dialog.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ApkDownloader;
import com.quarilia.mit_atrade.commons.util.ExitHelper;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.cache.MarketQuoteCache;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

/**
 * 设置：默认启动页、默认下单品种、默认挂牌类型、现货交易开关、版本检测、关于我们、流量统计、绑定手机和退出
 */
public class AtySet extends AtyBase implements View.OnClickListener {

    /**
     * Log tag built from this class.
     */
    static final String TAG = AppLog.makeTag(AtySet.class);

    /** 版本检测结果的消息 */
    static final int MSG_VERSION_CHECKED = 123456;

    /**
     * Set in onCreate to a SetHandler bound to this activity.
     */
    Handler handler;
    String versionName = "1.0.48.33";

    /** 自选缓存，取自选品种 */
    MarketQuoteCache jqFavorites;
    /**
     * Favorites cache for the SALE pattern; jqFavorites is its JQ counterpart. Both are built in
     * onCreate.
     */
    MarketQuoteCache saleFavorites;

    /**
     * Option labels for each choice dialog. The saved preference values are turned into indexes
     * into these arrays.
     */
    String[] startPageItems;
    String[] orderKindsItems;
    String[] gpTypeItems;
    String[] xsjyItems;

    TextView tvStartPage;
    TextView tvOrderKinds;
    TextView tvGpType;
    TextView tvXsjy;

    ExitHelper exitHelper;
    /** 打开设置页时带来的数据，退出时记入日志 */
    Object exitData;

    /**
     * 选择了自选但自选为空时的提示
     */
    static void promptNoFavorites(AtySet activity) {
        // Shown as a toast on the given activity.
        ToastUtil.show(activity, "您还没有添加自选，请先添加自选");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setTransparentStatusBar();
        handler = new SetHandler(this);
        // Bundle extras, which are null when the activity was started without any.
        exitData = getIntent().getExtras();
        jqFavorites = new MarketQuoteCache(this, ATradePattern.EnumPattern.JQ);
        saleFavorites = new MarketQuoteCache(this, ATradePattern.EnumPattern.SALE);

        startPageItems = getResources().getStringArray(R.array.set_start_page_items);
        orderKindsItems = getResources().getStringArray(R.array.set_order_kinds_items);
        gpTypeItems = getResources().getStringArray(R.array.set_gp_type_items);
        xsjyItems = getResources().getStringArray(R.array.set_xsjy_items);

        ((TextView) findViewById(R.id.txtTitle)).setText("设置");
        ((ImageButton) findViewById(R.id.ibtnBack)).setOnClickListener(this);
        tvStartPage = (TextView) findViewById(R.id.tv_set_start_page);
        tvOrderKinds = (TextView) findViewById(R.id.tv_set_order_kinds);
        tvGpType = (TextView) findViewById(R.id.tv_set_gp_type);
        tvXsjy = (TextView) findViewById(R.id.tv_set_xsjy);
        ((TextView) findViewById(R.id.tv_set_version)).setText(versionName);

        findViewById(R.id.layout_set_start_page).setOnClickListener(this);
        findViewById(R.id.layout_set_order_kinds).setOnClickListener(this);
        findViewById(R.id.layout_set_version).setOnClickListener(this);
        findViewById(R.id.layout_set_about_us).setOnClickListener(this);
        findViewById(R.id.layout_set_traffic).setOnClickListener(this);
        findViewById(R.id.layout_set_bind_mobile).setOnClickListener(this);
        findViewById(R.id.btn_set_exit).setOnClickListener(this);

        // 挂牌类型只用于SALE，现货交易开关只用于JQ
        View gpTypeLayout = findViewById(R.id.layout_set_gp_type);
        View xsjyLayout = findViewById(R.id.layout_set_xsjy);
        // Only the visible row of the two gets a click listener, so the hidden row can never open
        // its dialog.
        if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.pattern)) {
            gpTypeLayout.setOnClickListener(this);
            xsjyLayout.setVisibility(View.GONE);
        } else {
            gpTypeLayout.setVisibility(View.GONE);
            xsjyLayout.setOnClickListener(this);
        }
        showSavedSettings();
    }

    /**
     * 按已保存的偏好设置显示各项的当前选择
     */
    private void showSavedSettings() {
        // Start page and order kinds use a separate preference key per pattern, while listing type
        // and spot trading each have a single key.
        boolean sale = ATradePattern.EnumPattern.SALE.equals(ATradeApp.pattern);
        String startPage = PreferenceUtil.getString(this, sale ? "saleDefaultStartPage" : "jqDefaultStartPage");
        // Only the stored value "2" selects the second label. Null, "1" or any other value shows
        // the first, so these two arrays are read only at index 0 or 1.
        tvStartPage.setText(startPageItems["2".equals(startPage) ? 1 : 0]);
        String orderKinds = PreferenceUtil.getString(this, sale ? "saleDefaultOrderKinds" : "defaultOrderKinds");
        tvOrderKinds.setText(orderKindsItems["2".equals(orderKinds) ? 1 : 0]);
        tvGpType.setText(gpTypeItems[savedIndex("saleDefaultGpType", gpTypeItems.length)]);
        tvXsjy.setText(xsjyItems[savedIndex("xsjyopenorcolse", xsjyItems.length)]);
    }

    /**
     * Returns the stored value as an index when it is all digits and below count, otherwise 0.
     * With two labels, "1" gives 1, while "5", "-1" or null all give 0, which keeps the array
     * access in range.
     */
    private int savedIndex(String key, int count) {
        String value = PreferenceUtil.getString(this, key);
        if (value != null && value.matches("\\d+") && Integer.parseInt(value) < count) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.layout_set_start_page:
                showChoice("默认启动页", startPageItems, new DefaultStartPageListener(this));
                break;
            case R.id.layout_set_order_kinds:
                showChoice("默认下单品种", orderKindsItems, new DefaultOrderKindsListener(this));
                break;
            case R.id.layout_set_gp_type:
                showChoice("默认挂牌类型", gpTypeItems, new DefaultGpTypeListener(this));
                break;
            case R.id.layout_set_xsjy:
                showChoice("现货交易", xsjyItems, new XsjyOpenListener(this));
                break;
            case R.id.layout_set_version:
                if (TradeFormatUtils.isNetworkAvailable(this)) {
                    // The check runs off the UI thread. Without a network connection only a toast
                    // is shown and no thread is started.
                    new Thread(new SetVersionCheckTask(this)).start();
                } else {
                    ToastUtil.show(this, R.string.network_except);
                }
                break;
            case R.id.layout_set_about_us:
                openActivity(AtySet_AboutUs.class, false);
                break;
            case R.id.layout_set_traffic:
                openActivity(AtySet_TrafficStatus.class, false);
                break;
            case R.id.layout_set_bind_mobile:
                openActivity(AtyBindMobile.class, false);
                break;
            case R.id.btn_set_exit:
                // Exit needs confirmation: ExitConfirmListener handles the positive button and
                // DismissListener the negative one.
                MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(this);
                builder.setTitle("信息提示");
                builder.setMessage("确定退出程序？");
                builder.setPositiveButton("确定", new ExitConfirmListener(this));
                builder.setNegativeButton("取消", new DismissListener(this));
                builder.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Each row tap builds a fresh dialog. Tapping an item passes its index in items to the
     * listener, and the cancel button uses DismissClickListener.
     */
    private void showChoice(String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(items, listener)
                .setNegativeButton("取消", new DismissClickListener(this))
                .show();
    }

    /**
     * 版本检测结果：arg1为0时obj是"A"（无更新）或"更新标识,更新内容,最新版本,发布日期,下载地址"
     */
    void onHandleMessage(Message msg) {
        // Messages other than the version-check result are ignored.
        if (msg.what != MSG_VERSION_CHECKED) {
            return;
        }
        // A non-zero arg1 means the check failed. The message object's text is shown if present,
        // otherwise a default retry hint.
        if (msg.arg1 != 0) {
            ToastUtil.show(this, msg.obj != null ? msg.obj.toString() : "版本检测失败，请稍后重试");
            return;
        }
        String[] info = msg.obj.toString().split(",");
        // Fewer than five fields, or the flag "A", means no update is offered.
        if (info.length < 5 || "A".equals(info[0])) {
            ToastUtil.show(this, "当前已是最新版本");
            return;
        }
        // 更新内容本身可能含逗号，版本、日期和地址从末尾取
        final String downUrl = info[info.length - 1];
        StringBuilder updateLog = new StringBuilder(info[1]);
        // Worked example: for six fields [B, a, b, v, d, u], downUrl is u, the version is v, the
        // date is d, and this loop runs for i = 2 only, giving the log "a,b". With exactly five
        // fields the loop does not run and the log is just info[1].
        for (int i = 2; i < info.length - 3; i++) {
            updateLog.append(",").append(info[i]);
        }
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(this);
        builder.setTitle("更新提示");
        builder.setMessage("最新版本：" + info[info.length - 3] + "\n发布日期：" + info[info.length - 2]
                + "\n" + updateLog);
        builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The download starts only after the dialog is dismissed. downUrl is final so this
                // anonymous listener can capture it.
                new ApkDownloader(AtySet.this).download(downUrl);
            }
        });
        // UPDATEFLG为B时可以稍后升级
        if ("B".equals(info[0])) {
            // Any flag other than "B" leaves the dialog with only the upgrade button.
            builder.setNegativeButton("稍后升级", new DismissClickListener(this));
        }
        builder.create().show();
    }
}
