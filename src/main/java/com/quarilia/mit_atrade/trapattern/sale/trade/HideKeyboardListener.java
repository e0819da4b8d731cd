/*
 * Hides the soft keyboard when the view this is attached to is clicked. It asks the input method
 * service, reached through the fragment's activity, to close input for that view's window.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 *隐藏软键盘监听
 */
final class HideKeyboardListener implements View.OnClickListener {
  private final SaleFragmentOrder orderFragment;

  HideKeyboardListener(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }

  @Override
  public void onClick(View v) {
    // getActivity() must return an activity here, so the fragment has to be attached when the
    // click arrives.
    InputMethodManager imm = (InputMethodManager) orderFragment
            .getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
  }

}
