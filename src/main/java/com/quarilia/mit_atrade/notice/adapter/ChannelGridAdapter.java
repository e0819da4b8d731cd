/*
 * Fills a grid of channel cells, each showing an icon and a title from a map item. The icon is not
 * fetched here: the file name after the last "/" in "pic_url" is looked up in ATradeApp.paramMap,
 * and when a path is found the bitmap is decoded from that file.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Map;

public final class ChannelGridAdapter<T> extends ItemListAdapter<T> {

	public ChannelGridAdapter(Activity context, ArrayList<T> dataList) {
		
		super(context, dataList);
        imageLoader = new BitmapUtils(context);
	}
	
	private BitmapUtils imageLoader;
	private SparseArray<View> viewCache = new SparseArray<View>();

	public final static class ChannelViewHolder {

		ImageView icon;
		TextView name;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {

		View itemView;
		ChannelViewHolder holder;
		// A cell is inflated, with its holder stored in the tag, whenever viewCache has no entry
		// for the position; convertView is not used.
		if (viewCache.get(position) == null) {

			holder = new ChannelViewHolder();
			itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.home_channel_list_item, null);
			holder.icon = (ImageView) itemView.findViewById(R.id.grid_view_img);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_START);
			holder.name = (TextView) itemView.findViewById(R.id.atype_name);
			itemView.setTag(holder);
		} else {

			itemView = viewCache.get(position);
			holder = (ChannelViewHolder) itemView.getTag();
		}

		Map<String, String> data = (Map<String, String>) getItem(position);
		if (data != null && data.containsKey("pic_url")) {

			// For example, "a/b/icon.png" gives "icon.png"; a value without "/" is used whole,
			// because lastIndexOf returns -1.
			String photo_name = data.get("pic_url").substring(
					data.get("pic_url").lastIndexOf("/") + 1);
			// Without a paramMap entry the icon keeps whatever image the cell already had.
			if (ATradeApp.paramMap.containsKey(photo_name)) {
				
				Bitmap bm = BitmapFactory.decodeFile(ATradeApp.paramMap
						.get(photo_name));
				holder.icon.setImageBitmap(bm);
			}
			holder.name.setText(data.get("title"));
		}
		
		return itemView;
	}
}
