/*
 * Connects AtyMarketWareInfo's view fields to the views of its layout and clears them again. The
 * constructor looks up each required view by id under the given root, casts it to the field's
 * type, and routes clicks on the back button to a ViewClickAction holding this binding and the
 * activity.
 */
package com.quarilia.mit_atrade.market;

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

public class AtyMarketWareInfo_ViewBinding implements Unbinder {
    private AtyMarketWareInfo target;
    private View backClickView;

    @UiThread
    public AtyMarketWareInfo_ViewBinding(AtyMarketWareInfo target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        // The back button is kept so that unbind can remove its click listener.
        backClickView = view;
        view.setOnClickListener(new ViewClickAction(this, target));
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        target.lvOrderDetails = Utils.findRequiredViewAsType(source, R.id.lv_order_details, "field 'lvOrderDetails'", ListView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        AtyMarketWareInfo target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.lvOrderDetails = null;

        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
