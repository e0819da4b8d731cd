/*
 * Reacts to a tap on a row of the order list by selecting the same contract in the contract
 * spinner. It reads the row's WAREID and scans wareAdapter for an entry with an equal WAREID. On a
 * match it moves the highlight to the tapped view and records it in selectedItemView. It also
 * calls markKeepSelection and sets the spinner to that index if it is not already there.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 列表上合约被点击的监听
 */
final class WareItemClickListener implements AdapterView.OnItemClickListener {
  private final SaleFragmentOrder orderFragment;

  WareItemClickListener(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }

  @SuppressWarnings("unchecked")
  public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
    // 被点击的列表项数据
    Map<String, Object> m = null;
    // 若列表顶有标题栏，使用与无标题栏时不同的方式取出对象
    if (orderFragment.orderList.getHeaderViewsCount() > 0) {
      // A header view takes position 0, so data rows are shifted by one: tapping the first data
      // row gives pos 1 and reads item 0.
      m = (Map) orderFragment.orderListAdapter.getItem(pos - 1);
    } else {
      m = (Map) orderFragment.orderListAdapter.getItem(pos);
    }

    // 查询该合约在合约列表中的索引
    for (int i = 0; i < orderFragment.wareAdapter.getCount(); i++) {
      // 通过此方式判断
      if (((Map<String, String>) orderFragment.wareAdapter
              .getItem(i)).get("WAREID").equals(m.get("WAREID"))) {
        // 使当前项勾选
        SaleFragmentOrder.highlightView(orderFragment.selectedItemView, v);
        // Stored so the next tap, or a column sort, can reset this row's background.
        orderFragment.selectedItemView = v;
        SaleFragmentOrder.markKeepSelection(orderFragment);
        // 若当前项未被选中，使之被选中，若已选中则不再选中
        if (orderFragment.wareSpinner.getSelectedItemPosition() != i) {
          // Skipping an equal position avoids a redundant setSelection call. The loop does not
          // break, so every matching index is visited.
          orderFragment.wareSpinner.setSelection(i, true);
        }
      }
    }
  }


}
