/*
 * Query hub screen built on AtyBaseMenu's hooks: it supplies the layout and its fixed menu
 * position, binds the views, and sets the title from a string resource. Every row in the layout is
 * routed through onViewClicked, which opens the matching screen: bargain talk list, orders, deals,
 * contracts, pickup addresses, invoice addresses or cancelled orders. Pressing back shows an exit
 * dialog instead of simply closing the screen.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.contract.activity.AtyMyContract;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.invoice.AtyInvoiceAdr;
import com.quarilia.mit_atrade.pickup.AtyPickUpReceiveAdr;
import com.quarilia.mit_atrade.talk.TalkListActivity;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMyCancelOrders;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;

/**
 * 查询的主界面
 */
public class AtyQuery extends AtyBaseMenu {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.ll_yijia_managment)
    LinearLayout llYijiaManagment;
    @BindView(R.id.ll_my_orders_query)
    LinearLayout llMyOrdersQuery;
    @BindView(R.id.ll_my_deals)
    LinearLayout llMyDeals;
    @BindView(R.id.ll_my_contacts)
    LinearLayout llMyContacts;
    @BindView(R.id.ll_addres_managment)
    LinearLayout llAddresManagment;
    @BindView(R.id.ll_invoice_query)
    LinearLayout llInvoiceQuery;
    @BindView(R.id.ll_quit_query)
    LinearLayout llQuitQuery;

    @Override
    public final int getLayoutId() {
        // Layout inflated for this screen; it must contain every id bound below, or the generated
        // binding throws.
        return R.layout.activity_query;
    }

    @Override
    public final int getMenuIndex() {
        // Fixed position of this screen in the shared bottom menu, returned to the base class.
        return 2;
    }

    @Override
    protected final void onMenuResume() {

    }

    /**
     * 初始化控件
     */
    @Override
    protected final void initViews() {
        // onCreate binds as well; each bind builds a fresh AtyQuery_ViewBinding that reassigns the
        // fields and click listeners, so the last bind is the one in effect.
        ButterKnife.bind(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected final void initData() {
        // The title is the word for "query" followed by the sub_title string resource.
        tvTitle.setText("查询" + getResources().getString(R.string.sub_title));
        // helper is a field inherited from the base class; this screen assigns it a new
        // ResponseHandler each time initData runs.
        helper = new ResponseHandler();
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen is not finished here; ExitDialog decides what
        // happens next.
        ExitDialog.show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.ll_yijia_managment, R.id.ll_my_orders_query, R.id.ll_my_deals, R.id.ll_my_contacts, R.id.ll_addres_managment, R.id.ll_invoice_query, R.id.ll_quit_query})
    public void onViewClicked(View view) {
        // Each listed row id leads to exactly one destination, and any other id falls through and
        // does nothing. Order and deal screens go through the base helper openActivity, passing
        // false; the others are started directly with an explicit Intent.
        switch (view.getId()) {
            case R.id.ll_yijia_managment:
                startActivity(new Intent(this, TalkListActivity.class));
                break;
            case R.id.ll_my_orders_query:
                openActivity(AtyMyOrder.class, false);
                break;
            case R.id.ll_my_deals:
                openActivity(AtyMyDeals.class, false);
                break;
            case R.id.ll_my_contacts:
                startActivity(new Intent(this, AtyMyContract.class));
                break;
            case R.id.ll_addres_managment:
                startActivity(new Intent(this, AtyPickUpReceiveAdr.class));
                break;
            case R.id.ll_invoice_query:
                startActivity(new Intent(this, AtyInvoiceAdr.class));
                break;
            case R.id.ll_quit_query:
                startActivity(new Intent(this, AtyMyCancelOrders.class));
                break;
        }
    }
}
