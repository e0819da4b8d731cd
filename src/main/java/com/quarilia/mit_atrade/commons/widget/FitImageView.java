/*
 * Image view that resizes its own layout params whenever a bitmap is set. The image fills the
 * screen width, capped at 80% of the screen height, with its aspect ratio kept. A ready flag lets
 * updateDimensions wait until construction has finished and then run from markReady.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 图片适配手机的原始大小
 *
 */
public class FitImageView extends AppCompatImageView {

	public FitImageView(Context context) {
		super(context);
		this.markReady();
	}

	public FitImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        this.markReady();
    }

	private int imageWidth;
	private int imageHeight;
	private Bitmap bitmap;
	private boolean ready;
	private boolean pendingUpdate;

	/**
	 * Called at the end of each constructor; runs a dimension update that was requested before the
	 * object was fully built.
	 */
	private void markReady() {
		this.ready = true;
		if (this.pendingUpdate) {
			this.updateDimensions();
			this.pendingUpdate = false;
		}

	}

	/**
	 * Keeps the cached width and height from the last non-null bitmap; a null bitmap leaves them
	 * unchanged.
	 */
	private void updateDimensions() {
		if (!this.ready) {
			this.pendingUpdate = true;
		} else {
			if (this.bitmap != null) {
				this.imageHeight = this.bitmap.getHeight();
				this.imageWidth = this.bitmap.getWidth();
				this.invalidate();
			}

		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bitmap = bm;

		this.updateDimensions();

        int bitmapHight,realHight;
        double scale;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;//屏幕宽
        int screenHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);//屏幕高*0.8
        bitmapHight = imageHeight;//图片高度
        int bitmapWidth = imageWidth;
        // Scales to fill the screen width first, then shrinks if the height would exceed 80% of
        // the screen. Example: screen 1080x1920 (cap 1536) and bitmap 540x1600 give scale 2 and
        // height 3200, so scale becomes 1536/1600 = 0.96, for 518x1536.
        scale = (screenWidth * 1.0)/(bitmapWidth * 1.0);//屏幕比图片的比值
        if((scale * bitmapHight) > screenHeight){//如果计算过后的图片高度大于屏幕*0.8高度
            scale = screenHeight * 1.0 / bitmapHight * 1.0;//将屏幕*0.8高度除以图片高度的比值获得最终比值
        }
        realHight = (int)(bitmapHight * scale);//最终图片高度
        bitmapWidth = (int)(bitmapWidth * scale);//最终图片宽度
        // This writes the computed size into the existing layout params, so the view must already
        // have them, for example from being added to a parent.
        ViewGroup.LayoutParams param = this.getLayoutParams();//获取ImageView布局
        param.width = bitmapWidth;
        param.height = realHight;
        FitImageView.this.setLayoutParams(param);//设置布局
	}
}
