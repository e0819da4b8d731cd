/*
 * Drives a screen for entering an order listing: a ware kind, a ware, a direction, a price, a
 * quantity, units, a listing mode, a contract type, two flags and, for some wares, lead and sulfur
 * shares. Each picker click builds an option list (from the shared ATradeApp lists, or hard-coded)
 * and shows it in a full-screen PopupWindow. A listener class gets this activity and that window.
 * The String fields hold the chosen ids and are only read here. The next button checks them in
 * order, puts them into orderParams, and hands the map to AtyAddOrderNext inside a
 * SerializableMap.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 委托挂牌页面
 */
public class AtyAddOrder extends AtyBase {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.tv_order_method)
    TextView tvOrderMethod;
    @BindView(R.id.tv_ware_cate)
    TextView tvWareCate;
    @BindView(R.id.tv_ware_info)
    TextView tvWareInfo;
    @BindView(R.id.tv_stand_size)
    TextView tvStandSize;
    @BindView(R.id.tv_buy_or_sale)
    TextView tvBuyOrSale;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.tv_high_low_price)
    TextView tvHighLowPrice;
    @BindView(R.id.edit_num)
    EditText editNum;
    @BindView(R.id.tv_num_unit)
    TextView tvNumUnit;
    @BindView(R.id.tv_one_order)
    DrawableCenterTextView tvOneOrder;
    @BindView(R.id.diver_begin_num)
    View diverBeginNum;
    @BindView(R.id.edit_max_num)
    EditText editMaxNum;
    @BindView(R.id.divider_change_num)
    View dividerChangeNum;
    @BindView(R.id.edit_min_num)
    EditText editMinNum;
    @BindView(R.id.tv_one_price)
    DrawableCenterTextView tvOnePrice;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.rbtn_pay_sale_money)
    RadioButton rbtnPaySaleMoney;
    @BindView(R.id.rbtn_back_buy_money)
    RadioButton rbtnBackBuyMoney;
    @BindView(R.id.layout_begin_num)
    LinearLayout layoutBeginNum;
    @BindView(R.id.layout_change_num)
    LinearLayout layoutChangeNum;
    @BindView(R.id.edit_pb_percent)
    EditText editPbPercent;
    @BindView(R.id.edit_s_percent)
    EditText editSPercent;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.layout_quality)
    LinearLayout layoutQuality;
    /**
     * Whole-order flag, false at start and flipped by the tv_one_order click. When true, the start
     * and step quantity rows are hidden, ISUNITARY goes out as 'Y', and MINVOLUME and
     * VOLUMEADDUNIT are neither checked nor sent.
     */
    private boolean unitaryOrder;
    /**
     * Each option list holds one map per row with the keys "id" and "title", the two keys every
     * SimpleAdapter here binds. Each list is rebuilt every time its popup opens, so changes in the
     * ATradeApp data show on the next open.
     */
    List<Map<String, Object>> priceUnitOptions;
    List<Map<String, Object>> quantityUnitOptions;
    List<Map<String, Object>> contractTypeOptions;
    List<Map<String, Object>> buyOrSaleOptions;
    List<Map<String, Object>> putModeOptions;
    List<Map<String, Object>> wareKindOptions;
    /**
     * Ware rows also carry highprice, lowprice and minprice beside id and title. The adapter does
     * not show these extra keys.
     */
    List<Map<String, Object>> wareOptions;
    /**
     * Built once in onCreate and reused. It is emptied at the start of every next-button press, so
     * it only ever holds the entries of the current attempt.
     */
    private Map<String, Object> orderParams;//保存委托挂牌参数
    /**
     * The selection fields below are package-private and are never assigned in this class. A null
     * value means nothing has been picked yet, and the next button stops on it with a toast.
     */
    String wareId;//商品
    String wareKind;//商品类型
    String priceLimit;
    String buyOrSale;//买入或卖出
    String contractType;//合同类型
    String quantityUnit;//计量单位
    String priceUnit;//计价单位
    /**
     * Bounds for the entered price. The next button parses them and compares them with the price
     * field's number before sending.
     */
    String highPrice;//最高价
    String lowPrice;//最低价
    String putMode;//挂牌方式
    /**
     * Grouping formats: moneyFormat turns 1234.5 into "1,234.50", and volumeFormat turns 1234.5
     * into "1,234" after rounding.
     */
    DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    DecimalFormat volumeFormat = new DecimalFormat("#,##0");

    /**
     * Despite its name, this builds the price-unit list. It copies ID and NAME from each row of
     * ATradeApp.priceUnitList into id and title. An empty shared list gives a popup with no rows.
     */
    private static List<Map<String, Object>> buildCategoryOptions()  {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < ATradeApp.priceUnitList.size(); i++) {
            Map<String, Object> option = new HashMap<String, Object>();
            option.put("id", ATradeApp.priceUnitList.get(i).get("ID"));
            option.put("title", ATradeApp.priceUnitList.get(i).get("NAME"));
            list.add(option);
        }
        return list;
    }

    /**
     * Looks up the wares stored under the given kind, and keeps only those whose ORDMOD equals the
     * intent's TYPE extra. For example, with TYPE "A", a ware whose ORDMOD is "B" is dropped. An
     * unknown kind gives an empty list.
     */
    private List<Map<String, Object>> buildWareOptions(String ware) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (ATradeApp.waresByKind.containsKey(ware)) {
            List<SerializableMap> dataList = ATradeApp.waresByKind.get(ware);
            for (int j = 0; j < dataList.size(); j++) {
                Map<String, Object> wareItem = new HashMap<String, Object>();
                // Logs the screen's mode and each ware's ORDMOD before the filter, one log line
                // per ware of the kind.
                AppLog.log("AtyAddOrder", "当前交易模式：" + getIntent().getStringExtra("TYPE") + dataList.get(j).getMap().get("ORDMOD"));
                // The equals call is made on the intent extra, so the activity must be started
                // with a TYPE string extra or this line throws.
                if (getIntent().getStringExtra("TYPE").equals(dataList.get(j).getMap().get("ORDMOD"))) {
                    wareItem.put("id", dataList.get(j).getMap().get("WAREID"));
                    wareItem.put("title", dataList.get(j).getMap().get("WARENAME"));
                    wareItem.put("highprice", dataList.get(j).getMap().get("HIGHPRICE"));
                    wareItem.put("lowprice", dataList.get(j).getMap().get("LOWPRICE"));
                    wareItem.put("minprice", dataList.get(j).getMap().get("MINPRICE"));
                    list.add(wareItem);
                }

            }
        }
        return list;
    }

    /**
     * Builds the quantity-unit list the same way as the price units, from ID and NAME in
     * ATradeApp.quantityUnitList.
     */
    private static List<Map<String, Object>> buildUnitOptions() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < ATradeApp.quantityUnitList.size(); i++) {
            Map<String, Object> option = new HashMap<String, Object>();
            option.put("id", ATradeApp.quantityUnitList.get(i).get("ID"));
            option.put("title", ATradeApp.quantityUnitList.get(i).get("NAME"));
            list.add(option);
        }
        return list;
    }

    /**
     * Lists only the ware kinds that have an entry in ATradeApp.wareKindOrderModes whose
     * collection contains the TYPE extra. A kind with no entry there is left out, even if it has
     * wares.
     */
    private List<Map<String, Object>> buildWareKindOptions() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < ATradeApp.wareKindList.size(); i++) {
            Map<String, Object> option = new HashMap<String, Object>();
            option.put("id", ATradeApp.wareKindList.get(i).get("WAREKIND"));
            option.put("title", ATradeApp.wareKindList.get(i).get("WAREKINDNAME"));
            // Both the containsKey check and the get read the same WAREKIND value, so a kind
            // missing from the map is skipped instead of reaching contains on a null collection.
            if (ATradeApp.wareKindOrderModes.containsKey(ATradeApp.wareKindList.get(i).get("WAREKIND"))) {
                if (ATradeApp.wareKindOrderModes.get(ATradeApp.wareKindList.get(i).get("WAREKIND")).contains(getIntent().getStringExtra("TYPE"))) {
                    list.add(option);
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish explicitly after the base class has handled back, so this screen ends no
        // matter what AtyBase does on back.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        // Views must be bound before setTransparentStatusBar and the listeners below use them.
        ButterKnife.bind(this);
        setTransparentStatusBar();
        // The quality block (lead and sulfur) starts hidden. The only place it becomes visible is
        // the next button, once the ware or kind text contains "油".
        layoutQuality.setVisibility(View.GONE);
        orderParams = new HashMap<>();
        // The price watcher gets this activity, so it can see the screen's fields while the user
        // types.
        editPrice.addTextChangedListener(new AtyAddOrderPriceWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the return from AtyAddOrderNext, resets the price-change flag to
        // true and draws the matching icon, so an earlier toggle on tv_one_price is lost.
        priceChangeable = true;
        Drawable drawable = getResources().getDrawable(R.drawable.fx_choose);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first. This same step is repeated at every icon swap below.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvOnePrice.setCompoundDrawables(drawable, null, null, null);
        // The one-price view is disabled right after its icon is set, and this is redone on every
        // resume.
        tvOnePrice.setEnabled(false);
    }

    /**
     * True means CANCHPRICE goes out as 'Y'. It is set in onResume and flipped by the tv_one_price
     * click.
     */
    private boolean priceChangeable;

    @OnClick({R.id.ibtnBack, R.id.tv_ware_cate, R.id.tv_ware_info, R.id.tv_order_method, R.id.tv_price_unit, R.id.tv_num_unit, R.id.tv_stand_size, R.id.btn_next, R.id.tv_buy_or_sale, R.id.tv_one_order, R.id.tv_one_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.tv_ware_cate://商品类别
                View contentViewWareCate = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                // Alpha 100 out of 255 makes the popup's backdrop partly see-through, so the form
                // stays visible behind the list.
                contentViewWareCate.getBackground().setAlpha(100);
                TextView backgroundWareCate = (TextView) contentViewWareCate.findViewById(
                        R.id.tw_problem_select_title
                );
                backgroundWareCate.setVisibility(View.VISIBLE);
                backgroundWareCate.setText("请选择商品类别");
                final PopupWindow problemSelectWindowWareCate = new PopupWindow(
                        contentViewWareCate, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false
                );
                //不要覆盖输入框
                problemSelectWindowWareCate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The kind list depends on the TYPE extra, so it is rebuilt here on each open, not
                // cached.
                wareKindOptions = buildWareKindOptions();
                SimpleAdapter problemListAdapterWareCate = new SimpleAdapter(
                        this, wareKindOptions, R.layout.tw_problem_list_item,
                        new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title}
                );
                ListView problemListViewWareCate = (ListView) contentViewWareCate.findViewById(R.id.lview_problem_list);
                problemListViewWareCate.setAdapter(problemListAdapterWareCate);
                problemListViewWareCate.setOnItemClickListener(new WareCateItemClickListener(this, problemSelectWindowWareCate));
                Button btnCancelWareCate = (Button) contentViewWareCate.findViewById(R.id.btn_cancel);
                btnCancelWareCate.setOnClickListener(new WareCateDismissListener(this, problemSelectWindowWareCate));
                // The popup needs a background drawable to handle touches outside it and the back
                // key. An empty BitmapDrawable gives it one without covering the layout's own
                // backdrop.
                problemSelectWindowWareCate.setBackgroundDrawable(new BitmapDrawable());
                problemSelectWindowWareCate.setOutsideTouchable(false);
                // Focusable lets the popup take key events, so back closes the popup first, not
                // the activity.
                problemSelectWindowWareCate.setFocusable(true);
                // tv_buy_or_sale only supplies the window to attach to. The popup is full screen,
                // so BOTTOM with zero offsets covers the whole activity.
                problemSelectWindowWareCate.showAtLocation((View) findViewById(R.id.tv_buy_or_sale), Gravity.BOTTOM, 0, 0);
                problemSelectWindowWareCate.update();
                break;
            case R.id.tv_ware_info://商品信息
                // Wares are grouped by kind, so the ware list cannot be built until a kind is
                // chosen. With none chosen, a toast is shown and no popup opens.
                if (wareKind == null) {
                    ToastUtil.show(this, "请先选择类别！");
                    break;
                }
                // Copies the kind before building the list, so the list matches the kind chosen
                // when the popup opened.
                String wareKindStr = wareKind;
                View contentViewWareInfo = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                contentViewWareInfo.getBackground().setAlpha(100);
                TextView backgroundWareInfo = (TextView) contentViewWareInfo.findViewById(
                        R.id.tw_problem_select_title
                );
                backgroundWareInfo.setVisibility(View.VISIBLE);
                backgroundWareInfo.setText("请选择商品");
                final PopupWindow problemSelectWindowWareInfo = new PopupWindow(
                        contentViewWareInfo, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false
                );
                //不要覆盖输入框
                problemSelectWindowWareInfo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Only wares of the chosen kind whose ORDMOD matches this screen's TYPE are
                // offered.
                wareOptions = buildWareOptions(wareKindStr);
                SimpleAdapter problemListAdapterWareInfo = new SimpleAdapter(
                        this, wareOptions, R.layout.tw_problem_list_item,
                        new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title}
                );
                ListView problemListViewWareInfo = (ListView) contentViewWareInfo.findViewById(R.id.lview_problem_list);
                problemListViewWareInfo.setAdapter(problemListAdapterWareInfo);
                problemListViewWareInfo.setOnItemClickListener(new WareItemClickListener(this, problemSelectWindowWareInfo));
                Button btnCancelWareInfo = (Button) contentViewWareInfo.findViewById(R.id.btn_cancel);
                btnCancelWareInfo.setOnClickListener(new WareDismissListener(this, problemSelectWindowWareInfo));
                problemSelectWindowWareInfo.setBackgroundDrawable(new BitmapDrawable());
                problemSelectWindowWareInfo.setOutsideTouchable(false);
                problemSelectWindowWareInfo.setFocusable(true);
                problemSelectWindowWareInfo.showAtLocation((View) findViewById(R.id.tv_buy_or_sale), Gravity.BOTTOM, 0, 0);
                problemSelectWindowWareInfo.update();
                break;
            case R.id.tv_order_method:
                View contentViewOrderMode = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                TextView backgroundOderMode = (TextView) contentViewOrderMode.findViewById(
                        R.id.tw_problem_select_title
                );
                backgroundOderMode.setVisibility(View.VISIBLE);
                backgroundOderMode.setText("请选择挂牌方式");
                contentViewOrderMode.getBackground().setAlpha(100);
                final PopupWindow problemSelectWindowOrderMode = new PopupWindow(
                        contentViewOrderMode, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false
                );
                //不要覆盖输入框
                problemSelectWindowOrderMode.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Listing modes are fixed here rather than loaded: id "B" for the margin mode and
                // id "C" for the credit mode.
                List<Map<String, Object>> mapListOM = new ArrayList<Map<String, Object>>();
                Map<String, Object> omt = new HashMap<String, Object>();
                //只有保证金
                Map<String, Object> omb = new HashMap<String, Object>();
                omb.put("id", "B");
                omb.put("title", "保证金");
                mapListOM.add(omb);
                //只有信用
                Map<String, Object> omc = new HashMap<String, Object>();
                omc.put("id", "C");
                omc.put("title", "信用");
                mapListOM.add(omc);
                putModeOptions = mapListOM;
                SimpleAdapter problemListAdapterOM = new SimpleAdapter(
                        this, putModeOptions, R.layout.tw_problem_list_item,
                        new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title}
                );
                ListView problemListViewOM = (ListView) contentViewOrderMode.findViewById(R.id.lview_problem_list);
                problemListViewOM.setAdapter(problemListAdapterOM);
                problemListViewOM.setOnItemClickListener(new OrderMethodItemClickListener(this, problemSelectWindowOrderMode));
                Button btnCancelOM = (Button) contentViewOrderMode.findViewById(R.id.btn_cancel);
                btnCancelOM.setOnClickListener(new OrderMethodDismissListener(this, problemSelectWindowOrderMode));
                problemSelectWindowOrderMode.setBackgroundDrawable(new BitmapDrawable());
                problemSelectWindowOrderMode.setOutsideTouchable(false);
                problemSelectWindowOrderMode.setFocusable(true);
                problemSelectWindowOrderMode.showAtLocation((View) findViewById(R.id.tv_buy_or_sale), Gravity.BOTTOM, 0, 0);
                problemSelectWindowOrderMode.update();
                break;
            case R.id.tv_buy_or_sale://挂牌方向
                View contentViewBorS = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                contentViewBorS.getBackground().setAlpha(100);
                TextView backgroundBorS = (TextView) contentViewBorS.findViewById(
                        R.id.tw_problem_select_title
                );
                backgroundBorS.setVisibility(View.VISIBLE);
                backgroundBorS.setText("请选择挂牌方向");
                final PopupWindow problemSelectWindowBorS = new PopupWindow(
                        contentViewBorS, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false
                );
                //不要覆盖输入框
                problemSelectWindowBorS.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The two listing directions are fixed: "B" for buy and "S" for sell. The chosen
                // id is what the next button sends as BUYORSAL.
                List<Map<String, Object>> mapListBorS = new ArrayList<Map<String, Object>>();
                Map<String, Object> BorS = new HashMap<String, Object>();
                Map<String, Object> B = new HashMap<String, Object>();
                B.put("id", "B");
                B.put("title", "买入");
                mapListBorS.add(B);
                Map<String, Object> S = new HashMap<String, Object>();
                S.put("id", "S");
                S.put("title", "卖出");
                mapListBorS.add(S);
                buyOrSaleOptions = mapListBorS;
                SimpleAdapter problemListAdapterBorS = new SimpleAdapter(
                        this, buyOrSaleOptions, R.layout.tw_problem_list_item,
                        new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title}
                );
                ListView problemListViewBorS = (ListView) contentViewBorS.findViewById(R.id.lview_problem_list);
                problemListViewBorS.setAdapter(problemListAdapterBorS);
                problemListViewBorS.setOnItemClickListener(new BuyOrSaleItemClickListener(this, problemSelectWindowBorS));
                Button btnCancelBorS = (Button) contentViewBorS.findViewById(R.id.btn_cancel);
                btnCancelBorS.setOnClickListener(new BuyOrSaleDismissListener(this, problemSelectWindowBorS));
                problemSelectWindowBorS.setBackgroundDrawable(new BitmapDrawable());
                problemSelectWindowBorS.setOutsideTouchable(false);
                problemSelectWindowBorS.setFocusable(true);
                problemSelectWindowBorS.showAtLocation((View) findViewById(R.id.tv_buy_or_sale), Gravity.BOTTOM, 0, 0);
                problemSelectWindowBorS.update();
                break;
            case R.id.tv_one_price://一口价
                // Flips the price-change flag and swaps the icon: fx_choose while the flag is
                // true, fx while it is false. This matches the icon set in onResume for the
                // initial true state.
                if (priceChangeable) {
                    Drawable drawable = getResources().getDrawable(R.drawable.fx);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOnePrice.setCompoundDrawables(drawable, null, null, null);
                    priceChangeable = false;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.fx_choose);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOnePrice.setCompoundDrawables(drawable, null, null, null);
                    priceChangeable = true;
                }
                break;
            case R.id.tv_price_unit://计价单位
                View contentViewPriceUnit = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                contentViewPriceUnit.getBackground().setAlpha(100);
                TextView backgroundPriceUnit = (TextView) contentViewPriceUnit.findViewById(
                        R.id.tw_problem_select_title
                );
                backgroundPriceUnit.setVisibility(View.VISIBLE);
                backgroundPriceUnit.setText("请选择计价单位");
                final PopupWindow problemSelectWindowPriceUnit = new PopupWindow(
                        contentViewPriceUnit, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false
                );
                //不要覆盖输入框
                problemSelectWindowPriceUnit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The price-unit list comes from the shared ATradeApp data and is rebuilt on each
                // open.
                priceUnitOptions = buildCategoryOptions();
                SimpleAdapter problemListAdapterPriceUnit = new SimpleAdapter(
                        this, priceUnitOptions, R.layout.tw_problem_list_item,
                        new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title}
                );
                ListView problemListViewPriceUnit = (ListView) contentViewPriceUnit.findViewById(R.id.lview_problem_list);
                problemListViewPriceUnit.setAdapter(problemListAdapterPriceUnit);
                problemListViewPriceUnit.setOnItemClickListener(new PriceUnitItemClickListener(this, problemSelectWindowPriceUnit));
                Button btnCancelPriceUnit = (Button) contentViewPriceUnit.findViewById(R.id.btn_cancel);
                btnCancelPriceUnit.setOnClickListener(new PriceUnitDismissListener(this, problemSelectWindowPriceUnit));
                problemSelectWindowPriceUnit.setBackgroundDrawable(new BitmapDrawable());
                problemSelectWindowPriceUnit.setOutsideTouchable(false);
                problemSelectWindowPriceUnit.setFocusable(true);
                problemSelectWindowPriceUnit.showAtLocation((View) findViewById(R.id.tv_buy_or_sale), Gravity.BOTTOM, 0, 0);
                problemSelectWindowPriceUnit.update();
                break;
            case R.id.tv_num_unit://计量单位
                View contentViewNumUnit = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                contentViewNumUnit.getBackground().setAlpha(100);
                TextView backgroundNumUnit = (TextView) contentViewNumUnit.findViewById(
                        R.id.tw_problem_select_title
                );
                backgroundNumUnit.setVisibility(View.VISIBLE);
                backgroundNumUnit.setText("请选择计量单位");
                final PopupWindow problemSelectWindowNumUnit = new PopupWindow(
                        contentViewNumUnit, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false
                );
                //不要覆盖输入框
                problemSelectWindowNumUnit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The quantity-unit list is built the same way, from ATradeApp.quantityUnitList.
                quantityUnitOptions = buildUnitOptions();
                SimpleAdapter problemListAdapterNumUnit = new SimpleAdapter(
                        this, quantityUnitOptions, R.layout.tw_problem_list_item,
                        new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title}
                );
                ListView problemListViewNumUnit = (ListView) contentViewNumUnit.findViewById(R.id.lview_problem_list);
                problemListViewNumUnit.setAdapter(problemListAdapterNumUnit);
                problemListViewNumUnit.setOnItemClickListener(new NumUnitItemClickListener(this, problemSelectWindowNumUnit));
                Button btnCancelPNumUnit = (Button) contentViewNumUnit.findViewById(R.id.btn_cancel);
                btnCancelPNumUnit.setOnClickListener(new NumUnitDismissListener(this, problemSelectWindowNumUnit));
                problemSelectWindowNumUnit.setBackgroundDrawable(new BitmapDrawable());
                problemSelectWindowNumUnit.setOutsideTouchable(false);
                problemSelectWindowNumUnit.setFocusable(true);
                problemSelectWindowNumUnit.showAtLocation((View) findViewById(R.id.tv_buy_or_sale), Gravity.BOTTOM, 0, 0);
                problemSelectWindowNumUnit.update();
                break;
            case R.id.tv_one_order://所有单均为整买整卖，起挂、以及变化数量则不可填写
                // Turning whole-order mode on hides both quantity rows and their dividers, and
                // turning it off shows them again. The next button reads the flag, not the
                // visibility, to decide whether those rows are required.
                if (unitaryOrder) {
                    Drawable drawable = getResources().getDrawable(R.drawable.fx);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOneOrder.setCompoundDrawables(drawable, null, null, null);
                    unitaryOrder = false;
                    diverBeginNum.setVisibility(View.VISIBLE);
                    dividerChangeNum.setVisibility(View.VISIBLE);
                    layoutBeginNum.setVisibility(View.VISIBLE);
                    layoutChangeNum.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.fx_choose);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvOneOrder.setCompoundDrawables(drawable, null, null, null);
                    unitaryOrder = true;
                    diverBeginNum.setVisibility(View.GONE);
                    dividerChangeNum.setVisibility(View.GONE);
                    layoutBeginNum.setVisibility(View.GONE);
                    layoutChangeNum.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_stand_size://合同类型
                View contentViewStandSize = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                contentViewStandSize.getBackground().setAlpha(100);
                TextView backgroundStandSize = (TextView) contentViewStandSize.findViewById(
                        R.id.tw_problem_select_title
                );
                backgroundStandSize.setVisibility(View.VISIBLE);
                backgroundStandSize.setText("请选择合同类型");
                final PopupWindow problemSelectWindowStandSize = new PopupWindow(
                        contentViewStandSize, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false
                );
                //不要覆盖输入框
                problemSelectWindowStandSize.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Only one contract type is offered, with id "B". Once picked, it is sent as
                // SETMODE.
                List<Map<String, Object>> mapListStandSize = new ArrayList<Map<String, Object>>();
                Map<String, Object> sz = new HashMap<String, Object>();
                sz.put("id", "B");
                sz.put("title", "自主交收");
                mapListStandSize.add(sz);
                contractTypeOptions = mapListStandSize;
                SimpleAdapter problemListAdapterStandSize = new SimpleAdapter(
                        this, contractTypeOptions, R.layout.tw_problem_list_item,
                        new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title}
                );
                ListView problemListViewStandSize = (ListView) contentViewStandSize.findViewById(R.id.lview_problem_list);
                problemListViewStandSize.setAdapter(problemListAdapterStandSize);
                problemListViewStandSize.setOnItemClickListener(new StandSizeItemClickListener(this, problemSelectWindowStandSize));
                Button btnCancelPStandSize = (Button) contentViewStandSize.findViewById(R.id.btn_cancel);
                btnCancelPStandSize.setOnClickListener(new StandSizeDismissListener(this, problemSelectWindowStandSize));
                problemSelectWindowStandSize.setBackgroundDrawable(new BitmapDrawable());
                problemSelectWindowStandSize.setOutsideTouchable(false);
                problemSelectWindowStandSize.setFocusable(true);
                problemSelectWindowStandSize.showAtLocation((View) findViewById(R.id.tv_buy_or_sale), Gravity.BOTTOM, 0, 0);
                problemSelectWindowStandSize.update();
                break;
            // Validation runs in the order the fields appear. Each failed check shows a toast and
            // breaks out of the switch, so nothing is sent on. orderParams is emptied on each
            // press, so a value from an earlier press (a minimum volume before whole-order mode,
            // lead and sulfur of an earlier ware) does not go out with this one.
            case R.id.btn_next:
                // Without this clear, a key set by an earlier press would still be in the map when
                // this press fails or takes a different branch.
                orderParams.clear();
                if (wareId == null) {
                    ToastUtil.show(this, "请选择商品！");
                    break;
                }
                // wareId passed the null check above, so WAREID is always the first entry in
                // orderParams.
                orderParams.put("WAREID", wareId);
                if (buyOrSale == null) {
                    ToastUtil.show(this, "请选择挂牌方向！");
                    break;
                } else {
                    orderParams.put("BUYORSAL", buyOrSale);
                }
                // Only emptiness after trimming is checked here. The number itself is parsed
                // later, for both the bound check and the scaled value.
                if (TextUtils.isEmpty(editPrice.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入价格！");
                    break;
                }
                // wareId is already known to be set at this point, so in effect only a chosen kind
                // enables the high and low price check. For example, with bounds "10" and "100",
                // an entry of "150" stops with the above-maximum toast and "5" stops with the
                // below-minimum toast.
                if (wareKind != null && wareId != null) {
                    //判断是否超过最高价、最低价
                    if (NumberFormatUtils.parseDoubleOrZero(editPrice.getText().toString().trim()) >
                            NumberFormatUtils.parseDoubleOrZero(highPrice)) {
                        ToastUtil.show(this, "输入价格大于最高价！");
                        break;
                    }
                    if (NumberFormatUtils.parseDoubleOrZero(editPrice.getText().toString().trim()) <
                            NumberFormatUtils.parseDoubleOrZero(lowPrice)) {
                        ToastUtil.show(this, "输入价格小于最低价！");
                        break;
                    }
                }
                // The price is sent times 100. For example, "12.34" goes out as 12.34 × 100 =
                // 1234.
                orderParams.put("PRICE", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(editPrice.getText().toString().trim()), 100.0));
                if (TextUtils.isEmpty(editNum.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入委托数量！");
                    break;
                }
                // The quantity is sent times 10000. For example, "2.5" goes out as 25000.
                orderParams.put("ORDVOLUME", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(editNum.getText().
                        toString().trim()), 10000.0));
                // ISUNITARY is stored as an autoboxed Character 'Y' or 'N', not a String, so the
                // receiving screen must read it as a Character.
                if (unitaryOrder) {
                    orderParams.put("ISUNITARY", 'Y');
                } else {
                    orderParams.put("ISUNITARY", 'N');
                }
                // Each later check can still stop the press after earlier keys were put. Those
                // partial entries are never sent, because sending only happens at the end and the
                // map is cleared on the next press.
                if (priceUnit == null) {
                    ToastUtil.show(this, "请选择计价单位！");
                    break;
                } else {
                    orderParams.put("PUNIT", priceUnit);
                }
                if (quantityUnit == null) {
                    ToastUtil.show(this, "请选择计量单位！");
                    break;
                } else {
                    orderParams.put("QUNIT", quantityUnit);
                }
                if (putMode == null) {
                    ToastUtil.show(this, "请选择挂牌方式！");
                    break;
                } else {
                    orderParams.put("PUTMODE", putMode);
                }
                if (contractType == null) {
                    ToastUtil.show(this, "请选择合同类型！");
                    break;
                } else {
                    orderParams.put("SETMODE", contractType);
                }
                // CANCHPRICE, like ISUNITARY, is sent as a Character 'Y' or 'N'.
                if (priceChangeable) {
                    orderParams.put("CANCHPRICE", 'Y');
                } else {
                    orderParams.put("CANCHPRICE", 'N');
                }
                // Outside whole-order mode, the start quantity is read from editMaxNum and sent as
                // MINVOLUME. The step is read from editMinNum and sent as VOLUMEADDUNIT. Both use
                // the ×10000 scale of ORDVOLUME, so "1" becomes 10000.
                if (!unitaryOrder) {
                    if (TextUtils.isEmpty(editMaxNum.getText().toString())) {
                        ToastUtil.show(this, "请输入起订量");
                        break;
                    } else {
                        orderParams.put("MINVOLUME", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(editMaxNum.getText().
                                toString().trim()), 10000.0));
                    }
                    if (TextUtils.isEmpty(editMinNum.getText().toString())) {
                        ToastUtil.show(this, "请输入递增单位数量");
                        break;
                    } else {
                        orderParams.put("VOLUMEADDUNIT", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(editMinNum.getText().
                                toString().trim()), 10000.0));
                    }
                }
                // The check reads the shown ware and kind labels, not the quality block's
                // visibility. If the lead or sulfur field is empty on the first matching press,
                // that press shows the block and stops with a toast. A later ware without "油" in
                // either label skips these fields even if the block is still showing.
                if (tvWareInfo.getText().toString().contains("油") || tvWareCate.getText().toString().contains("油")) {
                    layoutQuality.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(editPbPercent.getText().toString().trim())) {
                        ToastUtil.show(this, "请输入铅含量");
                        break;
                    } else {
                        // The lead and sulfur shares are sent as text with "%" appended. For
                        // example, "0.5" goes out as "0.5%".
                        orderParams.put("PBPERCENT", editPbPercent.getText().toString().trim() + "%");
                    }
                    if (TextUtils.isEmpty(editSPercent.getText().toString().trim())) {
                        ToastUtil.show(this, "请输入硫含量");
                        break;
                    } else {
                        orderParams.put("SPERCENT", editSPercent.getText().toString().trim() + "%");
                    }
                }
                //将map封装到一个序列化的Map，然后绑定到Bundle
                Intent intentm = new Intent();
                Bundle bundle = new Bundle();
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMapObj(orderParams);
                // The next screen must read the map back under the "DATAS" key.
                bundle.putSerializable("DATAS", serializableMap);
                intentm.putExtras(bundle);
                intentm.setClass(AtyAddOrder.this, AtyAddOrderNext.class);
                // This activity stays underneath. Coming back resumes it, which resets the
                // price-change flag and the one-price icon, but keeps the text fields and the
                // other choices.
                startActivity(intentm);
                break;
            // The ids bound in the annotation all have their own case, so nothing else reaches
            // here.
            default:
                break;
        }
    }
}
