/*
 * Holds the look of one bottom-menu button: its text, text colour, image resource id and
 * background resource id, each set and read through plain accessors. WidgetBottomMenuLayout reads
 * these values when it inflates one button per item, and int fields never set stay 0.
 */
package com.quarilia.mit_atrade.commons.widget.botmenu;

/**
 * <pre>
 * 功能：用于设置菜单按钮的文字，图片资源id，背景等
 * </pre>
 */
public final class BottomMenuItem {
	private int backgroundResId;

	private int imageResId;

	/**
	 * Passed straight to TextView.setTextColor, so it holds a resolved colour value rather than a
	 * colour resource id.
	 */
	private int textColor;

	private String text;

	private boolean selected = false;

	/**
	 * 获得菜单项的Text.
	 */
	public final String getText() {
		return text;
	}

	/**
	 * 菜单项的背景.
	 */
	public final void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	/**
	 * 菜单项的Text.
	 */
	public final void setText(String text) {
		this.text = text;
	}

	/**
	 * 菜单项的背景.
	 */
	public final int getBackgroundResId() {
		return backgroundResId;
	}

	/**
	 * 菜单项的图片.
	 */
	public final void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	/**
	 * 获得菜单项的图片.
	 */
	public final int getImageResId() {
		return imageResId;
	}

	/**
	 * 设置菜单项的Text的颜色.
	 */
	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 获得菜单项的Text的颜色.
	 */
	public final int getTextColor() {
		return textColor;
	}

}
