/*
 * Renders address rows, each a map of strings, as name, phone and address text plus three action
 * views. getView reuses convertView through the ViewHolder tag. It switches the first action
 * between two drawables and labels by the ISDEFAULT flag. All three actions get listeners built
 * with this adapter, and the edit and delete views also carry the row map as their tag, which
 * their listeners can read from the clicked view.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.gp.R;

import java.util.Map;

public final class AdapterContractReceiveAdr extends ItemListAdapter<Map<String, String>> {

    Handler handler;

    /**
     * Both context and items are passed as null here. getView dereferences both, so they must be
     * non-null by the time rows are drawn.
     */
    protected AdapterContractReceiveAdr() {
        super(null, null);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.contract_receive_adr_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        @SuppressWarnings("unchecked")
        Map<String, String> rowData = items.get(position);

        // Every branch writes the field, including the empty string, because a reused convertView
        // still shows the previous row's text.
        if (rowData.containsKey("RECV_NAME")) {
            holder.tvRecvName.setText(rowData.get("RECV_NAME"));
        } else {
            holder.tvRecvName.setText("");
        }

        if (rowData.containsKey("RECV_TEL")) {
            holder.tvRecvTel.setText(rowData.get("RECV_TEL"));
        } else {
            holder.tvRecvTel.setText("");
        }

        if (rowData.containsKey("RECV_ADDRESS")) {
            holder.tvRecvAddress.setText(rowData.get("RECV_ADDRESS"));
        } else {
            holder.tvRecvAddress.setText("");
        }

        // 设置默认收货地址
        if (rowData.containsKey("ISDEFAULT")
                && "Y".equals(rowData.get("ISDEFAULT"))) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.fx_choose);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its minimum size first. Without bounds, the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.tvSetDefaultRecvAdr.setCompoundDrawables(drawable, null,
                    null, null);
            holder.tvSetDefaultRecvAdr.setText("默认收货地址");
        } else {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.fx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.tvSetDefaultRecvAdr.setCompoundDrawables(drawable, null,
                    null, null);
            holder.tvSetDefaultRecvAdr.setText("设置默认收货地址");
        }
        // A new listener is attached on every bind, replacing the one left from the view's
        // previous row, so a click acts on the row now shown.
        holder.tvSetDefaultRecvAdr
                .setOnClickListener(new ReceiveRowClickListener(this, rowData));

        holder.tvEditRecvAdr.setTag(rowData);
        holder.tvEditRecvAdr.setOnClickListener(new ReceiveDetailsClickListener(this));

        holder.tvDeleteRecvAdr.setTag(rowData);
        holder.tvDeleteRecvAdr.setOnClickListener(new ReceiveApplyClickListener(this));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_recv_name)
        TextView tvRecvName;
        @BindView(R.id.tv_recv_tel)
        TextView tvRecvTel;
        @BindView(R.id.tv_recv_address)
        TextView tvRecvAddress;
        @BindView(R.id.tv_set_default_recv_adr)
        DrawableCenterTextView tvSetDefaultRecvAdr;
        @BindView(R.id.tv_edit_recv_adr)
        DrawableCenterTextView tvEditRecvAdr;
        @BindView(R.id.tv_delete_recv_adr)
        DrawableCenterTextView tvDeleteRecvAdr;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
