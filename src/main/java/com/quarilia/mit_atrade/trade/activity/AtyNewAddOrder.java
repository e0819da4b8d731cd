/*
 * Runs the screen for adding a listed order. The user picks a ware category and a ware, or a saved
 * template. The matching template properties from ATradeApp are sorted and turned into form rows,
 * and each edit or selection is written into formValues under the property's proCode. Popups for
 * options, reference data, months and dates read global lists on ATradeApp, and linkage methods
 * reset dependent fields such as child options, address fields and delivery dates. On save the
 * form is validated, images without a server FILE_NAME are uploaded one after another, and
 * submitOrder starts a five-second countdown and a server check before SubmitOrderRunnable runs on
 * the bound socket service. The reply arrives as a local broadcast that TradeReceiver handles, and
 * the binding and receiver exist only between onResume and onPause.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.DeliveryDateCalculator;
import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.commons.util.time.TimeUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.commons.widget.city.FileStore;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.trade.TradeRequester;
import com.quarilia.mit_atrade.trade.adapter.ViewListAdapter;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 添加挂单
 */
public class AtyNewAddOrder extends AtyBase {

    static final String logTag = AppLog.makeTag(AtyNewAddOrder.class);
    /**
     * Directory on external storage from which onCreate and onNewIntent read the firm's city list,
     * stored as the firm id plus ".txt".
     */
    private static final String downloadDir = Environment.getExternalStorageDirectory() + "/download_quarilia/";
    /**
     * Maps a select property's proId to its TextView. It is filled for input type 2 rows, and
     * resetChildSelect uses it to set a child's text back to 请选择.
     */
    Map<String, View> viewsById;
    /**
     * Properties of the current template, taken from ATradeApp.modelPropertyList by the ware's
     * MODLEID and sorted before showModelProperties renders them. Cleared whenever a new ware or
     * template is chosen.
     */
    List<ModelProperty> modelProperties;
    /**
     * Row views that lvModelVals shows through itemAdapter. Group header rows are tagged "HEADER"
     * and property rows carry their proCode as tag, which the ISUNITARY pruning in
     * showModelProperties relies on.
     */
    List<View> itemViews;
    ViewListAdapter itemAdapter = null;
    /**
     * Extras returned by the template picker (request code 0). Its "MAP" entry holds the saved
     * template values, which are copied into modelValues and then merged into formValues.
     */
    private Bundle modelBundle;
    private Map<String, String> modelValues;
    private List<Map<String, Object>> cityList;
    /**
     * proCode to proName of text fields whose prompt contains HHMMSS. On save, each stored value
     * must pass TimeUtil.isValidTime, and the name goes into the error toast.
     */
    private Map<String, String> timeFieldNames;
    /**
     * Select views for AREA, BASEPOINT, PROV and SETADDRESS, keyed by proCode, so that
     * updateAddressLinkage can rewrite the dependent address fields after one of them changes.
     */
    Map<String, TextView> addressViews;
    /**
     * Date views for STARTDELVDATE and ENDDELVDATE. updateDeliveryDates writes into them only when
     * both are registered.
     */
    Map<String, TextView> deliveryDateViews;
    /**
     * Built in onCreate from ATradeApp.deliveryRuleList. updateDeliveryDates uses it to compute
     * the start and end delivery dates for each contract type.
     */
    DeliveryDateCalculator dateHelper;
    /**
     * Limits of the chosen ware, copied as strings from the ware row or ATradeApp.wareInfoMap.
     * highPrice and lowPrice bound PRICE on save when tradeType is "0". A maxDownTime of "0" turns
     * off both the DOWNTIME tip and the DOWNTIME clamp in FormTextWatcher.
     */
    String highPrice, lowPrice, minPrice, maxDownTime;
    /**
     * Holds all form values, keyed by proCode, plus the ware fields and the image and firm lists.
     * Text watchers, popups and linkage methods write to it, and submitOrder serializes the whole
     * map to JSON.
     */
    Map<String, Object> formValues;
    /**
     * proCode to proName of properties with isMust 1. On save, any key whose value is absent or
     * blank blocks submission with a 请填写 toast that names the field.
     */
    Map<String, Object> requiredFields;
    /**
     * Looked up in loadOptions by a child property's parent proId. An option is kept only if the
     * stored string contains the option's SELID.
     */
    Map<String, String> childProIds;
    /**
     * Parent proId to the proId of the select that depends on it. Each parent keeps only the last
     * child registered, and resetChildSelect clears that child.
     */
    Map<String, String> selectedParentIds;
    /**
     * Identity of the chosen ware and its category. wareId and wareKindId drive the filtering in
     * loadRefData, and btn_save refuses to continue while wareId is null.
     */
    String wareId, wareName, wareKindId, wareCateName;
    String wareCateId;
    private String modelId;
    private String modelName;

    /**
     * Rows last shown by the category, ware, option, reference and month popups. Each list is
     * rebuilt when its popup opens.
     */
    List<Map<String, Object>> wareKindItems;
    List<Map<String, Object>> wareItems;
    List<Map<String, Object>> optionItems;
    List<Map<String, Object>> refItems;
    List<Map<String, String>> monthItems;

    // 图片
    List<Map<String, String>> imageList;

    // 交易商名称
    List<Map<String, String>> firmList;

    /**
     * Timeout countdown started by submitOrder. The TimerTask fires every second and counts
     * countdownSeconds down from 5. At zero it dismisses the loading dialog and shows 请求超时, unless
     * TradeReceiver or stopCountdownTimer cancelled it first.
     */
    TimerTask countdownTask;
    Timer countdownTimer;
    /**
     * Each timer tick is posted through this handler, so the countdown and dialog work run through
     * it rather than directly on the Timer's own thread.
     */
    final Handler handler = new OperationFailHandler(this);
    int countdownSeconds = 5;

    /**
     * compactDateFormat parses and produces the yyyyMMdd form used by ATradeApp.tradeDate and by
     * stored date values. slashDateFormat gives the yyyy/MM/dd text shown in the date views, which
     * updateDeliveryDates turns back into yyyyMMdd by removing the slashes.
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    /**
     * Shown by submitOrder while a request is pending. It is dismissed by the timeout tick or by
     * TradeReceiver on any trade broadcast, and setCancelable(false) keeps the back key from
     * closing it.
     */
    LoadingDialog loadingDialog;

    /**
     * 功能描述:本地广播用到的组件
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Holds the single trade action added in onCreate, the same action TradeReceiver checks. It is
     * registered in onResume and unregistered in onPause.
     */
    private IntentFilter receiverFilter;
    private TradeReceiver tradeReceiver;
    /**
     * Intent for TradeBackService, bound in onResume. The returned binder is cast to
     * SocketService.ServiceBinder to obtain backService.
     */
    private Intent serviceIntent;
    private UserAccount accountEntity;
    /**
     * Set when the service connection is established. ServerCheckTask will not start the
     * submission while it is still null.
     */
    SocketService backService;

    /**
     * Turns a stored code into display text for a select row. Properties without an extRef search
     * their template options by SELCODE and return SHOWNAME; the others search loadRefData rows by
     * ID and return NAME. An unmatched key yields an empty string, so the row shows blank instead
     * of 请选择.
     */
    private String findShowName(ModelProperty mp, String key) {
        String showName = "";
        if (mp.getExtRef() == null || "".equals(mp.getExtRef())) {
            List<Map<String, Object>> optionsList = loadOptions(mp);
            for (Map<String, Object> val : optionsList) {
                if (key.equals(val.get("SELCODE"))) {
                    showName = val.get("SHOWNAME").toString();
                    break;
                }
            }
        } else {
            List<Map<String, Object>> refList = loadRefData(mp.getExtRef());
            for (Map<String, Object> val : refList) {
                if (key.equals(val.get("ID"))) {
                    showName = val.get("NAME").toString();
                    break;
                }
            }
        }
        return showName;
    }

    /**
     * Options of a template property are cached in ATradeApp.modelOptionMap under modelId
     * concatenated with proId. Top-level properties (fProId 0) get every option. Child properties
     * get only options whose SELID appears in childProIds for the parent, so with no entry for the
     * parent the list is empty. A cache key that is not present also gives an empty list.
     */
    private List<Map<String, Object>> loadOptions(ModelProperty mp) {
        String mptKey = mp.getModelId() + mp.getProId();
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        if (ATradeApp.modelOptionMap.containsKey(mptKey)) {
            List<SerializableMap> tempList = ATradeApp.modelOptionMap.get(mptKey);
            if (mp.getfProId() != 0) {
                for (int i = 0; i < tempList.size(); i++) {
                    // This is a substring test, not a list split: a stored value "12,15" keeps
                    // SELID "2" as well as "12" and "15".
                    if (childProIds.containsKey(mp.getfProId() + "") && childProIds.get(mp.getfProId() + "").contains(tempList.get(i).getMapObj().get("SELID").toString())) {
                        mapList.add(tempList.get(i).getMapObj());
                    }
                }
            } else {
                for (int i = 0; i < tempList.size(); i++) {
                    mapList.add(tempList.get(i).getMapObj());
                }
            }
        }
        return mapList;
    }

    /**
     * Lists the wares of a category from ATradeApp.wareMapByCate, keeping only those whose ORDMOD
     * equals tradeType. Each is reshaped into id/title keys for the popup adapter, plus the kind,
     * price, template and downtime fields that the ware click handler copies out. An unknown
     * category gives an empty list.
     */
    private List<Map<String, Object>> loadWareOptions(String str) {
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        if (ATradeApp.wareMapByCate.containsKey(str)) {
            List<SerializableMap> tempList = ATradeApp.wareMapByCate.get(str);
            for (int i = 0; i < tempList.size(); i++) {
                Map<String, Object> temp = new HashMap<String, Object>();
                AppLog.log(logTag, "当前交易模式：" + tradeType + tempList.get(i).getMap().get("ORDMOD"));
                // tradeType must already be set from the TYPE extra. The comparison uses ORDMOD's
                // string form.
                if (tradeType.equals(tempList.get(i).getMap().get("ORDMOD").toString())) {
                    temp.put("id", tempList.get(i).getMap().get("WAREID"));
                    temp.put("title", tempList.get(i).getMap().get("WARENAME"));
                    temp.put("WAREKINDID", tempList.get(i).getMap().get("WAREKINDID"));
                    temp.put("HIGHPRICE", tempList.get(i).getMap().get("HIGHPRICE"));
                    temp.put("LOWPRICE", tempList.get(i).getMap().get("LOWPRICE"));
                    temp.put("MINPRICE", tempList.get(i).getMap().get("MINPRICE"));
                    temp.put("MODLEID", tempList.get(i).getMap().get("MODLEID"));
                    temp.put("DOWNTIME", tempList.get(i).getMap().get("DOWNTIME"));
                    mapList.add(temp);
                }
            }
        }
        return mapList;
    }

    /**
     * Scratch references to the widgets of the row currently being built in showModelProperties.
     * They are reassigned for each property, so after the loop monthSelectLayout, tvMonthSelect,
     * rangeTipLayout and the firm views point at whichever row set them last.
     */
    private View headerView = null;
    private View itemView = null;
    LinearLayout firmAddLayout;
    LinearLayout firmListLayout;
    private Button addFirmButton;
    private EditText firmNameInput;
    private TextView tvProName = null;
    private ImageView imgNotNull = null;
    private EditText editInput = null;
    private TextView tvInputSelect = null;
    private LinearLayout monthSelectLayout = null;
    TextView tvMonthSelect = null;
    /**
     * Month code for contract type 3. updateDeliveryDates sets it to the first entry of
     * loadMonthOptions and passes it to dateHelper.
     */
    String selectedMonthValue = null;
    private RadioGroup rgroupSelect = null;
    private DrawableCenterTextView tvCheckBox = null;
    private TextView tvRangeTip = null;
    private View setModelView = null;
    private String groupName = null;
    private LinearLayout rangeTipLayout;

    /**
     * Swaps the left drawable of a check row between the checked and unchecked icons. setBounds is
     * required because setCompoundDrawables, unlike its intrinsic-bounds variant, draws nothing
     * for a drawable without bounds.
     */
    void setCheckIcon(DrawableCenterTextView btn, Boolean checked) {
        if (checked) {
            Drawable drawable = getResources().getDrawable(R.drawable.fx_choose);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.fx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn.setCompoundDrawables(drawable, null, null, null);
        }
    }

