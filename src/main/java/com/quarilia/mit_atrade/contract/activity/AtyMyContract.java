/*
 * Contract menu screen built on AtyBaseMenu: it sets up the status bar, binds its views with
 * ButterKnife and opens a separate contract list activity for each tile tapped. The on-screen back
 * button and the system back key both go through onBackPressed, which runs the inherited back
 * handling and then opens AtyMine.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AtyMyContract extends AtyBaseMenu {

    @BindView(R.id.my_hold_ibtn_back)
    ImageButton myHoldIbtnBack;
    @BindView(R.id.my_hold_title)
    TextView myHoldTitle;
    @BindView(R.id.trade_more_top_layout)
    RelativeLayout tradeMoreTopLayout;
    @BindView(R.id.layout_buy_contract)
    FrameLayout layoutBuyContract;
    @BindView(R.id.layout_sale_contract)
    FrameLayout layoutSaleContract;
    @BindView(R.id.layout_yi_yi_contract)
    FrameLayout layoutYiYiContract;
    @BindView(R.id.layout_all_contract)
    FrameLayout layoutAllContract;
    @BindView(R.id.layout_self_contract)
    FrameLayout layoutSelfContract;
    @BindView(R.id.layout_xie_yi_contract)
    FrameLayout layoutXieYiContract;

    private static final String logTag = AppLog.makeTag(AtyMyContract.class);

    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_contract;
    }

    @Override
    protected final void initViews() {
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is made translucent and tinted with top_bg; on
            // Lollipop and later the translucent flag is cleared again and content is drawn behind
            // a transparent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // Clear translucent status bar
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Lay out content behind the status bar
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

    }

    @Override
    protected final void initData() {
        ButterKnife.bind(this);
    }

    @Override
    protected final void onMenuResume() {
    }

    @Override
    public final int getMenuIndex() {
        return 3;
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first, then AtyMine is started from this activity.
        super.onBackPressed();

        Intent intent = new Intent();
        intent.setClass(AtyMyContract.this, AtyMine.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.my_hold_ibtn_back, R.id.layout_buy_contract, R.id.layout_sale_contract, R.id.layout_yi_yi_contract, R.id.layout_xie_yi_contract, R.id.layout_all_contract, R.id.layout_self_contract})
    public void onViewClicked(View view) {
        // One Intent is shared by the cases; each tile's case sets its target class before
        // starting it, and an id not listed starts nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_hold_ibtn_back:
                // Goes through the same path as the system back key, so AtyMine is opened here
                // too.
                onBackPressed();
                break;
            case R.id.layout_buy_contract:
                intent.setClass(AtyMyContract.this, AtyBuyContractFrag.class);
                startActivity(intent);
                break;
            case R.id.layout_sale_contract:
                // Builds a fresh Intent with the target class, which has the same effect as
                // setClass on the shared one.
                intent = new Intent(AtyMyContract.this, AtySellContractFrag.class);
                startActivity(intent);
                break;
            case R.id.layout_yi_yi_contract:
                intent.setClass(AtyMyContract.this, AtyContractRefuseFrag.class);
                startActivity(intent);
                break;
            case R.id.layout_all_contract:
                intent.setClass(AtyMyContract.this, AtyContractAllFrag.class);
                startActivity(intent);
                break;
            case R.id.layout_self_contract:
                intent.setClass(AtyMyContract.this, AtyContractSelfFrag.class);
                startActivity(intent);
                break;

            case R.id.layout_xie_yi_contract:
                // Opens the buyer and seller pager, whose own back handling starts AtyMyContract
                // again.
                intent.setClass(AtyMyContract.this, AtyContractTransferFrag.class);
                startActivity(intent);

                break;
        }
    }
}
