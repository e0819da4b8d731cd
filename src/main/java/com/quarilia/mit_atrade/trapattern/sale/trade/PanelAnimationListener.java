package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 *挂卖界面弹出侦听器
 */
final class PanelAnimationListener implements Animation.AnimationListener {

    private final SaleFragmentOrder orderFragment;

    PanelAnimationListener(SaleFragmentOrder fragment){
        this.orderFragment=fragment;

    }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  /**
   * The panel is hidden only once priceLoaded is true, after the animation is cleared and
   * markTokenRequestStarted runs; the layout reset, clearTokenRequestPending and the selection clear\n   * happen on every end.
   */
  @Override
  public void onAnimationEnd(Animation animation) {
    // 若报价信息已经加载，则清除该动画设置
    if (orderFragment.priceLoaded) {
      orderFragment.mainLayout.clearAnimation();
      SaleFragmentOrder.markTokenRequestStarted(orderFragment);
      // 然后才隐藏
      orderFragment.orderPanel
              .setVisibility(View.GONE);
    }
    // 重设布局参数
    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    // FILL_PARENT in both directions restores the full-size layout.
    orderFragment.mainLayout.setLayoutParams(mParams);

    SaleFragmentOrder.clearTokenRequestPending(orderFragment);

    // 清除列表高亮显示（单击）项
    orderFragment.orderList.setSelection(-1);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
