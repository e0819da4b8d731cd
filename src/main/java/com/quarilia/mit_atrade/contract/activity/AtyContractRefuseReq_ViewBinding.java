/*
 * Connects AtyContractRefuseReq's annotated fields to views found by id under the given root view.
 * It also sets RefuseReqClickAction and RefuseReqSubmitClickAction as the click listeners of the
 * back and submit buttons. unbind reverses all of this: it clears target, nulls every bound field
 * and detaches both listeners. A second call to unbind throws.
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

/**
 * AtyContractRefuseReq 的 ViewBinding 类
 *
 */
public class AtyContractRefuseReq_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a later call finds null and throws IllegalStateException.
     */
    private AtyContractRefuseReq target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View backClickView;
    private View submitClickView;

    @UiThread
    public AtyContractRefuseReq_ViewBinding(AtyContractRefuseReq atyContractRefuseReq, View view) {
        this.target = atyContractRefuseReq;

        // findRequiredView throws when the id is not in the layout, and uses this description text
        // in the error message.
        View view2 = Utils.findRequiredView(view, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        // castView checks that the found view is an ImageButton before it is assigned to the
        // field.
        atyContractRefuseReq.ibtnBack = Utils.castView(view2, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        this.backClickView = view2;
        view2.setOnClickListener(new RefuseReqClickAction(this, atyContractRefuseReq));
        atyContractRefuseReq.imgMarketLogo = Utils.findRequiredViewAsType(view, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        atyContractRefuseReq.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        atyContractRefuseReq.topRlyt = Utils.findRequiredViewAsType(view, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);

        View view3 = Utils.findRequiredView(view, R.id.btn_submit_req, "field 'btnSubmitReq' and method 'onViewClicked'");
        atyContractRefuseReq.btnSubmitReq = Utils.castView(view3, R.id.btn_submit_req, "field 'btnSubmitReq'", Button.class);
        this.submitClickView = view3;
        view3.setOnClickListener(new RefuseReqSubmitClickAction(this, atyContractRefuseReq));

        atyContractRefuseReq.editReqNote = Utils.findRequiredViewAsType(view, R.id.edit_req_note, "field 'editReqNote'", EditText.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        AtyContractRefuseReq atyContractRefuseReq = this.target;
        if (atyContractRefuseReq == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any repeated unbind hits the check above.
        this.target = null;

        atyContractRefuseReq.ibtnBack = null;
        atyContractRefuseReq.imgMarketLogo = null;
        atyContractRefuseReq.txtTitle = null;
        atyContractRefuseReq.topRlyt = null;
        atyContractRefuseReq.btnSubmitReq = null;
        atyContractRefuseReq.editReqNote = null;

        // Removing the listeners means the views no longer hold listener objects that were built
        // with the activity.
        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
        this.submitClickView.setOnClickListener(null);
        this.submitClickView = null;
    }
}
