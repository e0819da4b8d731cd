/*
 * Binds the views of an AtySellContractFrag layout into the target's fields, wires two image
 * buttons to click listeners, and undoes all of this in unbind. The constructor looks up each
 * required view by id in the source view and casts it to the field's type. The two clickable
 * buttons are also kept in this object so that unbind can remove their listeners. unbind works
 * once: it clears the target reference first, so a second call throws.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarilia.mit_atrade.gp.R;

public class AtySellContractFrag_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private AtySellContractFrag target;

  /**
   * Holds the same view as target.ibtnSellerContractMore, so its listener can still be removed
   * after the target's fields are nulled.
   */
  private View viewSellerContractMore;

  private View viewSellerContractBack;

  @UiThread
  public AtySellContractFrag_ViewBinding(final AtySellContractFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the source layout, and the description string
    // names the field and method in that error; the found view is then cast to ImageButton and
    // stored.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ibtn_seller_contract_back, "field 'ibtnSellerContractBack' and method 'onViewClicked'");
    target.ibtnSellerContractBack = butterknife.internal.Utils.castView(view, R.id.ibtn_seller_contract_back, "field 'ibtnSellerContractBack'", ImageButton.class);
    // Kept so unbind can detach the listener from this exact view.
    viewSellerContractBack = view;
    view.setOnClickListener(new SellFragViewClick(this, target));
    target.tvSellerContractTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_seller_contract_title, "field 'tvSellerContractTitle'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ibtn_seller_contract_more, "field 'ibtnSellerContractMore' and method 'onViewClicked'");
    target.ibtnSellerContractMore = butterknife.internal.Utils.castView(view, R.id.ibtn_seller_contract_more, "field 'ibtnSellerContractMore'", ImageButton.class);
    viewSellerContractMore = view;
    view.setOnClickListener(new SellFragViewClickSecond(this, target));
    target.sellerContractLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.seller_contract_layout, "field 'sellerContractLayout'", RelativeLayout.class);
    target.tlSellerContractTab = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tl_seller_contract_tab, "field 'tlSellerContractTab'", TabLayout.class);
    target.vpSellerContractContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vp_seller_contract_content, "field 'vpSellerContractContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtySellContractFrag target = this.target;
    // Rejects a second unbind; the target is read into a local first so the fields can still be
    // cleared after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnSellerContractBack = null;
    target.tvSellerContractTitle = null;
    target.ibtnSellerContractMore = null;
    target.sellerContractLayout = null;
    target.tlSellerContractTab = null;
    target.vpSellerContractContent = null;

    // Removing the listeners detaches the SellFragViewClick and SellFragViewClickSecond objects
    // that the constructor created with this binding and the target.
    viewSellerContractBack.setOnClickListener(null);
    viewSellerContractBack = null;
    viewSellerContractMore.setOnClickListener(null);
    viewSellerContractMore = null;
  }
}
