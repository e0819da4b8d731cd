/*
 * Fills the sell order's price box with the PRICE of the tapped buy-depth row. This happens only
 * while limitPriceMode is on and only when that price, trimmed, is not the placeholder "--".
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 *买点列表被点击时的监听
 */
final class AltPriceListItemClickListener implements AdapterView.OnItemClickListener {
  private final SaleFragmentOrder bs;

  AltPriceListItemClickListener(SaleFragmentOrder bs){
    this.bs=bs;
  }
  @Override
  public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
    // 若选择的是非限价，或者买点列表价格内容为“--”，则不响应列表点击事件
    HashMap<String, Object> deal = (HashMap<String, Object>) bs.buyDepthAdapter
            .getItem(pos);
    // 只在挂卖单限价模式下，自动填写，非限价模式下无效
    if (bs.limitPriceMode
            && !("--".equals(deal.get("PRICE").toString().trim()))) {
      // The untrimmed PRICE text is written, so any surrounding spaces in the row data reach the
      // edit box.
      bs.priceEdit.setText(deal.get("PRICE").toString());
    }
  }
}
