/*
 * Lets the user create or edit an order template and keeps all templates for the current firm as a
 * JSON array in a text file under external storage. onResume reloads that array on every resume;
 * when the launching intent carries a MAP extra, it fills formValues from it and builds one row
 * view per template property through renderProperties. Field values reach the shared formValues
 * map from PropertyTextWatcher and from the selection popups. Those popups take their option lists
 * from loadOptions and loadRefOptions over global data on ATradeApp, while parentSelections,
 * childToParentProId and addressViews tie linked fields together. Save checks the price range,
 * volume limits and time fields, then adds or replaces the template in savedModels, rewrites the
 * file and opens AtyModelMgr.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.commons.util.time.TimeUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.commons.widget.city.FileStore;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.adapter.ViewListAdapter;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 新建、修改模板
 */
public class AtyAddNewModel extends AtyBase {

	/**
	 * Log tag built from the class, used by every AppLog call in this activity.
	 */
	final static String TAG = AppLog.makeTag(AtyAddNewModel.class);
	/**
	 * Wraps the itemViews list; it is created in onCreate and attached to lvModelVals only at the
	 * end of renderProperties.
	 */
	ViewListAdapter adapter = null;
	/**
	 * 文件保存地址
	 */
	private final static String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory() + "/download_quarilia/";
	/**
	 * Intent extras, read again on every resume; a "MAP" entry switches the screen into edit mode.
	 */
	private Bundle	 extras;
	@BindView(R.id.lv_model_vals)
	ListView lvModelVals;
	@BindView(R.id.edit_model_save_name)
	EditText editModelSaveName;
	@BindView(R.id.tv_ware_cate)
	TextView tvWareCate;
	@BindView(R.id.tv_order_type)
	TextView tvOrderType;
	@BindView(R.id.tv_ware_info)
	TextView tvWareInfo;
	@BindView(R.id.trade_more_top_layout)
	RelativeLayout tradeMoreTopLayout;
	@BindView(R.id.my_hold_ibtn_back)
	ImageButton myHoldIbtnBack;
	@BindView(R.id.my_hold_title)
	TextView myHoldTitle;
	@BindView(R.id.btn_save)
	Button btnSave;
	/**
	 * 添加图片区域
	 */
	@BindView(R.id.layout_add_imgs)
	LinearLayout layoutAddImgs;
	/**
	 * 已选择图片列表
	 */
	@BindView(R.id.layout_image_list)
	LinearLayout layoutImageList;
	/**
	 * 添加图片按钮
	 */
	@BindView(R.id.img_add_attachment)
	ImageView imgAddAttachment;

	/**
	 * listView第一层标题布局控件
	 */
	private View headerView = null;
	/**
	 * Scratch references that renderProperties reassigns for each property row it builds, so after
	 * rendering they point at the last row's views only.
	 */
	private View itemView = null;
	private TextView tvProName = null;
	private ImageView imgNotNull = null;
	private EditText editInput = null;
	private TextView tvInputSelect = null;
	private RadioGroup rgroupSelect = null;
	private DrawableCenterTextView tvCheckBox = null;
	private LinearLayout layoutRangeTip;
	private TextView tvRangeTip = null;

	/**
	 * Null until a mode is chosen, then "0" or "1" as listed in the order-type popup; the category
	 * popup refuses to open while it is null, and the save-time price range check runs only for
	 * "0".
	 */
	String orderMode;
	/**
	 * Selected category id; the ware popup refuses to open while it is null.
	 */
	String wareCate;
	/**
	 * Selected ware id, the key for wareInfoMap and priceScaleMap and the WAREID filter in
	 * loadRefOptions and linkAddressSelections, which call equals on it and so need it set.
	 */
	String wareId;
	String wareName;
	String wareCateName;
	/**
	 * Kind id of the selected ware, used by the brand, grade, spec and factory filters in
	 * loadRefOptions.
	 */
	String wareKindId;
	
	// 价格范围限定
	String highPrice, lowPrice, minPrice, downTime;
	
	/**
	 * 当前分组名称
	 */
	private String currentGroup = null;
	/**
	 * Account whose firm id names the template file, so each firm reads and writes its own list.
	 */
	private UserAccount amRefBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before ButterKnife.bind, because binding looks the annotated
		// views up in the inflated layout.
		setContentView(R.layout.activity_add_new_model);
		ButterKnife.bind(this);
		setTransparentStatusBar();

		// Every collection is created here because onResume, which always follows onCreate, reads
		// and clears them; the adapter is built over the same itemViews list that renderProperties
		// later fills.
		localImages = new ArrayList<>();
		savedModels = new ArrayList<>();
		properties = new ArrayList<>();
		itemViews = new ArrayList<>();
		adapter = new ViewListAdapter(itemViews);
		formValues = new HashMap<>();
		parentSelections = new HashMap<>();
		proIdViews = new HashMap<>();
		childToParentProId = new HashMap<>();
		timeFieldNames =  new HashMap<>();
		addressViews = new HashMap<>();
		// Starting with no mode forces the user through the order-type popup before categories can
		// be listed.
		orderMode = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the camera or album. The edited
		// model is loaded only on the first resume.
		amRefBean = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
		// Templates are kept per firm in DOWNLOAD_DIR plus the firm id plus ".txt"; save writes
		// back to this same path.
		String fileName = amRefBean.getFirmId() + ".txt";
		String audit = FileStore.readFile(DOWNLOAD_DIR + fileName);

		// Only non-empty file content is parsed; otherwise savedModels keeps its current list,
		// which on the first resume is the empty list from onCreate.
		if(!"".equals(audit)){
			// Replacing savedModels on each resume means a save always starts from the file's
			// latest contents and adds the current form to them.
			savedModels = JSONArray.parseObject(audit, new AtyAddNewModelTypeRef(this));
		}

