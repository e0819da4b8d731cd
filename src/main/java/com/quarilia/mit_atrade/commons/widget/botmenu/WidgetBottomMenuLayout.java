/*
 * A LinearLayout that builds a bottom menu bar from a list of BottomMenuItem objects and routes
 * taps to activities. Callers call setButtonList before buildMenu; buildMenu inflates the bar,
 * adds one equally wide button per item and sizes the bar to the screen according to orientation.
 * Each tap picks its target from BottomMenuStyle.getTabClasses() by the button's index, and in the
 * cases it checks, sends the user to AtyLogin when the account has no trader id. Tapping the
 * button of the activity already on screen opens a small query popup, built in showQueryMenu,
 * instead of starting an activity.
 */
package com.quarilia.mit_atrade.commons.widget.botmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.widget.botmenu.style.BottomMenuStyle;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.util.List;

public class WidgetBottomMenuLayout extends LinearLayout {

	private static final String TAG = AppLog.makeTag(WidgetBottomMenuLayout.class);
	
	/**
	 * Set by setButtonList; when it is null or empty, buildMenu adds no buttons and only sizes the
	 * bar.
	 */
	private List<BottomMenuItem> buttons;

	private LayoutInflater inflater;
	private View bottomView;

	/**
	 * Replaced in buildMenu by getContext(); the click handlers and the portrait sizing cast it to
	 * Activity, so the view must be hosted by an Activity.
	 */
	Context context;
	
	/**
	 * Holds the latest query popup so that the left entry's click can dismiss it.
	 */
	PopupWindow popupWindow;
	
	private LinearLayout dialogLayoutLeft;
	private LinearLayout dialogLayoutRight;

	public WidgetBottomMenuLayout(Context context) {
		super(context);
		this.context = context;
	}

