package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮适配器基类：每个条目是一行居中的文字
 */
public abstract class AbstractWheelAdapter {
    /**
     * The item text style initTextStyle sets: dark grey, 18 sp.
     */
    private static final int ITEM_TEXT_COLOR = 0xFF333333;
    private static final int ITEM_TEXT_SIZE = 18;
    /**
     * The space above and below each item's text, in dp.
     */
    private static final int ITEM_PADDING = 8;

    protected final Context context;
    /**
     * The item text colour and size (sp); 0 keeps the TextView's own.
     */
    private int textColor;
    private int textSize;

    protected AbstractWheelAdapter(Context context) {
        this.context = context;
        initTextStyle();
    }

    /**
     * Returns the number of items.
     */
    public abstract int getItemsCount();

    /**
     * Returns the text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * Sets the item text style: dark grey text, 18 sp.
     */
    protected void initTextStyle() {
        textColor = ITEM_TEXT_COLOR;
        textSize = ITEM_TEXT_SIZE;
    }

    /**
     * Returns the view of the item at index, reusing convertView when it is a TextView, or null
     * for an index outside the items.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }

    /**
     * Styles an item's text view: one centred line with the item text style. Subclasses change
     * the style after calling this.
     */
    protected void configureTextView(TextView view) {
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
    }
}
