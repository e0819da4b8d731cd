/*
 * Binds thirteen AtyNewAddOrder fields to views in its layout. Clicks on six of those views go to
 * the target's single onViewClicked, which receives the clicked view: the back button, the model
 * chooser, the two ware texts, the save button and the add-attachment image. All lookups run in
 * the constructor and fail on the first missing id or wrong widget type. The six private View
 * fields hold the clickable views until unbind, which may run once, nulls the target's fields and
 * then detaches each listener.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyNewAddOrder_ViewBinding implements Unbinder {
  private AtyNewAddOrder target;

  /**
   * Each of these six holds one clickable view from construction until unbind, the only method
   * that reads them.
   */
  private View backView;

  private View chooseModelView;

  private View wareCateView;

  private View wareInfoView;

  private View saveView;

  private View addAttachmentView;

  @UiThread
  public AtyNewAddOrder_ViewBinding(final AtyNewAddOrder target, View source) {
    this.target = target;

    View view;
    // The back button is looked up by my_hold_ibtn_back, not ibtnBack, so this layout must declare
    // that id.
    view = Utils.findRequiredView(source, R.id.my_hold_ibtn_back, "field 'myHoldIbtnBack' and method 'onViewClicked'");
    target.myHoldIbtnBack = Utils.castView(view, R.id.my_hold_ibtn_back, "field 'myHoldIbtnBack'", ImageButton.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable it
    // posts to the main thread has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and type-checked in one findRequiredViewAsType
    // call and keep no stored View reference.
    target.myHoldTitle = Utils.findRequiredViewAsType(source, R.id.my_hold_title, "field 'myHoldTitle'", TextView.class);
    target.tradeMoreTopLayout = Utils.findRequiredViewAsType(source, R.id.trade_more_top_layout, "field 'tradeMoreTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_model, "field 'tvChooseModel' and method 'onViewClicked'");
    target.tvChooseModel = Utils.castView(view, R.id.tv_choose_model, "field 'tvChooseModel'", TextView.class);
    chooseModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ware_cate, "field 'tvWareCate' and method 'onViewClicked'");
    target.tvWareCate = Utils.castView(view, R.id.tv_ware_cate, "field 'tvWareCate'", TextView.class);
    wareCateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ware_info, "field 'tvWareInfo' and method 'onViewClicked'");
    target.tvWareInfo = Utils.castView(view, R.id.tv_ware_info, "field 'tvWareInfo'", TextView.class);
    wareInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvModelVals = Utils.findRequiredViewAsType(source, R.id.lv_model_vals, "field 'lvModelVals'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", LinearLayout.class);
    // svMain must be a ScrollView or a subclass of it in the layout; otherwise the type check
    // throws IllegalStateException.
    target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", ScrollView.class);
    target.layoutImageList = Utils.findRequiredViewAsType(source, R.id.layout_image_list, "field 'layoutImageList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_add_attachment, "field 'imgAddAttachment' and method 'onViewClicked'");
    // imgAddAttachment is an ImageView, and the listener is set on the view itself, so it is
    // clickable without being a button type.
    target.imgAddAttachment = Utils.castView(view, R.id.img_add_attachment, "field 'imgAddAttachment'", ImageView.class);
    addAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutAddImgs = Utils.findRequiredViewAsType(source, R.id.layout_add_imgs, "field 'layoutAddImgs'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyNewAddOrder target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled before the listeners are removed; the stored View fields below are
    // what still reach those views.
    target.myHoldIbtnBack = null;
    target.myHoldTitle = null;
    target.tradeMoreTopLayout = null;
    target.tvChooseModel = null;
    target.tvWareCate = null;
    target.tvWareInfo = null;
    target.lvModelVals = null;
    target.btnSave = null;
    target.layoutMain = null;
    target.svMain = null;
    target.layoutImageList = null;
    target.imgAddAttachment = null;
    target.layoutAddImgs = null;

    // Detaching each listener drops the view's reference to it, and with it the captured final
    // target.
    backView.setOnClickListener(null);
    backView = null;
    chooseModelView.setOnClickListener(null);
    chooseModelView = null;
    wareCateView.setOnClickListener(null);
    wareCateView = null;
    wareInfoView.setOnClickListener(null);
    wareInfoView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addAttachmentView.setOnClickListener(null);
    addAttachmentView = null;
  }
}
