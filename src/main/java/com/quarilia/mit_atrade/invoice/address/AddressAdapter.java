/*
 * Shows a list of address rows, each built from a map of string fields, and passes row clicks back
 * to the owning screen through a Handler. getView inflates the row layout and collects its child
 * views into a ViewHolder, which it stores as the row's tag. It then fills the text from the map's
 * keys and tags every clickable view with that same map. Four listener classes in this package
 * read the tag when clicked, wrap the map in a SerializableMap under "MAP" and post it to the
 * adapter's handler field with their own message code, so the handler must be set before any row
 * is clicked.
 */
package com.quarilia.mit_atrade.invoice.address;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.pickup.address.ReceiveAddressAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 收货地址列表控制器
 */
public final class AddressAdapter<T> extends ItemListAdapter<T> {

    private static final String TAG = AppLog.makeTag(ReceiveAddressAdapter.class);

    /**
     * 视图缓存
     */
     private SparseArray<View> viewCache = new SparseArray<>();

    private boolean selectable = true;
    private int mode = 0;

    /**
     * 接收点击消息的Handler
     */
     Handler handler;

    public AddressAdapter(Activity context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    /**
     * The result of getItem is cast to a raw Map, so items are expected to be maps keyed by field
     * name. A null item returns the row with no text or listeners set.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 视图定义
        View view;
        // 视图控制器定义
        ViewHolder vh;
        if (viewCache.get(position) == null) {
            vh = new ViewHolder();
            view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.invoice_adr_list_item, null);

            vh.chooseLayout = (LinearLayout) view.findViewById(R.id.ll_choose);
            vh.nameView = (TextView) view.findViewById(R.id.tv_rname);
            vh.checkIdView = (TextView) view.findViewById(R.id.tv_checkid);// 证件号码
            vh.personView = (TextView) view.findViewById(R.id.tv_contact_name);// 联系人
            vh.typeView = (TextView) view.findViewById(R.id.tv_rtype);// 类型
            vh.mobileView = (TextView) view.findViewById(R.id.tv_contact_mobile);// 手机
            vh.addressView = (TextView) view.findViewById(R.id.tv_address);// 地址
            vh.defaultView = (DrawableCenterTextView) view.findViewById(R.id.tv_is_default);// 默认地址
            vh.editView = (DrawableCenterTextView) view.findViewById(R.id.tv_icon_edit);// 编辑地址
            vh.deleteView = (DrawableCenterTextView) view.findViewById(R.id.tv_icon_delete);// 删除地址

            view.setTag(vh);
        } else {
            view = viewCache.get(position);
            vh = (ViewHolder) view.getTag();
        }

        Map item = (Map) this.getItem(position);
        if (item != null) {
            // Each field is written only when its key is present, so a missing key leaves whatever
            // text the view already holds instead of clearing it.
            if (item.containsKey("RNAME")) {
                vh.nameView.setText((CharSequence) item.get("RNAME"));
            }
            if (item.containsKey("CHECKID")) {
                vh.checkIdView.setText((CharSequence) item.get("CHECKID"));
            }
            if (item.containsKey("PERSON")) {
                vh.personView.setText((CharSequence) item.get("PERSON"));
            }
            if (item.containsKey("RTYPE")) {
            	// The trimmed value "1" shows 公司 (company), and any other value, including an
            	// empty string, shows 个人 (personal). A key present with a null value would throw
            	// on trim.
            	String rtype = (String) item.get("RTYPE");
            	if("1".equals(rtype.trim())){
            		vh.typeView.setText("公司");
            	}else{
            		vh.typeView.setText("个人");
            	}
            }
            if (item.containsKey("MOVETEL")) {
            	vh.mobileView.setText((CharSequence) item.get("MOVETEL"));
            }
            if (item.containsKey("ADDRESS")) {
            	vh.addressView.setText((CharSequence) item.get("ADDRESS"));
            	
            }

            // The row's map travels as the tag of each clickable view, so a listener gets the row
            // data at click time without knowing the position.
            vh.defaultView.setTag(item);
            if (item.containsKey("ISDEFAULT")) {
            	// ISDEFAULT must equal the exact string "1" to get the fx_choose icon, and
            	// anything else gets fx. Bounds are set first because setCompoundDrawables draws
            	// nothing for a drawable without bounds.
            	if("1".equals(item.get("ISDEFAULT"))){
                	Drawable drawable = context.getResources().getDrawable( R.drawable.fx_choose);
                	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                	vh.defaultView.setCompoundDrawables(drawable, null, null, null);
                }else{
                	Drawable drawable = context.getResources().getDrawable( R.drawable.fx);
                	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                	vh.defaultView.setCompoundDrawables(drawable, null, null, null);
                }
            }
            // A new listener is created on each getView call. Each one holds only the adapter and
            // reads the row data from the tag.
            vh.defaultView.setOnClickListener(new DefaultClickListener(this));

            // 添加按钮事件
            vh.editView.setTag(item);
            vh.editView.setOnClickListener(new EditClickListener(this));

            vh.deleteView.setTag(item);
            vh.deleteView.setOnClickListener(new DeleteClickListener(this));
            
            vh.chooseLayout.setTag(item);
            vh.chooseLayout.setOnClickListener(new ItemClickListener(this));
        }
        return view;
    }

   
    /**
     * Keeps the row's child views so that findViewById runs once per inflated row and later passes
     * fetch them through the view's tag.
     */
    public static final class ViewHolder {
        LinearLayout chooseLayout;
        TextView nameView;
        TextView checkIdView;
        TextView personView;
        TextView typeView;
        TextView mobileView;
        TextView addressView;
        DrawableCenterTextView defaultView;
        DrawableCenterTextView editView;
        DrawableCenterTextView deleteView;
    }
}
