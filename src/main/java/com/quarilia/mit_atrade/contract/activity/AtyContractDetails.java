/*
 * Shows one contract as a list of label and value rows. onCreate sets up the layout, binds views
 * and sets the title. Each onResume then reads the trade side, an optional sub-contract flag and
 * the contract map from the launching intent's extras, turns the map into rows in a fixed order
 * and sets a fresh SimpleAdapter on the ListView. Only keys present in the map produce rows, and
 * several coded values are turned into readable words. The fee, frozen-margin and counterparty
 * rows depend on the side: side 'B' reads the B-prefixed fee and margin and the seller's identity,
 * and any other side reads the opposite.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：合同详情<br>
 */
public class AtyContractDetails extends AtyBase {

    /**
     * Header and list views, filled by ButterKnife.bind in onCreate; they are null before that
     * call and after the view binding is released.
     */
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;

    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;

    @BindView(R.id.lv_order_details)
    ListView lvOrderDetails;

    /***********************************************************************************************
     *合同信息：列表适配器
     */
    private SimpleAdapter rowAdapter;

    /***********************************************************************************************
     *合同信息
     */
    private List<Map<String, String>> listRows;

    /***********************************************************************************************
     *跳转时传过来的买卖方向，B 为买家，其他为卖家
     */
    private String buyOrSell;

    /***********************************************************************************************
     *跳转时传过来的子合同标识
     */
    private String subContract;

    /***********************************************************************************************
     *合同数据
     */
    private Map<String, String> contractData;

    /**
     * Back button handler; it goes through onBackPressed, so a tap and the system back key close
     * the activity the same way.
     */
    @OnClick(R.id.ibtnBack)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * finish() runs after the superclass handling, so the activity closes even if that handling
     * leaves it open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated ids in it;
        // txtTitle is usable only after binding.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_ware_info);
        ButterKnife.bind(this);

        setTransparentStatusBar();
        txtTitle.setText("合同详情");

