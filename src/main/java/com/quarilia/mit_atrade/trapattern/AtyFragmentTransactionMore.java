/*
 * Hosts one function page at a time, chosen by the R.id.sd_menu_item_* value read from the intent
 * into menuItemId. initView wires the toolbar, the funds radio buttons and their listeners. It
 * then either shows the page at once or, for the revoke query, opens a trade-password dialog
 * first. showFragment turns menuItemId into a fragment through createFragment and replaces the
 * container with it, and the radio listeners and the password check change menuItemId or call
 * showFragment to switch pages. A connectivity receiver is attached only while the activity is
 * resumed.
 */
package com.quarilia.mit_atrade.trapattern;

import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.funds.FragmentFundsChangePwd;
import com.quarilia.mit_atrade.funds.FragmentFundsDetail;
import com.quarilia.mit_atrade.funds.FragmentFundsGain;
import com.quarilia.mit_atrade.funds.FragmentFundsLogin;
import com.quarilia.mit_atrade.funds.FragmentFundsPay;
import com.quarilia.mit_atrade.funds.FragmentFundsRemain;
import com.quarilia.mit_atrade.funds.FragmentTradeChangePwd;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.jq.trade.FragmentQueryResult;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentHisDeal;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentOrderQuery;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentOwn;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentPassed;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentPreOrders;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentRevokeQuery;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentSubQuery;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentSubscribe;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentTodayDeal;

/**
 * 侧滑菜单和“我的”页面打开的功能页：资金、查询和修改密码。
 * 打开时传入 intent_key_which（R.id.sd_menu_item_*）和 intent_key_title（标题）。
 */
public class AtyFragmentTransactionMore extends AtyFragmentBaseMenu {

    /** 撤单查询前输入交易密码的输入框 */
    static EditText pwdInput;

    /** 当前显示的菜单条目 */
    int menuItemId;

    /** 输入的交易密码 */
    String pendingCode;

    /** 更多按钮打开的侧滑菜单 */
    TradeSlidingMenu barHelper;

    /**
     * Package-private, unlike the other radio buttons, so other classes in this package can reach
     * it.
     */
    RadioButton rbFinancialDatails;

    private RadioGroup fundsModeGroup;
    private RadioButton rbPay;
    private RadioButton rbGain;
    private RadioButton rbTodayDetail;
    private View fundsLinkLayout;
    private MessageDialog passwordDialog;
    /**
     * Created on the first onResume and then reused; it is registered on every resume and
     * unregistered on every pause.
     */
    private ConnectivityReceiver connectivityReceiver;

    @Override
    public int getLayoutResId() {
        return R.layout.trade_transaction_more;
    }

