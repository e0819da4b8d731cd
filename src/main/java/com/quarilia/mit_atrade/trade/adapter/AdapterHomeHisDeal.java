/*
 * Turns each item of a list of string maps into one deal row: order number, date, time, ware name,
 * price, several money fields, quantity with unit, settlement mode, delivery period, buy or sell
 * side, and an address. getView reuses recycled rows through a ViewHolder stored in the view's
 * tag. The price is shown with two decimals and its unit only after setPriceVisible(true); until
 * then every row shows the masked text ****元.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

public final class AdapterHomeHisDeal<T> extends ItemListAdapter<T> {

    /**
     * Defaults to false, so prices stay masked until setPriceVisible(true); getView reads it on
     * every call, so a change applies to rows drawn afterwards.
     */
    private boolean priceVisible;

    private SparseArray<View> viewCache = new SparseArray<>();
    String defaultText = "0";

    public AdapterHomeHisDeal(Context context, ArrayList<T> itemlists) {
        super(context, itemlists);
    }

    public final void setPriceVisible(boolean priceVisible) {
        this.priceVisible = priceVisible;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // context must be an Activity; the row is inflated without a parent.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.gp_home_his_deal_list_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Unchecked cast, so T must be Map<String, String>. Absent keys leave a recycled row's
        // earlier text in place.
        Map<String, String> item = (Map<String, String>) items.get(position);
        if (item.containsKey("CONTNO")) {
            if (item.containsKey("FDATE")) {
                // FDATE and CONTNO are joined with no separator, e.g. "D" and "17" give "D17".
                vh.tvOrdNo.setText(item.get("FDATE") + item.get("CONTNO"));
            }
        }
        if (item.containsKey("FDATE")) {
            vh.tvOrdDate.setText(item.get("FDATE"));
        }
        if (item.containsKey("ORDTIME")) {
            vh.tvOrdTime.setText(item.get("ORDTIME"));
        }
        if (item.containsKey("WARENAME")) {
            vh.tvWareId.setText(item.get("WARENAME"));
        }
        if (item.containsKey("CONTPRICE")) {
            vh.tvPrice.setText(item.get("CONTPRICE"));
        }
        // This flag decides the final price text. Visible rows format CONTPRICE to two decimals
        // and append PUNIT when it is present; hidden rows always show ****元, even without
        // CONTPRICE.
        if (priceVisible) {
            // 处理交收单价
            if (item.containsKey("CONTPRICE")) {
                if (item.containsKey("PUNIT")) {
                    vh.tvPrice.setText(NumberFormatUtils.formatWithScaleOrZero(item.get("CONTPRICE"), 2) + item.get("PUNIT"));
                } else {
                    vh.tvPrice.setText(NumberFormatUtils.formatWithScaleOrZero(item.get("CONTPRICE"), 2));
                }
            }
        } else {
            vh.tvPrice.setText("****元");
        }
        if (item.containsKey("TBAILMONEY")) {
            vh.tvBailMoney.setText(item.get("TBAILMONEY"));
        }
        if (item.containsKey("TRADECOMM")) {
            vh.tvCommMoney.setText(item.get("TRADECOMM"));
        }
        if (item.containsKey("CONTNUM")) {
            if (item.containsKey("QUNIT")) {
                // CONTNUM is compact-formatted, and QUNIT, when present, is appended directly
                // after it.
                vh.tvNum.setText(NumberFormatUtils.formatAmountCompact(item.get("CONTNUM")) + item.get("QUNIT"));
            } else {
                vh.tvNum.setText(NumberFormatUtils.formatAmountCompact(item.get("CONTNUM")));
            }
        }
        if (item.containsKey("CONTMONEY")) {
            vh.tvContMoney.setText(item.get("CONTMONEY"));
        }
        if (item.containsKey("SETMODE")) {
            // B reads 自主交收 and A reads 组织交收; any other mode leaves the text unchanged.
            if ("B".equals(item.get("SETMODE"))) {
                vh.tvContractType.setText("自主交收");
            } else if ("A".equals(item.get("SETMODE"))) {
                vh.tvContractType.setText("组织交收");
            }
        }
        // Both delivery dates are needed, and they are shown as start-end.
        if (item.containsKey("STARTDELVDATE") && item.containsKey("ENDDELVDATE")) {
            vh.tvBEDate.setText(item.get("STARTDELVDATE") + "-" + item.get("ENDDELVDATE"));
        }
        // Only B reads 买入 (buy); any other value, or no BUYORSAL key, reads 卖出 (sell).
        if (item.containsKey("BUYORSAL")) {
            if ("B".equals(item.get("BUYORSAL"))) {
                vh.tvBuyOrSal.setText("买入");
            } else {
                vh.tvBuyOrSal.setText("卖出");
            }
        } else {
            vh.tvBuyOrSal.setText("卖出");
        }
        if (item.containsKey("SETADDRESS")) {
            // SETADDRESS is shown in the view bound as tvContvolume.
            vh.tvContvolume.setText(item.get("SETADDRESS"));
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_ord_no)
        TextView tvOrdNo;
        @BindView(R.id.tv_ord_date)
        TextView tvOrdDate;
        @BindView(R.id.tv_ord_time)
        TextView tvOrdTime;
        @BindView(R.id.tv_buy_or_sal)
        TextView tvBuyOrSal;
        @BindView(R.id.tv_ware_id)
        TextView tvWareId;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_bail_money)
        TextView tvBailMoney;
        @BindView(R.id.tv_comm_money)
        TextView tvCommMoney;
        @BindView(R.id.tv_cont_money)
        TextView tvContMoney;
        @BindView(R.id.tv_contract_type)
        TextView tvContractType;
        @BindView(R.id.tv_contvolume)
        TextView tvContvolume;
        @BindView(R.id.tv_b_e_date)
        TextView tvBEDate;
        @BindView(R.id.btn_deal_his)
        Button btnDealHis;
        @BindView(R.id.btn_revoke)
        Button btnRevoke;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
