/*
 * Supplies banner pages to an auto-scrolling pager; each page shows the image from the item's
 * "pic_url" and opens the item's click URL when tapped. Pages are recycled through a holder kept
 * in the view tag. With looping enabled the pager reports Integer.MAX_VALUE pages, and
 * toRealPosition folds each page index back onto realCount items by modulo.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.widget.FitImageView;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.autoscrollviewpager.PagerUtil;
import com.quarilia.mit_atrade.third.autoscrollviewpager.RecyclingPagerAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Map;

public final class BannerPagerAdapter extends RecyclingPagerAdapter {

    Context context;
    private BitmapUtils imageLoader;
    ArrayList<Map<String, String>> items;
	/**
	 * The number of distinct banners used for the modulo; it is set from PagerUtil.getSize at
	 * construction and can be replaced through setRealCount.
	 */
	private int realCount;
	private boolean infiniteLoop;

	private static final class BannerViewHolder {

		FitImageView imageView;
	}
	
	public BannerPagerAdapter(Context context, ArrayList<Map<String, String>> items) {
		
        this.context = context;
		imageLoader = new BitmapUtils(context);
		this.items = items;
		realCount = PagerUtil.getSize(items);
		infiniteLoop = false;
	}

    /**
     * Maps a pager position to an item index: positions of 0 or less become 0, and in loop mode
     * position 7 with 3 banners gives 1; without looping a positive position is returned
     * unchanged.
     */
    final int toRealPosition(int position) {
		
		if (position > 0) {
			
			if (infiniteLoop) {
			
				position %= realCount;
			}
		} else {
			
			position = 0;
		}
        return position;
    }

    // builds the page view shown at the given position
    @Override
    public final View getView(int position, View view) {
        
    	BannerViewHolder holder;
        if (items.size() > 0) {
        	
			if (view == null) {
				
				holder = new BannerViewHolder();
				view = new FitImageView(context);
				holder.imageView = (FitImageView) view;
				holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setTag(holder);
			} else {
				holder = (BannerViewHolder) view.getTag();
			}
        	
        	imageLoader.configDefaultLoadFailedImage(context.getResources().getDrawable(R.drawable.banner1));
        	if (items.get(toRealPosition(position)).get("pic_url").contains("http://") || items.get(toRealPosition(position)).get("pic_url").contains("https://")) {
        		
        		imageLoader.display(holder.imageView, items.get(toRealPosition(position)).get("pic_url"));
        	} else {
        		
        		imageLoader.display(holder.imageView, ATradeApp.picServerUrl + "/MIS-Adapter/" + items.get(toRealPosition(position)).get("pic_url"));
			}
            // A new listener is attached on each bind, so a tap follows the page's current
            // position.
            holder.imageView.setOnClickListener(new BannerClickListener(this, position));
        }
        return view;
    }
    
    public final BannerPagerAdapter enableInfiniteLoop() {
		
		infiniteLoop = true;

		return this;
	}
    
    public final void setRealCount(int realCount) {
		this.realCount = realCount;
	}

	@Override
    public final int getCount() {
		
        // When looping, the count is effectively unbounded so the pager can keep scrolling;
        // otherwise it is the item count.
        return infiniteLoop ? Integer.MAX_VALUE : items.size() == 0 ? 0 :items.size();
    }
}
