/*
 * Shows locally stored pre-orders, one EntyPreOrder per row, and turns the two row buttons into
 * messages for the Handler given at construction. getView binds a recycled or new row through
 * PreOrderHolder and formats the fields. It then installs fresh click listeners that capture that
 * row's order. sendOrderMessage packs the order into a Bundle and delivers it to the handler's
 * thread.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import java.util.ArrayList;

/**
 * 本地预委托列表：品名、方向、价格、数量、状态，每行有“下单”“作废”两个按钮。
 * <p>
 * 下单发送消息10012，作废发送消息10013，数据都放在Bundle的"MAP"中（该行的EntyPreOrder）。
 */
public class PreOrderListAdapter<T> extends ItemListAdapter<T> {

	/**
	 * Receives the send and void messages; its owner decides what to do with each order.
	 */
	private final Handler handler;

	public PreOrderListAdapter(Context context, ArrayList<T> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreOrderHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_pre_order_list_item, parent, false);
			holder = new PreOrderHolder();
			holder.ware = (TextView) convertView.findViewById(R.id.tv_pre_order_ware);
			holder.direction = (TextView) convertView.findViewById(R.id.tv_pre_order_direction);
			holder.price = (TextView) convertView.findViewById(R.id.tv_pre_order_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_pre_order_num);
			holder.state = (TextView) convertView.findViewById(R.id.tv_pre_order_state);
			holder.sendBtn = (Button) convertView.findViewById(R.id.btn_pre_order_send);
			holder.cancelBtn = (Button) convertView.findViewById(R.id.btn_pre_order_cancel);
			convertView.setTag(holder);
		} else {
			holder = (PreOrderHolder) convertView.getTag();
		}

		final EntyPreOrder order = (EntyPreOrder) getItem(position);
		// A null or empty ware name falls back to the ware id.
		if (order.getWareName() != null && !"".equals(order.getWareName())) {
			holder.ware.setText(order.getWareName());
		} else {
			holder.ware.setText(order.getWareId());
		}
		// 1 买入，其余为卖出
		if ("1".equals(order.getBuyOrSale())) {
			holder.direction.setText("买");
			holder.direction.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.direction.setText("卖");
			holder.direction.setTextColor(context.getResources().getColor(R.color.green));
		}
		// 市价单保存的价格为"0"
		if ("0".equals(order.getPrice()) || "".equals(order.getPrice())) {
			// Both "0" and an empty price reach this market label; any other value, for example
			// "12.5", goes through roundToScale with scale 2 instead.
			holder.price.setText("市价");
		} else {
			holder.price.setText(NumberFormatUtils.roundToScale(order.getPrice(), 2));
		}
		holder.num.setText(NumberFormatUtils.roundToScale(order.getNum(), 2));
		// 0 未下单，1 已下单
		holder.state.setText("1".equals(order.getState()) ? "已下单" : "未下单");

		// Listeners are replaced on every bind, so a recycled row's buttons act on the order now
		// at this position, not on the one the row showed before.
		holder.sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendOrderMessage(10012, order);
			}
		});
		holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendOrderMessage(10013, order);
			}
		});
		return convertView;
	}

	private void sendOrderMessage(int what, EntyPreOrder order) {
		// obtainMessage makes this handler the target, so sendToTarget queues the message on the
		// handler's looper and the click listener returns at once.
		Message message = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putSerializable("MAP", order);
		message.setData(data);
		message.sendToTarget();
	}

	private static final class PreOrderHolder {
		TextView ware;
		TextView direction;
		TextView price;
		TextView num;
		TextView state;
		Button sendBtn;
		Button cancelBtn;
	}
}
