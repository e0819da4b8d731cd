/*
 * Binds the AtyAddOrder screen's views into 28 fields of that activity and installs click
 * listeners on 11 of them; unbind() undoes both. Each clickable view is looked up once, cast into
 * its typed field on the target, remembered in a private field here and given a listener created
 * from this binding and the target. unbind() relies on those private fields because it nulls the
 * target's fields before detaching the listeners. The constructor must run on the UI thread before
 * unbind(), and unbind() can succeed only once.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.gp.R;

public class AtyAddOrder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind(); the null check in unbind() uses it to reject a
     * second call.
     */
    private AtyAddOrder target;

    /**
     * This and the ten View fields below hold the views that received listeners, so unbind() can
     * still reach them after target.ibtnBack and the other target fields are nulled.
     */
    private View backView;

    private View standSizeView;

    private View buyOrSaleView;

    private View wareCateView;

    private View wareInfoView;

    private View onePriceView;

    private View oneOrderView;

    private View orderMethodView;

    private View priceUnitView;

    private View numUnitView;

    private View nextView;

    /**
     * Requires a root view containing every id below. Lookups run top to bottom; the first missing
     * id or wrong view class makes Butter Knife throw IllegalStateException, and anything bound
     * above it stays bound, so a layout missing R.id.tv_ware_info keeps the back, size,
     * buy-or-sale and category listeners but none after them.
     */
    @UiThread
    public AtyAddOrder_ViewBinding(final AtyAddOrder target, View source) {
        this.target = target;

        View view;
        // A plain findRequiredView comes first so the untyped reference can be both cast for the
        // field and saved for unbinding; the quoted text is used only in the failure message.
        view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
        backView = view;
        // Each listener is named after the view it is set on.
        view.setOnClickListener(new AddOrderBackClick(this,target));
        target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_stand_size, "field 'tvStandSize' and method 'onViewClicked'");
        target.tvStandSize = Utils.castView(view, R.id.tv_stand_size, "field 'tvStandSize'", TextView.class);
        standSizeView = view;
        view.setOnClickListener(new AddOrderStandSizeClick(this,target));
        // Typed lookups without a listener, such as these two EditText fields, are assigned
        // directly and get no private field here.
        target.editPbPercent = Utils.findRequiredViewAsType(source, R.id.edit_pb_percent, "field 'editPbPercent'", EditText.class);
        target.editSPercent = Utils.findRequiredViewAsType(source, R.id.edit_s_percent, "field 'editSPercent'", EditText.class);
        target.layoutQuality = Utils.findRequiredViewAsType(source, R.id.layout_quality, "field 'layoutQuality'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_buy_or_sale, "field 'tvBuyOrSale' and method 'onViewClicked'");
        target.tvBuyOrSale = Utils.castView(view, R.id.tv_buy_or_sale, "field 'tvBuyOrSale'", TextView.class);
        buyOrSaleView = view;
        view.setOnClickListener(new AddOrderBuyOrSaleClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_ware_cate, "field 'tvWareCate' and method 'onViewClicked'");
        target.tvWareCate = Utils.castView(view, R.id.tv_ware_cate, "field 'tvWareCate'", TextView.class);
        wareCateView = view;
        view.setOnClickListener(new AddOrderWareCateClick(this,target));
        // diverBeginNum and dividerChangeNum are declared as plain View, so no class is checked
        // for them.
        target.diverBeginNum = Utils.findRequiredView(source, R.id.diver_begin_num, "field 'diverBeginNum'");
        target.layoutBeginNum = Utils.findRequiredViewAsType(source, R.id.layout_begin_num, "field 'layoutBeginNum'", LinearLayout.class);
        target.dividerChangeNum = Utils.findRequiredView(source, R.id.divider_change_num, "field 'dividerChangeNum'");
        target.layoutChangeNum = Utils.findRequiredViewAsType(source, R.id.layout_change_num, "field 'layoutChangeNum'", LinearLayout.class);
        target.tvHighLowPrice = Utils.findRequiredViewAsType(source, R.id.tv_high_low_price, "field 'tvHighLowPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ware_info, "field 'tvWareInfo' and method 'onViewClicked'");
        target.tvWareInfo = Utils.castView(view, R.id.tv_ware_info, "field 'tvWareInfo'", TextView.class);
        wareInfoView = view;
        view.setOnClickListener(new AddOrderWareInfoClick(this,target));
        target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_one_price, "field 'tvOnePrice' and method 'onViewClicked'");
        // tvOnePrice and tvOneOrder must be DrawableCenterTextView, or a subclass of it, in the
        // layout; castView throws for any other view class.
        target.tvOnePrice = Utils.castView(view, R.id.tv_one_price, "field 'tvOnePrice'", DrawableCenterTextView.class);
        onePriceView = view;
        view.setOnClickListener(new AddOrderOnePriceClick(this,target));
        target.editNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'editNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_one_order, "field 'tvOneOrder' and method 'onViewClicked'");
        target.tvOneOrder = Utils.castView(view, R.id.tv_one_order, "field 'tvOneOrder'", DrawableCenterTextView.class);
        oneOrderView = view;
        view.setOnClickListener(new AddOrderOneOrderClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_order_method, "field 'tvOrderMethod' and method 'onViewClicked'");
        target.tvOrderMethod = Utils.castView(view, R.id.tv_order_method, "field 'tvOrderMethod'", TextView.class);
        orderMethodView = view;
        view.setOnClickListener(new AddOrderOrderMethodClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_price_unit, "field 'tvPriceUnit' and method 'onViewClicked'");
        target.tvPriceUnit = Utils.castView(view, R.id.tv_price_unit, "field 'tvPriceUnit'", TextView.class);
        priceUnitView = view;
        view.setOnClickListener(new AddOrderPriceUnitClick(this,target));
        view = Utils.findRequiredView(source, R.id.tv_num_unit, "field 'tvNumUnit' and method 'onViewClicked'");
        target.tvNumUnit = Utils.castView(view, R.id.tv_num_unit, "field 'tvNumUnit'", TextView.class);
        numUnitView = view;
        view.setOnClickListener(new AddOrderNumUnitClick(this,target));
        target.editMaxNum = Utils.findRequiredViewAsType(source, R.id.edit_max_num, "field 'editMaxNum'", EditText.class);
        target.editMinNum = Utils.findRequiredViewAsType(source, R.id.edit_min_num, "field 'editMinNum'", EditText.class);
        // The two RadioButton fields get no listener from this binding, so unbind() only nulls
        // them.
        target.rbtnBackBuyMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_back_buy_money, "field 'rbtnBackBuyMoney'", RadioButton.class);
        target.rbtnPaySaleMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_pay_sale_money, "field 'rbtnPaySaleMoney'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        nextView = view;
        // btnNext is bound last, so its listener is set only if every earlier lookup succeeded.
        view.setOnClickListener(new AddOrderNextStepClick(this,target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        AtyAddOrder target = this.target;
        // Throws on a second call rather than dereferencing View fields that the first call
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Reset before any clearing so that every later unbind() fails the check above.
        this.target = null;

        // Nulling all 28 target fields drops the activity's references to the views of this
        // layout.
        target.ibtnBack = null;
        target.imgMarketLogo = null;
        target.txtTitle = null;
        target.topRlyt = null;
        target.tvStandSize = null;
        target.editPbPercent = null;
        target.editSPercent = null;
        target.layoutQuality = null;
        target.tvBuyOrSale = null;
        target.tvWareCate = null;
        target.diverBeginNum = null;
        target.layoutBeginNum = null;
        target.dividerChangeNum = null;
        target.layoutChangeNum = null;
        target.tvHighLowPrice = null;
        target.tvWareInfo = null;
        target.editPrice = null;
        target.tvOnePrice = null;
        target.editNum = null;
        target.tvOneOrder = null;
        target.tvOrderMethod = null;
        target.tvPriceUnit = null;
        target.tvNumUnit = null;
        target.editMaxNum = null;
        target.editMinNum = null;
        target.rbtnBackBuyMoney = null;
        target.rbtnPaySaleMoney = null;
        target.btnNext = null;

        // Each stored view loses its listener before the stored reference is dropped; each of the
        // eleven listeners was constructed with this binding and the target.
        backView.setOnClickListener(null);
        backView = null;
        standSizeView.setOnClickListener(null);
        standSizeView = null;
        buyOrSaleView.setOnClickListener(null);
        buyOrSaleView = null;
        wareCateView.setOnClickListener(null);
        wareCateView = null;
        wareInfoView.setOnClickListener(null);
        wareInfoView = null;
        onePriceView.setOnClickListener(null);
        onePriceView = null;
        oneOrderView.setOnClickListener(null);
        oneOrderView = null;
        orderMethodView.setOnClickListener(null);
        orderMethodView = null;
        priceUnitView.setOnClickListener(null);
        priceUnitView = null;
        numUnitView.setOnClickListener(null);
        numUnitView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
