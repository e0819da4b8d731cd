/*
 * Binds and releases the views of AtyInvoiceAddAdr for ButterKnife. The constructor finds each of
 * fourteen ids under source and stores the view in the matching activity field, and unbind sets
 * those fields back to null. ButterKnife.bind in onCreate runs the constructor, so it has to come
 * after setContentView.
 */
package com.quarilia.mit_atrade.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyInvoiceAddAdr_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity while bindings are active and is null after unbind, which is how a
     * second unbind is detected.
     */
    private AtyInvoiceAddAdr target;

    @UiThread
    public AtyInvoiceAddAdr_ViewBinding(AtyInvoiceAddAdr target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id has no view under source or the view is not of
        // the given class; the quoted field name is what the failure message names.
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        target.editRname = Utils.findRequiredViewAsType(source, R.id.edit_rname, "field 'editRname'", EditText.class);
        target.editCheckid = Utils.findRequiredViewAsType(source, R.id.edit_checkid, "field 'editCheckid'", EditText.class);
        target.rbtnBackBuyMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_back_buy_money, "field 'rbtnBackBuyMoney'", RadioButton.class);
        target.rbtnPaySaleMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_pay_sale_money, "field 'rbtnPaySaleMoney'", RadioButton.class);
        target.editPerson = Utils.findRequiredViewAsType(source, R.id.edit_person, "field 'editPerson'", EditText.class);
        target.editMovetel = Utils.findRequiredViewAsType(source, R.id.edit_movetel, "field 'editMovetel'", EditText.class);
        target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
        target.tbtnIsDefault = Utils.findRequiredViewAsType(source, R.id.tbtn_is_default, "field 'tbtnIsDefault'", ToggleButton.class);
        target.editPostCode = Utils.findRequiredViewAsType(source, R.id.edit_post_code, "field 'editPostCode'", EditText.class);
        target.btnAddNewAddress = Utils.findRequiredViewAsType(source, R.id.btn_add_new_address, "field 'btnAddNewAddress'", Button.class);
        target.addGoodsAddress = Utils.findRequiredViewAsType(source, R.id.add_goods_address, "field 'addGoodsAddress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target reference is cleared before the fields, so a repeated call throws at the null
        // check instead of clearing again.
        AtyInvoiceAddAdr target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Covers the same fourteen fields the constructor assigns, in the same order.
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.editRname = null;
        target.editCheckid = null;
        target.rbtnBackBuyMoney = null;
        target.rbtnPaySaleMoney = null;
        target.editPerson = null;
        target.editMovetel = null;
        target.editAddress = null;
        target.tbtnIsDefault = null;
        target.editPostCode = null;
        target.btnAddNewAddress = null;
        target.addGoodsAddress = null;
    }
}
