/*
 * Shows a list of ware entries whose row layout depends on one adapter-wide status string set
 * through setStatus. Depending on that status, a row shows an apply button, a delete button, or an
 * approval result with an optional rejection memo. Views are cached per position instead of
 * recycled. Every row's button is wired to AuthApplyClickListener, which posts the row map to the
 * shared handler.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查询可用的买入申请商品列表
 */
public final class AuthApplyAdapter<T> extends ItemListAdapter<T> {

    /**
     * Holds one view per list position. getView ignores convertView and reuses only the view it
     * built earlier for the same position.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Read directly by AuthApplyClickListener to post button clicks, so it must be non-null before
     * any button is pressed.
     */
    Handler handler;
    /**
     * Null until setStatus is called. With null, or any value other than "", "A" or "B", getView
     * changes no button or result visibility.
     */
    private String status;

    public AuthApplyAdapter(Context context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }
    /**
     * Applies to every row, but only when getView next binds it; rows already shown keep the old
     * layout until the list redraws.
     */
    public final void setStatus(String status) {
        this.status = status;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = viewCache.get(position);
        if (null == view) {
            holder = new ViewHolder();
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.auth_apply_list_item, null);
            holder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
            holder.wareIndex = (TextView)view.findViewById(R.id.tv_ware_index);
            holder.wareName = (TextView)view.findViewById(R.id.tv_ware_name);
            holder.buyButton = (Button) view.findViewById(R.id.btn_buy_apply);
            holder.layoutBtn = (LinearLayout) view.findViewById(R.id.layout_btn);
            holder.layoutResult = (LinearLayout) view.findViewById(R.id.layout_result);
            holder.resultText = (TextView) view.findViewById(R.id.tv_result);
            holder.layoutBlank = (LinearLayout) view.findViewById(R.id.layout_blank);
            holder.blankMemo = (TextView) view.findViewById(R.id.tv_blank_memo);
            view.setTag(holder);
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }
        // Items must be Map<String, Object> with String values for the keys shown.
        Map<String, Object> item = (Map<String, Object>) getItem(position);
        if (item != null) {
            if (MapUtils.hasNonEmptyValueText(item, "WAREID")) {
                holder.wareId.setText((CharSequence) item.get("WAREID"));
            }
            // The row number is the position plus one, so position 0 shows "1".
            holder.wareIndex.setText((position + 1)+"");
            if (MapUtils.hasNonEmptyValueText(item, "WARENAME")) {
                holder.wareName.setText((CharSequence) item.get("WARENAME"));
            }
            // Reset on every bind; only a rejected result under status B shows it again.
            holder.layoutBlank.setVisibility(View.GONE);
            if("".equals(status)) {
                holder.buyButton.setText("申请");
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.layoutBtn.setVisibility(View.VISIBLE);
                holder.layoutResult.setVisibility(View.GONE);
            }else if("A".equals(status)) {
                holder.buyButton.setText("删除");
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.layoutBtn.setVisibility(View.VISIBLE);
                holder.layoutResult.setVisibility(View.GONE);
            }else if("B".equals(status)) {
                holder.layoutResult.setVisibility(View.VISIBLE);
                if (item.containsKey("STATE")) {
                    // STATE values other than B and C leave the result text from the previous bind
                    // of this cached view.
                    if ("B".equals(item.get("STATE"))) {
                        holder.resultText.setText("通过");
                    }else if ("C".equals(item.get("STATE"))) {
                        holder.resultText.setText("驳回");
                        holder.layoutBlank.setVisibility(View.VISIBLE);
                        if (item.containsKey("BLANKMEMO")) {
                            holder.blankMemo.setText((CharSequence) item.get("BLANKMEMO"));
                        }
                    }
                }
                holder.buyButton.setVisibility(View.GONE);
                holder.layoutBtn.setVisibility(View.GONE);
            }
            // Tagged with the row map, which the listener reads back on click; this is done even
            // when the button is hidden.
            holder.buyButton.setTag(item);
            holder.buyButton.setOnClickListener(new AuthApplyClickListener(this));
        }

        return view;
    }

    /** 视图HOLDER */
    private static final class ViewHolder {
        TextView wareIndex;
        TextView wareId;
        TextView wareName;
        Button buyButton;
        LinearLayout layoutBtn;
        LinearLayout layoutResult;
        TextView resultText;
        LinearLayout layoutBlank;
        TextView blankMemo;
    }
}
