/*
 * Binds the header views and the details ListView of AtyContractDetails to its fields, and puts a
 * DetailsViewClick listener, built from this binding and the target, on the back button.
 * ibtnBackView keeps that button so unbind can detach the listener. unbind clears target first, so
 * a second call throws IllegalStateException.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyContractDetails_ViewBinding implements Unbinder {
    private AtyContractDetails target;

    private View ibtnBackView;

    /**
     * Runs on the UI thread. Every lookup throws if the layout lacks the id or the view has
     * another type, so the layout in use must contain all five ids.
     */
    @UiThread
    public AtyContractDetails_ViewBinding(AtyContractDetails target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        ibtnBackView = view;
        view.setOnClickListener(new DetailsViewClick(this,target));
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        target.lvOrderDetails = Utils.findRequiredViewAsType(source, R.id.lv_order_details, "field 'lvOrderDetails'", ListView.class);

    }

    @CallSuper
    @Override
    public final void unbind() {
        AtyContractDetails target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.lvOrderDetails = null;

        // The listener is detached before the reference is dropped, so the button keeps nothing
        // from this binding.
        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
    }
}