    /** 底部菜单选中“我的” */
    @Override
    public int getSelectedIndex() {
        return 3;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // With no extra, the page falls back to the funds detail query, so an intent carrying only
        // a title still shows a page.
        menuItemId = getIntent().getIntExtra("intent_key_which", R.id.sd_menu_item_funds_detail_query);
        String title = getIntent().getStringExtra("intent_key_title");
        if (title != null) {
            ((TextView) findViewById(R.id.trade_more_tv_title)).setText(title);
        }

        // One ToolbarClickListener instance is shared by the back and more buttons.
        View.OnClickListener toolbarListener = new ToolbarClickListener(this);
        ImageButton backButton = (ImageButton) findViewById(R.id.trade_more_ibtn_back);
        backButton.setOnClickListener(toolbarListener);
        ImageButton moreButton = (ImageButton) findViewById(R.id.trade_more_ibtn_more);
        moreButton.setOnClickListener(toolbarListener);
        barHelper = new TradeSlidingMenu(this, ATradeApp.pattern);

        // 入金、出金、当日明细和资金明细之间切换
        fundsModeGroup = (RadioGroup) findViewById(R.id.trade_more_rg_funds_mode);
        rbPay = (RadioButton) findViewById(R.id.trade_more_rb_pay);
        rbGain = (RadioButton) findViewById(R.id.trade_more_rb_gain);
        rbTodayDetail = (RadioButton) findViewById(R.id.trade_more_rb_today_detail);
        rbFinancialDatails = (RadioButton) findViewById(R.id.trade_more_rb_financial_details);
        fundsLinkLayout = findViewById(R.id.trade_more_layout_financial_details);
        // Runs before the radio listeners are attached, so checking the initial button here fires
        // none of them and the page is shown only once, further down.
        checkFundsMode();
        rbPay.setOnCheckedChangeListener(new PayModeCheckedListener(this));
        rbGain.setOnCheckedChangeListener(new GainModeCheckedListener(this));
        rbTodayDetail.setOnCheckedChangeListener(new TodayDetailModeCheckedListener(this));
        rbFinancialDatails.setOnClickListener(new FinancialDetailsTabClickListener(this));
        // Besides the click listener, checking this button switches back to the funds detail
        // query; unchecking it does nothing.
        rbFinancialDatails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    menuItemId = R.id.sd_menu_item_funds_detail_query;
                    showFragment();
                }
            }
        });
        ((TextView) findViewById(R.id.trade_more_tv_financial_details))
                .setOnClickListener(new FinancialDetailsLinkClickListener(this));
        ((Button) findViewById(R.id.trade_more_btn_financial_details))
                .setOnClickListener(new FinancialDetailsButtonClickListener(this));

        // The revoke query waits for the password dialog; every other item is shown straight away.
        if (menuItemId == R.id.sd_menu_item_revoke_query) {
            showPasswordDialog();
        } else {
            showFragment();
        }
    }

    /**
     * 返回上一页（底部菜单页面的返回键默认退出程序）
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            connectivityReceiver.setListener(new NetworkStateListener(this));
        }
        connectivityReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            // Balances the registration made in onResume, so the receiver is not attached while
            // the activity is paused.
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pwdInput is static and outlives this activity. It is cleared only when this instance
        // created it, so a field set by a newer instance of the activity is left alone.
        if (pwdInput != null && pwdInput.getContext() == this) {
            pwdInput = null;
        }
    }

    /**
     * 资金页面显示切换按钮组，并选中当前页面对应的按钮
     */
    private void checkFundsMode() {
        // Only these four ids count as funds pages. For any other id, including
        // sd_menu_item_remian, both the radio group and the link row are hidden.
        boolean fundsPage = menuItemId == R.id.sd_menu_item_pay || menuItemId == R.id.sd_menu_item_gain
                || menuItemId == R.id.sd_menu_item_today_detail
                || menuItemId == R.id.sd_menu_item_funds_detail_query;
        fundsModeGroup.setVisibility(fundsPage ? View.VISIBLE : View.GONE);
        fundsLinkLayout.setVisibility(fundsPage ? View.VISIBLE : View.GONE);
        // At most one button is checked here, matching menuItemId; ids outside the four leave the
        // buttons as the layout set them.
        if (menuItemId == R.id.sd_menu_item_pay) {
            rbPay.setChecked(true);
        } else if (menuItemId == R.id.sd_menu_item_gain) {
            rbGain.setChecked(true);
        } else if (menuItemId == R.id.sd_menu_item_today_detail) {
            rbTodayDetail.setChecked(true);
        } else if (menuItemId == R.id.sd_menu_item_funds_detail_query) {
            rbFinancialDatails.setChecked(true);
        }
    }

    /**
     * 按当前菜单条目显示对应页面
     */
    public final void showFragment() {
        FragmentBase fragment = createFragment(menuItemId);
        // An id that createFragment does not know gives null: a toast is shown and the current
        // page stays.
        if (fragment == null) {
            Toast.makeText(this, "暂不支持该功能", Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.trade_more_fragment_container, fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved; in
        // that case the replacement may be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        // 页面加载数据需要可见标记
        fragment.setUserVisibleHint(true);
    }

    private FragmentBase createFragment(int which) {
        // 入金、出金、当日明细和余量统计需要先登录资金账户
        boolean needFundsLogin = which == R.id.sd_menu_item_pay || which == R.id.sd_menu_item_gain
                || which == R.id.sd_menu_item_today_detail || which == R.id.sd_menu_item_remian;
        // The funds login check comes before the id switch, so for pay, gain, today detail and
        // sd_menu_item_remian a null bank account number always yields FragmentFundsLogin. For
        // example, which = sd_menu_item_gain with no bank account gives the login page, not
        // FragmentFundsGain. The funds detail query is not in this list and opens without the
        // check.
        if (needFundsLogin && ATradeApp.settings.getUserAccount().getCustBankAcctNo() == null) {
            return new FragmentFundsLogin();
        }
        // Today detail and both funds detail queries share FragmentFundsDetail, which is given no
        // argument to tell them apart.
        if (which == R.id.sd_menu_item_funds_detail_query || which == R.id.sd_menu_item_today_detail
                || which == R.id.sd_menu_item_sale_funds_detail_query) {
            return new FragmentFundsDetail();
        } else if (which == R.id.sd_menu_item_pay) {
            return new FragmentFundsPay();
        } else if (which == R.id.sd_menu_item_gain) {
            return new FragmentFundsGain();
        } else if (which == R.id.sd_menu_item_remian) {
            return new FragmentFundsRemain();
        } else if (which == R.id.sd_menu_item_change_funds_pwd) {
            return new FragmentFundsChangePwd();
        } else if (which == R.id.sd_menu_item_change_pwd) {
            return new FragmentTradeChangePwd();
        } else if (which == R.id.sd_menu_item_revoke_query) {
            // The three query items share FragmentQueryResult and differ only in the constructor
            // argument 0, 1 or 2.
            return new FragmentQueryResult(0);
        } else if (which == R.id.sd_menu_item_agent_query) {
            return new FragmentQueryResult(1);
        } else if (which == R.id.sd_menu_item_transfer_query) {
            return new FragmentQueryResult(2);
        } else if (which == R.id.sd_menu_item_sale_ware_subscribe) {
            return new SaleFragmentSubscribe();
        } else if (which == R.id.sd_menu_item_sale_subscribe_query) {
            return new SaleFragmentSubQuery();
        } else if (which == R.id.sd_menu_item_sale_distribution) {
            return SaleFragmentOwn.newInstance();
        } else if (which == R.id.sd_menu_item_sale_passed_query) {
            return new SaleFragmentPassed();
        } else if (which == R.id.sd_menu_item_sale_pre_order_query) {
            return new SaleFragmentPreOrders();
        } else if (which == R.id.sd_menu_item_sale_order_query) {
            return new SaleFragmentOrderQuery();
        } else if (which == R.id.sd_menu_item_sale_revoke_query) {
            return new SaleFragmentRevokeQuery();
        } else if (which == R.id.sd_menu_item_sale_today_order) {
            return new SaleFragmentTodayDeal();
        } else if (which == R.id.sd_menu_item_sale_his_deal) {
            return new SaleFragmentHisDeal();
        }
        // Ids not listed above reach here and make showFragment show its unsupported toast.
        return null;
    }

    /**
     * 撤单查询前要求输入交易密码
     */
    private void showPasswordDialog() {
        // Every call builds a new input and a new dialog, replacing the static pwdInput and the
        // passwordDialog from the previous call.
        pwdInput = new EditText(this);
        // The text class with the password variation masks the typed characters.
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdInput.setHint("请输入交易密码");
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(this);
        builder.setTitle("交易密码确认");
        builder.setContentView(pwdInput);
        // The confirm and cancel actions live in PasswordConfirmDialogListener and
        // ExitConfirmDialogListener, both given this activity.
        builder.setPositiveButton("确定", new PasswordConfirmDialogListener(this));
        builder.setNegativeButton("取消", new ExitConfirmDialogListener(this));
        passwordDialog = builder.create();
        passwordDialog.show();
    }

    /**
     * 撤销委托：交易密码与登录密码一致时显示撤单查询页，否则重新输入
     */
    final void 撤销委托() {
        // pendingCode must be set before this runs; a null value throws NullPointerException here.
        // The check is an exact, case-sensitive string match against the account's stored trade
        // password.
        if (pendingCode.equals(ATradeApp.settings.getUserAccount().getTradePassword())) {
            showFragment();
        } else {
            Toast.makeText(this, "交易密码错误，请重新输入", Toast.LENGTH_SHORT).show();
            pwdInput.setText("");
            // Each wrong attempt shows a fresh dialog.
            showPasswordDialog();
        }
    }
}
