/*
 * Base activity for screens that have a bottom menu. It makes a vertical WidgetBottomMenuLayout
 * the window content, tints the system bars, inflates the subclass layout from getLayoutId into
 * that container, and builds the menu items from the bottom-menu style in ATradeApp.settings, with
 * the item at getMenuIndex shown as selected. In onCreate, initViews runs after inflation but
 * before the menu is built and before AtyBase.onCreate. initData runs last, and onMenuResume
 * follows every onResume.
 */
package com.quarilia.mit_atrade;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.botmenu.BottomMenuItem;
import com.quarilia.mit_atrade.commons.widget.botmenu.WidgetBottomMenuLayout;
import com.quarilia.mit_atrade.commons.widget.botmenu.style.BottomMenuStyle;
import com.quarilia.mit_atrade.gp.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AtyBaseMenu extends AtyBase {
	private static final String TAG = AppLog.makeTag(AtyBaseMenu.class);

	protected WidgetBottomMenuLayout bottomMenuLayout;
	private LayoutInflater layoutInflater;
	protected View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bottomMenuLayout = new WidgetBottomMenuLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		bottomMenuLayout.setOrientation(LinearLayout.VERTICAL);
		bottomMenuLayout.setLayoutParams(params);
		setContentView(bottomMenuLayout);

		// From API 19 the system bars are tinted with bg_page. From API 21 the status bar is also
		// made transparent, while the layout still extends beneath it.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 开启沉浸式状态栏
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintResource(R.color.bg_page);
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = this.getWindow();
				// 不透明的状态栏
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// 布局延伸到状态栏下方，并保持布局稳定
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// 设置状态栏透明
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		}

		layoutInflater = LayoutInflater.from(this);
		contentView = layoutInflater.inflate(getLayoutId(), null);
		bottomMenuLayout.addView(contentView);

		initViews();
		bottomMenuLayout.setButtonList(buildMenuItems());
		bottomMenuLayout.buildMenu();
		// AtyBase.onCreate runs only after the views and menu exist, so it can already reach them;
		// initData comes after it.
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * Calls with a layout resource id do nothing, so neither a subclass nor a base class can
	 * replace the menu layout set in onCreate. Subclasses supply their layout through getLayoutId
	 * instead.
	 */
	@Override
	public void setContentView(int layoutResID) {
	}

	@Override
	protected void onDestroy() {
		if (layoutInflater != null) {
			layoutInflater = null;
		}
		if (bottomMenuLayout != null) {
			bottomMenuLayout = null;
		}
		if (contentView != null) {
			contentView = null;
		}
		super.onDestroy();
	}

	public abstract int getLayoutId();

	public abstract int getMenuIndex();

	protected abstract void initViews();

	protected abstract void initData();

	private List<BottomMenuItem> buildMenuItems() {
		List<BottomMenuItem> buttonList = new ArrayList<BottomMenuItem>();
		int menuIndex = getMenuIndex();
		BottomMenuStyle botMenuStyle = ATradeApp.settings.getBottomMenuStyle();

		String[] labels = botMenuStyle.getLabels();
		int[] icons = botMenuStyle.getIcons();
		int[] textColors = botMenuStyle.getTextColors();
		int[] unselectedTextColors = botMenuStyle.getUnselectedTextColors();

		// 当前菜单项使用选中状态的样式
		if (menuIndex < labels.length) {
			textColors[menuIndex] = botMenuStyle.getBackgroundColor();
			icons[menuIndex] = botMenuStyle.getSelectedIcons()[menuIndex];
			unselectedTextColors[menuIndex] = botMenuStyle.getSelectedTextColor();
		}

		// Each item takes its background resource from textColors and its text color from
		// unselectedTextColors. icons, textColors and unselectedTextColors must therefore be at
		// least as long as labels.
		for (int i = 0; i < labels.length; i++) {
			BottomMenuItem buttonItem = new BottomMenuItem();
			buttonItem.setText(labels[i]);
			buttonItem.setTextColor(unselectedTextColors[i]);
			buttonItem.setImageResId(icons[i]);
			buttonItem.setBackgroundResId(textColors[i]);
			buttonList.add(buttonItem);
		}

		return buttonList;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after AtyBase.onResume on every resume, including the first one after onCreate.
		onMenuResume();
	}

	protected abstract void onMenuResume();
}
