/*
 * Converts between dp and px using the display density, and reads the screen, status-bar and
 * navigation-bar sizes from the platform. The dp conversions without a Context argument and the
 * screen-size getters share one static application Context, taken from ATradeApp when the class is
 * loaded. The overloads that take a Context use the caller's instead. Lookups by resource name
 * return 0 or the platform default when the name is not defined, and the reflective calls fall
 * back the same way on any exception.
 */
package com.quarilia.mit_atrade.commons.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.quarilia.mit_atrade.ATradeApp;

import java.lang.reflect.Method;

/**
 * 显示屏幕相关工具类
 */
public final class DisplayUtil{
	private static Context context = ATradeApp.getInstance().getApplicationContext();
	/**
	 * @param pixel dp值
	 * @return px, 无上下文时为-1
	 */
	public static float dipToPx(float pixel){
		// A null static context yields -1 rather than a size, so a negative result means no
		// density was available; otherwise px = dp × density, e.g. 10 dp at density 2.0 gives 20
		// px.
		if(context==null) return -1;
		return pixel*(context.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * @param context
	 * @param pxValue
	 * @return dp
	 */
	public static float pxToDip(Context context, float pxValue) {   
    final float scale = context.getResources().getDisplayMetrics().density;   
    return pxValue / scale;   
}   
	
	/**
	 * 获取状态栏高度
	 * @param context
	 * @return 状态栏高度, 找不到时为0
	 */
	public static int getStatusBarHeight(Context context){
	    int result = 0;
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    // Id 0 means the platform defines no status_bar_height dimension, and the height stays 0.
	    if (resourceId > 0) {
	        result = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	
	/**
	 * @param pixel px值
	 * @return dp, 无上下文时为-1
	 */
	public static float pxToDip(float pixel){
		if(context==null) return -1;
		return pixel/(context.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * @param dip 设备独立像素(dp)
	 * @return 四舍五入后的px
	 */
	public static int dipToPxRounded(float dip){
		// Adding 0.5 before truncation rounds positive values to the nearest pixel: 10.6 px gives
		// 11 and 10.3 gives 10; with no context, -1 + 0.5 truncates to 0.
		return (int)(dipToPx(dip)+0.5f);
	}
	
	/**
	 * 获取屏幕的宽度
	 */
	public static float getScreenWidth() {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 获取屏幕的高度
	 */
	public static float getScreenHeight() {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * 获取屏幕的高度
	 */
	public static int getScreenHeight2(){
		WindowManager windowManager = (WindowManager) context 
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * 判断设备是否存在NavigationBar(底部virtual button)
	 * @param context
	 * @return 是否存在NavigationBar
	 */
	public static boolean hasNavigationBar(Context context) {   
		boolean hasNavigationBar = false;   
		Resources rs = context.getResources();   
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");   
		if (id > 0) {   
			hasNavigationBar = rs.getBoolean(id);   
		}   
		try {   
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");   
			Method m = systemPropertiesClass.getMethod("get", String.class);   
			// SystemProperties is reached by reflection: a value of "1" forces false, "0" forces
			// true, and any other value or any exception keeps the config result.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");   
			if ("1".equals(navBarOverride)) {   
				hasNavigationBar = false;   
			} else if ("0".equals(navBarOverride)) {   
				hasNavigationBar = true;   
			}   
		} catch (Exception e) {   

		}   
		return hasNavigationBar;   
	}   
	
	/**
	 * 获取有虚拟按键的手机的虚拟按键高度
	 * @param context
	 * @return 虚拟按键高度, 获取失败时为0
	 */
	public static int getNavigationBarHeight(Context context) {
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		Display display = windowManager.getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics();
		int barHeight = 0;
		try {
			Class<?> cls = Class.forName("android.view.Display");
			cls.getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, outMetrics);
			// Real metrics span the whole panel while getHeight gives the height available to the
			// app, so the difference counts as the bar, e.g. 1920 - 1794 = 126 px; any reflection
			// failure yields 0.
			barHeight = outMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			barHeight = 0;
		}
		return barHeight;
	}
}