        // 初始化合同信息列表
        listRows = new ArrayList<>();
    }

    /**
     * Rebuilds the whole row list from the current intent on every resume, so returning to the
     * screen replaces the adapter rather than adding rows. 'BUYORSAL' gives the side, 'DATAS' must
     * hold a SerializableMap, and 'SUB_CONTRACT' is optional.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // If 'BUYORSAL' is absent, buyOrSell is null, and every side check below treats null
            // as not 'B'.
            buyOrSell = getIntent().getExtras().getString("BUYORSAL");
            // subContract is assigned only when the extra exists, so a missing extra keeps any
            // earlier value instead of resetting it to null.
            if(getIntent().getExtras().getString("SUB_CONTRACT") != null){
                subContract = getIntent().getExtras().getString("SUB_CONTRACT");
            }
            // The cast requires 'DATAS' to hold a SerializableMap; its inner map is used directly
            // as the source for the rows.
            contractData = ((SerializableMap) getIntent().getExtras().get("DATAS")).getMap();
            AppLog.log("AtyContractDetails", "合同详情："+contractData.toString());
            Map<String, String> rowOrderData = contractData ;
            List<Map<String, String>> list = new ArrayList<>();
            Map<String, String> rowMap = new HashMap<>() ;

            // 合同编号
            rowMap = new HashMap<>() ;
            // Every row below follows this pattern: a fresh map per row, so list entries never
            // share one, and a row added only when the key exists. A key that is present but null
            // still yields a row, and SimpleAdapter shows an empty value cell for it. Example: a
            // map holding only WSETNO='X' and TRADETYPE='2', with side 'S', yields two rows:
            // 合同编号/X and 交易模式/竞价.
            if (rowOrderData.containsKey("WSETNO")) {
                rowMap.put("NAME", "合同编号") ;
                rowMap.put("VAL", rowOrderData.get("WSETNO")) ;
                list.add(rowMap) ;
            }

            // 合同日期
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("WSETDATE")) {
                rowMap.put("NAME", "合同日期") ;
                rowMap.put("VAL", rowOrderData.get("WSETDATE")) ;
                list.add(rowMap) ;
            }

            // 商品编号
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("WAREID")) {
                rowMap.put("NAME", "商品编号") ;
                rowMap.put("VAL", rowOrderData.get("WAREID")) ;
                list.add(rowMap) ;
            }

            // 商品名称
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("WARENAME")) {
                rowMap.put("NAME", "商品名称") ;
                rowMap.put("VAL", rowOrderData.get("WARENAME")) ;
                list.add(rowMap) ;
            }

            // 商品大类编号
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("WAREKINDID")) {
                rowMap.put("NAME", "商品大类编号") ;
                rowMap.put("VAL", rowOrderData.get("WAREKINDID")) ;
                list.add(rowMap) ;
            }

            // 商品大类名称
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("WAREKINDNAME")) {
                rowMap.put("NAME", "商品大类名称") ;
                rowMap.put("VAL", rowOrderData.get("WAREKINDNAME")) ;
                list.add(rowMap) ;
            }

            // 商品分类编号
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("WARECLASS")) {
                rowMap.put("NAME", "商品分类编号") ;
                rowMap.put("VAL", rowOrderData.get("WARECLASS")) ;
                list.add(rowMap) ;
            }

            // 商品分类名称
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("WARECLASSNAME")) {
                rowMap.put("NAME", "商品分类名称") ;
                rowMap.put("VAL", rowOrderData.get("WARECLASSNAME")) ;
                list.add(rowMap) ;
            }

            // 交易模式：1-挂牌，其他-竞价
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("TRADETYPE")) {
                rowMap.put("NAME", "交易模式") ;
                // Only the exact string '1' maps to 挂牌; any other value, including null, shows 竞价.
                if ("1".equals(rowOrderData.get("TRADETYPE"))) {
                    rowMap.put("VAL", "挂牌") ;
                } else {
                    rowMap.put("VAL", "竞价") ;
                }
                list.add(rowMap) ;
            }

            // 担保类型 1-仓单, 2-保证金
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("BAILTYPE")) {
                rowMap.put("NAME", "担保类型") ;
                // Values other than '1' or '2' still add the row, but with no VAL key, so
                // SimpleAdapter leaves the value cell blank.
                if ("1".equals(rowOrderData.get("BAILTYPE"))) {
                    rowMap.put("VAL", "仓单") ;
                } else if ("2".equals(rowOrderData.get("BAILTYPE"))) {
                    rowMap.put("VAL", "保证金") ;
                }
                list.add(rowMap) ;
            }

            // 成交价格
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("CONTPRICE")) {
                rowMap.put("NAME", "成交价格") ;
                rowMap.put("VAL", rowOrderData.get("CONTPRICE")) ;
                list.add(rowMap) ;
            }

            // 成交货款
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("CONTMONEY")) {
                rowMap.put("NAME", "成交货款") ;
                rowMap.put("VAL", rowOrderData.get("CONTMONEY")) ;
                list.add(rowMap) ;
            }

            // The side check calls equals on the literal, so a null or any non-'B' side takes the
            // seller branch and reads STRADECOMM.
            if ("B".equals(buyOrSell)) {
                rowMap = new HashMap<>() ;
                if (rowOrderData.containsKey("BTRADECOMM")) {
                    rowMap.put("NAME", "交易手续费") ;
                    rowMap.put("VAL", rowOrderData.get("BTRADECOMM")) ;
                    list.add(rowMap) ;
                }
            } else {
                rowMap = new HashMap<>() ;
                if (rowOrderData.containsKey("STRADECOMM")) {
                    rowMap.put("NAME", "交易手续费") ;
                    rowMap.put("VAL", rowOrderData.get("STRADECOMM")) ;
                    list.add(rowMap) ;
                }
            }

            // 冻结保证金, like the fee: the viewer's own side
            if ("B".equals(buyOrSell)) {
                rowMap = new HashMap<>() ;
                if (rowOrderData.containsKey("BSETBAILMONEY")) {
                    rowMap.put("NAME", "冻结保证金") ;
                    rowMap.put("VAL", rowOrderData.get("BSETBAILMONEY")) ;
                    list.add(rowMap) ;
                }
            } else {
                rowMap = new HashMap<>() ;
                if (rowOrderData.containsKey("SSETBAILMONEY")) {
                    rowMap.put("NAME", "冻结保证金") ;
                    rowMap.put("VAL", rowOrderData.get("SSETBAILMONEY")) ;
                    list.add(rowMap) ;
                }
            }

            // 交收价格
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("SETPRICE")) {
                rowMap.put("NAME", "交收价格") ;
                rowMap.put("VAL", rowOrderData.get("SETPRICE")) ;
                list.add(rowMap) ;
            }

            // 交收数量
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("WSETNUM")) {
                rowMap.put("NAME", "交收数量") ;
                rowMap.put("VAL", rowOrderData.get("WSETNUM")) ;
                list.add(rowMap) ;
            }

            // 交收货款
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("SETMONEY")) {
                rowMap.put("NAME", "交收货款") ;
                rowMap.put("VAL", rowOrderData.get("SETMONEY")) ;
                list.add(rowMap) ;
            }

            // 已交收数量
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("SETNUM")) {
                rowMap.put("NAME", "已交收量") ;
                rowMap.put("VAL", rowOrderData.get("SETNUM")) ;
                list.add(rowMap) ;
            }

            // 是否整单办理
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("ISOWHOLE")) {
                rowMap.put("NAME", "是否整单办理") ;
                // '1' is shown as 否, and every other value, including null, as 是.
                if ("1".equals(rowOrderData.get("ISOWHOLE"))) {
                    rowMap.put("VAL", "否") ;
                } else {
                    rowMap.put("VAL", "是") ;
                }
                list.add(rowMap) ;
            }

            // 交收类型 1-组织交收，其他-自主交收
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("SETTYPE")) {
                rowMap.put("NAME", "交收类型") ;
                // Same rule as the trade mode: only '1' gives 组织交收, and everything else gives
                // 自主交收.
                if ("1".equals(rowOrderData.get("SETTYPE"))) {
                    rowMap.put("VAL", "组织交收") ;
                } else {
                    rowMap.put("VAL", "自主交收") ;
                }
                list.add(rowMap) ;
            }
            // 交收区域
            rowMap = new HashMap<>() ;
            // The location and date rows from AREA through SDATE copy the map values as they are,
            // with no conversion.
            if (rowOrderData.containsKey("AREA")) {
                rowMap.put("NAME", "交收区域") ;
                rowMap.put("VAL", rowOrderData.get("AREA")) ;
                list.add(rowMap) ;
            }
            // 交收省市
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("SETPROV")) {
                rowMap.put("NAME", "交收省市") ;
                rowMap.put("VAL", rowOrderData.get("SETPROV")) ;
                list.add(rowMap) ;
            }
            // 交收地
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("SETADDRESS")) {
                rowMap.put("NAME", "交收地") ;
                rowMap.put("VAL", rowOrderData.get("SETADDRESS")) ;
                list.add(rowMap) ;
            }
            // 基准点
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("BASEPOINT")) {
                rowMap.put("NAME", "基准点") ;
                rowMap.put("VAL", rowOrderData.get("BASEPOINT")) ;
                list.add(rowMap) ;
            }
            // 升贴水
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("PRICESHORT")) {
                rowMap.put("NAME", "升贴水") ;
                rowMap.put("VAL", rowOrderData.get("PRICESHORT")) ;
                list.add(rowMap) ;
            }
            // 交收开始日期
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("BDATE")) {
                rowMap.put("NAME", "交收开始日期") ;
                rowMap.put("VAL", rowOrderData.get("BDATE")) ;
                list.add(rowMap) ;
            }
            // 交收结束日期
            rowMap = new HashMap<>() ;
            if (rowOrderData.containsKey("SDATE")) {
                rowMap.put("NAME", "交收结束日期") ;
                rowMap.put("VAL", rowOrderData.get("SDATE")) ;
                list.add(rowMap) ;
            }
            // Counterparty rows show the other party under the same two labels. A buyer sees
            // S_FIRMID and S_FIRMNAME, and any other side sees B_FIRMID and B_FIRMNAME.
            if("B".equals(buyOrSell)){
                // 卖家编号
                rowMap = new HashMap<>();
                if (rowOrderData.containsKey("S_FIRMID")) {
                    rowMap.put("NAME", "对方账号");
                    rowMap.put("VAL", rowOrderData.get("S_FIRMID"));
                    list.add(rowMap);
                }
                // 卖家名称
                rowMap = new HashMap<>();
                if (rowOrderData.containsKey("S_FIRMNAME")) {
                    rowMap.put("NAME", "对方名称");
                    rowMap.put("VAL", rowOrderData.get("S_FIRMNAME"));
                    list.add(rowMap);
                }
            }else{
                // 买家编号
                rowMap = new HashMap<>();
                if (rowOrderData.containsKey("B_FIRMID")) {
                    rowMap.put("NAME", "对方账号");
                    rowMap.put("VAL", rowOrderData.get("B_FIRMID"));
                    list.add(rowMap);
                }
                // 买家名称
                rowMap = new HashMap<>();
                if (rowOrderData.containsKey("B_FIRMNAME")) {
                    rowMap.put("NAME", "对方名称");
                    rowMap.put("VAL", rowOrderData.get("B_FIRMNAME"));
                    list.add(rowMap);
                }
            }

            // Replaces the empty list from onCreate. The row order is the order of the checks
            // above, not the map's iteration order.
            listRows = list;

            // The adapter shows NAME in tw_problem_id and VAL in tw_problem_title of each
            // contract_details_list_item row; a new adapter is set on every resume.
            rowAdapter = new SimpleAdapter(this,listRows,R.layout.contract_details_list_item,new String[]{"NAME", "VAL"},new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
            lvOrderDetails.setAdapter(rowAdapter);
        }
    }
}
