/*
 * Keeps FragmentFundsGain in step with its product spinner. On each selection it stores the
 * selected item's "PRORET_ID" value as the fragment's productId, then calls refreshProductInfo so
 * the refresh sees the new id.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 可取资金产品下拉列表选择事件监听器
 */
 
final class FundsGainItemSelectListener implements AdapterView.OnItemSelectedListener {

    /** 依赖注入的可取资金业务类对象 */
    final FragmentFundsGain fragment;

    /**
     * 构造方法
     */

    FundsGainItemSelectListener(FragmentFundsGain fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {

        // 获取当前选择的项信息对象
        Map<String, String> selecteditem =
                (Map<String, String>) fragment.spinnerProduct.getSelectedItem();
        // 获取当前选择的产品号
        fragment.productId = selecteditem.get("PRORET_ID");
        // 按新选择的产品刷新信息
        fragment.refreshProductInfo();
        
    }

    /**
     * Left empty, so losing the selection keeps the last stored productId.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {

    }

}