    void showTip(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * 功能描述:弹出备注输入框
     */
    void showRemarkPopup(View view) {
        // The clicked view carries its ModelProperty as tag. The popup is prefilled with the
        // property's current formValues entry, and InputConfirmClickListener receives the
        // EditText, the popup and the clicked view so it can write the result back.
        ModelProperty property = (ModelProperty) view.getTag();
        View contentView = getLayoutInflater().inflate(R.layout.popup_edit_remark, null);
        // An alpha of 100 out of 255 makes the full-screen popup's background partly transparent
        // over the form.
        contentView.getBackground().setAlpha(100);
        EditText editText = (EditText) contentView.findViewById(R.id.editText);
        Button btnCancel = (Button) contentView.findViewById(R.id.bt_cancel);
        Button btnOk = (Button) contentView.findViewById(R.id.bt_ok);
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // The popup is focusable so the EditText inside it can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (formValues.containsKey(property.getProCode())) {
            editText.setText(formValues.get(property.getProCode()).toString());
        }
        btnCancel.setOnClickListener(new CancelPopupClickListener(this, popupWindow));
        btnOk.setOnClickListener(new InputConfirmClickListener(this, editText, popupWindow, view));
        popupWindow.update();
    }

    /**
     * 功能描述:弹出日期选择框
     */
    void showDatePopup(View view, String date, ModelProperty property) {
        // Builds a date picker from three wheels: month index 0-11 as in Calendar.MONTH, year
        // index 0-5 counted from the current year, and day index 0 to the month's length minus
        // one. The date argument is parsed as yyyyMMdd; if parsing fails, the calendar keeps the
        // current date. WheelConfirmListener is attached to every wheel and
        // DateConfirmClickListener to the OK button.
        View contentView = LayoutInflater.from(this).inflate(R.layout.single_select_date, null);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText("请选择" + property.getProName());
        Calendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(compactDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        contentView.getBackground().setAlpha(100);
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WheelView monthWheel = (WheelView) contentView.findViewById(R.id.month0);
        WheelView yearWheel = (WheelView) contentView.findViewById(R.id.year0);
        WheelView dayWheel = (WheelView) contentView.findViewById(R.id.day0);
        WheelConfirmListener changedListener = new WheelConfirmListener(this, yearWheel, monthWheel, dayWheel, property);
        // A date in March gives month 2. That value selects the third wheel entry and also tells
        // MonthWheelAdapter which entry to highlight.
        int month = calendar.get(Calendar.MONTH);
        String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        monthWheel.setViewAdapter(new MonthWheelAdapter(this, months, month));
        monthWheel.setCurrentItem(month);
        monthWheel.addChangingListener(changedListener);
        int year = calendar.get(Calendar.YEAR);
        // The year wheel always spans the current year to five years ahead, so the item index is
        // the year minus the current year; next year is item 1.
        yearWheel.setViewAdapter(new RangeWheelAdapter(this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 5, 0));
        yearWheel.setCurrentItem(year - Calendar.getInstance().get(Calendar.YEAR));
        yearWheel.addChangingListener(changedListener);
        // Called before the day is selected. It builds the day adapter for the chosen year and
        // month and stores a first yyyyMMdd value in formValues. The day index set two lines later
        // then falls within that adapter's range.
        updateDayWheel(yearWheel, monthWheel, dayWheel, property);
        dayWheel.addChangingListener(changedListener);
        // DAY_OF_MONTH is 1-based while wheel items are 0-based, hence the minus one.
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        ((Button) contentView.findViewById(R.id.btn_ok)).setOnClickListener(new DateConfirmClickListener(this, popupWindow, property, view));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 功能描述:移除图片并刷新图片列表
     */
    void removeImage(Map image) {
        // Removes the entry by HashMap equality, so the first map with equal content goes. Then
        // every thumbnail is rebuilt from imageList, and each delete button is tagged again with
        // its map for TagClickListener.
        imageList.remove(image);
        layoutImageList.removeAllViews();
        AppLog.log(logTag, "mListImages.size()---" + imageList.size());
        for (int i = 0; i < imageList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);
            // BitmapFactory.decodeFile returns null for an unreadable path, which leaves that
            // thumbnail empty.
            Bitmap bitmap = BitmapFactory.decodeFile(imageList.get(i).get("IMAGE_PATH"));
            ((ImageView) view.findViewById(R.id.img_attachment)).setImageBitmap(bitmap);
            view.findViewById(R.id.btn_delete).setTag(imageList.get(i));
            view.findViewById(R.id.btn_delete).setOnClickListener(new TagClickListener(this));
            layoutImageList.addView(view);
        }
    }

    /**
     * Selects a value for a select row backed by template options; properties with an extRef
     * produce no options here and are left untouched. A non-empty value is matched against
     * SELCODE, while an empty value picks the first option as a default. The chosen SELCODE is
     * stored under proCode, SHOWNAME is shown, and updateDeliveryDates runs with the code. A value
     * that matches no option changes nothing.
     */
    private void fillSelectValue(ModelProperty mp, TextView tvInput, String value) {
        List<Map<String, Object>> refList = new ArrayList<Map<String, Object>>();
        if (mp.getExtRef() == null || "".equals(mp.getExtRef())) {
            if (ATradeApp.modelOptionMap.containsKey(mp.getModelId() + mp.getProId())) {
                List<SerializableMap> smList = ATradeApp.modelOptionMap.get(mp.getModelId() + mp.getProId());
                Map<String, Object> map;
                for (int k = 0; k < smList.size(); k++) {
                    map = smList.get(k).getMapObj();
                    refList.add(map);
                }
            }
        }
        if (refList.size() > 0) {
            Map<String, Object> item;
            if (!"".equals(value)) {
                for (int j = 0; j < refList.size(); j++) {
                    item = refList.get(j);
                    if (value.equals(item.get("SELCODE"))) {
                        formValues.put(mp.getProCode(), item.get("SELCODE").toString());
                        tvInput.setText(item.get("SHOWNAME").toString());
                        updateDeliveryDates(item.get("SELCODE").toString());
                        break;
                    }
                }
            } else {
                item = refList.get(0);
                formValues.put(mp.getProCode(), item.get("SELCODE").toString());
                tvInput.setText(item.get("SHOWNAME").toString());
                updateDeliveryDates(item.get("SELCODE").toString());
            }
        }
    }

    /**
     * 功能描述:加载参照数据
     *
     * @param refTableName 表名称
     * @return list
     */
    final List<Map<String, Object>> loadRefData(String refTableName) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if ("PRICEUNIT".equals(refTableName)) {
            for (int i = 0; i < ATradeApp.priceUnitList.size(); i++) {
                if (wareId.equals(ATradeApp.priceUnitList.get(i).get("WAREID"))) {
                    list.add(ATradeApp.priceUnitList.get(i));
                }
            }
        } else if ("QUALITYUNIT".equals(refTableName)) {
            for (int i = 0; i < ATradeApp.qualityUnitList.size(); i++) {
                if (wareId.equals(ATradeApp.qualityUnitList.get(i).get("WAREID"))) {
                    list.add(ATradeApp.qualityUnitList.get(i));
                }
            }
        } else if ("UT_WAREKIND_BRAND".equals(refTableName)) {
            for (int i = 0; i < ATradeApp.brandList.size(); i++) {
                if (wareKindId.equals(ATradeApp.brandList.get(i).get("WAREKINDID"))) {
                    // Writes ID and NAME into the shared global brand row itself, both copied from
                    // BRANDNAME. This lets the popup's ID/NAME columns and findShowName's ID match
                    // work on the name. Grade, spec and factory below do the same with their own
                    // name columns.
                    ATradeApp.brandList.get(i).put("ID", ATradeApp.brandList.get(i).get("BRANDNAME"));
                    ATradeApp.brandList.get(i).put("NAME", ATradeApp.brandList.get(i).get("BRANDNAME"));
                    list.add(ATradeApp.brandList.get(i));
                }
            }
        } else if ("UT_WAREKIND_GRADE".equals(refTableName)) {
            for (int i = 0; i < ATradeApp.gradeList.size(); i++) {
                if (wareKindId.equals(ATradeApp.gradeList.get(i).get("WAREKINDID"))) {
                    ATradeApp.gradeList.get(i).put("ID", ATradeApp.gradeList.get(i).get("GRADENAME"));
                    ATradeApp.gradeList.get(i).put("NAME", ATradeApp.gradeList.get(i).get("GRADENAME"));
                    list.add(ATradeApp.gradeList.get(i));
                }
            }
        } else if ("UT_WAREKIND_SPEC".equals(refTableName)) {
            for (int i = 0; i < ATradeApp.specList.size(); i++) {
                if (wareKindId.equals(ATradeApp.specList.get(i).get("WAREKINDID"))) {
                    ATradeApp.specList.get(i).put("ID", ATradeApp.specList.get(i).get("SPECNAME"));
                    ATradeApp.specList.get(i).put("NAME", ATradeApp.specList.get(i).get("SPECNAME"));
                    list.add(ATradeApp.specList.get(i));
                }
            }
        } else if ("UT_WAREKIND_FACTORY".equals(refTableName)) {
            for (int i = 0; i < ATradeApp.factoryList.size(); i++) {
                if (wareKindId.equals(ATradeApp.factoryList.get(i).get("WAREKINDID"))) {
                    ATradeApp.factoryList.get(i).put("ID", ATradeApp.factoryList.get(i).get("FACTORYNAME"));
                    ATradeApp.factoryList.get(i).put("NAME", ATradeApp.factoryList.get(i).get("FACTORYNAME"));
                    list.add(ATradeApp.factoryList.get(i));
                }
            }
        } else if ("BLOCK".equals(refTableName)) {
            list.addAll(ATradeApp.blockList);
        } else if ("WAREHOUSE".equals(refTableName)) {
            // Warehouses are always filtered by wareId. They are narrowed to AREAID equal to the
            // chosen AREA when one is set, and to PARENTID equal to the chosen PROV when that is
            // set. With neither set, every warehouse of the ware is offered.
            if (formValues.containsKey("AREA")) {
                for (int i = 0; i < ATradeApp.warehouseList.size(); i++) {
                    if (wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID")) && formValues.get("AREA").equals(ATradeApp.warehouseList.get(i).get("AREAID"))) {
                        if (formValues.containsKey("PROV")) {
                            if (formValues.get("PROV").equals(ATradeApp.warehouseList.get(i).get("PARENTID"))) {
                                list.add(ATradeApp.warehouseList.get(i));
                            }
                        } else {
                            list.add(ATradeApp.warehouseList.get(i));
                        }
                    }
                }
            } else {
                for (int i = 0; i < ATradeApp.warehouseList.size(); i++) {
                    if (wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))) {
                        if (formValues.containsKey("PROV")) {
                            if (formValues.get("PROV").equals(ATradeApp.warehouseList.get(i).get("PARENTID"))) {
                                list.add(ATradeApp.warehouseList.get(i));
                            }
                        } else {
                            list.add(ATradeApp.warehouseList.get(i));
                        }
                    }
                }
            }
        } else if ("AREA".equals(refTableName)) {
            for (int i = 0; i < ATradeApp.areaList.size(); i++) {
                // Area rows without a NAME are skipped.
                if (wareId.equals(ATradeApp.areaList.get(i).get("WAREID")) && ATradeApp.areaList.get(i).get("NAME") != null) {
                    list.add(ATradeApp.areaList.get(i));
                }
            }
        } else if ("BASEPOINT".equals(refTableName)) {
            // Base points depend only on AREA, matched against PARENTID; without an AREA the list
            // stays empty.
            if (formValues.containsKey("AREA")) {
                for (int i = 0; i < ATradeApp.basePointList.size(); i++) {
                    if (formValues.get("AREA").equals(ATradeApp.basePointList.get(i).get("PARENTID"))) {
                        list.add(ATradeApp.basePointList.get(i));
                    }
                }
            }
        } else if ("PROVINCE".equals(refTableName)) {
            // Provinces need the ware and a NAME, and once an area is chosen also a PARENTID equal
            // to AREA.
            if (formValues.containsKey("AREA")) {
                for (int i = 0; i < ATradeApp.provinceList.size(); i++) {
                    if (wareId.equals(ATradeApp.provinceList.get(i).get("WAREID")) && formValues.get("AREA").equals(ATradeApp.provinceList.get(i).get("PARENTID")) && ATradeApp.provinceList.get(i).get("NAME") != null) {
                        list.add(ATradeApp.provinceList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < ATradeApp.provinceList.size(); i++) {
                    if (wareId.equals(ATradeApp.provinceList.get(i).get("WAREID")) && ATradeApp.provinceList.get(i).get("NAME") != null) {
                        list.add(ATradeApp.provinceList.get(i));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 功能描述:弹出月份选择框
     */
    void showMonthPopup(View view) {
        view.getTag();
        // Offers the months from loadMonthOptions, with SELCODE as the id and SHOWNAME as the
        // title. MonthItemClickListener receives the popup to handle the choice.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tw_problem_select_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText("请选择月份");
        contentView.getBackground().setAlpha(100);
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        monthItems = loadMonthOptions();
        SimpleAdapter adapter = new SimpleAdapter(this, monthItems, R.layout.tw_problem_list_item, new String[]{"SELCODE", "SHOWNAME"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView listView = (ListView) contentView.findViewById(R.id.lview_problem_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MonthItemClickListener(this, popupWindow));
        ((Button) contentView.findViewById(R.id.btn_cancel)).setOnClickListener(new DismissWindowClickListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 功能描述:移除可摘交易商并刷新列表
     */
    void removeFirm(Map firm) {
        // Removes the firm entry and rebuilds the firm rows of the ROOMID row. Each delete button
        // is tagged with its map for TagSelectListener.
        firmList.remove(firm);
        firmListLayout.removeAllViews();
        AppLog.log(logTag, "mListFirmName.size()---" + firmList.size());
        for (int i = 0; i < firmList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.frame_layout_firm_name_delete, null);
            ((TextView) view.findViewById(R.id.tv_firm_name)).setText(firmList.get(i).get("FIRM_NAME"));
            view.findViewById(R.id.btn_delete).setTag(firmList.get(i));
            view.findViewById(R.id.btn_delete).setOnClickListener(new TagSelectListener(this));
            firmListLayout.addView(view);
            // firmListLayout belongs to the ROOMID row view in itemViews, so the adapter is set
            // again and ListViewHeightUtil is run again after the row content changes. Both happen
            // once per firm inside the loop; with an empty firmList neither runs.
            lvModelVals.setAdapter(itemAdapter);
            ListViewHeightUtil.setListViewHeight(lvModelVals);
        }
    }

    /**
     * 功能描述:根据模板属性生成表单项
     */
    final void showModelProperties() {
        // The image section is shown whenever properties are rendered. The ware and template
        // handlers hide it when they clear the form.
        layoutAddImgs.setVisibility(View.VISIBLE);
        // Template values can carry LOCAL_IMAGES as JSON. Those images whose ID is not already in
        // imageList are appended to it, and thumbnails are rebuilt only for files that still exist
        // on the device.
        if (formValues.containsKey("LOCAL_IMAGES") && formValues.containsKey("LOCAL_IMAGES")) {
            List<Map<String, String>> localImages = JSON.parseObject(formValues.get("LOCAL_IMAGES").toString(),
                    new TypeReference<List<Map<String, String>>>() {
                    });
            for (Map<String, String> localImage : localImages) {
                boolean present = false;
                for (Map<String, String> image : imageList) {
                    if (image.get("ID") != null && image.get("ID").equals(localImage.get("ID"))) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    imageList.add(localImage);
                }
            }
            layoutImageList.removeAllViews();
            for (int i = 0; i < imageList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.frame_layout_image_delete, null);
                // An entry whose file no longer exists stays in imageList. It still counts toward
                // the five-image limit and is still serialized by submitOrder, but it gets no
                // thumbnail or delete button.
                if (new File(imageList.get(i).get("IMAGE_PATH")).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageList.get(i).get("IMAGE_PATH"));
                    ((ImageView) view.findViewById(R.id.img_attachment)).setImageBitmap(bitmap);
                    view.findViewById(R.id.btn_delete).setTag(imageList.get(i));
                    view.findViewById(R.id.btn_delete).setOnClickListener(new TagItemClickListener(this));
                    layoutImageList.addView(view);
                }
            }
        }
        if (modelProperties.size() > 0) {
            for (int i = 0; i < modelProperties.size(); i++) {
                ModelProperty property = modelProperties.get(i);
                headerView = getLayoutInflater().inflate(R.layout.model_property_list_item, null);
                // groupName keeps the previous row's group name across calls. A header row is
                // inserted before the first property and whenever mGName changes, so properties
                // need to arrive with each group contiguous. A header view is inflated on every
                // iteration but added only in these two cases.
                if (groupName == null) {
                    groupName = property.getmGName();
                    ((TextView) headerView.findViewById(R.id.tv_pro_name)).setText(groupName);
                    headerView.setBackgroundColor(getResources().getColor(R.color.single_line_color));
                    headerView.setTag("HEADER");
                    itemViews.add(headerView);
                } else if (!groupName.equals(property.getmGName())) {
                    groupName = property.getmGName();
                    ((TextView) headerView.findViewById(R.id.tv_pro_name)).setText(groupName);
                    headerView.setBackgroundColor(getResources().getColor(R.color.single_line_color));
                    headerView.setTag("HEADER");
                    itemViews.add(headerView);
                }
                // Each property row inflates one layout that contains every input kind. The switch
                // below shows the kind that matches getInputType and hides the others.
                itemView = getLayoutInflater().inflate(R.layout.model_property_list_item, null);
                tvProName = (TextView) itemView.findViewById(R.id.tv_pro_name);
                imgNotNull = (ImageView) itemView.findViewById(R.id.img_not_null);
                editInput = (EditText) itemView.findViewById(R.id.edit_input_val);
                tvInputSelect = (TextView) itemView.findViewById(R.id.tv_input_select);
                rgroupSelect = (RadioGroup) itemView.findViewById(R.id.rgroup_select);
                tvCheckBox = (DrawableCenterTextView) itemView.findViewById(R.id.tv_check_box);
                rangeTipLayout = (LinearLayout) itemView.findViewById(R.id.layout_range_tip);
                tvRangeTip = (TextView) itemView.findViewById(R.id.tv_range_tip);
                // Input kinds handled: 0 and 8 are text fields, 2 is a select, 4 a date, 5 a radio
                // group and 6 a checkbox. Other values leave the layout's default visibility.
                switch (property.getInputType()) {
                    case 0:
                    case 8:
                        // A prompt that is blank or the literal text "null" falls back to a
                        // generated 请输入…值 hint.
                        if (property.getPrompMsg() != null
                                && !"".equals(property.getPrompMsg().toString().trim())
                                && !"null".equals(property.getPrompMsg().toString().trim())) {
                            // A prompt that mentions HHMMSS marks a time field. The field is
                            // registered for the time check on save and limited to six characters.
                            if (property.getPrompMsg().toUpperCase().contains("HHMMSS")) {
                                timeFieldNames.put(property.getProCode(), property.getProName());
                                editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                            }
                            editInput.setHint(property.getPrompMsg().toString().trim());
                        } else {
                            editInput.setHint("请输入" + property.getProName() + "值");
                        }
                        editInput.setTag(property);
                        editInput.setVisibility(View.VISIBLE);
                        switch (property.getInputType()) {
                            case 0:
                                editInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                break;
                            case 1:
                                editInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                break;
                            case 2:
                                editInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                break;
                            case 8:
                                editInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                if (formValues.containsKey(property.getProCode())) {
                                    String value = formValues.get(property.getProCode()).toString();
                                    if (value.length() > 15) {
                                        value = value.substring(0, 15) + "...";
                                    }
                                    editInput.setText(value);
                                }
                                // Type 8 fields are not focusable, so a tap goes to
                                // OrderViewClickListener instead of opening the keyboard.
                                editInput.setFocusable(false);
                                editInput.setOnClickListener(new OrderViewClickListener(this));
                                break;
                            default:
                                break;
                        }
                        tvInputSelect.setVisibility(View.GONE);
                        rgroupSelect.setVisibility(View.GONE);
                        tvCheckBox.setVisibility(View.GONE);
                        // The price range tip appears only when tradeType is "0", rounded to the
                        // ware's decimal count from priceDecimalMap. Choosing a ware puts 0 there
                        // when no count exists, so the lookup has a value for the current ware.
                        if ("PRICE".equals(property.getProCode()) && "0".equals(tradeType)) {
                            rangeTipLayout.setVisibility(View.VISIBLE);
                            tvRangeTip.setText("(最高价:"
                                    + NumberFormatUtils.roundToScale(highPrice, ATradeApp.priceDecimalMap.get(wareId).intValue())
                                    + " 最低价:"
                                    + NumberFormatUtils.roundToScale(lowPrice, ATradeApp.priceDecimalMap.get(wareId).intValue()) + ")");
                        } else if ("DOWNTIME".equals(property.getProCode()) && "1".equals(tradeType) && !"0".equals(maxDownTime)) {
                            rangeTipLayout.setVisibility(View.VISIBLE);
                            tvRangeTip.setText("(最大值:" + maxDownTime + ")");
                        }
                        // The stored value is written before the watcher is attached, so restoring
                        // it does not run afterTextChanged or its clamping.
                        if (formValues.containsKey(property.getProCode())) {
                            editInput.setText(formValues.get(property.getProCode()).toString());
                        }
                        editInput.setOnFocusChangeListener(new PriceFocusChangeListener(this));
                        // One FormTextWatcher per field keeps formValues in step with the text
                        // under this property's proCode.
                        editInput.addTextChangedListener(new FormTextWatcher(property, editInput));
                        break;
                    // Select rows start at 请选择 and carry their property as tag for
                    // PropertyClickListener.
                    case 2:
                        tvInputSelect.setText("请选择");
                        tvInputSelect.setTag(property);
                        // Address rows are registered for updateAddressLinkage.
                        if ("AREA".equals(property.getProCode())
                                || "BASEPOINT".equals(property.getProCode())
                                || "PROV".equals(property.getProCode())
                                || "SETADDRESS".equals(property.getProCode())) {
                            addressViews.put(property.getProCode(), tvInputSelect);
                        }
                        viewsById.put(property.getProId(), tvInputSelect);
                        // A dependent select is recorded under its parent's proId, so that a
                        // change of the parent can clear it through resetChildSelect.
                        if (property.getfProId() != 0) {
                            selectedParentIds.put("" + property.getfProId(), property.getProId());
                        }
                        // The contract type row also owns the month selector. fillSelectValue
                        // chooses the stored or the first contract type and calls
                        // updateDeliveryDates. That call only fills dates if both delivery date
                        // rows were registered earlier in this loop, that is, if they sort before
                        // CONTTYPE.
                        if ("CONTTYPE".equals(property.getProCode())) {
                            monthSelectLayout = (LinearLayout) itemView.findViewById(R.id.layout_month_select);
                            tvMonthSelect = (TextView) itemView.findViewById(R.id.tv_month_select);
                            tvMonthSelect.setOnClickListener(new OrderClickListener(this));
                            if (formValues.containsKey("CONTTYPE")) {
                                fillSelectValue(property, tvInputSelect, formValues.get("CONTTYPE").toString());
                            } else {
                                fillSelectValue(property, tvInputSelect, "");
                            }
                        }
                        "SETMODE".equals(property.getProCode());
                        if ("SETMODEL".equals(property.getProCode())) {
                            setModelView = itemView;
                        }
                        if ("SETADDRESS".equals(property.getProCode())) {
                            List<Map<String, Object>> addressList = new ArrayList<>();
                            if (ATradeApp.modelOptionMap.containsKey(property.getModelId() + property.getProId())) {
                                List<SerializableMap> smList = ATradeApp.modelOptionMap.get(property.getModelId() + property.getProId());
                                for (int j = 0; j < smList.size(); j++) {
                                    addressList.add(smList.get(j).getMapObj());
                                }
                            }
                            addressList.size();
                        }
                        // The ROOMID row holds the add-firm controls. Their references are kept
                        // for removeFirm, TradeReceiver and the visibility changes below.
                        if ("ROOMID".equals(property.getProCode())) {
                            firmAddLayout = (LinearLayout) itemView.findViewById(R.id.layout_add_firm_list);
                            firmListLayout = (LinearLayout) itemView.findViewById(R.id.layout_firm_list);
                            addFirmButton = (Button) itemView.findViewById(R.id.btn_add_firm);
                            addFirmButton.setOnClickListener(new AddClientClickListener(this));
                        }
                        tvInputSelect.setOnClickListener(new PropertyClickListener(this));
                        tvInputSelect.setVisibility(View.VISIBLE);
                        editInput.setVisibility(View.GONE);
                        rgroupSelect.setVisibility(View.GONE);
                        tvCheckBox.setVisibility(View.GONE);
                        // Stored values are turned into display names through findShowName.
                        // SETADDRESS instead shows the stored text directly, because
                        // updateAddressLinkage stores the warehouse NAME there. Its break leaves
                        // the switch early, skipping the ROOMID handling but not the
                        // required-field and tag steps after the switch.
                        if (formValues.containsKey(property.getProCode())) {
                            tvInputSelect.setText(findShowName(property, formValues.get(property.getProCode()).toString()));
                            if ("SETADDRESS".equals(property.getProCode())) {
                                tvInputSelect.setText(formValues.get(property.getProCode()).toString());
                                // HOUSEID and SETADDRESS are both put back in their String form.
                                if (formValues.get("HOUSEID") != null) {
                                    formValues.put("HOUSEID", formValues.get("HOUSEID").toString());
                                    formValues.put(property.getProCode(), formValues.get(property.getProCode()).toString());
                                }
                                break;
                            }
                            if ("ROOMID".equals(property.getProCode())) {
                                // Whether the chosen block has TRADEFLAG "1" decides if the
                                // add-firm controls are shown. In both branches the firm names
                                // added earlier are dropped.
                                if (hasTradeFlag(formValues.get(property.getProCode()).toString())) {
                                    if (firmAddLayout != null) {
                                        firmAddLayout.setVisibility(View.VISIBLE);
                                    }
                                    firmList.clear();
                                } else {
                                    if (firmAddLayout != null) {
                                        firmAddLayout.setVisibility(View.GONE);
                                    }
                                    firmList.clear();
                                }
                                lvModelVals.setAdapter(itemAdapter);
                                ListViewHeightUtil.setListViewHeight(lvModelVals);
                            }
                        }
                        break;
                    // Date rows open the wheel picker through DateClickListener. The delivery date
                    // rows are also registered so that contract type changes can fill them.
                    case 4:
                        tvInputSelect.setText("请选择");
                        tvInputSelect.setVisibility(View.VISIBLE);
                        editInput.setVisibility(View.GONE);
                        rgroupSelect.setVisibility(View.GONE);
                        tvCheckBox.setVisibility(View.GONE);
                        tvInputSelect.setTag(property);
                        if ("STARTDELVDATE".equals(property.getProCode())
                                || "ENDDELVDATE".equals(property.getProCode())) {
                            deliveryDateViews.put(property.getProCode(), tvInputSelect);
                        }
                        tvInputSelect.setOnClickListener(new DateClickListener(this));
                        break;
                    case 5:
                        tvInputSelect.setVisibility(View.GONE);
                        editInput.setVisibility(View.GONE);
                        rgroupSelect.setVisibility(View.VISIBLE);
                        tvCheckBox.setVisibility(View.GONE);
                        break;
                    // Checkbox rows store "Y" or "N". The default value decides which, and it is
                    // written to formValues before the check below, replacing any value already
                    // stored for the code.
                    case 6:
                        tvInputSelect.setVisibility(View.GONE);
                        editInput.setVisibility(View.GONE);
                        rgroupSelect.setVisibility(View.GONE);
                        tvCheckBox.setVisibility(View.VISIBLE);
                        tvCheckBox.setText("是否" + property.getProName());
                        tvCheckBox.setTag(property);
                        if (property.getDefaultValue() != null && !"".equals(property.getDefaultValue())) {
                            formValues.put(property.getProCode(), "Y");
                            setCheckIcon(tvCheckBox, true);
                        } else {
                            formValues.put(property.getProCode(), "N");
                            setCheckIcon(tvCheckBox, false);
                        }
                        if (formValues.containsKey(property.getProCode())) {
                            if ("Y".equals(formValues.get(property.getProCode()).toString())) {
                                setCheckIcon(tvCheckBox, true);
                            } else {
                                setCheckIcon(tvCheckBox, false);
                            }
                        }
                        tvCheckBox.setOnClickListener(new ToggleClickListener(this));
                        break;
                    default:
                        break;
                }
                // Required properties show the marker and are added to requiredFields, which
                // btn_save checks.
                if (property.getIsMust() == 1) {
                    imgNotNull.setVisibility(View.VISIBLE);
                    requiredFields.put(property.getProCode(), property.getProName());
                } else {
                    imgNotNull.setVisibility(View.GONE);
                }
                tvProName.setText(property.getProName());
                // The proCode tag identifies the row for the ISUNITARY pruning below.
                itemView.setTag(property.getProCode());
                itemViews.add(itemView);
            }
            // 不可拆单时去掉拆单相关的表单项
            if (formValues.containsKey("ISUNITARY") && "Y".equals(formValues.get("ISUNITARY"))) {
                // Rows for MINVOLUME, VOLUMEADDUNIT and ONCENUM are dropped with iterator.remove,
                // which avoids ConcurrentModificationException while scanning itemViews. Their
                // required entries go too, so save does not ask for fields that are not shown.
                Iterator<View> iterator = itemViews.iterator();
                synchronized (this) {
                    while (iterator.hasNext()) {
                        String tag = iterator.next().getTag().toString();
                        if ("MINVOLUME".equals(tag)) {
                            iterator.remove();
                            requiredFields.remove("MINVOLUME");
                            continue;
                        }
                        if ("VOLUMEADDUNIT".equals(tag)) {
                            iterator.remove();
                            requiredFields.remove("VOLUMEADDUNIT");
                            continue;
                        }
                        if ("ONCENUM".equals(tag)) {
                            iterator.remove();
                            requiredFields.remove("ONCENUM");
                        }
                    }
                }
            }
            // The adapter is set again and the list height recalculated after the rows change.
            // ScrollToTopTask then scrolls svMain up after a short delay.
            lvModelVals.setAdapter(itemAdapter);
            ListViewHeightUtil.setListViewHeight(lvModelVals);
            new ScrollToTopTask().execute();
        }
    }

    /**
     * 功能描述:弹出模板属性选项选择框
     */
    void showOptionPopup(View view) {
        // Options come from loadOptions. Property "28" gets an extra filter by the ware's HBT
        // string when the ware is flagged. OptionItemClickListener receives the property, the
        // clicked view and the popup.
        ModelProperty property = (ModelProperty) view.getTag();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tw_problem_select_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText("请选择" + property.getProName());
        contentView.getBackground().setAlpha(100);
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        optionItems = loadOptions(property);
        if ("28".equals(property.getProId())) {
            String currentWareId = wareId;
            // hangFlag is true only when the ware's row in wareFlagList has ISHHANGFLAG "1".
            // Without a wareId or such a row, no filtering is done.
            boolean hangFlag = false;
            if (!TextUtils.isEmpty(currentWareId)) {
                for (Map<String, Object> ware : ATradeApp.wareFlagList) {
                    if (currentWareId.equals(ware.get("WAREID"))) {
                        hangFlag = "1".equals(ware.get("ISHHANGFLAG"));
                        break;
                    }
                }
            }
            if (hangFlag && ATradeApp.guaranteeTypeList != null) {
                String guaranteeTypes = "";
                for (Map<String, Object> item : ATradeApp.guaranteeTypeList) {
                    if (currentWareId.equals(item.get("WAREID"))) {
                        guaranteeTypes = (String) item.get("HBT");
                        break;
                    }
                }
                // An empty or absent HBT allows no option: the list is cleared and a toast says
                // the product has no guarantee type.
                if (TextUtils.isEmpty(guaranteeTypes)) {
                    optionItems.clear();
                    Toast.makeText(this, "本产品没有担保类型,无法担保", Toast.LENGTH_SHORT).show();
                } else {
                    // Keeps options whose SELCODE occurs in HBT as a substring. With HBT "13",
                    // SELCODE "1" and "3" stay and "2" goes. i is decremented after a removal
                    // because the next element shifts into index i.
                    for (int i = 0; i < optionItems.size(); i++) {
                        if (!guaranteeTypes.contains((String) optionItems.get(i).get("SELCODE"))) {
                            optionItems.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(this, optionItems, R.layout.tw_problem_list_item, new String[]{"SELCODE", "SHOWNAME"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView listView = (ListView) contentView.findViewById(R.id.lview_problem_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OptionItemClickListener(this, property, view, popupWindow));
        ((Button) contentView.findViewById(R.id.btn_cancel)).setOnClickListener(new CloseModelPopupClickListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 功能描述:按合同类型更新交收日期
     */
    final void updateDeliveryDates(String contType) {
        TextView endView = null;
        // Both the STARTDELVDATE and ENDDELVDATE views must be registered; otherwise nothing is
        // written, not even to formValues.
        if (deliveryDateViews.size() > 0) {
            TextView startView = null;
            for (Map.Entry<String, TextView> entry : deliveryDateViews.entrySet()) {
                String key = entry.getKey();
                if ("STARTDELVDATE".equals(key)) {
                    startView = deliveryDateViews.get(key);
                    continue;
                }
                endView = "ENDDELVDATE".equals(key) ? deliveryDateViews.get(key) : endView;
            }
            if (startView != null && endView != null) {
                // contType is the SELCODE of the contract type and must be numeric, or
                // Integer.valueOf throws NumberFormatException.
                int type = Integer.valueOf(contType);
                switch (type) {
                    // Type 0: both dates are the trade date itself, reformatted from yyyyMMdd to
                    // yyyy/MM/dd.
                    case 0:
                        // monthSelectLayout and tvMonthSelect were set by the CONTTYPE row in
                        // showModelProperties. Every listed case touches monthSelectLayout, so a
                        // CONTTYPE row must have been built before this runs.
                        monthSelectLayout.setVisibility(View.GONE);
                        try {
                            startView.setText(slashDateFormat.format(compactDateFormat.parse(ATradeApp.tradeDate)));
                            endView.setText(slashDateFormat.format(compactDateFormat.parse(ATradeApp.tradeDate)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Types 1 and 2 take their range from dateHelper.getShortDeliveryRange for the
                    // trade date, reading the start and end keys of the returned map.
                    case 1:
                    case 2:
                        monthSelectLayout.setVisibility(View.GONE);
                        try {
                            startView.setText(slashDateFormat.format(compactDateFormat.parse(dateHelper.getShortDeliveryRange(type, ATradeApp.tradeDate).get("STARTDELVDATE"))));
                            endView.setText(slashDateFormat.format(compactDateFormat.parse(dateHelper.getShortDeliveryRange(type, ATradeApp.tradeDate).get("ENDDELVDATE"))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Type 3 shows the month selector and selects the first month from
                    // loadMonthOptions: the trade month, or next January when the trade month is
                    // December. The range is then computed for that month.
                    case 3:
                        monthSelectLayout.setVisibility(View.VISIBLE);
                        selectedMonthValue = loadMonthOptions().get(0).get("SELCODE");
                        tvMonthSelect.setText(loadMonthOptions().get(0).get("SHOWNAME"));
                        try {
                            startView.setText(slashDateFormat.format(compactDateFormat.parse(dateHelper.getMonthDeliveryRange(type, selectedMonthValue).get("STARTDELVDATE"))));
                            endView.setText(slashDateFormat.format(compactDateFormat.parse(dateHelper.getMonthDeliveryRange(type, selectedMonthValue).get("ENDDELVDATE"))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Type 4 uses the range for the year after the trade date's year.
                    case 4:
                        monthSelectLayout.setVisibility(View.GONE);
                        try {
                            Date date = compactDateFormat.parse(ATradeApp.tradeDate);
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(date);
                            int nextYear = calendar.get(Calendar.YEAR) + 1;
                            startView.setText(slashDateFormat.format(compactDateFormat.parse(dateHelper.getYearDeliveryRange(type, nextYear).get("STARTDELVDATE"))));
                            endView.setText(slashDateFormat.format(compactDateFormat.parse(dateHelper.getYearDeliveryRange(type, nextYear).get("ENDDELVDATE"))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                // The displayed texts are stored with the slashes removed, so yyyy/MM/dd becomes
                // yyyyMMdd. For a type not listed above, the views' current text is stored
                // unchanged.
                formValues.put("STARTDELVDATE", startView.getText().toString().replace("/", ""));
                formValues.put("ENDDELVDATE", endView.getText().toString().replace("/", ""));
            }
        }
    }

    /**
     * 功能描述:弹出参照数据选择框
     */
    void showRefOptionPopup(View view) {
        // Reference rows come from loadRefData(extRef) and show ID and NAME.
        // PropertyItemClickListener receives the property, the clicked view and the popup.
        ModelProperty property = (ModelProperty) view.getTag();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tw_problem_select_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText("请选择" + property.getProName());
        contentView.getBackground().setAlpha(100);
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        refItems = loadRefData(property.getExtRef());
        // SETADDRESS gets an extra first row with a fixed ID and a 不选择 label, so the user can
        // choose no address. Inserting it does not touch the global lists, because loadRefData
        // returns a new list.
        if ("SETADDRESS".equals(property.getProCode())) {
            Map<String, Object> emptyItem = new HashMap<>();
            emptyItem.put("ID", "-00000");
            emptyItem.put("NAME", "———不选择———");
            refItems.add(0, emptyItem);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, refItems, R.layout.tw_problem_list_item, new String[]{"ID", "NAME"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
        ListView listView = (ListView) contentView.findViewById(R.id.lview_problem_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PropertyItemClickListener(this, property, view, popupWindow));
        ((Button) contentView.findViewById(R.id.btn_cancel)).setOnClickListener(new PopupCloseClickListener(this, popupWindow));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 功能描述:根据proId获取proName
     */
    String findProNameById(String proId) {
        // Linear search over modelProperties. The first property with the proId wins, and null
        // means the current template has no such property.
        for (int i = 0; i < modelProperties.size(); i++) {
            if (proId.equals(modelProperties.get(i).getProId())) {
                return modelProperties.get(i).getProName();
            }
        }
        return null;
    }

    /**
     * 功能描述:父级选项变化后重置子级选项
     */
    void resetChildSelect(String parentProId) {
        // Does nothing unless parentProId has a registered child that has a view. The child's
        // value is removed from formValues by its proCode, found through findProCodeById, and its
        // text goes back to 请选择. Only the direct child is reset; a grandchild is reset only if
        // this is also called with the child's proId.
        if (selectedParentIds.containsKey(parentProId) && viewsById.containsKey(selectedParentIds.get(parentProId))) {
            if (formValues.containsKey(findProCodeById(selectedParentIds.get(parentProId)))) {
                formValues.remove(findProCodeById(selectedParentIds.get(parentProId)));
            }
            ((TextView) viewsById.get(selectedParentIds.get(parentProId))).setText("请选择");
        }
    }

    /**
     * 功能描述:地区变化后联动更新基准点、发货省份和交收地址
     */
    void updateAddressLinkage(String changedCode) {
        // changedCode is the proCode the user just set, and each registered address view is
        // handled on its own. BASEPOINT takes the first base point under the current AREA, PROV is
        // cleared, and SETADDRESS takes the first warehouse of the ware that matches AREA and
        // PROV. For example, after an AREA change, BASEPOINT and BASEPOINTNAME become the first
        // point under that area and PROV is removed.
        if (addressViews.size() > 0) {
            for (Map.Entry<String, TextView> entry : addressViews.entrySet()) {
                String key = entry.getKey();
                if ("BASEPOINT".equals(key)) {
                    // Skipped when the base point itself was changed, so the user's choice is
                    // kept. Without an AREA the field is left as it is.
                    if (!"BASEPOINT".equals(changedCode) && formValues.containsKey("AREA")) {
                        for (int i = 0; i < ATradeApp.basePointList.size(); i++) {
                            if (formValues.get("AREA").equals(ATradeApp.basePointList.get(i).get("PARENTID"))) {
                                formValues.put("BASEPOINT", ATradeApp.basePointList.get(i).get("ID").toString());
                                formValues.put("BASEPOINTNAME", ATradeApp.basePointList.get(i).get("NAME").toString());
                                addressViews.get(key).setText(ATradeApp.basePointList.get(i).get("NAME").toString());
                                break;
                            }
                        }
                    }
                    continue;
                }
                if ("PROV".equals(key)) {
                    // Any change other than PROV itself drops the province choice and resets its
                    // text.
                    if (!"PROV".equals(changedCode) && formValues.containsKey("PROV")) {
                        formValues.remove("PROV");
                        addressViews.get(key).setText("请选择");
                    }
                    continue;
                }
                if ("SETADDRESS".equals(key)) {
                    // With an AREA set, only warehouses with that AREAID are considered. The first
                    // match, which must also have PARENTID equal to PROV when PROV is set, fills
                    // HOUSEID and SETADDRESS. The continue skips the ware-wide search even when
                    // nothing matched.
                    if (formValues.containsKey("AREA")) {
                        for (int i = 0; i < ATradeApp.warehouseList.size(); i++) {
                            if (wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))
                                    && formValues.get("AREA").equals(ATradeApp.warehouseList.get(i).get("AREAID"))) {
                                if (!formValues.containsKey("PROV")) {
                                    formValues.put("HOUSEID", ATradeApp.warehouseList.get(i).get("ID").toString());
                                    formValues.put("SETADDRESS", ATradeApp.warehouseList.get(i).get("NAME").toString());
                                    addressViews.get(key).setText(ATradeApp.warehouseList.get(i).get("NAME").toString());
                                    break;
                                }
                                if (formValues.get("PROV").equals(ATradeApp.warehouseList.get(i).get("PARENTID"))) {
                                    formValues.put("HOUSEID", ATradeApp.warehouseList.get(i).get("ID").toString());
                                    formValues.put("SETADDRESS", ATradeApp.warehouseList.get(i).get("NAME").toString());
                                    addressViews.get(key).setText(ATradeApp.warehouseList.get(i).get("NAME").toString());
                                    break;
                                }
                            }
                        }
                        continue;
                    }
                    // Without an AREA, the first warehouse of the ware is chosen, or the first
                    // whose PARENTID equals PROV when PROV is set.
                    for (int i = 0; i < ATradeApp.warehouseList.size(); i++) {
                        if (wareId.equals(ATradeApp.warehouseList.get(i).get("WAREID"))) {
                            if (!formValues.containsKey("PROV")) {
                                formValues.put("HOUSEID", ATradeApp.warehouseList.get(i).get("ID").toString());
                                formValues.put("SETADDRESS", ATradeApp.warehouseList.get(i).get("NAME").toString());
                                addressViews.get(key).setText(ATradeApp.warehouseList.get(i).get("NAME").toString());
                                break;
                            }
                            if (formValues.get("PROV").equals(ATradeApp.warehouseList.get(i).get("PARENTID"))) {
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

    /**
     * Trade mode from the TYPE extra. It filters categories and wares, and the values "0" and "1"
     * switch the price and DOWNTIME checks.
     */
    String tradeType;

    /**
     * Created fresh in each onResume and unbound in onPause.
     */
    private ServiceConnection serviceConnection = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2 is the camera, 0 the template picker AtyModelMgr, and 1 the album.
        switch (requestCode) {
            // The camera wrote to the fixed temp.png path given as EXTRA_OUTPUT when it was
            // launched, so that file is moved to a unique name here and used from there.
            case 2:// 拍照
                if (resultCode == RESULT_OK) {
                    // If the rename fails, the image keeps using temp.png, which the next photo
                    // overwrites.
                    File file = new File(Environment.getExternalStorageDirectory() + "/temp.png");
                    File photoFile = new File(Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID().toString() + ".png");
                    if (file.renameTo(photoFile)) {
                        file = photoFile;
                    }
                    AppLog.log(logTag, "拍照选取图片：" + file.getAbsolutePath());
                    addImagePath(file.getAbsolutePath());
                }
                break;
            case 0:
                // The template picker reports a chosen template with result code 1 rather than
                // RESULT_OK.
                if (resultCode == 1) {
                    modelBundle = data.getExtras();
                    if (modelBundle != null && modelBundle.containsKey("MAP")) {
                        SerializableMap serializableMap = (SerializableMap) modelBundle.get("MAP");
                        modelValues = serializableMap.getMap();
                        AppLog.log(logTag, "使用模板挂单，原始内容为：" + modelValues.toString());
                        // putAll lays the template over the current form, so keys the template
                        // lacks keep their current values.
                        formValues.putAll(modelValues);
                        // ID, MODEL_NAME, WAREID, WARECATE, WAREIDNAME and WARECATENAME must be
                        // present in the template map, and wareInfoMap must have the ware;
                        // otherwise a NullPointerException is thrown.
                        modelId = formValues.get("ID").toString();
                        modelName = formValues.get("MODEL_NAME").toString();
                        tvChooseModel.setText(modelName);
                        wareId = formValues.get("WAREID").toString();
                        // A ware without a known price scale gets 0 decimals, so
                        // priceDecimalMap.get(wareId).intValue() in the price tip and in the
                        // watcher has a value.
                        if (!ATradeApp.priceDecimalMap.containsKey(wareId)) {
                            ATradeApp.priceDecimalMap.put(wareId, 0);
                        }
                        wareKindId = ATradeApp.wareInfoMap.get(wareId).get("WAREKINDID");
                        wareCateId = formValues.get("WARECATE").toString();
                        wareName = formValues.get("WAREIDNAME").toString();
                        wareCateName = formValues.get("WARECATENAME").toString();
                        tvWareCate.setText(wareCateName);
                        tvWareInfo.setText(wareName);
                        highPrice = ATradeApp.wareInfoMap.get(wareId).get("HIGHPRICE").toString();
                        lowPrice = ATradeApp.wareInfoMap.get(wareId).get("LOWPRICE").toString();
                        minPrice = ATradeApp.wareInfoMap.get(wareId).get("MINPRICE").toString();
                        maxDownTime = ATradeApp.wareInfoMap.get(wareId).get("DOWNTIME").toString();
                        // The properties come from the ware's current MODLEID, not from the
                        // template's own ID.
                        String templateModelId = ATradeApp.wareInfoMap.get(wareId).get("MODLEID").toString();
                        // Old rows must be cleared before showModelProperties, because it only
                        // appends to itemViews and the field maps.
                        modelProperties.clear();
                        itemViews.clear();
                        requiredFields.clear();
                        timeFieldNames.clear();
                        addressViews.clear();
                        deliveryDateViews.clear();
                        viewsById.clear();
                        selectedParentIds.clear();
                        if (firmAddLayout != null) {
                            firmAddLayout.setVisibility(View.GONE);
                        }
                        layoutAddImgs.setVisibility(View.GONE);
                        for (int i = 0; i < ATradeApp.modelPropertyList.size(); i++) {
                            if (templateModelId.equals(ATradeApp.modelPropertyList.get(i).getModelId())) {
                                modelProperties.add(ATradeApp.modelPropertyList.get(i));
                            }
                        }
                        if (modelProperties.size() > 0) {
                            ListSorter.sortModelProperties(modelProperties);
                            showModelProperties();
                        } else {
                            ToastUtil.show(this, "当前所选品种模板为空！");
                        }
                    }
                }
                // 不中断：继续按相册返回结果处理
            case 1:
                // The album returns a content Uri. Its MediaStore DATA column gives the file path
                // that addImagePath decodes and uploads.
                if (resultCode == RESULT_OK) {
                    Uri selectedImg = data.getData();
                    AppLog.log(logTag, "相册选取图片：" + selectedImg.toString());
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgPath = cursor.getString(columnIndex);
                    AppLog.log(logTag, "相册选取图片地址：" + imgPath);
                    addImagePath(imgPath);
                    cursor.close();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * ButterKnife fills these fields in onCreate, right after setContentView; they are null before
     * that.
     */
    @BindView(R.id.sv_main)
    ScrollView svMain;
    @BindView(R.id.tv_choose_model)
    TextView tvChooseModel;
    @BindView(R.id.tv_ware_cate)
    TextView tvWareCate;
    @BindView(R.id.tv_ware_info)
    TextView tvWareInfo;
    @BindView(R.id.layout_main)
    LinearLayout layoutMain;
    @BindView(R.id.lv_model_vals)
    ListView lvModelVals;
    @BindView(R.id.layout_add_imgs)
    LinearLayout layoutAddImgs;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.img_add_attachment)
    ImageView imgAddAttachment;
    @BindView(R.id.layout_image_list)
    LinearLayout layoutImageList;
    @BindView(R.id.my_hold_ibtn_back)
    ImageButton myHoldIbtnBack;
    @BindView(R.id.my_hold_title)
    TextView myHoldTitle;
    @BindView(R.id.trade_more_top_layout)
    RelativeLayout tradeMoreTopLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_order);
        ButterKnife.bind(this);
        setTransparentStatusBar();
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
        dateHelper = new DeliveryDateCalculator(ATradeApp.deliveryRuleList);
        imageList = new ArrayList<>();
        firmList = new ArrayList<>();
        broadcastManager = LocalBroadcastManager.getInstance(AtyNewAddOrder.this);
        tradeReceiver = new TradeReceiver();
        serviceIntent = new Intent(AtyNewAddOrder.this, TradeBackService.class);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.quarilia.message_TRADE_ACTION");
        cityList = new ArrayList<Map<String, Object>>();
        modelProperties = new ArrayList<ModelProperty>();
        // The collections are created here, before any click, popup or result callback can read
        // them. itemAdapter is built over this itemViews list, which later code clears and refills
        // before setting the adapter again or calling notifyDataSetChanged.
        itemViews = new ArrayList<>();
        itemAdapter = new ViewListAdapter(itemViews);
        timeFieldNames = new HashMap<>();
        addressViews = new HashMap<>();
        deliveryDateViews = new HashMap<>();
        formValues = new HashMap<>();
        requiredFields = new HashMap<>();
        childProIds = new HashMap<>();
        viewsById = new HashMap<>();
        selectedParentIds = new HashMap<>();
        // The account for the JQ pattern supplies the firm id that names the city file.
        accountEntity = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
        String cityFileName = accountEntity.getFirmId() + ".txt";
        String cityListStr = FileStore.readFile(downloadDir + cityFileName);
        // When the file yields no text, the list keeps the empty ArrayList created above.
        if (!"".equals(cityListStr)) {
            cityList = JSONArray.parseObject(cityListStr, new TypeReference<List<Map<String, Object>>>() {
            });
        }
        // tradeType comes from the TYPE extra. The later filters compare against it, so a launch
        // without that extra leaves it null.
        tradeType = getIntent().getStringExtra("TYPE");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity takes the new TYPE and reloads the city list; the form itself is not
        // cleared.
        tradeType = intent.getExtras().getString("TYPE");
        AppLog.log(logTag, "onNewIntent IS CALLED. " + tradeType + "---" + intent.getStringExtra("TYPE"));
        String cityFileName = accountEntity.getFirmId() + ".txt";
        String cityListStr = FileStore.readFile(downloadDir + cityFileName);
        if (!"".equals(cityListStr)) {
            cityList = JSONArray.parseObject(cityListStr, new TypeReference<List<Map<String, Object>>>() {
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log(logTag, "######onPause IS CALLED .");
        // Unbinding and unregistering mirror the bind and register in onResume. The service is
        // bound and trade broadcasts are received only while the activity is in the foreground, so
        // a response that arrives while paused is not handled here.
        unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(tradeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        broadcastManager.registerReceiver(tradeReceiver, receiverFilter);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // onServiceDisconnected only shows a toast and leaves backService set.
                backService = ((SocketService.ServiceBinder) service).getBackService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Toast.makeText(AtyNewAddOrder.this, "服务被异常停止", Toast.LENGTH_LONG).show();
            }
        };
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @OnClick({R.id.tv_ware_cate, R.id.tv_ware_info, R.id.img_add_attachment, R.id.btn_save, R.id.tv_choose_model, R.id.my_hold_ibtn_back})
    public void onViewClicked(View view) {
        View contentView;
        SimpleAdapter adapter;
        ListView listView;
        switch (view.getId()) {
            // Opens the template picker with SOURCE and TYPE. The result comes back in
            // onActivityResult with request code 0.
            case R.id.tv_choose_model: {
                Intent intent = new Intent();
                intent.putExtra("SOURCE", "AddOrder");
                AppLog.log(logTag, "当前交易模式TYPE：" + tradeType);
                intent.putExtra("TYPE", tradeType);
                intent.setClass(AtyNewAddOrder.this, AtyModelMgr.class);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.my_hold_ibtn_back:
                // 点击返回按钮事件
                onBackPressed();
                break;
            // Save runs its checks in order: a ware must be chosen, time fields must be valid, the
            // form must have values, the price must lie within the ware's limits when tradeType is
            // "0", MINVOLUME must not exceed ONCENUM, and required fields must be filled. The
            // first failure shows a toast and returns.
            case R.id.btn_save:
                if (wareId == null || wareId == null) {
                    ToastUtil.show(this, "请选择商品");
                } else {
                    if (timeFieldNames.size() > 0) {
                        for (Map.Entry<String, String> entry : timeFieldNames.entrySet()) {
                            Object key = entry.getKey();
                            if (formValues.containsKey(key)) {
                                AppLog.log(logTag, "当前输入时间为：" + formValues.get(key));
                                if (TimeUtil.isValidTime(formValues.get(key).toString())) {
                                    // do nothing
                                } else {
                                    ToastUtil.show(AtyNewAddOrder.this, timeFieldNames.get(key) + "输入格式不正确");
                                    return;
                                }
                            }
                        }
                    }
                    // formValues.size() is checked before the ware fields are added, so a form
                    // with no entries at all stops here.
                    if (formValues.size() > 0) {
                        formValues.put("WAREID", wareId);
                        formValues.put("WARECATE", wareCateId);
                        formValues.put("WAREIDNAME", wareName);
                        formValues.put("WARECATENAME", wareCateName);
                        if (formValues.containsKey("ISUNITARY") && "Y".equals(formValues.get("ISUNITARY"))) {
                            // 是否拆单 Y-不可拆 N-可拆
                            requiredFields.remove("MINVOLUME");
                            requiredFields.remove("VOLUMEADDUNIT");
                            requiredFields.remove("ONCENUM");
                        }
                        if (formValues.containsKey("PRICE") && wareCateId != null && wareId != null && "0".equals(tradeType)) {
                            // With highPrice "100", a PRICE of "120" is rejected; with lowPrice
                            // "10", a PRICE of "5" is rejected. Values equal to a limit pass.
                            if (NumberFormatUtils.parseDoubleOrZero(formValues.get("PRICE").toString().trim()) > NumberFormatUtils.parseDoubleOrZero(highPrice)) {
                                ToastUtil.show(this, "输入价格大于最高价！");
                                return;
                            } else if (NumberFormatUtils.parseDoubleOrZero(formValues.get("PRICE").toString().trim()) < NumberFormatUtils.parseDoubleOrZero(lowPrice)) {
                                ToastUtil.show(this, "输入价格小于最低价！");
                                return;
                            }
                        }
                        if (formValues.containsKey("MINVOLUME") && formValues.containsKey("ONCENUM")) {
                            try {
                                // An ONCENUM of 0 skips the comparison. Otherwise a MINVOLUME of
                                // 50 with an ONCENUM of 20 is rejected.
                                if (NumberFormatUtils.parseDoubleOrZero(formValues.get("ONCENUM").toString()) == 0) {
                                    // do nothing
                                } else if (NumberFormatUtils.parseDoubleOrZero(formValues.get("MINVOLUME").toString()) > NumberFormatUtils.parseDoubleOrZero(formValues.get("ONCENUM").toString())) {
                                    ToastUtil.show(this, "最小下单量不能大于单笔最大摘单量");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A field counts as missing when its key is absent, its value is null, or
                        // its trimmed text is empty. HashMap order decides which missing field is
                        // named first.
                        for (Object field : requiredFields.keySet()) {
                            if (!formValues.containsKey(field.toString()) || formValues.get(field.toString()) == null || "".equals(formValues.get(field.toString()).toString().trim())) {
                                ToastUtil.show(AtyNewAddOrder.this, "请填写" + requiredFields.get(field).toString() + "!");
                                return;
                            }
                        }
                        // Images are uploaded before submission. The first entry without FILE_NAME
                        // starts an ImageUploadChainTask, which moves on to the next and calls
                        // submitOrder at the end. If every entry already has FILE_NAME, the last
                        // iteration calls submitOrder directly.
                        if (imageList.size() > 0) {
                            for (int i = 0; i < imageList.size(); i++) {
                                if (!imageList.get(i).containsKey("FILE_NAME")) {
                                    AppLog.log(logTag, "-=-=-=-=-=-=" + imageList.get(i).toString());
                                    new ImageUploadChainTask().execute(imageList.get(i).get("ID"),
                                            imageList.get(i).get("IMAGE_PATH"),
                                            ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId());
                                    break;
                                } else {
                                    if (i == imageList.size() - 1) {
                                        submitOrder();
                                    }
                                }
                            }
                        } else {
                            submitOrder();
                        }
                    } else {
                        ToastUtil.show(AtyNewAddOrder.this, "您未进行任何项目编辑！");
                    }
                }
                break;
            // The category popup lists the ware kinds that loadWareKinds allows for tradeType.
            case R.id.tv_ware_cate: {
                contentView = LayoutInflater.from(AtyNewAddOrder.this).inflate(R.layout.popup_buy_or_sal_select, null);
                contentView.getBackground().setAlpha(100);
                TextView tv = (TextView) contentView.findViewById(R.id.tw_problem_select_title);
                tv.setVisibility(View.VISIBLE);
                tv.setText("请选择商品类别");
                final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                wareKindItems = loadWareKinds();
                adapter = new SimpleAdapter(this, wareKindItems, R.layout.tw_problem_list_item, new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
                listView = (ListView) contentView.findViewById(R.id.lview_problem_list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        popupWindow.dismiss();
                        // Changing category after a ware was chosen drops the ware, the template
                        // and the property rows; formValues keeps its entries.
                        if (wareId != null) {
                            wareId = null;
                            tvWareInfo.setText("请选择商品");
                            modelId = null;
                            tvChooseModel.setText("请选择模板（非必选）");
                            modelProperties.clear();
                            itemViews.clear();
                            if (rangeTipLayout != null) {
                                rangeTipLayout.setVisibility(View.GONE);
                            }
                            itemAdapter.notifyDataSetChanged();
                            layoutAddImgs.setVisibility(View.GONE);
                            wareCateName = ((HashMap) adapterView.getItemAtPosition(i)).get("title").toString();
                            wareCateId = ((HashMap) adapterView.getItemAtPosition(i)).get("id").toString();
                            tvWareCate.setText(wareCateName);
                        } else {
                            wareCateName = ((HashMap) adapterView.getItemAtPosition(i)).get("title").toString();
                            wareCateId = ((HashMap) adapterView.getItemAtPosition(i)).get("id").toString();
                            tvWareCate.setText(wareCateName);
                        }
                    }
                });
                Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // 设置外部不可点击
                popupWindow.setOutsideTouchable(false);
                // 设置弹出窗体可点击
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation((View) findViewById(R.id.tv_ware_cate), Gravity.BOTTOM, 0, 0);
                popupWindow.update();
                break;
            }
            // The ware popup needs a category and lists that category's wares for the current
            // tradeType.
            case R.id.tv_ware_info: {
                if (wareCateId == null) {
                    ToastUtil.show(this, "请先选择类别！");
                } else {
                    final String str = wareCateId;
                    contentView = LayoutInflater.from(AtyNewAddOrder.this).inflate(R.layout.popup_buy_or_sal_select, null);
                    contentView.getBackground().setAlpha(100);
                    TextView tv = (TextView) contentView.findViewById(R.id.tw_problem_select_title);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("请选择商品");
                    final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    wareItems = loadWareOptions(str);
                    adapter = new SimpleAdapter(this, wareItems, R.layout.tw_problem_list_item, new String[]{"id", "title"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
                    listView = (ListView) contentView.findViewById(R.id.lview_problem_list);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            popupWindow.dismiss();
                            // The clicked row's fields become the current ware's identity and
                            // limits. MODLEID names the template whose properties build the form.
                            wareName = ((HashMap) adapterView.getItemAtPosition(i)).get("title").toString();
                            wareId = ((HashMap) adapterView.getItemAtPosition(i)).get("id").toString();
                            wareKindId = ((HashMap) adapterView.getItemAtPosition(i)).get("WAREKINDID").toString();
                            highPrice = ((HashMap) adapterView.getItemAtPosition(i)).get("HIGHPRICE").toString();
                            lowPrice = ((HashMap) adapterView.getItemAtPosition(i)).get("LOWPRICE").toString();
                            minPrice = ((HashMap) adapterView.getItemAtPosition(i)).get("MINPRICE").toString();
                            maxDownTime = ((HashMap) adapterView.getItemAtPosition(i)).get("DOWNTIME").toString();
                            String templateModelId = ((HashMap) adapterView.getItemAtPosition(i)).get("MODLEID").toString();
                            if (ATradeApp.priceDecimalMap.containsKey(wareId)) {
                            } else {
                                ATradeApp.priceDecimalMap.put(wareId, 0);
                            }
                            tvWareInfo.setText(wareName);
                            // Values of fields that the new template lacks are removed. Old codes
                            // {PRICE, AREA} and new codes {PRICE, DOWNTIME} remove AREA and keep
                            // PRICE.
                            List<String> staleCodes = new ArrayList<>();
                            for (ModelProperty oldProperty : modelProperties) {
                                staleCodes.add(oldProperty.getProCode());
                            }
                            modelProperties.clear();
                            itemViews.clear();
                            requiredFields.clear();
                            timeFieldNames.clear();
                            addressViews.clear();
                            deliveryDateViews.clear();
                            viewsById.clear();
                            selectedParentIds.clear();
                            if (rangeTipLayout != null) {
                                rangeTipLayout.setVisibility(View.GONE);
                            }
                            for (int i1 = 0; i1 < ATradeApp.modelPropertyList.size(); i1++) {
                                if (templateModelId.equals(ATradeApp.modelPropertyList.get(i1).getModelId())) {
                                    modelProperties.add(ATradeApp.modelPropertyList.get(i1));
                                }
                            }
                            for (ModelProperty newProperty : modelProperties) {
                                staleCodes.remove(newProperty.getProCode());
                            }
                            for (String staleCode : staleCodes) {
                                formValues.remove(staleCode);
                            }
                            if (modelProperties.size() > 0) {
                                // 对模板属性排序
                                ListSorter.sortModelProperties(modelProperties);
                                // AREA and PROV are always dropped, because the area, province and
                                // warehouse lists are filtered per ware.
                                if (formValues.containsKey("AREA")) {
                                    formValues.remove("AREA");
                                }
                                if (formValues.containsKey("PROV")) {
                                    formValues.remove("PROV");
                                }
                                showModelProperties();
                            } else {
                                ToastUtil.show(AtyNewAddOrder.this, "当前所选品种模板为空！");
                            }
                        }
                    });
                    Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
                    // 关闭按钮取消pop弹窗
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // 设置外部不可点击
                    popupWindow.setOutsideTouchable(false);
                    // 设置弹出窗体可点击
                    popupWindow.setFocusable(true);
                    popupWindow.showAtLocation((View) findViewById(R.id.tv_ware_cate), Gravity.BOTTOM, 0, 0);
                    popupWindow.update();
                }
                break;
            }
            case R.id.img_add_attachment:
                // At most five images are allowed. A bottom popup offers camera, album or cancel.
                if (imageList.size() < 5) {
                    contentView = LayoutInflater.from(AtyNewAddOrder.this).inflate(R.layout.upload_img_layout, null);
                    contentView.getBackground().setAlpha(100);
                    final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    Button btnFromCamera = (Button) contentView.findViewById(R.id.btn_from_camera);
                    btnFromCamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On API level 22 and up the camera permission is checked first. If it
                            // is not granted, it is requested with code 1 and the camera is not
                            // opened on this tap.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (ContextCompat.checkSelfPermission(AtyNewAddOrder.this, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(AtyNewAddOrder.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            1);
                                } else {
                                    // 调用相机拍照
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera writes into the fixed temp.png path.
                                    // onActivityResult with request code 2 renames it to a unique
                                    // name.
                                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.png"));
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(intent, 2);
                                    popupWindow.dismiss();
                                }
                            } else {
                                // 调用相机拍照
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.png"));
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, 2);
                                popupWindow.dismiss();
                            }
                        }
                    });
                    Button btnFromPic = (Button) contentView.findViewById(R.id.btn_from_album);
                    btnFromPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The album pick returns in onActivityResult with request code 1.
                            Intent getAlbum = new Intent(Intent.ACTION_PICK);
                            getAlbum.setType("image/*");
                            startActivityForResult(getAlbum, 1);
                            popupWindow.dismiss();
                        }
                    });
                    Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
                    // 关闭按钮取消pop弹窗
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // 设置外部不可点击
                    popupWindow.setOutsideTouchable(false);
                    // Animation
                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                    popupWindow.showAtLocation((View) findViewById(R.id.img_add_attachment), Gravity.BOTTOM, 0, 0);
                    popupWindow.update();
                } else {
                    ToastUtil.show(AtyNewAddOrder.this, "最多上传5张图片");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述:加载商品种类
     */
    private List<Map<String, Object>> loadWareKinds() {
        // Builds id/title rows from ATradeApp.wareKindList. A kind is kept only if wareKindModeMap
        // has an entry for it that contains tradeType, so kinds without an entry are left out.
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        Map<String, Object> temp;
        for (int i = 0; i < ATradeApp.wareKindList.size(); i++) {
            temp = new HashMap<String, Object>();
            temp.put("id", ATradeApp.wareKindList.get(i).get("WAREKIND"));
            temp.put("title", ATradeApp.wareKindList.get(i).get("WAREKINDNAME"));
            if (ATradeApp.wareKindModeMap.containsKey(ATradeApp.wareKindList.get(i).get("WAREKIND")) && ATradeApp.wareKindModeMap.get(ATradeApp.wareKindList.get(i).get("WAREKIND")).contains(tradeType)) {
                mapList.add(temp);
            }
        }
        return mapList;
    }

    /**
     * 功能描述: 判断板块是否允许交易
     *
     * @param areaId 板块Id
     */
    private static boolean hasTradeFlag(String areaId) {
        // True when any block row has an ID equal to areaId and a TRADEFLAG of "1". The loop scans
        // the whole list without stopping at the first hit.
        boolean hasFlag = false;
        for (int i = 0; i < ATradeApp.blockList.size(); i++) {
            if (areaId.equals(ATradeApp.blockList.get(i).get("ID")) && "1".equals(ATradeApp.blockList.get(i).get("TRADEFLAG"))) {
                hasFlag = true;
            }
        }
        return hasFlag;
    }

    /**
     * 功能描述:加载月份选项
     */
    final List<Map<String, String>> loadMonthOptions() {
        // Builds month rows from the trade date, with SELCODE in yyyyMM form and SHOWNAME in
        // yyyy-MM form, zero-padding months below 10. For a trade month m below 12 it lists months
        // m through 12 of the current year and then months 1 to 12-m of the next, 25-2m rows in
        // all. Month 10, for example, gives 10, 11, 12 and then 01, 02 of the next year. In
        // December it lists all twelve months of the next year. A trade date that fails to parse
        // yields an empty list.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            Date date = compactDateFormat.parse(ATradeApp.tradeDate);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            if (12 - currentMonth != 0) {
                Map<String, String> temp;
                int remindMonth = 12 - currentMonth;
                int year = calendar.get(Calendar.YEAR);
                for (int i = currentMonth; i <= 12; i++) {
                    temp = new HashMap<>();
                    if (i < 10) {
                        // year + "0" + i is string concatenation, so year Y and month 3 give the
                        // SELCODE Y followed by "03".
                        temp.put("SELCODE", year + "0" + i);
                        temp.put("SHOWNAME", year + "-0" + i);
                    } else {
                        temp.put("SELCODE", "" + year + i);
                        temp.put("SHOWNAME", year + "-" + i);
                    }
                    list.add(temp);
                }
                year = calendar.get(Calendar.YEAR) + 1;
                for (int j = 1; j <= remindMonth; j++) {
                    temp = new HashMap<>();
                    if (j < 10) {
                        temp.put("SELCODE", year + "0" + j);
                        temp.put("SHOWNAME", year + "-0" + j);
                    } else {
                        temp.put("SELCODE", "" + year + j);
                        temp.put("SHOWNAME", year + "-" + j);
                    }
                    list.add(temp);
                }
            } else {
                Map<String, String> temp;
                int year = calendar.get(Calendar.YEAR) + 1;
                for (int k = 1; k <= 12; k++) {
                    temp = new HashMap<>();
                    if (k < 10) {
                        temp.put("SELCODE", year + "0" + k);
                        temp.put("SHOWNAME", year + "-0" + k);
                    } else {
                        temp.put("SELCODE", "" + year + k);
                        temp.put("SHOWNAME", year + "-" + k);
                    }
                    list.add(temp);
                }
                AppLog.log(logTag, "当前月份：" + year);
            }
            AppLog.log(logTag, "当前月份：" + currentMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void addImagePath(String path) {
        // Registers an image with a random ID, the firm id as ORDERKEY and its path. All
        // thumbnails are redrawn, and an ImageUploadTask starts that later adds FILE_NAME to the
        // entry matched by that ID.
        Map<String, String> mapTemp = new HashMap<>();
        String imgId = UUID.randomUUID().toString();
        mapTemp.put("ID", imgId);
        mapTemp.put("ORDERKEY", ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId());
        mapTemp.put("IMAGE_PATH", path);
        imageList.add(mapTemp);
        layoutImageList.removeAllViews();
        AppLog.log(logTag, "mListImages.size()---" + imageList.size());
        View view;
        Bitmap bitmap;
        for (int i = 0; i < imageList.size(); i++) {
            view = LayoutInflater.from(AtyNewAddOrder.this).inflate(R.layout.frame_layout_image_delete, null);
            bitmap = BitmapFactory.decodeFile(imageList.get(i).get("IMAGE_PATH"));
            ((ImageView) view.findViewById(R.id.img_attachment)).setImageBitmap(bitmap);
            view.findViewById(R.id.btn_delete).setTag(imageList.get(i));
            // This delete handler removes its own row from the thumbnail strip and the tagged map
            // from imageList, without rebuilding the other rows.
            view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LinearLayout) view.getParent().getParent()).removeView((View) view.getParent());
                    if (imageList.contains((Map<String, String>) view.getTag())) {
                        imageList.remove((Map<String, String>) view.getTag());
                    }
                }
            });
            layoutImageList.addView(view);
        }
        // 启动异步线程上传图片
        ImageUploadTask task = new ImageUploadTask();
        // The upload starts at once, so by save time images usually carry FILE_NAME and btn_save
        // can submit without uploading them again.
        task.execute(imgId, path, ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId());
    }

    /**
     * 上传图片Task
     */
    private final class ImageUploadTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Runs uploadImage off the main thread with the file path and firm id, then tags the
            // result with the image's ID so onPostExecute can find the entry. An exception leaves
            // the empty map, which onPostExecute ignores.
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> ext = new HashMap<>();
            ext.put("FILE_PATH", params[1]);
            // 交易商编号
            ext.put("FIRMID", params[2]);
            TradeRequester tradeRequester;
            try {
                tradeRequester = new TradeRequester();
                result = tradeRequester.uploadImage(ext);
                result.put("ID", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Only a result whose STATE is "000000" updates imageList: the file name from DATAS
            // and the trade date go on the entry with the matching ID. If that image was deleted
            // in the meantime, nothing is updated. Other states show the server's MSG when one is
            // present.
            if (result.size() > 0 && result.containsKey("STATE")) {
                AppLog.log(logTag, "上传图片响应结果：" + result.toString());
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.get("DATAS").toString());
                        // JSONObject.get throws JSONException for an absent key, which the catch
                        // below handles.
                        if (jsonObject.get("file_name") != null) {
                            for (int k = 0; k < imageList.size(); k++) {
                                if (result.get("ID").toString().equals(imageList.get(k).get("ID"))) {
                                    imageList.get(k).put("FILE_NAME", jsonObject.get("file_name").toString());
                                    imageList.get(k).put("DATE", ATradeApp.tradeDate);
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (result.containsKey("MSG")) {
                        ToastUtil.show(AtyNewAddOrder.this, result.get("MSG").toString());
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 依次上传未上传的图片，全部上传后提交挂单
     */
    private final class ImageUploadChainTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Sends the same upload request as ImageUploadTask and tags the result with the
            // image's ID.
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> ext = new HashMap<>();
            ext.put("FILE_PATH", params[1]);
            // 交易商编号
            ext.put("FIRMID", params[2]);
            TradeRequester tradeRequester;
            try {
                tradeRequester = new TradeRequester();
                result = tradeRequester.uploadImage(ext);
                result.put("ID", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // After a successful upload the list is scanned again. The next entry without
            // FILE_NAME starts another chain task, and when the scan reaches the last entry with
            // every name present, submitOrder runs. With two new images, the first callback starts
            // the second upload, and the second callback finds both named and submits. A failed
            // state, an exception or an empty result ends the chain, with a toast unless a failed
            // state carries no MSG.
            if (result.size() > 0 && result.containsKey("STATE")) {
                AppLog.log(logTag, "上传图片响应结果：" + result.toString());
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.get("DATAS").toString());
                        if (jsonObject.get("file_name") != null) {
                            for (int i = 0; i < imageList.size(); i++) {
                                if (result.get("ID").toString().equals(imageList.get(i).get("ID"))) {
                                    imageList.get(i).put("FILE_NAME", jsonObject.get("file_name").toString());
                                    imageList.get(i).put("DATE", ATradeApp.tradeDate);
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < imageList.size(); i++) {
                            if (!imageList.get(i).containsKey("FILE_NAME")) {
                                AppLog.log(logTag, "-=-=-=-=-=-=" + imageList.get(i).toString());
                                new ImageUploadChainTask().execute(imageList.get(i).get("ID"),
                                        imageList.get(i).get("IMAGE_PATH"),
                                        ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId());
                                break;
                            } else {
                                if (i == imageList.size() - 1) {
                                    submitOrder();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(AtyNewAddOrder.this, "图片上传失败");
                    }
                } else {
                    if (result.containsKey("MSG")) {
                        ToastUtil.show(AtyNewAddOrder.this, result.get("MSG").toString());
                    }
                }
            } else {
                ToastUtil.show(AtyNewAddOrder.this, "图片上传失败");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 滚动到底部Task
     */
    final class ScrollToBottomTask extends AsyncTask<Object, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            // Sleeps 200 ms on a background thread, giving earlier layout work on the main thread
            // time to run. onPostExecute then scrolls svMain to the bottom on the main thread.
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> ext = new HashMap<>();
            try {
                Thread.currentThread().sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            svMain.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * 滚动到顶部Task
     */
    private final class ScrollToTopTask extends AsyncTask<Object, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            // Uses the same 200 ms delay as ScrollToBottomTask before onPostExecute runs on the
            // main thread.
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> ext = new HashMap<>();
            try {
                Thread.currentThread().sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // requestLayout asks for a fresh layout of the scroll view before
            // fullScroll(FOCUS_UP), and hideKeyboard then closes the keyboard left open from
            // editing.
            svMain.requestLayout();
            svMain.fullScroll(ScrollView.FOCUS_UP);
            hideKeyboard();
        }
    }

    /**
     * 功能描述:根据proId获取proCode
     *
     * @return proCode
     */
    final String findProCodeById(String proId) {
        // Returns the proCode of the first property with this proId in the current template, or
        // null if there is none.
        String proCode = null;
        for (int j = 0; j < modelProperties.size(); j++) {
            if (proId.equals(modelProperties.get(j).getProId())) {
                proCode = modelProperties.get(j).getProCode();
                break;
            }
        }
        return proCode;
    }

    private void submitOrder() {
        // Final form assembly. CANPICKFIRMS is set empty, and imageList and firmList are embedded
        // as JSON strings under LOCAL_IMAGES and FIRM_LIST when they are non-empty; the serialized
        // form is only logged here.
        formValues.put("CANPICKFIRMS", "");
        if (imageList.size() > 0) {
            formValues.put("LOCAL_IMAGES", JSONArray.toJSONString(imageList));
        }
        // 可摘交易商名称
        if (firmList.size() > 0) {
            formValues.put("FIRM_LIST", JSONArray.toJSONString(firmList));
        }
        String jsonStr = JSON.toJSONString(formValues);
        AppLog.log(logTag, "当前挂牌表单值为：" + jsonStr);
        // Without a network connection only a toast appears, and neither the countdown nor the
        // server check starts.
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // 请求超时机制
            countdownSeconds = 5;
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            countdownSeconds--;
                            if (countdownSeconds == 0) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                stopCountdownTimer();
                                ToastUtil.show(AtyNewAddOrder.this, "请求超时");
                            }
                        }
                    });
                }
            };
            countdownTimer.schedule(countdownTask, 1000, 1000);
            // ServerCheckTask checks the server before the submission runnable is started.
            new ServerCheckTask().execute();
        } else {
            ToastUtil.show(this, R.string.network_except);
        }
    }

    /**
     * Created on the first success response and reused afterwards.
     */
    private ConfirmDialog messageDialog;

    /**
     * 广播接收处理交易响应
     */
    final class TradeReceiver extends BroadcastReceiver {

        final AtyNewAddOrder order = AtyNewAddOrder.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any trade broadcast ends the wait: the loading dialog is closed and the countdown
            // cancelled before the payload is examined.
            if (intent.getAction().equals("com.quarilia.message_TRADE_ACTION")) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // 停止倒计时
                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // 接收后台传递过来的数据
                if (intent.hasExtra("message")) {
                    // The message extra is a JSON array. Each element is expected to be a JSON
                    // object, which fastjson exposes as a Map.
                    List<Object> mapList = JSONArray.parseArray(intent.getStringExtra("message"), Object.class);
                    for (int i = 0; i < mapList.size(); i++) {
                        Map<String, Object> map = (Map<String, Object>) mapList.get(i);
                        // ADAPTER "2401" carries the add-order result. A STATE of "00000" opens a
                        // dialog whose OK button finishes the activity; other states show MSG.
                        if (map.containsKey("ADAPTER") && "2401".equals(map.get("ADAPTER"))) {
                            AppLog.log(logTag, "添加挂单收到响应：" + map.toString());
                            if (map.containsKey("STATE") && "00000".equals(map.get("STATE"))) {
                                if (messageDialog == null) {
                                    messageDialog = new ConfirmDialog(AtyNewAddOrder.this);
                                }
                                messageDialog.setMessage("挂单成功！");
                                messageDialog.setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                        messageDialog.dismiss();
                                    }
                                });
                                messageDialog.create(true).show();
                            } else {
                                if (map.containsKey("MSG")) {
                                    ToastUtil.show(AtyNewAddOrder.this, map.get("MSG").toString());
                                }
                            }
                        } else if (map.containsKey("ADAPTER") && "243F".equals(map.get("ADAPTER"))) {
                            // ADAPTER "243F" answers the firm check. If the first DATAS row has
                            // HASPOWER "Y", the name currently in firmNameInput is added to
                            // firmList with a random ID and the firm rows are rebuilt; otherwise a
                            // toast reports insufficient rights.
                            AppLog.log(logTag, "添加交易商收到响应：" + map.toString());
                            if (map.containsKey("STATE") && "00000".equals(map.get("STATE"))) {
                                if (map.containsKey("DATAS")) {
                                    List<Map<String, String>> infoList = JSON.parseObject(map.get("DATAS").toString(),
                                            new TypeReference<List<Map<String, String>>>() {
                                            });
                                    if ("Y".equals(infoList.get(0).get("HASPOWER"))) {
                                        Map<String, String> mapTemp = new HashMap<>();
                                        mapTemp.put("ID", UUID.randomUUID().toString());
                                        mapTemp.put("FIRM_NAME", firmNameInput.getText().toString());
                                        firmList.add(mapTemp);
                                        firmListLayout.removeAllViews();
                                        AppLog.log(logTag, "mListFirmName.size()---" + firmList.size());
                                        for (int i1 = 0; i1 < firmList.size(); i1++) {
                                            View view = LayoutInflater.from(AtyNewAddOrder.this).inflate(R.layout.frame_layout_firm_name_delete, null);
                                            ((TextView) view.findViewById(R.id.tv_firm_name)).setText(firmList.get(i1).get("FIRM_NAME"));
                                            view.findViewById(R.id.btn_delete).setTag(firmList.get(i1));
                                            view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ((LinearLayout) view.getParent().getParent()).removeView((View) view.getParent());
                                                    if (firmList.contains((Map<String, String>) view.getTag())) {
                                                        firmList.remove((Map<String, String>) view.getTag());
                                                        AppLog.log(logTag, "移除后可摘交易商集合大小：" + firmList.size());
                                                    }
                                                }
                                            });
                                            firmListLayout.addView(view);
                                            lvModelVals.setAdapter(itemAdapter);
                                            ListViewHeightUtil.setListViewHeight(lvModelVals);
                                        }
                                    } else {
                                        ToastUtil.show(AtyNewAddOrder.this, "该交易商号权限不足");
                                    }
                                }
                            } else {
                                if (map.containsKey("MSG")) {
                                    ToastUtil.show(AtyNewAddOrder.this, map.get("MSG").toString());
                                }
                            }
                        } else {
                            // Responses from other adapters are only logged.
                            StringBuffer sb = new StringBuffer();
                            sb.append("添加挂单收到其他响应");
                            sb.append(map.toString());
                            String msg = sb.toString();
                            AppLog.log(logTag, msg);
                        }
                    }
                } else {
                    // A broadcast without the message extra is reported as a failure.
                    Toast.makeText(AtyNewAddOrder.this, "添加挂单失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Binds one text field to formValues under its property's proCode, and also enforces the
     * DOWNTIME cap and the ware's price decimals.
     */
    public final class FormTextWatcher implements TextWatcher {

        public ModelProperty property;
        public EditText editText;

        public FormTextWatcher(ModelProperty property, EditText editText) {
            this.property = property;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * An empty text removes the key, so a cleared field has no value in formValues. Values are
         * stored trimmed under the property's proCode.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (!"".equals(s.toString())) {
                formValues.put(property.getProCode(), s.toString().trim());
                if ("DOWNTIME".equals(property.getProCode())) {
                    if (!"0".equals(maxDownTime)) {
                        // With maxDownTime "30", an input of "45" sets the text to "30". setText
                        // re-enters afterTextChanged, which then stores "30".
                        if (NumberFormatUtils.parseDoubleOrZero(s.toString().trim()) > NumberFormatUtils.parseDoubleOrZero(maxDownTime)) {
                            editText.setText(maxDownTime);
                        }
                    }
                } else if ("PRICE".equals(property.getProCode())) {
                    // Decimals beyond the ware's price scale are cut one character per pass. With
                    // 2 decimals, "1.2345" becomes "1.234", setText runs the watcher again, and
                    // the result is "1.23". "12." splits into a single part and is left alone. The
                    // cursor is moved to the end after each pass.
                    if (s.toString().trim().contains(".")) {
                        String[] arr = s.toString().trim().split("\\.");
                        if (arr.length == 2 && arr[1].length() > ATradeApp.priceDecimalMap.get(wareId).intValue()) {
                            editText.setText(s.toString().trim().substring(0, s.toString().trim().length() - 1));
                        }
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            } else {
                formValues.remove(property.getProCode());
            }
        }
    }

    /**
     * Numeric wheel items from minValue to maxValue, where the item at currentItem is drawn in a
     * highlight color. getItem records the index before delegating, so configureTextView, when
     * called during that delegation, can compare it with selectedIndex. selectedIndex is fixed at
     * construction and does not follow scrolling.
     */
    private final class RangeWheelAdapter extends com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter {
        int position;
        int selectedIndex;

        public RangeWheelAdapter(Context context, int minValue, int maxValue, int currentItem) {
            super(context, minValue, maxValue);
            this.selectedIndex = currentItem;
            initTextStyle();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            position = index;
            View view = super.getItem(index, convertView, parent);
            return view;
        }

        @Override
        protected void configureTextView(TextView v) {
            super.configureTextView(v);
            if (position == selectedIndex) {
                v.setTextColor(0xFF0000F0);
            }
            v.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Applies the same highlighting as RangeWheelAdapter to the fixed month labels, with the
     * initial month index as selectedIndex.
     */
    private final class MonthWheelAdapter extends com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter<String> {
        int position;
        int selectedIndex;

        public MonthWheelAdapter(Context context, String[] items, int currentItem) {
            super(context, items);
            this.selectedIndex = currentItem;
            initTextStyle();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            position = index;
            View view = super.getItem(index, convertView, parent);
            return view;
        }

        @Override
        protected void configureTextView(TextView v) {
            super.configureTextView(v);
            if (position == selectedIndex) {
                v.setTextColor(0xFF0000F0);
            }
            v.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * 功能描述:按所选年月更新日期滚轮并记录输入日期
     *
     * @param property 日期对应的模板属性
     */
    final void updateDayWheel(WheelView year, WheelView month, WheelView day, ModelProperty property) {
        // Day 1 is set before the year and month change, so a lenient Calendar cannot roll over.
        // On day 31, setting a 30-day month would otherwise move into the following month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The year wheel index is an offset from the current year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // February is recomputed with the Gregorian leap rule: a year divisible by 4 but not by
        // 100, or divisible by 400, gets 29 days.
        if (month.getCurrentItem() == Calendar.FEBRUARY) {
            int currentYear = calendar.get(Calendar.YEAR);
            if (currentYear % 4 == 0 && currentYear % 100 != 0 || currentYear % 400 == 0) {
                maxDay = 29;
            } else {
                maxDay = 28;
            }
        }
        // A new adapter is created on every change. Its highlight is today's day index, whatever
        // month is shown.
        day.setViewAdapter(new RangeWheelAdapter(AtyNewAddOrder.this, 1, maxDay, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
        // The previous day is kept but clamped, so day 31 becomes 30 in a 30-day month. select is
        // 1-based and the wheel 0-based.
        int select = Math.min(maxDay, day.getCurrentItem() + 1);
        day.setCurrentItem(select - 1, true);
        String monthStr, dayStr;
        // Month index 8 becomes "09" and index 9 becomes "10"; days below 10 are padded the same
        // way.
        if ((month.getCurrentItem()) < 9) {
            monthStr = "0" + (month.getCurrentItem() + 1);
        } else {
            monthStr = "" + (month.getCurrentItem() + 1);
        }
        if (select < 10) {
            dayStr = "0" + select;
        } else {
            dayStr = String.valueOf(select);
        }
        // The date is written into formValues as yyyyMMdd on every wheel change, before the OK
        // button is pressed.
        formValues.put(property.getProCode(), calendar.get(Calendar.YEAR) + monthStr + dayStr);
    }

    /**
     * 服务器校验Task
     */
    public final class ServerCheckTask extends AsyncTask<Object, Integer, Integer> {

        /**
         * The activity whose form SubmitOrderRunnable sends.
         */
        final AtyNewAddOrder order = AtyNewAddOrder.this;

        @Override
        protected Integer doInBackground(Object... params) {
            // serverAddress must have the form host:port, so "host:9000" gives "host" and 9000.
            // Without a colon an ArrayIndexOutOfBoundsException is thrown, and a non-numeric port
            // throws NumberFormatException, both on the background thread. The result is 0 when
            // isHostReachable returns true and 1 otherwise.
            String serverIp = ATradeApp.serverAddress.split(":")[0], portStr = ATradeApp.serverAddress.split(":")[1];
            return isHostReachable(serverIp, Integer.valueOf(portStr)) ? 0 : 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The submission runs on a new thread only when the server is reachable and
            // backService is bound. On either failure path, the loading dialog and countdown from
            // submitOrder keep running until the timeout tick closes them.
            if (result == 0) {
                AppLog.log(logTag, "服务器可用");
                if (backService != null) {
                    new Thread(new SubmitOrderRunnable(this)).start();
                } else {
                    Toast.makeText(AtyNewAddOrder.this, "iBackService is null", Toast.LENGTH_LONG).show();
                }
            } else {
                AppLog.log(logTag, "服务器不可用");
                Toast.makeText(AtyNewAddOrder.this, "服务器不可用", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void stopCountdownTimer() {
        // Cancels the pending task and the Timer, whose background thread then ends, and clears
        // the timer reference. Fields that are already null are skipped.
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
