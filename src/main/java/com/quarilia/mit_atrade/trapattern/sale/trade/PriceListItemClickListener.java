/*
 * Fills the sell order's price box with the PRICE of the tapped sell-depth row. This happens only
 * while limitPriceMode is on and only when that trimmed price is not the placeholder "--".
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 卖点列表被点击时的监听
 */
final class PriceListItemClickListener implements AdapterView.OnItemClickListener {
  private final SaleFragmentOrder bs;

  PriceListItemClickListener(SaleFragmentOrder bs){
    this.bs=bs;
  }

  public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
    // 若选择的是非限价，或者卖点列表价格内容为“--”，则不响应列表点击事件
    @SuppressWarnings("unchecked")
    HashMap<String, Object> deal = (HashMap<String, Object>) bs.sellDepthAdapter
            .getItem(pos);
    // 只在挂卖单限价模式下，自动填写，非限价模式下无效
    if (bs.limitPriceMode && !("--".equals(deal.get("PRICE").toString().trim()))) {
      // Writes the untrimmed PRICE text, as the buy-depth listener does.
      bs.priceEdit.setText(deal.get("PRICE").toString());
    }
  }
}
