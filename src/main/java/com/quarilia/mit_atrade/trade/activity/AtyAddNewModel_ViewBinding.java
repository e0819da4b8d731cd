/*
 * Connects the views of the AtyAddNewModel screen to twelve fields of that activity and installs
 * click listeners on six of them, then undoes both on unbind. The constructor resolves each id
 * against the given root view, stores the typed view on the target and, for each clickable view,
 * keeps the untyped reference here and attaches a listener built from this binding and the target.
 * unbind() must follow the constructor and can succeed only once, because it clears the target's
 * fields before it detaches the listeners.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyAddNewModel_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null here as proof that it
     * already ran.
     */
    private AtyAddNewModel target;

    /**
     * This and the five View fields below keep the views that received listeners, so unbind() can
     * still reach them after the target's fields are nulled.
     */
    private View backView;

    private View wareCateView;

    private View wareInfoView;

    private View saveView;

    private View attachmentView;

    private View orderTypeView;

    /**
     * Must run on the UI thread. Lookups run top to bottom; a missing id or a view of the wrong
     * class makes Butter Knife throw IllegalStateException at that line, and earlier assignments
     * stay in place, so a layout without R.id.btn_save still ends with the back, category and info
     * listeners installed.
     */
    @UiThread
    public AtyAddNewModel_ViewBinding(final AtyAddNewModel target, View source) {
        this.target = target;

        View view;
        // Fetched as a plain View first so the same reference can be cast into the typed field and
        // also saved for unbinding; the quoted description only appears in the exception message.
        view = Utils.findRequiredView(source, R.id.my_hold_ibtn_back, "field 'myHoldIbtnBack' and method 'onViewClicked'");
        target.myHoldIbtnBack = Utils.castView(view, R.id.my_hold_ibtn_back, "field 'myHoldIbtnBack'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new AddNewModelBackClickAction(this,target));
        target.myHoldTitle = Utils.findRequiredViewAsType(source, R.id.my_hold_title, "field 'myHoldTitle'", TextView.class);
        target.tradeMoreTopLayout = Utils.findRequiredViewAsType(source, R.id.trade_more_top_layout, "field 'tradeMoreTopLayout'", RelativeLayout.class);
        target.editModelSaveName = Utils.findRequiredViewAsType(source, R.id.edit_model_save_name, "field 'editModelSaveName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_ware_cate, "field 'tvWareCate' and method 'onViewClicked'");
        target.tvWareCate = Utils.castView(view, R.id.tv_ware_cate, "field 'tvWareCate'", TextView.class);
        wareCateView = view;
        view.setOnClickListener(new AddNewModelWareCateClickAction(this,target));
        view = Utils.findRequiredView(source, R.id.tv_ware_info, "field 'tvWareInfo' and method 'onViewClicked'");
        target.tvWareInfo = Utils.castView(view, R.id.tv_ware_info, "field 'tvWareInfo'", TextView.class);
        wareInfoView = view;
        view.setOnClickListener(new AddNewModelWareInfoClickAction(this,target));
        target.lvModelVals = Utils.findRequiredViewAsType(source, R.id.lv_model_vals, "field 'lvModelVals'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        saveView = view;
        view.setOnClickListener(new AddNewModelSaveClickAction(this,target));
        target.layoutImageList = Utils.findRequiredViewAsType(source, R.id.layout_image_list, "field 'layoutImageList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_add_attachment, "field 'imgAddAttachment' and method 'onViewClicked'");
        target.imgAddAttachment = Utils.castView(view, R.id.img_add_attachment, "field 'imgAddAttachment'", ImageView.class);
        attachmentView = view;
        view.setOnClickListener(new AddNewModelAttachmentClickAction(this,target));
        target.layoutAddImgs = Utils.findRequiredViewAsType(source, R.id.layout_add_imgs, "field 'layoutAddImgs'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType' and method 'onViewClicked'");
        target.tvOrderType = Utils.castView(view, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        orderTypeView = view;
        view.setOnClickListener(new AtyAddNewModelClickListener(this,target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        AtyAddNewModel target = this.target;
        // A second call stops here instead of calling setOnClickListener on View fields that the
        // first call already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Reset before any clearing so that every later call fails the check above.
        this.target = null;

        // Nulling all twelve fields removes the activity's references to views from the bound
        // layout.
        target.myHoldIbtnBack = null;
        target.myHoldTitle = null;
        target.tradeMoreTopLayout = null;
        target.editModelSaveName = null;
        target.tvWareCate = null;
        target.tvWareInfo = null;
        target.lvModelVals = null;
        target.btnSave = null;
        target.layoutImageList = null;
        target.imgAddAttachment = null;
        target.layoutAddImgs = null;
        target.tvOrderType = null;

        // Each listener is removed before its view reference is dropped, so the view no longer
        // points at a listener that was constructed with this binding and the target.
        backView.setOnClickListener(null);
        backView = null;
        wareCateView.setOnClickListener(null);
        wareCateView = null;
        wareInfoView.setOnClickListener(null);
        wareInfoView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        attachmentView.setOnClickListener(null);
        attachmentView = null;
        orderTypeView.setOnClickListener(null);
        orderTypeView = null;
    }
}
