/*
 * Binds news list rows from maps: a bracketed type name, the title, a plain-text content preview
 * and the update time. Row views are inflated once per position and kept in viewCache with their
 * holder in the tag, so later calls for that position reuse the same view.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class NewsListAdapter<T> extends ItemListAdapter<T> {

	public NewsListAdapter(Context context, ArrayList<T> itemList) {
		super(context, itemList);
	}
	
	private final static String TAG = AppLog.makeTag(NewsListAdapter.class);
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	/**
	 * Keyed by list position; entries are never removed, so each position keeps its own row view
	 * for the adapter's lifetime.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();
	
	private final static class NewsViewHolder {
		
		TextView typeName;
		TextView title;
		TextView content;
		TextView time;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		NewsViewHolder holder;
		View itemView;
		if (viewCache.get(position) == null) {

			holder = new NewsViewHolder();
			itemView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.tw_news_latest_list_item, null);
			holder.typeName = (TextView) itemView.findViewById(R.id.tv_type_name);
			holder.title = (TextView) itemView.findViewById(R.id.tv_title);
			holder.content = (TextView) itemView.findViewById(R.id.tv_content);
			holder.time = (TextView) itemView.findViewById(R.id.tv_time);
			itemView.setTag(holder);
			viewCache.put(position, itemView);
		} else {
			
			itemView = viewCache.get(position);
			holder = (NewsViewHolder) itemView.getTag();
		}

		// A null item leaves the row's previous texts in place.
		Map<String, String> item = (Map<String, String>) getItem(position);
		// Type, title and time are cleared first, so fields that are missing are shown empty.
		if (item != null) {
			holder.typeName.setText("");
			holder.title.setText("");
			holder.time.setText("");

			if (MapUtils.hasNonEmptyValueText(item, "pcname")) {
				
				// Pipe characters are removed from the type name, so "A|B" shows as "[AB]".
				holder.typeName.setText("["+ item.get("pcname").replace("|", "")+  "]");
			}
			
			if (MapUtils.hasNonEmptyValueText(item, "title")) {
				
				holder.title.setText(item.get("title").trim());
			}
			
			// Content counts as missing when it is blank after trimming or is exactly "..."; the
			// row then shows the fixed prompt "点击查看详情" instead of a preview.
			if (MapUtils.hasNonEmptyValueText(item, "CONTENT")
					&& !"".equals(item.get("CONTENT").trim())
					&& !"...".equals(item.get("CONTENT").trim())) {
				
				holder.content.setVisibility(View.VISIBLE);
				// HTML in the content is converted to plain text before it is shown.
				holder.content.setText(HtmlUtil.toPlainText(item.get("CONTENT")));
			} else {

				holder.content.setText("点击查看详情");
				holder.content.setVisibility(View.VISIBLE);
			}

			if (MapUtils.hasNonEmptyValueText(item, "update_time")) {
				
				holder.time.setText(item.get("update_time"));
			}
		}

		return itemView;
	}
}