	public WidgetBottomMenuLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Inflates the query popup, labels its two entries with the first two query-menu labels from
	 * settings, and shows it 50dp above the bottom edge. Position 0 anchors it left, 1 centres it
	 * and any other value anchors it right. The settings list must hold at least two labels, or
	 * get(1) throws.
	 */
	final void showQueryMenu(final int position) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.querymenu_dialog, null, true);		
		
		dialogLayoutLeft=(LinearLayout)v.findViewById(R.id.llytDialog01);
		dialogLayoutRight=(LinearLayout)v.findViewById(R.id.llytDialog02);
	    
		final TextView menuTxtView01=(TextView)v.findViewById(R.id.menuTxtView01)
				,menuTxtView02=(TextView)v.findViewById(R.id.menuTxtView02);
		menuTxtView01.setText( ATradeApp.settings.getQueryMenuLabels().get(0));
		menuTxtView02.setText( ATradeApp.settings.getQueryMenuLabels().get(1));
		
		dialogLayoutLeft.requestFocus();
		
		
		// The left entry closes the popup if it is still showing.
		dialogLayoutLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
		dialogLayoutRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		
		// The popup is a third of the screen wide; for example, a 1080 px wide screen gives 360
		// px.
		int W = (int) DisplayUtil.getScreenWidth() / 3;
		// A focusable popup with a non-null background and outside touch enabled is dismissed by a
		// touch outside it.
		popupWindow = new PopupWindow(v,W, WindowManager.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        switch (position) {
        case 0:
        	popupWindow.showAtLocation(this, Gravity.BOTTOM|Gravity.LEFT, 0,
                    DisplayUtil.dipToPxRounded(50)); //设置layout在PopupWindow中显示的位置 
			break;
        case 1:
        	popupWindow.showAtLocation(this, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,
                    DisplayUtil.dipToPxRounded(50)); //设置layout在PopupWindow中显示的位置 
			break;
        default:
        	popupWindow.showAtLocation(this, Gravity.BOTTOM|Gravity.RIGHT, 0,
                    DisplayUtil.dipToPxRounded(50)); //设置layout在PopupWindow中显示的位置 
			break;
		}
        popupWindow.update();
        
	}
	
	/**
	 * Starts classIntent through an explicit Intent that carries no extras.
	 */
	static void launchActivity(Context context,Class classIntent){
		Intent intent = new Intent();
		intent.setClass(context, classIntent);
		context.startActivity(intent);
	}
	
	
	/**
	 * Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when it
	 * is not found, and the method then returns 0.
	 */
	private int getStatusBarHeight() {
	    int result = 0, resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	
	
	/**
	 * Each call adds another inflated bar as a child, while the sizing at the end works only on
	 * child 0, so this is meant to run once, after setButtonList.
	 */
	public final void buildMenu() {
		Context context = getContext();
		inflater = LayoutInflater.from(context);
		bottomView = inflater.inflate(R.layout.widget_bottom, null);
		addView(bottomView);
		this.context = context;

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.bottom_menu_button_group_id);
		linearLayout.setBackgroundResource(R.drawable.bottom_bg);

		LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		View bottomMenuItem;

		TextView bottomMenuText;
		ImageView bottomMenuImage;
		LinearLayout bottomMenuButton;
		if (buttons != null && buttons.size() > 0) {
			// Every button gets an equal share of the screen width; for example, 1080 px over 4
			// items gives 270 px each.
			valueLayoutParams.width = (int) DisplayUtil.getScreenWidth() / buttons.size();

			for (int i = 0; i < buttons.size(); i++) {
				BottomMenuItem button = buttons.get(i);

				bottomMenuItem = inflater.inflate(R.layout.widget_bottom_menu, null);

				bottomMenuText = (TextView) bottomMenuItem
						.findViewById(R.id.bottom_menu_template_text_id);
				bottomMenuText.setTextColor(button.getTextColor());
				bottomMenuText.setText(button.getText());

				bottomMenuImage = (ImageView) bottomMenuItem
						.findViewById(R.id.bottom_menu_template_img_id);
				bottomMenuImage.setImageResource(button.getImageResId());

				bottomMenuButton = (LinearLayout) bottomMenuItem
						.findViewById(R.id.bottom_menu_template_button_id);
				bottomMenuButton.setBackgroundResource(button.getBackgroundResId());

				String btmName = button.getText();
				
				linearLayout.addView(bottomMenuItem);
				// Copied into a final local so each listener keeps the index of its own button.
				final int position = i;
				bottomMenuItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// In the single pattern every tap starts a new activity. Index 0 opens
						// directly; any other index opens only when the current account has a
						// trader id, and otherwise goes to AtyLogin with the index in the
						// "position" extra.
						if(ATradePattern.isSinglePattern()){
							Intent intent=new Intent();
							ATradeApp.settings.getBottomMenuStyle().getLabels();
							if(position!=0){
								if(ATradeApp.settings.getAccount(ATradeApp.pattern.toString()).getTraderId()!=null){
									intent.setClass(context, BottomMenuStyle.getTabClasses()[position]);
								}else{//如果没有登录，则跳转到登录界面
									intent.putExtra("position", position);//标记登录成功以后进入的界面
									intent.setClass(context, AtyLogin.class);
								}
								context.startActivity(intent);
							}else{
								intent.setClass(context, BottomMenuStyle.getTabClasses()[position]);
								context.startActivity(intent);
							}
						}else{
							// Otherwise the last tab, counted by the style's label array length,
							// checks the trader id before leaving, and any tab whose activity is
							// already the current one opens the query popup at that tab's index.
							Activity currentActivity = (Activity) context;
							if(position==ATradeApp.settings.getBottomMenuStyle().getLabels().length - 1) {
								if(currentActivity.getClass().getName()
									.equals(BottomMenuStyle.getTabClasses()[position].getName())) {
									showQueryMenu(position);
								}else {
									if(ATradeApp.settings.getAccount(ATradeApp.pattern.toString()).getTraderId()==null) {
										launchActivity(context,AtyLogin.class);
									}else {
										launchActivity(context,BottomMenuStyle.getTabClasses()[position]);
									}
								}
							}else {
								if (currentActivity.getClass().getName().equals(
										BottomMenuStyle.getTabClasses()[position].getName())) {
									showQueryMenu(position);
								} else {
									launchActivity(context,BottomMenuStyle.getTabClasses()[position]);
								}
							}
						}
					}
				});
				// All buttons share one LayoutParams instance, so each takes the width computed
				// above.
				bottomMenuButton.setLayoutParams(valueLayoutParams);
			}
		}

		// This local hides the field of the same name; child 0 is the first bar that buildMenu
		// inflated.
		View bottomView = getChildAt(0);
		ViewGroup.LayoutParams lp = bottomView.getLayoutParams();

		// Landscape stretches the bar to the full screen width and height.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.height = (int) DisplayUtil.getScreenHeight();
			lp.width = (int) DisplayUtil.getScreenWidth();
			bottomView.setLayoutParams(lp);
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			AppLog.log(TAG,"==========" + ((Activity)context).getClass().getSimpleName());
			// Compares the simple class name of the hosting context against a fixed set of names.
			if("AtyContractRefuseFrag".equals(context.getClass().getSimpleName()) || 
					"AtyTabMarket".equals(context.getClass().getSimpleName())     ||
					"AtyTabBidMarket".equals(context.getClass().getSimpleName())  ||
					"AtyBuyContractFrag".equals(context.getClass().getSimpleName()) || 
					"AtySellContractFrag".equals(context.getClass().getSimpleName())|| 
					"AtyContractAllFrag".equals(context.getClass().getSimpleName())||
					"AtyContractSelfFrag".equals(context.getClass().getSimpleName())||
					"AtyContractTransferFrag".equals(context.getClass().getSimpleName())||
					"AtyHome".equals(context.getClass().getSimpleName())          ||
					"AtyMine".equals(context.getClass().getSimpleName())
					){
				// Height is the screen height minus 96dp plus the status bar height. For example,
				// at density 3 a 1920 px screen minus 288 px plus a 72 px status bar gives 1704
				// px. The else branch applies the same formula but casts after the subtraction.
				lp.height = (int) DisplayUtil.getScreenHeight()-(int)DisplayUtil.dipToPx(96)+ getStatusBarHeight();//减去标题栏的高度
				lp.width = (int) DisplayUtil.getScreenWidth();
			}else{
				//此处减去标题栏的高度
				lp.height = (int) ((int) DisplayUtil.getScreenHeight()-DisplayUtil.dipToPx(96)) + getStatusBarHeight();
				lp.width = (int) DisplayUtil.getScreenWidth();
			}
			bottomView.setPadding(0, 0, 0, 0);
			bottomView.setLayoutParams(lp);
		}
	}

	/**
	 * Kept by reference and read only while buildMenu runs, so it must be set before that call.
	 */
	public void setButtonList(List<BottomMenuItem> buttons) {
		this.buttons = buttons;
	}

	
}