		extras = getIntent().getExtras();
		//修改模板
		// 根据传递的map来判断是添加还是修改
		// map存在判断为修改,否则为新建
		if (extras != null && extras.containsKey("MAP") && originalModel == null) {
			originalModel = ((SerializableMap) extras.get("MAP")).getMap();
			AppLog.d(TAG, "要修改模板的原始内容为：" + originalModel.toString());
			// formValues starts as a copy of every stored key, so keys the form never touches,
			// such as ID and LOCAL_IMAGES, are written back unchanged unless the form changes
			// them.
			formValues.putAll(originalModel);
			myHoldTitle.setText("修改模板");
			// modelId and modelName are set only on this path; both being non-null is what makes
			// save replace the entry with this ID instead of appending a new one.
			modelId=formValues.get("ID").toString();
			modelName = formValues.get("MODEL_NAME").toString();
			editModelSaveName.setText(formValues.get("MODEL_NAME").toString());
			// Places the cursor after the loaded name so typing continues at its end.
			editModelSaveName.setSelection(modelName.length());
			wareId = formValues.get("WAREID").toString();
			// 获取要修改的模板的品种id
			wareKindId = ATradeApp.wareInfoMap.get(wareId).get("WAREKINDID");
			// 获取要修改的模板的模式
			orderMode = ATradeApp.wareInfoMap.get(wareId).get("ORDMOD");
			// A mode other than "0" or "1" leaves the order-type label as it was.
			if ("0".equals(orderMode)) {
				tvOrderType.setText("挂牌");
			} else if ("1".equals(orderMode)) {
				tvOrderType.setText("竞价");
			}
			
			wareCate = formValues.get("WARECATE").toString();
			wareName = formValues.get("WAREIDNAME").toString();
			wareCateName = formValues.get("WARECATENAME").toString();
			
			tvWareCate.setText(wareCateName);
			tvWareInfo.setText(wareName);
			
			// These raw strings drive the save-time price check, the range tip on the PRICE row
			// and the cap applied to DOWNTIME while typing.
			highPrice = ATradeApp.wareInfoMap.get(wareId).get("HIGHPRICE");
			lowPrice = ATradeApp.wareInfoMap.get(wareId).get("LOWPRICE");
			minPrice = ATradeApp.wareInfoMap.get(wareId).get("MINPRICE");
			downTime = ATradeApp.wareInfoMap.get(wareId).get("DOWNTIME");
			
			// MODLEID picks out which entries of modelPropertyList make up this ware's template.
			String prop = ATradeApp.wareInfoMap.get(wareId).get("MODLEID");
			// Per-template state is cleared before rebuilding, so no rows, parent links or view
			// lookups from an earlier template survive.
			properties.clear();
			parentSelections.clear();
			childToParentProId.clear();
			proIdViews.clear();
			itemViews.clear();
			// Hidden here and shown again by renderProperties, so the image area stays hidden when
			// the template has no properties.
			layoutAddImgs.setVisibility(View.GONE);
			// 加载模板
			for (int i = 0; i < ATradeApp.modelPropertyList.size(); i++) {
				if (prop.equals(ATradeApp.modelPropertyList.get(i).getModelId())) {
					properties.add(ATradeApp.modelPropertyList.get(i));
				}
			}
			// With no matching properties a toast is shown and no rows are built.
			if (properties.size() > 0) {
				ListSorter.sortModelProperties(properties);
				renderProperties();
			} else {
				ToastUtil.show(this, "当前所选品种模板为空！");
			}
		}
	}
	
	
	/**
	 * Chosen images, each a map with ID, ORDERKEY and IMAGE_PATH; the attach popup opens only
	 * while there are fewer than five, and save serializes the list into LOCAL_IMAGES.
	 */
	List<Map<String, String>> localImages;
	/**
	 * Data for the order-type popup; this and the next four lists are replaced each time their
	 * popup opens.
	 */
	List<Map<String, Object>> orderTypeItems;
	List<Map<String, Object>> wareCateItems;
	List<Map<String, Object>> wareInfoItems;
	List<Map<String, Object>> optionItems;
	List<Map<String, Object>> refOptionItems;
	// 模板id作为标识
	private String modelId;
	// 模板名称 作为标识
	private String modelName;
	/**
	 * All templates of the firm as read from the file; save removes or appends one entry and
	 * writes the whole list back.
	 */
	private List<Map<String,Object>> savedModels;
	/**
	 * 商品属性
	 */
	List<ModelProperty> properties;
	/**
	 * Rows shown by the list in display order: group header views tagged "HEADER" and property
	 * rows tagged with their proCode, which the ISUNITARY filter reads.
	 */
	List<View> itemViews;
	// 用于处理模板子父级关系
	Map<String, String> parentSelections;
	/**
	 * proId to the selection TextView of each input-type-2 property, used by resetChildSelection
	 * to reset a child's label.
	 */
	Map<String, View> proIdViews;
	/**
	 * Keyed by a parent's proId string with the child's proId as value; a parent keeps only the
	 * last child registered for it in property order.
	 */
	Map<String, String> childToParentProId;
	/**
	 * proCode to current value for every edited field plus the identity keys added at save; this
	 * exact map object is appended to savedModels.
	 */
	Map<String, Object> formValues;
	// 区域、基点、省份、交收仓库的选择控件
	Map<String, TextView> addressViews;
	// 修改模板时传递过来的原始值 用户存储未修改前的模板值
	private Map<String,String> originalModel;
	
	/**
	 * proCode to proName of fields whose prompt contains HHMMSS; save checks each present value
	 * with TimeUtil.isValidTime and names the field in the error toast.
	 */
	private Map<String, String> timeFieldNames;

	@OnClick({ R.id.my_hold_ibtn_back, R.id.tv_order_type, R.id.tv_ware_cate,
			R.id.tv_ware_info, R.id.img_add_attachment, R.id.btn_save })
	public void onViewClicked(View view) {
		// Save runs its checks in order and stops at the first failure; the other cases open
		// full-screen selection popups anchored at the bottom of the screen.
		switch (view.getId()) {
		// 返回
		case R.id.my_hold_ibtn_back:
			onBackPressed();
			break;
		case R.id.btn_save:
			// A blank or whitespace-only name stops the save and moves focus to the name field.
			if (TextUtils.isEmpty(editModelSaveName.getText().toString().trim())) {
				ToastUtil.show(this,"请输入模板名称");
				editModelSaveName.requestFocus();
				return;
			} else {
				// Without a selected ware nothing is checked or written.
				if (wareId == null || wareId == null) {
					ToastUtil.show(this, "请选择商品");
					break;
				} else {
					// The range check runs only when a PRICE value exists and the mode is "0".
					// With HIGHPRICE "100" and LOWPRICE "50", a price of 120 fails as too high, 40
					// fails as too low and 75 passes.
					if (formValues.containsKey("PRICE")) {
						if (wareCate != null && wareId != null) {
							// 挂牌模式校验价格范围
							if ("0".equals(orderMode)) {
								double price = NumberFormatUtils
										.parseDoubleOrZero(formValues
												.get("PRICE").toString().trim());
								double ckehigh = NumberFormatUtils
										.parseDoubleOrZero(highPrice);
								double ckeloe = NumberFormatUtils
										.parseDoubleOrZero(lowPrice);
								if (price > ckehigh) {
									ToastUtil.show(this, "输入价格大于最高价！");
									break;
								} else if (price < ckeloe) {
									ToastUtil.show(this, "输入价格小于最低价！");
									break;
								}
							}
						}
					}
					//最小下单量不能大于单笔最大摘单量
					try{
						// Applies only when both values are present and ONCENUM is not zero.
						// MINVOLUME 10 with ONCENUM 5 is rejected, while MINVOLUME 10 with ONCENUM
						// 0 passes, so zero means no per-order cap.
						if (formValues.containsKey("MINVOLUME") && formValues.containsKey("ONCENUM")){
							if(NumberFormatUtils
									.parseDoubleOrZero(formValues
											.get("ONCENUM").toString())!=0){
								if(NumberFormatUtils
										.parseDoubleOrZero(formValues
												.get("MINVOLUME").toString())>NumberFormatUtils
										.parseDoubleOrZero(formValues
												.get("ONCENUM").toString())){
									ToastUtil.show(this,"最小下单量不能大于单笔最大摘单量");
									break;
								}
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					// 保存图片列表
					if (localImages.size() > 0) {
						formValues.put("LOCAL_IMAGES", JSONArray.toJSONString(localImages));
                    }else{
                        // 清除图片地址
						if (formValues.containsKey("LOCAL_IMAGES")) {
							formValues.remove("LOCAL_IMAGES");
						}
                    }
					// 校验时间格式
					if(timeFieldNames.size() > 0) {
						for(Map.Entry<String, String> entry : timeFieldNames.entrySet()) {
							String key = entry.getKey();
							// 当前值存在
							if(formValues.containsKey(key)) {
								AppLog.d(TAG, "当前输入时间为：" + formValues.get(key));
								if(!TimeUtil.isValidTime(formValues.get(key).toString())) {
									ToastUtil.show(this, timeFieldNames.get(key) + "输入格式不正确");
									return;
								}
							}
						}
					}
					// An empty map means nothing was entered; in edit mode it is never empty,
					// because onResume copied the stored keys into it.
					if (formValues.size() > 0) {
						// 模板名称
						formValues.put("MODEL_NAME", editModelSaveName.getText().toString().trim());
						
						formValues.put("WAREID", wareId);
						formValues.put("WAREKINDID", wareKindId);
						formValues.put("WARECATE", wareCate);
						formValues.put("WAREIDNAME", wareName);
						formValues.put("WARECATENAME", wareCateName);
						// A new id is the list size plus one; with three saved templates it
						// becomes 4 and is stored as "000004" by the %06d format.
						int saveId = 1;
						if (savedModels.size() > 0) {
						    // 新增
							saveId = savedModels.size() + 1;
						} else {
							// 列表为空 id为1
                            saveId = 1;
                        }
						if (savedModels.size() > 0) {
							if (modelName != null && modelId != null) {
								// 存在 id  修改
								formValues.put("ID", modelId);
								// Removes the first saved entry whose ID equals modelId and then
								// appends the form, so an edited template moves to the end of the
								// list.
								for (int i = 0; i < savedModels.size(); i++) {
									if (modelId.equals(savedModels.get(i).get("ID"))) {
										savedModels.remove(i);
										break;
									}
								}

							} else {
								formValues.put("ID", String.format("%06d", saveId));
							}
						} else {
							formValues.put("ID", String.format("%06d", saveId));
						}


						AppLog.d(TAG, "当前模板值为：" + formValues.toString());
						savedModels.add(formValues);
						// The whole list, including the new or replaced entry, is serialized and
						// overwrites the firm's file.
						String modelJsonStr = JSONArray.toJSONString(savedModels);
						String fileName = amRefBean.getFirmId() + ".txt";
						FileStore.writeFile(DOWNLOAD_DIR + fileName, modelJsonStr);
						ToastUtil.show(this, "模板保存成功！");
						// After a successful write the model manager screen is opened.
						openActivity(AtyModelMgr.class, true);
					}else{
						ToastUtil.show(this, "您未进行任何项目编辑！");
						break;
					}
				}
			}
			break;
		// 委托模式
		case R.id.tv_order_type:
			// Order-type popup with two fixed rows, id "0" and "1"; OrderTypePopupItemListener
			// handles the chosen row.
			LayoutInflater layoutInflater01 = LayoutInflater.from(this);
            View popView01 = layoutInflater01.inflate(
					R.layout.popup_buy_or_sal_select, null);
			// An alpha of 100 out of 255 makes the popup's full-screen background translucent over
			// the form.
			popView01.getBackground().setAlpha(100);
			TextView select_title01 = (TextView) popView01
					.findViewById(R.id.tw_problem_select_title);
			select_title01.setVisibility(View.VISIBLE);
			select_title01.setText("请选择委托模式");

			// Built as not focusable; setFocusable(true) is called before showing so the popup
			// takes touch and key input.
			final PopupWindow selectPopupWindow01 = new PopupWindow(popView01,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, false);
			selectPopupWindow01.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			List<Map<String, Object>> data01 = new ArrayList<>();
			new HashMap<>();
			Map<String, Object> o01 = new HashMap<>();
			o01.put("id", "0");
			o01.put("title", "挂牌");
			data01.add(o01);
			Map<String, Object> oh = new HashMap<>();
			oh.put("id", "1");
			oh.put("title", "竞价");
			data01.add(oh);
			// Kept in a field so the list data stays reachable after this method returns.
			orderTypeItems = data01;
			SimpleAdapter mySimpleAdapter01 = new SimpleAdapter(this,
					orderTypeItems,
					R.layout.tw_problem_list_item, new String[] {
					"id", "title" }, new int[] {
					R.id.tw_problem_id, R.id.tw_problem_title });

			ListView listView01 = popView01.findViewById(R.id.lview_problem_list);
			listView01.setAdapter(mySimpleAdapter01);
			listView01.setOnItemClickListener(new OrderTypePopupItemListener(this,selectPopupWindow01));

			Button btn01=popView01.findViewById(R.id.btn_cancel);
			btn01.setOnClickListener(new PopupCancelListener(this,selectPopupWindow01));

			selectPopupWindow01.setBackgroundDrawable(new BitmapDrawable());
			selectPopupWindow01.setOutsideTouchable(false);
			selectPopupWindow01.setFocusable(true);
			// update() applies the flags set above to the popup that is now showing.
			selectPopupWindow01.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			selectPopupWindow01.update();
			break;
		// 品种
		case R.id.tv_ware_cate:
			// A mode is required first because loadWareKinds keeps only kinds that support
			// orderMode.
			if (null == orderMode) {
				ToastUtil.show(this, "请选择委托模式！");
			} else {// 注册弹出框
				LayoutInflater layoutInflater = LayoutInflater.from(this);
                View popView = layoutInflater.inflate(
						R.layout.popup_buy_or_sal_select, null);
				popView.getBackground().setAlpha(100);
				TextView select_title = (TextView) popView
						.findViewById(R.id.tw_problem_select_title);
				select_title.setVisibility(View.VISIBLE);
				select_title.setText("请选择商品类别");

				final PopupWindow selectPopupWindow = new PopupWindow(popView,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, false);
				selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				//初始化变量
                wareCateItems = loadWareKinds();
				SimpleAdapter mySimpleAdapter = new SimpleAdapter(this,
						wareCateItems,
						R.layout.tw_problem_list_item, new String[] {
						"id", "title" }, new int[] {
						R.id.tw_problem_id, R.id.tw_problem_title });

				ListView listView = popView.findViewById(R.id.lview_problem_list);
				listView.setAdapter(mySimpleAdapter);
				listView.setOnItemClickListener(new WareCategoryPopupItemListener(this, selectPopupWindow));

				Button btn=popView.findViewById(R.id.btn_cancel);
				btn.setOnClickListener(new NewModelDismissListener(this,selectPopupWindow));

				selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				selectPopupWindow.setOutsideTouchable(false);
				selectPopupWindow.setFocusable(true);
				// Anchored on the category view; with MATCH_PARENT size the popup covers the
				// screen either way.
				selectPopupWindow.showAtLocation((View) findViewById(R.id.tv_ware_cate), Gravity.BOTTOM, 0, 0);
				selectPopupWindow.update();
			}
			break;
		// 商品
		case R.id.tv_ware_info:
			// Wares are listed per category, so a category must be chosen first.
			if (null == wareCate) {
				ToastUtil.show(this, "请先选择类别！");
				break;
			}
			// Category copied before the popup is built, and loadWares works from this copy.
			String wareCateTemp = wareCate;
			LayoutInflater layoutInflater05 = LayoutInflater.from(this);
            View popView05 = layoutInflater05.inflate(
					R.layout.popup_buy_or_sal_select, null);
			popView05.getBackground().setAlpha(100);
			TextView select_title05 = (TextView) popView05
					.findViewById(R.id.tw_problem_select_title);
			select_title05.setVisibility(View.VISIBLE);
			select_title05.setText("请选择商品");

			final PopupWindow selectPopupWindow05 = new PopupWindow(popView05,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, false);
			selectPopupWindow05.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			//初始化变量
            wareInfoItems = loadWares(wareCateTemp);
			SimpleAdapter mySimpleAdapter05 = new SimpleAdapter(this,
					wareInfoItems,
					R.layout.tw_problem_list_item, new String[] {
					"id", "title"}, new int[] {
					R.id.tw_problem_id, R.id.tw_problem_title });

			ListView listView05 = popView05.findViewById(R.id.lview_problem_list);
			listView05.setAdapter(mySimpleAdapter05);
			listView05.setOnItemClickListener(new ModelPickerItemListener(this, selectPopupWindow05));

			Button btn05=popView05.findViewById(R.id.btn_cancel);
			btn05.setOnClickListener(new AddModelDismissClick(this,selectPopupWindow05));
			selectPopupWindow05.setBackgroundDrawable(new BitmapDrawable());
			selectPopupWindow05.setOutsideTouchable(false);
			selectPopupWindow05.setFocusable(true);
			selectPopupWindow05.showAtLocation((View) findViewById(R.id.tv_ware_cate), Gravity.BOTTOM, 0, 0);
			selectPopupWindow05.update();
			break;
		// 点击弹出popupWindow，用于图片选择
		case R.id.img_add_attachment:
			// The five-image limit is checked when the source popup opens, not when an image comes
			// back.
			if (localImages.size() < 5) {
				LayoutInflater layoutInflater0 = LayoutInflater.from(this);
                View popView0 = layoutInflater0.inflate(R.layout.upload_img_layout,
						null);
				popView0.getBackground().setAlpha(100);

				final PopupWindow selectPopupWindow0 = new PopupWindow(popView0,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, false);
				selectPopupWindow0.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				Button mButton = popView0.findViewById(R.id.btn_from_camera);
				// Camera, album and cancel each get a listener that also holds this popup.
				mButton.setOnClickListener(new CameraListener(this,selectPopupWindow0));
				Button count = popView0.findViewById(R.id.btn_from_album);
				count.setOnClickListener(new AlbumListener(this, selectPopupWindow0));
				Button online = popView0.findViewById(R.id.btn_cancel);
				online.setOnClickListener(new PopupDismissListener(this, selectPopupWindow0));
				selectPopupWindow0.setBackgroundDrawable(new BitmapDrawable());
				selectPopupWindow0.setOutsideTouchable(false);
				// Slide animation from PopupAnimation; the other popups show without one.
				selectPopupWindow0.setAnimationStyle(R.style.PopupAnimation);
				selectPopupWindow0.showAtLocation(
						(View) findViewById(R.id.img_add_attachment), Gravity.BOTTOM,
						0, 0);
				selectPopupWindow0.update();
			} else {
				ToastUtil.show(this, "最多上传5张图片");
			}
			break;
		default:
			break;
		}
	}

	// 图片选择
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is treated as an album pick and 2 as a camera capture; other codes and
		// cancelled results are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The album result carries a content URI; querying its DATA column yields a file
				// path that BitmapFactory can decode later.
				Uri uri = data.getData();
				AppLog.d(TAG, "相册选取图片：" + uri.toString());
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver()
						.query(uri, projection, null, null, null);
				// No image is added when the query returns no cursor, no rows or no DATA column,
				// and the cursor is closed in finally on every path.
				if (cursor != null) {
					try {
						int index = cursor.getColumnIndex(projection[0]);
						if (cursor.moveToFirst() && index >= 0) {
							String path = cursor.getString(index);
							AppLog.d(TAG, "相册选取图片地址：" + path);
							addImage(path);
						}
					} finally {
						cursor.close();
					}
				}
			}
			break;
		// Request code 2 is a camera capture, written to the fixed temp.png in external storage
		// and moved to a unique name here.
		case 2:
			if (resultCode == RESULT_OK) {
				File file = new File(
						Environment.getExternalStorageDirectory() + "/temp.png");
				File photoFile = new File(Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID().toString() + ".png");
				// Renaming to a UUID name keeps the next capture into temp.png from overwriting
				// this picture; if the rename fails, the temp.png path is stored.
				if (file.renameTo(photoFile)) {
					file = photoFile;
				}
				AppLog.d(TAG, "拍照选取图片：" + file.getAbsolutePath());
				addImage(file.getAbsolutePath());
			}
			break;
		default:
			break;
		}
	}

	// 获取品种列表
	private List<Map<String, Object>> loadWareKinds() {
		// Builds id and title rows from wareKindList, keeping only kinds that have an entry in
		// wareKindOrderModes containing orderMode; kinds with no entry are never listed.
		List<Map<String,Object>> lisData1 = new ArrayList<>();
		for(int i=0;i<ATradeApp.wareKindList.size();i++){
			Map<String, Object> temp = new HashMap<>();
			temp.put("id", ATradeApp.wareKindList.get(i).get("WAREKIND"));
			temp.put("title", ATradeApp.wareKindList.get(i).get("WAREKINDNAME"));
			if(ATradeApp.wareKindOrderModes.containsKey(ATradeApp.wareKindList.get(i)
					.get("WAREKIND"))){
				if (ATradeApp.wareKindOrderModes.get(ATradeApp.wareKindList.get(i)
						.get("WAREKIND")).contains(orderMode)) {
					lisData1.add(temp);
				}
			}
		}
		return lisData1;
	}

	// 获取商品列表
	private List<Map<String, Object>> loadWares(String wareCateTemp) {
		// Returns an empty list when the category has no wares in waresByCate.
		List<Map<String,Object>> lisData = new ArrayList<>();
		
		if( ATradeApp.waresByCate.containsKey(wareCateTemp) ){
			List lis = ATradeApp.waresByCate.get(wareCateTemp);
			for(int m=0;m<lis.size();m++){
				Map<String,Object> mapTemp=new HashMap<>();
				AppLog.d(TAG, "当前交易模式：" + orderMode + ((SerializableMap)lis.get(m)).getMap().get("ORDMOD"));
				// 过滤相同的模式数据
				if (orderMode.equals(((SerializableMap)lis.get(m)).getMap().get("ORDMOD"))) {
					mapTemp.put("id", ((SerializableMap)lis.get(m)).getMap().get("WAREID"));
					mapTemp.put("title", ((SerializableMap)lis.get(m)).getMap().get("WARENAME"));
					mapTemp.put("WAREKINDID", ((SerializableMap)lis.get(m)).getMap().get("WAREKINDID"));
					mapTemp.put("HIGHPRICE", ((SerializableMap)lis.get(m)).getMap().get("HIGHPRICE"));
					mapTemp.put("LOWPRICE", ((SerializableMap)lis.get(m)).getMap().get("LOWPRICE"));
					mapTemp.put("MINPRICE", ((SerializableMap)lis.get(m)).getMap().get("MINPRICE"));
					mapTemp.put("MODLEID", ((SerializableMap)lis.get(m)).getMap().get("MODLEID"));
					mapTemp.put("DOWNTIME", ((SerializableMap)lis.get(m)).getMap().get("DOWNTIME"));
					lisData.add(mapTemp);
				}
			}
		}
		return lisData;
	}

	// 添加图片
	private void addImage(String path) {

		// ID is a random UUID, which keeps two images with the same path distinct when removeImage
		// matches by map equality.
		Map<String, String> _map = new HashMap<>();
		_map.put("ID", UUID.randomUUID().toString());
		// ORDERKEY comes from the account of ATradeApp.currentPattern.
		_map.put("ORDERKEY", ATradeApp.settings.getAccount(ATradeApp.currentPattern).getFirmId());
		_map.put("IMAGE_PATH", path);
		localImages.add(_map);

		// The whole thumbnail strip is rebuilt from localImages after each add, decoding every
		// file again.
		layoutImageList.removeAllViews();
		AppLog.d(TAG, "mListImages.size()---" + localImages.size());
		for (int i = 0; i < localImages.size(); i++) {
            View view = LayoutInflater.from(this).inflate(
					R.layout.frame_layout_image_delete, null);
			Bitmap bmp = BitmapFactory.decodeFile(localImages.get(i).get(
					"IMAGE_PATH"));

			((ImageView) view.findViewById(R.id.img_attachment))
					.setImageBitmap(bmp);
			// Tagging the delete button with the image map gives the delete listener the entry to
			// pass to removeImage.
			view.findViewById(R.id.btn_delete).setTag(localImages.get(i));
			view.findViewById(R.id.btn_delete).setOnClickListener(
					new NewImageDeleteClickListener(this));
			layoutImageList.addView(view);
		}
	}

	// 删除图片
	void removeImage(Map<String, String> image) {
		// List.remove(Object) drops the first map equal to this one; the UUID ID keeps entries
		// unique, so exactly the tapped image goes.
		localImages.remove(image);
		layoutImageList.removeAllViews();
		AppLog.d(TAG, "mListImages.size()---" + localImages.size());
		for (int i = 0; i < localImages.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.frame_layout_image_delete, null);
			Bitmap bmp = BitmapFactory.decodeFile(localImages.get(i).get(
					"IMAGE_PATH"));

			((ImageView) view.findViewById(R.id.img_attachment))
					.setImageBitmap(bmp);
			view.findViewById(R.id.btn_delete).setTag(localImages.get(i));
			view.findViewById(R.id.btn_delete).setOnClickListener(
					new RemainingImageDeleteClickListener(this));
			layoutImageList.addView(view);
		}
	}

	/**
	 * 弹出字段选项列表
	 */
	void showOptionPopup(View view) {
		// The property comes from the view's tag set in renderProperties; option rows come from
		// loadOptions, showing SELCODE and SHOWNAME.
		ModelProperty property = (ModelProperty) view.getTag();
		View popView = LayoutInflater.from(this).inflate(
				R.layout.popup_buy_or_sal_select, null);
		TextView select_title = (TextView) popView
				.findViewById(R.id.tw_problem_select_title);
		select_title.setVisibility(View.VISIBLE);
		select_title.setText("请选择" + property.getProName());
		popView.getBackground().setAlpha(100);

		final PopupWindow selectPopupWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		optionItems = loadOptions(property);
		SimpleAdapter mySimpleAdapter = new SimpleAdapter(this,
				optionItems,
				R.layout.tw_problem_list_item, new String[] {
				"SELCODE", "SHOWNAME" }, new int[] {
				R.id.tw_problem_id, R.id.tw_problem_title });

		ListView listView = popView.findViewById(R.id.lview_problem_list);
		listView.setAdapter(mySimpleAdapter);
		// The item listener gets the property and the clicked view, so it can store the choice and
		// update that view's text.
		listView.setOnItemClickListener(new AddModelSelectItemClick(this, property, view, selectPopupWindow));

		Button btn = popView.findViewById(R.id.btn_cancel);
		btn.setOnClickListener(new AddModelPopupDismissListener(this, selectPopupWindow));

		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		selectPopupWindow.setOutsideTouchable(false);
		selectPopupWindow.setFocusable(true);
		selectPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		selectPopupWindow.update();
	}

	/**
	 * 弹出关联参考表选项列表
	 */
	void showRefOptionPopup(View view) {
		// Used for properties that have an external reference; rows come from loadRefOptions on
		// getExtRef and show ID and NAME.
		ModelProperty property = (ModelProperty) view.getTag();
		View popView = LayoutInflater.from(this).inflate(
				R.layout.popup_buy_or_sal_select, null);
		TextView select_title = (TextView) popView
				.findViewById(R.id.tw_problem_select_title);
		select_title.setVisibility(View.VISIBLE);
		select_title.setText("请选择" + property.getProName());
		popView.getBackground().setAlpha(100);

		final PopupWindow selectPopupWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Recomputed on each open, because the warehouse, base point and province lists depend on
		// AREA and PROV values already in formValues.
		refOptionItems = loadRefOptions(property.getExtRef());
		SimpleAdapter mySimpleAdapter = new SimpleAdapter(this,
				refOptionItems,
				R.layout.tw_problem_list_item, new String[] {
				"ID", "NAME" }, new int[] {
				R.id.tw_problem_id, R.id.tw_problem_title });

		ListView listView = popView.findViewById(R.id.lview_problem_list);
		listView.setAdapter(mySimpleAdapter);
		listView.setOnItemClickListener(new ModelPropertyItemListener(this, property, view, selectPopupWindow));

		Button btn = popView.findViewById(R.id.btn_cancel);
		btn.setOnClickListener(new DismissModelPopupListener(this, selectPopupWindow));

		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		selectPopupWindow.setOutsideTouchable(false);
		selectPopupWindow.setFocusable(true);
		selectPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		selectPopupWindow.update();
	}

	// 根据字段id获取字段名称
	String getProName(String proId) {
		// Linear search over the current template's properties; returns null when no property has
		// this proId.
		for (int i = 0; i < properties.size(); i++) {
			if (proId.equals(properties.get(i).getProId())) {
				return properties.get(i).getProName();
			}
		}
		return null;
	}

	// 根据字段id获取字段编码
	final String getProCode(String proId) {
		// Same search as getProName but returns the proCode, the key that formValues uses for that
		// property.
		for (int i = 0; i < properties.size(); i++) {
			if (proId.equals(properties.get(i).getProId())) {
				return properties.get(i).getProCode();
			}
		}
		return null;
	}

	// 父级字段变化时清除子级字段的选择
	void resetChildSelection(String parentProId) {
		// Only a parent registered in childToParentProId whose child has a selection view is acted
		// on. For a child registered with fProId 3, calling this with "3" removes the child's
		// value from formValues and sets its label back to "请选择".
		if (childToParentProId.containsKey(parentProId)
				&& proIdViews.containsKey(childToParentProId.get(parentProId))) {
			if (formValues.containsKey(getProCode(childToParentProId.get(parentProId)))) {
				formValues.remove(getProCode(childToParentProId.get(parentProId)));
			}
			((TextView) proIdViews.get(childToParentProId.get(parentProId))).setText("请选择");
		}
	}

	// 地址类字段变化时联动更新基点、省份、交收仓库
	void linkAddressSelections(String proCode) {
		// Does nothing unless address-type selection rows were rendered; each registered view is
		// handled by its proCode.
		if (addressViews.size() > 0) {
			for (Map.Entry<String, TextView> entry : addressViews.entrySet()) {
				String key = entry.getKey();
				// When any field other than BASEPOINT changes and AREA is set, the first base
				// point whose PARENTID equals AREA is chosen, and its ID and name are stored and
				// shown.
				if ("BASEPOINT".equals(key)) {
					if (!"BASEPOINT".equals(proCode) && formValues.containsKey("AREA")) {
						for (int i = 0; i < ATradeApp.basePointList.size(); i++) {
							if (formValues.get("AREA").equals(ATradeApp.basePointList.get(i).get("PARENTID"))) {
								formValues.put("BASEPOINT", ATradeApp.basePointList.get(i).get("ID").toString());
								formValues.put("BASEPOINTNAME", ATradeApp.basePointList.get(i).get("NAME").toString());
								addressViews.get(key).setText(ATradeApp.basePointList.get(i).get("NAME").toString());
								break;
							}
						}
					}
				} else if ("PROV".equals(key)) {
					// A change to any field other than PROV clears an existing province choice and
					// resets its label.
					if (!"PROV".equals(proCode) && formValues.containsKey("PROV")) {
						formValues.remove("PROV");
						addressViews.get(key).setText("请选择");
					}
				} else if ("SETADDRESS".equals(key)) {
					// Picks the first warehouse for this ware that matches AREA when set and PROV
					// when set, storing its ID in HOUSEID and its name in SETADDRESS; if none
					// matches, the previous values stay.
					if (formValues.containsKey("AREA")) {
						for (int i = 0; i < ATradeApp.warehouseList.size(); i++) {
							if (wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))
									&& formValues.get("AREA").equals(ATradeApp.warehouseList.get(i).get("AREAID"))) {
								if (!formValues.containsKey("PROV")
										|| formValues.get("PROV").equals(ATradeApp.warehouseList.get(i).get("PARENTID"))) {
									formValues.put("HOUSEID", ATradeApp.warehouseList.get(i).get("ID").toString());
									formValues.put("SETADDRESS", ATradeApp.warehouseList.get(i).get("NAME").toString());
									addressViews.get(key).setText(ATradeApp.warehouseList.get(i).get("NAME").toString());
									break;
								}
							}
						}
					} else {
						for (int i = 0; i < ATradeApp.warehouseList.size(); i++) {
							if (wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))) {
								if (!formValues.containsKey("PROV")
										|| formValues.get("PROV").equals(ATradeApp.warehouseList.get(i).get("PARENTID"))) {
									formValues.put("HOUSEID", ATradeApp.warehouseList.get(i).get("ID").toString());
									formValues.put("SETADDRESS", ATradeApp.warehouseList.get(i).get("NAME").toString());
									addressViews.get(key).setText(ATradeApp.warehouseList.get(i).get("NAME").toString());
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 *  加载字段关联参考表
	 * @param _refCode 字段关联属性
	 */
	final List<Map<String,Object>> loadRefOptions(String _refCode) {
		// Returns maps taken directly from the global ATradeApp lists; an unknown reference code
		// gives an empty list.
		List result = new ArrayList<>();
		if("PRICEUNIT".equals(_refCode)){
			// 单价单位
			for(int i=0;i<ATradeApp.priceUnitList.size();i++){
				// Price units and quality units are filtered by the selected ware.
				if(wareId.equals(ATradeApp.priceUnitList.get(i).get("WAREID"))){
					result.add(ATradeApp.priceUnitList.get(i));
				}
			}
		}else if("QUALITYUNIT".equals(_refCode)){
			//质量品级 单位
			for(int i=0;i<ATradeApp.qualityUnitList.size();i++){
				if(wareId.equals(ATradeApp.qualityUnitList.get(i).get("WAREID"))){
					result.add(ATradeApp.qualityUnitList.get(i));
				}
			}
		}else if("UT_WAREKIND_BRAND".equals(_refCode)){
			//商品品种品牌
			for(int i=0;i<ATradeApp.brandList.size();i++){
				if(wareKindId.equals(ATradeApp.brandList.get(i).get("WAREKINDID"))){
					// Writes ID and NAME into the shared brand entries, copying BRANDNAME, so the
					// popup's ID and NAME columns and getDisplayName can read them; grade, spec
					// and factory below do the same with their own name key.
					ATradeApp.brandList.get(i).put("ID",ATradeApp.brandList.get(i).get("BRANDNAME"));
					ATradeApp.brandList.get(i).put("NAME",ATradeApp.brandList.get(i).get("BRANDNAME"));
					result.add(ATradeApp.brandList.get(i));
				}
			}
		}else if("UT_WAREKIND_GRADE".equals(_refCode)){
			//商品品种等级
			for(int i=0;i<ATradeApp.gradeList.size();i++){
				if(wareKindId.equals(ATradeApp.gradeList.get(i).get("WAREKINDID"))){
					ATradeApp.gradeList.get(i).put("ID",ATradeApp.gradeList.get(i).get("GRADENAME"));
					ATradeApp.gradeList.get(i).put("NAME",ATradeApp.gradeList.get(i).get("GRADENAME"));
					result.add(ATradeApp.gradeList.get(i));
				}
			}
		}else if("UT_WAREKIND_SPEC".equals(_refCode)){
			//商品品种型号
			for(int i=0;i<ATradeApp.specList.size();i++){
				if(wareKindId.equals(ATradeApp.specList.get(i).get("WAREKINDID"))){
					ATradeApp.specList.get(i).put("ID",ATradeApp.specList.get(i).get("SPECNAME"));
					ATradeApp.specList.get(i).put("NAME",ATradeApp.specList.get(i).get("SPECNAME"));
					result.add(ATradeApp.specList.get(i));
				}
			}
		}else if("UT_WAREKIND_FACTORY".equals(_refCode)){
			//商品品种厂家
			for(int i=0;i<ATradeApp.factoryList.size();i++){
				if(wareKindId.equals(ATradeApp.factoryList.get(i).get("WAREKINDID"))){
					ATradeApp.factoryList.get(i).put("ID",ATradeApp.factoryList.get(i).get("FACTORYNAME"));
					ATradeApp.factoryList.get(i).put("NAME",ATradeApp.factoryList.get(i).get("FACTORYNAME"));
					result.add(ATradeApp.factoryList.get(i));
				}
			}
		}else if("BLOCK".equals(_refCode)){
			// Blocks are not filtered; every entry is offered.
			result.addAll(ATradeApp.blockList);
		}else if("WAREHOUSE".equals(_refCode)){
			/*查询交收仓库————————————————————————*/
			if( formValues.containsKey("AREA") ){
				for(int i=0;i<ATradeApp.warehouseList.size();i++){
					if(wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))
							&& formValues.get("AREA").equals(ATradeApp.warehouseList.get(i).get("AREAID"))){
						result.add(ATradeApp.warehouseList.get(i));
					}
				}
			}else{
				for(int i=0;i<ATradeApp.warehouseList.size();i++){
					if(wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))){
						if( formValues.containsKey("PROV") ){
							if( formValues.get("PROV").equals(ATradeApp.warehouseList.get(i).get("PARENTID")) ){
								result.add(ATradeApp.warehouseList.get(i));
							}
						}else{
							result.add(ATradeApp.warehouseList.get(i));
						}
					}
				}
			}
			/*查询交收仓库end————————————————————————*/
		}else if("AREA".equals(_refCode)){
			/*查询区域————————————————————————*/
			
			for( int i=0;i<ATradeApp.areaList.size();i++ ){
				// Areas of this ware are offered only when they have a NAME.
				if( wareId.equals(ATradeApp.areaList.get(i).get("WAREID")) ){
					if( ATradeApp.areaList.get(i).get("NAME")!=null ){
						result.add(ATradeApp.areaList.get(i));
					}
				}
			}
			/*查询区域end————————————————————————*/
		}else if("BASEPOINT".equals(_refCode)){
			/*查询基点————————————————————————*/
			if( formValues.containsKey("AREA") ){
				for(int i=0;i<ATradeApp.basePointList.size();i++){
					if(formValues.get("AREA").equals(ATradeApp.basePointList.get(i).get("PARENTID"))){
						result.add(ATradeApp.basePointList.get(i));
					}
				}
			}
			/*查询基点end————————————————————————*/
		}else if("PROVINCE".equals(_refCode)){
			/*查询省份————————————————————————*/
			if( formValues.containsKey("AREA") ){
				// With AREA chosen, provinces must also have that area as PARENTID; in both
				// branches entries without a NAME are skipped.
				for(int i=0;i<ATradeApp.provinceList.size();i++){
					if(wareId.equals(ATradeApp.provinceList.get(i).get("WAREID"))
							&& formValues.get("AREA").equals(ATradeApp.provinceList.get(i).get("PARENTID"))
							&& ATradeApp.provinceList.get(i).get("NAME")!=null){
						result.add(ATradeApp.provinceList.get(i));
					}
				}
			}else{
				for(int i=0;i<ATradeApp.provinceList.size();i++){
					if(wareId.equals(ATradeApp.provinceList.get(i).get("WAREID"))&&
							ATradeApp.provinceList.get(i).get("NAME")!=null){
						result.add(ATradeApp.provinceList.get(i));
					}
				}
			}
			/*查询省份end————————————————————————*/
		}
		return result;
	}
	
	/**
	 * 动态渲染模板项
	 */
	final void renderProperties() {
		// Shows the image area, restores saved images, then builds header and property rows into
		// itemViews and attaches the adapter.
		layoutAddImgs.setVisibility(View.VISIBLE);
		if (formValues.containsKey("LOCAL_IMAGES")) {
			// 加载图片
			if (formValues.containsKey("LOCAL_IMAGES")) {
				// Saved images replace localImages and the strip is rebuilt from them.
				List<Map<String, String>> images = JSON.parseObject(formValues.get("LOCAL_IMAGES").toString(),
						new ModelValuesTypeReference(this));
				localImages.clear();
				localImages.addAll(images);
				layoutImageList.removeAllViews();
				for (int i = 0; i < localImages.size(); i++) {
					View view = LayoutInflater.from(this)
							.inflate(R.layout.frame_layout_image_delete, null);
                    File file = new File(localImages.get(i).get("IMAGE_PATH"));
                    // Files that no longer exist get no thumbnail but stay in localImages, so they
                    // are written back on save.
                    if (file.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(localImages.get(i).get("IMAGE_PATH"));
                        ((ImageView) view.findViewById(R.id.img_attachment)).setImageBitmap(bmp);
                        view.findViewById(R.id.btn_delete).setTag(localImages.get(i));
                        view.findViewById(R.id.btn_delete).setOnClickListener(
                                new SavedImageDeleteClickListener(this));
                        layoutImageList.addView(view);
                    }
				}
			}
		}
		// 如果模板存在
		if (properties.size() > 0) {
			for (int i = 0; i < properties.size(); i++) {
				// 过滤不显示的字段
				if (properties.get(i).getInputType() != 4&&
						!"BSETTIME".equals(properties.get(i).getProCode()) &&
						!"ESETTIME".equals(properties.get(i).getProCode())) {
					headerView = this.getLayoutInflater().inflate(
							R.layout.model_property_list_item, null);
					// 根据分类名称来进行分类
					// 如果当前分类值为空
					if (currentGroup == null) {
						currentGroup = properties.get(i).getmGName();
						((TextView) headerView.findViewById(R.id.tv_pro_name))
								.setText(currentGroup);
						headerView.setBackgroundColor(getResources().getColor(
								R.color.single_line_color));
						headerView.setTag("HEADER");
						itemViews.add(headerView);
					} else {
						if (!currentGroup.equals(properties.get(i).getmGName())) {
							currentGroup = properties.get(i).getmGName();
							((TextView) headerView.findViewById(R.id.tv_pro_name))
									.setText(currentGroup);
							headerView
									.setBackgroundColor(getResources().getColor(
											R.color.single_line_color));
							headerView.setTag("HEADER");
							itemViews.add(headerView);
						}
					}

					// Each property row inflates the same layout and then shows only the control
					// matching its input type.
					itemView = getLayoutInflater()
							.inflate(R.layout.model_property_list_item, null);
					tvProName = itemView.findViewById(R.id.tv_pro_name);
					imgNotNull = itemView.findViewById(R.id.img_not_null);
					editInput = itemView.findViewById(R.id.edit_input_val);
					tvInputSelect = itemView.findViewById(R.id.tv_input_select);
					rgroupSelect = itemView.findViewById(R.id.rgroup_select);
					tvCheckBox = itemView.findViewById(R.id.tv_check_box);
					layoutRangeTip = itemView.findViewById(R.id.layout_range_tip);
					tvRangeTip = itemView.findViewById(R.id.tv_range_tip);

					switch (properties.get(i).getInputType()) {
					/**
					 * 输入 input="0" 显示输入框 可以编辑
					 */
					case 0:
						// 输入框显示提示信息数据
						if (properties.get(i).getPrompMsg() == null ||
								"".equals(properties.get(i).getPrompMsg().trim()) ||
								"null".equals(properties.get(i).getPrompMsg().trim())) {
							editInput.setHint("请输入"
									+ properties.get(i).getProName() + "值");
						} else {
							// 特殊字符判定，目前为 HHmmSS
							if (properties.get(i).getPrompMsg().toUpperCase().contains("HHMMSS")) {
								timeFieldNames.put(properties.get(i).getProCode(), properties.get(i).getProName()); 
								// 格式化HHMMSS
								editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
							} 
							editInput.setHint(properties.get(i).getPrompMsg()
									.trim());
						}
						editInput.setTag(properties.get(i));
						editInput.setVisibility(View.VISIBLE);
						// Value type 0 allows any text, 1 allows signed integers and 2 allows
						// decimals; other values keep the layout's input type.
						switch (properties.get(i).getValueType()) {
						case 0:
							editInput.setInputType(InputType.TYPE_CLASS_TEXT);
							break;
						case 1:
							editInput.setInputType(InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_SIGNED);
							break;
						case 2:
							editInput.setInputType(InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_DECIMAL);
							break;
						default:
							break;
						}
						tvInputSelect.setVisibility(View.GONE);
						rgroupSelect.setVisibility(View.GONE);
						tvCheckBox.setVisibility(View.GONE);
						
						// 对当前字段格式是否有限定范围
						if("PRICE".equals(properties.get(i).getProCode())) {
							// The range tip is hidden only when both limits are "0"; otherwise
							// both are shown formatted with the ware's price scale from
							// priceScaleMap.
							if(!("0".equals(highPrice) && "0".equals(lowPrice))) {
								layoutRangeTip.setVisibility(View.VISIBLE);
								tvRangeTip.setText("(最高价:" + NumberFormatUtils.formatGrouped(highPrice, ATradeApp.priceScaleMap.get(wareId)) + 
											" 最低价:" 
										+ NumberFormatUtils.formatGrouped(lowPrice, ATradeApp.priceScaleMap.get(wareId)) + ")");
							}
						} else if("DOWNTIME".equals(properties.get(i).getProCode())) {
							// A DOWNTIME of "0" shows no maximum; any other value is shown as the
							// cap.
							if(!"0".equals(downTime)) {
								layoutRangeTip.setVisibility(View.VISIBLE);
								tvRangeTip.setText("(最大值:" + downTime + ")");
							}
						}
						
						/**
						 * 对已保存模板值处理
						 */
						if (formValues.containsKey(properties.get(i).getProCode())) {
							editInput.setText(formValues.get(properties.get(i).getProCode()).toString());
						}
						// Each input also gets a focus listener bound to this activity.
						editInput.setOnFocusChangeListener(new AddModelPriceFocusChangeListener(this));
						editInput.addTextChangedListener(new PropertyTextWatcher(properties.get(i),editInput));
						break;
					/**
					 * input="4" 显示文本框
					 */
					case 4:
						tvInputSelect.setText("请选择");
						tvInputSelect.setVisibility(View.VISIBLE);
						editInput.setVisibility(View.GONE);
						rgroupSelect.setVisibility(View.GONE);
						tvCheckBox.setVisibility(View.GONE);
						break;
					/**
					 * 单选框 input="5" 显示RadioGroup
					 */
					case 5:
						tvInputSelect.setVisibility(View.GONE);
						editInput.setVisibility(View.GONE);
						rgroupSelect.setVisibility(View.VISIBLE);
						tvCheckBox.setVisibility(View.GONE);
						break;
					/**
					 * input="6" 显示是否选择框
					 */
					case 6:
						tvInputSelect.setVisibility(View.GONE);
						editInput.setVisibility(View.GONE);
						rgroupSelect.setVisibility(View.GONE);
						tvCheckBox.setVisibility(View.VISIBLE);
						// CheckBox的文本为字段名称
						tvCheckBox.setText("是否" + properties.get(i).getProName());
						tvCheckBox.setTag(properties.get(i));
						// 赋值
						if (properties.get(i).getDefaultValue() == null ||
								"".equals(properties.get(i).getDefaultValue())) {
							setCheckIcon(tvCheckBox, false);
						} else {
							setCheckIcon(tvCheckBox, true);
						}
						if (formValues.containsKey(properties.get(i)
								.getProCode())) {
							if ("Y".equals(formValues.get(properties.get(i)
									.getProCode()).toString())) {
								setCheckIcon(tvCheckBox, true);
							} else {
								setCheckIcon(tvCheckBox, false);
							}
						}
						tvCheckBox
								.setOnClickListener(new PropertyToggleListener(this));
						break;
					/**
					 * 选择框 input="2" 点击弹出选择列表
					 */
					case 2:
						tvInputSelect.setText("请选择");
						tvInputSelect.setTag(properties.get(i));
						// Registered by proId so resetChildSelection can later find this view.
						proIdViews.put(properties.get(i).getProId(), tvInputSelect);
						/** 保存有子父级关系的字段间关系方便使用 **/
						if (!(properties.get(i).getfProId() == 0)) {
							childToParentProId.put(properties.get(i).getfProId()+"",properties.get(i).getProId());
						}
						/** 单独存储区域、基点、省份、交收仓库使用**/
						if ("AREA".equals(properties.get(i).getProCode()) 
								|| "BASEPOINT".equals(properties.get(i).getProCode()) 
								|| "PROV".equals(properties.get(i).getProCode())
								|| "SETADDRESS".equals(properties.get(i).getProCode())) {
							/**
							 * 通过字段编码区分
							 */
							addressViews.put(properties.get(i).getProCode(), tvInputSelect);
						}
						tvInputSelect.setOnClickListener(new AddModelPropertyClickListener(this));
						tvInputSelect.setVisibility(View.VISIBLE);
						editInput.setVisibility(View.GONE);
						rgroupSelect.setVisibility(View.GONE);
						tvCheckBox.setVisibility(View.GONE);
						// 赋值
						if (formValues.containsKey(properties.get(i)
								.getProCode())) {
							// The label shows the option name found for the stored code, or an
							// empty text when no option matches.
							tvInputSelect.setText(getDisplayName(properties.get(i), formValues.get(
									properties.get(i).getProCode()).toString()));
							// 选择交收仓库
							if ("SETADDRESS".equals(properties.get(i).getProCode())) {
								// When getDisplayName finds a name for the stored SETADDRESS value,
								// that value is copied to HOUSEID and SETADDRESS is replaced with
								// the name. Otherwise the stored value is kept as the name.
								String houseName = getDisplayName(properties.get(i),
										formValues.get(properties.get(i).getProCode()).toString());
								// Example: a stored SETADDRESS of "17" whose warehouse is named
								// "North" leaves HOUSEID "17" and SETADDRESS "North".
								if (!"".equals(houseName)) {
									formValues.put("HOUSEID", formValues.get(properties.get(i).getProCode()).toString());
									formValues.put(properties.get(i).getProCode(), houseName);
								}
								tvInputSelect.setText(formValues.get(properties.get(i).getProCode()).toString());
							}
						}
						break;
					default:
						break;
					}
					// Every rendered row gets its name label and a proCode tag, whatever its input
					// type.
					tvProName.setText(properties.get(i).getProName());
					// 以字段编码作为tag，用于过滤
					itemView.setTag(properties.get(i).getProCode());
					itemViews.add(itemView);
				}
			}
			// 如果当前为单品模式，需要过滤必输项
			if (formValues.containsKey("ISUNITARY")) {
				if ("Y"
						.equals(formValues.get("ISUNITARY"))) {
					// Removing through the iterator avoids the ConcurrentModificationException
					// that removing from the list inside the loop would raise.
					Iterator<View> iterator = itemViews.iterator();
					synchronized (this) {
						while (iterator.hasNext()) {
							String property = iterator.next().getTag().toString();
							if ("MINVOLUME".equals(property)) {
								iterator.remove();
							} else if ("VOLUMEADDUNIT".equals(property)) {
								iterator.remove();
							} else if ("ONCENUM".equals(property)) {
								iterator.remove();
							}
						}
					}
				}
			}
			// The adapter is attached only after all rows are built and filtered.
			lvModelVals.setAdapter(adapter);
			ListViewHeightUtil.setListViewHeight(lvModelVals);
		}
	}

	// 设置选择框图标
	void setCheckIcon(DrawableCenterTextView view, Boolean checked) {
		// setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic
		// minimum size first or the icon would not show; the icon goes on the left.
		if (checked) {
			Drawable drawable = getResources().getDrawable(R.drawable.fx_choose);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.fx);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
		}
	}
	
	//获取对应id的显示名称
	private String getDisplayName(ModelProperty property,String value){
		// Properties with an external reference match value against ID and return NAME; the others
		// match SELCODE and return SHOWNAME. No match returns "".
		String name="";
		if(property.getExtRef()!=null&&!"".equals(property.getExtRef())){
			List<Map<String,Object>> rs=loadRefOptions(property.getExtRef());
			for(Map<String,Object> map:rs){
				if(value.equals(map.get("ID"))){
					name=map.get("NAME").toString();
					break;
				}
			}
		}else{
			List<Map<String,Object>> rs=loadOptions(property);
			for(Map<String,Object> map:rs){
				if(value.equals(map.get("SELCODE"))){
					name=map.get("SHOWNAME").toString();
					break;
				}
			}
		}
		return name;
	}
	
		private List<Map<String, Object>> loadOptions(ModelProperty property){
			// Options are keyed by the property's model id concatenated with its proId and are
			// returned as their inner maps from SerializableMap.
			String key=property.getModelId()+property.getProId();
			List<Map<String,Object>> result=new ArrayList<>();
			if(ATradeApp.modelOptionsMap.containsKey(key)){
				List lis=ATradeApp.modelOptionsMap.get(key);
				// A child property keeps only options whose SELID appears in the parent's value in
				// parentSelections; with no parent selection recorded, it gets no options.
				if( property.getfProId()!=0 ){
					for(int i=0;i<lis.size();i++){
						// 只保留父级已选值对应的选项
						if(this.parentSelections.containsKey(property.getfProId()+"") && 
								this.parentSelections.get(property.getfProId()+"").contains(((SerializableMap)lis.get(i)).getMapObj().get("SELID").toString())){
							result.add(((SerializableMap)lis.get(i)).getMapObj());
						}
					}
				}else{
					for(int m=0;m<lis.size();m++){
						result.add(((SerializableMap)lis.get(m)).getMapObj());
					}
				}
			}
			return result;
		}

	
	@Override
	public void onBackPressed() {
		// finish() runs after the default back handling.
		super.onBackPressed();
		finish();
	}
	
	
	/** 内部类处理值变化方法 */
	public final class PropertyTextWatcher implements TextWatcher{
		/**
		 * The property whose proCode keys formValues, and the input that the DOWNTIME and PRICE
		 * corrections rewrite.
		 */
		public ModelProperty property;
		public EditText editText;
		public PropertyTextWatcher(ModelProperty property, EditText editText) {
			this.property = property;
			this.editText = editText;
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public final void afterTextChanged(Editable s) {
			// Empty text removes the field's value from formValues.
			if ("".equals(s.toString())) {
				// A non-empty value is stored trimmed.
				formValues.remove(property.getProCode());
			}
			if (!"".equals(s.toString())) {
				formValues.put(property.getProCode(), s.toString().trim());
				
				if("DOWNTIME".equals(property.getProCode())) {
					// With downTime "30", typing "45" resets the text to "30"; setText calls this
					// watcher again, which stores "30". A downTime of "0" means no cap.
					if(!"0".equals(downTime)) {
						//输入值大于最大值
						if(NumberFormatUtils
								.parseDoubleOrZero(s.toString().trim())>NumberFormatUtils
								.parseDoubleOrZero(downTime)){
							editText.setText(downTime);
						}
					}
				} else //添加小数点限制 
					if("PRICE".equals(property.getProCode())){
					// With a price scale of 2, typing "12.345" splits into "12" and "345"; three
					// decimals exceed two, so the last character is cut, giving "12.34", and the
					// watcher runs again on the shorter text.
					if(s.toString().trim().contains(".")){
						String[] a=s.toString().trim().split("\\.");
						if(a.length==2 && a[1].length()>ATradeApp.priceScaleMap.get(wareId)){
							editText.setText(s.toString().trim().substring(0,s.toString().trim().length()-1));
						}
						// The cursor moves to the end after every change to a value containing a
						// dot, because setText would otherwise leave it at the start.
						editText.setSelection(editText.getText().toString().length());//将光标移至文字末尾
					}
				}
			}
		}
	}
	
	
	
}
