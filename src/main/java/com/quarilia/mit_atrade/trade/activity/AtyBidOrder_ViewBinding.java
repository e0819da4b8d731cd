/*
 * Binds the views of an AtyBidOrder screen. The constructor looks up each required view under
 * source by id, stores it in the matching field of the activity, and attaches click listeners to
 * the back button and the submit button. unbind reverses this by clearing every field it set and
 * detaching both listeners. The constructor must run once the layout holding all these ids is
 * present under source. unbind may be called only once per binding; a second call throws
 * IllegalStateException.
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
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyBidOrder_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private AtyBidOrder target;

  /**
   * Kept so unbind can remove the click listener from the back button after the activity's own
   * field has been cleared.
   */
  private View ibtnBackView;

  /**
   * Same role as ibtnBackView, for the submit button.
   */
  private View btnSubmitView;

  /**
   * Must be called on the UI thread. Each lookup fails fast: if an id is missing from source, or
   * the view has a different class, Butter Knife throws IllegalStateException with the quoted
   * description, so the layout and the field types must stay in step.
   */
  @UiThread
  public AtyBidOrder_ViewBinding(AtyBidOrder target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same object is both cast into the ImageButton
    // field and kept for attaching and later removing the listener.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    // The listener is constructed with both this binding and the activity.
    view.setOnClickListener(new BidOrderViewClick(this,target));
    // From here on each view is only stored: findRequiredViewAsType does the lookup and the type
    // check in one call, and the string appears only in the error message.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvOrdNo = Utils.findRequiredViewAsType(source, R.id.tv_ord_no, "field 'tvOrdNo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPutMode = Utils.findRequiredViewAsType(source, R.id.tv_put_mode, "field 'tvPutMode'", TextView.class);
    target.tvBuyOrSal = Utils.findRequiredViewAsType(source, R.id.tv_buy_or_sal, "field 'tvBuyOrSal'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvMinVolume = Utils.findRequiredViewAsType(source, R.id.tv_min_volume, "field 'tvMinVolume'", TextView.class);
    target.tvSurplusNum = Utils.findRequiredViewAsType(source, R.id.tv_surplus_num, "field 'tvSurplusNum'", TextView.class);
    target.tvValidDate = Utils.findRequiredViewAsType(source, R.id.tv_valid_date, "field 'tvValidDate'", TextView.class);
    target.tvSetMode = Utils.findRequiredViewAsType(source, R.id.tv_set_mode, "field 'tvSetMode'", TextView.class);
    target.tvSetAddress = Utils.findRequiredViewAsType(source, R.id.tv_set_address, "field 'tvSetAddress'", TextView.class);
    target.tvSetDateType = Utils.findRequiredViewAsType(source, R.id.tv_set_date_type, "field 'tvSetDateType'", TextView.class);
    target.tvSetDateTypeTip = Utils.findRequiredViewAsType(source, R.id.tv_set_date_type_tip, "field 'tvSetDateTypeTip'", TextView.class);
    target.tvSetDateTypeVal = Utils.findRequiredViewAsType(source, R.id.tv_set_date_type_val, "field 'tvSetDateTypeVal'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.layoutSetDateTypeEnd = Utils.findRequiredViewAsType(source, R.id.layout_set_date_type_end, "field 'layoutSetDateTypeEnd'", LinearLayout.class);
    target.layoutFirmNameList = Utils.findRequiredViewAsType(source, R.id.layout_firm_name_list, "field 'layoutFirmNameList'", LinearLayout.class);
    target.layoutFirmList = Utils.findRequiredViewAsType(source, R.id.layout_firm_list, "field 'layoutFirmList'", LinearLayout.class);
    target.layoutImageList = Utils.findRequiredViewAsType(source, R.id.layout_image_list, "field 'layoutImageList'", LinearLayout.class);
    target.layoutAttachment = Utils.findRequiredViewAsType(source, R.id.layout_attachment, "field 'layoutAttachment'", LinearLayout.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    target.tvDownSecs = Utils.findRequiredViewAsType(source, R.id.tv_down_secs, "field 'tvDownSecs'", TextView.class);
    target.svBaseInfo = Utils.findRequiredViewAsType(source, R.id.sv_base_info, "field 'svBaseInfo'", ScrollView.class);
    target.lvBidOrder = Utils.findRequiredViewAsType(source, R.id.lv_bid_order, "field 'lvBidOrder'", ListView.class);
    target.layoutOrderList = Utils.findRequiredViewAsType(source, R.id.layout_order_list, "field 'layoutOrderList'", LinearLayout.class);
    target.ivPriceTip = Utils.findRequiredViewAsType(source, R.id.iv_price_tip, "field 'ivPriceTip'", ImageView.class);
    target.tvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'tvPriceTip'", TextView.class);
    target.tvDownSecsTip = Utils.findRequiredViewAsType(source, R.id.tv_down_secs_tip, "field 'tvDownSecsTip'", TextView.class);
    target.tvPbPercent = Utils.findRequiredViewAsType(source, R.id.tv_pb_percent, "field 'tvPbPercent'", TextView.class);
    target.tvSPercent = Utils.findRequiredViewAsType(source, R.id.tv_s_percent, "field 'tvSPercent'", TextView.class);
    target.layoutQuality = Utils.findRequiredViewAsType(source, R.id.layout_quality, "field 'layoutQuality'", LinearLayout.class);
    // The date-time fields below use ids separate from the date fields above, and both sets are
    // required, so both must exist in the layout.
    target.tvSetDateTimeTypeTip = Utils.findRequiredViewAsType(source, R.id.tv_set_date_time_type_tip, "field 'tvSetDateTimeTypeTip'", TextView.class);
    target.tvSetDateTimeTypeVal = Utils.findRequiredViewAsType(source, R.id.tv_set_date_time_type_val, "field 'tvSetDateTimeTypeVal'", TextView.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_end_date_time, "field 'tvEndDateTime'", TextView.class);
    target.layoutSetDateTypeEndTime = Utils.findRequiredViewAsType(source, R.id.layout_set_date_type_end_time, "field 'layoutSetDateTypeEndTime'", LinearLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvBasePoint = Utils.findRequiredViewAsType(source, R.id.tv_base_point, "field 'tvBasePoint'", TextView.class);
    target.tvProv = Utils.findRequiredViewAsType(source, R.id.tv_prov, "field 'tvProv'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvFactory = Utils.findRequiredViewAsType(source, R.id.tv_factory, "field 'tvFactory'", TextView.class);
    target.tvJingjiafudu = Utils.findRequiredViewAsType(source, R.id.tv_jingjiafudu, "field 'tvJingjiafudu'", TextView.class);
    target.tvMaxJiajiafudu = Utils.findRequiredViewAsType(source, R.id.tv_max_jiajiafudu, "field 'tvMaxJiajiafudu'", TextView.class);
    target.tvMinJiaoyiliang = Utils.findRequiredViewAsType(source, R.id.tv_min_jiaoyiliang, "field 'tvMinJiaoyiliang'", TextView.class);
    target.tvMaxJiaoyiliang = Utils.findRequiredViewAsType(source, R.id.tv_max_jiaoyiliang, "field 'tvMaxJiaoyiliang'", TextView.class);
    target.tvMaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_max_price, "field 'tvMaxPrice'", TextView.class);
    target.tvMinPrice = Utils.findRequiredViewAsType(source, R.id.tv_min_price, "field 'tvMinPrice'", TextView.class);
    target.tvShowjiajiafudu = Utils.findRequiredViewAsType(source, R.id.tv_showjiajiafudu, "field 'tvShowjiajiafudu'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    // This id is camelCase, unlike the underscore ids around it, and the layout must use exactly
    // this spelling.
    target.tvFixedPrice = Utils.findRequiredViewAsType(source, R.id.tv_fixedPrice, "field 'tvFixedPrice'", TextView.class);
    // Bound last, after all the display fields, and handled like ibtnBack: kept as a View for
    // unbind and cast into the Button field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // Uses a separate listener class from the back button's, also constructed with this binding
    // and the activity.
    view.setOnClickListener(new BidOrderSubmitClick(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyBidOrder target = this.target;
    // A null target means unbind already ran; the exception stops a second pass from reaching the
    // already-nulled saved views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that, even if a later step throws, the binding already
    // counts as unbound.
    this.target = null;

    // Every field set in the constructor is reset here, in the same order, so the activity drops
    // its references to the views; a field added to the constructor needs a matching line here.
    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvOrdNo = null;
    target.tvPrice = null;
    target.tvPutMode = null;
    target.tvBuyOrSal = null;
    target.tvNum = null;
    target.tvMinVolume = null;
    target.tvSurplusNum = null;
    target.tvValidDate = null;
    target.tvSetMode = null;
    target.tvSetAddress = null;
    target.tvSetDateType = null;
    target.tvSetDateTypeTip = null;
    target.tvSetDateTypeVal = null;
    target.tvEndDate = null;
    target.layoutSetDateTypeEnd = null;
    target.layoutFirmNameList = null;
    target.layoutFirmList = null;
    target.layoutImageList = null;
    target.layoutAttachment = null;
    target.tvNewPrice = null;
    target.tvDownSecs = null;
    target.svBaseInfo = null;
    target.lvBidOrder = null;
    target.layoutOrderList = null;
    target.ivPriceTip = null;
    target.tvPriceTip = null;
    target.tvDownSecsTip = null;
    target.tvPbPercent = null;
    target.tvSPercent = null;
    target.layoutQuality = null;
    target.tvSetDateTimeTypeTip = null;
    target.tvSetDateTimeTypeVal = null;
    target.tvEndDateTime = null;
    target.layoutSetDateTypeEndTime = null;
    target.tvArea = null;
    target.tvBasePoint = null;
    target.tvProv = null;
    target.tvBrand = null;
    target.tvGrade = null;
    target.tvSpec = null;
    target.tvFactory = null;
    target.tvJingjiafudu = null;
    target.tvMaxJiajiafudu = null;
    target.tvMinJiaoyiliang = null;
    target.tvMaxJiaoyiliang = null;
    target.tvMaxPrice = null;
    target.tvMinPrice = null;
    target.tvShowjiajiafudu = null;
    target.tvWareName = null;
    target.tvFixedPrice = null;
    target.btnSubmit = null;

    // Listeners are removed through the saved View references because target.ibtnBack and
    // target.btnSubmit are already null at this point.
    ibtnBackView.setOnClickListener(null);
    // Nulling the saved references means this binding object no longer refers to either view.
    ibtnBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
