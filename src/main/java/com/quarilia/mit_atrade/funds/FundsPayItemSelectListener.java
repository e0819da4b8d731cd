/*
 * Stores the "PRORET_ID" value of the item selected in FragmentFundsPay's product spinner as the
 * fragment's productId. Unlike the withdrawal listener, it triggers no refresh, so the id is only
 * read later by whatever uses productId.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 可用资金下拉列表选择事件监听器
 */
 
final class FundsPayItemSelectListener implements AdapterView.OnItemSelectedListener {

    /** 依赖注入的可用资金业务类对象 */
    final FragmentFundsPay fragment;

    /**
     * 构造方法
     */

    FundsPayItemSelectListener(FragmentFundsPay fragment) {
        this.fragment = fragment;
    }
    
    /**
     * The suppression covers the unchecked cast of the spinner item to Map<String, String>.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {

        // 获取当前选择的项信息对象
        Map<String, String> selecteditem =
                (Map<String, String>) fragment.spinnerProduct.getSelectedItem();
        // 获取当前选择的产品号
        fragment.productId = selecteditem.get("PRORET_ID").toString();
        
    }

    /**
     * Left empty, so losing the selection keeps the previous productId.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {

    }

}
