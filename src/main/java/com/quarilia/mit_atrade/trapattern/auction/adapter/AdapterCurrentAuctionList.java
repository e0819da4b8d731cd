/*
 * Fills the rows of a current-auction list from maps of text fields: ware name and id, quantities,
 * start price, price step, current or deal price, trading status and a seconds countdown. Each
 * position inflates its row once into viewCache, and later calls refill the same View. Redraws
 * drive the countdown: the first getView for a row after notifyDataSetChanged lowers that row's
 * REMAINSEC in its map by one. The lowered set, emptied by notifyDataSetChanged, stops further
 * redraws from lowering it again, so each notify followed by a redraw takes one second off each
 * drawn row.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 当前拍卖列表Adapter
 */

public class AdapterCurrentAuctionList<T> extends ItemListAdapter<T> {
    private static final String LOG_TAG = AppLog.makeTag(AdapterCurrentAuctionList.class);

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Holds one inflated row per position. convertView is ignored, so a position keeps the same
     * View and ViewHolder for the life of the adapter.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /** Rows whose REMAINSEC has been lowered since the last notifyDataSetChanged, by identity. */
    private final Set<Object> lowered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public AdapterCurrentAuctionList(Context context, ArrayList<T> datas) {
        super(context, datas);
    }

    @Override
    public void notifyDataSetChanged() {
        // The screen rebuilds its rows from each reply before notifying. The super constructor
        // notifies before this field is set.
        if (lowered != null) {
            lowered.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if (viewCache.get(position) == null) {
            v = ((Activity)context).getLayoutInflater().inflate(R.layout.current_auction_list_item, null);
            holder = new ViewHolder(v);
            // 保存数据对象
            v.setTag(holder);

            viewCache.put(position, v);
        } else {
            v = viewCache.get(position);
            holder = (ViewHolder) v.getTag();
        }

        // Items must be maps from field name to text. A null item returns the cached row as last
        // drawn and leaves its countdown untouched.
        @SuppressWarnings("unchecked")
        Map<String, String> dataMap = (Map<String, String>) getItem(position);
        if (dataMap != null) {
            // The name is shown only when WARENAME has text. When WAREID has text too, a name A
            // and an id 101 display as A(101).
            if (MapUtils.hasNonEmptyValueText(dataMap, "WARENAME")) {
                if (MapUtils.hasNonEmptyValueText(dataMap, "WAREID")){
                    holder.tvWareName.setText(dataMap.get("WARENAME") + "(" + dataMap.get("WAREID") + ")");
                }else {
                    holder.tvWareName.setText(dataMap.get("WARENAME"));
                }
            }
            if (MapUtils.hasNonEmptyValueText(dataMap, "SUMNUM")) {
                holder.tvWeight.setText(NumberFormatUtils.parseIntOrZero(dataMap.get("SUMNUM")) + "");
            }

            if (MapUtils.hasNonEmptyValueText(dataMap, "CHGNUM")) {
                holder.tvMinNum.setText(NumberFormatUtils.parseIntOrZero(dataMap.get("CHGNUM")) + "");
            }

            if (MapUtils.hasNonEmptyValueText(dataMap, "BPRC")) {
                holder.tvBegPrc.setText(NumberFormatUtils.formatTrimmedWithZero(dataMap.get("BPRC"),2));
            }

            if (MapUtils.hasNonEmptyValueText(dataMap, "PRCRNG")) {
                holder.tvPrcRang.setText(NumberFormatUtils.formatTrimmedWithZero(dataMap.get("PRCRNG"),2));
            }

            if (MapUtils.hasNonEmptyValueText(dataMap, "HPRC")) {
                // When HPRC parses to zero, BPRC is shown in its place. Both current-price paths
                // pass 1 as the format argument, where the other prices pass 2.
                if(NumberFormatUtils.parseDoubleOrZero(dataMap.get("HPRC")) == 0){
                    holder.tvCurPrc.setText(NumberFormatUtils.formatTrimmedWithZero(dataMap.get("BPRC"),1));
                }
                else{
                    holder.tvCurPrc.setText(NumberFormatUtils.formatTrimmedWithZero(dataMap.get("HPRC"),1));
                }
            }

            //拍卖状态
            if (MapUtils.hasNonEmptyValueText(dataMap, "TRADESTATUS")){
                // The tip is reset to the current-price label first, because a cached row may
                // still show the deal-price label from an earlier status. Statuses 3, 5 and 7
                // switch it; status 1 and unknown values keep it.
                holder.tvCurPrcTip.setText("当前价：");
                //未开始
                if("1".equals(dataMap.get("TRADESTATUS"))){
                    holder.tvAucDate.setText("未开始");
                    holder.tvAucDate.setVisibility(View.VISIBLE);
                }//申报
                else if("3".equals(dataMap.get("TRADESTATUS"))){
                    holder.tvAucDate.setText("申报");
                    holder.tvAucDate.setVisibility(View.VISIBLE);
                    holder.tvCurPrcTip.setText("成交价：");
                }//连续竞价
                else if("5".equals(dataMap.get("TRADESTATUS"))){
                    holder.tvAucDate.setText("连续竞价");
                    holder.tvAucDate.setVisibility(View.VISIBLE);
                    holder.tvCurPrcTip.setText("成交价：");
                }//已结束
                else if("7".equals(dataMap.get("TRADESTATUS"))){
                    holder.tvAucDate.setText("已结束");
                    holder.tvAucDate.setVisibility(View.VISIBLE);
                    holder.tvCurPrcTip.setText("成交价：");
                }else{
                    // Any status other than 1, 3, 5 or 7 hides the status label. When TRADESTATUS
                    // itself has no text, both the label and the tip keep their last values.
                    holder.tvAucDate.setVisibility(View.GONE);
                }
            }

            //当前剩余秒数减一
            if (MapUtils.hasNonEmptyValueText(dataMap, "REMAINSEC")) {
                // The first getView call for this row after a notify lowers REMAINSEC by one in the
                // data map itself; later redraws leave it. For example, "10" becomes "9", while "0"
                // is left as is. Text that is not an integer makes Integer.valueOf throw
                // NumberFormatException.
                if(!"0".equals(dataMap.get("REMAINSEC")) && lowered.add(dataMap)) {
                    // Because of the short-circuit, lowered.add runs only after the "0" test, so a
                    // row already at zero is never recorded. The result is written back into the
                    // map as text, so it persists into the next notify and is what the display
                    // check below reads.
                    dataMap.put("REMAINSEC",(Integer.valueOf(dataMap.get("REMAINSEC"))-1) + "");
                }
            }
            //当剩余秒数有值，且不为0
            if(MapUtils.hasNonEmptyValueText(dataMap, "REMAINSEC") && !"0".equals(dataMap.get("REMAINSEC"))){
                holder.layoutDwnsec.setVisibility(View.VISIBLE);
                //设置当前剩余秒数
                holder.tvREMAINSECS.setText(dataMap.get("REMAINSEC"));
            }else{
                holder.layoutDwnsec.setVisibility(View.GONE);
            }
        }

        return v;
    }


    /**
     * Holds the row views. ButterKnife.bind fills them through
     * AdapterCurrentAuctionList$ViewHolder_ViewBinding, and getView finds the holder again through
     * the row's tag.
     */
    static class ViewHolder {

        @BindView(R.id.tv_ware_name)
        TextView tvWareName;
        @BindView(R.id.tv_dwn_secs_h)
        TextView tvREMAINSECH;
        @BindView(R.id.tv_dwn_secs_m)
        TextView tvREMAINSECM;
        @BindView(R.id.tv_dwn_secs_s)
        TextView tvREMAINSECS;
        @BindView(R.id.layout_dwnsec)
        LinearLayout layoutDwnsec;
        @BindView(R.id.tv_auc_date)
        TextView tvAucDate;
        @BindView(R.id.tv_weight)
        TextView tvWeight;
        @BindView(R.id.tv_min_num)
        TextView tvMinNum;
        @BindView(R.id.tv_beg_prc)
        TextView tvBegPrc;
        @BindView(R.id.tv_prc_rang)
        TextView tvPrcRang;
        @BindView(R.id.tv_cur_prc_tip)
        TextView tvCurPrcTip;
        @BindView(R.id.tv_cur_prc)
        TextView tvCurPrc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
