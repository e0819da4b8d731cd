/*
 * Screen that lists talks in two tabs. onCreate binds the views, then binds TradeBackService;
 * ListServiceConnection fills the pager once the service connects, and the back button finishes
 * the screen. onDestroy unbinds with the same connection object.
 */
package com.quarilia.mit_atrade.talk;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.service.TradeBackService;

public class TalkListActivity extends AtyBase {


    @BindView(R.id.returnImgBtn)
    ImageButton returnImgBtn;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /** 交易服务 */
    private Intent serviceIntent;
    /**
     * The same connection instance must be passed to unbindService in onDestroy, so it is kept in
     * a field.
     */
    private ServiceConnection serviceConnection;
    /**
     * This stays null until ListServiceConnection receives the binder, and it goes back to null on
     * disconnect.
     */
    SocketService socketService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_list);
        // Views are bound first because the connection callback later fills viewpager and
        // tablayout.
        ButterKnife.bind(this);

        // 开启服务绑定
        serviceIntent = new Intent(this, TradeBackService.class);
        serviceConnection = new ListServiceConnection(this);
        // BIND_AUTO_CREATE starts the service if it is not running; the tabs appear only after
        // onServiceConnected.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        returnImgBtn.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy releases the service binding this activity holds.
        unbindService(serviceConnection);
        super.onDestroy();
    }

}
