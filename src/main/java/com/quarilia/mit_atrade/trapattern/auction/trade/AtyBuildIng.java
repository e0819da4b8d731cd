/*
 * Shows a placeholder screen whose title comes from the launching intent, with either a tip text
 * or an image depending on an intent extra, and a back button that acts like the system back key.
 * onCreate inflates the layout and binds the annotated fields before onResume uses them. The
 * status bar styling depends on the API level.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.gp.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AtyBuildIng extends AtyBase {

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.imv_build_ing)
    ImageView imvBuildIng;
    @BindView(R.id.tv_msg_tip)
    TextView tvMsgTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_ing);
        // Must follow setContentView, because binding looks up views in the content just set. The
        // annotated fields stay null until this call.
        ButterKnife.bind(this);
        // From API 19 the status bar is made translucent and tinted with bg_page. From API 21 the
        // translucent flag is removed again, and the content is laid out under a status bar
        // coloured 0, which is fully transparent.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.bg_page);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read again on every resume. A missing SPSNAME extra gives a null title.
        txtTitle.setText(getIntent().getStringExtra("SPSNAME"));
        // Only whether MSG_TIP is non-null matters; its value is never shown, so tvMsgTip keeps
        // whatever text it already holds. Exactly one of the tip and the image is visible.
        if (getIntent().getStringExtra("MSG_TIP")!=null){
            tvMsgTip.setVisibility(View.VISIBLE);
            imvBuildIng.setVisibility(View.GONE);
        }else {
            tvMsgTip.setVisibility(View.GONE);
            imvBuildIng.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ibtnBack)
    public void onViewClicked() {
        onBackPressed();
    }
}
