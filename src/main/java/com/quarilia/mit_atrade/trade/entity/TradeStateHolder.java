/*
 * Holds one selectable option: a label to show, its value, and whether it is checked, which starts
 * as false.
 */
package com.quarilia.mit_atrade.trade.entity;

/**
 * The fields are package-private, so classes in this package can also read and set them without
 * these methods.
 */
public final class TradeStateHolder {
    /**
     * 名称
     */
    String label;
    /**
     * 值
     */
    String value;
    /**
     * 选中状态
     */
    boolean checked;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setChecked(boolean flag) {
        checked = flag;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final boolean isChecked() {
        return checked;
    }
}
