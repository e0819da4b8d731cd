/*
 * Lets the user enter a receiving address and send it to the server, either as a new address or as
 * an update. The address is a name, a mobile number, a detail address and a province, city and
 * district chosen in a popup picker. The mode is fixed on the first onResume: a serializable "map"
 * extra in the intent pre-fills the form and makes the submit button run UpdateAddressTask;
 * otherwise it runs AddAddressTask. onClick handles every tap, including the popup's confirm and
 * cancel buttons, and stores the picked region in the province, city and district fields that both
 * tasks send. Each task shows the shared loading dialog, calls ReceiveAdrApi off the main thread
 * and turns the returned map into a success or failure dialog.
 */
package com.quarilia.mit_atrade.pickup;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.city.CityPicker;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

public class AtyPickUpAddReceiveAdr extends AtyBase implements OnClickListener {
	
	private static final String LOG_TAG = AppLog.makeTag(AtyPickUpAddReceiveAdr.class);
	
	private ImageButton backButton;
	private TextView titleText,cityText;
	private EditText nameEdit, mobileEdit, addressEdit, postCodeEdit;
	/*自提信息*/
	private String province, city, district;
	private Button addButton;
	private LoadingDialog loadingDialog;
	private AddAddressTask addAddressTask;

	/**
	 * Dispatches on view id; the activity is the listener for the back button, the region row, the
	 * submit button and, once the popup is inflated, its confirm and cancel buttons.
	 */
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.ibtnBack:
			finish();
			break;
		case R.id.city_linea:
			hideKeyboard();
			// The popup view and picker are inflated only on the first tap and then reused, so
			// later openings show the same picker instance.
			if (popupView == null) {
				popupView = LayoutInflater.from(this).inflate(R.layout.city_popwindow, null);
				cityPicker =(CityPicker)popupView.findViewById(R.id.citypicker);
				sureButton =(Button)popupView.findViewById(R.id.sure_btn);
				cancelButton=(Button)popupView.findViewById(R.id.cancel_btn);
				sureButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
			}
			
			if (popupWindow == null) {
				popupWindow = new PopupWindow(this);
			}

