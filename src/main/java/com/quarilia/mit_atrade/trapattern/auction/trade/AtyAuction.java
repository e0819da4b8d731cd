/*
 * Shows the auction session list screen together with four category buttons. initData creates an
 * empty items list shared with AuctionListAdapter. Each onMenuResume fetches sessions with
 * requestCT1105 on a worker thread, then passes the reply to showSessions on the UI thread.
 * showSessions refills items from the JSON rows in the reply's DATAS.DATA and notifies the
 * adapter. Tapping a category button opens AtyBuildIng with the chosen session name.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.auction.adapter.AuctionListAdapter;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Describe:拍卖专场列表
 */

public class AtyAuction extends AtyBaseMenu {
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout rlayoutTitleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_qi_you)
    ImageView tvQiYou;
    @BindView(R.id.tv_chai_you)
    ImageView tvChaiYou;
    @BindView(R.id.tv_mei_you)
    ImageView tvMeiYou;
    @BindView(R.id.tv_qita)
    ImageView tvQita;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.list_auction)
    PullToRefreshListView listAuction;

    /**
     * This is the same list instance given to the adapter in initData, and showSessions changes it
     * in place. Replacing it after the adapter exists would stop the list from updating.
     */
    ArrayList<Map<String,String>> items;

    /**
     * Adapter
     */
    private AuctionListAdapter adapter;

    /**
     * Helper
     */
    private AuctionRequestApi auctionHelper;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_auction;
    }

    @Override
    protected final void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected final void initData() {
        auctionHelper =new AuctionRequestApi();
        items = new ArrayList<>();
        listAuction.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter shares items, so a refill followed by notifyDataSetChanged is enough to
        // redraw the list.
        adapter = new AuctionListAdapter<>(this, items);
        listAuction.setAdapter(adapter);
        listAuction.setOnItemClickListener(new AuctionItemClickListener(this));
        // helper is not declared in this class, so it comes from a superclass; showSessions falls
        // back to it when the JSON cannot be read.
        helper = new ResponseHandler();
    }


    @Override
    protected final void onMenuResume() {
        // The map is final so that the worker thread's anonymous Runnable can read it. The values
        // are strings, not numbers.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("PAGEINDEX", "1");
        params.put("PAGESIZE", "99");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = null;
                try {
                    // The request runs off the UI thread; any exception is printed and leaves
                    // result null.
                    result = auctionHelper.requestCT1105(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null result becomes an empty map, so showSessions always receives a map, and
                // that empty map leads to the network error toast.
                final Map<String, Object> reply = result == null ? new HashMap<String, Object>() : result;
                // The list and the toasts must be touched on the UI thread, so the reply is handed
                // back there before it is used.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSessions(reply);
                    }
                });
            }
        }).start();
    }

    /** 当前竞价的专场（DATAS中的DATA行）放入items */
    private void showSessions(Map<String, Object> result) {
        // Any STATE other than "000000", including a missing one, stops here. The MSG text is
        // toasted when present, an empty reply shows the network error string, and a reply with
        // neither shows nothing. items is left untouched in all three cases.
        if (!"000000".equals(result.get("STATE"))) {
            if (result.containsKey("MSG")) {
                ToastUtil.show(this, result.get("MSG").toString());
            } else if (result.isEmpty()) {
                ToastUtil.show(this, R.string.network_except);
            }
            return;
        }
        try {
            // DATAS holds a JSON object as text, and its DATA member is an array of row objects;
            // both are parsed again from their toString forms.
            JSONArray array = new JSONArray(new JSONObject(result.get("DATAS").toString()).get("DATA").toString());
            // Clearing before the loop makes each readable reply replace the list rather than add
            // to it.
            items.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value is flattened with toString, so a number 5 reaches the adapter as
                    // "5" and a JSON null as "null".
                    map.put(key, json.get(key).toString());
                }
                items.add(map);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // A DATAS or DATA that cannot be parsed is passed to helper.handleResponse together
            // with the raw reply.
            helper.handleResponse(null, this, result, true);
        }
    }

    @Override
    public final int getMenuIndex() {
        return 2;
    }

    /* 打开退出确认提示框 */
    @Override
    public void onBackPressed() {
        ExitDialog.show(AtyAuction.this);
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
//汽油   柴油    煤油      其他

    @OnClick({R.id.tv_qi_you, R.id.tv_chai_you, R.id.tv_mei_you, R.id.tv_qita})
    public void onViewClicked(View view) {
        // Each category button opens AtyBuildIng with its session name in the SPSNAME extra; an id
        // not listed here still opens it, without that extra.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_qi_you:
                intent.putExtra("SPSNAME","汽油专场");
                break;
            case R.id.tv_chai_you:
                intent.putExtra("SPSNAME","柴油专场");
                break;
            case R.id.tv_mei_you:
                intent.putExtra("SPSNAME","煤油专场");
                break;
            case R.id.tv_qita:
                intent.putExtra("SPSNAME","其他");
                break;
        }
        intent.setClass(this, AtyBuildIng.class);
        startActivity(intent);
    }
}
