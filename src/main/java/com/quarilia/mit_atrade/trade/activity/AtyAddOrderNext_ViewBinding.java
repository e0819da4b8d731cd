/*
 * Binds the views of the AtyAddOrderNext screen to 28 fields of that activity and attaches click
 * listeners to 13 of them, then reverses both steps on unbind. The constructor resolves each id
 * against the given root view in layout order and assigns the typed view to the target. For each
 * clickable view it also keeps the untyped view in a private field of this binding. Those private
 * fields are the only route unbind() has back to the views, because it nulls the target's fields
 * first. The constructor runs once, then unbind() once; a second unbind() throws.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyAddOrderNext_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and reset to null by unbind(); null marks the bindings as already
     * cleared.
     */
    private AtyAddOrderNext target;

    /**
     * Kept apart from target.ibtnBack because unbind() nulls that field before it detaches the
     * listener from this view.
     */
    private View backView;

    /**
     * The twelve View fields from here down follow the same pattern as backView, one for each view
     * that received a listener.
     */
    private View beginDateView;

    private View endDateView;

    private View validDateView;

    private View addFirmView;

    private View roomSelectView;

    private View orderTypeView;

    private View areaSelectView;

    private View basePointSelectView;

    private View settleTypeView;

    private View settleAreaView;

    private View attachmentView;

    private View submitView;

    /**
     * Must be called on the UI thread with a root that contains every id used below. A missing id
     * or a view of another class makes Butter Knife throw IllegalStateException at that lookup,
     * and whatever was bound before it stays bound; for example, a layout without R.id.btn_submit
     * still ends with the other twelve listeners installed.
     */
    @UiThread
    public AtyAddOrderNext_ViewBinding(final AtyAddOrderNext target, View source) {
        this.target = target;

        View view;
        // Clickable views are fetched as a plain View first so that one reference can be cast into
        // the typed field and also saved for unbind(); the quoted description is used only to
        // build the failure message.
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new AddOrderNextBackClick(this,target));
        // Views that get no listener are found and cast in a single call and need no private field
        // in this binding.
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_begin_date, "field 'tvBeginDate' and method 'onViewClicked'");
        target.tvBeginDate = Utils.castView(view, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
        beginDateView = view;
        // Each listener is named after the view it is set on.
        view.setOnClickListener(new AddOrderNextBeginDateClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
        target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        endDateView = view;
        view.setOnClickListener(new AddOrderNextEndDateClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_valid_date, "field 'tvValidDate' and method 'onViewClicked'");
        target.tvValidDate = Utils.castView(view, R.id.tv_valid_date, "field 'tvValidDate'", TextView.class);
        validDateView = view;
        view.setOnClickListener(new AddOrderNextValidDateClick(this,target));
        target.layoutBeginEndDate = Utils.findRequiredViewAsType(source, R.id.layout_begin_end_date, "field 'layoutBeginEndDate'", LinearLayout.class);
        // The divider fields are declared as plain View, so findRequiredView alone is enough and
        // no class is checked for them.
        target.divierValidDate = Utils.findRequiredView(source, R.id.divier_valid_date, "field 'divierValidDate'");
        target.layoutValidDate = Utils.findRequiredViewAsType(source, R.id.layout_valid_date, "field 'layoutValidDate'", LinearLayout.class);
        target.layoutImageList = Utils.findRequiredViewAsType(source, R.id.layout_image_list, "field 'layoutImageList'", LinearLayout.class);
        target.dividerBeginEndDate = Utils.findRequiredView(source, R.id.divider_begin_end_date, "field 'dividerBeginEndDate'");
        target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
        target.dividerAddFirmList = Utils.findRequiredView(source, R.id.divider_add_firm_list, "field 'dividerAddFirmList'");
        target.layoutFirmList = Utils.findRequiredViewAsType(source, R.id.layout_firm_list, "field 'layoutFirmList'", LinearLayout.class);
        // castView rejects any view at R.id.btn_add_firm that is not a Button, throwing before a
        // listener is set.
        view = Utils.findRequiredView(source, R.id.btn_add_firm, "field 'btnAddFirm' and method 'onViewClicked'");
        target.btnAddFirm = Utils.castView(view, R.id.btn_add_firm, "field 'btnAddFirm'", Button.class);
        addFirmView = view;
        view.setOnClickListener(new AddOrderNextAddFirmClick(this,target));
        target.layoutAddFirmList = Utils.findRequiredViewAsType(source, R.id.layout_add_firm_list, "field 'layoutAddFirmList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_room_select, "field 'tvRoomSelect' and method 'onViewClicked'");
        target.tvRoomSelect = Utils.castView(view, R.id.tv_room_select, "field 'tvRoomSelect'", TextView.class);
        roomSelectView = view;
        view.setOnClickListener(new AddOrderNextRoomSelectClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType' and method 'onViewClicked'");
        target.tvOrderType = Utils.castView(view, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        orderTypeView = view;
        view.setOnClickListener(new AddOrderNextOrderTypeClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_area_select, "field 'tvAreaSelect' and method 'onViewClicked'");
        target.tvAreaSelect = Utils.castView(view, R.id.tv_area_select, "field 'tvAreaSelect'", TextView.class);
        areaSelectView = view;
        view.setOnClickListener(new AddOrderNextAreaSelectClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_base_point_select, "field 'tvBasePointSelect' and method 'onViewClicked'");
        target.tvBasePointSelect = Utils.castView(view, R.id.tv_base_point_select, "field 'tvBasePointSelect'", TextView.class);
        basePointSelectView = view;
        view.setOnClickListener(new AddOrderNextBasePointSelectClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_settle_type, "field 'tvSettleType' and method 'onViewClicked'");
        target.tvSettleType = Utils.castView(view, R.id.tv_settle_type, "field 'tvSettleType'", TextView.class);
        settleTypeView = view;
        view.setOnClickListener(new AddOrderNextSettleTypeClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_settle_area, "field 'tvSettleArea' and method 'onViewClicked'");
        target.tvSettleArea = Utils.castView(view, R.id.tv_settle_area, "field 'tvSettleArea'", TextView.class);
        settleAreaView = view;
        view.setOnClickListener(new AddOrderNextSettleAreaClick(this,target));
        // These three EditText fields are bound without listeners, so unbind() only has to null
        // them.
        target.editTransferType = Utils.findRequiredViewAsType(source, R.id.edit_transfer_type, "field 'editTransferType'", EditText.class);
        target.editProduceArea = Utils.findRequiredViewAsType(source, R.id.edit_produce_area, "field 'editProduceArea'", EditText.class);
        target.editQualityIndex = Utils.findRequiredViewAsType(source, R.id.edit_quality_index, "field 'editQualityIndex'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_add_attachment, "field 'imgAddAttachment' and method 'onViewClicked'");
        target.imgAddAttachment = Utils.castView(view, R.id.img_add_attachment, "field 'imgAddAttachment'", ImageView.class);
        attachmentView = view;
        view.setOnClickListener(new AddOrderNextAttachmentClick(this,target));
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitView = view;
        // Every listener is a separate object created from this binding and the target, so
        // thirteen of them exist until unbind() removes them.
        view.setOnClickListener(new AddOrderNextSubmitClick(this,target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        AtyAddOrderNext target = this.target;
        // A second unbind() throws here rather than dereferencing View fields that the first call
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the check above fails on every later call.
        this.target = null;

        // Nulling all 28 fields drops the activity's references to the views of this layout.
        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.tvBeginDate = null;
        target.tvEndDate = null;
        target.tvValidDate = null;
        target.layoutBeginEndDate = null;
        target.divierValidDate = null;
        target.layoutValidDate = null;
        target.layoutImageList = null;
        target.dividerBeginEndDate = null;
        target.textView7 = null;
        target.dividerAddFirmList = null;
        target.layoutFirmList = null;
        target.btnAddFirm = null;
        target.layoutAddFirmList = null;
        target.tvRoomSelect = null;
        target.tvOrderType = null;
        target.tvAreaSelect = null;
        target.tvBasePointSelect = null;
        target.tvSettleType = null;
        target.tvSettleArea = null;
        target.editTransferType = null;
        target.editProduceArea = null;
        target.editQualityIndex = null;
        target.imgAddAttachment = null;
        target.btnSubmit = null;

        // Each listener is removed before the stored view is dropped, so the view no longer holds
        // a listener constructed with this binding and the target.
        backView.setOnClickListener(null);
        backView = null;
        beginDateView.setOnClickListener(null);
        beginDateView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
        validDateView.setOnClickListener(null);
        validDateView = null;
        addFirmView.setOnClickListener(null);
        addFirmView = null;
        roomSelectView.setOnClickListener(null);
        roomSelectView = null;
        orderTypeView.setOnClickListener(null);
        orderTypeView = null;
        areaSelectView.setOnClickListener(null);
        areaSelectView = null;
        basePointSelectView.setOnClickListener(null);
        basePointSelectView = null;
        settleTypeView.setOnClickListener(null);
        settleTypeView = null;
        settleAreaView.setOnClickListener(null);
        settleAreaView = null;
        attachmentView.setOnClickListener(null);
        attachmentView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
