package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 点击翻转的图片开关（如限价/市价切换）。
 * <p>
 * Each click turns the image edge-on, switches its selected state (so a state_selected drawable
 * shows the other face) and turns it back. The listener hears onFlip when the flip starts and
 * onFlipFinished when it has turned back. Clicks during a flip are ignored.
 */
public class WidgetFlipImageView extends ImageView {

    private static final long HALF_FLIP_MILLIS = 150;

    public interface OnFlipListener {
        void onFlip();

        void onFlipFinished();
    }

    private OnFlipListener onFlipListener;

    private boolean flipping;

    public WidgetFlipImageView(Context context) {
        this(context, null);
    }

    public WidgetFlipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetFlipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                flip();
            }
        });
    }

    public void setOnFlipListener(OnFlipListener listener) {
        this.onFlipListener = listener;
    }

    private void flip() {
        if (flipping) {
            return;
        }
        flipping = true;
        if (onFlipListener != null) {
            onFlipListener.onFlip();
        }
        animate().rotationY(90).setDuration(HALF_FLIP_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                setSelected(!isSelected());
                setRotationY(-90);
                animate().rotationY(0).setDuration(HALF_FLIP_MILLIS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        flipping = false;
                        if (onFlipListener != null) {
                            onFlipListener.onFlipFinished();
                        }
                    }
                });
            }
        });
    }
}
