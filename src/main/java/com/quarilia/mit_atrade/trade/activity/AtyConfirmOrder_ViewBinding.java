/*
 * Binds the views of an order-confirmation layout to fields of an AtyConfirmOrder instance and
 * attaches click listeners to its back and submit buttons, following ButterKnife's Unbinder
 * contract. The constructor looks up each view by resource id under the given root view and stores
 * it, cast to the declared widget type, on the target. unbind reverses this by nulling every field
 * it set and detaching both listeners. The binding keeps the target and the two clickable views as
 * its own state so unbind can reach them, and unbind may succeed only once per binding.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyConfirmOrder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null here as the sign that the
     * bindings were already cleared.
     */
    private AtyConfirmOrder target;

    /**
     * Kept apart from target.ibtnBack and target.btnSubmit because unbind nulls the target's
     * fields first and still needs these references to remove the listeners.
     */
    private View backButtonView;
    private View submitButtonView;

    /**
     * Must run on the UI thread since it touches views; after it returns, every listed field on
     * the target holds a view from this layout.
     */
    @UiThread
    public AtyConfirmOrder_ViewBinding(AtyConfirmOrder target, View view) {
        this.target = target;

        // Each lookup is required: if an id is absent from the layout, or the view is not of the
        // requested class, ButterKnife's Utils throws with a message built from the quoted field
        // description, so a layout and field mismatch fails here rather than later as a null
        // field.
        target.imgMarketLogo = Utils.findRequiredViewAsType(view, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(view, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        target.tvWareCate = Utils.findRequiredViewAsType(view, R.id.tv_ware_cate, "field 'tvWareCate'", TextView.class);
        target.tvWareName = Utils.findRequiredViewAsType(view, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
        target.tvPutMode = Utils.findRequiredViewAsType(view, R.id.tv_put_mode, "field 'tvPutMode'", TextView.class);
        target.tvBuyOrSal = Utils.findRequiredViewAsType(view, R.id.tv_buy_or_sal, "field 'tvBuyOrSal'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvIsOnePrice = Utils.findRequiredViewAsType(view, R.id.tv_is_one_price, "field 'tvIsOnePrice'", TextView.class);
        target.tvPriceUnit = Utils.findRequiredViewAsType(view, R.id.tv_price_unit, "field 'tvPriceUnit'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(view, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvNumUnit = Utils.findRequiredViewAsType(view, R.id.tv_num_unit, "field 'tvNumUnit'", TextView.class);
        target.tvIsOneNum = Utils.findRequiredViewAsType(view, R.id.tv_is_one_num, "field 'tvIsOneNum'", TextView.class);
        target.tvSetMode = Utils.findRequiredViewAsType(view, R.id.tv_set_mode, "field 'tvSetMode'", TextView.class);
        target.tvBeginNum = Utils.findRequiredViewAsType(view, R.id.tv_begin_num, "field 'tvBeginNum'", TextView.class);
        target.tvOffsetUnit = Utils.findRequiredViewAsType(view, R.id.tv_offset_unit, "field 'tvOffsetUnit'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(view, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvSetDateType = Utils.findRequiredViewAsType(view, R.id.tv_set_date_type, "field 'tvSetDateType'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        target.tvSetDays = Utils.findRequiredViewAsType(view, R.id.tv_set_days, "field 'tvSetDays'", TextView.class);
        target.tvSetArea = Utils.findRequiredViewAsType(view, R.id.tv_set_area, "field 'tvSetArea'", TextView.class);
        target.tvValidDate = Utils.findRequiredViewAsType(view, R.id.tv_valid_date, "field 'tvValidDate'", TextView.class);
        target.tvSpecailArea = Utils.findRequiredViewAsType(view, R.id.tv_specail_area, "field 'tvSpecailArea'", TextView.class);
        target.layoutAttachment = Utils.findRequiredViewAsType(view, R.id.layout_attachment, "field 'layoutAttachment'", LinearLayout.class);
        target.layoutImageList = Utils.findRequiredViewAsType(view, R.id.layout_image_list, "field 'layoutImageList'", LinearLayout.class);
        target.tvSetDateTypeTip = Utils.findRequiredViewAsType(view, R.id.tv_set_date_type_tip, "field 'tvSetDateTypeTip'", TextView.class);
        target.tvSetDateTypeVal = Utils.findRequiredViewAsType(view, R.id.tv_set_date_type_val, "field 'tvSetDateTypeVal'", TextView.class);
        target.layoutSetDateTypeEnd = Utils.findRequiredViewAsType(view, R.id.layout_set_date_type_end, "field 'layoutSetDateTypeEnd'", LinearLayout.class);
        target.layoutFirmList = Utils.findRequiredViewAsType(view, R.id.layout_firm_list, "field 'layoutFirmList'", LinearLayout.class);
        target.layoutFirmNameList = Utils.findRequiredViewAsType(view, R.id.layout_firm_name_list, "field 'layoutFirmNameList'", LinearLayout.class);
        target.layoutQuality = Utils.findRequiredViewAsType(view, R.id.layout_quality, "field 'layoutQuality'", LinearLayout.class);
        target.tvPbPercent = Utils.findRequiredViewAsType(view, R.id.tv_pb_percent, "field 'tvPbPercent'", TextView.class);
        target.tvSPercent = Utils.findRequiredViewAsType(view, R.id.tv_s_percent, "field 'tvSPercent'", TextView.class);

        // Looked up as a plain View first so one reference can be cast for the field, saved for
        // unbind and given a listener; the description names both the field and onViewClicked so a
        // missing id reports both uses.
        View ibtnBack = Utils.findRequiredView(view, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(ibtnBack, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        backButtonView = ibtnBack;
        // The listener is constructed with both this binding and the target.
        ibtnBack.setOnClickListener(new ConfirmOrderViewClick(this, target));

        View btnSubmit = Utils.findRequiredView(view, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(btnSubmit, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitButtonView = btnSubmit;
        // Same pattern as the back button, with a separate listener class for submit.
        btnSubmit.setOnClickListener(new ConfirmOrderSubmitClick(this, target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        // The local copy lets this.target be cleared at once while the fields are still reached
        // through the local; a second call finds null and throws IllegalStateException instead of
        // clearing again.
        AtyConfirmOrder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, any code in the target that reads these fields gets null, so view access
        // must not happen after unbind.
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.tvWareCate = null;
        target.tvWareName = null;
        target.tvPutMode = null;
        target.tvBuyOrSal = null;
        target.tvPrice = null;
        target.tvIsOnePrice = null;
        target.tvPriceUnit = null;
        target.tvNum = null;
        target.tvNumUnit = null;
        target.tvIsOneNum = null;
        target.tvSetMode = null;
        target.tvBeginNum = null;
        target.tvOffsetUnit = null;
        target.tvOrderType = null;
        target.tvSetDateType = null;
        target.tvEndDate = null;
        target.tvSetDays = null;
        target.tvSetArea = null;
        target.tvValidDate = null;
        target.tvSpecailArea = null;
        target.layoutAttachment = null;
        target.layoutImageList = null;
        target.tvSetDateTypeTip = null;
        target.tvSetDateTypeVal = null;
        target.layoutSetDateTypeEnd = null;
        target.layoutFirmList = null;
        target.layoutFirmNameList = null;
        target.layoutQuality = null;
        target.tvPbPercent = null;
        target.tvSPercent = null;
        target.ibtnBack = null;
        target.btnSubmit = null;

        // Listeners are removed before the saved references are dropped; otherwise the buttons
        // would keep the listener objects built with this binding and the target.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
