/*
 * Lists revocable orders with multi-select and a confirm button that revokes the selected ones.
 * onCreate creates the Handler and loader, and onCreateView binds the views, gives the adapter the
 * same handler, then calls loadData, which resets selection and requests page 1. handleResult
 * handles four message kinds: page results, selection toggles, the revocation result and
 * end-of-data. Selection lives in selectedKeys as strings matched against each row's ORDERNO and
 * WAREID, and after a successful revocation the matching rows are removed locally rather than
 * reloaded.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.NumberUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.RevokeListAdapter;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 撤单
 *
 */
public class XsjyFragmentRevoke extends FragmentBase implements View.OnClickListener {

    PullToRefreshListView revokeList;
    ProgressBar revokeProgress;
    RevokeListAdapter<Map<String, String>> revokeAdapter;
    Handler uiHandler;
    DealDataLoader tradeRequester;
    LoadingDialog loadingDialog;
    /**
     * Set to 1 in onCreateView.
     */
    int revokeViewMode;
    View[] revokeIconViews;
    Button revokeButton;
    private Button trustPriceNumButton;
    ImageButton trustPriceNumIcon;
    private Button ykBailButton;
    ImageButton ykBailIcon;

    /** 撤单委托列表数据，排序筛选依据 */
    ArrayList<Map<String, String>> revokeData = new ArrayList<Map<String, String>>();
    /** 撤单成功后需从列表移除的委托数据 */
    ArrayList<Map<String, String>> selectedData = new ArrayList<Map<String, String>>();
    /** 撤单委托列表选中项的key（委托编号,商品编号） */
    Set<String> selectedKeys = new HashSet<String>();

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static XsjyFragmentRevoke newInstance() {
        XsjyFragmentRevoke fragment = new XsjyFragmentRevoke();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Guarded by both flags, so the call from onCreateView does nothing until the fragment is also
     * visible. It clears the selection, the button state and both data lists before asking for
     * page 1.
     */
    @Override
    protected final void loadData() {
        if (visible && loaded) {
            // 重置选中
            revokeAdapter.clearSelection();
            selectedKeys.clear();
            revokeButton.setText("确认撤单");
            revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
            // 隐藏排序按钮
            ListSortTask.hideViews(revokeIconViews);
            currentPage = 0;
            if (revokeData.size() > 0) {
                revokeData.clear();
            }
            if (selectedData.size() > 0) {
                selectedData.clear();
            }
            tradeRequester.queryRevocableOrders(++currentPage);   // 撤单委托第一页
        }
    }

    /**
     * The button is disabled at once so repeated taps cannot open several dialogs. With nothing
     * selected it is re-enabled straight away, and otherwise the 10008 branch of handleResult
     * re-enables it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jq_trade_btn_revoke: {
                revokeButton.setEnabled(false);
                if (selectedKeys.size() > 0) {
                    MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
                    builder.setMessage("确认撤销选中的委托单？");
                    builder.setTitle("信息提示");
                    builder.setPositiveButton("确定", new RevokeConfirmListener(this));
                    builder.setNegativeButton("取消", new RevokeCancelListener(this));
                    builder.create().show();
                } else {
                    revokeButton.setEnabled(true);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleResult(msg);
            }
        };
        tradeRequester = new DealDataLoader(uiHandler);
        loadingDialog = LoadingDialog.create(context);
    }

    @SuppressWarnings("unchecked")
    private void handleResult(Message message) {
        switch (message.what) {
            // Rows are only appended, matching the PULL_FROM_END mode, and page 1 replaces
            // everything. An empty page rolls currentPage back, and the adapter is notified either
            // way.
            case 10006: {       // 撤单委托分页查询结果
                ListSortTask.hideViews(revokeIconViews);
                revokeProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map<String, Object> obj = (Map<String, Object>) message.obj;
                        if (TradeFormatUtils.isStateOk(obj)) {
                            List<Map<String, String>> list = (ArrayList<Map<String, String>>) obj.get("DATAS");
                            if (list.size() > 0) {
                                if (MapUtils.hasNonEmptyValue(obj, "MSG")) {
                                    // MSG holds the total page count as an integer string.
                                    totalPages = NumberUtil.toInt(NumberFormatUtils.parseIntegerSafe(obj.get("MSG").toString()).intValue());
                                }
                                if (currentPage == 1) {
                                    revokeData.clear();
                                }
                                revokeData.addAll(list);
                            } else {
                                currentPage--;
                            }
                            synchronized (revokeAdapter) {
                                revokeList.getRefreshableView().requestLayout();
                                revokeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            helper.handleResponse(null, context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                revokeList.onRefreshComplete();
                break;
            }
            // arg1 chooses add or remove, and obj is the row key. Because a Set is used, adding a
            // key twice has no effect, and the button text always shows the current count.
            case 10007: {       // 选中状态改变
                switch (message.arg1) {
                    case 20002: {
                        selectedKeys.add(message.obj.toString());
                        break;
                    }
                    case 20003: {
                        selectedKeys.remove(message.obj.toString());
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // For example, with 3 keys selected the button reads "已选择3条，确认撤单" with the revoke
                // background; at 0 it returns to the gray default.
                if (selectedKeys.size() > 0) {
                    revokeButton.setText("已选择" + selectedKeys.size() + "条，确认撤单");
                    revokeButton.setBackgroundResource(R.drawable.bg_btn_trans_revoke);
                } else {
                    revokeButton.setText("确认撤单");
                    revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
                }
                break;
            }
            // Dismisses the loading dialog and re-enables the button whatever the outcome. On a
            // failed state it falls through to handleResponse, while the break inside the success
            // branch skips it.
            case 10008: {       // 撤单结果
                loadingDialog.dismiss();
                revokeButton.setEnabled(true);
                if (message.obj != null) {
                    try {
                        Map<String, Object> obj = (Map<String, Object>) message.obj;
                        if (TradeFormatUtils.isStateOk(obj)) {
                            if (revokeData != null) {
                                // Collects every row whose ORDERNO + "," + WAREID is a selected
                                // key and removes them; for example, the key "A1,W1" removes the
                                // row with ORDERNO A1 and WAREID W1.
                                selectedData.clear();
                                for (Map<String, String> map : revokeData) {
                                    if (selectedKeys.contains(map.get("ORDERNO") + "," + map.get("WAREID"))) {
                                        selectedData.add(map);
                                    }
                                }
                                revokeData.removeAll(selectedData);
                            }
                            if (TradeFormatUtils.hasMessage(obj)) {
                                showMessage(context, obj.get("MSG").toString());
                            } else {
                                showMessage(context, "撤单成功");
                            }
                            // The selection reset mirrors loadData, so the next revocation starts
                            // from an empty set.
                            revokeAdapter.clearSelection();
                            selectedKeys.clear();
                            revokeButton.setText("确认撤单");
                            revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
                            revokeAdapter.notifyDataSetChanged();
                            break;
                        }
                        helper.handleResponse(null, context, obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // End-of-data signal: stops progress and the pull indicator without a message.
            case 20001: {       // 加载结束
                ListSortTask.hideViews(revokeIconViews);
                revokeProgress.setVisibility(View.GONE);
                revokeList.onRefreshComplete();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Builds and wires the list, adapter and sort icons, then triggers the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_revoke, container, false);
        revokeList = (PullToRefreshListView)view.findViewById(R.id.jq_trade_ptr_lv_revoke);
        revokeProgress = (ProgressBar)view.findViewById(R.id.jq_trade_pbar_revoke);
        revokeButton = (Button)view.findViewById(R.id.jq_trade_btn_revoke);
        trustPriceNumButton = (Button)view.findViewById(R.id.jq_trade_btn_trust_price_num);
        trustPriceNumIcon = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_trust_price_num);
        ykBailButton = (Button)view.findViewById(R.id.jq_trade_btn_yk_bail);
        ykBailIcon = (ImageButton)view.findViewById(R.id.jq_trade_ibtn_yk_bail);
        // list
        revokeList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        revokeList.setOnRefreshListener(refreshListener);
        // The adapter is given the same uiHandler as the loader, along with revokeData as its
        // rows.
        revokeAdapter = new RevokeListAdapter<Map<String, String>>(context, revokeData, uiHandler);
        revokeList.setAdapter(revokeAdapter);
        revokeList.setOnItemClickListener(new RevokeItemClickListener(this));
        revokeProgress.setVisibility(View.VISIBLE);
        revokeButton.setOnClickListener(this);
        trustPriceNumIcon.setVisibility(View.GONE);
        ykBailIcon.setVisibility(View.GONE);
        // 设置撤单委托类型排序图标
        revokeViewMode = 1;
        if (revokeIconViews == null) {
            revokeIconViews = new View[2];
        }
        revokeIconViews[0] = trustPriceNumIcon;
        revokeIconViews[1] = ykBailIcon;
        trustPriceNumButton.setOnClickListener(new TrustPriceNumSortListener(this));
        ykBailButton.setOnClickListener(new YkBailSortListener(this));
        ListSortTask.hideViews(revokeIconViews);
        // Must be set before loadData, whose guard checks it.
        loaded = true;
        // lazy load
        loadData();
        return view;
    }

    /**
     * Package-visible paging state, shared with the listener objects built with this fragment.
     */
    int pageDirection = 1;       // 分页方向：-1：上一页，1：下一页
    int currentPage = 0;
    int totalPages = 0;
    /** 下拉框刷新监听器 */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new RevokeRefreshListener(this);
}