			PopupWindow popup = popupWindow;
			View view = popupView;
			int width  = screenWidth;
			// The popup spans the full screen width and a third of its height, as measured in
			// onCreate; on a 1080x1920 display that is 1080 by 640 pixels.
			int height	 = screenHeight/3;
			popup.setWidth(width);
			popup.setHeight(height);
			popup.setContentView(view);
			popup.setFocusable(true);
			// Tapping the row again while the popup is showing closes it instead of reopening it.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation(addGoodsLayout, Gravity.BOTTOM, 50, 20);
			}
			break;
		case R.id.sure_btn:
			// Only confirming copies the picker's region into the fields the tasks send;
			// cancelling keeps the previous region, which in edit mode is the one loaded from the
			// intent map.
			province = cityPicker.getProvince();
			city = cityPicker.getCity();
			district = cityPicker.getDistrict();
			String send_out_formatted_address = cityPicker.getFormattedAddress();
			cityText.setText(send_out_formatted_address);
			popupWindow.dismiss();
			break;
		case R.id.cancel_btn:
			popupWindow.dismiss();
			break;
		case R.id.btn_add_new_address:
			// Submission needs a non-blank name, mobile number and detail address after trimming;
			// if any is blank the tap does nothing and shows no message.
			if(!TextUtils.isEmpty(nameEdit.getText().toString().trim())&&!TextUtils.isEmpty(mobileEdit.getText().toString().trim())
					&&!TextUtils.isEmpty(addressEdit.getText().toString().trim())){
				if(!TextUtils.isEmpty(nameEdit.getText().toString().trim())&&!TextUtils.isEmpty(mobileEdit.getText().toString().trim())
						&&!TextUtils.isEmpty(addressEdit.getText().toString().trim())){
					// The same map extra that onResume used to fill the form selects update mode,
					// and the update request also carries the addressId read from that map.
					if(extras!=null&&extras.containsKey("map")){
						final String name = nameEdit.getText().toString().trim();
						final String phoneNumber = mobileEdit.getText().toString().trim();
						final String province = this.province;
						final String city = this.city; //地级市
						final String district = this.district; //区县
						final String address = addressEdit.getText().toString().trim();
						final String id = addressId;
						// An AsyncTask instance can execute only once, so a finished task is
						// replaced by a new one, while a running task makes further taps only log,
						// which keeps duplicate requests from starting.
						if (updateAddressTask == null) {
							updateAddressTask = new UpdateAddressTask();
		                }
						// Without network nothing is started and a toast is shown; a newly created
						// task stays PENDING, so the next tap can still execute it.
						if(TradeFormatUtils.isNetworkAvailable(this)){
		                    if (updateAddressTask.getStatus() == AsyncTask.Status.PENDING) {
		                    	updateAddressTask.execute(name, phoneNumber, province, city, district, address, id);
		                    } else if (updateAddressTask.getStatus() == AsyncTask.Status.RUNNING) {
		                        AppLog.log(LOG_TAG, "请稍后，正在请求...");
		                    } else if (updateAddressTask.getStatus() == AsyncTask.Status.FINISHED) {
		                    	updateAddressTask = new UpdateAddressTask();
		                    	updateAddressTask.execute(name, phoneNumber, province, city, district, address, id);
		                    }
						}else{
							ToastUtil.show(this, R.string.network_except);
						}
					}else{
						final String name = nameEdit.getText().toString().trim();
						final String phoneNumber = mobileEdit.getText().toString().trim();
						final String province = this.province;
						final String city = this.city; //地级市
						final String district = this.district; //区县
						final String address = addressEdit.getText().toString().trim();
						// Same single-run handling as the update path, but the add request has six
						// fields and no id.
						if (addAddressTask == null) {
							addAddressTask = new AddAddressTask();
		                }
						if(TradeFormatUtils.isNetworkAvailable(this)){
		                    if (addAddressTask.getStatus() == AsyncTask.Status.PENDING) {
		                    	addAddressTask.execute(name, phoneNumber, province, city, district, address);
		                    } else if (addAddressTask.getStatus() == AsyncTask.Status.RUNNING) {
		                        AppLog.log(LOG_TAG, "请稍后，正在请求...");
		                    } else if (addAddressTask.getStatus() == AsyncTask.Status.FINISHED) {
		                    	addAddressTask = new AddAddressTask();
		                    	addAddressTask.execute(name, phoneNumber, province, city, district, address);
		                    }
						}else{
							ToastUtil.show(this, R.string.network_except);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 操作结果信息展示框
	 * @param ct 上下文
	 * @param msg 提示内容
	 */
    protected final void showMessageDialog(Context ct, String msg) {
    	// The builder is created once, with the first context passed in, and then reused; the
    	// title, message and positive button are set again on every call, so each dialog shows the
    	// latest message.
    	if (messageDialogBuilder == null) {
    		messageDialogBuilder = new MessageDialog.AlertDialogBuilder(ct);
        }
    	messageDialogBuilder.setTitle("确认");
    	messageDialogBuilder.setMessage(msg);
    	messageDialogBuilder.setPositiveButton("确定",new FinishOnClickListener(this));
    	messageDialogBuilder.create().show();
    }
    /*结果信息提示框*/
	protected MessageDialog.AlertDialogBuilder messageDialogBuilder;
	/*地址选择器*/
	private PopupWindow popupWindow;
	private CityPicker cityPicker;
	private Button sureButton,cancelButton;
	private LinearLayout addGoodsLayout,cityLayout;
	private View popupView;
	/**
	 * Screen size in pixels, filled in onCreate and used only to size the region popup.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	/*Intent携带的数据*/
	private Bundle extras;
	/*修改地址任务*/
	private UpdateAddressTask updateAddressTask;
	private Map<String,String> addressMap;
	/**
	 * Server id of the address being edited, taken from the map's "id" entry; it stays null in add
	 * mode.
	 */
	private String addressId;
	/*表单是否已初始化*/
	private boolean formInitialized = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*透明状态栏*/
		/*根据版本号的不同，设置系统状态栏颜色一致*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// ***api19及以上***
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 将状态栏设置成透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 由窗口绘制系统栏背景
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setTintResource(R.color.top_bg);
            // On API 21 and above the translucent flag set above is cleared again, and the window
            // draws a transparent status bar over content laid out beneath it; API 19 and 20 keep
            // the translucent flag with the tint manager's colour.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 清除透明状态栏标志位
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);// 内容延伸到状态栏下方
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 由窗口绘制系统栏背景
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
		setContentView(R.layout.activity_add_receive_adr);
		/*返回按钮*/
		backButton= (ImageButton)findViewById(R.id.ibtnBack);
		backButton.setOnClickListener(this);
		titleText =(TextView)findViewById(R.id.txtTitle);
		// Display metrics are read once here, for the popup size.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		addGoodsLayout=(LinearLayout)findViewById(R.id.add_goods_address);
		cityLayout=(LinearLayout)findViewById(R.id.city_linea);
		cityLayout.setOnClickListener(this);
		cityText=(TextView)findViewById(R.id.provice_city_eit);
		nameEdit =(EditText)findViewById(R.id.edit_name);
		mobileEdit=(EditText)findViewById(R.id.edit_mobile);
		addressEdit=(EditText)findViewById(R.id.edit_address_details);
		postCodeEdit=(EditText)findViewById(R.id.edit_post_code);
		addButton=(Button)findViewById(R.id.btn_add_new_address);
		addButton.setOnClickListener(this);
		// One loading dialog is shared by both tasks; it cannot be cancelled by the user, so it
		// stays up until a task's onPostExecute dismisses it.
		loadingDialog = LoadingDialog.create(this);
		LoadingDialog.setMessage("请稍候……");
		loadingDialog.setCancelable(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on the first resume only. In edit mode the name, mobile, address and region
		// fields are filled from the intent's map; later resumes keep the user's edits.
		if (formInitialized) {
			return;
		}
		formInitialized = true;
		// Kept in a field because the submit handler checks it again to choose between add and
		// update, so that choice relies on this first resume having run.
		extras = AtyPickUpAddReceiveAdr.this.getIntent().getExtras();
		if(extras!=null&&extras.containsKey("map")){
			titleText.setText("编辑收货地址");
			addressMap = ((SerializableMap) extras.get("map")).getMap();
			addressId=addressMap.get("id");
			nameEdit.setText(addressMap.get("name"));
			mobileEdit.setText(addressMap.get("phoneNumber"));
			addressEdit.setText(addressMap.get("address"));
			province=addressMap.get("province");
			city=addressMap.get("city");
			district=addressMap.get("district");
			// The three region parts are joined with no separator for display; confirming a new
			// region in the picker replaces this text with the picker's formatted address.
			cityText.setText(province+city+district);
		}
	}
	
	/**
	 * 增加新地址方法调用
	 * 
	 * 异步访问网络,增加新地址
	 * 
	 */
	private final class AddAddressTask extends AsyncTask<String, Void, Map<String, Object>> {

		/**
		 * Runs on the main thread before doInBackground; the isShowing check avoids calling show
		 * on a dialog that is already displayed.
		 */
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			if(!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
		
		/**
		 * Expects params in the order name, phone number, province, city, district, address, as
		 * passed by onClick. Any exception, including too few params or a failing API call, is
		 * caught and leaves the empty result map, which onPostExecute then reports as a failure.
		 */
		private final Map<String, Object> sendAddRequest(String... params) {
			Map<String, Object> result = new HashMap<String, Object>();
			Map<String, Object> entity = new HashMap<String, Object>();
			// 用参数填充地址对象
			try {
				entity.put("name", params[0]);
				entity.put("phoneNumber", params[1]);
				entity.put("province", params[2]);
				entity.put("city", params[3]);
				entity.put("district", params[4]);
				entity.put("address", params[5]);
				// 发送增加地址请求，并得到响应内容
				result = new ReceiveAdrApi().addAdr(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected final Map<String, Object> doInBackground(String... params) {
			return sendAddRequest(params);
		}

		/**
		 * Runs on the main thread. Only a map whose STATE equals the string 000000 leads to the
		 * success dialog; any other STATE shows the server's MSG when present, and an empty map or
		 * a map without STATE shows the generic failure text.
		 */
		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			if(loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// 打印响应内容
			Log.e(LOG_TAG, "增加交收地址响应：" + result.toString());
			if (result.size() > 0&&result.containsKey("STATE")) {
				if("000000".equals(result.get("STATE"))){
					// On success the dialog's confirm button gets a FinishOnClickListener for this
					// activity, while every failure branch goes through showAlertExit instead.
					showMessageDialog(AtyPickUpAddReceiveAdr.this,"增加交收地址成功！");
				}else{
					if (result.containsKey("MSG")) {
						showAlertExit(AtyPickUpAddReceiveAdr.this,result.get("MSG").toString());
					} else {
						showAlertExit(AtyPickUpAddReceiveAdr.this,"增加交收地址失败");
					}
				}
			} else {
				showAlertExit(AtyPickUpAddReceiveAdr.this,"增加交收地址失败");
			}
		}
	}
	
	/**
	 * 修改地址方法调用
	 * 
	 * 异步访问网络,修改地址
	 * 
	 */
	private final class UpdateAddressTask extends AsyncTask<String, Void, Map<String, Object>> {
		
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			if(!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
		
		/**
		 * Same as sendAddRequest, but it needs a seventh param, the address id, which is sent
		 * under "id" to updateAdr; a missing id throws inside the try and ends as an empty result.
		 */
		private final Map<String, Object> sendUpdateRequest(String... params) {
			Map<String, Object> result = new HashMap<String, Object>();
			Map<String, Object> entity = new HashMap<String, Object>();
			// 用参数填充地址对象
			try {
				entity.put("name", params[0]);
				entity.put("phoneNumber", params[1]);
				entity.put("province", params[2]);
				entity.put("city", params[3]);
				entity.put("district", params[4]);
				entity.put("address", params[5]);
				entity.put("id", params[6]);
				// 发送修改地址请求，并得到响应内容
				result = new ReceiveAdrApi().updateAdr(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected final Map<String, Object> doInBackground(String... params) {
			return sendUpdateRequest(params);
		}

		/**
		 * Mirrors the add task's result handling and differs only in the generic success and
		 * failure texts.
		 */
		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			if(loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// 打印响应内容
			Log.e(LOG_TAG, "修改交收地址响应：" + result.toString());
			if (result.size() > 0&&result.containsKey("STATE")) {
				if("000000".equals(result.get("STATE"))){
					showMessageDialog(AtyPickUpAddReceiveAdr.this,"操作成功！");
				}else{
					if (result.containsKey("MSG")) {
						showAlertExit(AtyPickUpAddReceiveAdr.this,result.get("MSG").toString());
					} else {
						showAlertExit(AtyPickUpAddReceiveAdr.this,"操作失败");
					}
				}
			} else {
				showAlertExit(AtyPickUpAddReceiveAdr.this,"操作失败");
			}
		}
	}
}
