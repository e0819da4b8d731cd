/*
 * Wires the views of AtyContractApply to its fields by resource id, attaches click listeners, and
 * undoes all of it in unbind. The constructor looks up each required view in source, casts it to
 * the declared widget type and stores it on target. The back button and the apply-for-transfer
 * button also get listeners built from this binding and target. ibtnBackView and
 * btnApplyForTransferView keep those two views so unbind can detach the listeners later. unbind
 * clears target first, so it can run only once and a second call throws.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyContractApply_ViewBinding implements Unbinder {
    private AtyContractApply target;

    /**
     * Raw references to the two clickable views, kept only so unbind can remove their listeners;
     * set in the constructor and nulled in unbind.
     */
    private View ibtnBackView;
    private View btnApplyForTransferView;

    /**
     * Must run on the UI thread because it touches views. Each Utils lookup throws if the id is
     * missing from source or has another type, and the quoted text names the field in that error,
     * so the layout must contain every one of these ids.
     */
    @UiThread
    public AtyContractApply_ViewBinding(AtyContractApply target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        ibtnBackView = view;
        // The listener is given both this binding and the target, and stays attached until unbind
        // clears it.
        view.setOnClickListener(new ApplyViewClick(this,target));
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
        target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
        target.tvWsetNum = Utils.findRequiredViewAsType(source, R.id.tv_wset_num, "field 'tvWsetNum'", TextView.class);
        target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
        target.tvSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);
        target.edtInputNum = Utils.findRequiredViewAsType(source, R.id.edt_input_num, "field 'edtInputNum'", EditText.class);
        target.tvCurrentSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_current_set_money, "field 'tvCurrentSetMoney'", TextView.class);
        // The apply button is first found as a plain View so the same reference can hold its
        // listener, then cast to Button for the field.
        view = Utils.findRequiredView(source, R.id.btn_apply_for_transfer, "field 'btnApplyForTransfer' and method 'onViewClicked'");
        target.btnApplyForTransfer = Utils.castView(view, R.id.btn_apply_for_transfer, "field 'btnApplyForTransfer'", Button.class);
        btnApplyForTransferView = view;
        view.setOnClickListener(new ApplyViewClickSecond(this,target));
    }

    @CallSuper
    @Override
    public final void unbind() {
        AtyContractApply target = this.target;
        // Copying target to a local and then nulling this.target makes unbind one-shot, so a
        // repeat call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.tvWareId = null;
        target.tvWareName = null;
        target.tvSetPrice = null;
        target.tvWsetNum = null;
        target.tvSetNum = null;
        target.tvSetMoney = null;
        target.edtInputNum = null;
        target.tvCurrentSetMoney = null;
        target.btnApplyForTransfer = null;

        // Listeners are removed before the view references are dropped, so the buttons no longer
        // hold objects tied to this binding.
        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
        btnApplyForTransferView.setOnClickListener(null);
        btnApplyForTransferView = null;
    }
}
