/*
 * Item click handler for the category popup. It records the chosen row's id and shows its title,
 * clears the dependent name classification, then closes the popup.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.Map;

/**
 * FragSelfContract - 栏目选择监听器
 */
final class ItemSelectListener implements AdapterView.OnItemClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragSelfContract contract;
    final PopupWindow window;

    ItemSelectListener(FragSelfContract contract, PopupWindow window) {
        this.contract = contract;
        this.window = window;
    }

    /**
     * The row at position must be a Map holding "id" and "title"; a missing key makes toString
     * throw NullPointerException.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // 更新提交参数
        contract.wareKind = ((Map) contract.wareKindList.get(position))
                .get("id").toString();

        // 更新栏目显示
        contract.wareCateView.setText(((Map) contract.wareKindList.get(position))
                .get("title").toString());

        // 清空品名归类显示
        contract.wareInfoView.setText("");

        // 清空品名归类ID
        contract.wareId = "";

        // The wareId reset above keeps a classification chosen under the earlier category out of
        // later queryContracts calls.
        window.dismiss();
    }
}
