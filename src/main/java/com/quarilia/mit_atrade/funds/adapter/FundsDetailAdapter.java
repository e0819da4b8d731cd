/*
 * Binds each FundsItem to a reused two-TextView row. The title is set as given. A numeric value is
 * formatted to the item's decimals, and a non-numeric value is shown as is. Color comes from the
 * sign's direction and bold from type 2. Every row sets both its color and its typeface, so a
 * recycled view never keeps settings from its previous item.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.funds.FragmentFundsDetail.FundsItem;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;

/**
 * 资金明细列表适配器：每行一个标题和值。
 * 数值按decimals保留小数；sign为1显示红色，-1显示绿色；type为2的行值加粗。
 */
public final class FundsDetailAdapter extends ItemListAdapter<FundsItem> {

    public FundsDetailAdapter(FragmentActivity context, ArrayList<FundsItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, and the holder is cached in the view's tag.
            convertView = ((FragmentActivity) context).getLayoutInflater().inflate(R.layout.funds_detail_list_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.funds_detail_item_tv_title);
            holder.valueView = (TextView) convertView.findViewById(R.id.funds_detail_item_tv_value);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder instead of calling findViewById again.
            holder = (ViewHolder) convertView.getTag();
        }

        FundsItem item = (FundsItem) getItem(position);
        holder.titleView.setText(item.title);
        // 日期、编号等非数字内容原样显示
        if (NumberFormatUtils.isNumeric(item.value)) {
            // Numeric values are formatted by NumberFormatUtils to item.decimals places.
            holder.valueView.setText(NumberFormatUtils.formatWithScaleOrZero(item.value, item.decimals));
        } else {
            // A null value shows as "".
            holder.valueView.setText(item.value == null ? "" : item.value);
        }
        // Only the sign's direction matters, so 3 counts as red just like 1.
        if (item.sign > 0) {
            holder.valueView.setTextColor(TradeFormatUtils.COLOR_RED);
        } else if (item.sign < 0) {
            holder.valueView.setTextColor(TradeFormatUtils.COLOR_GREEN);
        } else {
            // A neutral row takes the title's current color, which replaces any red or green left
            // from recycling.
            holder.valueView.setTextColor(holder.titleView.getCurrentTextColor());
        }
        // Any type other than 2 is reset to normal, for the same recycling reason.
        holder.valueView.setTypeface(null, item.type == 2 ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }

    private static final class ViewHolder {
        TextView titleView;
        TextView valueView;
    }
}
