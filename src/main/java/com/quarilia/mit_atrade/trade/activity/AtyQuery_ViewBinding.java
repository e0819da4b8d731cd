/*
 * Binds AtyQuery's annotated fields to the views in a root view and wires a click listener onto
 * each of the seven rows. The constructor looks up every id as a required view, so a missing id or
 * a view of the wrong type throws right away. unbind reverses all of this: it nulls the activity's
 * fields, detaches the listeners and drops the held views. A second unbind throws.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarilia.mit_atrade.gp.R;

public class AtyQuery_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AtyQuery target;

  /**
   * The raw row views are kept so that unbind can detach the click listeners set in the
   * constructor.
   */
  private View yijiaManagmentView;
  private View myOrdersQueryView;
  private View myDealsView;
  private View myContactsView;
  private View addressManagmentView;
  private View invoiceQueryView;
  private View quitQueryView;

  @UiThread
  public AtyQuery_ViewBinding(AtyQuery target, View source) {
    this.target = target;

    // The description string only appears in the error thrown when the id is absent or the view
    // has the wrong type.
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlayoutTitleBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    // Rows are found once with findRequiredView and then cast, so the same view object serves both
    // the field and the listener; the description names both uses.
    yijiaManagmentView = butterknife.internal.Utils.findRequiredView(source, R.id.ll_yijia_managment, "field 'llYijiaManagment' and method 'onViewClicked'");
    target.llYijiaManagment = butterknife.internal.Utils.castView(yijiaManagmentView, R.id.ll_yijia_managment, "field 'llYijiaManagment'", LinearLayout.class);
    // Each row gets its own listener class, built with this binding and the activity.
    yijiaManagmentView.setOnClickListener(new QueryBargainManagementClick(this, target));
    myOrdersQueryView = butterknife.internal.Utils.findRequiredView(source, R.id.ll_my_orders_query, "field 'llMyOrdersQuery' and method 'onViewClicked'");
    target.llMyOrdersQuery = butterknife.internal.Utils.castView(myOrdersQueryView, R.id.ll_my_orders_query, "field 'llMyOrdersQuery'", LinearLayout.class);
    myOrdersQueryView.setOnClickListener(new QueryMyOrdersClick(this, target));
    myDealsView = butterknife.internal.Utils.findRequiredView(source, R.id.ll_my_deals, "field 'llMyDeals' and method 'onViewClicked'");
    target.llMyDeals = butterknife.internal.Utils.castView(myDealsView, R.id.ll_my_deals, "field 'llMyDeals'", LinearLayout.class);
    myDealsView.setOnClickListener(new QueryMyDealsClick(this, target));
    myContactsView = butterknife.internal.Utils.findRequiredView(source, R.id.ll_my_contacts, "field 'llMyContacts' and method 'onViewClicked'");
    target.llMyContacts = butterknife.internal.Utils.castView(myContactsView, R.id.ll_my_contacts, "field 'llMyContacts'", LinearLayout.class);
    myContactsView.setOnClickListener(new QueryMyContractsClick(this, target));
    addressManagmentView = butterknife.internal.Utils.findRequiredView(source, R.id.ll_addres_managment, "field 'llAddresManagment' and method 'onViewClicked'");
    target.llAddresManagment = butterknife.internal.Utils.castView(addressManagmentView, R.id.ll_addres_managment, "field 'llAddresManagment'", LinearLayout.class);
    addressManagmentView.setOnClickListener(new QueryReceiveAddressClick(this, target));
    invoiceQueryView = butterknife.internal.Utils.findRequiredView(source, R.id.ll_invoice_query, "field 'llInvoiceQuery' and method 'onViewClicked'");
    target.llInvoiceQuery = butterknife.internal.Utils.castView(invoiceQueryView, R.id.ll_invoice_query, "field 'llInvoiceQuery'", LinearLayout.class);
    invoiceQueryView.setOnClickListener(new QueryInvoiceAddressClick(this, target));
    quitQueryView = butterknife.internal.Utils.findRequiredView(source, R.id.ll_quit_query, "field 'llQuitQuery' and method 'onViewClicked'");
    target.llQuitQuery = butterknife.internal.Utils.castView(quitQueryView, R.id.ll_quit_query, "field 'llQuitQuery'", LinearLayout.class);
    quitQueryView.setOnClickListener(new QueryCancelledOrdersClick(this, target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyQuery target = this.target;
    // A second call fails here with a clear message instead of a null pointer on the already
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops them from pointing at views of a layout that is no
    // longer bound.
    target.tvTitle = null;
    target.rlayoutTitleBar = null;
    target.llYijiaManagment = null;
    target.llMyOrdersQuery = null;
    target.llMyDeals = null;
    target.llMyContacts = null;
    target.llAddresManagment = null;
    target.llInvoiceQuery = null;
    target.llQuitQuery = null;

    // Listeners are detached before the views are dropped, so tapping a row after unbind no longer
    // reaches the activity.
    yijiaManagmentView.setOnClickListener(null);
    yijiaManagmentView = null;
    myOrdersQueryView.setOnClickListener(null);
    myOrdersQueryView = null;
    myDealsView.setOnClickListener(null);
    myDealsView = null;
    myContactsView.setOnClickListener(null);
    myContactsView = null;
    addressManagmentView.setOnClickListener(null);
    addressManagmentView = null;
    invoiceQueryView.setOnClickListener(null);
    invoiceQueryView = null;
    quitQueryView.setOnClickListener(null);
    quitQueryView = null;
  }
}
